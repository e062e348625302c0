/*
 * Defines the local SQLite schema for admin data. On first open, onCreate builds five tables for
 * admin login, appointments, branches, patient details and phlebotomy, each keyed by an
 * autoincrement Id column; onUpgrade drops and rebuilds them. Column-name constants are shared
 * between tables, so names such as Branch_Id and Appointment_Id label a column in two tables each.
 * The only data method, Add_Admin_Detail, opens a writable connection, inserts one admin row and
 * closes the connection.
 */
package com.zalmera;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalmera.modal.AdminModel;

public class DATABASE_HELPER extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "VIP_ADMIN";

    // Login table name
    private static final String TABLE_ADMIN_LOGIN = "ADMIN_LOGIN";

    // Branch table name
    private static final String TABLE_BRANCH = "BRANCH";

    // Phlebotomy table name
    private static final String TABLE_PHLEBOTOMY = "PHLEBOTOMY";

    // Appointment table name
    private static final String TABLE_APPOINTMENT = "APPOINTMENT";

    // Patient table name
    private static final String TABLE_PATIENT_DETAIL = "PATIENT_DETAIL";

    //Login Table Column names
    private static final String KEY_ID = "Id";
    /**
     * Admin_Name through Admin_Type are the admin table's own columns; Id, declared above, is the
     * autoincrement key reused in every table.
     */
    private static final String KEY_ADMIN_NAME = "Admin_Name";
    /**
     * Branch_Id and Branch_Name appear in both ADMIN_LOGIN and BRANCH, so renaming either constant
     * renames the column in both tables.
     */
    private static final String KEY_BRANCH_ID = "Branch_Id";
    private static final String KEY_BRANCH_NAME = "Branch_Name";
    private static final String KEY_ADMIN_EMAIL_ID = "Admin_Email_Id";
    private static final String KEY_ADMIN_MOBILE_NO = "Admin_Mobile_Number";
    private static final String KEY_ADMIN_TYPE = "Admin_Type";

    //Branch Table Column names
    private static final String KEY_MEMBERSHIP_ID = "Membership_Id";
    private static final String KEY_MEMBERSHIP_NAME = "Membership_Name";

    //Phlebotomy Table Column names
    private static final String KEY_PHLEBOTOMY_ID = "Phlebotomy_Id";
    private static final String KEY_PHLEBOTOMY_NAME = "Phlebotomy_Name";

    //Appointment Table Column names
    private static final String KEY_APPOINTMENT_ID = "Appointment_Id";
    /**
     * Appointment_Id, declared just above, is also the PATIENT_DETAIL column that links a patient
     * row to an appointment.
     */
    private static final String KEY_APPOINTMENT_STATUS = "Appointment_Status";
    private static final String KEY_APPOINTMENT_DATE = "Appointment_Date";
    private static final String KEY_APPOINTMENT_TIME = "Appointment_Time";

    //Patient Table Column names
    private static final String KEY_PATIENT_NAME = "Patient_Name";
    private static final String KEY_PATIENT_ID = "Patient_Id";
    private static final String KEY_PATIENT_AREA_ID = "Patient_Area_Id";
    private static final String KEY_PATIENT_AREA_NAME = "Patient_Area_Name";
    private static final String KEY_PATIENT_ADDRESS_ID = "Patient_Address_Id";
    private static final String KEY_PATIENT_ADDRESS = "Patient_Address";
    private static final String KEY_REFER_DOCTOR = "Refer_Doctor";
    private static final String KEY_PATIENT_TEST = "Patient_Test";
    private static final String KEY_PATIENT_MOBILE_NO = "Patient_Mobile_Number";


    public DATABASE_HELPER(Context context) {
        // No cursor factory is passed, so queries use the default cursor; raising DATABASE_VERSION
        // makes the next open of an existing file call onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {

        // Branch_Id carries a REFERENCES clause to BRANCH; SQLite checks such clauses only when
        // foreign-key enforcement is switched on for the connection, which nothing in this class
        // does.
        String CREATE_LOGIN_TABLE = "CREATE TABLE " + TABLE_ADMIN_LOGIN + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_ADMIN_NAME + " TEXT,"
                + KEY_BRANCH_ID + " INTEGER REFERENCES " + TABLE_BRANCH + "(" + KEY_BRANCH_ID + "),"
                + KEY_BRANCH_NAME + " TEXT,"
                + KEY_ADMIN_EMAIL_ID + " TEXT,"
                + KEY_ADMIN_MOBILE_NO + " TEXT,"
                + KEY_ADMIN_TYPE + " TEXT)";
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any of these statements
        // throws, none of the tables is kept and the next open tries again.
        db.execSQL(CREATE_LOGIN_TABLE);

        // SQLite has no DATE or TIME storage type: these declared types give NUMERIC affinity, so
        // values are stored as numbers when they look numeric and as text otherwise, while VARCHAR
        // gives Appointment_Id TEXT affinity.
        String CREATE_APPOINTMENT_TABLE = "CREATE TABLE " + TABLE_APPOINTMENT + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_APPOINTMENT_ID + " VARCHAR,"
                + KEY_APPOINTMENT_STATUS + " INTEGER,"
                + KEY_APPOINTMENT_DATE + " DATE,"
                + KEY_APPOINTMENT_TIME + " TIME)";
        db.execSQL(CREATE_APPOINTMENT_TABLE);

        String CREATE_BRANCH_TABLE = " CREATE TABLE " + TABLE_BRANCH + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_BRANCH_ID + " INTEGER,"
                + KEY_BRANCH_NAME + " TEXT,"
                + KEY_MEMBERSHIP_ID + " INTEGER,"
                + KEY_MEMBERSHIP_NAME + " TEXT)";
        db.execSQL(CREATE_BRANCH_TABLE);

        // Each patient row points at an appointment through Appointment_Id, under the same
        // enforcement rule as the admin table's branch reference.
        String CREATE_PATIENT_TABLE = " CREATE TABLE " + TABLE_PATIENT_DETAIL + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PATIENT_NAME + " TEXT,"
                + KEY_PATIENT_ID + " INTEGER,"
                + KEY_PATIENT_AREA_ID + " INTEGER,"
                + KEY_APPOINTMENT_ID + " INTEGER REFERENCES " + TABLE_APPOINTMENT + "(" + KEY_APPOINTMENT_ID + "),"
                + KEY_PATIENT_ADDRESS_ID + " INTEGER,"
                + KEY_PATIENT_AREA_NAME + " TEXT,"
                + KEY_PATIENT_ADDRESS + " TEXT,"
                + KEY_REFER_DOCTOR + " TEXT,"
                + KEY_PATIENT_TEST + " TEXT,"
                + KEY_PATIENT_MOBILE_NO + " TEXT)";
        db.execSQL(CREATE_PATIENT_TABLE);

        String CREATE_PHLEBOTOMY_TABLE = " CREATE TABLE " + TABLE_PHLEBOTOMY + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_PHLEBOTOMY_ID + " INTEGER,"
                + KEY_PHLEBOTOMY_NAME + " TEXT)";
        db.execSQL(CREATE_PHLEBOTOMY_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADMIN_LOGIN);
        // IF EXISTS keeps each drop from failing when a table is absent; after all five drops,
        // onCreate rebuilds the schema empty, so any upgrade discards every stored row.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APPOINTMENT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BRANCH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PATIENT_DETAIL);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHLEBOTOMY);
        // Create tables again
        onCreate(db);
    }

    /**
     * Storing Admin details in database
     */
    public void Add_Admin_Detail(AdminModel adminModel) {
        // getWritableDatabase creates or upgrades the file first if needed, so this call can run
        // onCreate or onUpgrade.
        SQLiteDatabase db = this.getWritableDatabase();

        // Only the four admin fields are put: AUTOINCREMENT assigns Id, and Branch_Id and
        // Branch_Name stay NULL for this row.
        ContentValues values = new ContentValues();
        values.put(KEY_ADMIN_NAME, adminModel.getAdmin_name());
        values.put(KEY_ADMIN_TYPE, adminModel.getAdmin_type());
        values.put(KEY_ADMIN_EMAIL_ID, adminModel.getAdmin_email());
        values.put(KEY_ADMIN_MOBILE_NO, adminModel.getAdmin_mobile());

        // Inserting Row
        db.insert(TABLE_ADMIN_LOGIN, null, values);
        // The connection closes whatever the insert's outcome; insert signals failure by returning
        // -1 rather than throwing, so this method ends normally either way.
        db.close(); // Closing database connection
    }

}
