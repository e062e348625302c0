/*
 * Plain record of one appointment. Every field is a String that is set and read one at a time,
 * with no checks or conversions, so dates, times and ids keep exactly the text they were given.
 * Two setters, setPatient_name and setPhlebotomy_Id, return the value they store, so a caller can
 * set the field and keep the value in one expression. The other setters return nothing.
 */
package com.zalmera.modal;

import java.io.Serializable;

/**
 * One appointment as the lab server sends it. Serializable so that screens can pass it in an
 * Intent extra ("appointmentModel").
 */
public class AppointmentModel implements Serializable {

    private String package_id;
    private String package_title;
    private String patient_name;
    private String membership;
    private String membership_Id;
    private String branch;
    private String branch_Id;
    /**
     * Date and time are held as separate strings in whatever format they arrive. Nothing here
     * parses or combines them.
     */
    private String date;
    private String time;
    private String mobile;
    private String address;
    /**
     * Kept as text. This class attaches no meaning to its values.
     */
    private String appointment_status;
    /**
     * The id that CustomDialogClass sends when cancelling. appointment_booking_id is a separate
     * value kept alongside it.
     */
    private String appointmentId;
    private String test;
    private String referDoctor;
    /**
     * Name and id of the assigned phlebotomist, held as a pair like branch and branch_Id. Nothing
     * here keeps the two in step.
     */
    private String phlebotomy_Name;
    private String phlebotomy_Id;
    // Set with setRegister_nm and read with getRegister_Name.
    private String register_name;
    private String appointment_booking_id;

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public String getPackage_title() {
        return package_title;
    }

    public void setPackage_title(String package_title) {
        this.package_title = package_title;
    }

    public String getPatient_name() {
        return patient_name;
    }

    /**
     * Returns the name it stores.
     */
    public String setPatient_name(String patient_name) {
        this.patient_name = patient_name;
        // Null is stored and returned unchanged.
        return patient_name;
    }

    public void setMembership(String membership) {
        this.membership = membership;
    }

    public void setMembership_Id(String membership_Id) {
        this.membership_Id = membership_Id;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getBranch_Id() {
        return branch_Id;
    }

    public void setBranch_Id(String branch_Id) {
        this.branch_Id = branch_Id;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAppointment_status() {
        return appointment_status;
    }

    public void setAppointment_status(String appointment_status) {
        this.appointment_status = appointment_status;
    }

    public String getAppointmentId() {
        return appointmentId;
    }

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getReferDoctor() {
        return referDoctor;
    }

    public void setReferDoctor(String referDoctor) {
        this.referDoctor = referDoctor;
    }

    public String getPhlebotomy_Name() {
        return phlebotomy_Name;
    }

    public void setPhlebotomy_Name(String phlebotomy_Name) {
        this.phlebotomy_Name = phlebotomy_Name;
    }

    public String getPhlebotomy_Id() {
        return phlebotomy_Id;
    }

    /**
     * Returns the id it stores.
     */
    public String setPhlebotomy_Id(String phlebotomy_Id) {
        this.phlebotomy_Id = phlebotomy_Id;
        // Null is stored and returned unchanged.
        return phlebotomy_Id;
    }

    public String getRegister_Name() {
        return register_name;
    }

    public void setRegister_nm(String register_name) {
        this.register_name = register_name;
    }

    public String getAppointment_booking_id() {
        return appointment_booking_id;
    }

    public void setAppointment_booking_id(String appointment_booking_id) {
        this.appointment_booking_id = appointment_booking_id;
    }
}
