package com.zalmera;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmera.adapter.Phlebotomy_confirm_App_Adapter;
import com.zalmera.modal.AppointmentModel;
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.Constant;
import com.zalmera.utils.FontUtils;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.util.ArrayList;

/**
 * Lists the appointments booked with one phlebotomist, chosen in the filter dialog of AllFragment
 * or PendingFragment and received as the extras "Filter_Phlebotomy" (name) and
 * "Filter_Phlebotomy_Id".
 */
public class Phlebotomy_confirm_Appoint_Activity extends BaseActivity {

    private Toolbar toolbar;
    private ProgressBar progressBar;
    private TextView txtStatus;
    private RecyclerView recyclerView;
    private ArrayList<AppointmentModel> list;
    private String phlebotomyName, phlebotomyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phlebotomy_confirm_appoint);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    private void init() {
        Intent intent = getIntent();
        if (intent != null) {
            phlebotomyName = intent.getStringExtra("Filter_Phlebotomy");
            phlebotomyId = intent.getStringExtra("Filter_Phlebotomy_Id");
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(phlebotomyName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus, Phlebotomy_confirm_Appoint_Activity.this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Confirm and edit screens opened from this list close back to it after an approval, so
        // the flag that closed them is cleared here, the same as ConfirmAppointmentActivity does.
        Constant.isFromAppointment = false;
        // Loaded on every resume, so the list is fresh on first display and after an approval or
        // cancellation on a screen above this one.
        new PhlebotomyAppointmentAsync().execute(phlebotomyId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            CommonUtils.hideKeyboard(Phlebotomy_confirm_Appoint_Activity.this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the list and status and shows the progress bar until the phlebotomist's appointments
     * arrive.
     */
    public class PhlebotomyAppointmentAsync extends AsyncTask<String, String, String> {
        ParsedResponse parsedResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String id = params[0];
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                parsedResponse = serviceHandler.api_Phlebotomist_Search_post(Phlebotomy_confirm_Appoint_Activity.this, id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result travels through parsedResponse; it stays null if the call threw.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (parsedResponse != null) {
                String message = parsedResponse.getMessage();
                txtStatus.setText(message);

                if (!parsedResponse.isError()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    list = (ArrayList<AppointmentModel>) parsedResponse.getObject();
                    recyclerView.setAdapter(new Phlebotomy_confirm_App_Adapter(Phlebotomy_confirm_Appoint_Activity.this, list));
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }
}
