/*
 * Sends JSON POST requests to a web service and turns each reply into a ParsedResponse holding an
 * error flag, a message and, for list calls, a List of model objects for appointments,
 * phlebotomists, time slots, cancel reasons, branch counts or feedback. Every api method follows
 * one path: check connectivity, wrap its arguments in an object under the key "data", pass the
 * serialized text to makeServiceCall, then read "success", "message" and "data" from the reply.
 * Each starts from an error result carrying the alert_try_again string, so any reply shape that no
 * branch handles ends with that default. Several methods also write to SessionManager while
 * parsing, storing the login, appointment counts or branch ids row by row.
 */
package com.zalmera.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalmera.R;
import com.zalmera.modal.AdminModel;
import com.zalmera.modal.AppointmentModel;
import com.zalmera.modal.FeedBack_Model;
import com.zalmera.modal.PhleboModel;
import com.zalmera.modal.TimeModel;
import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.SessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only endpoint constants and one SessionManager reference. Network work is synchronous, so
 * every api method blocks its thread until a reply arrives or a timeout passes. On Android, a call
 * made from the main thread fails inside execute(); makeServiceCall catches that failure, so the
 * api method sees an empty reply.
 */
public class ServiceHandler {

    /**
     * Log tag; getSimpleName gives the class name without its package.
     */
    private static final String TAG = ServiceHandler.class.getSimpleName();

    /**
     * Method code checked by the switch in makeServiceCall. It is the only value accepted there,
     * and every api method below passes it.
     */
    public static final int POST = 2;
    /**
     * Content type attached to every request body, so the server is told the body is UTF-8 JSON
     * even when that body is an empty string.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final String BASE_URL = "http://lab.example/api/";
    public static final String ADMIN_LOGIN = "http://lab.example/api/adminlogin.php";
    public static final String DASHBOARD_APPOINTMENTS = "http://lab.example/api/branchappointment.php";
    public static final String PENDING_APPOINTMENTS = "http://lab.example/api/branchpendingappointment.php";
    /**
     * Holds the same text as DASHBOARD_APPOINTMENTS. apiDashboard, apiBranchAll and
     * api_AllBranch_post_Id_AllFragment therefore reach one endpoint and differ only in the body
     * they send; apiDashboard adds an empty "dashboard" key.
     */
    public static final String BRANCH_ALL_APPOINTMENT = "http://lab.example/api/branchappointment.php";
    public static final String GET_PHLEBOTOMIST = "http://lab.example/api/phlebotomylist.php";
    public static final String GETTIMESLOT = "http://lab.example/api/gettimeslots.php";
    /**
     * Used by both apiApproveAppointment and apiResend_Address. The second one adds a "re-address"
     * key to otherwise similar fields.
     */
    public static final String APPROVE_APPOINTMENT = "http://lab.example/api/approveappointment.php";
    public static final String CANCEL_APPOINTMENT = "http://lab.example/api/cancelappointment.php";
    public static final String CANCEL_REASONS = "http://lab.example/api/cancelreasons.php";
    public static final String DASHBOARD_ALL_BRANCH_APPOINTMENT = "http://lab.example/api/all_branch_pending_confirm.php";
    /**
     * Shared by apiPhlebotomy_Booked_Super_Admin, which posts an empty body, and
     * apiPhlebotomy_Booked_admin, which posts a branchId under "data".
     */
    public static final String BOOKED_PHLEBOTOMY_APPOINTMENT = "http://lab.example/api/bookedphlebotomy.php";
    public static final String SEARCH_PHLEBOTOMY_POST = "http://lab.example/api/searchbyphlebotomy.php";
    public static final String PENDING_ALL_BRANCH_APPOINTMENT = "http://lab.example/api/allpendingappointment.php";
    public static final String FEEDBACK_ALL_PATIENT_APPOINTMENT = "http://lab.example/api/getfeedback.php";
    public static final String Super_Admin_All_Appointment = "http://lab.example/api/allappointments.php";

    /**
     * Reassigned at the start of every api method with a SessionManager built from that call's
     * Context, so it refers to the most recent call's context. makeServiceCall never reads it.
     */
    private SessionManager sessionManager;

    /**
     * Needs no setup; all per-call input, including the Context, arrives as method arguments.
     */
    public ServiceHandler() {

    }

    /**
     * Making service call
     *
     * url - url to make request
     * method - http request method
     */
    public String makeServiceCall(String url, int method,String params) {
        // Stays empty when anything in the try block throws, so callers treat an empty string as
        // "no usable reply".
        String response = "";
        // params must not be null, because the body is built before the try block and an exception
        // here reaches the caller. An empty params string, which several api methods pass, yields
        // a zero-length body still labelled as JSON.
        RequestBody body = RequestBody.create(JSON, params);

        try {
            // A new client is built for each call with a 120-second connect timeout and a
            // 240-second read timeout. One call can therefore hold its thread for up to six
            // minutes before failing and returning "".
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(240, TimeUnit.SECONDS)
                    .build();

            Request request;
            // Only POST is handled. Any other method code throws here, the catch below swallows
            // it, and the caller gets the empty string without any request being sent.
            switch (method) {
                case POST:
                    request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    break;
                default:
                    throw new Exception("Unknown http method type");
            }
            // execute() runs synchronously and returns whatever status the server sent. The status
            // code is not checked, so a non-2xx reply body is returned as text and left to the
            // caller's JSON parsing.
            Response resp = client.newCall(request).execute();
            // string() reads the whole body into memory as text and closes it.
            response = resp.body().string();
            Log.e(TAG, response);
        } catch (Exception e) {
            // Every failure inside the try ends here, whether a timeout, an unreachable host or an
            // unknown method code. The method therefore reports trouble only through an empty
            // result and never throws from this block.
            e.printStackTrace();
        }

        return response;
    }

