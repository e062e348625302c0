/*
 * A plain stand-in for Google Play Services' GcmListenerService, written for this app: Play
 * Services is not available to this build. It has only the members the app calls.
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Hands a started intent's extras to onMessageReceived, as the device's push receiver does: the
 * "from" extra is the sender and is taken out, the rest is the message data.
 */
public abstract class GcmListenerService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras();
        String from = extras.getString("from");
        extras.remove("from");
        onMessageReceived(from, extras);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(String from, Bundle data) {
    }
}
