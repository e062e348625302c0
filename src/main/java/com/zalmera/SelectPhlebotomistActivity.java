/*
 * Shows a booking passed in by the launching intent, loads the phlebotomists for its date, time
 * and branch in a background task, and lets the user pick one before approving the appointment in
 * a second background task. init copies the intent's appointment into the date, time, branch and
 * appointment fields and starts GetPhleboAsync. Its result fills the shared list and adapter, and
 * the listener built in init records the tapped row's id and status. The approve button checks
 * those fields in order, then runs ApproveAppointmentAsync, which on success sets
 * Constant.isFromAppointment and closes the screen.
 */
package com.zalmera;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmera.adapter.PhleboAdapter;
import com.zalmera.modal.AppointmentModel;
import com.zalmera.modal.PhleboModel;
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.Constant;
import com.zalmera.utils.DividerItemDecoration;
import com.zalmera.utils.FontUtils;
import com.zalmera.utils.WrappingLinearLayoutManager;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.util.ArrayList;

public class SelectPhlebotomistActivity extends BaseActivity implements PhleboAdapter.MyListener{

    private Button btnApprove;
    /**
     * The listener handed to each new adapter. It is built in init, separate from the activity's
     * own empty implementation of the same interface.
     */
    private PhleboAdapter.MyListener myListener;
    private TextView lbBooking,txtBooking, txtStatus, lbPhlebo;
    /**
     * date, time, branch_id and appointmentId come from the intent's appointment. phlebotomyId and
     * phleboStatus stay unset until a row is tapped.
     */
    private String date, time, appointmentId, phlebotomyId,branch_id,phleboStatus;
    private AppointmentModel appointmentModel;
    private RecyclerView recyclerView;
    /**
     * Replaced as a whole by each successful load. Selection taps then replace its entries in
     * place.
     */
    private ArrayList<PhleboModel> list;
    private PhleboAdapter phleboAdapter;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_phlebotomist);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setClickListner();
    }

    private void setClickListner() {
        btnApprove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure is toasted. For example, with
                // both date and phlebotomyId empty, only "Please select date." appears.
                if (TextUtils.isEmpty(date)) {
                    CommonUtils.toastShort(SelectPhlebotomistActivity.this, "Please select date.");
                }else if(TextUtils.isEmpty(time)) {
                    CommonUtils.toastShort(SelectPhlebotomistActivity.this, "Please select time.");

                } else if (TextUtils.isEmpty(phlebotomyId)) {
                    CommonUtils.toastShort(SelectPhlebotomistActivity.this, "Please select Phlebotomy.");

                } else if (TextUtils.isEmpty(appointmentId)) {
                    CommonUtils.toastShort(SelectPhlebotomistActivity.this, "Please select appointment.");

                } else if(phleboStatus.equalsIgnoreCase("occupied")){
                    CommonUtils.toastShort(SelectPhlebotomistActivity.this, "Please select other time or other phlebotomy.");

                } else {
                    // The argument order must match the params[0..3] indices read in
                    // ApproveAppointmentAsync.doInBackground.
                    new ApproveAppointmentAsync().execute(date, time, phlebotomyId, appointmentId);
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Approve Appointment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnApprove=findViewById(R.id.btnApprove);
        FontUtils.setBold(btnApprove, this);

        lbBooking = findViewById(R.id.lbBooking);
        FontUtils.setRegular(lbBooking, this);

        txtBooking=findViewById(R.id.txtBooking);
        FontUtils.setRegular(txtBooking, this);

        progressBar = findViewById(R.id.progressBar);
        recyclerView=findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(new WrappingLinearLayoutManager(getApplicationContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        txtStatus=findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus, this);

        lbPhlebo = findViewById(R.id.lbPhlebo);
        FontUtils.setRegular(lbPhlebo, this);

        Intent intent=getIntent();
        if(intent!=null){
            // The extra must hold a serialized AppointmentModel under the key "appointmentModel".
            appointmentModel = (AppointmentModel) intent.getSerializableExtra("appointmentModel");
            txtBooking.setText(appointmentModel.getDate()+", "+appointmentModel.getTime()+", "+appointmentModel.getBranch());
            // The booking line shows the raw date from the model, while the requests use this date
            // after CommonUtils.parseDateToddMMyyyy reformats it.
            date = CommonUtils.parseDateToddMMyyyy(appointmentModel.getDate());
            time = appointmentModel.getTime();
            branch_id = appointmentModel.getBranch_Id();
            System.out.println("Select phlebotomy activity branch id  "+branch_id);
            appointmentId = appointmentModel.getAppointmentId();
            System.out.println("Select phlebotomy activity appointmentId  "+appointmentId);
            // Only date and time go in as task parameters. The branch is read from the branch_id
            // field inside doInBackground.
            new GetPhleboAsync().execute(date, appointmentModel.getTime());

        }

        // callSelectTime opens SelectTimeActivity only after some row has been picked. The id it
        // sends is the last picked one from the field, while phleboModel is the row passed in.
        myListener = new PhleboAdapter.MyListener() {
            @Override
            public void callSelectTime(int position, PhleboModel model) {
                if (TextUtils.isEmpty(phlebotomyId)) {
                    CommonUtils.toastShort(SelectPhlebotomistActivity.this, "Please select Phlebotomy.");
                } else {
                    Intent intent = new Intent(SelectPhlebotomistActivity.this, SelectTimeActivity.class);
                    intent.putExtra("phlebotomyId", phlebotomyId);
                    intent.putExtra("phleboModel", model);
                    intent.putExtra("appointmentModel", appointmentModel);
                    startActivity(intent);
                }
            }

            @Override
            public void callSelectPhlebo(int position, PhleboModel model) {
                // The status is kept so the approve button can refuse a phlebotomist whose status
                // is occupied.
                phlebotomyId=model.getPhlebotomy_id();
                phleboStatus = model.getStatus();
                // Clear every selection, then mark only the tapped entry as selected
                for (int i = 0; i < list.size(); i ++){
                    // Each entry is rebuilt with its selected flag false, then the tapped position
                    // is rebuilt as true. For example, tapping position 2 in a four-item list
                    // leaves only index 2 selected.
                    list.set(i, new PhleboModel(list.get(i).getPhlebotomy_id(),list.get(i).getPhlebotomy_name(),list.get(i).getStatus(),list.get(i).getInfo(),false));
                }
                list.set(position, new PhleboModel(model.getPhlebotomy_id(),model.getPhlebotomy_name(),model.getStatus(),model.getInfo(),true));
                // A full refresh is used so the row that was highlighted before is redrawn as well
                // as the new one.
                phleboAdapter.notifyDataSetChanged();
            }
        };

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow hides the keyboard and finishes, and the event still goes on to the
        // superclass.
        if(item.getItemId() == android.R.id.home){
            CommonUtils.hideKeyboard(this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constant.isFromAppointment is a static flag, and this screen does not reset it. Once it
        // is set, as after a successful approval, any return to this screen closes it at once.
        if(Constant.isFromAppointment){
            finish();
        }
    }

    /**
     * Left empty; the adapter calls myListener rather than these activity-level methods.
     */
    @Override
    public void callSelectTime(int position, PhleboModel model) {
    }

    @Override
    public void callSelectPhlebo(int position, PhleboModel model) {
    }


    /**
     * Sends the approval request behind a progress dialog. Its four string parameters are date,
     * time, phlebotomist id and appointment id.
     */
    public class ApproveAppointmentAsync extends AsyncTask<String, String, String> {
        ProgressDialog pDialog;
        ParsedResponse parsedResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SelectPhlebotomistActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            String date = params[0];
            String time = params[1];
            String phleboId = params[2];
            String appointmentId = params[3];

            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                parsedResponse = serviceHandler.apiApproveAppointment(SelectPhlebotomistActivity.this, date, time, phleboId,appointmentId);
            } catch (Exception e) {
                e.printStackTrace();
                // The error message comes from a string resource, so onPostExecute can show it in
                // the same way as a server message.
                parsedResponse = ParsedResponse.error(getString(R.string.alert_try_again));
            }
            // The result is passed back through the parsedResponse field, not this return value.
            // A thrown call leaves an error response there.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is dismissed only if it still exists and is showing.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // An error response (also for a thrown call) is toasted and the screen stays open.
            if (parsedResponse != null) {
                String message = parsedResponse.getMessage();
                CommonUtils.toastShort(SelectPhlebotomistActivity.this, message);
                if (!parsedResponse.isError()) {
                    // The flag is set before finishing so that screens whose onResume checks it,
                    // as this one does, can close as well.
                    Constant.isFromAppointment=true;
                    finish();
                }
            }
        }
    }

    /**
     * Loads phlebotomists for one date and time. While it runs, the list and the status text are
     * hidden and the spinner is shown.
     */
    public class GetPhleboAsync extends AsyncTask<String, String, String> {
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
            String date = params[0];
            String time = params[1];
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                // The branch comes from the branch_id field set in init, not from params.
                parsedResponse = serviceHandler.apiGetPhlebotomy(SelectPhlebotomistActivity.this, date, time, branch_id);
            } catch (Exception e) {
                e.printStackTrace();
                parsedResponse = ParsedResponse.error(getString(R.string.alert_try_again));
            }
            // The same as above: the result is passed back through parsedResponse, and it is an
            // error response if the call threw.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (parsedResponse != null) {
                String message = parsedResponse.getMessage();
                // The message is set in both outcomes, but the status text stays visible only on
                // the error branch.
                txtStatus.setText(message);
                if (!parsedResponse.isError()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // The response object is cast to ArrayList<PhleboModel> without a check, so it
                    // must hold that type when the response is not an error.
                    list = (ArrayList<PhleboModel>) parsedResponse.getObject();
                    // A new adapter is built for each load, bound to the new list and to
                    // myListener.
                    phleboAdapter = new PhleboAdapter(SelectPhlebotomistActivity.this, list, myListener);
                    recyclerView.setAdapter(phleboAdapter);
                    // The label is hidden first and then shown for each occupied entry, so the
                    // last occupied name wins. For example, with A free and B and C occupied, it
                    // shows C.
                    lbPhlebo.setVisibility(View.GONE);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getStatus().equalsIgnoreCase("occupied")) {
                            lbPhlebo.setVisibility(View.VISIBLE);
                            lbPhlebo.setText(list.get(i).getPhlebotomy_name());
                        }
                    }
                } else {
                    // On error the message replaces the list and the spinner stops.
                    recyclerView.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }

        }
    }
}
