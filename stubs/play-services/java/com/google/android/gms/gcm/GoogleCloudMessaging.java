/*
 * A plain stand-in for Google Play Services' GoogleCloudMessaging, written for this app: Play
 * Services is not available to this build. It has only the members the app calls.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
