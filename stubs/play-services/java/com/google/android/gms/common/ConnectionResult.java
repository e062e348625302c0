/*
 * A plain stand-in for Google Play Services' ConnectionResult, written for this app: Play
 * Services is not available to this build. It has only the members the app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;
}
