/*
 * Plain holder for admin and branch values, filled field by field through setters and read back
 * through getters, with no checks or conversions. Every field is a String, including the three
 * appointment counts, so numbers arrive and leave as text.
 */
package com.zalmera.modal;

/**
 * A logged-in admin (from the login call) or one branch row of the all-branch dashboard.
 * SessionManager stores it as JSON with Gson, so the fields stay plain private Strings.
 */
public class AdminModel {

    private String admin_name;
    private String admin_type;
    private String admin_email;
    private String admin_mobile;
    private String admin_branch;
    private String branch_name;
    private String branch_id;
    private String branch_title;
    /**
     * The three appointment counts are kept as text. For example, "12" stays "12", and any caller
     * that needs a number has to parse it.
     */
    private String confirm_appointment;
    private String pending_appointment;
    private String cancel_appointment;

    public String getAdmin_name() {
        return admin_name;
    }

    public void setAdmin_name(String admin_name) {
        this.admin_name = admin_name;
    }

    public String getAdmin_type() {
        return admin_type;
    }

    public void setAdmin_type(String admin_type) {
        this.admin_type = admin_type;
    }

    public String getAdmin_email() {
        return admin_email;
    }

    public void setAdmin_email(String admin_email) {
        this.admin_email = admin_email;
    }

    public String getAdmin_mobile() {
        return admin_mobile;
    }

    public void setAdmin_mobile(String admin_mobile) {
        this.admin_mobile = admin_mobile;
    }

    public String getAdmin_branch() {
        return admin_branch;
    }

    public void setAdmin_branch(String admin_branch) {
        this.admin_branch = admin_branch;
    }

    public String getBranch_name() {
        return branch_name;
    }

    public void setBranch_name(String branch_name) {
        this.branch_name = branch_name;
    }

    public String getBranch_id() {
        return branch_id;
    }

    /**
     * Returns the id it stores, so callers can keep it in a local at the same time.
     */
    public String setBranch_id(String branch_id) {
        // Null is stored and returned unchanged.
        this.branch_id = branch_id;
        return branch_id;
    }

    public String getBranch_title() {
        return branch_title;
    }

    public void setBranch_title(String branch_title) {
        this.branch_title = branch_title;
    }

    public String getConfirm_appointment() {
        return confirm_appointment;
    }

    public void setConfirm_appointment(String confirm_appointment) {
        this.confirm_appointment = confirm_appointment;
    }

    public String getPending_appointment() {
        return pending_appointment;
    }

    public void setPending_appointment(String pending_appointment) {
        this.pending_appointment = pending_appointment;
    }

    public void setCancel_appointment(String cancel_appointment) {
        this.cancel_appointment = cancel_appointment;
    }
}
