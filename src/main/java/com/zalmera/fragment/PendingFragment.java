/*
 * Shows pending appointments in a RecyclerView and reloads them through PendingAsync each time the
 * fragment resumes and whenever the cancel dialog reports success. For super administrators the
 * branch label opens a spinner dialog: choosing "All Branch" reruns PendingAsync, and any other
 * branch runs Filter_Appointment_Branch_PendingAsync, which posts that branch id and shows the
 * returned rows. The filter icon opens the same dialog layout over the booked phlebotomists and
 * starts Phlebotomy_confirm_Appoint_Activity with the chosen name and id. The spinner listeners
 * write the selection fields that the buttons and the branch task later read.
 * PendingAsync.onPostExecute fills adminModelArrayList and phlebotomistList, so each dialog lists
 * whatever the last finished load returned.
 */
package com.zalmera.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmera.Phlebotomy_confirm_Appoint_Activity;
import com.zalmera.R;
import com.zalmera.adapter.AppointmentAdapter;
import com.zalmera.dialog.CustomDialogClass;
import com.zalmera.modal.AdminModel;
import com.zalmera.modal.AppointmentModel;
import com.zalmera.utils.FontUtils;
import com.zalmera.utils.SessionManager;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the adapter's row callback, which opens CustomDialogClass, and the dialog's success
 * callback, which reloads the list.
 */
@SuppressLint("ValidFragment")
public class PendingFragment extends Fragment implements AppointmentAdapter.ListAdapterListener, CustomDialogClass.CancelDialog {
    private RecyclerView recyclerView;
    private AppointmentAdapter appointmentAdapter;
    private ProgressBar progressBar;
    private TextView txtStatus,txtBranch;
    /**
     * list holds the rows currently shown and is replaced as a whole by each task;
     * phlebotomistList is written only by PendingAsync and read by the phlebotomist dialog.
     */
    private ArrayList<AppointmentModel> list,phlebotomistList;
    /**
     * Built in step with phlebotomy_nm_id, so index i of the names and index i of the ids describe
     * the same phlebotomist.
     */
    private ArrayList<String> phlebotomy_nm_list;
    /**
     * Set by the branch spinner listener and read by the dialog button and by
     * Filter_Appointment_Branch_PendingAsync; both stay null until the spinner reports a
     * selection.
     */
    private String spinner_branch_id, spinner_branch_nm;
    /**
     * Set by the phlebotomist spinner listener and cleared each time that dialog is rebuilt; the
     * button proceeds only when both are non-null.
     */
    private String spinner_phlebotomy_name, spinner_phlebotomy_id;
    /**
     * Starts empty and is replaced by the branch response of a super administrator's PendingAsync;
     * the branch dialog reads it when it is opened.
     */
    private ArrayList<AdminModel> adminModelArrayList = new ArrayList<AdminModel>();
    /**
     * branch_id_list and branch_nm_list are parallel lists rebuilt on each branch-label click,
     * with index 0 reserved for the "All Branch" entry.
     */
    private ArrayList<String> branch_id_list, branch_nm_list,phlebotomy_nm_id;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        View v = inflater.inflate(R.layout.fragment_pending, container, false);
        // This adapter is not set on recyclerView here; each task creates and sets its own adapter
        // once its rows arrive.
        appointmentAdapter = new AppointmentAdapter(getActivity(), list, this);
        init(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so init has already found the views this task touches;
        // returning from another screen reloads the list.
        new PendingAsync().execute();
    }

    @SuppressLint("SetTextI18n")
    private void init(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) v.findViewById(R.id.listView_recycler);
        // The layout manager stacks the rows in a single vertical column.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus, getActivity());
        txtBranch =  (TextView) v.findViewById(R.id.txtBranch);
        FontUtils.setBold(txtBranch, getActivity());

        /*Filter Button*/
        ImageView imageView_filter =  (ImageView) v.findViewById(R.id.imageView_filter);


        // Both lists start empty, so a filter dialog opened before the first load finishes shows
        // the message text instead of a spinner.
        list = new ArrayList<>();
        phlebotomistList = new ArrayList<>();
        System.out.println("Branch All LIST "+phlebotomistList);
        System.out.println("Admin Branch List "+adminModelArrayList);

