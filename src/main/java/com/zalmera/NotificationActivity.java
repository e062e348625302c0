/*
 * Shows the push notifications saved on this device as a list, or a status text when there are
 * none. onCreate only binds the toolbar and views, while onResume rereads the whole notification
 * table every time and picks which view to show, so the views found in init must exist before the
 * first resume. The Up arrow closes the screen after hiding any open keyboard.
 */
package com.zalmera;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmera.adapter.Notification_Adapter;
import com.zalmera.modal.NOTIFICATION_MODEL;
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.FontUtils;

import java.util.ArrayList;

/**
 * Lists the push notifications stored by PushListenerService, in the order the notification
 * database returns them.
 */
public class NotificationActivity extends BaseActivity {

    private Toolbar toolbar;
    private ListView listView;
    private TextView txtStatus;
    /**
     * Rebuilt from the database on each resume and handed to a fresh adapter.
     */
    private ArrayList<NOTIFICATION_MODEL> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before init looks up its views.
        setContentView(R.layout.activity_notification);
        init();
    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Notifications");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = (ListView) findViewById(R.id.listView_notification);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus, NotificationActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, so messages that arrived while the screen was away are shown.
        list = new ArrayList<>(new DATABASE_HELPER_NOTIFICATION(NotificationActivity.this).getAll_notification_list());

        // With no rows the list is hidden and txtStatus is shown instead. Nothing here sets its
        // text.
        if (list.isEmpty()) {
            listView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.VISIBLE);
        } else {
            // Both views are set in each branch because a later resume can go from empty to
            // non-empty or back again.
            txtStatus.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // A new adapter on each resume, so rows added since the last visit appear without
            // updating an old adapter.
            listView.setAdapter(new Notification_Adapter(NotificationActivity.this, list));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The result of super is returned for every item, Up included.
        if (item.getItemId() == android.R.id.home) {
            CommonUtils.hideKeyboard(NotificationActivity.this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
