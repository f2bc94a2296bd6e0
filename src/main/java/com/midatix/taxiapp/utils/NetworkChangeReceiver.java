/*
 * Reacts to connectivity broadcasts by asking NetworkUtil for the current state. With no connected
 * network it builds a borderless, non-cancelable OK dialog from dialog_ok_layout and keeps it in
 * the static noInternetDialog. Once a later broadcast finds a connection, or the user taps OK,
 * that same dialog is dismissed. Keeping it static lets any later broadcast close the dialog an
 * earlier one opened.
 */
package com.midatix.taxiapp.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.midatix.taxiapp.R;

/**
 * Connectivity changes (registered by HomeActivity while it is resumed): going offline shows a
 * "No internet connection" dialog, coming back online closes it.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    public static Dialog noInternetDialog;

    public NetworkChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's extras are not read; the state is checked again on each broadcast, so a
        // burst of broadcasts ends on the latest one.
        if (NetworkUtil.isConnectingToInternet()) {
            dissmisDialog();
        } else {
            showNoInternetDialog(context);
        }
    }

    /**
     * Shown only on a live screen, and only once while it is up.
     */
    private static void showNoInternetDialog(Context context) {
        // A dialog needs an Activity window, so a receiver given an application context, or a
        // screen that is closing, shows nothing.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        // Without this check, repeated offline broadcasts would stack one dialog on another.
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            return;
        }
        try {
            noInternetDialog = new Dialog(context);
            noInternetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The transparent window background lets the layout's own shape show in place of the
            // default dialog frame.
            noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            noInternetDialog.setContentView(R.layout.dialog_ok_layout);
            // Only OK or a reconnect closes it; back and outside taps do not.
            noInternetDialog.setCancelable(false);
            TextView textViewMsg = (TextView) noInternetDialog.findViewById(R.id.textViewMsg);
            TextView textViewOk = (TextView) noInternetDialog.findViewById(R.id.textViewOk);
            textViewMsg.setText("No internet connection");
            textViewOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dissmisDialog();
                }
            });
            noInternetDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and swallowed, so the
            // broadcast never throws.
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the dialog is not showing.
     */
    public static void dissmisDialog() {
        try {
            // The field still holds a dismissed dialog, so isShowing is what keeps a second
            // dismiss from acting on it.
            if (noInternetDialog != null && noInternetDialog.isShowing()) {
                noInternetDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
