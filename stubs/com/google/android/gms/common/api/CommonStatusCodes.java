package com.google.android.gms.common.api;

/** Stand-in for Google Play services' common status codes, which the game supplies. */
public class CommonStatusCodes {
    public static final int INVALID_ACCOUNT = 5;
}
