/*
 * Main screen: hosts one fragment at a time in the container and swaps it from the bottom
 * navigation, showing a preloaded interstitial ad first when one is ready. On creation it
 * subscribes to the quotes messaging topic, loads the ad and opens HomeViewFragment. It also seeds
 * the dailyq preference with a random quote from the bundled JSON asset if none is stored. On
 * first launch it schedules a daily alarm that fires AlarmReceiver. The options menu shares or
 * rates the app, and the quote helpers work like those in AlarmReceiver, using the activity itself
 * for asset access.
 */
package com.valvovia.newdesign;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valvovia.R;
import com.valvovia.alarm.AlarmReceiver;
import com.valvovia.utilities.SPHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeBottomActivity extends AppCompatActivity {

    private Context mContext;
    private InterstitialAd mInterstitialAd;
    /**
     * getRandomQuotes fills both lists with the asset's keys and raw array texts, kept
     * index-aligned with each other.
     */
    private ArrayList<String> headerList = new ArrayList<String>();
    private ArrayList<String> quotesList = new ArrayList<String>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_bottom);
        mContext = HomeBottomActivity.this;

        // Subscribing returns at once and can be repeated on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("quotes");

        // The ad is requested once here; every place that shows it checks isLoaded first, so an ad
        // that has not finished loading is simply skipped.
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(getString(R.string.qodadd));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        BottomNavigationView navigation =  findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Goes through openFragment, so this first fragment also lands on the back stack like
        // every later switch.
        openFragment(new HomeViewFragment());


        // The literal NULL serves as the unset marker for dailyq, so this branch runs until a
        // quote has been saved; AlarmReceiver overwrites the same key on each alarm.
        if (SPHelper.getString(mContext, "dailyq").equals("NULL")) {
            String quote = getRandomQuotes();
            // One retry when the first draw is blank; the retry result is stored even if it is
            // also blank.
            if (quote == null || quote.trim().equals(""))
                quote = getRandomQuotes();

            SPHelper.putString(mContext,"dailyq",quote);
        } else {
            SPHelper.getString(mContext, "dailyq");
        }

        // Schedule the daily quote notification once, on first launch
        if (SPHelper.getString(mContext, "isfirst").equals("NULL")) {
            // An explicit intent, so the broadcast goes straight to AlarmReceiver; request code 0
            // and flags 0 mean a later identical getBroadcast call returns this same
            // PendingIntent.
            Intent alarmIntent = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // The trigger is today at 09:00:01 local time. If that time has already passed, the
            // alarm manager fires at once and then every 24 hours from that start. setRepeating is
            // inexact from API 19, so delivery may drift.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY,9);
            calendar.set(Calendar.MINUTE,0);
            calendar.set(Calendar.SECOND,1);
            // RTC_WAKEUP counts wall-clock time and wakes the device when the alarm is due; the
            // system drops registered alarms when the device reboots.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            // Written only after scheduling, so the block runs once per install; like dailyq,
            // isfirst reads as NULL until it is written.
            SPHelper.putString(mContext, "isfirst", "true");

        }
    }

    /**
     * Each tab shows the interstitial if it is loaded, then replaces the fragment either way.
     * Returning true marks the item as selected, while false for an unknown ID leaves the
     * selection unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    openFragment(new HomeViewFragment());
                    return true;
                case R.id.navigation_english:
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    // Each tab draws its number inclusively from a fixed range and passes it to
                    // RandomViewFragment as a string: here 55 to 242, that is nextInt(188) + 55.
                    openFragment(new RandomViewFragment(String.valueOf(getRandomNumber(55,242))));
                    return true;
                case R.id.navigation_hindi:
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    // 1 to 54 for this tab: nextInt(54) + 1.
                    openFragment(new RandomViewFragment(String.valueOf(getRandomNumber(1,54))));
                    return true;
                case R.id.navigation_shayari:
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    // 405 to 474 for this tab: nextInt(70) + 405.
                    openFragment(new RandomViewFragment(String.valueOf(getRandomNumber(405,474))));
                    return true;
                case R.id.navigation_others:
                    if (mInterstitialAd.isLoaded())
                        mInterstitialAd.show();
                    openFragment(new OtherAppsFragment());
                    return true;
            }
            return false;
        }
    };

    /**
     * Replaces whatever is in the container and pushes the transaction on the back stack, so back
     * undoes one switch at a time. commit is asynchronous and throws IllegalStateException if
     * called after the activity state is saved.
     */
    public void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate menu resource file.
        getMenuInflater().inflate(R.menu.log_out_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handled items still fall through to super.onOptionsItemSelected for the return value.
        switch (item.getItemId()) {
            case R.id.action_share:
                shareApp();
                break;
            case R.id.action_rate:
                rateApp();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app each time. The
     * body joins the subject, two text lines and the store link with line breaks.
     */
    private void shareApp() {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.txt_share_subject));
        String shareBodyText = getString(R.string.txt_share_subject) + "\n" +
                getString(R.string.txt_share_text) + "\n" + getString(R.string.txt_share_text2) + "\n\n" + getString(R.string.txt_play_store_link);
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.txt_share_via)));
    }

    private void rateApp() {
        Uri uri = Uri.parse("market://details?id=" + getString(R.string.txt_play_store_link_id));
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.txt_play_store_link))));
        }
    }

    @Override
    public void onBackPressed() {
        // Show the interstitial ad if one is ready, otherwise leave.
        if (mInterstitialAd.isLoaded()) {
            // While an ad is shown, the back press only displays the ad and the activity stays
            // open.
            mInterstitialAd.show();
        } else {
            finish();
            super.onBackPressed();
        }
    }

    /**
     * Picks a random key among the asset's keys, then a random quote in that key's array; any key
     * and any quote, the last ones included, can be drawn. At least one key is needed, or
     * nextInt(0) throws IllegalArgumentException.
     */
    public String getRandomQuotes() {
        String json = readJSONFromAsset();
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {

                String keyValue = String.valueOf(keys.next());
                String valuekey = jsonObject.getString(keyValue);
                headerList.add(keyValue);
                quotesList.add(valuekey);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int maxValue = headerList.size() - 1;
        int minValue = 0;
        int randomNumber = getRandomNumber(minValue, maxValue);
        if (randomNumber <= headerList.size() - 1) {
            try {
                JSONArray jsonArray = new JSONArray(quotesList.get(randomNumber));
                minValue = 0;
                maxValue = jsonArray.length() - 1;
                randomNumber = getRandomNumber(minValue, maxValue);
                if (randomNumber <= jsonArray.length() - 1) {
                    String quote = jsonArray.getString(randomNumber);
                    if (quote != null && !quote.trim().equals("")) {
                        return quote;
                    } else {
                        minValue = 0;
                        maxValue = jsonArray.length() - 1;
                        return jsonArray.getString(getRandomNumber(minValue, maxValue));
                    }
                } else {
                    return "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Inclusive random integer in min..max: (1, 54) gives nextInt(54) + 1. A new Random is created
     * on each call.
     */
    private int getRandomNumber(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Loads the whole quotes asset as UTF-8 text through the activity's asset manager; returns
     * null when the read fails.
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("quotesinhindi.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
