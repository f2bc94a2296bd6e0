/*
 * Holds two custom permission names, each prefixed with the app package, as string constants.
 */
package com.midatix.taxiapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.midatix.taxiapp.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.midatix.taxiapp.permission.MAPS_RECEIVE";
    }
}
