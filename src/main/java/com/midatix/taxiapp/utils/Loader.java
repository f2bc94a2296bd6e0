package com.midatix.taxiapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The single progress dialog shown while a request runs.
 */
public class Loader {

    private static Loader ourInstance = new Loader();
    private ProgressDialog progressDialog;

    public static Loader getInstance() {
        return ourInstance;
    }

    private Loader() {
    }

    /**
     * Shows the loader on the given screen. A loader still showing is closed first, so only one
     * is ever on screen.
     */
    public void showDialog(Context context) {
        dismissDialog();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            // The screen may already be finishing; the request goes on without a loader.
            e.printStackTrace();
            progressDialog = null;
        }
    }

    /**
     * Does nothing when no loader is showing.
     */
    public void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }
}
