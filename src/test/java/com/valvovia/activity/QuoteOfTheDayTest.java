/*
 * Robolectric tests for QuoteOfTheDay, opened through open() with the same extras a caller passes:
 * the text and title shown, the image loaded and the menu restyling it, saving the card to
 * Downloads once storage is granted, sharing the PNG through a content URI, copying the text, and
 * a back press that only closes. The backend from Host serves the background image.
 */
package com.valvovia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import com.valvovia.Host;
import com.valvovia.R;
import com.valvovia.utilities.SPHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class QuoteOfTheDayTest {

    /**
     * The comma matters: the screen shows a line break after it, which the display test checks.
     */
    private static final String QUOTE = "Rise early, work hard";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Host.start();
    }

    private QuoteOfTheDay open(String image) {
        // image is a file name under bg_img_url; tests that do not look at the image pass null.
        Intent intent = new Intent(app, QuoteOfTheDay.class)
                .putExtra("headerName", "Morning")
                .putExtra("headerId", "7")
                .putExtra("quote", QUOTE)
                .putExtra("image", image);
        return Robolectric.buildActivity(QuoteOfTheDay.class, intent).setup().get();
    }

    @Test
    public void showsTheQuoteTitleAndImageAndTheMenuRestylesIt() {
        // The image base is built from the com.valvovia.ip system property, with "qsApi/" replaced
        // by "img/bg/", so "bg2.png" resolves under it.
        SPHelper.putString(app, "bg_img_url", System.getProperty("com.valvovia.ip").replace("qsApi/", "img/bg/"));
        QuoteOfTheDay activity = open("bg2.png");
        TextView quote = activity.findViewById(R.id.txt_qod_quote);
        assertEquals("Rise early,\n work hard", quote.getText().toString());
        assertEquals(20f, quote.getTextSize(), 0.01f);
        assertEquals("Morning", activity.getSupportActionBar().getTitle());
        // Picasso wraps an image it has loaded in its own drawable class, so the class is compared
        // by simple name until the downloaded image is in place.
        Host.waitFor(() -> ((ImageView) activity.findViewById(R.id.img_qod_image)).getDrawable()
                .getClass().getSimpleName().equals("PicassoDrawable"));

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_font));
        assertNotNull(quote.getTypeface());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_font_size));
        // The size item must switch the text to the second entry of R.array.font_size.
        assertEquals(Float.parseFloat(app.getResources().getStringArray(R.array.font_size)[1]), quote.getTextSize(), 0.01f);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.nav_color));
        assertTrue(activity.findViewById(R.id.layout_qod_save).getBackground() instanceof ShapeDrawable);
    }

    @Test
    public void savesTheCardToDownloadsOnceStorageIsGranted() {
        QuoteOfTheDay activity = open(null);
        // Permissions are granted before the click, so the Dexter request screen reports them
        // granted as soon as it is built from the started intent, and the save then runs.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.linear_qod_download).performClick();
        Intent dexter = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(DexterActivity.class, dexter).setup();

        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).listFiles();
        assertEquals(1, saved.length);
        // The file name is "ValvoVia_" followed by twelve digits and ".png", and the file must not
        // be empty.
        assertTrue(saved[0].getName().matches("ValvoVia_\\d{12}\\.png") && saved[0].length() > 0);
        assertEquals(app.getString(R.string.txt_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sharesThePngThroughAContentUriAndCopiesTheText() {
        QuoteOfTheDay activity = open(null);
        activity.findViewById(R.id.linear_qod_share).performClick();
        // The started activity is a chooser, and the real share intent sits in its EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        Uri png = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI uses the com.valvovia.fileprovider authority and the shared_images path, and its
        // last segment names a non-empty file in the external cache dir.
        assertEquals("content://com.valvovia.fileprovider/shared_images/" + png.getLastPathSegment(), png.toString());
        assertTrue(new File(app.getExternalCacheDir(), png.getLastPathSegment()).length() > 0);

        activity.findViewById(R.id.linear_qod_whatsapp).performClick();
        Intent whatsapp = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertNotNull(whatsapp.getParcelableExtra(Intent.EXTRA_STREAM));
        // checkActivities(true) makes startActivity fail for intents nothing resolves, so the
        // second click takes the not-installed path and shows its toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.linear_qod_whatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.linear_qod_copyt).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(QUOTE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void backWithoutTheNotificationFlagJustCloses() {
        QuoteOfTheDay activity = open(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Nothing may be started, unlike the back press from the notification tap that
        // AlarmAndServicesTest checks.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
