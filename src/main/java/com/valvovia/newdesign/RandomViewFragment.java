/*
 * The English, Hindi and Shayari tabs: asks the backend for the quotes of the category id it is
 * given and shows them as swipeable pages with their background images; the font, size and colour
 * items restyle the page on screen.
 */
package com.valvovia.newdesign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvovia.R;
import com.valvovia.adapter.QuotesPojo;
import com.valvovia.alarm.MyService;
import com.valvovia.interfac.C;
import com.valvovia.interfac.OnVolleyCall;
import com.valvovia.viewpager.CubeInScalingTransformation;
import com.valvovia.viewpager.ViewPagerAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the activities, it shows no progress or error UI; failures are only printed to the log.
 */
public class RandomViewFragment extends Fragment {

    private String catId;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;

    /**
     * The category id is held only in this field and is read when the request is built.
     */
    public RandomViewFragment(String catId) {
        this.catId = catId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_random_view, container, false);
        viewPager = v.findViewById(R.id.view_pager);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected would not
        // be called.
        setHasOptionsMenu(true);
        // A new request goes out each time the view is created, and the pager stays empty until
        // the reply arrives.
        callVolleyForData();
        return v;
    }

    private void callVolleyForData() {
        try {
            JSONObject params = new JSONObject();
            params.put(C.catId, catId);
            // A Fragment has no BaseActivity helpers, so it calls MyService's static POST helper
            // directly.
            MyService.commonVolleyCallPost(getContext(), C.URL_GET_Cat_DATA, params, new OnVolleyCall() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        ArrayList<QuotesPojo> quotes = new Gson().fromJson(response.getJSONArray(C.quoteCategoryDataList).toString(),
                                new TypeToken<ArrayList<QuotesPojo>>() {
                                }.getType());
                        // Uses the pager's own context, which the view keeps even if the fragment
                        // was detached before the reply and getContext() would return null.
                        adapter = new ViewPagerAdapter(viewPager.getContext(), quotes);
                        viewPager.setPageTransformer(true, new CubeInScalingTransformation());
                        // adapter is set only here, so it stays null until the first parsed reply.
                        viewPager.setAdapter(adapter);
                    } catch (JSONException e) {
                        // A reply without the quotes array leaves the pager empty without any
                        // message.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    // Network errors are only printed, so the tab stays blank.
                    error.printStackTrace();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The same menu as DynamicHomeViewPagerActivity, whose static onPageMenuClick handles it
        // for both.
        inflater.inflate(R.menu.header_nav_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Before the reply no page is shown, so onPageMenuClick returns false without the adapter.
        return DynamicHomeViewPagerActivity.onPageMenuClick(item, viewPager, adapter) || super.onOptionsItemSelected(item);
    }
}
