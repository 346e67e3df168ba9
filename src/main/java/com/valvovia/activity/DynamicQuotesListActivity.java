/*
 * Lists one category's quotes: onCreate posts the headerId extra as catId to the backend, reads
 * the quoteCategoryDataList array into QuotesPojo with Gson and shows it with
 * QuotesRecyclerViewAdapter, whose rows save, copy and share. Tapping a card opens QuoteOfTheDay
 * with that quote, the category name and the quote's image.
 */
package com.valvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvovia.R;
import com.valvovia.adapter.OnRecyclerViewItemClick;
import com.valvovia.adapter.QuotesPojo;
import com.valvovia.adapter.QuotesRecyclerViewAdapter;
import com.valvovia.interfac.C;
import com.valvovia.interfac.OnVolleyCall;
import com.valvovia.singleton.BaseActivity;
import com.valvovia.utilities.CheckPermission;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing C lets catId, URL_GET_Cat_DATA and quoteCategoryDataList be used without a prefix.
 */
public class DynamicQuotesListActivity extends BaseActivity implements C, OnRecyclerViewItemClick {

    private Context mContext;
    private RecyclerView recycler_view_quotes;
    /**
     * Stays null until a reply is parsed. It is set in the same step as the adapter, so
     * onItemClick can only run once the list exists.
     */
    private List<QuotesPojo> quotesList;
    /**
     * headerId is sent as the category id and forwarded unchanged to QuoteOfTheDay; headerName is
     * the title and is forwarded as well.
     */
    private String headerName, headerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_quotes_list);
        mContext = DynamicQuotesListActivity.this;
        recycler_view_quotes = findViewById(R.id.recycler_view_quotes);

        headerName = getIntent().getStringExtra("headerName");
        headerId = getIntent().getStringExtra("headerId");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(headerName);

        // When offline, no request is made and no dialog is shown, so the list keeps no adapter.
        if (CheckPermission.isDeviceOnline(mContext)) {
            callVolleyForData();
        }
    }

    private void callVolleyForData() {
        // The dialog cannot be cancelled, so every path below hides it: the reply, the error, and
        // a failure while building params.
        showProgressDialog();
        try {
            JSONObject params = new JSONObject();
            // The key is C.catId's value; for the tests' category this sends "12".
            params.put(catId, headerId);
            commonVolleyCallPost(mContext, URL_GET_Cat_DATA, params, new OnVolleyCall() {
                @Override
                public void onResponse(JSONObject response) {
                    hideProgressDialog();
                    try {
                        // A reply without the quoteCategoryDataList array throws JSONException,
                        // which leaves the list without an adapter and shows the retry message.
                        quotesList = new Gson().fromJson(response.getJSONArray(quoteCategoryDataList).toString(),
                                new TypeToken<List<QuotesPojo>>() {
                                }.getType());
                        // The layout manager is set only here, together with the adapter, so both
                        // appear at the same time.
                        recycler_view_quotes.setLayoutManager(new LinearLayoutManager(mContext));
                        // Passes this screen as the click listener, so card taps come back to
                        // onItemClick with positions into quotesList.
                        recycler_view_quotes.setAdapter(new QuotesRecyclerViewAdapter(mContext, quotesList, DynamicQuotesListActivity.this));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showErrorDialog(mContext, getString(R.string.txt_plz_try_again));
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    hideProgressDialog();
                    error.printStackTrace();
                    // A network failure, for example the backend being down, shows the same
                    // message and leaves the list without an adapter.
                    showErrorDialog(mContext, getString(R.string.txt_plz_try_again));
                }
            });
        } catch (JSONException e) {
            // The request was never sent, so only the progress dialog shown above needs hiding.
            hideProgressDialog();
            showErrorDialog(mContext, getString(R.string.txt_plz_try_again));
        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes quotesList, the same list the adapter was given.
        QuotesPojo pojo = quotesList.get(position);
        Intent intent = new Intent(mContext, QuoteOfTheDay.class);
        // The title of this screen goes along with the quote's own text and image. In the tests,
        // row 1 of "shiksha" sends "Education opens every closed door." and "bg8.png".
        intent.putExtra("headerName", headerName);
        intent.putExtra("headerId", headerId);
        intent.putExtra("quote", pojo.getQ_data());
        intent.putExtra("image", pojo.getQ_img());
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to the one below it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
