package com.zalmera;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zalmera.fragment.DashboardFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends LabServerTestBase {

    /** Delivers a push message to the listener service as the device's push receiver does. */
    private static String deliver(String appointmentId, String type, String message) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "123456789012")
                .putExtra("appointment_id", appointmentId)
                .putExtra("appointment_status", "1")
                .putExtra("notification_type", type)
                .putExtra("message", message);
        Robolectric.buildService(PushListenerService.class, push).create().startCommand(0, 1);
        return DashboardFragment.ChangeDateFormat(String.valueOf(Calendar.getInstance().getTime()));
    }

    @Test
    public void pushMessagesAreListedNewestFirst() throws Exception {
        NotificationActivity empty = start(NotificationActivity.class, new Intent());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtStatus).getVisibility());

        deliver("1001", "New Appointment", "Priya Sharma booked a home visit.");
        // Stored times have minute precision: the next message comes in a later minute.
        Thread.sleep(61000 - new Date().getTime() % 60000);
        String time = deliver("1002", "Appointment Confirmed", "Rahul Verma's visit is confirmed.");

        loginAs("andheri", "andheri123");
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_notifications));
        ListView list = startNext(main).findViewById(R.id.listView_notification);
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Appointment Confirmed", text(newest, R.id.textView_notification_type));
        assertEquals("Rahul Verma's visit is confirmed.", text(newest, R.id.textView_message));
        assertEquals(time, text(newest, R.id.textView_time1));
        assertEquals("New Appointment", text(list.getAdapter().getView(1, null, list), R.id.textView_notification_type));
    }
}
