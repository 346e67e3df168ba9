/*
 * Binds a list of quotes to rows, each showing the quote text over a background image, and turns
 * taps on a row's controls into actions. Each holder sends its five clickable views to one
 * onClick, which either reports the row position to the supplied listener or acts on the row
 * itself. The download, targeted-share and general-share actions first draw the row's
 * layout_main_save container into a bitmap with getBitmapFromView. Download writes that bitmap to
 * the public Downloads folder after a storage permission check. The two share paths instead write
 * it to the app's external cache through getFile and send its URI in an intent. The copy action
 * puts the raw quote text on the clipboard.
 */
package com.valvovia.adapter;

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
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.valvovia.R;
import com.valvovia.singleton.BaseActivity;
import com.valvovia.utilities.SPHelper;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class QuotesRecyclerViewAdapter extends RecyclerView.Adapter<QuotesRecyclerViewAdapter.CommonViewHolders> {

    /**
     * Used for views, toasts, the clipboard and starting activities, and also cast to Activity for
     * the permission request, so download throws ClassCastException unless this is an Activity.
     */
    private Context mContext;
    /**
     * Held by reference. Positions given to the listener, and the index used by copytxt, both
     * point into this list.
     */
    private List<QuotesPojo> quotesList;
    private OnRecyclerViewItemClick onRecyclerViewItemClick;

    public QuotesRecyclerViewAdapter(Context mContext, List<QuotesPojo> quotesList, OnRecyclerViewItemClick onRecyclerViewItemClick) {
        this.quotesList = quotesList;
        this.mContext = mContext;
        this.onRecyclerViewItemClick = onRecyclerViewItemClick;
    }


    @Override
    public CommonViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent, without attaching, keeps the row root's own width and
        // height.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dynamic_quotes_recyclerview, parent, false);
        return new CommonViewHolders(view);
    }

    @Override
    public void onBindViewHolder(CommonViewHolders holder, int position) {
        // Quote length decides the text size below
        int quotesDataLength = quotesList.get(position).getQ_data().length();

        // Commas get a line break only in the displayed text; copytxt copies the unmodified
        // string.
        holder.txt_main_quote.setText(quotesList.get(position).getQ_data().replaceAll(",", ",\n"));

        // The URL is a base read from shared preferences under bg_img_url, falling back to a
        // built-in default, followed by the quote's image name. fit and centerCrop scale the image
        // to the ImageView's measured size, and the placeholder shows until loading ends.
        Picasso.get().load(SPHelper.getString(mContext, "bg_img_url", "https://cdn.example/assest/img/bg/") + quotesList.get(position).getQ_img()).placeholder(R.drawable.commonbg).fit().centerCrop().into(holder.img_main_image);

        // Longer quotes get smaller text, from 20 at 150 characters or fewer down to 8 over 400, so
        // a recycled holder never keeps its previous size. Length is measured before commas gain
        // line breaks.
        if (quotesDataLength <= 150) {
            holder.txt_main_quote.setTextSize(20);
        } else if (quotesDataLength <= 200) {
            holder.txt_main_quote.setTextSize(18);
        } else if (quotesDataLength <= 250) {
            // For example, a 230-character quote is longer than 150 and 200 but not 250, so it
            // lands here at size 16.
            holder.txt_main_quote.setTextSize(16);
        } else if (quotesDataLength <= 300) {
            holder.txt_main_quote.setTextSize(14);
        } else if (quotesDataLength <= 350) {
            holder.txt_main_quote.setTextSize(12);
        } else if (quotesDataLength <= 400) {
            holder.txt_main_quote.setTextSize(10);
        } else {
            holder.txt_main_quote.setTextSize(8);
        }
    }

    @Override
    public int getItemCount() {
        return quotesList.size();
    }

    /**
     * An inner, non-static class, so click handling can reach the adapter's list, context,
     * listener and helper methods.
     */
    class CommonViewHolders extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView txt_main_quote;
        ImageView img_main_image;
        RelativeLayout layout_main_save;
        LinearLayout linear_download, linear_copyt, linear_whatsapp, linear_share;

        public CommonViewHolders(View v) {
            super(v);

            txt_main_quote = v.findViewById(R.id.txt_main_quote);
            img_main_image = v.findViewById(R.id.img_main_image);
            layout_main_save = v.findViewById(R.id.layout_main_save);
            linear_download = v.findViewById(R.id.linear_download);
            linear_copyt = v.findViewById(R.id.linear_copyt);
            linear_whatsapp = v.findViewById(R.id.linear_whatsapp);
            linear_share = v.findViewById(R.id.linear_share);


            // All five views share this one listener, and onClick tells them apart by view id.
            layout_main_save.setOnClickListener(this);
            linear_download.setOnClickListener(this);
            linear_copyt.setOnClickListener(this);
            linear_whatsapp.setOnClickListener(this);
            linear_share.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.layout_main_save:
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while an update is
                    // pending, and that value is passed on unchanged.
                    onRecyclerViewItemClick.onItemClick(getAdapterPosition());
                    break;
                case R.id.linear_download:
                    // The bitmap is the row container as drawn right now, including the loaded
                    // image and the sized text, not a fresh render from the data.
                    onDownload(getBitmapFromView(layout_main_save));
                    break;
                case R.id.linear_copyt:
                    // Uses the layout position, while the item click uses the adapter position.
                    // The two differ only while adapter updates are pending.
                    copytxt(getLayoutPosition());
                    break;
                case R.id.linear_whatsapp:
                    onWhatsappShare(getBitmapFromView(layout_main_save));
                    break;
                case R.id.linear_share:
                    onClickShare(getBitmapFromView(layout_main_save));
                    break;
            }
        }
    }

    /**
     * Requests both storage permissions through Dexter on the calling thread. The save runs only
     * when the report says every permission is granted. If either permission is permanently
     * denied, a short message is shown instead.
     */
    private void onDownload(Bitmap bitmapFromView) {

        Dexter.withActivity((Activity) mContext).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {

                if (report.areAllPermissionsGranted()) {

                    try {
                        // The file name has one-second resolution. Two saves within the same
                        // second overwrite each other, for example ValvoVia_010124153000.png.
                        String timeStamp = new SimpleDateFormat("ddMMyyHHmmss").format(new Date());
                        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                        File file = new File(path, "ValvoVia_" + timeStamp + ".png");
                        // try-with-resources closes the stream even when compress throws, and the
                        // outer catch then shows the try-again message.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            bitmapFromView.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        }

                        // Scanning makes the new PNG visible to gallery apps right away. The null
                        // callback means no completion is reported.
                        MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()}, new String[]{"image/png"}, null);

                        Toast.makeText(mContext, mContext.getString(R.string.txt_download), Toast.LENGTH_SHORT).show();

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(mContext, mContext.getString(R.string.txt_plz_try_again), Toast.LENGTH_SHORT).show();
                    }
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    Toast.makeText(mContext, "Permission Denied", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Goes straight on to the system permission dialog without showing any rationale
                // first.
                permissionToken.continuePermissionRequest();
            }
        }).onSameThread().check();

    }

    /**
     * Sends the captured image and the share text through a chooser, limited to one fixed app
     * package. If nothing can handle the intent, the ActivityNotFoundException shows a
     * not-installed message; any other failure is only logged.
     */
    private void onWhatsappShare(Bitmap bitmapFromView) {

        try {

            Intent share = new Intent(Intent.ACTION_SEND);
            // NEW_TASK lets startActivity work even when mContext is not an Activity.
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Gives the receiving app read access to the URI placed in the stream extra.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setPackage("com.whatsapp");
            share.putExtra(Intent.EXTRA_STREAM, BaseActivity.getUriFromFile(mContext, getFile(bitmapFromView)));
            share.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.txt_share_app));
            share.setType("image/png");
            mContext.startActivity(Intent.createChooser(share, "Share image via"));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works like the targeted share but with no package restriction and no explicit read-URI
     * grant, and every failure is only logged.
     */
    private void onClickShare(Bitmap bitmapFromView) {

        try {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, BaseActivity.getUriFromFile(mContext, getFile(bitmapFromView)));
            share.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.txt_share_app));
            share.setType("image/png");
            mContext.startActivity(Intent.createChooser(share, "Share image via"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The view must already be laid out, because a zero width or height makes Bitmap.createBitmap
     * throw IllegalArgumentException.
     */
    private Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        //Bind a canvas to it
        Canvas canvas = new Canvas(returnedBitmap);
        //Get the view's background
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }
        // draw the view on the canvas
        view.draw(canvas);
        //return the bitmap
        return returnedBitmap;
    }

    /**
     * Writes the bitmap as a PNG into the app's external cache directory, using the same
     * second-resolution timestamp name as downloads, and returns that file. Any failure returns
     * null instead of throwing.
     */
    private File getFile(Bitmap bitmap) {

        File file = null;
        try {
            String timeStamp = new SimpleDateFormat("ddMMyyHHmmss").format(new Date());
            file = new File(mContext.getExternalCacheDir(), "ValvoVia_" + timeStamp + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            }
            // Passing false as the second argument makes the cached file readable by every user,
            // not only the owner.
            file.setReadable(true, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }


    private void copytxt(int adapterPosition) {

        // Copies the quote text to the clipboard.

        ClipData clip = ClipData.newPlainText("text", quotesList.get(adapterPosition).getQ_data());
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(mContext, "Text Copied Successfully.", Toast.LENGTH_SHORT).show();

    }
}
