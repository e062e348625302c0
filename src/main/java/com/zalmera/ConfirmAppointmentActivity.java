/*
 * Displays one appointment for confirmation. init reads an AppointmentModel from the starting
 * intent's "appointmentModel" extra and copies the patient name, address, date, time and mobile
 * into the screen's text views. Tapping the phlebotomist row forwards that same model, under the
 * same key, to SelectPhlebotomistActivity. On every resume the shared static flag
 * Constant.isFromAppointment is checked; when another screen has set it, this activity clears it
 * and closes itself. The toolbar's up arrow hides the keyboard and closes the screen.
 */
package com.zalmera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmera.modal.AppointmentModel;
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.Constant;
import com.zalmera.utils.FontUtils;

public class ConfirmAppointmentActivity extends BaseActivity {

    private TextView lbName, lbPheblo, txtName, lbAddress, txtAddress, lbDate, txtDate, lbTime, txtTime, lbMobile, txtMobile;
    private TextView lbStatus, lbTest, txtTest, lbDoctor, txtDoctor;
    private TextView txtEdit, txtConfirm, txtCancel;
    private RelativeLayout rlConfirm, rlPheblo;
    private LinearLayout linearTest, linearDoc, linearEdit;
    private Toolbar toolbar;
    /**
     * Kept in a field so the phlebotomist click handler can pass the model on after init has
     * filled it.
     */
    private AppointmentModel appointmentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_appointment);
        // Keeps the soft keyboard hidden whenever this window takes focus.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
        // Listeners are attached after init because init assigns rlPheblo; called first,
        // setOnClickListener would run on a null field and throw.
        setClickListner();
    }

    private void setClickListner() {
        rlPheblo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ConfirmAppointmentActivity.this, SelectPhlebotomistActivity.class);
                // The model goes out as a Serializable extra under the same key that init reads
                // here.
                i.putExtra("appointmentModel", appointmentModel);
                startActivity(i);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a flag that is already true at first display
        // closes the screen at once; otherwise it fires when the user comes back here from a
        // screen that set it.
        if (Constant.isFromAppointment) {
            // The flag is cleared before finish so it is consumed here and does not stay true for
            // later resumes.
            Constant.isFromAppointment = false;
            finish();
        }
    }

    private void init() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // getSupportActionBar on the next lines returns this toolbar's action bar only after this
        // call.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Confirm Appointment");
        // Shows the up arrow, whose clicks reach onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Each label and value view is looked up and given the regular font; the action texts
        // further down get the bold one.
        lbName = (TextView) findViewById(R.id.lbName);
        FontUtils.setRegular(lbName, ConfirmAppointmentActivity.this);
        lbPheblo = (TextView) findViewById(R.id.lbPheblo);
        FontUtils.setRegular(lbPheblo, ConfirmAppointmentActivity.this);
        txtName = (TextView) findViewById(R.id.txtName);
        FontUtils.setRegular(txtName, ConfirmAppointmentActivity.this);
        lbAddress = (TextView) findViewById(R.id.lbAddress);
        FontUtils.setRegular(lbAddress, ConfirmAppointmentActivity.this);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        FontUtils.setRegular(txtAddress, ConfirmAppointmentActivity.this);
        lbDate = (TextView) findViewById(R.id.lbDate);
        FontUtils.setRegular(lbDate, ConfirmAppointmentActivity.this);
        txtDate = (TextView) findViewById(R.id.txtDate);
        FontUtils.setRegular(txtDate, ConfirmAppointmentActivity.this);
        lbTime = (TextView) findViewById(R.id.lbTime);
        FontUtils.setRegular(lbTime, ConfirmAppointmentActivity.this);
        txtTime = (TextView) findViewById(R.id.txtTime);
        FontUtils.setRegular(txtTime, ConfirmAppointmentActivity.this);
        lbMobile = (TextView) findViewById(R.id.lbMobile);
        FontUtils.setRegular(lbMobile, ConfirmAppointmentActivity.this);
        txtMobile = (TextView) findViewById(R.id.txtMobile);
        FontUtils.setRegular(txtMobile, ConfirmAppointmentActivity.this);
        lbStatus = (TextView) findViewById(R.id.lbStatus);
        FontUtils.setRegular(lbStatus, ConfirmAppointmentActivity.this);
        lbTest = (TextView) findViewById(R.id.lbTest);
        FontUtils.setRegular(lbTest, ConfirmAppointmentActivity.this);
        txtTest = (TextView) findViewById(R.id.txtTest);
        FontUtils.setRegular(txtTest, ConfirmAppointmentActivity.this);
        lbDoctor = (TextView) findViewById(R.id.lbDoctor);
        FontUtils.setRegular(lbDoctor, ConfirmAppointmentActivity.this);
        txtDoctor = (TextView) findViewById(R.id.txtDoctor);
        FontUtils.setRegular(txtDoctor, ConfirmAppointmentActivity.this);
        txtEdit = (TextView) findViewById(R.id.txtEdit);
        FontUtils.setBold(txtEdit, ConfirmAppointmentActivity.this);
        txtConfirm = (TextView) findViewById(R.id.txtConfirm);
        FontUtils.setBold(txtConfirm, ConfirmAppointmentActivity.this);
        txtCancel = (TextView) findViewById(R.id.txtCancel);
        FontUtils.setBold(txtCancel, ConfirmAppointmentActivity.this);

        linearTest = (LinearLayout) findViewById(R.id.linearTest);
        linearDoc = (LinearLayout) findViewById(R.id.linearDoc);
        linearEdit = (LinearLayout) findViewById(R.id.linearEdit);
        rlPheblo = (RelativeLayout) findViewById(R.id.rlPheblo);
        rlConfirm = (RelativeLayout) findViewById(R.id.rlConfirm);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra must be an AppointmentModel stored under "appointmentModel": the cast
            // throws ClassCastException for any other Serializable, and the lines below read from
            // the model directly.
            appointmentModel = (AppointmentModel) intent.getSerializableExtra("appointmentModel");
            txtName.setText(appointmentModel.getPatient_name());
            txtAddress.setText(appointmentModel.getAddress());
            txtDate.setText(appointmentModel.getDate());
            txtTime.setText(appointmentModel.getTime());
            txtMobile.setText(appointmentModel.getMobile());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here; the keyboard is hidden before finish so it does not
        // stay on screen while the activity closes.
        if (item.getItemId() == android.R.id.home) {
            CommonUtils.hideKeyboard(ConfirmAppointmentActivity.this);
            finish();
        }
        // Every item, including home after finish, is still passed to the superclass, whose result
        // is returned.
        return super.onOptionsItemSelected(item);
    }
}
