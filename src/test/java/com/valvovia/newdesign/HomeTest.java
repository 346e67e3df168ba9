/*
 * Robolectric tests for HomeBottomActivity's bottom-navigation tabs and
 * DynamicHomeViewPagerActivity: the home list of asset quotes and its tap into the pager,
 * restyling through the menu, quote tabs whose categories fall inside fixed id ranges and whose
 * pages load backend images, the others tab's store link, share and rate with a web fallback, and
 * first-launch seeding of the daily quote and alarm. Tab switches post work to the main looper, so
 * each switch is followed by idle() before its views are read. Expected categories come from the
 * same backend data resource as MainActivityTest's.
 */
package com.valvovia.newdesign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvovia.Host;
import com.valvovia.R;
import com.valvovia.interfac.C;
import com.valvovia.utilities.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
    }

    private HomeBottomActivity launch() {
        return Robolectric.buildActivity(HomeBottomActivity.class).setup().get();
    }

    @Test
    public void homeTabListsAssetQuotesAndTapOpensThePagerThere() throws Exception {
        HomeBottomActivity activity = launch();
        RecyclerView list = activity.findViewById(R.id.main2_recycler_view);
        // The home list must hold 101 rows.
        assertEquals(101, list.getAdapter().getItemCount());
        // Each row's item view is itself the TextView.
        TextView row = (TextView) list.findViewHolderForAdapterPosition(2).itemView;
        assertTrue(Host.assetQuotes().contains(row.getText().toString()));

        row.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicHomeViewPagerActivity.class.getName(), intent.getComponent().getClassName());
        // Both the tapped position and the whole list are passed, so the pager opens on the tapped
        // quote: index 2 of quotesList must equal row 2's text.
        assertEquals(2, intent.getIntExtra("position", -1));
        assertEquals(row.getText().toString(), intent.getStringArrayListExtra("quotesList").get(2));

        // Others, then back: the home list made again holds 101 quotes, not the old ones as well.
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_others);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(101, ((RecyclerView) activity.findViewById(R.id.main2_recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void pagerOpensAtThePositionAndMenuRestylesThePageOnScreen() {
        // Three quotes opened at position 1, so "two" must be the page on screen.
        Intent intent = new Intent(app, DynamicHomeViewPagerActivity.class)
                .putExtra("headerName", "Quotes")
                .putExtra("position", 1)
                .putStringArrayListExtra("quotesList", new ArrayList<>(Arrays.asList("one", "two", "three")));
        DynamicHomeViewPagerActivity activity = Robolectric.buildActivity(DynamicHomeViewPagerActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Pages are tagged "myview" plus their position and found by tag, because child order does
        // not follow page order.
        View page = pager.findViewWithTag("myview1");
        TextView text = page.findViewById(R.id.txt_qod_quote);
        assertEquals("two", text.getText().toString());

        Typeface before = text.getTypeface();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_font));
        // Only a change of typeface object is checked, not which font was chosen.
        assertNotEquals(before, text.getTypeface());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_font_size));
        String[] sizes = app.getResources().getStringArray(R.array.font_size);
        // The size item must set the second entry of R.array.font_size, as on QuoteOfTheDay.
        assertEquals(Float.parseFloat(sizes[1]), text.getTextSize(), 0.01f);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_color));
        assertTrue(page.findViewById(R.id.main_frame).getBackground() instanceof ShapeDrawable);
    }

    @Test
    public void quoteTabsShowTheirRangesCategoryQuotesFromTheBackend() throws Exception {
        // Maps each quote's text to its category id (field 0), using fields from index 3 on;
        // unlike MainActivityTest's data(), fields are not trimmed, and a quote seen twice keeps
        // its last category.
        Map<String, Integer> categoryOfQuote = new HashMap<>();
        BufferedReader data = new BufferedReader(new InputStreamReader(
                getClass().getResourceAsStream("/backend/backend-data.txt"), StandardCharsets.UTF_8));
        for (String line = data.readLine(); line != null; line = data.readLine()) {
            String[] fields = line.split("\\|");
            // On a "#" line the condition fails at once and no field is read; a blank line splits
            // into one field, so i = 3 never runs either.
            for (int i = 3; !line.startsWith("#") && i < fields.length; i++) {
                categoryOfQuote.put(fields[i], Integer.parseInt(fields[0]));
            }
        }
        String images = C.ip.replace("qsApi/", "img/bg/");
        SPHelper.putString(app, "bg_img_url", images);
        HomeBottomActivity activity = launch();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Each entry is a tab id with the lowest and highest category id its quotes may come from;
        // the English tab, for example, must show a category between 55 and 242.
        int[][] tabs = {{R.id.navigation_english, 55, 242}, {R.id.navigation_hindi, 1, 54}, {R.id.navigation_shayari, 405, 474}};
        for (int[] tab : tabs) {
            for (int n = 1; n <= 8; n++) {
                // Drops bg1.png to bg8.png from Picasso's memory cache, so each tab downloads its
                // images again instead of reusing bitmaps.
                Picasso.get().invalidate(images + "bg" + n + ".png");
            }
            navigation.setSelectedItemId(tab[0]);
            shadowOf(Looper.getMainLooper()).idle();
            Host.waitFor(() -> {
                ViewPager pager = activity.findViewById(R.id.view_pager);
                return pager != null && pager.findViewWithTag("myview0") != null;
            });
            ViewPager pager = activity.findViewById(R.id.view_pager);
            // Each page gets its own image, even when a collection runs while they download.
            System.gc();
            // Both the first and the second page must end up with their own downloaded image.
            Host.waitFor(() -> imageShown(pager, "myview0") && imageShown(pager, "myview1"));
            assertTrue(pager.getAdapter().getCount() >= 2);
            View page = pager.findViewWithTag("myview0");
            // A text missing from the map gives a null that fails on unboxing to int, so an
            // unknown quote also fails the test.
            int category = categoryOfQuote.get(((TextView) page.findViewById(R.id.txt_qod_quote)).getText().toString());
            assertTrue(category + " outside " + tab[1] + "-" + tab[2], category >= tab[1] && category <= tab[2]);

            // onMenuItemSelected with the options panel feature is the path a real menu tap takes,
            // unlike the direct onOptionsItemSelected calls elsewhere.
            activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.nav_color));
            assertTrue(page.findViewById(R.id.main_frame).getBackground() instanceof ShapeDrawable);
        }
    }

    @Test
    public void othersTabOpensTheMakersAppsInTheStore() {
        HomeBottomActivity activity = launch();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_others);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.button_other_apps).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The button must open the market link held in R.string.txt_other_apps_market.
        assertEquals(app.getString(R.string.txt_other_apps_market), intent.getDataString());
    }

    @Test
    public void menuSharesTheAppAndRatesItOnTheWebWithoutAStoreApp() {
        HomeBottomActivity activity = launch();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getString(R.string.txt_play_store_link)));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        // Rating first tries the market: URI for the package com.valvovia.
        assertEquals("market://details?id=com.valvovia", shadowOf(activity).getNextStartedActivity().getDataString());

        // No store app: only the web page can be opened.
        String web = app.getString(R.string.txt_play_store_link);
        // Only the web link gets a resolving activity, so with checkActivities(true) the market
        // intent fails and the activity must open the web page instead.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app).checkActivities(true);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_rate));
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void firstLaunchSeedsTheDailyQuoteAndSetsTheAlarmOnce() throws Exception {
        HomeBottomActivity activity = launch();
        assertTrue(Host.assetQuotes().contains(SPHelper.getString(app, "dailyq")));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The alarm repeats daily at 9:00:01; the fields are not zero-padded, so that time reads
        // "9:0:1".
        assertEquals("9:0:1", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE) + ":" + at.get(Calendar.SECOND));

        // After the alarm is cancelled, a second launch must schedule nothing, so the alarm is set
        // only on the first launch.
        alarms.cancel(alarm.operation);
        launch();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // Every quote, in the last topic too, can be the daily one.
        Set<String> drawn = new HashSet<>();
        // 400 draws are expected to cover every asset quote at least once.
        for (int i = 0; i < 400; i++) {
            drawn.add(activity.getRandomQuotes());
        }
        assertEquals(Host.assetQuotes(), drawn);
    }

    /** Whether the page's frame shows its 64 px image from the backend, not the layout's 16 px one. */
    private static boolean imageShown(ViewPager pager, String tag) {
        Drawable background = pager.findViewWithTag(tag).findViewById(R.id.main_frame).getBackground();
        return background instanceof BitmapDrawable && ((BitmapDrawable) background).getBitmap().getWidth() == 64;
    }
}
