package com.valvovia.singleton;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.valvovia.R;
import com.valvovia.activity.MainActivity;
import com.valvovia.alarm.MyService;
import com.valvovia.interfac.OnVolleyCall;
import com.valvovia.utilities.CheckPermission;

import org.json.JSONObject;

import java.io.File;

/**
 * Base of the app's toolbar screens: the progress and error dialogs, the way home, the JSON POST
 * helper and the content URI that share intents hand to other apps.
 */
public class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showErrorDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The retry dialog of CheckPermission, whose button restarts the activity, with the error text.
     */
    public void showErrorDialogTryAgain(Context context) {
        TextView message = CheckPermission.showTryAgainDialog(context).findViewById(R.id.txt_dialog_message);
        message.setText(R.string.txt_plz_try_again);
    }

    /**
     * A content URI for a file in the external cache, served by the manifest's FileProvider.
     */
    public static Uri getUriFromFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The home item of the search screens' menu. CLEAR_TOP brings back an existing MainActivity
     * and removes the screens above it, and this activity also finishes itself.
     */
    protected void openHome() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    protected void commonVolleyCallPost(Context context, String url, JSONObject jsonObject, OnVolleyCall onVolleyCall) {
        MyService.commonVolleyCallPost(context, url, jsonObject, onVolleyCall);
    }
}
