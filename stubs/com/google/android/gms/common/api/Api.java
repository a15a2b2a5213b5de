package com.google.android.gms.common.api;

/** Stand-in for Google Play services' API key, which the game supplies; O is its options' type. */
public class Api<O> {
}
