/*
 * Tests SearchActivity, started with the search keywords as headerName: the matching categories
 * show in a three-column grid and a tap opens that category's quote list, and the home menu item
 * returns to MainActivity and finishes this screen. Layout and row lookup are borrowed from
 * CategoryScreensTest.
 */
package com.valvovia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valvovia.Host;
import com.valvovia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void resultsShowAsGridAndTapOpensQuoteList() {
        SearchActivity a = start("shiksha");
        RecyclerView grid = a.findViewById(R.id.recycler_view_search);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The grid must be laid out before its view holders exist to be read.
        CategoryScreensTest.laidOut(a, R.id.recycler_view_search);
        assertEquals(3, grid.getAdapter().getItemCount());
        Set<String> shown = new HashSet<>();
        for (int p = 0; p < grid.getAdapter().getItemCount(); p++) {
            shown.add(name(CategoryScreensTest.row(grid, p)));
        }
        // The expected id for each category containing "shiksha" in the backend data; tile labels
        // are compared as shown, without MainActivityTest's key() conversion.
        Map<String, String> ids = Map.of("shiksha", "12", "shiksha_vichar", "30", "shiksha_sandesh", "48");
        assertEquals(ids.keySet(), shown);

        View tile = CategoryScreensTest.row(grid, 1);
        tile.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DynamicQuotesListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(name(tile), i.getStringExtra("headerName"));
        // The expected id is looked up by the tapped tile's own name, because the grid's order is
        // not asserted.
        assertEquals(ids.get(name(tile)), i.getStringExtra("headerId"));
    }

    @Test
    public void homeMenuItemReturnsToMainActivity() {
        SearchActivity a = start("maa");
        a.onOptionsItemSelected(new RoboMenuItem(R.id.search_home));
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing MainActivity and clears the activities
        // above it.
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(a.isFinishing());
    }

    private static SearchActivity start(String keywords) {
        Intent intent = new Intent().putExtra("headerName", keywords);
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        RecyclerView grid = a.findViewById(R.id.recycler_view_search);
        // The grid's adapter is set once the search reply arrives, so the test polls for it.
        Host.waitFor(() -> grid.getAdapter() != null);
        return a;
    }

    private static String name(View tile) {
        return MainActivityTest.text(tile, R.id.category_name);
    }
}
