/*
 * Runs the sign-in screen. onCreate styles the login fields, starts the registration service when
 * Play services are available, then wires the login button. The button handler trims both inputs,
 * shows a short toast for whichever is empty first, and otherwise starts LoginAsync with the id
 * and password. LoginAsync shows a progress dialog, calls ServiceHandler.apiLogin off the main
 * thread and keeps the result in its parsedResponse field. Back on the main thread, it toasts the
 * returned message and, on success, opens MainActivity and closes this screen.
 */
package com.zalmera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.FontUtils;
import com.zalmera.webservice.ParsedResponse;
import com.zalmera.webservice.ServiceHandler;

public class LoginActivity extends BaseActivity {

    private TextView lb1, lb2;
    private EditText etUsername, etPassword;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

        // The registration service starts only when CommonUtils.checkPlayServices returns true;
        // otherwise the screen continues without starting it.
        if (CommonUtils.checkPlayServices(LoginActivity.this)) {
            // Start the registration service.
            Intent intent = new Intent(LoginActivity.this, RegistrationIntentService.class);
            startService(intent);
        }
        // Listeners are attached after init, which assigns btnLogin.
        setClickListner();
    }

    private void init() {
        lb1 = (TextView) findViewById(R.id.lb1);
        FontUtils.setRegular(lb1, LoginActivity.this);
        lb2 = (TextView) findViewById(R.id.lb2);
        FontUtils.setRegular(lb2, LoginActivity.this);
        etUsername = (EditText) findViewById(R.id.etUsername);
        FontUtils.setRegular(etUsername, LoginActivity.this);
        etPassword = (EditText) findViewById(R.id.etPassword);
        FontUtils.setRegular(etPassword, LoginActivity.this);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        FontUtils.setBold(btnLogin, LoginActivity.this);
    }

    private void setClickListner() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(LoginActivity.this);
                String loginId = etUsername.getText().toString().trim();
                // Both values are trimmed, so leading and trailing spaces are never sent and input
                // made only of spaces counts as empty.
                String password = etPassword.getText().toString().trim();

                // The login id is checked first, so with both fields empty only the id message
                // appears.
                if (TextUtils.isEmpty(loginId)) {
                    CommonUtils.toastShort(LoginActivity.this, "Please enter your Login ID.");
                } else if (TextUtils.isEmpty(password)) {
                    CommonUtils.toastShort(LoginActivity.this, "Please enter your password.");
                } else {
                    // A new task is created for each click because an AsyncTask instance can be
                    // executed only once; the id and password arrive as params[0] and params[1].
                    new LoginAsync().execute(loginId, password);
                }
            }
        });
    }

    public class LoginAsync extends AsyncTask<String, String, String> {

        ProgressDialog pDialog;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes that write visible
         * to the main thread, which is why the task's String result can stay null.
         */
        ParsedResponse parsedResponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(LoginActivity.this);
            pDialog.setMessage("Please wait...");
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String loginId = params[0];
            String password_login = params[1];

            ServiceHandler serviceHandler = new ServiceHandler();

            // Any exception leaves an error response, which onPostExecute shows like a server
            // error.
            try {
                // Runs on the background thread, so the network call does not block the main
                // thread.
                parsedResponse = serviceHandler.apiLogin(LoginActivity.this, loginId, password_login);
            } catch (Exception e) {
                e.printStackTrace();
                parsedResponse = ParsedResponse.error(getString(R.string.alert_try_again));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any message is shown, whatever the outcome.
            if (pDialog != null) {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
            }

            // If apiLogin returned null, the dialog closes and nothing else happens.
            if(parsedResponse != null){
                String message = parsedResponse.getMessage();
                CommonUtils.toastShort(LoginActivity.this, message);

                // Only a non-error response opens MainActivity; on error the toast is the only
                // feedback, and the screen stays open for another try.
                if (!parsedResponse.isError()) {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                }
            }
        }
    }

}
