/*
 * Shows a whole row of categories from MainActivity as a grid; a tap opens that category's quote
 * list. The search item opens the search view over every category (the searchList extra), and a
 * submit does what MainActivity's search does.
 */
package com.valvovia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.valvovia.R;
import com.valvovia.adapter.CategoryPojo;
import com.valvovia.adapter.CommonDynamicRecyclerViewAdapter;
import com.valvovia.adapter.OnRecyclerViewItemClick;
import com.valvovia.singleton.BaseActivity;

import java.util.List;

/**
 * Grid screen that reports taps back to onItemClick through OnRecyclerViewItemClick; it extends
 * BaseActivity for openHome, which the home menu item uses.
 */
public class DynamicCategoryActivity extends BaseActivity implements OnRecyclerViewItemClick {

    private Context mContext;
    private MaterialSearchView mMaterialSearchView;
    /**
     * categoryList is the row drawn in the grid, and searchList is the wider list behind
     * suggestions and submit. onCreate needs both intent extras, because it reads
     * searchList.size() straight away.
     */
    private List<CategoryPojo> categoryList, searchList;
    /**
     * Holds the suggestion names. They are built in searchList order, so strings[i] is the name of
     * searchList.get(i), and the two are handed to openSearch as a pair.
     */
    private String[] strings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_category);
        mContext = DynamicCategoryActivity.this;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("headerName"));

        // The casts are unchecked; the screen works with any Serializable List of CategoryPojo,
        // such as the ArrayList the tests put in.
        categoryList = (List<CategoryPojo>) getIntent().getSerializableExtra("categoryListString");
        searchList = (List<CategoryPojo>) getIntent().getSerializableExtra("searchList");

        RecyclerView recyclerView = findViewById(R.id.recycler_view_category);
        // Three columns, so the four-category row in the tests fills one full line and one cell of
        // the next.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The positions this adapter reports index categoryList, which is why onItemClick reads
        // that list and not searchList.
        recyclerView.setAdapter(new CommonDynamicRecyclerViewAdapter(mContext, categoryList, this));

        // Lowercase names, as MainActivity's search compares them.
        strings = new String[searchList.size()];
        for (int i = 0; i < searchList.size(); i++) {
            strings[i] = searchList.get(i).getCat_name().toLowerCase();
        }
        mMaterialSearchView = findViewById(R.id.searchView);
        // Suggestions come from searchList rather than categoryList, so names outside the shown
        // row are offered too; in the tests, "kavita" is only in searchList.
        mMaterialSearchView.setSuggestions(strings);
        mMaterialSearchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                MainActivity.openSearch(mContext, query, strings, searchList);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // The extras carry cat_id, not id, and the raw cat_name. In the tests, the cell at
        // position 2 displays "Good Morning" but sends "good_morning" and "57".
        CategoryPojo pojo = categoryList.get(position);
        Intent intent = new Intent(mContext, DynamicQuotesListActivity.class);
        intent.putExtra("headerName", pojo.getCat_name());
        intent.putExtra("headerId", pojo.getCat_id());
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Binds the search_category item to the search view. This runs after onCreate, so
        // mMaterialSearchView is already set.
        mMaterialSearchView.setMenuItem(menu.findItem(R.id.search_category));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // openHome finishes this activity, and the switch then still falls through to super.
            case R.id.search_home:
                openHome();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open search view, and only a second one leaves the screen.
        if (mMaterialSearchView.isSearchOpen()) {
            mMaterialSearchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }
}
