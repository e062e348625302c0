package com.zalmera;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.zalmera.fragment.DashboardFragment;
import com.zalmera.modal.NOTIFICATION_MODEL;

import java.util.Calendar;

/**
 * Receives appointment push messages and saves each one in the notification database, which
 * NotificationActivity lists. No status-bar notification is shown.
 */
public class PushListenerService extends GcmListenerService {

    private static final String TAG = "PushListenerService";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        Log.d(TAG, "Push message from " + from);

        NOTIFICATION_MODEL model = new NOTIFICATION_MODEL();
        model.setAppointment_ID(data.getString("appointment_id"));
        model.setAppointment_Status(data.getString("appointment_status"));
        model.setType_Notification(data.getString("notification_type"));
        model.setMessage(data.getString("message"));
        // The time the message arrived, e.g. "5 Mar 2024 04:30 PM".
        model.setTime(DashboardFragment.ChangeDateFormat(String.valueOf(Calendar.getInstance().getTime())));

        new DATABASE_HELPER_NOTIFICATION(this).Add_Notification(model);
    }
}
