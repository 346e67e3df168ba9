package com.valvovia.activity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static com.valvovia.activity.MainActivityTest.next;
import static com.valvovia.activity.MainActivityTest.search;
import static com.valvovia.activity.MainActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvovia.Host;
import com.valvovia.R;
import com.valvovia.adapter.CategoryPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CategoryScreensTest {

    /** Category 12 ("shiksha") in backend-data.txt: its quotes, the 23rd and 24th, with images bg7/bg8. */
    private static final String[][] SHIKSHA = {
            {"Learning is a lamp that never dies.", "bg7.png"}, {"Education opens every closed door.", "bg8.png"}};

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void quoteListShowsTheCategorysQuotes() {
        DynamicQuotesListActivity a = quotes();
        // Without an explicit layout, the RecyclerView creates no view holders and row() would
        // find none.
        RecyclerView list = laidOut(a, R.id.recycler_view_quotes);
        assertEquals(SHIKSHA.length, list.getAdapter().getItemCount());
        for (int p = 0; p < SHIKSHA.length; p++) {
            assertEquals(SHIKSHA[p][0], text(row(list, p), R.id.txt_main_quote));
        }
    }

    @Test
    public void cardOpensQuoteOfTheDayWithQuoteAndImage() {
        DynamicQuotesListActivity a = quotes();
        // Row 1 is the second quote, so the expected extras are SHIKSHA[1]'s text and its image
        // "bg8.png".
        row(laidOut(a, R.id.recycler_view_quotes), 1).findViewById(R.id.layout_main_save).performClick();
        Intent i = next(a, QuoteOfTheDay.class);
        assertEquals(SHIKSHA[1][0], i.getStringExtra("quote"));
        assertEquals(SHIKSHA[1][1], i.getStringExtra("image"));
        assertEquals("shiksha", i.getStringExtra("headerName"));
    }

    @Test
    public void copyButtonPutsQuoteOnClipboard() {
        DynamicQuotesListActivity a = quotes();
        row(laidOut(a, R.id.recycler_view_quotes), 1).findViewById(R.id.linear_copyt).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must be exactly the quote text of row 1.
        assertEquals(SHIKSHA[1][0], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void failedQuoteRequestShowsErrorDialog() throws Exception {
        // A one-element array lets the lambda hand the activity out, since locals captured by a
        // lambda must be effectively final.
        DynamicQuotesListActivity[] a = new DynamicQuotesListActivity[1];
        Host.withBackendDown(() -> {
            a[0] = start();
            // Waits for a support AlertDialog; the screen's ProgressDialog is not one, so only
            // showErrorDialog can satisfy this.
            Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        });
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(a[0].getString(R.string.txt_plz_try_again),
                ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        // On failure the screen never sets an adapter.
        assertNull(((RecyclerView) a[0].findViewById(R.id.recycler_view_quotes)).getAdapter());
    }

    @Test
    public void categoryGridShowsTheRowAndTapOpensQuoteList() {
        DynamicCategoryActivity a = categories();
        RecyclerView grid = laidOut(a, R.id.recycler_view_category);
        assertEquals("Hindi Quotes", a.getSupportActionBar().getTitle());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Four is the size of the shown row, not the five names in searchList.
        assertEquals(4, grid.getAdapter().getItemCount());
        // The grid displays "Good Morning" for cat_name "good_morning", while the extra below
        // carries the raw name.
        assertEquals("Good Morning", text(row(grid, 2), R.id.category_name));
        row(grid, 2).performClick();
        Intent i = next(a, DynamicQuotesListActivity.class);
        assertEquals("good_morning", i.getStringExtra("headerName"));
        // "57" is the cat_id that pojo("57", ...) gives this category.
        assertEquals("57", i.getStringExtra("headerId"));
    }

    @Test
    public void searchSubmitLooksInTheWholeSearchList() {
        DynamicCategoryActivity a = categories();
        // "kavita" is only in searchList, so a match proves that search looks past the grid's row.
        search(a, "kavita");
        Intent i = next(a, DynamicQuotesListActivity.class);
        assertEquals("kavita", i.getStringExtra("headerName"));
        assertEquals("99", i.getStringExtra("headerId"));
        // Exactly one screen is opened by the submit.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    private static DynamicQuotesListActivity start() {
        // Category "12" is the one whose quotes SHIKSHA lists.
        Intent intent = new Intent().putExtra("headerName", "shiksha").putExtra("headerId", "12");
        return Robolectric.buildActivity(DynamicQuotesListActivity.class, intent).setup().get();
    }

    private static DynamicQuotesListActivity quotes() {
        DynamicQuotesListActivity a = start();
        RecyclerView list = a.findViewById(R.id.recycler_view_quotes);
        // The adapter is set in onResponse, so its presence means the reply has been parsed.
        Host.waitFor(() -> list.getAdapter() != null);
        return a;
    }

    private static DynamicCategoryActivity categories() {
        ArrayList<CategoryPojo> row = new ArrayList<>(Arrays.asList(pojo("5", "zindagi"), pojo("12", "shiksha"),
                pojo("57", "good_morning"), pojo("3", "dosti")));
        ArrayList<CategoryPojo> all = new ArrayList<>(row);
        all.add(pojo("99", "kavita"));
        Intent intent = new Intent().putExtra("headerName", "Hindi Quotes")
                .putExtra("categoryListString", row).putExtra("searchList", all);
        return Robolectric.buildActivity(DynamicCategoryActivity.class, intent).setup().get();
    }

    private static CategoryPojo pojo(String id, String name) {
        // The id doubles as cat_id, which is the value the screens send as headerId.
        return new CategoryPojo(id, id, name, name + ".png", "2020-01-01 10:00:00");
    }

    static RecyclerView laidOut(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // An exact 480 by 4000 pixel size is tall enough for every row here to be bound at once.
        rv.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv;
    }

    static View row(RecyclerView rv, int pos) {
        // Returns null for a position not laid out, so callers use laidOut first.
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }
}
