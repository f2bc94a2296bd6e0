package com.midatix.taxiapp.activity;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.midatix.taxiapp.R;
import com.midatix.taxiapp.fragment.SplitFareFragment;
import com.midatix.taxiapp.utils.LocationChangedReceiver;

/**
 * Parent of the app's activities: fragment changes in R.id.placeHolder and the GPS check.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Replaces the fragment in R.id.placeHolder (the split-fare list is put over it). With
     * addToBackStack the change is recorded under tag, so it can be popped by that name later.
     */
    public void addFragment(Fragment fragment, boolean addToBackStack, String tag) {
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (fragment instanceof SplitFareFragment) {
            // The contact list goes over the ride-later form, which so keeps its picks and does
            // not run its on-entry reset of "spiltfare_contact" again when the list closes.
            transaction.add(R.id.placeHolder, fragment, tag);
        } else {
            transaction.replace(R.id.placeHolder, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * The back-stack name of a fragment: its class's simple name, e.g. "HomeFragment".
     */
    public String getFragmentName(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    /**
     * Asks the user to turn GPS on when it is off (the same dialog LocationChangedReceiver shows).
     */
    public void checkLocation(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LocationChangedReceiver.showGpsDisabledDialog(activity);
        }
    }
}
