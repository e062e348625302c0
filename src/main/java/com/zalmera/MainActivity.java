package com.zalmera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.zalmera.fragment.AllFragment;
import com.zalmera.fragment.DashboardFragment;
import com.zalmera.fragment.FeedbackList_Fragment;
import com.zalmera.fragment.PendingFragment;
import com.zalmera.utils.Constant;
import com.zalmera.utils.SessionManager;

/**
 * Launcher screen. Sends a logged-out user to LoginActivity; otherwise hosts the dashboard, all,
 * pending and feedback fragments in R.id.container and switches between them from the options
 * menu.
 */
public class MainActivity extends BaseActivity {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Not logged in (fresh install or after logout): go to login and leave this screen, so
        // Back from login does not come here.
        if (!new SessionManager(MainActivity.this).isLoggedIn()) {
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The dashboard is always the first screen shown.
        showFragment(new DashboardFragment(), "Dashboard");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SelectPhlebotomistActivity and SelectTimeActivity set this flag after an approval so the
        // screens above this one close. Once back here the flag has done its job, so it is cleared
        // and later confirm and approve screens are not closed by it.
        Constant.isFromAppointment = false;
    }

    /**
     * Replaces whatever is in R.id.container with the given fragment and sets the toolbar title.
     */
    private void showFragment(Fragment fragment, String title) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_dashboard) {
            showFragment(new DashboardFragment(), "Dashboard");
            return true;
        } else if (id == R.id.action_all) {
            showFragment(new AllFragment(), "All Appointments");
            return true;
        } else if (id == R.id.action_pending) {
            showFragment(new PendingFragment(), "Pending Appointments");
            return true;
        } else if (id == R.id.action_feedback) {
            showFragment(new FeedbackList_Fragment(), "Feedback");
            return true;
        } else if (id == R.id.action_notifications) {
            Intent intent = new Intent(MainActivity.this, NotificationActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_app_info) {
            Intent intent = new Intent(MainActivity.this, AppInfoActivity.class);
            startActivity(intent);
            return true;
        } else if (id == R.id.action_logout) {
            // logoutUser clears the session and starts LoginActivity itself; this screen only has
            // to close.
            new SessionManager(MainActivity.this).logoutUser();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
