/*
 * Runs two network calls around a dialog. Opening it starts GetReasonsAsync, which fills the
 * spinner, and Yes starts CancelAppointmentAsync with the selected reason. Each task keeps its
 * result in its own parsedResponse field, which stays null if the call throws, and then
 * onPostExecute only hides the progress bar. The spinner selection decides whether etOther is
 * visible and, on Yes, whether its text is sent. On a server error the dialog stays open with the
 * chosen reason kept. On success the caller is told first and then the dialog closes.
 */
package com.zalmera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalmera.R;
import com.zalmera.modal.AppointmentModel;
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.FontUtils;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

import java.util.List;

/**
 * Cancel-appointment dialog: loads the cancel reasons into a spinner ("Other" is last and opens a
 * free-text field), and Yes cancels the given appointment with the chosen reason. The caller's
 * CancelDialog.success() is called once the server has accepted the cancellation.
 */
public class CustomDialogClass extends Dialog {

    /**
     * Told when the appointment was cancelled, so the caller can reload its list.
     */
    public interface CancelDialog {
        void success();
    }

    /**
     * Compared with equals against the spinner's items, so the reason list must contain exactly
     * this text for the free-text field to appear and its text to be sent.
     */
    private static final String OTHER = "Other";

    /**
     * The Context for fonts, the spinner adapter, toasts and both service calls. The dialog itself
     * is built on it.
     */
    private Activity activity;
    private AppointmentModel model;
    /**
     * Called once for each accepted cancellation, before dismiss().
     */
    private CancelDialog cancelDialog;

    private TextView txtTitle;
    private RelativeLayout rlSpinner;
    private Spinner spReason;
    private EditText etOther;
    private ProgressBar progressBar;
    private Button btnYes, btnNo;


    public CustomDialogClass(Activity activity, AppointmentModel model, CancelDialog cancelDialog) {
        super(activity);
        this.activity = activity;
        this.model = model;
        this.cancelDialog = cancelDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to come before setContentView, because the platform does not allow requesting a
        // window feature after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_appointment);
        // Views must be found before the listeners are attached and before the reasons task
        // touches rlSpinner and progressBar.
        init();
        setClickListner();
        // Started on every onCreate. Until it succeeds the spinner has no adapter, so
        // getSelectedItem is null and Yes returns early.
        new GetReasonsAsync().execute();
    }

    private void init() {
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        FontUtils.setBold(txtTitle, activity);
        rlSpinner = (RelativeLayout) findViewById(R.id.rlSpinner);
        spReason = (Spinner) findViewById(R.id.spReason);
        etOther = (EditText) findViewById(R.id.etOther);
        FontUtils.setRegular(etOther, activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        btnYes = (Button) findViewById(R.id.btn_yes);
        FontUtils.setBold(btnYes, activity);
        btnNo = (Button) findViewById(R.id.btn_no);
        FontUtils.setBold(btnNo, activity);
    }

    private void setClickListner() {
        spReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only "Other" needs a typed reason.
                if (OTHER.equals(parent.getItemAtPosition(position))) {
                    etOther.setVisibility(View.VISIBLE);
                } else {
                    // Hiding etOther keeps its text, so switching back to "Other" shows what was
                    // typed before.
                    etOther.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to send until the reasons have loaded.
                if (spReason.getSelectedItem() == null) {
                    return;
                }
                String reason = spReason.getSelectedItem().toString();
                // For example, "Other" with "  moved city " typed sends "moved city". Any other
                // reason sends "", even if etOther still holds text from earlier.
                String other = OTHER.equals(reason) ? etOther.getText().toString().trim() : "";
                // The params are in the order CancelAppointmentAsync reads them: id, reason, typed
                // text.
                new CancelAppointmentAsync().execute(model.getAppointmentId(), reason, other);
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Loads the cancel reasons; ServiceHandler adds "Other" as the last one.
     */
    public class GetReasonsAsync extends AsyncTask<String, String, String> {
        ParsedResponse parsedResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner row stays hidden unless the load succeeds, so a failed load leaves only
            // the buttons.
            rlSpinner.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                parsedResponse = serviceHandler.apiGetReasons(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Hidden on every outcome, including a thrown call, where parsedResponse is null and
            // nothing else changes.
            progressBar.setVisibility(View.GONE);

            if (parsedResponse != null) {
                if (!parsedResponse.isError()) {
                    rlSpinner.setVisibility(View.VISIBLE);
                    // The response object is cast to List<String> as it is handed to the adapter,
                    // which fills the spinner in server order with "Other" last.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, (List<String>) parsedResponse.getObject());
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spReason.setAdapter(adapter);
                } else {
                    // On a server error the message is toasted and the spinner stays without an
                    // adapter, so Yes keeps doing nothing.
                    CommonUtils.toastShort(activity, parsedResponse.getMessage());
                }
            }
        }
    }

    /**
     * Sends the cancellation; params are appointment id, reason and the typed text ("" unless the
     * reason is "Other").
     */
    public class CancelAppointmentAsync extends AsyncTask<String, String, String> {
        ParsedResponse parsedResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String appointmentId = params[0];
            String reason = params[1];
            String other = params[2];
            ServiceHandler serviceHandler = new ServiceHandler();
            try {
                parsedResponse = serviceHandler.apiCancelReasons(activity, appointmentId, reason, other);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressBar.setVisibility(View.GONE);

            if (parsedResponse != null) {
                // The server's message is shown on both success and failure.
                CommonUtils.toastShort(activity, parsedResponse.getMessage());
                if (!parsedResponse.isError()) {
                    // The caller is told first and then the dialog closes. On an error neither
                    // happens and the dialog stays open.
                    cancelDialog.success();
                    dismiss();
                }
            }
        }
    }
}
