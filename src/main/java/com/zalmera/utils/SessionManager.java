package com.zalmera.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.zalmera.LoginActivity;
import com.zalmera.modal.AdminModel;

/**
 * Wraps the "ZalmeRaPref" preferences file. Flags default to false and strings default to "",
 * never null. The only exception is getAdminModel().
 */
public class SessionManager {
	// Shared Preferences
	SharedPreferences pref;

	// Editor for Shared preferences
	SharedPreferences.Editor editor;

	// Context
	Context _context;

	// Shared pref mode
	int PRIVATE_MODE = Context.MODE_PRIVATE;

	// Sharedpref file name
	private static final String PREF_NAME = "ZalmeRaPref";

	/**
	 * These strings are the stored key names. Changing one makes values saved under the old name
	 * unreachable, and the public KEY_ constants may also be read by callers.
	 */
	private static final String IS_REGISTER = "IsRegister";

	private static final String IS_LOGIN = "IsLoggedIn";
	private static final String IS_PROFILE = "isProfile";

	public static final String KEY_EMAIL = "email";
	public static final String KEY_MOB_NO = "mobNo";
	public static final String KEY_USER_ID = "user_id";
	public static final String KEY_DOC_ID = "docID";
	public static final String KEY_OTP = "OTP";
	public static final String KEY_DOC_SPECIALITY = "speciality";
	public static final String KEY_DOC_NAME = "doctorName";
	public static final String KEY_DOC_IMAGE = "docImage";
	public static final String KEY_DOC_DEGREE = "doctorDegree";
	public static final String KEY_DOC_EXP_CLINIC_DETAIL = "doctor_experience_clinic_detail";

	private static final String IS_OTP = "isOTP";

	public static final String KEY_BOOK_TIME = "time";
	public static final String KEY_GCM_TOKEN = "token";

	public static final String KEY_PATIENT_STATUS = "patientStatus";

	public static final String KEY_CONFIRM = "confirm";

	public static final String KEY_PENDING = "pending";

	public static final String KEY_CANCEL = "cancel";

	public static final String KEY_BRANCH = "branch";

	public static final String KEY_ADMIN_OBJECT = "AdminObject";

	public static final String KEY_MEMBERSHIP = "membership";

	public static final String KEY_AREA = "area";

	public static final String KEY_SUPPORT = "support";

	// Constructor
	public SessionManager(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		// One editor is shared by every method here. Each setter ends with a synchronous commit()
		// whose boolean result is ignored. Any put left uncommitted would ride along with the next
		// commit.
		editor = pref.edit();
	}

	/**
	 * Create login session
	 * */
	public void createLoginSession() {
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);

