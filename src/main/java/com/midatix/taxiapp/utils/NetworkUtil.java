/*
 * Asks the ConnectivityManager, reached through the application instance so no screen is needed,
 * whether the active network is connected.
 */
package com.midatix.taxiapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.midatix.taxiapp.application.TrekApp;

/**
 * Connectivity check used before every request.
 */
public class NetworkUtil {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) TrekApp.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network counts as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