        // The admin type is compared with contentEquals, which is case-sensitive, so only the
        // exact text "super administrator" enables the branch dialog.
        final SessionManager manager = new SessionManager(getActivity());
        /*Filter by branch dialog, only for super administrators*/
        if (manager.getAdminModel().getAdmin_type().contentEquals("super administrator")) {

            // "All Branch" is the starting label because PendingAsync loads every branch for this
            // admin type.
            txtBranch.setText("All Branch");
            txtBranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each click from the same layout the phlebotomist
                    // filter uses, with the spinner, its wrapper and the message text reused for
                    // branches.
                    final Dialog dialog_branch = new Dialog(getActivity());
                    dialog_branch.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_branch.setContentView(R.layout.phlebotomy_filter_dialog);
                    Button button = (Button) dialog_branch.findViewById(R.id.btn_yes);
                    final Spinner spinner_branch = (Spinner) dialog_branch.findViewById(R.id.spReason);
                    final RelativeLayout rlSpinner = (RelativeLayout) dialog_branch.findViewById(R.id.rlSpinner);
                    final TextView mText = (TextView) dialog_branch.findViewById(R.id.text_phlebotomy_msg);
                    FontUtils.setRegular(mText, getActivity());

                    branch_id_list = new ArrayList<>();
                    branch_nm_list = new ArrayList<>();

                    if (adminModelArrayList != null) {
                        // The "0"/"All Branch" pair goes in first, so it is the spinner's first
                        // item and the lists are never empty after this step.
                        branch_id_list.add(0,"0");
                        branch_nm_list.add(0,"All Branch");
                        for (int k = 0; k < adminModelArrayList.size(); k++) {
                            branch_id_list.add(adminModelArrayList.get(k).getBranch_id());
                            System.out.println("Branch id on array list" + String.valueOf(branch_id_list));
                            branch_nm_list.add(adminModelArrayList.get(k).getBranch_title());
                            System.out.println("Branch name  on Array list" + String.valueOf(branch_nm_list));
                        }

                        // The dialog is shown before its spinner is filled; the spinner fills in
                        // during this same click handler, before the user can touch it.
                        dialog_branch.show();

                        // Names map to ids, so two branches with the same title keep only the
                        // later id. Example: names ["All Branch","North"] with ids ["0","7"] make
                        // a selection of "North" give spinner_branch_id "7".
                        final HashMap<String, String> spinnerMap = new HashMap<String, String>();
                        String[] spinnerArray = new String[branch_id_list.size()];
                        if (branch_id_list != null) {
                            for (int i = 0; i < branch_id_list.size(); i++) {
                                spinnerMap.put(branch_nm_list.get(i), branch_id_list.get(i));
                                spinnerArray[i] = branch_nm_list.get(i);
                            }
                            // Because of the "All Branch" entry added above, this list always
                            // holds at least one name here, so the else path runs.
                            if (branch_nm_list.isEmpty()) {
                                System.out.println("YOU are in if condition");
                                rlSpinner.setVisibility(View.GONE);
                                mText.setVisibility(View.VISIBLE);
                            } else {
                                mText.setVisibility(View.GONE);
                                rlSpinner.setVisibility(View.VISIBLE);
                                final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_branch.setAdapter(adapter);
                                spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        // The selected text is looked up in spinnerMap rather than
                                        // indexed by position, so the id follows the name mapping
                                        // described above.
                                        spinner_branch_nm = spinner_branch.getSelectedItem().toString();
                                        spinner_branch_id = spinnerMap.get(spinner_branch_nm);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });


                            }
                        }
                        // These prints run while the dialog is being set up, so they show the
                        // previous dialog's selection, or null on the first open.
                        System.out.println("branch id final id of spinner  " + spinner_branch_id);
                        System.out.println("branch name final name of spinner " + spinner_branch_nm);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The selection fields persist between dialogs, so a branch picked
                                // in an earlier dialog still counts here if the spinner has not
                                // reported a new one.
                                if (spinner_branch_nm != null && spinner_branch_id != null) {
                                    System.out.println("Spinner branch id fetch ---------------- " + spinner_branch_id);
                                    txtBranch.setText(spinner_branch_nm);
                                    Toast.makeText(getContext(), " You are selected " + spinner_branch_nm, Toast.LENGTH_LONG).show();
                                    // "All Branch" is matched by name and reloads everything
                                    // through PendingAsync instead of posting the id "0".
                                    if (spinner_branch_nm.contentEquals("All Branch"))
                                    {
                                        new PendingAsync().execute();
                                    }else {
                                        new Filter_Appointment_Branch_PendingAsync().execute(spinner_branch_id);
                                    }

                                    // Dismissing right after execute is fine because the task
                                    // updates the fragment's own views, not the dialog's.
                                    dialog_branch.dismiss();
                                } else {
                                    Toast.makeText(getContext(), "Branch name not found", Toast.LENGTH_LONG).show();
                                    dialog_branch.dismiss();
                                }
                            }
                        });

                    } else {
                        System.out.println("Array list1 is null on pending fragment");

                    }


                }
            });
        } else {
            // Appends the upper-case word " BRANCH" to the session's branch name, so a branch
            // named "North" shows as "North BRANCH".
            txtBranch.setText(String.format("%s%s", manager.getAdminModel().getBranch_name(), " BRANCH".toUpperCase()));

        }



        /*Function for filter phlebotomy*/
        imageView_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the branch dialog, this one is rebuilt on each tap of the filter icon.
                final Dialog dialog_filter = new Dialog(getActivity());
                dialog_filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_filter.setContentView(R.layout.phlebotomy_filter_dialog);
                Button button = (Button) dialog_filter.findViewById(R.id.btn_yes);
                final Spinner spinner_phlebotomy = (Spinner) dialog_filter.findViewById(R.id.spReason);
                final RelativeLayout rlSpinner = (RelativeLayout) dialog_filter.findViewById(R.id.rlSpinner);
                final TextView mText = (TextView) dialog_filter.findViewById(R.id.text_phlebotomy_msg);
                FontUtils.setRegular(mText, getActivity());

                // Rebuilt from phlebotomistList on every click; it holds the booked phlebotomists
                // from the last successful PendingAsync.
                phlebotomy_nm_list = new ArrayList<>();
                phlebotomy_nm_id = new ArrayList<>();
                // A choice from an earlier dialog must not outlive the list it was made from.
                spinner_phlebotomy_name = spinner_phlebotomy_id = null;

                // phlebotomistList is null only if a successful phlebotomist response carried a
                // null object; in that case no dialog appears and only the log line is printed.
                if (phlebotomistList != null) {

                    for (int k = 0; k < phlebotomistList.size(); k++) {
                        phlebotomy_nm_list.add(phlebotomistList.get(k).getPhlebotomy_Name());
                        System.out.println("phlebotomy name on array list" + String.valueOf(phlebotomy_nm_list));
                        phlebotomy_nm_id.add(phlebotomistList.get(k).getPhlebotomy_Id());
                        System.out.println("Phlebotomy id Array list" + String.valueOf(phlebotomy_nm_id));
                    }

                    dialog_filter.show();

                    final HashMap<String, String> spinnerMap = new HashMap<String, String>();
                    // Sized from the ids, which match the names one-to-one because both lists grow
                    // in the same loop.
                    String[] spinnerArray = new String[phlebotomy_nm_id.size()];
                    if (phlebotomy_nm_id != null) {
                        for (int i = 0; i < phlebotomy_nm_id.size(); i++) {
                            // Duplicate phlebotomist names collapse to one map entry holding the
                            // later id, as in the branch dialog.
                            spinnerMap.put(phlebotomy_nm_list.get(i), phlebotomy_nm_id.get(i));
                            spinnerArray[i] = phlebotomy_nm_list.get(i);
                        }
                        // An empty phlebotomistList shows the message text instead of the spinner,
                        // and the button then reports "Phlebotomist name not found".
                        if (phlebotomy_nm_list.isEmpty()) {
                            System.out.println("YOU are in if condition");
                            rlSpinner.setVisibility(View.GONE);
                            mText.setVisibility(View.VISIBLE);
                        } else {
                            mText.setVisibility(View.GONE);
                            rlSpinner.setVisibility(View.VISIBLE);
                            final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_phlebotomy.setAdapter(adapter);
                            spinner_phlebotomy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Writes the fields that the button below checks, so a
                                    // selection made here is what the next activity receives.
                                    spinner_phlebotomy_name = spinner_phlebotomy.getSelectedItem().toString();
                                    spinner_phlebotomy_id = spinnerMap.get(spinner_phlebotomy_name);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });


                        }
                    }
                    // Printed during setup, after the reset above, so these show null until the
                    // spinner reports a selection.
                    System.out.println("Phlebotomy final name of spinner " + spinner_phlebotomy_name);
                    System.out.println("Phlebotomy final id of spinner  " + spinner_phlebotomy_id);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both values come from the spinner listener; an empty list never
                            // fills them, which leads to the "not found" message.
                            if (spinner_phlebotomy_name != null && spinner_phlebotomy_id != null) {
                                new PendingAsync();
                                Toast.makeText(getContext(), " You are selected " + spinner_phlebotomy_name, Toast.LENGTH_LONG).show();
                                // The receiving activity gets the name under "Filter_Phlebotomy"
                                // and the id under "Filter_Phlebotomy_Id".
                                Intent intent = new Intent(getActivity(), Phlebotomy_confirm_Appoint_Activity.class);
                                intent.putExtra("Filter_Phlebotomy", spinner_phlebotomy_name);
                                intent.putExtra("Filter_Phlebotomy_Id", spinner_phlebotomy_id);
                                startActivity(intent);
                                dialog_filter.dismiss();
                            } else {
                                Toast.makeText(getContext(), "Phlebotomist name not found", Toast.LENGTH_LONG).show();
                                dialog_filter.dismiss();
                            }
                        }
                    });


                } else {
                    System.out.println("Array list1 is null on pending fragment");

                }


            }
        });
    }

    @Override
    public void onClickAtOKButton(int position, AppointmentModel model) {
        // The dialog gets this fragment as its CancelDialog, which leads back to success below.
        CustomDialogClass cdd = new CustomDialogClass(getActivity(), model, this);
        cdd.show();
    }
    @Override
    public void success() {
        // Reloads with PendingAsync, so after a cancel even a super administrator who had picked
        // one branch sees every branch again.
        new PendingAsync().execute();
    }

    /*For Filter by Branch Id through post request*/
    private class Filter_Appointment_Branch_PendingAsync extends AsyncTask<String,String,String>{
        /**
         * Written on the background thread in doInBackground and read on the main thread in
         * onPostExecute; AsyncTask orders the two.
         */
        ParsedResponse parsedResponse_post_branch;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list and status are hidden while the spinner shows, and onPostExecute restores
            // one of them.
            recyclerView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                // Sends the branch id held in spinner_branch_id. Any exception is printed and
                // answered as an error with the "try again" message.
                parsedResponse_post_branch = serviceHandler.api_AllBranch_post_Id(getActivity(),spinner_branch_id);
            } catch (Exception e) {
                e.printStackTrace();
                parsedResponse_post_branch = ParsedResponse.error(getString(R.string.alert_try_again));
            }
            // The String result is unused; the outcome travels through parsedResponse_post_branch.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (parsedResponse_post_branch!=null){
                // The message is set before the error check, so it is already in place if the
                // status view becomes visible.
                String status =parsedResponse_post_branch.getMessage();
                txtStatus.setText(status);
                if (!parsedResponse_post_branch.isError()){
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // Sets the label again to the chosen branch name after rows load.
                    txtBranch.setText(spinner_branch_nm);

                    // Unchecked cast: the response object is assumed to be a list of
                    // AppointmentModel for this call.
                    list =  (ArrayList<AppointmentModel>)parsedResponse_post_branch.getObject();
                    appointmentAdapter = new AppointmentAdapter(getActivity(), list,PendingFragment.this);
                    recyclerView.setAdapter(appointmentAdapter);
                }else {
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public  class PendingAsync extends AsyncTask<String, String, String> {
        /**
         * Which fields get filled depends on admin_type: super administrators fill
         * allPendingResponse, branchResponse and phlebotomistResponse; others fill parsedResponse
         * and phlebotomistResponse.
         */
        ParsedResponse parsedResponse,phlebotomistResponse,allPendingResponse,branchResponse;
        /**
         * These initializers run when the task is constructed, on the thread that creates it, so
         * the admin type is read once per task from the session.
         */
        SessionManager manager = new SessionManager(getActivity());
        String admin_type = manager.getAdminModel().getAdmin_type();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... params) {
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                // Super administrators get three calls: pending appointments of all branches
                // (shown), the branch list (adminModelArrayList) and booked phlebotomists
                // (phlebotomistList). Others get their own branch's pending list and phlebotomists.
                if (admin_type.contentEquals("super administrator")){
                    allPendingResponse = serviceHandler.api_pending_All_branch_Data(getActivity());
                    branchResponse = serviceHandler.apiSuper_admin_Branch_Dashboard(getActivity());
                    phlebotomistResponse = serviceHandler.apiPhlebotomy_Booked_Super_Admin(getActivity());
                }else {
                    parsedResponse = serviceHandler.apiPending(getActivity());
                    Log.i("Branch id pending",manager.get_Branch_id());
                    // The session's branch id limits the booked-phlebotomist call to this admin's
                    // branch.
                    phlebotomistResponse = serviceHandler.apiPhlebotomy_Booked_admin(getActivity(),manager.get_Branch_id());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The error goes into parsedResponse for both admin types, so the shared block in
                // onPostExecute shows the "try again" message.
                parsedResponse = ParsedResponse.error(getString(R.string.alert_try_again));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Set for non-super admins, and for any admin whose calls threw (the "try again" error).
            if (parsedResponse != null) {
                // The message is copied into txtStatus before the error check, so the status view
                // shows it when the list is hidden.
                String status = parsedResponse.getMessage();
                txtStatus.setText(status);
                if (!parsedResponse.isError()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);

                    // Unchecked cast of the response object to the list of pending rows, which
                    // then backs a new adapter.
                    list = (ArrayList<AppointmentModel>) parsedResponse.getObject();
                    appointmentAdapter = new AppointmentAdapter(getActivity(), list, PendingFragment.this);
                    recyclerView.setAdapter(appointmentAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            // This block can overwrite what the parsedResponse block showed; after a thrown
            // exception allPendingResponse is null and the status view stays visible.
            if (admin_type.contentEquals("super administrator")) {
                if (allPendingResponse!=null){
                // On success the message goes into txtStatus but stays hidden; on an error
                // response it becomes the visible status text.
                String status = allPendingResponse.getMessage();
                txtStatus.setText(status);
                if (!allPendingResponse.isError()){
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // The full list is shown, so the label no longer names a branch chosen earlier.
                    txtBranch.setText("All Branch");
                    list = (ArrayList<AppointmentModel>) allPendingResponse.getObject();
                    appointmentAdapter = new AppointmentAdapter(getActivity(), list, PendingFragment.this);
                    recyclerView.setAdapter(appointmentAdapter);
                }else {
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
                }else {

                // A null pending response shows the status view with whatever text txtStatus
                // already holds.
                Log.d("parsed response2","parsed value getting null");

                recyclerView.setVisibility(View.GONE);
                txtStatus.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

                // The branch list leaves the message and views to the pending-list block above.
                if (branchResponse!=null){
                    // Unchecked cast; the branch dialog turns these AdminModel entries into its id
                    // and name lists the next time it opens.
                    adminModelArrayList = (ArrayList<AdminModel>) branchResponse.getObject();
                }else {

                    Log.d("parsed response2","parsed value getting null");
                }
            }

            // On an error response phlebotomistList keeps its previous content, so the
            // phlebotomist dialog shows the last good list.
            if (phlebotomistResponse != null) {
                // The message of the phlebotomist response is not shown anywhere; only the object
                // is kept.
                String status = phlebotomistResponse.getMessage();
                if (!phlebotomistResponse.isError()) {
                    // Both admin types store the list the same way; only the log tag differs.
                    if (admin_type.contentEquals("super administrator")) {
                        Log.e("Super Admin Phlebotomy", "Phlebotomy list");
                        phlebotomistList = (ArrayList<AppointmentModel>) phlebotomistResponse.getObject();
                    } else {
                        Log.e("Admin Phlebotomy", "Phlebotomy list1");
                        phlebotomistList = (ArrayList<AppointmentModel>) phlebotomistResponse.getObject();
                    }
                }
            }
        }



    }
}
