/*
 * Runs a keyword search against the server and shows the matching categories in a three-column
 * grid. onCreate takes the search text from the "headerName" extra and posts it through
 * callVolleyForData, but only when CheckPermission reports the device online. The response is
 * parsed with Gson into categoryList, which both the adapter and the item-click handler read.
 * Tapping a result opens DynamicQuotesListActivity with that category's name and id.
 */
package com.valvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvovia.R;
import com.valvovia.adapter.CategoryPojo;
import com.valvovia.adapter.OnRecyclerViewItemClick;
import com.valvovia.adapter.SearchRecyclerViewAdapter;
import com.valvovia.interfac.C;
import com.valvovia.singleton.BaseActivity;
import com.valvovia.singleton.CustomRequest;
import com.valvovia.singleton.VolleyRequestQueue;
import com.valvovia.utilities.CheckPermission;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends BaseActivity implements C {

    private RecyclerView recycler_view_search;

    private List<CategoryPojo> categoryList;

    private Context mContext;

    private SearchRecyclerViewAdapter searchAdapter;

    /**
     * The search keywords, from the "headerName" extra; the toolbar title is always the fixed text
     * "Search".
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        mContext = SearchActivity.this;
        recycler_view_search = findViewById(R.id.recycler_view_search);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                query = bundle.getString("headerName");
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle("Search");
                }
                // When offline, nothing is requested and the grid stays empty with no message.
                if (CheckPermission.isDeviceOnline(mContext)) {
                    callVolleyForData(query);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            case R.id.search_home:
                openHome();
                break;

            case android.R.id.home:
                finish();
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Posts the keywords as a JSON body and fills the grid from the JSON array reply. The progress
     * dialog is hidden on every path: success, a Volley error, and an exception while building the
     * request. Only that last case shows the try-again dialog.
     */
    private void callVolleyForData(String keywords) {
        showProgressDialog();
        JSONObject params = new JSONObject();
        try {
            params.put(C.keywords, keywords);

            CustomRequest jsonArrayRequest = new CustomRequest(Request.Method.POST, URL_Search, params,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Gson gson = new Gson();
                            Type listType = new TypeToken<Collection<CategoryPojo>>() {
                            }.getType();
                            // categoryList is replaced on each response, and the click handler
                            // reads this field at click time, so a position always indexes the
                            // list the adapter was built with.
                            categoryList = gson.fromJson(response.toString(), listType);
                            recycler_view_search.setHasFixedSize(true);
                            // The layout manager and adapter are created only after data arrives,
                            // so before a response the RecyclerView has no adapter.
                            RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false);
                            searchAdapter = new SearchRecyclerViewAdapter(mContext, categoryList, new OnRecyclerViewItemClick() {
                                @Override
                                public void onItemClick(int position) {
                                    CategoryPojo categoryPojo = categoryList.get(position);
                                    Intent intent = new Intent(mContext, DynamicQuotesListActivity.class);
                                    intent.putExtra("headerName", categoryPojo.getCat_name());
                                    intent.putExtra("headerId", categoryPojo.getCat_id());
                                    startActivity(intent);
                                }
                            });

                            recycler_view_search.setLayoutManager(gridLayoutManager);
                            recycler_view_search.setAdapter(searchAdapter);
                            hideProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request only closes the dialog, leaving an empty grid and no
                    // message for the user.
                    hideProgressDialog();
                }
            });
            VolleyRequestQueue.getInstance(mContext).add(jsonArrayRequest);
        } catch (Exception e) {
            hideProgressDialog();
            showErrorDialog(mContext, getString(R.string.txt_plz_try_again));
        }
    }
}
