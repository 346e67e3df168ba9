/*
 * Shows the home tab's quotes as swipeable pages, opened at the tapped one. The font, size and
 * colour items of header_nav_menu restyle the page on screen through the adapter.
 */
package com.valvovia.newdesign;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.valvovia.R;
import com.valvovia.interfac.onMenuClick;
import com.valvovia.viewpager.CubeInScalingTransformation;
import com.valvovia.viewpager.HomeViewPagerAdapter;

public class DynamicHomeViewPagerActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private HomeViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_home_view_pager);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("headerName"));

        viewPager = findViewById(R.id.view_pager);
        adapter = new HomeViewPagerAdapter(this, getIntent().getStringArrayListExtra("quotesList"));
        viewPager.setPageTransformer(true, new CubeInScalingTransformation());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_nav_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return onPageMenuClick(item, viewPager, adapter) || super.onOptionsItemSelected(item);
    }

    /**
     * Hands a header_nav_menu item to the adapter with the page on screen, found by its tag
     * "myview" + position; false for any other item, or while no page is shown.
     */
    static boolean onPageMenuClick(MenuItem item, ViewPager viewPager, onMenuClick adapter) {
        View page = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
        if (page == null) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.nav_font:
                adapter.onFontChange(page);
                return true;
            case R.id.nav_font_size:
                adapter.onFontSize(page);
                return true;
            case R.id.nav_color:
                adapter.onChangeColor(page);
                return true;
        }
        return false;
    }
}