    /**
     * For Admin Login
     */
    public ParsedResponse apiLogin(Context context, String username,String password) throws Exception {

        // The session manager is rebuilt from this Context because a successful login writes the
        // admin record into it below.
        sessionManager = new SessionManager(context);
        // Defaults are error=true with the generic retry message. Every path that does not
        // overwrite them returns this pair, including a reply with no "success" key.
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        String param;
        if (CommonUtils.isNetworkConnected(context)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("username", username);
            jsonObject.put("password", password);
            // The stored GCM token is sent alongside the credentials under admin_gcm_register_id,
            // exactly as getGcmToken returns it.
            jsonObject.put("admin_gcm_register_id", sessionManager.getGcmToken());

            // The credentials are nested under "data", the envelope every api method here uses,
            // giving a body shaped like
            // {"data":{"username":…,"password":…,"admin_gcm_register_id":…}}.
            JSONObject jParam = new JSONObject();
            jParam.put("data", jsonObject);
            param = jParam.toString();
            String serverResponse = makeServiceCall(ServiceHandler.ADMIN_LOGIN, POST, param);
            Log.i(TAG, "ADMIN_LOGIN response >> " + serverResponse);
            // TextUtils.isEmpty is true for null or "", so a failed request from makeServiceCall
            // skips parsing and returns the default retry error.
            if (!TextUtils.isEmpty(serverResponse)) {
                JSONObject jsonObj = new JSONObject(serverResponse);
                if (jsonObj.has("success")) {
                    // "message" is read before "success" is tested. A reply that carries "success"
                    // but no "message" therefore throws JSONException out of the method.
                    String message = jsonObj.getString("message");
                    // "success" is compared as text. getString converts a numeric 1 to "1", so
                    // that also matches. Any other value takes the else branch and returns the
                    // server's message as an error.
                    if (jsonObj.getString("success").equals("1")) {
                        // A success reply without "data" matches neither branch. It falls through
                        // to the default retry error and leaves the session untouched.
                        if (jsonObj.has("data")) {
                            JSONObject jsonObject1 = jsonObj.getJSONObject("data");
                            // getString throws for a missing key, so all six admin fields must be
                            // present. If one is missing, the login throws before anything is
                            // written to the session.
                            AdminModel model = new AdminModel();
                            model.setAdmin_name(jsonObject1.getString("admin_name"));
                            model.setAdmin_type(jsonObject1.getString("admin_type"));
                            model.setAdmin_email(jsonObject1.getString("admin_email"));
                            model.setAdmin_mobile(jsonObject1.getString("admin_mobile"));
                            model.setAdmin_branch(jsonObject1.getString("admin_branch"));
                            model.setBranch_name(jsonObject1.getString("branch_name"));

                            String adminType = jsonObject1.getString("admin_type");
                            System.out.println("Admin type "+adminType);

                            // The login session is created and the admin object stored only after
                            // every field has parsed, so a partial reply never reaches the
                            // session. Later calls such as apiDashboard, apiPending and
                            // apiBranchAll read getAdminModel().getAdmin_branch() from this stored
                            // object.
                            sessionManager.createLoginSession();
                            sessionManager.storeAdminObject(model);

                            response.setError(false);
                            // Login returns no payload object; callers read the admin data back
                            // through SessionManager.
                            response.setObject(null);
                            response.setMessage(message);
                            return response;
                        }
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }

                }
            }
        } else {
            // Only the message changes here; the error flag stays true from the defaults.
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;
    }

    /**
     * Dashboard request
     */
    public ParsedResponse apiDashboard(Context context) throws Exception {

        // The branch sent below comes from the admin model stored by apiLogin. That login must
        // have succeeded on this device before this call.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        String param;

        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {

            JSONObject valueObj = new JSONObject();
            // The empty "dashboard" key is the only difference from the body apiBranchAll sends to
            // the same endpoint.
            valueObj.put("dashboard", "");
            valueObj.put("branchId", sessionManager.getAdminModel().getAdmin_branch());

            Log.d("branch id Service class",sessionManager.getAdminModel().getAdmin_branch());
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("data", valueObj);
            param = jsonParam.toString();
            String json = makeServiceCall(ServiceHandler.DASHBOARD_APPOINTMENTS, POST,param);
            Log.i(TAG, "APPOINTMENT_HISTORY response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {
                        // The three counts are required on any success reply and are saved through
                        // putCount before "data" is checked. A success reply without rows
                        // therefore still updates the stored counts, even though the method then
                        // returns an error.
                        String conf = jsonObj.getString("confirm-appoint");
                        String pend = jsonObj.getString("pending-appoint");
                        String cancel = jsonObj.getString("cancel-appoint");
                        sessionManager.putCount(conf, pend, cancel);

                        if (jsonObj.has("data")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<AppointmentModel> objects = new ArrayList<AppointmentModel>();
                            // Each row becomes one AppointmentModel, kept in server order.
                            // getString throws on any missing key except reg_patient_name, which
                            // optString turns into "" when absent. For example, a row lacking
                            // "phlebotomy" aborts the whole call with JSONException instead of
                            // skipping that row.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AppointmentModel model = new AppointmentModel();
                                model.setPackage_id(jsonObject.getString("package_id"));
                                model.setPackage_title(jsonObject.getString("package_title"));
                                model.setPatient_name(jsonObject.getString("patient_name"));
                                model.setMembership(jsonObject.getString("membership"));
                                model.setMembership_Id(jsonObject.getString("membership_Id"));
                                model.setBranch(jsonObject.getString("branch"));
                                model.setBranch_Id(jsonObject.getString("branch_Id"));
                                model.setDate(jsonObject.getString("date"));
                                model.setTime(jsonObject.getString("time"));
                                model.setMobile(jsonObject.getString("mobile"));
                                model.setAddress(jsonObject.getString("address"));
                                model.setAppointment_status(jsonObject.getString("appointment_status"));
                                model.setAppointmentId(jsonObject.getString("appointmentId"));
                                model.setTest(jsonObject.getString("test"));
                                model.setReferDoctor(jsonObject.getString("ReferDoctor"));
                                model.setPhlebotomy_Name(jsonObject.getString("phlebotomy"));
                                model.setRegister_nm(jsonObject.optString("reg_patient_name"));
                                model.setAppointment_booking_id(jsonObject.getString("appointment_booking_id"));

                                // These values are read back from the model only to be printed to
                                // standard output for each row.
                                String register_name = model.getRegister_Name();
                                String booking_appointment_Id = model.getAppointment_booking_id();
                                String test_branch_id = model.getBranch_Id();

                                System.out.println("Register name string on DashBoard Appointment  "+register_name);
                                System.out.println("Booking_appointment_id string on DashBoard Appointment  "+booking_appointment_Id);
                                System.out.println("Dashboard appointment branch id  "+test_branch_id);

                                objects.add(model);
                            }

                            // An empty "data" array still counts as success and yields an empty
                            // list with error=false.
                            response.setError(false);
                            response.setObject(objects);
                            response.setMessage(message);
                            return response;
                        } else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }
            }
        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;
    }

