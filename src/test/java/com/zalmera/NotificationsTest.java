/*
 * Push intents are fed to PushListenerService, and the stored messages are then read back through
 * DATABASE_HELPER_NOTIFICATION and the notification list screen. A second test writes straight
 * into DATABASE_HELPER's tables to show the expected tables and columns exist.
 */
package com.zalmera;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;

import com.zalmera.fragment.DashboardFragment;
import com.zalmera.modal.AdminModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationsTest extends LabServerTestBase {

    private static String now() {
        // Uses the same formatting the stored notification time is compared against, so the
        // strings match exactly.
        return DashboardFragment.ChangeDateFormat(String.valueOf(Calendar.getInstance().getTime()));
    }

    /**
     * Delivers a push message to the listener service as the device's push receiver does and
     * returns the times it may be stamped with: the minute before and after delivery.
     */
    private static List<String> deliver(String appointmentId, String type, String message) {
        // Reading the time before and after delivery covers a minute boundary crossed during
        // delivery; a delivery spanning more than a minute would fail the check.
        String before = now();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("from", "123456789012")
                .putExtra("appointment_id", appointmentId)
                .putExtra("appointment_status", "1")
                .putExtra("notification_type", type)
                .putExtra("message", message);
        // startCommand(0, 1) passes no flags and start id 1, which runs the service's handling of
        // the push intent once.
        Robolectric.buildService(PushListenerService.class, push).create().startCommand(0, 1);
        return Arrays.asList(before, now());
    }

    @Test
    public void pushMessagesAreStoredAndListed() throws Exception {
        NotificationActivity empty = start(NotificationActivity.class, new Intent());
        // The status text shows while nothing is stored, and the table is checked empty before any
        // delivery.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.txtStatus).getVisibility());
        DATABASE_HELPER_NOTIFICATION store = new DATABASE_HELPER_NOTIFICATION(context());
        assertTrue(store.is_Table_Empty());

        List<String> newTimes = deliver("1001", "New Appointment", "Priya Sharma booked a home visit.");
        List<String> confirmedTimes = deliver("1002", "Appointment Confirmed", "Rahul Verma's visit is confirmed.");
        assertFalse(store.is_Table_Empty());

        // Login is needed only so MainActivity stays open and its notifications menu item can be
        // used.
        loginAs("andheri", "andheri123");
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_notifications));
        ListView list = startNext(main).findViewById(R.id.listView_notification);
        assertEquals(2, list.getAdapter().getCount());
        // The given SQL orders by the stored minute text, so two messages of one run have no fixed order.
        Map<String, View> byType = new HashMap<>();
        // Rows are keyed by their type text because the two messages' order is not fixed.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            byType.put(text(row, R.id.textView_notification_type), row);
        }
        View added = byType.get("New Appointment");
        assertEquals("Priya Sharma booked a home visit.", text(added, R.id.textView_message));
        assertTrue(newTimes.contains(text(added, R.id.textView_time1)));
        View confirmed = byType.get("Appointment Confirmed");
        assertEquals("Rahul Verma's visit is confirmed.", text(confirmed, R.id.textView_message));
        assertTrue(confirmedTimes.contains(text(confirmed, R.id.textView_time1)));
    }

    @Test
    public void adminDatabaseCreatesItsTablesAndStoresAnAdmin() {
        AdminModel admin = new AdminModel();
        admin.setAdmin_name("Andheri Branch Admin");
        admin.setAdmin_type("administrator");
        DATABASE_HELPER helper = new DATABASE_HELPER(context());
        // Add_Admin_Detail must create the ADMIN_LOGIN table on first use; the raw query names the
        // columns, so a missing one fails here.
        helper.Add_Admin_Detail(admin);

        SQLiteDatabase db = helper.getWritableDatabase();
        try (Cursor stored = db.rawQuery("SELECT Admin_Name, Admin_Type FROM ADMIN_LOGIN", null)) {
            assertTrue(stored.moveToFirst());
            assertEquals("Andheri Branch Admin", stored.getString(0));
            assertEquals("administrator", stored.getString(1));
        }
        ContentValues visit = new ContentValues();
        visit.put("Appointment_Id", "1001");
        visit.put("Appointment_Status", 1);
        visit.put("Appointment_Date", "2026-12-10");
        visit.put("Appointment_Time", "10:00 AM");
        // insertOrThrow throws if the table or a named column is missing, so reaching db.close()
        // shows APPOINTMENT and PATIENT_DETAIL have these columns; nothing is read back.
        db.insertOrThrow("APPOINTMENT", null, visit);
        ContentValues patient = new ContentValues();
        patient.put("Appointment_Id", 1001);
        patient.put("Patient_Address_Id", 7);
        db.insertOrThrow("PATIENT_DETAIL", null, patient);
        db.close();
    }
}
