package com.zalmera.utils;

/**
 * App-wide flags shared between screens.
 */
public class Constant {

    /**
     * Set true after an appointment is approved so the confirm/edit screens close themselves on
     * resume. ConfirmAppointmentActivity clears it.
     */
    public static boolean isFromAppointment;
}
