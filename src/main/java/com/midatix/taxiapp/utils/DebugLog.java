package com.midatix.taxiapp.utils;

import android.util.Log;

/**
 * Log output of the app, tag "Trek".
 */
public class DebugLog {

    private static final String TAG = "Trek";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
