/*
 * Checks the dashboard and the all, pending, phlebotomist and feedback lists as a branch admin and
 * as the super administrator see them. Robolectric starts MainActivity, and the tests switch lists
 * through its options menu. The helpers at the bottom lay each RecyclerView out at a fixed large
 * size so every row becomes a child, then read row texts, pick entries in filter dialogs and read
 * popup menu titles. Server failures come from breakGateway, after which each screen must replace
 * its list with the try-again text and hide its progress bar. One test counts adapter refreshes
 * over simulated time to check the 10 s refresh.
 */
package com.zalmera;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmera.webservice.ServiceHandler;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-7 and 14: the dashboard, the all / pending / phlebotomist lists, their row menus and feedback. */
public class AppointmentListsTest extends LabServerTestBase {

    @Test
    public void dashboardShowsTheBranchForABranchAdminAndEveryBranchForTheSuperAdministrator() throws Exception {
        loginAs("andheri", "andheri123");
        MainActivity main = start(MainActivity.class, new Intent());
        // The branch admin's counts, 1 confirmed and 2 pending, match the four rows below: two
        // PENDING and one CONFIRM, with the CANCELLED row counted in neither.
        assertEquals("1", text(main.findViewById(android.R.id.content), R.id.txtConfirm));
        assertEquals("2", text(main.findViewById(android.R.id.content), R.id.txtUnConfirm));
        assertEquals(View.VISIBLE, main.findViewById(R.id.linear_branch_show).getVisibility());
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("BK-1001", "PENDING");
        expected.put("BK-1002", "CONFIRM");
        expected.put("BK-1003", "CANCELLED");
        expected.put("BK-1004", "PENDING");
        assertEquals(expected, statusByBooking(main.findViewById(R.id.listView)));

        // The super administrator's dashboard lists branches instead of appointments, each shown
        // as name confirmed/pending. For example, Andheri 1/2 agrees with the branch admin's
        // counts above.
        loginAs("superadmin", "super123");
        main = start(MainActivity.class, new Intent());
        assertEquals(View.GONE, main.findViewById(R.id.linear_branch_show).getVisibility());
        List<String> branches = new ArrayList<>();
        for (View row : rows(main.findViewById(R.id.listView))) {
            branches.add(text(row, R.id.textView_branch_nm) + " " + text(row, R.id.textView_confirm_digit)
                    + "/" + text(row, R.id.textView_pending_digit));
        }
        assertEquals(Arrays.asList("Andheri 1/2", "Bandra 1/1", "Thane 1/0"), branches);
    }

