/*
 * Shows the dashboard list for the logged-in admin and reloads it each time the fragment resumes.
 * The admin type stored in SessionManager picks both the web call and the adapter. A super
 * administrator gets a per-branch list with the branch header hidden; any other admin gets
 * appointments, plus confirmed and pending counts. Tapping OK on an appointment opens
 * CustomDialogClass with this fragment as its callback, and its success() call starts a fresh
 * AppointmentAsync. init must run before any task, because the task's callbacks use the views it
 * binds.
 */
package com.zalmera.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmera.R;
import com.zalmera.adapter.Admin_All_Branch_Adapter;
import com.zalmera.adapter.AppointmentAdapter;
import com.zalmera.dialog.CustomDialogClass;
import com.zalmera.modal.AppointmentModel;
import com.zalmera.utils.FontUtils;
import com.zalmera.utils.SessionManager;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DashboardFragment extends Fragment implements
        AppointmentAdapter.ListAdapterListener, CustomDialogClass.CancelDialog {

    private RecyclerView recyclerView;
    private AppointmentAdapter.ListAdapterListener adapterListener;
    AppointmentAdapter appointmentAdapter;
    private SessionManager sessionManager;

    private TextView txtStatus;
    private TextView txtConfirm, txtUnConfirm;
    private LinearLayout linear_branch;

    /**
     * Holds the appointments from the latest load for a non-super-admin; each load replaces it
     * rather than appending to it.
     */
    private ArrayList<AppointmentModel> list;
    private ProgressBar progressBar;

    public DashboardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        init(view);
        setClickListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen reloads the counts and list; a
        // new task is built each time because one AsyncTask instance can execute only once.
        new AppointmentAsync().execute();
    }

    /**
     * init the resources
     */
    private void init(View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.listView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        linear_branch = (LinearLayout) view.findViewById(R.id.linear_branch_show);

        txtStatus = (TextView) view.findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus, getActivity());

        TextView txtBranch = (TextView) view.findViewById(R.id.txtBranch);
        FontUtils.setRegular(txtBranch, getActivity());
        txtConfirm = (TextView) view.findViewById(R.id.txtConfirm);
        FontUtils.setRegular(txtConfirm, getActivity());
        TextView lbConfirm = (TextView) view.findViewById(R.id.lbConfirm);
        FontUtils.setRegular(lbConfirm, getActivity());
        txtUnConfirm = (TextView) view.findViewById(R.id.txtUnConfirm);
        FontUtils.setRegular(txtUnConfirm, getActivity());
        TextView lbUnConfirm = (TextView) view.findViewById(R.id.lbUnConfirm);
        FontUtils.setRegular(lbUnConfirm, getActivity());

        list = new ArrayList<>();

        sessionManager = new SessionManager(getActivity());
        // Shows the stored branch name followed by " BRANCH", so a branch named Central reads
        // "Central BRANCH".
        txtBranch.setText(String.format("%s%s", sessionManager.getAdminModel().getBranch_name(), " BRANCH".toUpperCase()));

        // String.valueOf on a Date gives its toString form, which is the pattern ChangeDateFormat
        // parses.
        String currentDate = String.valueOf(Calendar.getInstance().getTime());
        Log.e("Testing Time dashboard", currentDate);

        ChangeDateFormat(currentDate);

    }

    /**
     * Parses with a US locale so the English day and month names of Date.toString always match,
     * then formats in the device locale on a 12-hour clock, so 14:07 on day 05 comes out as day 5
     * at 02:07 PM. When the input does not parse, the stack trace is printed and null is returned.
     */
    public static String ChangeDateFormat(String dateString) {

        SimpleDateFormat inputDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
        SimpleDateFormat outputDate = new SimpleDateFormat("d MMM yyyy hh:mm a", Locale.getDefault());
        String declaredDate = null;
        try {
            declaredDate = outputDate.format(inputDate.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        System.out.println(" Notification date Change dashboard " + declaredDate);

        return declaredDate;

    }

    private void setClickListener() {

    }

    @Override
    public void onClickAtOKButton(int position, AppointmentModel model) {
        // Opens the dialog for the tapped appointment; the dialog reports back through success()
        // on this fragment.
        new CustomDialogClass(getActivity(),model,this).show();

    }

    @Override
    public void success() {
        // Reloads everything rather than patching one row, so the counts and the list are fetched
        // again together.
        new AppointmentAsync().execute();
    }

    public class AppointmentAsync extends AsyncTask<String, String, String> {
        ParsedResponse parsedResponse;
        /**
         * These fields are set when the task is constructed on the UI thread, so getActivity()
         * must be non-null at that point. admin_type is read once and used both to choose the
         * endpoint and to choose the adapter, which keeps the two consistent.
         */
        SessionManager manager = new SessionManager(getActivity());
        String admin_type = manager.getAdminModel().getAdmin_type();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hides the list and status and shows the spinner until onPostExecute decides what to
            // reveal.
            recyclerView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                if (admin_type.contentEquals("super administrator")) {
                    parsedResponse = serviceHandler.apiSuper_admin_Branch_Dashboard(getActivity());
                } else {
                    parsedResponse = serviceHandler.apiDashboard(getActivity());
                }


            } catch (Exception e) {
                // Any exception is answered as an error, which onPostExecute shows as the status.
                e.printStackTrace();
                parsedResponse = ParsedResponse.error(getString(R.string.alert_try_again));
            }


            // The result travels in parsedResponse, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // If no response was set, the views stay as onPreExecute left them.
            if (parsedResponse != null) {
                String message = parsedResponse.getMessage();


                txtStatus.setVisibility(View.GONE);

                txtStatus.setText(message);

                // The success text is the only message kept hidden; any other message, including
                // an error, is shown as status text.
                if (message.contentEquals("All Appointment received")) {
                    txtStatus.setVisibility(View.GONE);
                } else {
                    txtStatus.setVisibility(View.VISIBLE);
                }
                if (parsedResponse.isError() == false) {
                    // The counts are read from the session, not from parsedResponse.
                    txtConfirm.setText(sessionManager.getConfirm());
                    txtUnConfirm.setText(sessionManager.getPending());
                    recyclerView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    if (admin_type.contentEquals("super administrator")) {
                        // The raw list holds whatever the branch dashboard call returned and is
                        // passed unchecked to Admin_All_Branch_Adapter.
                        ArrayList branchList = (ArrayList) parsedResponse.getObject();

                        linear_branch.setVisibility(View.GONE);

                        recyclerView.setAdapter(new Admin_All_Branch_Adapter(getActivity(), branchList));
                    } else {
                        // Unchecked cast of the payload; the fragment is passed as the listener so
                        // OK taps reach onClickAtOKButton.
                        list = (ArrayList<AppointmentModel>) parsedResponse.getObject();

                        linear_branch.setVisibility(View.VISIBLE);

                        appointmentAdapter = new AppointmentAdapter(getActivity(), list, DashboardFragment.this);
                        recyclerView.setAdapter(appointmentAdapter);
                    }

                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }


            }
        }
    }

}
