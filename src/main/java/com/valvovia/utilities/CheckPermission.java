/*
 * Checks for an active network connection and, when there is none, shows a retry dialog whose
 * button relaunches the current activity. isDeviceOnline asks checkInternet first and builds the
 * dialog only on a false result, so the caller gets a boolean at once while the user decides.
 */
package com.valvovia.utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.valvovia.R;

public class CheckPermission {


    /**
     * Returns false right after showing the dialog, so the caller must stop its own network work;
     * a retry restarts the whole activity instead of coming back here.
     */
    public static boolean isDeviceOnline(final Context context) {
        if (checkInternet(context)) {
            return true;
        } else {
            showTryAgainDialog(context);
            return false;
        }
    }

    /**
     * Shows the retry dialog and returns it at once, without waiting for the user.
     */
    public static Dialog showTryAgainDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.show();

        Button button = dialog.findViewById(R.id.button_try_again);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Restart the current activity to retry
                Intent i = new Intent(context, context.getClass());
                // The cast on the next line needs the context to be an Activity; a new instance of
                // the same class starts before the current one finishes.
                context.startActivity(i);
                ((Activity)context).finish();
            }
        });

        // Cancelling only closes the dialog; nothing is retried.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        return dialog;
    }

    private static boolean checkInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connectionInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that check comes
        // first; a network that exists but is not connected also counts as offline.
        return connectionInfo != null && connectionInfo.isConnected();
    }

}
