/*
 * Keeps appointment-booking notifications in their own SQLite database with one table.
 * Add_Notification inserts one row per model, and getAll_notification_list reads every row back
 * into models sorted by the Time column in descending order. is_Table_Empty counts the rows, and
 * the two delete methods remove either one row by its Id or all rows. Each method gets its own
 * connection from the helper; the add and delete-all methods close it when done.
 */
package com.zalmera;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zalmera.modal.NOTIFICATION_MODEL;

import java.util.ArrayList;
import java.util.List;

public class DATABASE_HELPER_NOTIFICATION extends SQLiteOpenHelper {
    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "Notification";

    // Notification table name
    private static final String TABLE_NOTIFICATION = "Notification_Booking_Appointment";

    // Notification Table Columns names
    private static final String KEY_ID = "Id";
    /**
     * onCreate lays out the columns in the order Id, Appointment_Id, Appointment_Status,
     * Notification_Type, Message, Time, and getAll_notification_list depends on that order because
     * it reads columns by index.
     */
    private static final String KEY_APPOINTMENT_ID = "Appointment_Id";
    private static final String KEY_APPOINTMENT_STATUS = "Appointment_Status";
    private static final String KEY_NOTIFICATION_TYPE = "Notification_Type";
    private static final String KEY_MESSAGE = "Message";
    private static final String KEY_TIME = "Time";

    public DATABASE_HELPER_NOTIFICATION(Context context) {
        // DATABASE_VERSION is 2, so a file created at version 1 goes to onUpgrade on its next
        // open, which drops and recreates the table and loses its rows.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Tables
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Time is declared TIME, which SQLite gives NUMERIC affinity: numeric-looking values are
        // stored as numbers and compare lower than any text value, which affects the descending
        // sort in getAll_notification_list.
        String CREATE_NOTIFICATION_TABLE = "CREATE TABLE " + TABLE_NOTIFICATION + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_APPOINTMENT_ID + " TEXT,"
                + KEY_APPOINTMENT_STATUS + " TEXT,"
                + KEY_NOTIFICATION_TYPE + " TEXT,"
                + KEY_MESSAGE + " TEXT,"
                + KEY_TIME + " TIME)";

        db.execSQL(CREATE_NOTIFICATION_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTIFICATION);
        // Create tables again
        onCreate(db);
    }

    /**
     * Storing notification in database
     */
    public void Add_Notification(NOTIFICATION_MODEL notification_model) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        // Each model field is put under its column name; Id is left out so AUTOINCREMENT assigns
        // it.
        values.put(KEY_APPOINTMENT_ID, notification_model.getAppointment_ID());
        values.put(KEY_APPOINTMENT_STATUS, notification_model.getAppointment_Status());
        values.put(KEY_NOTIFICATION_TYPE, notification_model.getType_Notification());
        values.put(KEY_MESSAGE, notification_model.getMessage());
        values.put(KEY_TIME, notification_model.getTime());


        // Inserting Row
        db.insert(TABLE_NOTIFICATION, null, values);
        // Closes the connection right after the insert; a failed insert returns -1 without
        // throwing, and the method ends normally.
        db.close(); // Closing database connection
    }

    /**
     * getting all notification
     */
    public List<NOTIFICATION_MODEL> getAll_notification_list() {
        List<NOTIFICATION_MODEL> notificationList = new ArrayList<NOTIFICATION_MODEL>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NOTIFICATION + " order by " + KEY_TIME + " desc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        try {
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                // moveToFirst returns false on an empty table, so the loop is skipped and an empty
                // list is returned.
                do {
                    NOTIFICATION_MODEL notification = new NOTIFICATION_MODEL();
                    // Id is an INTEGER PRIMARY KEY and is never NULL, so its string form always
                    // parses; storing it lets Delete_notification find this row later.
                    notification.setId(Integer.parseInt(cursor.getString(0)));
                    notification.setAppointment_ID(cursor.getString(1));
                    notification.setAppointment_Status(cursor.getString(2));
                    notification.setType_Notification(cursor.getString(3));
                    notification.setMessage(cursor.getString(4));
                    notification.setTime(cursor.getString(5));


                    // Adding notification to list
                    notificationList.add(notification);
                } while (cursor.moveToNext());
            }
        } finally {
            // The cursor closes in finally even if building a model throws; the connection itself
            // is left open.
            cursor.close();
        }

        return notificationList;
    }

    public boolean is_Table_Empty() {
        // count(*) always yields exactly one row, so the moveToFirst below succeeds even on an
        // empty table and gives icount 0; any positive count, such as 3, makes the result false.
        String count = "SELECT count(*) FROM " + TABLE_NOTIFICATION;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        mcursor.close();
        Boolean result;
        if (icount > 0) {
            result = false;
        } else {
            result = true;
        }
        Log.d("Empty boolean Value", String.valueOf(result));
        return result;
    }

    // Deleting single notification
    public void Delete_notification(NOTIFICATION_MODEL notification_model) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the row whose Id equals the model's Id is removed; a model not read from
        // getAll_notification_list may carry an Id that matches no row, and then nothing is
        // deleted.
        db.delete(TABLE_NOTIFICATION, KEY_ID + " = ?", new String[]{String.valueOf(notification_model.getId())});
    }

    /**
     * Deleting All table data
     */
    public void Delete_All_Table_Data_Notification() {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row but keeps the table, and AUTOINCREMENT does not reuse the earlier Ids
        // afterwards.
        db.execSQL("delete from " + TABLE_NOTIFICATION);
        db.close();
    }
}
