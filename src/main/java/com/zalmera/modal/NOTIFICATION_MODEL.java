/*
 * Carries one stored push notification between PushListenerService and NotificationActivity's
 * list. PushListenerService fills every field except id from the incoming message.
 */
package com.zalmera.modal;

/**
 * One row of DATABASE_HELPER_NOTIFICATION's table. id is the row's database id.
 */
public class NOTIFICATION_MODEL {

    /**
     * Stays 0 until set. PushListenerService does not set it before saving.
     */
    private int id;
    private String appointment_ID;
    private String appointment_Status;
    private String type_Notification;
    private String message;
    /**
     * Already formatted for display: PushListenerService builds it from the arrival time with
     * DashboardFragment.ChangeDateFormat.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppointment_ID() {
        return appointment_ID;
    }

    public void setAppointment_ID(String appointment_ID) {
        this.appointment_ID = appointment_ID;
    }

    public String getAppointment_Status() {
        return appointment_Status;
    }

    public void setAppointment_Status(String appointment_Status) {
        this.appointment_Status = appointment_Status;
    }

    public String getType_Notification() {
        return type_Notification;
    }

    public void setType_Notification(String type_Notification) {
        this.type_Notification = type_Notification;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
