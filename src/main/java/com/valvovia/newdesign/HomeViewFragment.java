/*
 * Home tab: when its view is created, builds a list of random quotes from the bundled JSON asset
 * and shows it in a vertical list with dividers. getRandomQuotesList fills mainList, which the
 * adapter displays. A tap hands mainList and the tapped position to DynamicHomeViewPagerActivity.
 * mContext is taken from the container before the asset is read, so readJSONFromAsset depends on
 * onCreateView running first.
 */
package com.valvovia.newdesign;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvovia.R;
import com.valvovia.adapter.OnRecyclerViewItemClick;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeViewFragment extends Fragment{

    private Context mContext;
    /**
     * The loop bound is inclusive, so up to 101 quotes are drawn.
     */
    private final int HOME_QUOTES = 100;

    private String quotesListString;
    /**
     * The field serves as the loop counter; after getRandomQuotesList it holds 101.
     */
    int quotesTime;
    /**
     * headerList and quotesList hold the asset's keys and raw array texts, index-aligned; mainList
     * holds the chosen quotes in display order.
     */
    private ArrayList<String> headerList = new ArrayList<String>();
    private ArrayList<String> quotesList = new ArrayList<String>();
    private ArrayList<String> mainList = new ArrayList<String>();

    public HomeViewFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home_view, container, false);
        // The asset read below needs a context, so this must happen before getRandomQuotesList.
        mContext = container.getContext();
        getRandomQuotesList();

        RecyclerView mainRecyclerView = v.findViewById(R.id.main2_recycler_view);
        RecyclerViewHomeAdapter mainRecyclerAdapter = new RecyclerViewHomeAdapter(mainList, mContext, new OnRecyclerViewItemClick(){
            @Override
            public void onItemClick(int position) {
                // The viewer receives the whole list and the tapped index, plus the tapped quote
                // itself under quotesListString.
                Intent intent = new Intent(mContext, DynamicHomeViewPagerActivity.class);
                intent.putExtra("headerName","Quotes");
                intent.putExtra("quotesListString",mainList.get(position));
                intent.putExtra("position",position);
                intent.putStringArrayListExtra("quotesList", mainList);
                startActivity(intent);
            }
        });
        // The divider takes its orientation from this manager, which is vertical.
        LinearLayoutManager mainLinearLayoutManager = new LinearLayoutManager(mContext);
        mainRecyclerView.setLayoutManager(mainLinearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mContext, mainLinearLayoutManager.getOrientation());
        // Lets RecyclerView skip remeasuring itself when item content changes, since its size
        // comes from the layout, not from the adapter.
        mainRecyclerView.setHasFixedSize(true);
        mainRecyclerView.setLayoutManager(mainLinearLayoutManager);
        mainRecyclerView.addItemDecoration(dividerItemDecoration);
        mainRecyclerView.setAdapter(mainRecyclerAdapter);

        return v;
    }

    /**
     * Parses the asset into key and array-text lists, then makes 101 draws, quotesTime 0 to
     * HOME_QUOTES inclusive. Each draw picks a random key and a random quote in that key's array
     * and appends it to mainList. A blank pick is replaced by one more draw from the same array,
     * which is appended even if blank. As in the single-quote pickers, the <= checks let the last
     * key and last quote be chosen. The three lists are emptied first, as they outlive a view made
     * again on the same fragment (back from the back stack).
     */
    public void getRandomQuotesList() {
        headerList.clear();
        quotesList.clear();
        mainList.clear();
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

        for (quotesTime = 0; quotesTime <= HOME_QUOTES; quotesTime++) {
            int maxValue = headerList.size() - 1;
            int minValue = 0;
            int randomNumber = getRandomNumber(minValue, maxValue);

            // getRandomNumber(0, n-1) never exceeds n-1, so every draw continues.
            if (randomNumber <= headerList.size() - 1) {
                try {
                    // Each value is array text parsed again here; a value that is not a JSON array
                    // throws JSONException, which skips only this draw.
                    JSONArray jsonArray = new JSONArray(quotesList.get(randomNumber));
                    minValue = 0;
                    maxValue = jsonArray.length() - 1;
                    // Every array must be non-empty: an empty one gives getRandomNumber(0, -1),
                    // whose nextInt(0) throws IllegalArgumentException, and the JSONException
                    // catch does not handle that.
                    randomNumber = getRandomNumber(minValue, maxValue);
                    if (randomNumber <= jsonArray.length() - 1) {
                    String quote = jsonArray.getString(randomNumber);
                        if (quote != null && !quote.trim().equals("")) {
                            mainList.add(quote);
                        } else {
                            randomNumber = getRandomNumber(0, jsonArray.length() - 1);
                            mainList.add(jsonArray.getString(randomNumber));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Keeps the first quote; get(0) throws IndexOutOfBoundsException if every draw failed and
        // mainList is empty.
        quotesListString = mainList.get(0);
    }

    /**
     * Inclusive range: (0, 9) gives nextInt(10), so 0 to 9.
     */
    private int getRandomNumber(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Uses mContext, so it must run after onCreateView sets it; returns null when reading fails.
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
