package com.midatix.taxiapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.midatix.taxiapp.application.TrekApp;

/**
 * String preferences of the app, in the file Constant.PREF_NAME.
 */
public class SharedPreference {

    private static SharedPreference ourInstance = new SharedPreference();

    public static SharedPreference getInstance() {
        return ourInstance;
    }

    private SharedPreference() {
    }

    // Looked up on each call, so the preferences always belong to the current application.
    private SharedPreferences preferences() {
        return TrekApp.getInstance().getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key has never been set.
     */
    public String getSharedPreferenceData(String key) {
        return preferences().getString(key, null);
    }

    public void setSharedPreferenceData(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
