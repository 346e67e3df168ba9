/*
 * Tests the daily alarm from scheduling to notification tap, AlarmReceiver's random quote draw,
 * MyService's delayed refresh of the cached categories and the messaging service's logging.
 * Alarms, notifications and started activities are read through Robolectric shadows, and the main
 * looper is idled by hand so that posted work runs.
 */
package com.valvovia.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.valvovia.Host;
import com.valvovia.activity.MainActivity;
import com.valvovia.activity.QuoteOfTheDay;
import com.valvovia.newdesign.HomeBottomActivity;
import com.valvovia.utilities.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class AlarmAndServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
    }

    @Test
    public void dailyAlarmPostsTodaysQuoteWhoseTapOpensItAndBackGoesToMain() throws Exception {
        // Launching HomeBottomActivity schedules the daily alarm, as HomeTest checks; sending its
        // PendingIntent then fires it at once.
        Robolectric.buildActivity(HomeBottomActivity.class).setup();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        shadowOf(alarms).getNextScheduledAlarm().operation.send();
        // Idling the main looper delivers the broadcast and runs the receiver's posted work.
        shadowOf(Looper.getMainLooper()).idle();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        // The drawn quote is stored under "dailyq", and the notification must show that same text.
        String quote = SPHelper.getString(app, "dailyq");
        assertTrue(Host.assetQuotes().contains(quote));
        assertEquals(quote, shadowOf(posted.get(0)).getContentText());

        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        QuoteOfTheDay screen = Robolectric.buildActivity(QuoteOfTheDay.class, tap).setup().get();
        // A QuoteOfTheDay opened from the notification's intent must start MainActivity on back,
        // unlike one opened directly.
        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void receiverDrawsEveryAssetQuote() throws Exception {
        AlarmReceiver receiver = new AlarmReceiver();
        receiver.onReceive(app, new Intent(app, AlarmReceiver.class));
        Set<String> drawn = new HashSet<>();
        // 400 draws are expected to hit every asset quote at least once, so a quote that can never
        // be drawn fails the set equality.
        for (int i = 0; i < 400; i++) {
            drawn.add(receiver.getRandomQuotes());
        }
        assertEquals(Host.assetQuotes(), drawn);
    }

    @Test
    public void serviceRefreshesTheCachedCategories20SecondsAfterItStarts() {
        // "old" marks the cache: it must survive 19 seconds of looper time, and one more second
        // lets the refresh request run.
        SPHelper.putString(app, "s_response", "old");
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(19));
        assertEquals("old", SPHelper.getString(app, "s_response"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The reply comes back asynchronously, so the test polls until the stored response holds
        // the "hstql" array.
        Host.waitFor(() -> SPHelper.getString(app, "s_response").contains("\"hstql\""));
    }

    @Test
    public void pushedMessageIsReceivedAndLogged() {
        // The test expects this action, with a body extra, to reach the service's message handler
        // and log under the "MyFirebaseService" tag.
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("body", "hello");
        Robolectric.buildService(MyFirebaseService.class, message).create().startCommand(0, 1);
        assertEquals("onMessageReceived: ", ShadowLog.getLogsForTag("MyFirebaseService").get(0).msg);
    }
}
