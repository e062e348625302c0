/*
 * Lets the user move an existing appointment to another date and time slot. It reads a phlebotomy
 * id and an AppointmentModel from the launching intent, shows the current booking, and loads free
 * slots for that day and phlebotomist in the background. The slots appear as tappable chips in a
 * FlowLayout. Picking a new date reloads the slots and clears the chosen time. The approve button
 * sends date, selectedTime, phlebotomyId and appointmentId to the server. The fields date,
 * selectedTime and timeSlots are written by the callbacks and tasks and read by the approve
 * handler; a successful approval sets a static flag and closes the screen.
 */
package com.zalmera;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalmera.modal.AppointmentModel;
import com.zalmera.modal.TimeModel;
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.Constant;
import com.zalmera.utils.DatePickerFragment;
import com.zalmera.utils.FlowLayout;
import com.zalmera.utils.FontUtils;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.util.ArrayList;
import java.util.Calendar;

public class SelectTimeActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView lbBooking, txtBooking, lbSelectdate, txtStatus;
    private FlowLayout linearTime;
    private LinearLayout linear;
    /**
     * Replaced as a whole by each successful slot fetch. onClickListener redraws the chips from
     * this list, so it must match what is on screen.
     */
    private ArrayList<TimeModel> timeSlots;
    /**
     * date starts as the appointment's date converted by parseDateToddMMyyyy and is replaced by
     * the picker's unpadded form. selectedTime stays null until a chip is tapped.
     */
    private String date, selectedTime, phlebotomyId, appointmentId;
    private Button btnApprove;
    private ProgressBar progressBar;
    private AppointmentModel appointmentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        // Keeps the soft keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        setClickListner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Constant.isFromAppointment is static and is set after a successful approval. Any
        // instance of this screen that resumes while the flag is true closes at once; this class
        // never clears it.
        if (Constant.isFromAppointment) {
            finish();
        }
    }

    private void setClickListner() {
        findViewById(R.id.rlDate).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker();
            }
        });
        btnApprove.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checks run in order and the first empty value gives the only toast, so the
                // request is sent only when all four values are present.
                if (TextUtils.isEmpty(date)) {
                    CommonUtils.toastShort(SelectTimeActivity.this, "Please select date.");
                } else if (TextUtils.isEmpty(selectedTime)) {
                    CommonUtils.toastShort(SelectTimeActivity.this, "Please select time.");
                } else if (TextUtils.isEmpty(phlebotomyId)) {
                    CommonUtils.toastShort(SelectTimeActivity.this, "Please select Phlebotomy.");
                } else if (TextUtils.isEmpty(appointmentId)) {
                    CommonUtils.toastShort(SelectTimeActivity.this, "Please select appointment.");

                } else {
                    // The argument order must match the params[0..3] indices read in
                    // ApproveAppointmentAsync.doInBackground.
                    new ApproveAppointmentAsync().execute(date, selectedTime, phlebotomyId, appointmentId);
                }
            }
        });

    }

    private void init() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Edit Appointment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        linearTime = (FlowLayout) findViewById(R.id.linearTime);
        lbBooking = (TextView) findViewById(R.id.lbBooking);
        FontUtils.setRegular(lbBooking, this);
        txtBooking = (TextView) findViewById(R.id.txtBooking);
        FontUtils.setRegular(txtBooking, this);
        lbSelectdate = (TextView) findViewById(R.id.lbSelectdate);
        linear = (LinearLayout) findViewById(R.id.linear);
        FontUtils.setRegular(lbSelectdate, this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        txtStatus = (TextView) findViewById(R.id.txtStatus);
        FontUtils.setRegular(txtStatus, this);
        btnApprove = (Button) findViewById(R.id.btnApprove);
        FontUtils.setBold(btnApprove, this);
        timeSlots = new ArrayList<TimeModel>();

        Intent intent = getIntent();
        // The booked day's slots are fetched at once, so the screen opens showing availability for
        // the current appointment date.
        if (intent != null) {
            phlebotomyId = intent.getStringExtra("phlebotomyId");
            appointmentModel = (AppointmentModel) intent.getSerializableExtra("appointmentModel");
            // Shows the current booking as date, time and branch joined by ", ".
            txtBooking.setText(String.format("%s, %s, %s", appointmentModel.getDate(), appointmentModel.getTime(), appointmentModel.getBranch()));
            appointmentId = appointmentModel.getAppointmentId();
            date = CommonUtils.parseDateToddMMyyyy(appointmentModel.getDate());
            new GetTimeSlotAsync().execute(date, phlebotomyId);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow hides the keyboard and closes the screen; super is still called for
        // every item.
        if (id == android.R.id.home) {
            CommonUtils.hideKeyboard(this);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A tapped chip's tag, which holds its time text, becomes selectedTime. The whole FlowLayout
     * is then rebuilt from timeSlots rather than restyling one view, so the old highlight is
     * dropped and the tapped chip is drawn green.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Log.d("btnClickListener", "-----TextView Clicked : " + v.getTag());
            selectedTime = (String) v.getTag();
            linearTime.removeAllViews();
            for (int i = 0; i < timeSlots.size(); i++) {
                linearTime.addView(createDummyTextViewWithSelection(timeSlots.get(i).getTime(), selectedTime, timeSlots.get(i).getTime_status()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    };

    /**
     * Takes (date, phlebotomyId) and hides the slot area and status text behind the progress bar
     * while loading.
     */
    public class GetTimeSlotAsync extends AsyncTask<String, String, String> {

        ParsedResponse parsedResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            parsedResponse = new ParsedResponse();
            linear.setVisibility(View.GONE);
            txtStatus.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Callers pass (date, phlebotomyId) in that order.
            String date = params[0];
            String phleboId = params[1];
            ServiceHandler serviceHandler = new ServiceHandler();

            try {
                // Any exception becomes an error response with the alert_try_again text, so
                // onPostExecute shows a message instead of leaving the spinner running.
                parsedResponse = serviceHandler.apiGetPhlebotomist_TimeSlot(SelectTimeActivity.this, date, phleboId);
            } catch (Exception e) {
                e.printStackTrace();
                parsedResponse = ParsedResponse.error(SelectTimeActivity.this.getString(R.string.alert_try_again));
            }
            // The result reaches onPostExecute through the parsedResponse field, not the return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (parsedResponse != null) {
                String message = parsedResponse.getMessage();
                // The message is always set, but it is visible only in the error and empty
                // branches below.
                txtStatus.setText(message);
                if (!parsedResponse.isError()) {
                    linear.setVisibility(View.VISIBLE);
                    txtStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    // getObject() is cast to a list of TimeModel on success.
                    timeSlots = (ArrayList<TimeModel>) parsedResponse.getObject();
                    linearTime.removeAllViews();
                    // A null or empty list counts like an error: the slot area is hidden and the
                    // server message is shown.
                    if (timeSlots != null && timeSlots.size() > 0) {
                        for (int i = 0; i < timeSlots.size(); i++) {
                            linearTime.addView(createDummyTextView(timeSlots.get(i).getTime(), i, timeSlots.get(i).getTime_status()), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }
                    } else {
                        linear.setVisibility(View.GONE);
                        txtStatus.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }

                } else {
                    linear.setVisibility(View.GONE);
                    txtStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View createDummyTextView(final String text, final int index, String timeStatus) {

        //declare a text view
        final TextView myTextView = new TextView(this);

        myTextView.setText(text);
        myTextView.setBackground(getResources().getDrawable(R.drawable.book_time_bg));
        FontUtils.setBold(myTextView, this);
        myTextView.setTag(text);

        if (timeStatus.equalsIgnoreCase("0")) {
            myTextView.setTextColor(ContextCompat.getColor(this, R.color.light_text));
        } else {
            myTextView.setTextColor(ContextCompat.getColor(this, R.color.dark_text));
            myTextView.setOnClickListener(onClickListener);
        }

        return myTextView;
    }

    /**
     * Like createDummyTextView, but the chip whose text equals selected gets the green background
     * and white text and no click listener, whatever its status. Tapping the highlighted slot
     * again therefore does nothing.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private View createDummyTextViewWithSelection(final String text, String selected, String status) {

        //declare a text view
        final TextView myTextView = new TextView(this);

        myTextView.setText(text);
        // selected comes from a chip tag, so it is non-null whenever the chip text is.
        if (selected.equals(text)) {
            myTextView.setBackground(getResources().getDrawable(R.drawable.book_time_green));
            myTextView.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            myTextView.setBackground(getResources().getDrawable(R.drawable.book_time_bg));
            if (status.equalsIgnoreCase("0")) {
                myTextView.setTextColor(ContextCompat.getColor(this, R.color.light_text));
            } else {
                myTextView.setTextColor(ContextCompat.getColor(this, R.color.dark_text));
                myTextView.setOnClickListener(onClickListener);
            }
        }

        FontUtils.setBold(myTextView, this);
        myTextView.setTag(text);
        return myTextView;
    }

    /**
     * Opens the picker on today's date; "month" is Calendar's zero-based month, the same base
     * onDateSet receives.
     */
    private void showDatePicker() {
        DatePickerFragment datePicker = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        datePicker.setArguments(args);
        datePicker.setCallBack(ondate);
        datePicker.show(getSupportFragmentManager(), "Date Picker");
    }

    /**
     * Runs after the user confirms a date in the picker.
     */
    DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // The month is zero-based, so 1 is added, and no field is zero-padded. For example,
            // monthOfYear 2 and dayOfMonth 5 give a value ending in "-3-5".
            date = String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth);
            lbSelectdate.setText(date);
            // A slot chosen for the previous date is dropped; the new date's slots are drawn
            // unselected.
            selectedTime = null;
            // Reloads the slots for the new date with the same phlebotomist. The old chips stay
            // until onPreExecute hides the list.
            new GetTimeSlotAsync().execute(date, phlebotomyId);
        }
    };

    /**
     * Takes (date, time, phlebotomyId, appointmentId) and blocks the screen with a progress dialog
     * while the request runs.
     */
    public class ApproveAppointmentAsync extends AsyncTask<String, String, String> {


        ParsedResponse parsedResponse;
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(SelectTimeActivity.this);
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
                parsedResponse = serviceHandler.apiApproveAppointment(SelectTimeActivity.this, date, time, phleboId, appointmentId);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed call becomes an error response, so the user still gets a toast.
                parsedResponse = ParsedResponse.error(SelectTimeActivity.this.getString(R.string.alert_try_again));
            }

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is closed before the outcome is shown, whatever the result.
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (parsedResponse != null) {
                String message = parsedResponse.getMessage();
                // The server message is toasted on both success and failure; only success leaves
                // the screen.
                CommonUtils.toastShort(SelectTimeActivity.this, message);

                if (!parsedResponse.isError()) {
                    // Sets the flag before finish() so onResume closes this screen, and any other
                    // screen of this class, whenever one resumes.
                    Constant.isFromAppointment = true;
                    finish();
                }
            }

        }
    }
}
