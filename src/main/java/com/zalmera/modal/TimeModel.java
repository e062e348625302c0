package com.zalmera.modal;

/**
 * One time slot of a phlebotomist's day. time_status "0" means the slot cannot be picked.
 */
public class TimeModel {

    private String time;
    private String time_status;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime_status() {
        return time_status;
    }

    public void setTime_status(String time_status) {
        this.time_status = time_status;
    }
}
