/*
 * A read-only model of the driver_data object. Gson fills the fields from the annotated keys, and
 * each getter returns its field unchanged, or null when the server leaves the key out.
 */
package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A driver: name, photo url, rate (parses as a float), phone and position (numeric Strings).
 */
public class DriverData implements Serializable {

    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * Kept as text. A value of "4.5" becomes 4.5f with Float.parseFloat, and a missing rate gives
     * null, which parseFloat rejects.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * latitude and longitude are strings, so a map marker needs Double.parseDouble on both before
     * building a LatLng.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getRate() {
        return rate;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

}
