package com.zalmera;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.zalmera.utils.SessionManager;

/**
 * Gets this device's push token off the main thread and stores it in the session, where apiLogin
 * reads it to send with the login request. LoginActivity starts it after checkPlayServices.
 */
public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    // Project number of the push sender (placeholder).
    private static final String SENDER_ID = "123456789012";

    public RegistrationIntentService() {
        super("RegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            String token = instanceID.getToken(SENDER_ID, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            Log.i(TAG, "GCM Registration Token: " + token);

            new SessionManager(this).storeGCMToken(token);
        } catch (Exception e) {
            // Nothing is stored, so any token kept from before stays as it was.
            Log.e(TAG, "Failed to get the GCM registration token", e);
        }
    }
}
