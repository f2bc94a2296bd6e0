/*
 * Static helpers that screens call directly. They hide the soft keyboard for the focused view,
 * check connectivity through the given activity, show the no-internet OK dialog through
 * CustomDialogs, and post a short toast. None of them keeps state.
 */
package com.midatix.taxiapp.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Small screen helpers: keyboard, connectivity, alerts and toasts.
 */
public class UTILS {

    public static void hideKeyBoardFromView(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's token is used, so the keyboard of this window is
        // still targeted.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        if (inputMethodManager != null) {
            // Flag 0 hides the keyboard whether it was opened explicitly or implicitly.
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isInternetAvailable(Activity activity) {
        // This is the same test as NetworkUtil.isConnectingToInternet but uses the given activity;
        // it is false when the service or an active network is missing.
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * An OK dialog saying there is no internet connection.
     */
    public static void showNetworkAlertDialog(Activity activity) {
        CustomDialogs.getInstance().createOkDialog(activity, "No internet connection", new CustomDialogs.DialogDismiss() {
            @Override
            public void onDismiss() {
                CustomDialogs.getInstance().onDismiss();
            }
        });
    }

    public static void displayToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
