package com.google.android.gms.common;

/** Stand-in for Google Play services' exception, which the game supplies. */
public class GooglePlayServicesNotAvailableException extends Exception {
}
