/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. With no Firebase
 * connection, a message is delivered by starting the service with an Intent whose
 * extras are the message data: it is wrapped in a RemoteMessage and passed to
 * onMessageReceived (which subclasses override), then the service stops itself.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
