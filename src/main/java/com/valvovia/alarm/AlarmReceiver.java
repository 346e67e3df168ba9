/*
 * Posts the daily quote notification when the repeating alarm set in HomeBottomActivity
 * broadcasts. onReceive stores the context. showRandomNotification then makes sure the channel
 * exists and draws a quote through getRandomQuotes and readJSONFromAsset. It saves that quote
 * under dailyq and posts a notification whose tap opens QuoteOfTheDay with the quote as extras.
 * mContext must be set first, since every helper reads assets or preferences through it.
 */
package com.valvovia.alarm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.valvovia.R;
import com.valvovia.activity.QuoteOfTheDay;
import com.valvovia.utilities.SPHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Static, so it is shared by all receiver instances in one process. Its current value goes
     * into the headerId extra, then ++ID gives each notification a new ID starting at 2, so
     * earlier notifications stay on screen.
     */
    private static int ID = 1;
    private Context mContext;
    /**
     * Filled in step with quotesList, so index i of both lists belongs to the same asset entry.
     */
    private ArrayList<String> headerList = new ArrayList<String>();
    private ArrayList<String> quotesList = new ArrayList<String>();
    public AlarmReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        mContext = context;
        showRandomNotification();
    }

    private void showRandomNotification() {

        NotificationManager notif = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Re-creating one with the same ID is allowed, but the
        // system keeps the settings from its first creation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("my_channel_id_01","My Notifications", importance);
            mChannel.setDescription(mContext.getString(R.string.today_quote));
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            mChannel.enableVibration(true);
            notif.createNotificationChannel(mChannel);
        }

        // One retry when the first draw is null or blank; the retry's result is used even if it is
        // also blank.
        String quote = getRandomQuotes();
        if (quote == null || quote.trim().equals("")) {
            quote = getRandomQuotes();
        }

         SPHelper.putString(mContext, "dailyq", quote);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext,"my_channel_id_01");
        mBuilder.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.background)
                .setPriority(Notification.PRIORITY_MAX)
                .setContentText(quote)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(quote))
                .setContentTitle(mContext.getString(R.string.today_quote));

        Intent resultIntent = new Intent(mContext.getApplicationContext(),QuoteOfTheDay.class);
        resultIntent.putExtra("headerName",mContext.getString(R.string.today_quote));
        resultIntent.putExtra("headerId",ID);
        resultIntent.putExtra("back","1");
        resultIntent.putExtra("quote", quote);
        resultIntent.putExtra("NotificationMessage", quote);

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT gives one shared PendingIntent, and each new
        // notification replaces its extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext,0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        notif.notify(++ID, mBuilder.build());

    }


    /**
     * Expects a JSON object whose values are arrays of quote strings; getString returns each array
     * as text, which is parsed again once a key is picked. At least one key is needed, since an
     * empty list makes getRandomNumber(0, -1) call nextInt(0), which throws
     * IllegalArgumentException.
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
        // getRandomNumber(0, n-1) never exceeds n-1, so every key can be drawn.
        if (randomNumber <= headerList.size() - 1) {
            try {
                JSONArray jsonArray = new JSONArray(quotesList.get(randomNumber));
                minValue = 0;
                maxValue = jsonArray.length() - 1;
                randomNumber = getRandomNumber(minValue, maxValue);
                // The same holds inside the array: every quote, the last included, can be drawn.
                if (randomNumber <= jsonArray.length() - 1) {
                    String quote = jsonArray.getString(randomNumber);
                    if (quote != null && !quote.trim().equals("")) {
                        return quote;
                    } else {
                        // Redraws over the full array, last index included, and returns the result
                        // even if blank.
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
     * Inclusive range: nextInt(max - min + 1) gives 0..max-min, shifted by min, so (0, 4) yields 0
     * to 4; a max below min throws.
     */
    private int getRandomNumber(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Reads the whole asset and decodes it as UTF-8; returns null when opening or reading fails.
     */
    public String readJSONFromAsset() {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open("quotesinhindi.json");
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
