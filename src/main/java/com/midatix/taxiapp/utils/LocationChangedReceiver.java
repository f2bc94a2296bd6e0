package com.midatix.taxiapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Location provider changes (registered by HomeActivity while it is resumed): GPS turned off
 * shows a dialog asking to turn it on, GPS turned on closes it.
 */
public class LocationChangedReceiver extends BroadcastReceiver {

    public static AlertDialog alertDialog;

    public LocationChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        } else {
            showGpsDisabledDialog(context);
        }
    }

    /**
     * "GPS is disabled. Please enable it." with a Settings button that opens the location
     * settings. Shown only on a live screen, and only once while it is up. Also used by
     * BaseActivity.checkLocation.
     */
    public static void showGpsDisabledDialog(final Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        alertDialog = new AlertDialog.Builder(context)
                .setMessage("GPS is disabled. Please enable it.")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .create();
        alertDialog.show();
    }
}
