/*
 * Receives Firebase Cloud Messaging messages and only logs their arrival; nothing is shown or
 * stored.
 */
package com.valvovia.alarm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseService extends FirebaseMessagingService {


    private static final String TAG = "MyFirebaseService";
    private static int ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.i(TAG, "onMessageReceived: ");
    }
}
