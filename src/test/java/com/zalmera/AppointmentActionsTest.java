/*
 * Drives each action in an appointment row's overflow menu on the branch admin's dashboard through
 * Robolectric, then checks both the screens and the appointment the server holds afterwards. A
 * test reaches the dashboard through row(), which logs in and starts MainActivity once and keeps
 * it in main. selectFor1001 chains the Confirm item, ConfirmAppointmentActivity and the
 * phlebotomist picker, and keeps the confirm screen in confirm for later resumes. Taps go through
 * tap() so that work posted by a click runs before the next check. Failure paths break the gateway
 * partway through and check that a refused or failed step leaves the stored appointment unchanged.
 */
package com.zalmera;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalmera.webservice.ServiceHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 8-13: the row menu of the branch admin's dashboard and the screens it opens. */
public class AppointmentActionsTest extends LabServerTestBase {

    /**
     * Created on the first row lookup and reused for the rest of the test, so a test must look up
     * a row (menu does this) before it calls main.get().
     */
    private ActivityController<MainActivity> main;
    /**
     * Set only by selectFor1001; later steps resume it or tap it again to reach the phlebotomist
     * picker a second time.
     */
    private ActivityController<ConfirmAppointmentActivity> confirm;

    /** The dashboard row of an appointment, found by its booking id (the dashboard opens on first use). */
    private View row(String appointmentId) throws Exception {
        // Starting lazily means the login happens once per test, before the dashboard's first
        // load; later calls only search the list already shown.
        if (main == null) {
            loginAs("andheri", "andheri123");
            main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            idle();
        }
        // Booking ids are shown with a BK- prefix, so appointment 1001 is found by the text
        // BK-1001.
        return rowWith(main.get().findViewById(R.id.listView), R.id.textView_booking_id, "BK-" + appointmentId);
    }

    private static View rowWith(RecyclerView list, int id, String text) {
        // A fixed 1000 x 4000 px layout makes the RecyclerView bind enough rows for the wanted one
        // to be a child. A row past that height is not found and ends in the AssertionError below.
        list.measure(makeMeasureSpec(1000, EXACTLY), makeMeasureSpec(4000, EXACTLY));
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(text(list.getChildAt(i), id))) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Opens the overflow of the appointment's dashboard row and picks the item whose title
     * matches, by way of chooseMenuItem.
     */
    private void menu(String appointmentId, String title) throws Exception {
        chooseMenuItem(row(appointmentId).findViewById(R.id.relative_img_overflow), title);
    }

    /**
     * Finds a phlebotomist's row on the picker screen by the name shown in txtName.
     */
    private static View phlebo(Activity select, String name) {
        return rowWith(select.findViewById(R.id.recyclerView), R.id.txtName, name);
    }

    private static void tap(View view) {
        // Calling idle() after each click lets the work the click posted run before the test
        // checks its effect.
        view.performClick();
        idle();
    }

