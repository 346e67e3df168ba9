/*
 * Shows one quote over a background image, lets the user restyle it from the toolbar menu, and
 * exports the styled card as a PNG. onCreate reads the quote, title and image name from the
 * launching intent's extras and sizes the text by quote length. The menu handlers then change the
 * typeface, the text size or a random gradient on layout_qod_save. The bottom buttons snapshot
 * that same layout through getBitmapFromView, then save it to public Downloads, or write it to the
 * external cache and share it, or copy the raw quote text. The back flag, set only from an intent
 * extra, decides whether leaving shows an interstitial ad, returns to MainActivity or simply
 * finishes.
 */
package com.valvovia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valvovia.R;
import com.valvovia.singleton.BaseActivity;
import com.valvovia.utilities.FontCache;
import com.valvovia.utilities.SPHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class QuoteOfTheDay extends BaseActivity implements View.OnClickListener {

    private Context mContext;

    /**
     * Filled from intent extras in onCreate; quote is also what copytxt puts on the clipboard, so
     * it keeps its original commas without the inserted line breaks.
     */
    private String quote, headerName, headerId, image;

    private RelativeLayout layout_qod_save, relative_layout;

    private TextView txt_qod_quote;

    private ImageView img_qod_image;

    private LinearLayout linear_qod_download, linear_qod_copyt, linear_qod_whatsapp, linear_qod_share;

    /**
     * Index into the font_size array; it starts at 0, so the first size tap applies index 1.
     */
    private int count = 0;

    private InterstitialAd mInterstitialAd;

    /**
     * Parsed from the string extra "back"; 1 routes back navigation through the ad or
     * MainActivity, and any other value just finishes.
     */
    private int back=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quote);
        mContext = QuoteOfTheDay.this;
        txt_qod_quote = findViewById(R.id.txt_qod_quote);
        img_qod_image = findViewById(R.id.img_qod_image);
        layout_qod_save = findViewById(R.id.layout_qod_save);
        linear_qod_download = findViewById(R.id.linear_qod_download);
        linear_qod_copyt = findViewById(R.id.linear_qod_copyt);
        linear_qod_whatsapp = findViewById(R.id.linear_qod_whatsapp);
        linear_qod_share = findViewById(R.id.linear_qod_share);
        relative_layout = findViewById(R.id.relative_layout);
        layout_qod_save.setOnClickListener(this);
        linear_qod_download.setOnClickListener(this);
        linear_qod_copyt.setOnClickListener(this);
        linear_qod_whatsapp.setOnClickListener(this);
        linear_qod_share.setOnClickListener(this);

        // The interstitial is requested at creation so it has time to load before the user leaves;
        // the back handlers check isLoaded rather than waiting for it.
        MobileAds.initialize(this,getString(R.string.YOUR_ADMOB_APP_ID));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.qodadd));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The navigation icon exists only because setDisplayHomeAsUpEnabled(true) was called
            // just above, so this tint must stay after that call.
            Drawable upArrow =toolbar.getNavigationIcon();
            upArrow.setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));

            // Extras are read only inside the action bar check, so without an action bar no quote,
            // title or image is shown.
            Intent intent = getIntent();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                headerName = bundle.getString("headerName");
                headerId = bundle.getString("headerId");
                quote = bundle.getString("quote");
                image = bundle.getString("image");
                if(intent.hasExtra("back")){
                    String back_from_noti=bundle.getString("back");
                    if(back_from_noti!=null){
                        // A non-numeric value here throws NumberFormatException and ends onCreate
                        // before the quote is shown.
                        back= Integer.parseInt(back_from_noti);
                    }
                }
                Log.i("TAG", "onCreate: "+back);

                // Sizing uses the raw length, before any line breaks are added below.
                setFontSize(quote.length());

                // Every comma gets a line break after it, so "rise, shine" is displayed as "rise,"
                // and " shine" on two lines.
                txt_qod_quote.setText(quote.replaceAll(",",",\n"));

                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setTitle(headerName);
                }

                // The image URL is the base stored in SPHelper under "bg_img_url" (or the built-in
                // default) with the image name appended; the placeholder shows while Picasso
                // loads, and fit() scales to the view's measured size.
                if (image != null && !image.equals("")) {
                    Picasso.get()
                            .load(SPHelper.getString(mContext, "bg_img_url", "https://www.app.example/assest/img/bg/") + image)
                            .placeholder(R.drawable.background)
                            .fit()
                            .into(img_qod_image);
                }

            }
        }
    }

    /**
     * Picks a text size from inclusive length bands: 150 characters gives 20, 180 gives 18, 600
     * gives 8. Lengths above 650 match no band, so the size from the layout stays.
     */
    void setFontSize(int length) {
        if (length <= 150) {
            txt_qod_quote.setTextSize(20);
        } else if (length <= 200) {
            txt_qod_quote.setTextSize(18);
        } else if (length <= 250) {
            txt_qod_quote.setTextSize(16);
        } else if (length <= 300) {
            txt_qod_quote.setTextSize(14);
        } else if (length <= 350) {
            txt_qod_quote.setTextSize(13);
        } else if (length <= 400) {
            txt_qod_quote.setTextSize(12);
        } else if (length <= 450) {
            txt_qod_quote.setTextSize(11);
        } else if (length <= 550) {
            txt_qod_quote.setTextSize(10);
        } else if (length <= 650) {
            txt_qod_quote.setTextSize(8);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_font:
                // Picks a random font name from the fonts array and loads it through FontCache, so
                // repeated taps may land on the same font.
                String[] fonts = mContext.getResources().getStringArray(R.array.fonts);
                txt_qod_quote.setTypeface(FontCache.get(fonts[randomInt(fonts.length)], mContext));
                break;

            case R.id.nav_font_size:
                String[] fontarray = mContext.getResources().getStringArray(R.array.font_size);
                // Steps through the size array one entry per tap; when count is already on the
                // last index, the tap only resets it to 0 without changing the size, and the next
                // tap applies index 1 again.
                if (count < fontarray.length - 1) {
                    txt_qod_quote.setTextSize(Float.parseFloat(fontarray[++count]));
                } else {
                    count = 0;
                }
                break;
            case R.id.nav_color:
                // The background image is cleared from both the outer layout and the image view so
                // the gradient set on layout_qod_save shows through.
                relative_layout.setBackground(null);
                img_qod_image.setBackground(null);
                img_qod_image.setImageResource(android.R.color.transparent);
                int[] androidColors = mContext.getResources().getIntArray(R.array.colors);
                // The gradient runs vertically from the top of layout_qod_save to its current
                // height; the two colours are drawn independently, so they can be the same.
                int heights = layout_qod_save.getHeight();
                ShapeDrawable shapeDrawable = new ShapeDrawable(new RectShape());
                Paint paint = shapeDrawable.getPaint();
                Shader shader = new LinearGradient(0, 0, 0, heights, androidColors[randomInt(androidColors.length)], androidColors[randomInt(androidColors.length)], Shader.TileMode.REPEAT);
                paint.setShader(shader);
                layout_qod_save.setBackground(shapeDrawable);
                break;

            // The toolbar home arrow follows the same back rules as onBackPressed.
            case android.R.id.home:
                if (back == 1) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        Intent i = new Intent(QuoteOfTheDay.this, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                } else {
                    finish();
                }
                break;
        }

        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        Log.i("TAG", "onBackPressed: "+back);
        // With back == 1 a loaded interstitial is shown and this screen stays open; if no ad has
        // loaded, MainActivity is started and this screen finishes.
        if (back == 1) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Intent i = new Intent(QuoteOfTheDay.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        } else {
            finish();
            super.onBackPressed();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.header_nav_menu, menu);
        return true;
    }

    /**
     * Returns a value from 0 to length - 1 using a new Random on each call; length must be
     * positive or nextInt throws IllegalArgumentException.
     */
    public int randomInt(int length) {
        return new Random().nextInt(length);
    }

    @Override
    public void onClick(View v) {
        // Each image action snapshots layout_qod_save at click time, so the current font, size and
        // gradient are part of the exported picture.
        switch (v.getId()) {
            case R.id.linear_qod_download:
                Bitmap bitmap = getBitmapFromView(layout_qod_save);
                onDownload(bitmap);
                break;
            case R.id.linear_qod_whatsapp:
                bitmap = getBitmapFromView(layout_qod_save);
                onWhatsappShare(bitmap);
                break;
            case R.id.linear_qod_copyt:
                copytxt(quote);
                break;
            case R.id.linear_qod_share:
                bitmap = getBitmapFromView(layout_qod_save);
                onClickShare(bitmap);
                break;
        }
    }

    /**
     * Asks for both storage permissions through Dexter and saves only when all are granted. The
     * name uses a two-digit day, month, year, hour, minute and second, so two saves within the
     * same second write to the same file.
     */
    private void onDownload(final Bitmap bitmap) {
        Dexter.withActivity((Activity) mContext)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {
                            try {
                                String timeStamp = new SimpleDateFormat("ddMMyyHHmmss").format(new Date());
                                File root = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                                File file = new File(root, "ValvoVia_" + timeStamp + ".png");
                                try (FileOutputStream fos = new FileOutputStream(file)) {
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    fos.flush();
                                }
                                // Scanning the new file lets gallery apps list it without waiting
                                // for a media rescan.
                                MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()}, new String[]{"image/png"}, null);
                                Toast.makeText(mContext, mContext.getString(R.string.txt_download), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(mContext, mContext.getString(R.string.txt_plz_try_again), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Only a permanent denial shows a message; a denial that can still be
                        // asked again ends silently.
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system permission dialog without showing any
                        // rationale of its own.
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    /**
     * Same share flow as onClickShare, but restricted to one target package and granting read
     * access to the URI. When that package is missing, ActivityNotFoundException produces the
     * not-installed toast.
     */
    private void onWhatsappShare(Bitmap bitmap) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setPackage("com.whatsapp");
            // getFile returns null when writing fails, and that null is passed on to
            // getUriFromFile.
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, getFile(bitmap)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_share_app));
            shareIntent.setType("image/png");
            mContext.startActivity(Intent.createChooser(shareIntent, "Share image via"));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(mContext, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cached PNG plus the share text to any app that accepts image/png, through a
     * chooser.
     */
    private void onClickShare(Bitmap bitmap) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, getUriFromFile(mContext, getFile(bitmap)));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.txt_share_app));
            shareIntent.setType("image/png");
            mContext.startActivity(Intent.createChooser(shareIntent, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the view at its current laid-out size into an ARGB bitmap. The background is painted
     * first, or plain white when there is none, so the PNG is never transparent. A zero width or
     * height makes createBitmap throw.
     */
    private Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable background = view.getBackground();
        if (background != null) {
            background.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap to the app's external cache with the same timestamp naming as onDownload
     * and marks it world-readable for the receiving app. It returns null if any step throws.
     */
    private File getFile(Bitmap bitmap) {
        File file = null;
        try {
            String timeStamp = new SimpleDateFormat("ddMMyyHHmmss").format(new Date());
            file = new File(mContext.getExternalCacheDir(), "ValvoVia_" + timeStamp + ".png");
            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }
            file.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;

    }

    // For copy text
    private void copytxt(String s) {
        ClipData clip = ClipData.newPlainText("text", s);
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(mContext, "Text Copied Successfully.", Toast.LENGTH_SHORT).show();
    }


}
