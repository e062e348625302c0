/*
 * These tests drive the login, main, app-info and registration screens under Robolectric against
 * LabServer's seed data. Logins go through the proxy the base class sets, so server.admin(...)
 * shows what the app actually sent. SessionManager is read afresh after each step to check the
 * stored session.
 */
package com.zalmera;

import android.content.Intent;
import android.widget.EditText;

import com.zalmera.utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1, 2, 3, 16 and 17: start, log in, push registration, app info, log out. */
public class LoginAndSessionTest extends LabServerTestBase {

    /**
     * Fills both fields and taps login. The base class runs the background part at once, so idle()
     * is what delivers the login result to the activity.
     */
    private static void submit(LoginActivity login, String id, String password) {
        ((EditText) login.findViewById(R.id.etUsername)).setText(id);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        idle();
    }

    /**
     * Compares only the component class name; extras and flags of the intent are not checked.
     */
    private static void assertStarted(Class<?> type, Intent intent) {
        assertNotNull("no activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void startWithoutLoginOpensLoginScreen() throws Exception {
        // With no stored session, MainActivity finishes itself and asks for the login screen;
        // startNext builds that screen so its login button can be found.
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(main.isFinishing());
        assertNotNull(startNext(main).findViewById(R.id.btnLogin));
    }

    @Test
    public void eachAdminLogsInAndWrongPasswordStays() {
        // Each seeded admin is tried in turn; logoutUser and clearing the queued started-activity
        // intents at the end of a round keep one round's state from leaking into the next round or
        // into the wrong-password check below.
        for (String[] admin : new String[][]{{"superadmin", "super123"}, {"andheri", "andheri123"}}) {
            LoginActivity login = start(LoginActivity.class, new Intent());
            submit(login, admin[0], admin[1]);
            assertStarted(MainActivity.class, shadowOf(login).getNextStartedActivity());
            assertTrue(login.isFinishing());
            SessionManager session = new SessionManager(context());
            assertTrue(session.isLoggedIn());
            // The expected admin_type comes from the server's record for that username, so the
            // seed file decides the value rather than a literal.
            assertEquals(server.admin(admin[0]).get("admin_type").getAsString(),
                    session.getAdminModel().getAdmin_type());
            session.logoutUser();
            shadowOf(login).clearNextStartedActivities();
        }

        LoginActivity login = start(LoginActivity.class, new Intent());
        // LabServer answers "0" with this message for a wrong password; the app must show it as a
        // toast, start nothing and stay open.
        submit(login, "andheri", "wrong");
        assertEquals("Invalid Login ID or password.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertFalse(new SessionManager(context()).isLoggedIn());
    }

    @Test
    public void emptyFieldsAreRefusedWithoutAsking() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // A blank or whitespace-only Login ID is reported first, so both-empty gives the ID
        // message; the password is checked only once the ID is present.
        String[][] cases = {
                {"", "andheri123", "Please enter your Login ID."},
                {"", "", "Please enter your Login ID."},
                {"   ", "andheri123", "Please enter your Login ID."},
                {"andheri", "", "Please enter your password."},
                {"andheri", "  ", "Please enter your password."}};
        for (String[] c : cases) {
            // Counting toasts makes each case prove it showed a new one, instead of passing on the
            // previous case's identical text.
            int toasts = ShadowToast.shownToastCount();
            submit(login, c[0], c[1]);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals("[" + c[0] + "|" + c[1] + "]", c[2], ShadowToast.getTextOfLatestToast());
        }
        // This relies on the login screen showing a dialog whenever it sends a login, so no dialog
        // means no request went out.
        assertNull("a login was sent", ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(new SessionManager(context()).isLoggedIn());
    }

    @Test
    public void pushTokenIsStoredAndSentWithNextLogin() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        Intent service = shadowOf(login).getNextStartedService();
        assertNotNull("registration service not started", service);
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        // onHandleIntent is called directly, so the token is fetched and stored on this thread
        // before the login below.
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().get()
                .onHandleIntent(service);
        String token = new SessionManager(context()).getGcmToken();
        assertFalse(token.isEmpty());

        submit(login, "andheri", "andheri123");
        assertTrue(new SessionManager(context()).isLoggedIn());
        // adminLogin on the server stores admin_gcm_register_id when the request carries it, so
        // equality proves the stored token was sent with the login.
        assertEquals(token, server.admin("andheri").get("gcm_register_id").getAsString());
    }

    @Test
    public void appInfoShowsVersion() {
        AppInfoActivity info = start(AppInfoActivity.class, new Intent());
        assertEquals("Version : 1.0", text(info.getWindow().getDecorView(), R.id.txtVersion));
    }

    @Test
    public void logoutClearsSessionAndOpensLogin() throws Exception {
        // The session must exist before MainActivity starts, or it would finish and open the login
        // screen instead.
        loginAs("andheri", "andheri123");
        MainActivity main = start(MainActivity.class, new Intent());
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_logout));
        idle();
        SessionManager session = new SessionManager(context());
        assertFalse(session.isLoggedIn());
        // Logout must drop the stored admin model as well as the logged-in flag.
        assertNull(session.getAdminModel());
        assertStarted(LoginActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(main.isFinishing());
    }
}
