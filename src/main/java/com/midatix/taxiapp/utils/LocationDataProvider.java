package com.midatix.taxiapp.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.midatix.taxiapp.application.TrekApp;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the set of screens that need the device position. LocationHelperService runs while the
 * set is not empty and is stopped when the last screen leaves.
 */
public class LocationDataProvider {

    private static LocationDataProvider ourInstance = new LocationDataProvider();
    private final Set<Fragment> screens = new HashSet<>();

    public static LocationDataProvider getInstance() {
        return ourInstance;
    }

    private LocationDataProvider() {
    }

    public void register(Fragment fragment) {
        screens.add(fragment);
        // Starting a running service again is harmless; the service uses it to retry updates
        // after the permission has been granted.
        Context context = appContext(fragment);
        if (context != null) {
            context.startService(new Intent(context, LocationHelperService.class));
        }
    }

    public void unregister(Fragment fragment) {
        if (screens.remove(fragment) && screens.isEmpty()) {
            Context context = appContext(fragment);
            if (context != null) {
                context.stopService(new Intent(context, LocationHelperService.class));
            }
        }
    }

    private static Context appContext(Fragment fragment) {
        if (fragment.getActivity() != null) {
            return fragment.getActivity().getApplicationContext();
        }
        return TrekApp.getInstance();
    }
}
