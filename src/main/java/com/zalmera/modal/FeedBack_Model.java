/*
 * Holds one feedback entry's values as Strings, set one by one and read back through getters, with
 * no parsing or checks.
 */
package com.zalmera.modal;

/**
 * One patient feedback entry from the feedback list call.
 */
public class FeedBack_Model {

    private String feedback_id;
    private String patient_name;
    private String feedback_type;
    /**
     * The phone number is kept as text, so leading zeros and a leading plus sign survive.
     */
    private String mobile_no;
    /**
     * Date and time stay separate strings in the format they arrive in.
     */
    private String date;
    private String time;
    /**
     * The patient's free text. Nothing here limits its length.
     */
    private String description;

    public void setFeedback_id(String feedback_id) {
        this.feedback_id = feedback_id;
    }

    public String getPatient_name() {
        return patient_name;
    }

    public void setPatient_name(String patient_name) {
        this.patient_name = patient_name;
    }

    public String getFeedback_type() {
        return feedback_type;
    }

    public void setFeedback_type(String feedback_type) {
        this.feedback_type = feedback_type;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