		editor.commit();
	}

	/**
	 * Create Registration session
	 * */
	public void createRegistrSession() {
		// Storing registration value as TRUE
		editor.putBoolean(IS_REGISTER, true);

		editor.commit();
	}

	/**
	 * Store OTP state
	 * */

	public void createOTPSession(boolean isOTP) {
		// Unlike the other session flags, this one can be set back to false by the caller.
		editor.putBoolean(IS_OTP, isOTP);

		editor.commit();
	}
	
	/*
	 * Sets the profile flag
	 * 
	 * */
	
	public void isProfile() {
		// Storing profile value as TRUE
		editor.putBoolean(IS_PROFILE, true);

		// Nothing in this class sets the profile flag back to false except logoutUser().
		editor.commit();
	}
	
	/**
	 * Store Bookings in dashboard {@param} confrim, pending, cancelled
	 * The store Values (booked,pending,cancelled)
	 */

	public void putCount(String confirmed, String pending, String cancelled) {
		// Storing confirmed count in pref
		editor.putString(KEY_CONFIRM, confirmed);

		// Storing pending count in pref
		editor.putString(KEY_PENDING, pending);

		// Storing cancelled count in pref
		editor.putString(KEY_CANCEL, cancelled);

		// commit changes
		editor.commit();
	}

	/*
	 * Getting the booked bookings
	 * 
	 * @return The number of booked bookings booked Patient Count
	 */

	public String getConfirm() {

		// Counts are kept as strings. putCount and putCount_dashboard_All_Branch write the same
		// three keys, so whichever ran last supplies the value. This returns "" before either has
		// run, so parse it with care.
		String BookedPatient = pref.getString(KEY_CONFIRM, "");

		// retrun Booked patient count
		return BookedPatient;
	}

	/*
	 * Getting the pending bookings count
	 */

	public String getPending() {

		String pendingPatient = pref.getString(KEY_PENDING, "");

		// return pending Patient counts
		return pendingPatient;
	}

	/*
	 * Getting the cancelled bookings count
	 */

	public String getCancel() {

		String cancelled = pref.getString(KEY_CANCEL, "");

		// return cancelled status
		return cancelled;
	}
	
	/**
	 * Store mobile number and otp
	 * */

	public void storeOTP(String mobileNumber, String otp) {
		// Storing mobileno in pref
		editor.putString(KEY_MOB_NO, mobileNumber);

		// Storing OTP in pref
		editor.putString(KEY_OTP, otp);

		// commit changes
		editor.commit();
	}

	/**
	 * 
	 * Store the GCM Token
	 * 
	 * */

	public void storeGCMToken(String gcmToken) {

		editor.putString(KEY_GCM_TOKEN, gcmToken);

		// commit changes
		editor.commit();
	}

	/**
	 * Store Requested-Status
	 * */

	public void storePatientStatus(String requestedStatus) {

		editor.putString(KEY_PATIENT_STATUS, requestedStatus);
		editor.commit();

	}

	/*
	 * Getting the requested patient status
	 */

	public String getPatientStatus() {

		String patientStatus = pref.getString(KEY_PATIENT_STATUS, "");

		// retrun status for requested
		return patientStatus;
	}

	// Adding Admin object
	public void storeAdminObject(AdminModel model) {
		Gson adminObject = new Gson();
		String storeObject = adminObject.toJson(model);

		// The model is saved as a JSON string, so its fields must stay Gson-serializable. Storing
		// again replaces the earlier object.
		editor.putString(KEY_ADMIN_OBJECT, storeObject);
		editor.commit();
	}

	// getting AdmiObject modal
	public AdminModel getAdminModel() {
		Gson retObject = new Gson();
		String adminString = pref.getString(KEY_ADMIN_OBJECT, "");

		// Gson returns null for the empty default, so this returns null when no admin object was
		// ever stored or after logoutUser(). Callers must null-check the result before using its
		// fields.
		AdminModel adminObj = retObject.fromJson(adminString, AdminModel.class);
		return adminObj;

	}

	/**
	 * Stores doctor details
	 * */
	public void storeDoctorDetail(String speciality, String doctorName,
			String docImage, String doctorDegree,
			String doctor_experience_clinic_detail) {

		editor.putString(KEY_DOC_SPECIALITY, speciality);
		editor.putString(KEY_DOC_NAME, doctorName);
		editor.putString(KEY_DOC_IMAGE, docImage);
		editor.putString(KEY_DOC_DEGREE, doctorDegree);
		editor.putString(KEY_DOC_EXP_CLINIC_DETAIL,
				doctor_experience_clinic_detail);
		editor.commit();
	}

	public String getSpeciality() {

		String docSpeciality = pref.getString(KEY_DOC_SPECIALITY, "");

		return docSpeciality;
	}

	public String getDocName() {

		String docName = pref.getString(KEY_DOC_NAME, "");

		return docName;
	}

	public String getDocImage() {

		String docImage = pref.getString(KEY_DOC_IMAGE, "");

		return docImage;
	}

	public String getDocDegree() {

		String docDegree = pref.getString(KEY_DOC_DEGREE, "");

		return docDegree;
	}

	public String getDocExpClinicName() {

		String exp_clinicInfo = pref.getString(
				KEY_DOC_EXP_CLINIC_DETAIL, "");

		return exp_clinicInfo;
	}

	
	/*
	 * Clear session details
	 * 
	 * 
	 * */

	public void logoutUser() {
		// Clearing all data from Shared Preferences
		editor.clear();
		// Together with the clear() above, this erases every key in this file, not only the login
		// flag: registration, OTP, token, branch, counts and the admin object all reset to their
		// defaults. The commit runs before LoginActivity is started, so that screen already reads
		// the cleared state. FLAG_ACTIVITY_NEW_TASK lets startActivity work when _context is not
		// an Activity.
		editor.commit();

		// After logout redirect user to Activity
		Intent i = new Intent(_context, LoginActivity.class);

		// Closing all the Activities
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Add new Flag to start new Activity
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Staring Login Activity
		_context.startActivity(i);
	}

	/**
	 * Quick check for login
	 * **/

	// Get Login State
	public boolean isLoggedIn() {
		// Returns false on a fresh install or after logoutUser().
		return pref.getBoolean(IS_LOGIN, false);
	}

	// Get Registration State
	public boolean isRegister() {
		return pref.getBoolean(IS_REGISTER, false);
	}

	// Get OTP State
	public boolean isOTP() {
		return pref.getBoolean(IS_OTP, false);
	}
	
	
	/*
	 * Getting the stored OTP
	 * 
	 * */

	public String getOTP() {

		String otp = pref.getString(KEY_OTP, "");

		// returning OTP
		return otp;
	}

	/*
	 * Getting the stored Doc ID
	 * 
	 * */

	public String getDocID() {

		String docId = pref.getString(KEY_DOC_ID, "");

		// returning Doc ID
		return docId;
	}

	/*
	 * Getting the stored User ID
	 * 
	 * */

	public String getUSerId() {

		String userId = pref.getString(KEY_USER_ID, "");

		// returning User ID
		return userId;
	}

	/*
	 * Getting the stored EMail
	 * 
	 * */

	public String getEmail() {

		String email = pref.getString(KEY_EMAIL, "");

		// returning email
		return email;
	}

	/*
	 * Getting the stored GCM Token
	 * 
	 * */

	public String getGcmToken() {

		String token = pref.getString(KEY_GCM_TOKEN, "");

		// returning token
		return token;
	}

	/*
	 * Getting the stored mobile Number
	 * 
	 * */

	public String getMobNo() {

		String mobNo = pref.getString(KEY_MOB_NO, "");

		return mobNo;
	}
	
	
	/**
	 * Store Bookings in dashboard {@param} confrim, pending, cancelled
	 * The store Values (booked,pending,cancelled)
	 */

	public void putCount_dashboard_All_Branch(String confirmed, String pending, String cancelled) {
		// Storing confirmed count in pref
		editor.putString(KEY_CONFIRM, confirmed);

		// Storing pending count in pref
		editor.putString(KEY_PENDING, pending);

		// Storing cancelled count in pref
		editor.putString(KEY_CANCEL, cancelled);

		// commit changes
		editor.commit();
	}
	
	/*
     * Adding the Branch Id in store
     * 
     * */
    
    
    public void Add_branch_id(String key) {
	// Storing branch id in pref
    editor.putString(KEY_BRANCH, key);

	// commit changes
	editor.commit();
    }
	
    /*
     * Getting the stored Branch id
     * 
     * */
    
    public String get_Branch_id() {

    // Returns "" until Add_branch_id has stored a branch id.
    String branch_id = pref.getString(KEY_BRANCH, "");

    return branch_id;
     }
}