    /**
     * For Pending Appointment request
     */
    public ParsedResponse apiPending(Context context) throws Exception {

        // Lists the logged-in admin's branch through PENDING_APPOINTMENTS. It parses the same row
        // fields as apiDashboard except "phlebotomy", and reads no counts.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        String param;
        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {
            JSONObject valueObj = new JSONObject();
            // Uses the branch stored at login. api_AllBranch_post_Id posts the same body shape to
            // the same endpoint, but with a branch chosen by its caller.
            valueObj.put("branchId", sessionManager.getAdminModel().getAdmin_branch());

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("data", valueObj);
            param = jsonParam.toString();
            String json = makeServiceCall(ServiceHandler.PENDING_APPOINTMENTS, POST,param);
            Log.i(TAG, "PENDING_APPOINTMENTS response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {

                        if (jsonObj.has("data")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<AppointmentModel> objects = new ArrayList<AppointmentModel>();
                            // Same required-field rule as apiDashboard: a missing key throws, and
                            // only reg_patient_name is optional.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AppointmentModel model = new AppointmentModel();
                                model.setPackage_id(jsonObject.getString("package_id"));
                                model.setPackage_title(jsonObject.getString("package_title"));
                                model.setPatient_name(jsonObject.getString("patient_name"));
                                model.setMembership(jsonObject.getString("membership"));
                                model.setMembership_Id(jsonObject.getString("membership_Id"));
                                model.setBranch(jsonObject.getString("branch"));
                                model.setDate(jsonObject.getString("date"));
                                model.setTime(jsonObject.getString("time"));
                                model.setMobile(jsonObject.getString("mobile"));
                                model.setAddress(jsonObject.getString("address"));
                                model.setAppointment_status(jsonObject.getString("appointment_status"));
                                model.setAppointmentId(jsonObject.getString("appointmentId"));
                                model.setTest(jsonObject.getString("test"));
                                model.setReferDoctor(jsonObject.getString("ReferDoctor"));
                                model.setRegister_nm(jsonObject.optString("reg_patient_name"));
                                model.setBranch_Id(jsonObject.getString("branch_Id"));
                                model.setAppointment_booking_id(jsonObject.getString("appointment_booking_id"));

                                String register_name = model.getRegister_Name();
                                String branch_id = model.getBranch_Id();
                                String appointment_booking_id = model.getAppointment_booking_id();

                                System.out.println("Register name string pending appointment   "+register_name);
                                System.out.println("Branch id pending appointment  "+branch_id);
                                System.out.println(" appointment_booking_id pending appointment  "+appointment_booking_id);

                                // Add_branch_id runs once per row, in array order, before that row
                                // is added, so three rows give three calls. If a later row throws,
                                // the calls already made for earlier rows have still happened.
                                sessionManager.Add_branch_id(branch_id);
                                objects.add(model);
                            }
                            response.setError(false);
                            response.setObject(objects);
                            response.setMessage(message);
                            return response;
                        } else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }

                }

            }

        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        // Reached when the reply is empty or lacks "success", leaving the retry message, or when
        // offline, with alert_no_network set above.
        return response;
    }


    /**
     * For Branch All Appointment request
     */
    public ParsedResponse apiBranchAll(Context context) throws Exception {

        // Lists every appointment of the logged-in admin's branch.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {
            String param;
            JSONObject valueObj = new JSONObject();
            // Only branchId is sent, so this body differs from apiDashboard's by the missing
            // "dashboard" key, even though both go to the same endpoint.
            valueObj.put("branchId", sessionManager.getAdminModel().getAdmin_branch());

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("data", valueObj);
            param = jsonParam.toString();
            String json = makeServiceCall(ServiceHandler.BRANCH_ALL_APPOINTMENT, POST,param);
            Log.i(TAG, "BRANCH_ALL_APPOINTMENT response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {
                        if (jsonObj.has("data")) {

                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<AppointmentModel> objects = new ArrayList<AppointmentModel>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                AppointmentModel model = new AppointmentModel();
                                model.setPackage_id(jsonObject.getString("package_id"));
                                model.setPackage_title(jsonObject.getString("package_title"));
                                model.setPatient_name(jsonObject.getString("patient_name"));
                                model.setMembership(jsonObject.getString("membership"));
                                model.setMembership_Id(jsonObject.getString("membership_Id"));
                                model.setBranch(jsonObject.getString("branch"));
                                model.setDate(jsonObject.getString("date"));
                                model.setTime(jsonObject.getString("time"));
                                model.setMobile(jsonObject.getString("mobile"));
                                model.setAddress(jsonObject.getString("address"));
                                model.setAppointment_status(jsonObject.getString("appointment_status"));
                                model.setAppointmentId(jsonObject.getString("appointmentId"));
                                model.setTest(jsonObject.getString("test"));
                                model.setReferDoctor(jsonObject.getString("ReferDoctor"));
                                // Unlike apiPending, this reads both the phlebotomist name and the
                                // phlebotomy_id; both are required keys.
                                model.setPhlebotomy_Name(jsonObject.getString("phlebotomy"));
                                model.setPhlebotomy_Id(jsonObject.getString("phlebotomy_id"));
                                model.setRegister_nm(jsonObject.optString("reg_patient_name"));
                                model.setBranch_Id(jsonObject.getString("branch_Id"));
                                model.setAppointment_booking_id(jsonObject.getString("appointment_booking_id"));

                                String register_string = model.getRegister_Name();
                                String branch_id = model.getBranch_Id();
                                String appointment_booking_id = model.getAppointment_booking_id();

                                System.out.println("All Fragment Register name string on Branch All Appointment  "+register_string);
                                System.out.println("All Fragment Branch_id on Branch All Appointment  "+branch_id);
                                System.out.println("All Fragment appointment_booking_id on Branch All Appointment  "+appointment_booking_id);

                                // Same per-row Add_branch_id call as in apiPending, made in array
                                // order.
                                sessionManager.Add_branch_id(branch_id);
                                objects.add(model);
                            }
                            response.setError(false);
                            response.setObject(objects);
                            response.setMessage(message);
                            return response;
                        } else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }

                }
            }

        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;
    }

    /**
     * For Get Phlebotomist request
     */
    public ParsedResponse apiGetPhlebotomy(Context context, String date, String time,String branchId) throws Exception {

        // The session is reassigned here but not read in this method; the branch comes from the
        // branchId argument instead.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        String param;

        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {

            // date, time and branchId are sent exactly as given, producing
            // {"data":{"date":…,"time":…,"branchId":…}}.
            JSONObject object1 = new JSONObject();
            object1.put("date", date);
            object1.put("time", time);
            object1.put("branchId", branchId);


            JSONObject object = new JSONObject();
            object.put("data", object1);

            // The request body is logged at error level before sending.
            Log.e("json", object.toString());
            param = object.toString();

            String json = makeServiceCall(ServiceHandler.GET_PHLEBOTOMIST, POST,param);
            Log.i(TAG, "APPOINTMENT_Get Phlebotomy response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {
                        if (jsonObj.has("data")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<PhleboModel> objects = new ArrayList<PhleboModel>();
                            // Every row needs phlebotomy_id, phlebotomy_name, status and info. If
                            // any key is missing, the method throws, and no partial list is
                            // returned.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                PhleboModel model = new PhleboModel();
                                model.setPhlebotomy_id(jsonObject.getString("phlebotomy_id"));
                                model.setPhlebotomy_name(jsonObject.getString("phlebotomy_name"));
                                model.setStatus(jsonObject.getString("status"));
                                model.setInfo(jsonObject.getString("info"));
                                objects.add(model);
                            }
                            response.setError(false);
                            response.setObject(objects);
                            response.setMessage(message);
                            return response;
                        } else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }
            }
        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;

    }


    /**
     * For Getting Phlebotomist Time Slot request
     */
    public ParsedResponse apiGetPhlebotomist_TimeSlot(Context context, String date, String phlebotomyId) throws Exception {

        // Asks for the time slots of one phlebotomist on one date.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        String param;

        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {

            // Only the date and the phlebotomist id are sent; no branch is included.
            JSONObject object1 = new JSONObject();
            object1.put("date", date);
            object1.put("phlebotomyId", phlebotomyId);

            JSONObject object = new JSONObject();
            object.put("data", object1);

            Log.e("json", object.toString());
            param = object.toString();
            String json = makeServiceCall(ServiceHandler.GETTIMESLOT, POST,param);
            Log.i(TAG, "GETTIMESLOT response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {
                        if (jsonObj.has("data")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<TimeModel> objects = new ArrayList<TimeModel>();
                            // Each slot needs both time and time_status. Slots keep server order,
                            // so the list reflects the sequence the server returns.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                TimeModel model = new TimeModel();
                                model.setTime(jsonObject.getString("time"));
                                model.setTime_status(jsonObject.getString("time_status"));
                                objects.add(model);
                            }
                            response.setError(false);
                            response.setObject(objects);
                            response.setMessage(message);
                            return response;
                        } else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }
            }
        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;

    }

    /**
     * For Approve Appointment request
     */
    public ParsedResponse apiApproveAppointment(Context context, String date, String time, String phlebotomyId, String appointmentId) throws Exception {

        // Confirms an appointment with a chosen date, time and phlebotomist.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        String param;
        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {

            // The four arguments form the body. The reply's "data" is ignored, and success depends
            // only on "success" being "1".
            JSONObject object1 = new JSONObject();
            object1.put("date", date);
            object1.put("time", time);
            object1.put("phlebotomyId", phlebotomyId);
            object1.put("appointmentId", appointmentId);

            JSONObject object = new JSONObject();
            object.put("data", object1);

            Log.e("json", object.toString());

            param = object.toString();
            String json = makeServiceCall(ServiceHandler.APPROVE_APPOINTMENT, POST,param);
            Log.i(TAG, "APPROVE_APPOINTMENT response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {

                        // Nothing is returned in the object on success; the caller gets only the
                        // error flag and the server's message.
                        response.setError(false);
                        response.setObject(null);
                        response.setMessage(message);
                        return response;

                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }

                }

            }

        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        // Reached with the retry message when the reply is empty or lacks "success", or with
        // alert_no_network when offline.
        return response;

    }

    /**
     * For Resend Address Appointment request
     */
    public ParsedResponse apiResend_Address(Context context, String address, String phlebotomyId, String appointmentId, String date, String time) throws Exception {

        // Sends a new address together with phlebotomist, appointment, date and time.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        String param;

        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {

            JSONObject object1 = new JSONObject();
            // The address goes under the hyphenated key "re-address". The other four keys match
            // those of apiApproveAppointment.
            object1.put("re-address", address);
            object1.put("phlebotomyId", phlebotomyId);
            object1.put("appointmentId", appointmentId);
            object1.put("date", date);
            object1.put("time", time);

            JSONObject object = new JSONObject();
            object.put("data", object1);

            Log.e("json", object.toString());
            param = object.toString();

            // Posted to APPROVE_APPOINTMENT, the same endpoint apiApproveAppointment uses. Only
            // the body tells the two requests apart.
            String json = makeServiceCall(ServiceHandler.APPROVE_APPOINTMENT, POST,param);
            Log.i(TAG, "RESEND_ADDRESS response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {
                        response.setError(false);
                        response.setObject(null);
                        response.setMessage(message);
                        return response;

                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }
            }
        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;

    }

    /**
     * For Cancel Appointment request
     */
    public ParsedResponse apiCancelReasons(Context context, String appointmentId, String reason, String other) throws Exception {

        // Posts to CANCEL_APPOINTMENT; despite its name, this method does not fetch reasons.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        String param;

        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {

            // The appointment id, the chosen reason and the free-text other are sent exactly as
            // given, with no check for empty values.
            JSONObject object1 = new JSONObject();
            object1.put("appointmentId", appointmentId);
            object1.put("reason", reason);
            object1.put("other", other);


            JSONObject object = new JSONObject();
            object.put("data", object1);

            Log.e("json", object.toString());
            param = object.toString();

            String json = makeServiceCall(ServiceHandler.CANCEL_APPOINTMENT, POST,param);
            Log.i(TAG, "CANCEL_APPOINTMENT response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {

                        // A successful cancel returns no object, only error=false and the server's
                        // message.
                        response.setError(false);
                        response.setObject(null);
                        response.setMessage(message);
                        return response;

                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }

            }

        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;

    }


    /**
     * CANCEL_REASONS
     */
    public ParsedResponse apiGetReasons(Context context) throws Exception {

        // Fetches the list of cancellation reasons as plain strings.
        sessionManager = new SessionManager(context);
        ParsedResponse response = new ParsedResponse();
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);
        // param stays "", so the request goes out with an empty JSON-typed body.
        String param="";

        // Checking network status
        if (CommonUtils.isNetworkConnected(context)) {
            String json = makeServiceCall(ServiceHandler.CANCEL_REASONS, POST,param);
            Log.i(TAG, "CANCEL_REASONS response >> " + json);
            if (!TextUtils.isEmpty(json)) {
                JSONObject jsonObj = new JSONObject(json);
                if (jsonObj.has("success")) {
                    String message = jsonObj.getString("message");
                    if (jsonObj.getString("success").equals("1")) {
                        if (jsonObj.has("data")) {

                            List<String> reasons = new ArrayList<>();
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // get(i).toString() accepts any element type, so a numeric entry
                                // becomes its decimal text instead of throwing.
                                reasons.add(jsonArray.get(i).toString());
                            }
                            // "Other" is always appended after the server's reasons, so a
                            // successful list is never empty. A "data" of ["Late","Duplicate"]
                            // becomes ["Late","Duplicate","Other"], and an empty array becomes
                            // ["Other"].
                            reasons.add("Other");

                            response.setMessage(message);
                            response.setError(false);
                            response.setObject(reasons);
                            return response;
                        } else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }

            }

        } else {
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;

    }


    /**
     * For All Branch Dashboard counts Super Admin request
     */
    public ParsedResponse apiSuper_admin_Branch_Dashboard(Context context) throws Exception {
        // Fetches per-branch confirmed, pending and cancelled counts for all branches; no branch
        // id is sent.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if (CommonUtils.isNetworkConnected(context)) {
            String param = "";
            String Json = makeServiceCall(ServiceHandler.DASHBOARD_ALL_BRANCH_APPOINTMENT, POST, param);
            Log.i(TAG, "Dashboard_Branch_All_Name_response >> " + Json);
            // There is no isEmpty check here, unlike the branch-level calls. An empty string from
            // makeServiceCall makes this constructor throw JSONException to the caller instead of
            // returning the default error.
            JSONObject jsonObj = new JSONObject(Json);

            if (jsonObj.has("success")) {
                String message = jsonObj.getString("message");
                if (jsonObj.getString("success").equals("1")) {

                    if (jsonObj.has("data")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");

                        List<AdminModel> arrayList = new ArrayList<>();

                        // Each row needs branch_id, branch_title and the three hyphenated count
                        // keys. A missing one throws, and no list is returned.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AdminModel model = new AdminModel();
                            model.setBranch_id(object.getString("branch_id"));
                            model.setBranch_title(object.getString("branch_title"));
                            model.setConfirm_appointment(object.getString("confirm-appoint"));
                            model.setPending_appointment(object.getString("pending-appoint"));
                            model.setCancel_appointment(object.getString("cancel-appoint"));

                            // setBranch_id is called a second time here. Whatever it returns is
                            // kept as the id passed to Add_branch_id below.
                            String branch_id_string = model.setBranch_id(object.getString("branch_id"));
                            String confirm_string = object.getString("confirm-appoint");
                            String pending_string = object.getString("pending-appoint");
                            String cancel_string = object.getString("cancel-appoint");

                            System.out.println("confirm on Dashboard All Branch status ===== "+confirm_string);
                            System.out.println("pending on Dashboard All Branch status ===== "+pending_string);
                            System.out.println("Cancel on Dashboard All Branch status ===== "+cancel_string);

                            // putCount_dashboard_All_Branch runs once per branch in array order.
                            // With two branches A then B, it is called with A's counts and then
                            // with B's, so its final call always carries the last row's numbers.
                            sessionManager.putCount_dashboard_All_Branch(confirm_string,pending_string,cancel_string);

                            sessionManager.Add_branch_id(branch_id_string);
                            arrayList.add(model);
                        }

                        response.setError(false);
                        response.setObject(arrayList);
                        response.setMessage(message);
                        return response;
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                } else {
                    response.setMessage(message);
                    response.setError(true);
                    response.setObject(null);
                    return response;
                }

            }
        }

        // There is no else for the network check, so offline this returns the generic retry
        // message rather than alert_no_network. The same happens when the reply has no "success"
        // key.
        return response;
    }

    /**
     * For Phlebotomy Booked Appointment Super Admin request
     */
    public ParsedResponse apiPhlebotomy_Booked_Super_Admin(Context context) throws Exception {
        // Fetches phlebotomist id-name pairs across all branches, posting an empty body.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if (CommonUtils.isNetworkConnected(context)) {
            String param = "";
            String Json = makeServiceCall(ServiceHandler.BOOKED_PHLEBOTOMY_APPOINTMENT, POST, param);
            Log.i(TAG, "Phlebotomy_Booked_All_Name_response >> " + Json);
            // As in the branch dashboard, an empty reply reaches this constructor and throws
            // JSONException instead of returning the default error.
            JSONObject jsonObj = new JSONObject(Json);

            if (jsonObj.has("success")) {
                String message = jsonObj.getString("message");
                if (jsonObj.getString("success").equals("1")) {

                    if (jsonObj.has("data")) {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");

                        List<AppointmentModel> arrayList = new ArrayList<>();

                        // Only phlebotomy_id and phlebotomy_name are set on each AppointmentModel;
                        // its other fields keep whatever the model's defaults are.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            AppointmentModel model = new AppointmentModel();
                            model.setPhlebotomy_Id(jsonObject.getString("phlebotomy_id"));
                            model.setPhlebotomy_Name(jsonObject.getString("phlebotomy_name"));

                            String phlebotomist_id_string = jsonObject.getString("phlebotomy_id");
                            String phlebotomist_name_string = jsonObject.getString("phlebotomy_name");

                            System.out.println("Phlebotomist id on phlebotomist booked appointment ===== "+phlebotomist_id_string);
                            System.out.println("Phlebotomist name on phlebotomist booked appointment ===== "+phlebotomist_name_string);
                            arrayList.add(model);
                        }

                        response.setError(false);
                        response.setObject(arrayList);
                        response.setMessage(message);
                        return response;
                    } else {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                } else {
                    response.setMessage(message);
                    response.setError(true);
                    response.setObject(null);
                    return response;
                }

            }
        }

        // Offline, or with no "success" key, this returns the retry message, because the network
        // check has no else branch.
        return response;
    }
    /**
     * For Phlebotomy Booked Appointment Admin request
     */
    public ParsedResponse apiPhlebotomy_Booked_admin(Context context,String adminBranch) throws Exception {
        // Branch-scoped version of the call above. It posts the given adminBranch as branchId to
        // the same endpoint.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if(CommonUtils. isNetworkConnected(context)) {
            String param = "";
            JSONObject object1 = new JSONObject();
            object1.put("branchId", adminBranch);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("data", object1);

            Log.e("json", jsonParam.toString());
            param = jsonParam.toString();

            String Json = makeServiceCall(ServiceHandler. BOOKED_PHLEBOTOMY_APPOINTMENT, POST,param);
            Log.i(ServiceHandler.TAG, "Branch  id Post response  for Booked Phlebotomist>> " + Json);
            if(!TextUtils.isEmpty(Json))
            {
                JSONObject jsonObj = new JSONObject(Json);
                if(jsonObj.has("success"))
                {
                    String message = jsonObj.getString("message");
                    if(jsonObj.getString("success").equals("1")){
                        // These early assignments are replaced on both paths below before any
                        // return.
                        response.setError(false);
                        response.setObject(null);
                        response.setMessage(message);

                        if(jsonObj.has("data"))
                        {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<AppointmentModel> arrayList = new ArrayList<>();
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);

                                AppointmentModel model = new AppointmentModel();
                                model.setPhlebotomy_Id(object.getString("phlebotomy_id"));
                                model.setPhlebotomy_Name(object.getString("phlebotomy_name"));

                                String id_string = object.getString("phlebotomy_id");
                                String name_string = object.getString("phlebotomy_name");
                                System.out.println("Phlebotomist id on phlebotomist booked appointment ===== "+id_string);
                                System.out.println("Phlebotomist name on phlebotomist booked appointment ===== "+name_string);
                                arrayList.add(model);
                            }
                            response.setError(false);
                            response.setObject(arrayList);
                            response.setMessage(message);
                            return response;
                        }
                        else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    }
                    else if(jsonObj.getString("success").equals("0")){
                        response.setMessage("No  phlebotomy found.");
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }

                }
            }
        }else{
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;
    }

    /**
     * For Phlebotomist Id Search request
     */
    public ParsedResponse api_Phlebotomist_Search_post(Context context, String phlebotomistId) throws Exception {
        // Fetches the appointments assigned to one phlebotomist.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if(CommonUtils. isNetworkConnected(context)) {
            String param = "";
            JSONObject object1 = new JSONObject();
            // The phlebotomist id is the only filter sent; no branch or date accompanies it.
            object1.put("phlebotomyId", phlebotomistId);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("data", object1);
            Log.e("json", jsonParam.toString());
            param = jsonParam.toString();

            String Json = makeServiceCall(ServiceHandler.SEARCH_PHLEBOTOMY_POST, POST,param);
            Log.i(ServiceHandler.TAG, "Phlebotomist id Post response >> " + Json);
            if(!TextUtils.isEmpty(Json))
            {
                JSONObject jsonObj = new JSONObject(Json);
                if(jsonObj.has("success"))
                {
                    String message = jsonObj.getString("message");
                    if(jsonObj.getString("success").equals("1")){
                        response.setError(false);
                        response.setObject(null);
                        response.setMessage(message);

                        if(jsonObj.has("data"))
                        {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<AppointmentModel> arrayList = new ArrayList<>();
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);

                                AppointmentModel model = new AppointmentModel();
                                // optString makes these fields default to "" when absent, so rows
                                // with gaps still parse. appointment_booking_id alone uses
                                // getString and must be present, or the whole call throws.
                                model.setPackage_id(object.optString("package_id"));
                                model.setPackage_title(object.optString("package_title"));
                                model.setRegister_nm(object.optString("reg_patient_name"));
                                model.setPatient_name(object.optString("patient_name"));
                                model.setMembership(object.optString("membership"));
                                model.setMembership_Id(object.optString("membership_Id"));
                                model.setDate(object.optString("date"));
                                model.setTime(object.optString("time"));
                                model.setMobile(object.optString("mobile"));
                                model.setAddress(object.optString("address"));
                                model.setAppointment_status(object.optString("appointment_status"));

                                model.setTest(object.optString("test"));
                                model.setReferDoctor(object.optString("ReferDoctor"));
                                model.setPhlebotomy_Name(object.optString("phlebotomy"));
                                model.setPhlebotomy_Id(object.optString("phlebotomy_id"));
                                model.setAppointmentId(object.optString("appointmentId"));
                                model.setAppointment_booking_id(object.getString("appointment_booking_id"));
                                model.setBranch(object.optString("branch"));
                                model.setBranch_Id(object.optString("branch_Id"));

                                String branch_string = model.getBranch_Id();
                                String Branch_name_string = model.getBranch();
                                // setPhlebotomy_Id and setPatient_name are called a second time
                                // here and their return values printed. The model already holds
                                // the same values from the calls above.
                                String id_string = model.setPhlebotomy_Id(object.optString("phlebotomy_id"));
                                String name_string = model.setPatient_name(object.optString("patient_name"));
                                String booking_appointment_id_string = model.getAppointment_booking_id();
                                String appointment_id_string = model.getAppointmentId();

                                System.out.println("Phlebotomist id on phlebotomist booked appointment post url ===== "+id_string);
                                System.out.println("Phlebotomist name on phlebotomist booked appointment post url ===== "+name_string);
                                System.out.println("Appointment_booking_id on phlebotomist booked appointment post url ===== "+booking_appointment_id_string);
                                System.out.println("Branch_id on phlebotomist booked appointment post url ===== "+branch_string);
                                System.out.println("Branch_Name on phlebotomist booked appointment post url ===== "+Branch_name_string);
                                System.out.println("appointment id on phlebotomist booked appointment post url ===== "+appointment_id_string);
                                arrayList.add(model);
                            }
                            response.setError(false);
                            response.setObject(arrayList);
                            response.setMessage(message);
                            return response;
                        }
                        else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    }
                }
            }
        }else{
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        // A "success" other than "1", a reply without "success" and an empty reply all return the
        // default retry error. Offline, the message is alert_no_network instead.
        return response;
    }

    /**
     * PENDING_ALL_BRANCH_APPOINTMENT
     */
    public ParsedResponse api_pending_All_branch_Data(Context context) throws Exception {
        // Fetches pending appointments for all branches, posting an empty body.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if(CommonUtils.isNetworkConnected(context))
        {
            String param = "";
            String Json = makeServiceCall(ServiceHandler.PENDING_ALL_BRANCH_APPOINTMENT,POST,param);
            Log.i(ServiceHandler.TAG, "Pending_All_Branch_Appointment_response >> "+Json);
            // There is no isEmpty check before parsing, so an empty reply throws JSONException to
            // the caller.
            JSONObject jsonObj = new JSONObject(Json);

            if(jsonObj.has("success"))
            {
                String message = jsonObj.getString("message");
                if(jsonObj.getString("success").equals("1"))
                {
                    if(jsonObj.has("data"))
                    {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        List<AppointmentModel> arrayList = new ArrayList<>();

                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AppointmentModel model = new AppointmentModel();

                            // Only the package fields and reg_patient_name are optional here.
                            // Every other key uses getString and must be present in each row.
                            model.setPackage_id(object.optString("package_id"));
                            model.setPackage_title(object.optString("package_title"));
                            model.setPatient_name(object.getString("patient_name"));
                            model.setMembership(object.getString("membership"));
                            model.setMembership_Id(object.getString("membership_Id"));
                            model.setBranch(object.getString("branch"));
                            model.setDate(object.getString("date"));
                            model.setTime(object.getString("time"));
                            model.setMobile(object.getString("mobile"));
                            model.setAddress(object.getString("address"));
                            model.setAppointment_status(object.getString("appointment_status"));
                            model.setTest(object.getString("test"));
                            model.setReferDoctor(object.getString("ReferDoctor"));
                            model.setPhlebotomy_Id(object.getString("phlebotomy_id"));
                            model.setAppointmentId(object.getString("appointmentId"));

                            model.setRegister_nm(object.optString("reg_patient_name"));
                            model.setBranch_Id(object.getString("branch_Id"));
                            model.setAppointment_booking_id(object.getString("appointment_booking_id"));

                            String pendingFrag_id_string = object.getString("phlebotomy_id");
                            String branch_id = object.getString("branch_Id");
                            String appointment_booking_id = model.getAppointment_booking_id();

                            System.out.println("PendingFragment Phlebotomist id on phlebotomist booked appointment ===== "+pendingFrag_id_string);
                            System.out.println(" PendingFragment branch id on phlebotomist booked appointment ===== "+branch_id);
                            System.out.println(" PendingFragment appointment_booking_id on phlebotomist booked appointment ===== "+appointment_booking_id);

                            // One Add_branch_id call is made per row in array order, with rows
                            // from any branch, since this list spans all branches.
                            sessionManager.Add_branch_id(branch_id);
                            arrayList.add(model);
                        }

                        response.setError(false);
                        response.setObject(arrayList);
                        response.setMessage(message);
                        return response;
                    }
                    else
                    {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }
                else
                {
                    response.setMessage(message);
                    response.setError(true);
                    response.setObject(null);
                    return response;
                }
            }

        }
        // Reached offline, without alert_no_network because the network check has no else, or when
        // "success" is missing.
        return response;
    }

    /**
     * For Branch Pending Appointment by branch id request
     */
    public  ParsedResponse api_AllBranch_post_Id(Context context,String branchId) throws Exception {
        // Fetches pending appointments for a branch given by the caller rather than the logged-in
        // admin's branch.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if(CommonUtils. isNetworkConnected(context)) {
            String param = "";
            JSONObject object1 = new JSONObject();
            object1.put("branchId", branchId);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("data", object1);
            Log.e("json", jsonParam.toString());
            param = jsonParam.toString();

            // Same endpoint as apiPending, but the branchId here comes from the argument, so any
            // branch can be queried.
            String Json = makeServiceCall(ServiceHandler. PENDING_APPOINTMENTS, POST,param);
            Log.i(ServiceHandler.TAG, "Branch  id Post response >> " + Json);
            if(!TextUtils.isEmpty(Json))
            {
                JSONObject jsonObj = new JSONObject(Json);
                if(jsonObj.has("success"))
                {
                    String message = jsonObj.getString("message");
                    if(jsonObj.getString("success").equals("1")){
                        response.setError(false);
                        response.setObject(null);
                        response.setMessage(message);

                        if(jsonObj.has("data"))
                        {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<AppointmentModel> arrayList = new ArrayList<>();
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);
                                AppointmentModel model = new AppointmentModel();
                                model.setPackage_id(object.optString("package_id"));
                                model.setPackage_title(object.optString("package_title"));
                                model.setRegister_nm(object.optString("reg_patient_name"));
                                model.setPatient_name(object.optString("patient_name"));
                                model.setMembership(object.optString("membership"));
                                model.setMembership_Id(object.optString("membership_Id"));
                                model.setBranch(object.optString("branch"));
                                model.setDate(object.optString("date"));
                                model.setTime(object.optString("time"));
                                model.setMobile(object.optString("mobile"));
                                model.setAddress(object.optString("address"));
                                model.setAppointment_status(object.optString("appointment_status"));

                                model.setTest(object.optString("test"));
                                model.setReferDoctor(object.optString("ReferDoctor"));
                                model.setPhlebotomy_Name(object.optString("phlebotomy"));
                                model.setPhlebotomy_Id(object.optString("phlebotomy_id"));
                                model.setAppointmentId(object.optString("appointmentId"));
                                // branch_Id and appointment_booking_id are required. Every other
                                // field defaults to "" through optString.
                                model.setBranch_Id(object.getString("branch_Id"));
                                model.setAppointment_booking_id(object.getString("appointment_booking_id"));

                                String phlebotomist_id = model.setPhlebotomy_Id(object.optString("phlebotomy_id"));
                                String phlebotomist_name = model.setPatient_name(object.optString("patient_name"));
                                String pending_branch_id = model.getBranch_Id();
                                String appointment_booking_id = model.getAppointment_booking_id();

                                System.out.println("Phlebotomist id on pending post appointment post url ===== "+phlebotomist_id);
                                System.out.println("Phlebotomist name on pending post appointment post url ===== "+phlebotomist_name);
                                System.out.println("Branch id on pending post appointment post url ===== "+pending_branch_id);
                                System.out.println("appointment_booking_id pending post appointment post url ===== "+appointment_booking_id);

                                // Unlike apiPending, no branch id is written to the session in
                                // this loop.
                                arrayList.add(model);
                            }
                           response.setError(false);
                            response.setObject(arrayList);
                            response.setMessage(message);
                            return response;
                        }
                        else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    }
                    else if(jsonObj.getString("success").equals("0")){
                        response.setMessage("No Pending appointment found.");
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }

                }
            }
        }else{
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;
    }

    /**
     * For ALL APPOINTMENT APPOINTMENT FOR SUPER admin request
     */
    public ParsedResponse api_All_Appointment_SuperAdmin(Context context) throws Exception {
        // Fetches every appointment across all branches, posting an empty body.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if(CommonUtils.isNetworkConnected(context))
        {
            String param = "";
            String Json = makeServiceCall(ServiceHandler.Super_Admin_All_Appointment,POST,param);
            Log.i(ServiceHandler.TAG, "ALL_Appointment_All_Branch_Appointment_response for Super Admin >> "+Json);
            // An empty reply throws JSONException here, because there is no isEmpty check before
            // parsing.
            JSONObject jsonObj = new JSONObject(Json);

            if(jsonObj.has("success"))
            {
                String message = jsonObj.getString("message");
                if(jsonObj.getString("success").equals("1"))
                {
                    if(jsonObj.has("data"))
                    {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        List<AppointmentModel> arrayList = new ArrayList<>();

                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject object = jsonArray.getJSONObject(i);
                            AppointmentModel model = new AppointmentModel();

                            model.setPackage_id(object.optString("package_id"));
                            model.setPackage_title(object.optString("package_title"));
                            model.setPatient_name(object.getString("patient_name"));
                            model.setMembership(object.getString("membership"));
                            model.setMembership_Id(object.getString("membership_Id"));
                            model.setBranch(object.getString("branch"));
                            model.setDate(object.getString("date"));
                            model.setTime(object.getString("time"));
                            model.setMobile(object.getString("mobile"));
                            model.setAddress(object.getString("address"));
                            model.setAppointment_status(object.getString("appointment_status"));
                            model.setTest(object.getString("test"));
                            model.setReferDoctor(object.getString("ReferDoctor"));
                            model.setPhlebotomy_Id(object.getString("phlebotomy_id"));
                            model.setAppointmentId(object.getString("appointmentId"));

                            model.setRegister_nm(object.optString("reg_patient_name"));
                            model.setBranch_Id(object.getString("branch_Id"));
                            model.setAppointment_booking_id(object.getString("appointment_booking_id"));

                            String SuperAdmin_frag_id = object.getString("phlebotomy_id");
                            String allbranchid_forAll_frag = object.getString("branch_Id");
                            String appointment_booking_id = model.getAppointment_booking_id();

                            System.out.println(" ALLFragment  All Appointment for super admin phlebotomist id =====  "+SuperAdmin_frag_id);
                            System.out.println(" AllFragment All Appointment for super admin branch id  =====  "+allbranchid_forAll_frag);
                            System.out.println(" AllFragment All Appointment for super admin appointment_booking_id  =====  "+appointment_booking_id);

                            // Add_branch_id runs once per row in array order, as in the other
                            // all-branch list.
                            sessionManager.Add_branch_id(allbranchid_forAll_frag);
                            arrayList.add(model);
                        }

                        response.setError(false);
                        response.setObject(arrayList);
                        response.setMessage(message);
                        return response;
                    }
                    else
                    {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }
                else
                {
                    response.setMessage(message);
                    response.setError(true);
                    response.setObject(null);
                    return response;
                }
            }

        }
        // Offline, or with no "success" key, the default retry message is returned.
        return response;
    }

    /**
     * For Branch All Appointment by branch id request
     */
    public  ParsedResponse api_AllBranch_post_Id_AllFragment(Context context,String branchId) throws Exception {
        // Fetches all appointments for a caller-chosen branch through the endpoint shared with
        // apiDashboard and apiBranchAll.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if(CommonUtils. isNetworkConnected(context)) {
            String param = "";
            JSONObject object1 = new JSONObject();
            object1.put("branchId", branchId);

            JSONObject jsonParam = new JSONObject();
            jsonParam.put("data", object1);
            Log.e("json", jsonParam.toString());
            param = jsonParam.toString();

            String Json = makeServiceCall(ServiceHandler. BRANCH_ALL_APPOINTMENT, POST,param);
            Log.i(ServiceHandler.TAG, "Branch  id Post response >> " + Json);
            if(!TextUtils.isEmpty(Json))
            {
                JSONObject jsonObj = new JSONObject(Json);
                if(jsonObj.has("success"))
                {
                    String message = jsonObj.getString("message");
                    if(jsonObj.getString("success").equals("1")){
                        response.setError(false);
                        response.setObject(null);
                        response.setMessage(message);

                        if(jsonObj.has("data"))
                        {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            List<AppointmentModel> arrayList = new ArrayList<>();
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                JSONObject object = jsonArray.getJSONObject(i);
                                AppointmentModel model = new AppointmentModel();
                                model.setPackage_id(object.optString("package_id"));
                                model.setPackage_title(object.optString("package_title"));
                                model.setRegister_nm(object.optString("reg_patient_name"));
                                model.setPatient_name(object.optString("patient_name"));
                                model.setMembership(object.optString("membership"));
                                model.setMembership_Id(object.optString("membership_Id"));
                                model.setBranch(object.optString("branch"));
                                model.setDate(object.optString("date"));
                                model.setTime(object.optString("time"));
                                model.setMobile(object.optString("mobile"));
                                model.setAddress(object.optString("address"));
                                model.setAppointment_status(object.optString("appointment_status"));

                                model.setTest(object.optString("test"));
                                model.setReferDoctor(object.optString("ReferDoctor"));
                                model.setPhlebotomy_Name(object.optString("phlebotomy"));
                                model.setPhlebotomy_Id(object.optString("phlebotomy_id"));
                                model.setAppointmentId(object.optString("appointmentId"));
                                // appointment_booking_id is the only required key in this loop;
                                // branch_Id is not read, and the rest default to "".
                                model.setAppointment_booking_id(object.getString("appointment_booking_id"));

                                String allFragmentPhlebotomist_id = model.setPhlebotomy_Id(object.optString("phlebotomy_id"));
                                String allFragmentname = model.setPatient_name(object.optString("patient_name"));
                                String appointment_booking_id = model.getAppointment_booking_id();

                                System.out.println("Phlebotomist id on pending post appointment post url ===== "+allFragmentPhlebotomist_id);
                                System.out.println("Phlebotomist name on pending post appointment post url ===== "+allFragmentname);
                                System.out.println("appointment_booking_id on pending post appointment post url ===== "+appointment_booking_id);

                                arrayList.add(model);
                            }
                            response.setError(false);
                            response.setObject(arrayList);
                            response.setMessage(message);
                            return response;
                        }
                        else {
                            response.setMessage(message);
                            response.setError(true);
                            response.setObject(null);
                            return response;
                        }
                    }
                    else if(jsonObj.getString("success").equals("0")){
                        response.setMessage("No  appointment found.");
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }

                }
            }
        }else{
            response.setMessage(context.getString(R.string.alert_no_network));
        }
        return response;
    }


    /**
     * For All Feedback Super Admin request
     */
    public ParsedResponse api_SuperAdmin_AllFeedbackData(Context context) throws Exception
    {
        // Fetches all patient feedback entries, posting an empty body.
        ParsedResponse response = new ParsedResponse();
        sessionManager = new SessionManager(context);
        response.setMessage(context.getString(R.string.alert_try_again));
        response.setError(true);

        // Checking for network
        if(CommonUtils.isNetworkConnected(context))
        {
            String param = "";
            String Json = makeServiceCall(ServiceHandler. FEEDBACK_ALL_PATIENT_APPOINTMENT,POST,param);
            Log.i(ServiceHandler.TAG, "FeedBack_All_Patient_Appointment_response >> "+Json);
            // An empty reply throws JSONException here, since nothing checks it before parsing.
            JSONObject jsonObj = new JSONObject(Json);

            if(jsonObj.has("success"))
            {
                String message = jsonObj.getString("message");
                if(jsonObj.getString("success").equals("1"))
                {
                    if(jsonObj.has("data"))
                    {
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        List<FeedBack_Model> arrayList = new ArrayList<>();

                        for(int i=0;i<jsonArray.length();i++)
                        {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            FeedBack_Model model = new FeedBack_Model();

                            // The JSON keys map to differently named setters: feedbackId to
                            // setFeedback_id, name to setPatient_name, type to setFeedback_type
                            // and mobile to setMobile_no. All seven keys are required.
                            model.setFeedback_id(jsonObject.getString("feedbackId"));
                            model.setPatient_name(jsonObject.getString("name"));
                            model.setFeedback_type(jsonObject.getString("type"));
                            model.setMobile_no(jsonObject.getString("mobile"));
                            model.setDate(jsonObject.getString("date"));
                            model.setTime(jsonObject.getString("time"));
                            model.setDescription(jsonObject.getString("description"));

                            String feedID_allFeedBack = jsonObject.getString("feedbackId");
                            String feedBackPatient_name = jsonObject.getString("name");
                            String description_FeedBack = jsonObject.getString("description");

                            System.out.println("feed back id on api_SuperAdmin_AllFeedbackData ===== "+feedID_allFeedBack);
                            System.out.println("feedback patient name on api_SuperAdmin_AllFeedbackData ===== "+feedBackPatient_name);
                            System.out.println("feed back Description on api_SuperAdmin_AllFeedbackData ===== "+description_FeedBack);

                            arrayList.add(model);
                        }
                        response.setError(false);
                        response.setObject(arrayList);
                        response.setMessage(message);
                        return response;
                    }
                    else
                    {
                        response.setMessage(message);
                        response.setError(true);
                        response.setObject(null);
                        return response;
                    }
                }
                else if (jsonObj.getString("success").equals("0")){
                    response.setMessage("No FeedBack Found");
                    response.setError(true);
                    response.setObject(null);
                    return response;
                }
                else
                {
                    response.setMessage(message);
                    response.setError(true);
                    response.setObject(null);
                    return response;
                }
            }

        }
        // Reached only when offline, without alert_no_network, or when the reply has no "success"
        // key.
        return response;
    }

}
