/*
 * Builds the app's home screen: a five-page quote slider, four horizontal category rows, a search
 * box over all category names, and a banner ad. When the device is online, onCreate starts two
 * requests: the mix-data reply fills headerNameList and stringList and then the slider, and the
 * category reply (or its cached copy) goes through settingData, which fills the four row lists,
 * main_list and the search suggestions. The row "More" tiles, the "More" links and the slider taps
 * all open other screens by looking up these shared lists, and each of those paths does nothing
 * until its list has been loaded. A first launch also registers a daily 9 AM alarm.
 */
package com.valvovia.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.valvovia.R;
import com.valvovia.adapter.CategoryPojo;
import com.valvovia.adapter.CommonRecyclerViewAdapter;
import com.valvovia.adapter.MainSliderAdapter;
import com.valvovia.adapter.OnRecyclerViewItemClick;
import com.valvovia.alarm.AlarmReceiver;
import com.valvovia.alarm.MyService;
import com.valvovia.interfac.C;
import com.valvovia.interfac.OnDataChanged;
import com.valvovia.interfac.OnVolleyCall;
import com.valvovia.singleton.BaseActivity;
import com.valvovia.utilities.CheckPermission;
import com.valvovia.utilities.SPHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements C, OnRecyclerViewItemClick, OnDataChanged {

    /**
     * Index at which settingData puts the "More" tile in each row, and the index the row listeners
     * and the open*Page copies test and remove; the same value must serve all three places.
     */
    public static int MORE_POSITION = 19;
    private static final String TAG = "MainActivity";
    private Context mContext;
    private MaterialSearchView mMaterialSearchView;
    private RecyclerView recycler_view_hindi, recycler_view_english, recycler_view_shayri, recycler_view_status;
    /**
     * The four row lists each hold their category's items plus the "More" tile at MORE_POSITION,
     * while main_list holds every real category from all four rows and no tiles.
     */
    private List<CategoryPojo> hindi_list, eng_list, shayari_list, status_list, main_list;

    private LinearLayout linear_hindi_more, linear_eng_more, linear_shayri_more, linear_status_more, linear_main;

    private TextView txt_head_hindi, txt_head_eng, txt_head_shayri, txt_head_status;
    /**
     * Lowercase category names in main_list order, used as suggestions and for the exact-match
     * test in openSearch; it stays null until setUpSearchView runs.
     */
    private String[] strings;
    private ViewPager main_slider;

    /**
     * Sent as "headerId" for every slider page, whichever page was tapped.
     */
    private String quote_id = "1";

    /**
     * Indexes into headerNameList and stringList; they match the order in which
     * callVolleyForMixData adds the five header names.
     */
    private int quote_position = 0;
    private int hindi_position = 1;
    private int eng_position = 2;
    private int shayari_position = 3;
    private int status_position = 4;

    /**
     * Parallel lists filled by the mix-data reply, so index i of headerNameList is the title for
     * quote text i of stringList.
     */
    private ArrayList<String> headerNameList,
            stringList;
    /**
     * Passed to each row adapter along with its list.
     */
    private int showNo = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

        // Turning on the up button first is what gives the toolbar a navigation icon, so the tint
        // on the next line has one to recolour.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);

        mMaterialSearchView = findViewById(R.id.searchView);

        // Kept for the anonymous listeners and callbacks below, which need the activity as their
        // Context.
        mContext = this;

        recycler_view_hindi = findViewById(R.id.recycler_view_hindi);
        recycler_view_english = findViewById(R.id.recycler_view_english);
        recycler_view_shayri = findViewById(R.id.recycler_view_shayri);
        recycler_view_status = findViewById(R.id.recycler_view_status);

        main_slider = findViewById(R.id.main_slider);

        txt_head_hindi = findViewById(R.id.txt_head_hindi);
        txt_head_eng = findViewById(R.id.txt_head_eng);
        txt_head_shayri = findViewById(R.id.txt_head_shayri);
        txt_head_status = findViewById(R.id.txt_head_status);


        linear_hindi_more = findViewById(R.id.linear_hindi_more);
        linear_eng_more = findViewById(R.id.linear_eng_more);
        linear_shayri_more = findViewById(R.id.linear_shayri_more);
        linear_status_more = findViewById(R.id.linear_status_more);
        linear_main = findViewById(R.id.linear_main);
        // Created before any request starts, because settingData appends to it and the search
        // callback reads it.
        main_list = new ArrayList<>();

        // Subscribes this install to the "quotes" messaging topic and logs the current token.
        FirebaseMessaging.getInstance().subscribeToTopic("quotes");
        Log.e(TAG, "onCreate: " + FirebaseInstanceId.getInstance().getToken());

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getString(R.string.YOUR_ADMOB_APP_ID));

        AdView adView = findViewById(R.id.adView3);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // When offline, no list is loaded, so the slider stays empty and every "More" tap and
        // slider tap does nothing.
        if (CheckPermission.isDeviceOnline(mContext)) {
            callVolleyForMixData();

            // Any stored value other than "NULL" means a successful category reply was cached
            // earlier, and that copy is used instead of a network call.
            if (SPHelper.getString(mContext, "isdatasave").equalsIgnoreCase("NULL")) {
                callVolleyForAll();
            } else {
                JSONObject response = null;
                try {
                    // A cached string that does not parse leaves response null, so no rows are
                    // built on this launch.
                    response = new JSONObject(SPHelper.getString(mContext, s_response));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    settingData(response);
                }
            }
            // Started only on the online path.
            startService(new Intent(this, MyService.class));
        }


        // Each "More" link opens the full category screen for its row; it does nothing until both
        // the header names and that row's list have arrived.
        linear_hindi_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHindiPage();
            }
        });
        linear_eng_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEnglishPage();
            }
        });
        linear_shayri_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openShayariPage();
            }
        });
        linear_status_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStatusPage();
            }
        });


        // Runs once per install; writing "true" below stops later launches from registering the
        // alarm again.
        if (SPHelper.getString(mContext, "isfirst").equals("NULL")) {

            Intent alarmIntent = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);

            AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

            // Sets the first trigger to today at 09:00:01; when that time has already passed,
            // AlarmManager delivers the alarm right away and then repeats it every day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 9);
            calendar.set(Calendar.MINUTE, 00);
            calendar.set(Calendar.SECOND, 01);

            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
            SPHelper.putString(mContext, "isfirst", "true");

        }


        // Before setUpSearchView runs, strings is null, so any query submitted that early goes to
        // SearchActivity.
        mMaterialSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                openSearch(mContext, query, strings, main_list);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });


        // INVISIBLE rather than GONE keeps the home layout's space while search results cover it.
        mMaterialSearchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                linear_main.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSearchViewClosed() {
                linear_main.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * The search submit, shared with DynamicCategoryActivity: strings are the lowercase category
     * names and main_list the categories they come from.
     */
    static void openSearch(Context context, String query, String[] strings, List<CategoryPojo> main_list) {
        // The query must match a whole category name, ignoring case, to take this branch; for
        // example "love" matches "Love" but "lov" does not and goes to SearchActivity.
        if (strings != null && Arrays.asList(strings).contains(query.toLowerCase())) {
            // After the exact match, names are compared by substring, so one screen starts for
            // each category whose name contains the query; "love" would also open "True Love".
            for (CategoryPojo pojo : main_list) {
                if (pojo.getCat_name() != null) {
                    if (pojo.getCat_name().toLowerCase().contains(query.toLowerCase())) {
                        Intent intent = new Intent(context, DynamicQuotesListActivity.class);
                        intent.putExtra("headerName", pojo.getCat_name());
                        intent.putExtra("headerId", pojo.getCat_id());
                        context.startActivity(intent);
                    }
                }
            }
        } else {
            // Queries that are not a category name go to the free-text search screen.
            Intent intent = new Intent(context, SearchActivity.class);
            intent.putExtra("headerName", query);
            context.startActivity(intent);
        }
    }

    /**
     * Being static, currentPage keeps its value across instances of this activity, so a new slider
     * resumes from where the last one stopped.
     */
    private static int NUM_PAGES;
    private static int currentPage;
    /**
     * Set by setUpSlider and cancelled in onDestroy.
     */
    Timer timer;
    final long DELAY_MS = 500;//delay in milliseconds before task is to be execute
    final long PERIOD_MS = 3000; // time in milliseconds between successive task executions.

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem item = menu.findItem(R.id.search_category);
        MenuItem item_home = menu.findItem(R.id.search_home);

        // The home-search item is hidden on this screen, and the search view opens from the
        // category item.
        item_home.setVisible(false);
        mMaterialSearchView.setMenuItem(item);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open search; only a second one leaves the screen.
        if (mMaterialSearchView.isSearchOpen()) {
            mMaterialSearchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Ends the slider's timer thread, which would otherwise keep posting to this screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    private void setUpSearchView() {
        // Entry i of strings belongs to main_list entry i, and a row's names are added only after
        // its items reach main_list.
        strings = new String[main_list.size()];
        for (int i = 0; i < main_list.size(); i++) {
            strings[i] = main_list.get(i).getCat_name().toLowerCase();
        }
        mMaterialSearchView.setSuggestions(strings);
    }

    @Override
    public void onItemClick(int pos) {

        // pos is taken as an index into main_list, which holds every category from all four rows.
        CategoryPojo pojo = main_list.get(pos);
        Intent intent = new Intent(mContext, DynamicQuotesListActivity.class);
        intent.putExtra("headerName", pojo.getCat_name());
        intent.putExtra("headerId", pojo.getCat_id());
        startActivity(intent);

    }

    public void openQuotesOfDayPage(int postion) {
        // Both lists come from the mix-data reply, so a tap on the slider before that reply
        // arrives does nothing.
        if (headerNameList != null && stringList != null) {
            Intent intent = new Intent(mContext, QuoteOfTheDay.class);
            // postion picks the header title and the quote text from the same index of the two
            // parallel lists.
            intent.putExtra("headerName", headerNameList.get(postion));
            intent.putExtra("headerId", quote_id);
            intent.putExtra("quote", stringList.get(postion));
            intent.putExtra("back", "0");
            startActivity(intent);
        }
    }

    public void openEnglishPage() {
        if (headerNameList != null) {
            if (eng_list != null) {
                // Takes the "More" placeholder out of a copy of the list before it is passed on, so
                // the next screen gets only real categories and the row keeps its tile.
                List<CategoryPojo> eng_list = new ArrayList<>(this.eng_list);
                // The int argument selects remove(int index), dropping the "More" tile at index 19
                // rather than any matching object.
                eng_list.remove(MORE_POSITION);
                Intent intent = new Intent(mContext, DynamicCategoryActivity.class);
                intent.putExtra("headerName", headerNameList.get(eng_position));
                intent.putExtra("categoryListString", (Serializable) eng_list);
                intent.putExtra("searchList", (Serializable) main_list);
                startActivity(intent);
            }
        }
    }

    public void openHindiPage() {
        if (headerNameList != null) {
            if (hindi_list != null) {
                List<CategoryPojo> hindi_list = new ArrayList<>(this.hindi_list);
                // Same steps as openEnglishPage, for the Hindi row.
                hindi_list.remove(MORE_POSITION);
                Intent intent = new Intent(mContext, DynamicCategoryActivity.class);
                intent.putExtra("headerName", headerNameList.get(hindi_position));
                intent.putExtra("categoryListString", (Serializable) hindi_list);
                intent.putExtra("searchList", (Serializable) main_list);
                startActivity(intent);
            }
        }
    }

    public void openShayariPage() {
        if (headerNameList != null) {
            if (shayari_list != null) {
                List<CategoryPojo> shayari_list = new ArrayList<>(this.shayari_list);
                shayari_list.remove(MORE_POSITION);
                Intent intent = new Intent(mContext, DynamicCategoryActivity.class);
                intent.putExtra("headerName", headerNameList.get(shayari_position));
                intent.putExtra("categoryListString", (Serializable) shayari_list);
                intent.putExtra("searchList", (Serializable) main_list);
                startActivity(intent);
            }
        }
    }

    public void openStatusPage() {
        if (headerNameList != null) {
            if (status_list != null) {
                List<CategoryPojo> status_list = new ArrayList<>(this.status_list);
                status_list.remove(MORE_POSITION);
                Intent intent = new Intent(mContext, DynamicCategoryActivity.class);
                intent.putExtra("headerName", headerNameList.get(status_position));
                intent.putExtra("categoryListString", (Serializable) status_list);
                intent.putExtra("searchList", (Serializable) main_list);
                startActivity(intent);
            }
        }
    }

    private void callVolleyForMixData() {

        try {
            // Posts an empty JSON body; onResponse rebuilds both slider lists each time, so a
            // repeated call replaces the previous data.
            commonVolleyCallPost(mContext, URL_MIXDATA, new JSONObject(), new OnVolleyCall() {
                @Override
                public void onResponse(JSONObject object) {

                    try {
                        // Header names are fixed here, and only the quote texts come from the
                        // server.
                        headerNameList = new ArrayList<>();
                        stringList = new ArrayList<>();
                        headerNameList.add("Quote of the Day");
                        headerNameList.add("Hindi Quotes");
                        headerNameList.add("English Quotes");
                        headerNameList.add("Shayari");
                        headerNameList.add("Status");

                        // Takes the first item of each section's array; an empty or missing array
                        // throws and goes to the try-again dialog below.
                        JSONObject QODObj = object.getJSONArray("qod").getJSONObject(0);
                        JSONObject hindiObj = object.getJSONArray("HQ").getJSONObject(0);
                        JSONObject engObj = object.getJSONArray("EQ").getJSONObject(0);
                        JSONObject shayariObj = object.getJSONArray("S").getJSONObject(0);
                        JSONObject statusObj = object.getJSONArray("HSTQ").getJSONObject(0);

                        // Each comma gets a line break after it, so "rise, shine" becomes "rise,\n
                        // shine"; the quote of the day also gets its author on a new, indented
                        // line.
                        stringList.add(QODObj.getString("q_data").replaceAll(",", ",\n") + "\n\t-" + QODObj.getString("q_by"));
                        stringList.add(hindiObj.getString("q_data").replaceAll(",", ",\n"));
                        stringList.add(engObj.getString("q_data").replaceAll(",", ",\n"));
                        stringList.add(shayariObj.getString("q_data").replaceAll(",", ",\n"));
                        stringList.add(statusObj.getString("q_data").replaceAll(",", ",\n"));

                        // Runs only after all five texts have been added, because the slider
                        // adapter and the timer read both lists.
                        setUpSlider();

                        // Saves the two image URL strings from the reply under preference keys,
                        // where other code can read them.
                        SPHelper.putString(mContext, "bg_img_url", object.getString("bg-img-url"));
                        SPHelper.putString(mContext, "cat_img_url", object.getString("cat-img-url"));
                    } catch (Exception e) {
                        // Any missing key or bad value ends up here, after the slider may already
                        // have been built.
                        showErrorDialogTryAgain(mContext);
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(VolleyError error) {
                    error.printStackTrace();

                    // A failed request only shows the error; no retry is scheduled here.
                    showErrorDialog(mContext, getString(R.string.txt_plz_try_again));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void callVolleyForAll() {
        // The dialog is hidden on every outcome: in onResponse, in settingData itself, and in
        // onError.
        showProgressDialog();

        try {
            commonVolleyCallPost(mContext, URL_All_Category, new JSONObject(), new OnVolleyCall() {
                @Override
                public void onResponse(JSONObject object) {

                    hideProgressDialog();
                    try {
                        // The "isdatasave" flag and the cached response are written only when
                        // settingData built the rows, so a reply that fails to parse is fetched
                        // again on the next launch.
                        if (settingData(object)) {
                            SPHelper.putString(mContext, "isdatasave", "true");
                            SPHelper.putString(mContext, s_response, object.toString());
                        }
                    } catch (Exception e) {
                        // Reached only if the preference writes throw, since settingData catches
                        // its own errors.
                        hideProgressDialog();
                        showErrorDialogTryAgain(mContext);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                    error.printStackTrace();

                    showErrorDialog(mContext, getString(R.string.txt_plz_try_again));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the four horizontal category rows from the "hql", "eql", "sql" and "hstql" arrays.
     * Each row is shuffled, appended to main_list, then given a "More" placeholder. Any parse or
     * index error lands in the single catch, so rows built before the failure stay on screen. It
     * returns true only when all four rows were built.
     */
    private boolean settingData(JSONObject object) {

        try {
            Gson gson = new Gson();
            Type listType_hindi = new TypeToken<Collection<CategoryPojo>>() {
            }.getType();
            // Gson deserializes the "hql" array by way of its JSON text; a missing key throws
            // JSONException into the catch below.
            hindi_list = gson.fromJson(object.getJSONArray("hql").toString(), listType_hindi);
            Collections.shuffle(hindi_list);
            // Added to main_list before the tile is inserted, so main_list never holds a "More"
            // entry.
            main_list.addAll(hindi_list);
            final String thumbImg = "";
            recycler_view_hindi.setHasFixedSize(true);

            // add(19, …) needs at least 19 items; with 25 categories the tile takes index 19 and
            // items 19 to 24 move to 20 to 25, and with 18 or fewer it throws
            // IndexOutOfBoundsException, which lands in the catch.
            hindi_list.add(MORE_POSITION, new CategoryPojo("-1", "-1", "More", thumbImg, ""));
            // The listener reads the field hindi_list, which includes the tile, so adapter
            // positions line up with list indexes.
            CommonRecyclerViewAdapter adapter_hindi = new CommonRecyclerViewAdapter(mContext, hindi_list, showNo, new OnRecyclerViewItemClick() {
                @Override
                public void onItemClick(int pos) {
                    // The tile opens the full Hindi list, and any other position opens that
                    // category's quotes.
                    if (pos == MORE_POSITION) {
                        openHindiPage();
                    } else {
                        CategoryPojo pojo = hindi_list.get(pos);
                        Intent intent = new Intent(mContext, DynamicQuotesListActivity.class);
                        intent.putExtra("headerName", pojo.getCat_name());
                        intent.putExtra("headerId", pojo.getCat_id());
                        startActivity(intent);
                    }
                }
            });
            // Horizontal layout; nested scrolling is turned off so the row does not take part in
            // the page's nested scrolling.
            recycler_view_hindi.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recycler_view_hindi.setAdapter(adapter_hindi);
            recycler_view_hindi.setNestedScrollingEnabled(false);
            recycler_view_hindi.setNestedScrollingEnabled(false);
            // Keeps up to 20 item views cached off-screen, which is enough for the 19 categories
            // shown before the tile plus the tile itself.
            recycler_view_hindi.setItemViewCacheSize(20);
            recycler_view_hindi.setDrawingCacheEnabled(true);
            recycler_view_hindi.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            Type listType_eng = new TypeToken<Collection<CategoryPojo>>() {
            }.getType();
            // The English, Shayari and Status rows repeat the Hindi steps in the same order, each
            // with its own JSON key and page opener.
            eng_list = gson.fromJson(object.getJSONArray("eql").toString(), listType_eng);
            Collections.shuffle(eng_list);
            main_list.addAll(eng_list);
            recycler_view_english.setHasFixedSize(true);

            eng_list.add(MORE_POSITION, new CategoryPojo("-1", "-1", "More", thumbImg, ""));
            CommonRecyclerViewAdapter adapter_eng = new CommonRecyclerViewAdapter(mContext, eng_list, showNo, new OnRecyclerViewItemClick() {
                @Override
                public void onItemClick(int pos) {

                    if (pos == MORE_POSITION) {
                        openEnglishPage();
                    } else {
                        CategoryPojo pojo = eng_list.get(pos);
                        Intent intent = new Intent(mContext, DynamicQuotesListActivity.class);
                        intent.putExtra("headerName", pojo.getCat_name());
                        intent.putExtra("headerId", pojo.getCat_id());
                        startActivity(intent);
                    }
                }
            });
            recycler_view_english.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recycler_view_english.setAdapter(adapter_eng);
            recycler_view_english.setNestedScrollingEnabled(false);
            recycler_view_english.setNestedScrollingEnabled(false);
            recycler_view_english.setItemViewCacheSize(20);
            recycler_view_english.setDrawingCacheEnabled(true);
            recycler_view_english.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            Type listType_shayri = new TypeToken<Collection<CategoryPojo>>() {
            }.getType();
            shayari_list = gson.fromJson(object.getJSONArray("sql").toString(), listType_shayri);
            Collections.shuffle(shayari_list);
            main_list.addAll(shayari_list);
            recycler_view_shayri.setHasFixedSize(true);

            shayari_list.add(MORE_POSITION, new CategoryPojo("-1", "-1", "More", thumbImg, ""));
            CommonRecyclerViewAdapter adapter_shayri = new CommonRecyclerViewAdapter(mContext, shayari_list, showNo, new OnRecyclerViewItemClick() {
                @Override
                public void onItemClick(int pos) {

                    if (pos == MORE_POSITION) {
                        openShayariPage();
                    } else {
                        CategoryPojo pojo = shayari_list.get(pos);
                        Intent intent = new Intent(mContext, DynamicQuotesListActivity.class);
                        intent.putExtra("headerName", pojo.getCat_name());
                        intent.putExtra("headerId", pojo.getCat_id());
                        startActivity(intent);
                    }
                }
            });
            recycler_view_shayri.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recycler_view_shayri.setAdapter(adapter_shayri);
            recycler_view_shayri.setNestedScrollingEnabled(false);
            recycler_view_shayri.setNestedScrollingEnabled(false);
            recycler_view_shayri.setItemViewCacheSize(20);
            recycler_view_shayri.setDrawingCacheEnabled(true);
            recycler_view_shayri.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


            Type listType_status = new TypeToken<Collection<CategoryPojo>>() {
            }.getType();
            // The status row reads the "hstql" key; this is the last row, so reaching the end of
            // this block means every row was built.
            status_list = gson.fromJson(object.getJSONArray("hstql").toString(), listType_status);
            Collections.shuffle(status_list);
            main_list.addAll(status_list);
            recycler_view_status.setHasFixedSize(true);

            status_list.add(MORE_POSITION, new CategoryPojo("-1", "-1", "More", thumbImg, ""));
            CommonRecyclerViewAdapter adapter_status = new CommonRecyclerViewAdapter(mContext, status_list, showNo, new OnRecyclerViewItemClick() {
                @Override
                public void onItemClick(int pos) {

                    if (pos == MORE_POSITION) {
                        openStatusPage();
                    } else {
                        CategoryPojo pojo = status_list.get(pos);
                        Intent intent = new Intent(mContext, DynamicQuotesListActivity.class);
                        intent.putExtra("headerName", pojo.getCat_name());
                        intent.putExtra("headerId", pojo.getCat_id());
                        startActivity(intent);
                    }
                }
            });
            recycler_view_status.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            recycler_view_status.setAdapter(adapter_status);
            recycler_view_status.setNestedScrollingEnabled(false);
            recycler_view_status.setNestedScrollingEnabled(false);
            recycler_view_status.setItemViewCacheSize(20);
            recycler_view_status.setDrawingCacheEnabled(true);
            recycler_view_status.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

            // Needed here for the callVolleyForAll path, which showed the dialog before the
            // request.
            hideProgressDialog();

            // Runs only after main_list holds all four rows, so the suggestions cover every
            // category.
            setUpSearchView();
            return true;
        } catch (Exception e) {
            // A failure part-way keeps the rows and main_list entries already built, and the
            // caller then skips caching.
            hideProgressDialog();
            showErrorDialogTryAgain(mContext);
            e.printStackTrace();
            return false;
        }
    }

    private void setUpSlider() {
        // The four row titles reuse slider header names 1 to 4; index 0, the quote of the day, has
        // no row.
        txt_head_hindi.setText(headerNameList.get(hindi_position));
        txt_head_eng.setText(headerNameList.get(eng_position));
        txt_head_shayri.setText(headerNameList.get(shayari_position));
        txt_head_status.setText(headerNameList.get(status_position));

        // Pages are built from the two parallel lists, so the page count is five.
        main_slider.setAdapter(new MainSliderAdapter(mContext, headerNameList, stringList, new OnRecyclerViewItemClick() {
            @Override
            public void onItemClick(int pos) {
                // Each page index opens the quote at that same index, since the position fields
                // hold 0 to 4.
                switch (pos) {
                    case 0:
                        openQuotesOfDayPage(quote_position);
                        break;
                    case 1:
                        openQuotesOfDayPage(hindi_position);
                        break;
                    case 2:
                        openQuotesOfDayPage(eng_position);
                        break;
                    case 3:
                        openQuotesOfDayPage(shayari_position);
                        break;
                    case 4:
                        openQuotesOfDayPage(status_position);
                        break;
                    default:
                        break;
                }
            }
        }));

        // TimerTask runs on the timer's own thread, so the page change is posted to the view to
        // run on the UI thread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // run on ui thread
                main_slider.post(new Runnable() {
                    @Override
                    public void run() {
                        // Wraps after the last page: with five headers, page 4 is shown and
                        // currentPage becomes 5, so the next tick resets it to 0 and shows page 0.
                        if (currentPage == headerNameList.size()) {
                            currentPage = 0;
                        }

                        main_slider.setCurrentItem(currentPage++);
                    }
                });
            }
        };
        // Replaces the field, so when setUpSlider runs again only the newest timer is cancelled in
        // onDestroy.
        timer = new Timer(); // This will create a new Thread
        // The first advance comes after 3000 ms, then one every 3000 ms.
        timer.schedule(timerTask, PERIOD_MS, PERIOD_MS);
    }


    public String getRandomQuotes() {
        try {
            // The asset is expected to be a JSON object whose keys are headings and whose values
            // are JSON arrays of quote strings.
            String jsonLocation = readJSONFromAsset();
            JSONObject object = new JSONObject(jsonLocation);
            // Keys and values go into the two member lists, which are never cleared, so each call
            // appends another copy of the asset's entries.
            Iterator<String> iter = object.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                String value = object.getString(key);
                headerList.add(key);
                quotesList.add(value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Picks a heading index from 0 to size minus 1; if no heading was loaded, nextInt(0)
        // throws IllegalArgumentException.
        int headerRand = getRandomNumber(0, headerList.size() - 1);
        if (headerRand <= headerList.size() - 1) {
            String headerRandValue = quotesList.get(headerRand);
            JSONArray jsonArray = null;
            try {
                // A value that is not a JSON array lands in the catch, and the method returns "".
                jsonArray = new JSONArray(headerRandValue);
                int quotesRand = getRandomNumber(0, jsonArray.length() - 1);
                if (quotesRand <= jsonArray.length() - 1) {
                    String str = jsonArray.getString(quotesRand);
                    // An empty or blank quote gets one more random draw, and that result is
                    // returned even if it is blank too.
                    if (str == null || str.trim().equals("")) {
                        return jsonArray.getString(getRandomNumber(0, jsonArray.length() - 1));
                    }
                    return str;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Returned when the chosen heading's value fails to parse as a JSON array.
        return "";
    }

    /**
     * Filled only by getRandomQuotes, which appends to them on each call.
     */
    private ArrayList<String> headerList = new ArrayList<>();
    private ArrayList<String> quotesList = new ArrayList<>();

    //chose random value between 'min' and 'max(incl)'
    private int getRandomNumber(int min, int max) {
        // The range is inclusive: min 0 and max 4 gives nextInt(5), which returns 0 to 4; a fresh
        // Random is made on each call.
        return (new Random()).nextInt((max - min) + 1) + min;
    }

    public String readJSONFromAsset() {
        String json = null;
        try {
            // Reads the bundled asset file by name from the app's assets.
            InputStream is = mContext.getAssets().open("quotesinhindi.json");
            // The buffer is sized from available() and filled by a single read call.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8.
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // The caller receives null when the asset cannot be opened or read.
            return null;
        }
        return json;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChanged(List<CategoryPojo> searchList) {

    }
}
