/*
 * Shows appointments in a list that reloads each time the fragment resumes, and lets the user
 * narrow it by branch or open a per-phlebotomist screen. AllBranchAsync fetches the appointments
 * and phlebotomists, and for a super administrator also the branches; its results refresh the
 * shared fields list, adminModelArrayList and phlebotomistList, which the two dialogs read later.
 * Picking a branch in the dialog behind the branch label either repeats that full load or runs
 * Filter_Appointment_Branch_Appointment_AllAsync for one branch id. Each load that shows its
 * appointments replaces the adapter and restarts a Handler loop that redraws it every 10 seconds
 * until the fragment pauses. A dialog opened from a row through the adapter callback gets this
 * fragment back as its listener, and success() reloads everything.
 */
package com.zalmera.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.FontUtils;
import com.zalmera.utils.SessionManager;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Serves as the adapter's row listener and as CustomDialogClass.CancelDialog, so rows and their
 * dialogs report back to this fragment, which reloads through AllBranchAsync.
 */
public class AllFragment extends Fragment implements AppointmentAdapter.ListAdapterListener, CustomDialogClass.CancelDialog {

    private RecyclerView recyclerView;
    /**
     * Appointments behind the current adapter; each load that succeeds replaces it with the object
     * of its response.
     */
    private ArrayList<AppointmentModel> list;
    private AppointmentAdapter appointmentAdapter;
    private ProgressBar progressBar;
    private TextView txtStatus;
    /**
     * Phlebotomists offered by the filter dialog. It starts empty and is replaced only by a
     * successful phlebotomist response in AllBranchAsync.
     */
    private ArrayList<AppointmentModel> phlebotomistList;
    private TextView txtBranch;
    /**
     * Parallel lists rebuilt each time a dialog opens: the name at index j belongs with the id at
     * index j, and the spinner shows the names in that order.
     */
    private ArrayList<String> phlebotomy_nm_list, phlebotomy_nm_id, branch_nm_list, branch_id_list;
    /**
     * Current picks, written by the spinner listeners and read by the OK buttons;
     * spinner_branch_id and spinner_branch_nm are also read by
     * Filter_Appointment_Branch_Appointment_AllAsync while it runs and when it finishes.
     */
    private String spinner_phlebotomy_id;
    private String spinner_phlebotomy_name, spinner_branch_id, spinner_branch_nm;
    /**
     * Branches for the super administrator's dialog. Until a load sets it from the branch response
     * it stays empty, so the dialog offers only the All Branch entry.
     */
    private ArrayList<AdminModel> adminModelArrayList = new ArrayList<>();
    /**
     * A Handler made with no arguments is bound to the looper of the thread that constructs the
     * fragment, and posted refresh callbacks run on that thread. One handler carries every refresh
     * loop, so removing its callbacks stops whichever loop is running.
     */
    private Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pending, container, false);
        // init must run before the view is returned, since it finds the views the tasks later
        // touch and wires both click listeners.
        init(v);
        setClickListner();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the phlebotomist screen, so the
        // appointments, branches and phlebotomists are fetched again each time.
        AllFragment.AllBranchAsync allBranchAsync = new AllFragment.AllBranchAsync();
        allBranchAsync.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The refresh loop stops here; the load on the next resume starts it again.
        handler.removeCallbacksAndMessages(null);
    }

    @SuppressLint("SetTextI18n")
    private void init(View v) {
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) v.findViewById(R.id.listView_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        txtStatus = (TextView) v.findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus,getActivity());
        txtBranch = (TextView) v.findViewById(R.id.txtBranch);
        FontUtils.setBold(txtBranch,getActivity());

        ImageView imageFilter = (ImageView) v.findViewById(R.id.imageView_filter);
        list = new ArrayList<>();
        phlebotomistList = new ArrayList<>();

        System.out.println("Branch All LIST1 on AllFragment"+phlebotomistList);

        SessionManager sessionManager = new SessionManager(getActivity());
        // The literal is already uppercase, so toUpperCase leaves it as is; a branch named Central
        // shows Central BRANCH. The super administrator check below may overwrite this text.
        txtBranch.setText(String.format("%s%s", sessionManager.getAdminModel().getBranch_name(), " BRANCH".toUpperCase()));

        // The match is exact and case-sensitive; only an admin type of exactly this text gets the
        // All Branch label and a tappable branch label.
        if (sessionManager.getAdminModel().getAdmin_type().contentEquals("super administrator")) {
            txtBranch.setText("All Branch");

            txtBranch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A new dialog and fresh branch lists are made on each tap, so they reflect
                    // adminModelArrayList as the last load left it.
                    final Dialog dialog_branch = new Dialog(getActivity());
                    dialog_branch.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_branch.setContentView(R.layout.phlebotomy_filter_dialog);

                    final Button button = (Button) dialog_branch.findViewById(R.id.btn_yes);
                    final Spinner spinner_branch = (Spinner) dialog_branch.findViewById(R.id.spReason);
                    RelativeLayout rlSpinner = (RelativeLayout) dialog_branch.findViewById(R.id.rlSpinner);
                    TextView text_phlebotomy_msg = (TextView) dialog_branch.findViewById(R.id.text_phlebotomy_msg);

                    FontUtils.setRegular(text_phlebotomy_msg,getActivity());
                    branch_id_list = new ArrayList<>();
                    branch_nm_list = new ArrayList<>();


                    // The field takes the branch response's object at each super administrator
                    // load, so it is null when that response carried no object; in that case no
                    // dialog opens.
                    if (adminModelArrayList != null) {

                        // Index 0 is a pseudo-entry with id 0 named All Branch, and real branches
                        // follow from index 1. With two branches loaded, the spinner shows All
                        // Branch and then the two titles in response order.
                        branch_id_list.add(0,"0");
                        branch_nm_list.add(0,"All Branch");
                        for (int i = 0; i < adminModelArrayList.size(); i++) {

                            branch_id_list.add(adminModelArrayList.get(i).getBranch_id());
                            System.out.println("Branch id on array list All Fragment" + String.valueOf(branch_id_list));

                            branch_nm_list.add(adminModelArrayList.get(i).getBranch_title());
                            System.out.println("Branch name  on Array list All Fragment" + String.valueOf(branch_nm_list));
                        }
                        dialog_branch.show();

                        // Maps each display name to its id so a picked name can be turned back
                        // into an id. When two branches share a title, the later id overwrites the
                        // earlier one, and picking either entry yields that later id.
                        final HashMap<String, String> spinnermap = new HashMap<>();
                        String[] SpinnerValues = new String[branch_id_list.size()];

                        if (branch_id_list != null) {
                            for (int j = 0; j < branch_id_list.size(); j++) {
                                spinnermap.put(branch_nm_list.get(j), branch_id_list.get(j));
                                SpinnerValues[j] = branch_nm_list.get(j);
                            }

                            if (branch_nm_list.isEmpty()) {
                                System.out.println("YOU are in if condition");

                                rlSpinner.setVisibility(View.GONE);
                                text_phlebotomy_msg.setVisibility(View.VISIBLE);

                            } else {
                                text_phlebotomy_msg.setVisibility(View.GONE);
                                rlSpinner.setVisibility(View.VISIBLE);

                                //Set values in spinner
                                ArrayAdapter<String> adp = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, SpinnerValues);
                                adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_branch.setAdapter(adp);
                                // A Spinner reports its initial selection once laid out, so
                                // opening the dialog sets the fields to index 0, All Branch with
                                // id 0, unless the user picks another. The fields are not cleared
                                // first, so until that report they hold the previous dialog's
                                // pick.
                                spinner_branch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                        spinner_branch_nm = spinner_branch.getSelectedItem().toString();
                                        spinner_branch_id = spinnermap.get(spinner_branch_nm);
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }
                        }

                        // These run during setup, before any selection event, so they print the
                        // values left from earlier picks.
                        System.out.println("branch id final id of spinner  " + spinner_branch_id);
                        System.out.println("branch name final name of spinner " + spinner_branch_nm);

                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both are null only if no branch selection has ever been
                                // reported; then the dialog just closes with a message.
                                if (spinner_branch_nm != null && spinner_branch_id != null) {
                                    System.out.println("Spinner branch id fetch ---------------- " + spinner_branch_id);
                                    txtBranch.setText(spinner_branch_nm);


                                    Toast.makeText(getContext(), " You are selected " + spinner_branch_nm, Toast.LENGTH_LONG).show();


                                    // The choice is made by name: All Branch repeats the full
                                    // load, which also puts the label back to All Branch, and any
                                    // other name loads that branch's appointments by its id.
                                    if (spinner_branch_nm.contentEquals("All Branch"))
                                    {
                                        AllBranchAsync allBranchAsync = new AllBranchAsync();
                                        allBranchAsync.execute();
                                    }
                                    else
                                    {
                                       // The task reads spinner_branch_id from the field rather
                                       // than from this argument, and sets the label from
                                       // spinner_branch_nm when it finishes.
                                       new Filter_Appointment_Branch_Appointment_AllAsync().execute(spinner_branch_id);
                                    }

                                    dialog_branch.dismiss();

                                } else {
                                    Toast.makeText(getContext(), "Branch name not found", Toast.LENGTH_LONG).show();
                                    dialog_branch.dismiss();
                                }

                            }
                        });
                    } else {

                        System.out.println("Array list1 is null on All fragment");
                    }
                }
            });

        } else {
            // Other admin types keep the fixed branch label and get no click listener, so only the
            // phlebotomist filter is open to them.
            txtBranch.setText(String.format("%s%s", sessionManager.getAdminModel().getBranch_name(), " BRANCH".toUpperCase()));
        }

        // Opens a phlebotomist picker built from phlebotomistList; confirming hands the chosen
        // phlebotomist to Phlebotomy_confirm_Appoint_Activity instead of filtering this list.
        imageFilter.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                final Dialog dialog_filter = new Dialog(getActivity());
                dialog_filter.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_filter.setContentView(R.layout.phlebotomy_filter_dialog);

                final Button button = (Button) dialog_filter.findViewById(R.id.btn_yes);
                final Spinner spinner_phlebotomy = (Spinner) dialog_filter.findViewById(R.id.spReason);
                RelativeLayout rlSpinner = (RelativeLayout) dialog_filter.findViewById(R.id.rlSpinner);
                TextView text_phlebotomy_msg = (TextView) dialog_filter.findViewById(R.id.text_phlebotomy_msg);

                FontUtils.setRegular(text_phlebotomy_msg,getActivity());
                // The lists are rebuilt on each tap from the current phlebotomistList.
                phlebotomy_nm_list = new ArrayList<>();
                phlebotomy_nm_id = new ArrayList<>();
                // A choice from an earlier dialog must not outlive the list it was made from.
                spinner_phlebotomy_name = spinner_phlebotomy_id = null;

                // phlebotomistList is filled from the phlebotomist response of the last load.
                // Until a load succeeds it is the empty list from init, and the dialog shows the
                // message instead of the spinner.
                if (phlebotomistList != null) {
                    for (int i = 0; i < phlebotomistList.size(); i++) {
                        phlebotomy_nm_list.add(phlebotomistList.get(i).getPhlebotomy_Name());
                        System.out.println("phlebotomy name on array list" + String.valueOf(phlebotomy_nm_list));
                        phlebotomy_nm_id.add(phlebotomistList.get(i).getPhlebotomy_Id());
                        System.out.println("Phlebotomy id Array list" + String.valueOf(phlebotomy_nm_id));
                    }
                    dialog_filter.show();

                    // Same name-to-id mapping as in the branch dialog, but with no leading all
                    // entry; two phlebotomists with the same name both map to the later one's id.
                    final HashMap<String, String> spinnermap = new HashMap<>();
                    String[] SpinnerValues = new String[phlebotomy_nm_id.size()];
                    if (phlebotomy_nm_id != null) {
                        for (int j = 0; j < phlebotomy_nm_id.size(); j++) {
                            spinnermap.put(phlebotomy_nm_list.get(j), phlebotomy_nm_id.get(j));
                            SpinnerValues[j] = phlebotomy_nm_list.get(j);
                        }

                        // An empty phlebotomistList leaves both lists empty, so the spinner is
                        // hidden and only the message shows.
                        if (phlebotomy_nm_list.isEmpty()) {
                            System.out.println("YOU are in if condition");

                            rlSpinner.setVisibility(View.GONE);
                            text_phlebotomy_msg.setVisibility(View.VISIBLE);

                        } else {
                            text_phlebotomy_msg.setVisibility(View.GONE);
                            rlSpinner.setVisibility(View.VISIBLE);

                            //Set values in spinner
                            ArrayAdapter<String> adp = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, SpinnerValues);
                            adp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_phlebotomy.setAdapter(adp);
                            // As with the branch spinner, the initial selection report fills both
                            // fields with the first phlebotomist, so OK works without touching the
                            // spinner.
                            spinner_phlebotomy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    spinner_phlebotomy_name = spinner_phlebotomy.getSelectedItem().toString();
                                    spinner_phlebotomy_id = spinnermap.get(spinner_phlebotomy_name);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                        }
                    }

                    // Printed during setup, after the fields were cleared and before any selection
                    // report, so these show null.
                    System.out.println("Phlebotomy final name of spinner " + spinner_phlebotomy_name);
                    System.out.println("Phlebotomy final id of spinner  " + spinner_phlebotomy_id);

                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Still null when the spinner has not reported a selection, including
                            // when the list was empty and the message was shown instead.
                            if (spinner_phlebotomy_name != null && spinner_phlebotomy_id != null) {

                                Toast.makeText(getContext(), " You are selected " + spinner_phlebotomy_name, Toast.LENGTH_LONG).show();

                                // The name and id travel as string extras under these two keys;
                                // renaming a key changes what the opened activity has to look up.
                                Intent intent = new Intent(getActivity(), Phlebotomy_confirm_Appoint_Activity.class);
                                intent.putExtra("Filter_Phlebotomy", spinner_phlebotomy_name);
                                intent.putExtra("Filter_Phlebotomy_Id", spinner_phlebotomy_id);
                                startActivity(intent);
                                dialog_filter.dismiss();

                            } else {
                                Toast.makeText(getContext(), "Phlebotomist not found", Toast.LENGTH_LONG).show();
                                dialog_filter.dismiss();
                            }

                        }
                    });

                } else {

                    System.out.println("Array list1 is null on all fragment ");
                }
            }
        });
    }

    private void setClickListner() {

    }

    /**
     * Called by the adapter with the row's position and model. The toast joins them with <>, so
     * row 3 with status Pending shows 3<>Pending. The dialog gets this fragment as its
     * CancelDialog, whose success() below reloads.
     */
    @Override
    public void onClickAtOKButton(int position, AppointmentModel model) {
        CommonUtils.toastLong(getActivity(), position + "<>" + model.getAppointment_status());

        new CustomDialogClass(getActivity(), model, this).show();
    }

    /**
     * Always repeats the full load, so after a super administrator filtered by branch, the list
     * returns to every branch and the label to All Branch.
     */
    @Override
    public void success() {
        AllBranchAsync allBranchAsync = new AllBranchAsync();
        allBranchAsync.execute();
    }


    /**
     * Fetches the data for the current user's role. The admin type is read from the session once,
     * when the task is created, and that value picks both the calls made and how their results are
     * applied.
     */
    public class AllBranchAsync extends AsyncTask<String, String, String> {
        ParsedResponse parsedResponse, phlebotomistResponse, branchResponse;
        SessionManager manager = new SessionManager(getActivity());
        String admin_type = manager.getAdminModel().getAdmin_type();

        @Override
        protected void onPreExecute() {
            // Hides the list and status and shows the progress bar; each branch of onPostExecute
            // that handles a response turns the bar off again.
            super.onPreExecute();
            recyclerView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                // For a super administrator three calls run in this order: appointments, the
                // response later read as the branch list, then phlebotomists. Other admins get
                // their appointments and the phlebotomists for the session's branch id.
                if (admin_type.contentEquals("super administrator")) {
                    parsedResponse = serviceHandler.api_All_Appointment_SuperAdmin(getActivity());
                    branchResponse = serviceHandler.apiSuper_admin_Branch_Dashboard(getActivity());
                    phlebotomistResponse = serviceHandler.apiPhlebotomy_Booked_Super_Admin(getActivity());

                } else {
                    parsedResponse = serviceHandler.apiBranchAll(getActivity());
                    phlebotomistResponse = serviceHandler.apiPhlebotomy_Booked_admin(getActivity(), manager.get_Branch_id());
                }
            } catch (Exception e) {
                // If any call throws, only parsedResponse is replaced with an error; the others
                // keep what was assigned before the throw. If the branch call throws, for example,
                // phlebotomistResponse stays null and the previous phlebotomist list is kept.
                e.printStackTrace();
                parsedResponse = ParsedResponse.error(getString(R.string.alert_try_again));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (parsedResponse != null) {
                // The appointment message is written first so that the error path below shows it
                // in txtStatus.
                String message = parsedResponse.getMessage();
                txtStatus.setText(message);

                if (!parsedResponse.isError()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);


                    if (admin_type.contentEquals("super administrator")) {
                        // The full list is shown, so the label no longer names a branch chosen earlier.
                        txtBranch.setText("All Branch");
                        if (branchResponse != null) {
                            // The branch list is taken whether or not this response reports an
                            // error. An error only skips the visibility settings, which were
                            // already applied above, so the appointments still show.
                            adminModelArrayList = (ArrayList<AdminModel>) branchResponse.getObject();
                            String branchMessage = branchResponse.getMessage();
                            txtStatus.setText(branchMessage);
                            if (!branchResponse.isError()) {
                                recyclerView.setVisibility(View.VISIBLE);
                                txtStatus.setVisibility(View.GONE);
                                progressBar.setVisibility(View.GONE);


                            }
                            list = (ArrayList<AppointmentModel>) parsedResponse.getObject();


                            // The callback re-posts itself, so it runs every 10000 ms until the
                            // next load replaces it or the fragment pauses. Each time it refreshes
                            // whatever adapter the field holds at that moment. Its first run comes
                            // 10000 ms after posting, so the adapter assigned just below already
                            // exists when notifyDataSetChanged is first called.
                            handler.removeCallbacksAndMessages(null);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    appointmentAdapter.notifyDataSetChanged();
                                    handler.postDelayed(this, 10000);
                                }
                            }, 10000);
                            // The adapter is rebuilt around the new list and installed, so from
                            // here on the refresh loop redraws this adapter.
                            appointmentAdapter = new AppointmentAdapter(getActivity(), list, AllFragment.this);
                            recyclerView.setAdapter(appointmentAdapter);
                        } else {
                            // Without a branch response the appointments are not shown even though
                            // their call succeeded; the status shows the appointment message set
                            // above.
                            Log.d("parsed response2", "parsed value getting null");
                            recyclerView.setVisibility(View.GONE);
                            txtStatus.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    } else {
                        // Other admins get the same adapter swap and restart of the refresh loop,
                        // with no branch data involved.
                        list = (ArrayList<AppointmentModel>) parsedResponse.getObject();

                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                appointmentAdapter.notifyDataSetChanged();
                                handler.postDelayed(this, 10000);
                            }
                        }, 10000);
                        appointmentAdapter = new AppointmentAdapter(getActivity(), list, AllFragment.this);
                        recyclerView.setAdapter(appointmentAdapter);

                    }
                } else {
                    // On an error response the list stays hidden and the status shows the error
                    // message; the adapter and any running refresh loop are left as they were.
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

            // phlebotomistList is replaced only on a successful response. Otherwise the
            // phlebotomist dialog keeps the previous list.
            if (phlebotomistResponse != null) {

                if (!phlebotomistResponse.isError()) {
                    // Both roles store the response object the same way; only the log text
                    // differs.
                    if (admin_type.contentEquals("super administrator")) {
                        phlebotomistList = (ArrayList<AppointmentModel>) phlebotomistResponse.getObject();
                        Log.e("Super Admin Phlebotomy", "Phlebotomy list");
                    } else {
                        Log.e("Admin Phlebotomy", "Phlebotomy list1");
                        phlebotomistList = (ArrayList<AppointmentModel>) phlebotomistResponse.getObject();
                    }

                }
            }
        }
    }

    /**
     * Loads the appointments of the branch picked in the branch dialog. It replaces only the list
     * and the label; branches and phlebotomists stay as the last full load left them.
     */
    private class Filter_Appointment_Branch_Appointment_AllAsync extends AsyncTask<String, String, String> {
        ParsedResponse parsedResponse_post_branch;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            recyclerView.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                // Posts the spinner_branch_id field, not strings[0]; a throw becomes an error
                // response carrying the retry message.
                parsedResponse_post_branch = serviceHandler.api_AllBranch_post_Id_AllFragment(getActivity(), spinner_branch_id);


            } catch (Exception e) {
                e.printStackTrace();
                parsedResponse_post_branch = ParsedResponse.error(getString(R.string.alert_try_again));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            if (parsedResponse_post_branch != null) {
                // The message is set first so that the error path shows it in txtStatus.
                txtStatus.setText(parsedResponse_post_branch.getMessage());

                if (!parsedResponse_post_branch.isError()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // The label takes the picked name only after success; on an error it keeps its
                    // previous text.
                    txtBranch.setText(spinner_branch_nm);

                    list = (ArrayList<AppointmentModel>) parsedResponse_post_branch.getObject();

                    // Same restart as in AllBranchAsync: the old loop is removed before the new
                    // one is posted, so only one loop runs at a time.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appointmentAdapter.notifyDataSetChanged();
                            handler.postDelayed(this, 10000);
                        }
                    }, 10000);

                    appointmentAdapter = new AppointmentAdapter(getActivity(), list, AllFragment.this);
                    recyclerView.setAdapter(appointmentAdapter);

                } else {
                    // On failure the previous adapter stays installed but hidden, and any running
                    // refresh loop keeps redrawing it.
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

        }
    }
}
