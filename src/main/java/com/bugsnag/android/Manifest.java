/*
 * Holds one permission-name string as a nested static constant.
 */
package com.bugsnag.android;

public final class Manifest {

    public static final class permission {

        public static final java.lang.String C2D_MESSAGE = "play.war.mobile.pirates.permission.C2D_MESSAGE";
    }
}
