/*
 * Robolectric tests drive MainActivity's home screen: the five-page slider, the four category
 * rows, the cached category response, tile and link navigation, search, the offline and error
 * dialogs, and the slider timer's shutdown. Expected values come from the backend data resource
 * that data() reads, and cats() and quotes() turn it into the sets each assertion compares
 * against. start() polls until the asynchronous replies have set the slider and row adapters.
 * tile() rebinds and lays out a row so that view holders exist up to position 19. Started
 * activities are read in order through next(), which pops one intent from the shadow's queue for
 * each click.
 */
package com.valvovia.activity;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.valvovia.Host;
import com.valvovia.R;
import com.valvovia.adapter.CategoryPojo;
import com.valvovia.alarm.MyService;
import com.valvovia.interfac.C;
import com.valvovia.utilities.SPHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These four arrays run in parallel by row index r: TYPES[r] keys that row's array in the
     * cached response and matches the type field of the data resource, HEADERS[r] is the title
     * passed when the whole row opens, ROWS[r] is the row's RecyclerView and LINKS[r] its separate
     * "more" link; slider page k > 0 uses index k - 1.
     */
    private static final String[] TYPES = {"hql", "eql", "sql", "hstql"};
    private static final String[] HEADERS = {"Hindi Quotes", "English Quotes", "Shayari", "Status"};
    private static final int[] ROWS = {R.id.recycler_view_hindi, R.id.recycler_view_english,
            R.id.recycler_view_shayri, R.id.recycler_view_status};
    private static final int[] LINKS = {R.id.linear_hindi_more, R.id.linear_eng_more,
            R.id.linear_shayri_more, R.id.linear_status_more};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test; the backend replies and the waitFor polling that the tests below
        // use all go through Host.
        Host.start();
    }

    @Test
    public void firstRunFillsSliderRowsAndCache() throws Exception {
        // Nothing is stored yet, so this launch takes the fetch path, and the assertions below
        // check what it writes to SPHelper.
        MainActivity a = start();
        // Five pages: page 0 is the quote of the day and pages 1-4 follow TYPES, as the slider
        // test checks.
        assertEquals(5, ((ViewPager) a.findViewById(R.id.main_slider)).getAdapter().getCount());
        // Image bases come from swapping the "qsApi/" segment for "img/", so a base ending in
        // qsApi/ gives base + img/bg/ for backgrounds and base + img/category/ for category
        // images.
        String img = C.ip.replace("qsApi/", "img/");
        assertEquals(img + "bg/", SPHelper.getString(a, "bg_img_url"));
        assertEquals(img + "category/", SPHelper.getString(a, "cat_img_url"));
        assertEquals("true", SPHelper.getString(a, "isdatasave"));
        JSONObject cache = new JSONObject(SPHelper.getString(a, "s_response"));
        for (int r = 0; r < 4; r++) {
            // cached is sorted so that a failing comparison prints in the same order as cats();
            // names holds the bare names that assertRow needs.
            Set<String> cached = new TreeSet<>(), names = new HashSet<>();
            JSONArray arr = cache.getJSONArray(TYPES[r]);
            for (int i = 0; i < arr.length(); i++) {
                names.add(arr.getJSONObject(i).getString("cat_name"));
                cached.add(arr.getJSONObject(i).getString("cat_id") + "|" + arr.getJSONObject(i).getString("cat_name"));
            }
            // The cache for this type must hold exactly the backend's categories of that type,
            // with no extra entries and none missing.
            assertEquals(cats(TYPES[r]), cached);
            assertRow(a, r, names);
        }
        // The first run must also start MyService; the shadow records started services in order.
        assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void laterStartBuildsRowsFromCachedResponse() throws Exception {
        // Builds a cache with 19 categories per type whose names carry a "cached_" prefix, so the
        // rows can be told apart from rows built from the backend reply.
        JSONObject cache = new JSONObject();
        List<Set<String>> names = new ArrayList<>();
        for (String t : TYPES) {
            JSONArray arr = new JSONArray();
            names.add(new HashSet<>());
            // Exactly 19 entries, so assertRow's 19 distinct tiles, which must be a subset of
            // these names, must equal them.
            for (int n = 0; n < 19; n++) {
                arr.put(new JSONObject().put("id", t + n).put("cat_id", t + n).put("cat_name", "cached_" + t + n));
                names.get(names.size() - 1).add("cached_" + t + n);
            }
            cache.put(t, arr);
        }
        // isdatasave "true" together with a stored s_response is what makes this a later start.
        SPHelper.putString(app, "isdatasave", "true");
        SPHelper.putString(app, "s_response", cache.toString());
        MainActivity a = start();
        for (int r = 0; r < 4; r++) {
            assertRow(a, r, names.get(r));
        }
    }

    @Test
    public void tileOpensItsQuoteList() throws Exception {
        MainActivity a = start();
        for (int row : ROWS) {
            // Position 3 is below 19, so it is a category tile and not the "more" tile.
            View t = tile(a, row, 3);
            // The label is read before the click because key() must turn it back into the name
            // expected as headerName.
            String name = key(t);
            t.performClick();
            Intent i = next(a, DynamicQuotesListActivity.class);
            assertEquals(name, i.getStringExtra("headerName"));
            // cats(null) spans every type, so the id|name pair is checked whichever row the tile
            // came from.
            assertTrue(cats(null).contains(i.getStringExtra("headerId") + "|" + name));
        }
    }

    @Test
    public void moreTileAndMoreLinkOpenTheWholeRowEveryTime() throws Exception {
        MainActivity a = start();
        for (int r = 0; r < 4; r++) {
            for (int k = 0; k < 3; k++) {
                (k < 2 ? tile(a, ROWS[r], 19) : a.findViewById(LINKS[r])).performClick();
                Intent i = next(a, DynamicCategoryActivity.class);
                assertEquals(HEADERS[r], i.getStringExtra("headerName"));
                // categoryListString must be this row's categories and searchList all categories;
                // ids() also rejects duplicate entries.
                assertEquals(cats(TYPES[r]), ids(i, "categoryListString"));
                assertEquals(cats(null), ids(i, "searchList"));
            }
            // After three opens, position 19 must still be the "more" tile, so the row's list was
            // not appended to.
            assertEquals("more", key(tile(a, ROWS[r], 19)));
        }
    }

    @Test
    public void sliderPagesShowMixDataQuotesAndOpenQuoteOfTheDay() throws Exception {
        MainActivity a = start();
        ViewPager pager = a.findViewById(R.id.main_slider);
        for (int k = 0; k < 5; k++) {
            String header = k == 0 ? "Quote of the Day" : HEADERS[k - 1];
            // ViewPager only creates pages near the current item, so each page is selected,
            // measured and laid out first; its children are not in page order, so the page is
            // found by its heading text.
            pager.setCurrentItem(k, false);
            pager.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(300, EXACTLY));
            pager.layout(0, 0, 480, 300);
            View page = null;
            for (int c = 0; c < pager.getChildCount(); c++) {
                if (header.equals(text(pager.getChildAt(c), R.id.txt_heading_name))) {
                    page = pager.getChildAt(c);
                }
            }
            String quote = text(page, R.id.txt_string_name);
            // The quote-of-the-day text ends with a "\n\t-" suffix that is cut off, and the break
            // shown after each comma is undone: "Rise early,\n work hard" becomes "Rise early,
            // work hard".
            String raw = (k == 0 ? quote.substring(0, quote.indexOf("\n\t-")) : quote).replace(",\n", ",");
            // raw doubles as the failure message; page 0 may hold a quote of any type, so it is
            // checked against every quote.
            assertTrue(raw, quotes(k == 0 ? null : TYPES[k - 1]).contains(raw));
            page.performClick();
            Intent i = next(a, QuoteOfTheDay.class);
            assertEquals(header, i.getStringExtra("headerName"));
            assertEquals(quote, i.getStringExtra("quote"));
            assertEquals("0", i.getStringExtra("back"));
        }
    }

    @Test
    public void searchOpensMatchingQuoteListsOrSearchScreen() throws Exception {
        MainActivity a = start();
        // "shiksha" occurs in three category names in the data, and each match must open its own
        // quote list.
        search(a, "shiksha");
        Set<String> opened = new TreeSet<>();
        // The loop pops started activities until none are left, so opened holds every screen the
        // search started.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            assertEquals(DynamicQuotesListActivity.class.getName(), i.getComponent().getClassName());
            opened.add(i.getStringExtra("headerId") + "|" + i.getStringExtra("headerName"));
        }
        Set<String> expected = cats(null).stream().filter(s -> s.contains("shiksha")).collect(Collectors.toSet());
        assertEquals(3, expected.size());
        assertEquals(expected, opened);
        // A query the test expects to match no category must instead open SearchActivity with the
        // query as headerName.
        search(a, "rainy monday");
        assertEquals("rainy monday", next(a, SearchActivity.class).getStringExtra("headerName"));
    }

    @Test
    public void offlineShowsRetryDialogThatRestarts() {
        // A null active network makes the device look offline; the retry dialog then appears
        // during setup and no service is started.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        d.findViewById(R.id.button_try_again).performClick();
        assertFalse(d.isShowing());
        // Try again must relaunch MainActivity and finish this instance.
        next(a, MainActivity.class);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedRequestsShowErrorDialogs() throws Exception {
        // While the backend is down, waitFor polls until two error AlertDialogs are showing; they
        // are checked after the block ends.
        Host.withBackendDown(() -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            Host.waitFor(() -> errorDialogs().size() == 2);
        });
        for (Dialog d : errorDialogs()) {
            assertEquals(app.getString(R.string.txt_plz_try_again),
                    ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        }
    }

    @Test
    public void unusableCategoryReplyShowsRetryAndIsNotCached() throws Exception {
        // An empty JSON object carries no category arrays; two retry dialogs must appear, found by
        // their try-again button.
        Host.withBackendReplying("{}", () -> {
            Robolectric.buildActivity(MainActivity.class).setup();
            Host.waitFor(() -> ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d.isShowing() && d.findViewById(R.id.button_try_again) != null).count() == 2);
        });
        // "NULL" is what the test expects back for both keys, meaning neither the flag nor the
        // response was stored.
        assertEquals("NULL", SPHelper.getString(app, "isdatasave"));
        assertEquals("NULL", SPHelper.getString(app, "s_response"));
    }

    @Test
    public void destroyedScreenStopsItsSliderTimer() throws Exception {
        // Snapshot of the live "Timer-" threads, the prefix java.util.Timer gives its threads, so
        // only the one this screen starts is counted.
        Set<Thread> before = timerThreads();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = screen.get().findViewById(R.id.main_slider);
        Host.waitFor(() -> pager.getAdapter() != null);
        Set<Thread> started = timerThreads();
        started.removeAll(before);
        assertEquals(1, started.size());
        screen.pause().stop().destroy();
        Thread timer = started.iterator().next();
        // Waits up to 5 seconds for the timer thread to end after destroy; a thread still alive
        // means the timer kept running.
        timer.join(5000);
        assertFalse(timer.isAlive());
    }

    private MainActivity start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = a.findViewById(R.id.main_slider);
        RecyclerView last = a.findViewById(ROWS[3]);
        // Both the slider adapter and the adapter of ROWS[3] are set asynchronously from replies,
        // so the test polls for both.
        Host.waitFor(() -> pager.getAdapter() != null && last.getAdapter() != null);
        return a;
    }

    /** Tiles 0-18 show exactly the given names, tile 19 is "More", 20 tiles in all. */
    private static void assertRow(MainActivity a, int r, Set<String> names) {
        // 20 is 19 category tiles plus the "more" tile; names may hold more than 19 entries, since
        // only 19 are shown.
        assertEquals(20, ((RecyclerView) a.findViewById(ROWS[r])).getAdapter().getItemCount());
        Set<String> shown = new HashSet<>();
        for (int p = 0; p < 19; p++) {
            shown.add(key(tile(a, ROWS[r], p)));
        }
        assertEquals(19, shown.size());
        assertTrue(names.containsAll(shown));
        assertEquals("more", key(tile(a, ROWS[r], 19)));
    }

    /** The tile at pos, freshly bound from the row's current list. */
    private static View tile(Activity a, int row, int pos) {
        RecyclerView rv = a.findViewById(row);
        // notifyDataSetChanged forces a rebind from the current list, and the 5000 px width lays
        // out enough tiles that position 19 has a view holder instead of null.
        rv.getAdapter().notifyDataSetChanged();
        rv.measure(makeMeasureSpec(5000, EXACTLY), makeMeasureSpec(400, EXACTLY));
        rv.layout(0, 0, 5000, 400);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** A tile's label turned back into the category name ("Good night_wish" → good_night_wish). */
    private static String key(View tile) {
        // Only the first space becomes an underscore: "Good Night Wish" turns into "good_night
        // wish".
        return text(tile, R.id.category_name).toLowerCase().replaceFirst(" ", "_");
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a, Class<?> target) {
        // Pops the next started activity, so each call consumes one intent; if nothing was
        // started, i is null and the next line fails.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(target.getName(), i.getComponent().getClassName());
        return i;
    }

    @SuppressWarnings("unchecked")
    private static Set<String> ids(Intent i, String extra) {
        List<CategoryPojo> list = (List<CategoryPojo>) i.getSerializableExtra(extra);
        Set<String> ids = list.stream().map(c -> c.getCat_id() + "|" + c.getCat_name()).collect(Collectors.toCollection(TreeSet::new));
        // Equal sizes mean the serialized list held no duplicate id|name entries.
        assertEquals(list.size(), ids.size());
        return ids;
    }

    /** "id|name" of the backend's categories (of one type, or all for null). */
    private static Set<String> cats(String type) throws Exception {
        // Field 0 is the category id and field 2 its name, joined as id|name.
        return data(type).map(f -> f[0] + "|" + f[2]).collect(Collectors.toCollection(TreeSet::new));
    }

    private static Set<String> quotes(String type) throws Exception {
        // Fields from index 3 to the end are that category's quotes; a null type takes every
        // category.
        return data(type).flatMap(f -> Arrays.stream(f, 3, f.length)).collect(Collectors.toSet());
    }

    /** The backend's data lines as trimmed fields: id, type, name, quotes. */
    private static Stream<String[]> data(String type) throws Exception {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Host.class.getResourceAsStream("/backend/backend-data.txt"), StandardCharsets.UTF_8))) {
            // Blank lines and lines starting with "#" are skipped, each line is split on '|' and
            // its fields trimmed, and the result is collected into a list inside the try so that
            // it is read before the reader closes.
            return r.lines().filter(l -> !l.trim().isEmpty() && !l.startsWith("#"))
                    .map(l -> Arrays.stream(l.split("\\|")).map(String::trim).toArray(String[]::new))
                    .filter(f -> type == null || type.equals(f[1])).collect(Collectors.toList()).stream();
        }
    }

    static void search(Activity a, String query) {
        // The search is opened through the options menu item, the focused EditText inside
        // MaterialSearchView gets the query, and the IME search action submits it.
        shadowOf(a).getOptionsMenu().performIdentifierAction(R.id.search_category, 0);
        MaterialSearchView view = a.findViewById(R.id.searchView);
        assertTrue(view.isSearchOpen());
        EditText text = (EditText) view.findFocus();
        text.setText(query);
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<Dialog> errorDialogs() {
        // Only AlertDialogs that are still showing count; retry dialogs are found by their button
        // instead.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing())
                .collect(Collectors.toList());
    }

    private static Set<Thread> timerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).collect(Collectors.toSet());
    }
}