    @Test
    public void allAppointmentsFilterByBranchAndOpenAPhlebotomist() throws Exception {
        loginAs("andheri", "andheri123");
        MainActivity main = start(MainActivity.class, new Intent());
        // action_all fills listView_recycler. For a branch admin it holds every status of that
        // branch, in booking order.
        showMenu(main, R.id.action_all);
        assertEquals(Arrays.asList("BK-1001", "BK-1002", "BK-1003", "BK-1004"),
                new ArrayList<>(statusByBooking(main.findViewById(R.id.listView_recycler)).keySet()));

        loginAs("superadmin", "super123");
        main = start(MainActivity.class, new Intent());
        showMenu(main, R.id.action_all);
        // With no filter, the super administrator sees all eight appointments across the branches.
        assertEquals(8, statusByBooking(main.findViewById(R.id.listView_recycler)).size());

        // txtBranch opens the branch filter dialog. Choosing Bandra narrows the list to its two
        // bookings and shows Bandra in txtBranch.
        main.findViewById(R.id.txtBranch).performClick();
        chooseInLatestDialog("Bandra");
        assertEquals(Arrays.asList("BK-1005", "BK-1006"),
                new ArrayList<>(statusByBooking(main.findViewById(R.id.listView_recycler)).keySet()));
        assertEquals("Bandra", text(main.findViewById(android.R.id.content), R.id.txtBranch));
        // The full load and the branch filter leave a single refresh every 10 s, which stops when the screen is left.
        int[] refreshes = {0};
        ((RecyclerView) main.findViewById(R.id.listView_recycler)).getAdapter()
                .registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    // Only whole-list notifications such as notifyDataSetChanged reach onChanged;
                    // range notifications go to other callbacks and are not counted.
                    @Override
                    public void onChanged() {
                        refreshes[0]++;
                    }
                });
        // idleFor advances the main looper's clock by 10 s. A single pending refresh gives a count
        // of 1, while two timers left running would give 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, refreshes[0]);

        // Clearing the queue makes getNextStartedActivity return the screen started by the
        // phlebotomist filter and not an earlier one.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.imageView_filter).performClick();
        // Choosing a phlebotomist does not filter this list. It starts
        // Phlebotomy_confirm_Appoint_Activity with their name and id as extras.
        chooseInLatestDialog("Meena Joshi");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("no phlebotomist screen was started", next);
        assertEquals(Phlebotomy_confirm_Appoint_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("Meena Joshi", next.getStringExtra("Filter_Phlebotomy"));
        assertEquals("201", next.getStringExtra("Filter_Phlebotomy_Id"));

        // Leaving for the pending list must stop the refresh, so another 10 s leaves the count at
        // 1.
        showMenu(main, R.id.action_pending);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void pendingListShowsOnlyTheBranchsPendingAppointments() throws Exception {
        loginAs("andheri", "andheri123");
        MainActivity main = start(MainActivity.class, new Intent());
        // Only the branch's two PENDING bookings, 1001 and 1004, appear; 1002 (CONFIRM) and 1003
        // (CANCELLED) are left out.
        showMenu(main, R.id.action_pending);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("BK-1001", "PENDING");
        expected.put("BK-1004", "PENDING");
        assertEquals(expected, statusByBooking(main.findViewById(R.id.listView_recycler)));

        // Nothing pending in any branch: the super administrator is told so, whatever the branch list says.
        for (String id : Arrays.asList("1001", "1004", "1006")) {
            // These three ids are Andheri's 2 and Bandra's 1 pending bookings from the branch
            // counts. Cancelling them through ServiceHandler leaves nothing pending anywhere, and
            // each call must succeed first.
            assertFalse(new ServiceHandler().apiCancelReasons(context(), id, "Duplicate booking", "").isError());
        }
        loginAs("superadmin", "super123");
        main = start(MainActivity.class, new Intent());
        showMenu(main, R.id.action_pending);
        assertStatusShown(main, "No Pending appointment found.");
    }

    @Test
    public void branchAdminScreensSayTryAgainWhenTheAnswerCannotBeRead() throws Exception {
        loginAs("andheri", "andheri123");
        // Breaking the gateway before the first start makes even the dashboard's initial load
        // fail. Each list opened afterwards must show the same try-again text.
        breakGateway();
        String tryAgain = context().getString(R.string.alert_try_again);
        MainActivity main = start(MainActivity.class, new Intent());
        assertStatusShown(main, tryAgain);
        showMenu(main, R.id.action_all);
        assertStatusShown(main, tryAgain);
        showMenu(main, R.id.action_pending);
        assertStatusShown(main, tryAgain);
    }

    @Test
    public void superAdministratorScreensSayTryAgainWhenTheAnswerCannotBeRead() throws Exception {
        // Both filter screens load their branch list while the server still answers.
        loginAs("superadmin", "super123");
        // One screen is kept per filter list, so each can later query a branch after the gateway
        // is broken.
        MainActivity all = start(MainActivity.class, new Intent());
        showMenu(all, R.id.action_all);
        MainActivity pending = start(MainActivity.class, new Intent());
        showMenu(pending, R.id.action_pending);
        breakGateway();
        String tryAgain = context().getString(R.string.alert_try_again);

        // A branch choice made after the break queries again and must fail visibly on both lists.
        // Feedback, opened after the break, fails the same way.
        all.findViewById(R.id.txtBranch).performClick();
        chooseInLatestDialog("Bandra");
        assertStatusShown(all, tryAgain);
        pending.findViewById(R.id.txtBranch).performClick();
        chooseInLatestDialog("Bandra");
        assertStatusShown(pending, tryAgain);
        showMenu(pending, R.id.action_feedback);
        assertStatusShown(pending, tryAgain);
    }

    @Test
    public void phlebotomistScreenListsTheirAppointmentsWithTheConfirmedRowMenu() throws Exception {
        loginAs("andheri", "andheri123");
        Intent intent = new Intent(context(), Phlebotomy_confirm_Appoint_Activity.class)
                .putExtra("Filter_Phlebotomy", "Ravi Patil").putExtra("Filter_Phlebotomy_Id", "101");
        Phlebotomy_confirm_Appoint_Activity screen = start(Phlebotomy_confirm_Appoint_Activity.class, intent);
        // The name from the extra becomes the toolbar title, and only Ravi's confirmed booking
        // 1002 is listed.
        assertEquals("Ravi Patil", ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        Map<String, String> expected = new LinkedHashMap<>();
        expected.put("BK-1002", "CONFIRM");
        assertEquals(expected, statusByBooking(list));
        // A confirmed row offers the same three actions here as on the dashboard.
        assertEquals(Arrays.asList("Edit", "Resend Address", "Call"),
                menuTitles(rows(list).get(0).findViewById(R.id.relative_img_overflow)));
    }

    @Test
    public void rowMenuFollowsTheAppointmentStatus() throws Exception {
        loginAs("andheri", "andheri123");
        MainActivity main = start(MainActivity.class, new Intent());
        Map<String, View> byBooking = new LinkedHashMap<>();
        for (View row : rows(main.findViewById(R.id.listView))) {
            byBooking.put(text(row, R.id.textView_booking_id), row.findViewById(R.id.relative_img_overflow));
        }
        // Menu items follow the status. Pending offers Cancel then Confirm, confirmed offers Edit,
        // Resend Address and Call, and a cancelled row hides its overflow entirely.
        assertEquals(Arrays.asList("Cancel", "Confirm"), menuTitles(byBooking.get("BK-1001")));
        assertEquals(Arrays.asList("Edit", "Resend Address", "Call"), menuTitles(byBooking.get("BK-1002")));
        assertEquals(View.GONE, byBooking.get("BK-1003").getVisibility());
    }

    @Test
    public void feedbackListShowsEachEntryAndFoldsItsDescription() throws Exception {
        loginAs("superadmin", "super123");
        MainActivity main = start(MainActivity.class, new Intent());
        showMenu(main, R.id.action_feedback);
        // Rows are read in list order, each giving the patient name and the feedback type.
        List<View> rows = rows(main.findViewById(R.id.listView_recycler));
        List<String> entries = new ArrayList<>();
        for (View row : rows) {
            entries.add(text(row, R.id.textView_patient_nm_feedback) + ": " + text(row, R.id.textView_label_feedback_type));
        }
        assertEquals(Arrays.asList("Priya Sharma: Appreciation", "Rahul Verma: Concern",
                "Farah Khan: Suggestion", "Manoj Pawar: Query"), entries);

        TextView description = rows.get(0).findViewById(R.id.textView_description_feedback);
        assertEquals("The phlebotomist was punctual and gentle.", description.getText().toString());
        // The first tap folds the description to 2 lines and a second tap unfolds it to
        // Integer.MAX_VALUE, which is TextView's value for no line limit.
        rows.get(0).findViewById(R.id.linear_description_feedback).performClick();
        assertEquals(2, description.getMaxLines());
        rows.get(0).findViewById(R.id.linear_description_feedback).performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());

        // Each row folds on its own first tap, whatever was tapped before.
        rows.get(0).findViewById(R.id.linear_description_feedback).performClick();
        // Row 0's third tap leaves it folded, yet row 1's first tap must still fold row 1, so the
        // fold state is kept per row.
        rows.get(1).findViewById(R.id.linear_description_feedback).performClick();
        assertEquals(2, ((TextView) rows.get(1).findViewById(R.id.textView_description_feedback)).getMaxLines());
    }

    // ---- helpers ----

    private static void showMenu(MainActivity main, int itemId) {
        // clickMenuItem runs the activity's options-item handling for itemId, and idle() then lets
        // the loading it starts finish.
        shadowOf(main).clickMenuItem(itemId);
        idle();
    }

    /** The screen shows {@code message} where its list was, with the progress bar gone. */
    private static void assertStatusShown(Activity screen, String message) {
        View root = screen.findViewById(android.R.id.content);
        assertEquals(View.GONE, root.findViewById(R.id.progressBar).getVisibility());
        // The list area must be replaced by txtStatus, not merely have the message added while the
        // progress bar keeps spinning.
        assertEquals(View.VISIBLE, root.findViewById(R.id.txtStatus).getVisibility());
        assertEquals(message, text(root, R.id.txtStatus));
    }

    /** Lays the list out tall enough for every row and returns the row views. */
    private static List<View> rows(RecyclerView list) {
        // A hidden list means the screen showed a status instead. Failing here gives a clearer
        // message than an empty row list would.
        assertEquals("list hidden", View.VISIBLE, list.getVisibility());
        // The 40000 px height is there so every row binds. RecyclerView only creates views for
        // rows inside its laid-out bounds.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 40000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The shown booking id of each appointment row, with its status label, in list order. */
    private static Map<String, String> statusByBooking(RecyclerView list) {
        // LinkedHashMap keeps row order for tests that compare the key list, although equality of
        // two maps ignores order. A repeated booking id would collapse into one entry.
        Map<String, String> out = new LinkedHashMap<>();
        for (View row : rows(list)) {
            out.put(text(row, R.id.textView_booking_id), text(row, R.id.lbStatus1));
        }
        return out;
    }

    /** Picks {@code choice} in the spinner of the latest filter dialog, then taps OK. */
    private static void chooseInLatestDialog(String choice) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("filter dialog not shown", dialog != null && dialog.isShowing());
        Spinner spinner = dialog.findViewById(R.id.spReason);
        int index = -1;
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (choice.equals(spinner.getAdapter().getItem(i).toString())) {
                index = i;
            }
        }
        // index stays -1 when the choice is missing. Requiring index > 0 also rejects position 0,
        // so the choice must come after the spinner's first entry; with duplicates, the last match
        // wins.
        assertTrue("no choice " + choice, index > 0);
        spinner.setSelection(index);
        idle();
        // OK is btn_yes, the same id the cancel dialog uses.
        dialog.findViewById(R.id.btn_yes).performClick();
        idle();
    }

    /** Opens a row's overflow and returns the titles its popup menu offers. */
    private static List<String> menuTitles(View overflow) {
        assertEquals(View.VISIBLE, overflow.getVisibility());
        overflow.performClick();
        idle();
        // The popup menu is found as the application's latest PopupWindow, and its items are read
        // from the ListView inside its content view.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("no popup menu", popup != null && popup.isShowing());
        ListView items = findListView(popup.getContentView());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            titles.add(items.getAdapter().getItem(i).toString());
        }
        // Dismissing the popup leaves none open for the next overflow that is checked.
        popup.dismiss();
        idle();
        return titles;
    }

    /**
     * Depth-first search that returns the first ListView found, or null when the tree has none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findListView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
