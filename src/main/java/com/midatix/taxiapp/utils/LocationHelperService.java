package com.midatix.taxiapp.utils;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;

/**
 * Keeps the device's last position in static fields for the screens and requests that need it.
 * It listens to the GPS and network providers while it runs (LocationDataProvider starts and
 * stops it). latitude, longitude and location stay null until the first fix, and keep the last
 * fix after the service stops.
 */
public class LocationHelperService extends Service implements LocationListener {

    public static String latitude;
    public static String longitude;
    public static Location location;

    private static final long MIN_TIME_MS = 5000;
    private static final float MIN_DISTANCE_M = 0;

    private LocationManager locationManager;
    private boolean requestingUpdates;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        startUpdates();
    }

    /**
     * Each start tries again, so updates begin once the location permission has been granted.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        startUpdates();
        return START_STICKY;
    }

    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("MissingPermission")
    private void startUpdates() {
        if (requestingUpdates || locationManager == null || !hasPermission()) {
            return;
        }
        Location lastKnown = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (!locationManager.getAllProviders().contains(provider)) {
                continue;
            }
            try {
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
                requestingUpdates = true;
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (lastKnown == null || last.getTime() > lastKnown.getTime())) {
                    lastKnown = last;
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        // A last known position stands in until the first fix, but never replaces a fix.
        if (lastKnown != null && location == null) {
            onLocationChanged(lastKnown);
        }
    }

    @Override
    public void onLocationChanged(Location newLocation) {
        if (newLocation == null) {
            return;
        }
        location = newLocation;
        latitude = String.valueOf(newLocation.getLatitude());
        longitude = String.valueOf(newLocation.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        if (locationManager != null && requestingUpdates) {
            locationManager.removeUpdates(this);
        }
        requestingUpdates = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