    /** Picks a date in the time screen's date picker (month zero-based, as DatePicker takes it). */
    private static void pickDate(AppCompatActivity time, int year, int month, int day) {
        // Tapping rlDate shows the picker as a fragment tagged "Date Picker", which is how its
        // dialog is reached here.
        tap(time.findViewById(R.id.rlDate));
        DialogFragment picker = (DialogFragment) time.getSupportFragmentManager().findFragmentByTag("Date Picker");
        DatePickerDialog dialog = (DatePickerDialog) picker.getDialog();
        // updateDate only moves the picker. The date reaches the screen's listener only when the
        // positive button is pressed.
        dialog.updateDate(year, month, day);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Row 1001 "Confirm" → ConfirmAppointmentActivity → rlPheblo → SelectPhlebotomistActivity. */
    private Activity selectFor1001() throws Exception {
        // Confirm starts ConfirmAppointmentActivity. The screen is built from the dashboard's
        // started intent so that a controller is kept for the pause and resume steps later.
        menu("1001", "Confirm");
        confirm = Robolectric.buildActivity(
                ConfirmAppointmentActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        // rlPheblo opens the phlebotomist picker, and startNext returns that newly started screen.
        tap(confirm.get().findViewById(R.id.rlPheblo));
        return startNext(confirm.get());
    }

    @Test
    public void confirmPendingAppointment() throws Exception {
        Activity select = selectFor1001();
        RecyclerView phlebos = select.findViewById(R.id.recyclerView);
        assertEquals(3, phlebos.getAdapter().getItemCount());
        // txtStatus is shown for a phlebotomist who is busy at the appointment's booked date and
        // time and hidden for a free one. Ravi is the busy one, as the refusal in
        // approveScreensRefuseMissingOrOccupiedChoices confirms.
        assertEquals(View.VISIBLE, phlebo(select, "Ravi Patil").findViewById(R.id.txtStatus).getVisibility());
        assertEquals(View.GONE, phlebo(select, "Sunita Kale").findViewById(R.id.txtStatus).getVisibility());

        tap(phlebo(select, "Sunita Kale").findViewById(R.id.rlMainLayout));
        tap(select.findViewById(R.id.btnApprove));

        // Approving a free phlebotomist stores status 1 and id 102, while date and time keep the
        // values the data gives appointment 1001.
        JsonObject kept = server.appointment("1001");
        assertEquals("1", kept.get("appointment_status").getAsString());
        assertEquals("102", kept.get("phlebotomy_id").getAsString());
        assertEquals("2026-12-10", kept.get("date").getAsString());
        assertEquals("10:00 AM", kept.get("time").getAsString());
        assertEquals("Appointment approved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
        // The pause and resume are needed because the confirm screen checks the approval on
        // resume, not at the moment the picker approves.
        confirm.pause().resume();
        assertTrue(confirm.get().isFinishing());

        // Resuming the dashboard makes it reload, after which row 1001 reads CONFIRM.
        main.pause().resume();
        idle();
        assertEquals("CONFIRM", text(row("1001"), R.id.lbStatus1));
    }

    @Test
    public void chooseAnotherDateAndTime() throws Exception {
        Activity select = selectFor1001();
        tap(phlebo(select, "Ravi Patil").findViewById(R.id.rlMainLayout));
        // After selecting Ravi, who is busy at the booked slot, his txtSelectTime opens the time
        // screen for a new date and time.
        tap(phlebo(select, "Ravi Patil").findViewById(R.id.txtSelectTime));
        AppCompatActivity time = (AppCompatActivity) startNext(select);

        ViewGroup slots = time.findViewById(R.id.linearTime);
        // Six slots are drawn into linearTime. The booked 10:00 AM slot has no click listener and
        // uses the light_text colour; every other slot is clickable and uses another colour.
        assertEquals(6, slots.getChildCount());
        for (int i = 0; i < slots.getChildCount(); i++) {
            TextView slot = (TextView) slots.getChildAt(i);
            boolean booked = slot.getText().toString().equals("10:00 AM");
            assertEquals(slot.getText().toString(), !booked, slot.hasOnClickListeners());
            assertEquals(booked, slot.getCurrentTextColor() == time.getResources().getColor(R.color.light_text));
        }

        // A slot chosen before the date changes is not sent for the new date.
        tap(slots.findViewWithTag("11:00 AM"));
        // Month 11 is December because the picker is zero-based, giving 2026-12-20. Changing the
        // date clears the slot tapped before, so Approve is refused with the time prompt.
        pickDate(time, 2026, 11, 20);
        tap(time.findViewById(R.id.btnApprove));
        assertEquals("Please select time.", ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());

        // On the new date 10:00 AM is clickable again, because the busy mark belonged only to
        // Ravi's booking on the old day.
        View nine = slots.findViewWithTag("09:00 AM");
        assertTrue(slots.findViewWithTag("10:00 AM").hasOnClickListeners());
        tap(nine);
        tap(time.findViewById(R.id.btnApprove));

        // The server now holds the picked date in yyyy-MM-dd form, the slot text exactly as shown,
        // and Ravi's id 101.
        JsonObject kept = server.appointment("1001");
        assertEquals("1", kept.get("appointment_status").getAsString());
        assertEquals("101", kept.get("phlebotomy_id").getAsString());
        assertEquals("2026-12-20", kept.get("date").getAsString());
        assertEquals("09:00 AM", kept.get("time").getAsString());
        assertTrue(time.isFinishing());
    }

    @Test
    public void editConfirmedAppointment() throws Exception {
        // Edit on a confirmed row skips the confirm screen and opens the phlebotomist picker
        // straight from the dashboard.
        menu("1002", "Edit");
        Activity select = startNext(main.get());
        tap(phlebo(select, "Imran Shaikh").findViewById(R.id.rlMainLayout));
        tap(select.findViewById(R.id.btnApprove));

        // Reassigning to Imran stores id 103 and leaves the status at 1.
        JsonObject kept = server.appointment("1002");
        assertEquals("103", kept.get("phlebotomy_id").getAsString());
        assertEquals("1", kept.get("appointment_status").getAsString());
        assertTrue(select.isFinishing());
    }

    @Test
    public void cancelPendingAppointmentWithOtherReason() throws Exception {
        menu("1004", "Cancel");
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        Spinner reasons = dialog.findViewById(R.id.spReason);
        // The reason spinner holds four entries with Other last. Only choosing Other makes etOther
        // visible.
        assertEquals(4, reasons.getAdapter().getCount());
        assertEquals("Other", reasons.getAdapter().getItem(3));
        reasons.setSelection(3);
        idle();
        TextView other = dialog.findViewById(R.id.etOther);
        assertEquals(View.VISIBLE, other.getVisibility());
        other.setText("Patient moved to Pune");
        tap(dialog.findViewById(R.id.btn_yes));

        JsonObject kept = server.appointment("1004");
        // Cancelling stores status 2, shown as CANCELLED, along with the chosen reason and the
        // text typed into etOther.
        assertEquals("2", kept.get("appointment_status").getAsString());
        assertEquals("Other", kept.get("cancel_reason").getAsString());
        assertEquals("Patient moved to Pune", kept.get("cancel_other").getAsString());
        assertFalse(dialog.isShowing());
        // Looking the row up again after the dialog closes finds the dashboard already showing the
        // new status.
        assertEquals("CANCELLED", text(row("1004"), R.id.lbStatus1));
    }

    @Test
    public void resendAddress() throws Exception {
        menu("1002", "Resend Address");
        Dialog dialog = ShadowDialog.getLatestDialog();
        String address = server.appointment("1002").get("address").getAsString();
        // The dialog previews the stored address. Confirming sends it back together with the
        // current phlebotomist, date and time, which must come back unchanged.
        assertEquals(address, ((TextView) dialog.findViewById(R.id.textView_re_address)).getText().toString());
        tap(dialog.findViewById(R.id.btn_yes_re_add));

        JsonObject kept = server.appointment("1002");
        assertEquals(address, kept.get("resent_address").getAsString());
        assertEquals("101", kept.get("phlebotomy_id").getAsString());
        assertEquals("2026-12-10", kept.get("date").getAsString());
        assertEquals("10:00 AM", kept.get("time").getAsString());
        assertFalse(dialog.isShowing());
        assertEquals("Your address is send", ShadowToast.getTextOfLatestToast());

        // On a device the call runs on a background thread, where it must not toast.
        Throwable[] thrown = new Throwable[1];
        // The call runs on a plain thread with no Looper. Any Throwable it raises is handed back
        // through the array, because a lambda cannot assign a local variable, and is checked after
        // join.
        Thread worker = new Thread(() -> {
            try {
                assertFalse(new ServiceHandler().apiResend_Address(
                        context(), "7 Hill Road", "101", "1002", "2026-12-10", "10:00 AM").isError());
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        worker.join();
        // String.valueOf turns the caught Throwable into the failure message; the value stays null
        // when the call passed.
        assertNull(String.valueOf(thrown[0]), thrown[0]);
        assertEquals("7 Hill Road", server.appointment("1002").get("resent_address").getAsString());

        // A failed resend is reported, from the dashboard and from a phlebotomist's list alike.
        Activity byPhlebo = start(Phlebotomy_confirm_Appoint_Activity.class,
                new Intent(context(), Phlebotomy_confirm_Appoint_Activity.class)
                        .putExtra("Filter_Phlebotomy", "Ravi Patil").putExtra("Filter_Phlebotomy_Id", "101"));
        // From here on the gateway fails, so each resend below must end in the try-again toast.
        breakGateway();
        for (View row : new View[]{row("1002"),
                rowWith(byPhlebo.findViewById(R.id.recyclerView), R.id.textView_booking_id, "BK-1002")}) {
            chooseMenuItem(row.findViewById(R.id.relative_img_overflow), "Resend Address");
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_re_add));
            // The expected text is read from resources, so the check follows the string's current
            // wording.
            assertEquals(context().getString(R.string.alert_try_again), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void callPatient() throws Exception {
        menu("1002", "Call");
        Intent dial = shadowOf(main.get()).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, taken from the tel: URI. It
        // does not place the call itself.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9821000002", dial.getDataString());
    }

    @Test
    public void approveScreensRefuseMissingOrOccupiedChoices() throws Exception {
        // Three refusals are checked in order: no phlebotomist chosen, a phlebotomist busy at the
        // booked time, and no slot chosen on the time screen. None of them may close its screen.
        Activity select = selectFor1001();
        // The stored appointment is captured first, so the final check can show that no refused or
        // failed step changed it.
        JsonObject before = server.appointment("1001");

        tap(select.findViewById(R.id.btnApprove));
        assertEquals("Please select Phlebotomy.", ShadowToast.getTextOfLatestToast());

        tap(phlebo(select, "Ravi Patil").findViewById(R.id.rlMainLayout));
        tap(select.findViewById(R.id.btnApprove));
        assertEquals("Please select other time or other phlebotomy.", ShadowToast.getTextOfLatestToast());
        assertFalse(select.isFinishing());

        tap(phlebo(select, "Ravi Patil").findViewById(R.id.txtSelectTime));
        AppCompatActivity time = (AppCompatActivity) startNext(select);
        tap(time.findViewById(R.id.btnApprove));
        assertEquals("Please select time.", ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());

        // A call whose answer cannot be had is reported and stops the progress.
        breakGateway();
        // With the gateway broken, approving a chosen slot fails with the try-again toast and the
        // time screen stays open.
        String tryAgain = time.getString(R.string.alert_try_again);
        tap(((ViewGroup) time.findViewById(R.id.linearTime)).findViewWithTag("09:00 AM"));
        tap(time.findViewById(R.id.btnApprove));
        assertEquals(tryAgain, ShadowToast.getTextOfLatestToast());
        assertFalse(time.isFinishing());
        // Picking a date reloads the slots, and reopening the picker from the confirm screen
        // reloads the phlebotomists. Both loads fail here.
        pickDate(time, 2026, 11, 20);
        tap(confirm.get().findViewById(R.id.rlPheblo));
        // Each failed load must hide the progress bar and show the try-again text in txtStatus in
        // place of the list.
        for (Activity screen : new Activity[]{time, startNext(confirm.get())}) {
            assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
            TextView status = screen.findViewById(R.id.txtStatus);
            assertEquals(View.VISIBLE, status.getVisibility());
            assertEquals(tryAgain, status.getText().toString());
        }
        // JsonObject equality compares every member, so any field changed by a refused or failed
        // step fails this check.
        assertEquals(before, server.appointment("1001"));
    }
}
