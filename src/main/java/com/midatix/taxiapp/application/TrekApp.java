package com.midatix.taxiapp.application;

import android.app.Application;

/**
 * The application object. getInstance() gives a Context that lives as long as the app, used for
 * toasts, resources, system services and preferences.
 */
public class TrekApp extends Application {

    private static TrekApp instance;

    public static TrekApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
