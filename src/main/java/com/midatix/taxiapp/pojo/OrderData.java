/*
 * A Gson-filled model of one ride as the order endpoints return it, with the driver, car, rider
 * and split-fare people nested inside. Every field except driverTip is read-only, so other changes
 * come only from a new response. The class is Serializable, and so are DriverData, CarData,
 * UserData and SplitFareUser, so a whole order with its nested objects can be passed in an Intent
 * or Bundle.
 */
package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ride. Times are "yyyy-MM-dd HH:mm" in UTC; amounts, distance (miles) and tot_time
 * (minutes) are numeric Strings. driver_data and car_data are absent until a driver accepts.
 */
public class OrderData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("driver_id")
    @Expose
    private String driverId;
    /**
     * A status string from the server; callers compare it as text, not as a number.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("pickup_address")
    @Expose
    private String pickupAddress;
    @SerializedName("dropoff_address")
    @Expose
    private String dropoffAddress;
    @SerializedName("pickup_latitude")
    @Expose
    private String pickupLatitude;
    @SerializedName("pickup_longitude")
    @Expose
    private String pickupLongitude;
    @SerializedName("dropoff_latitude")
    @Expose
    private String dropoffLatitude;
    @SerializedName("dropoff_longitude")
    @Expose
    private String dropoffLongitude;
    /**
     * tripdatetime, start_datetime and end_datetime share the UTC "yyyy-MM-dd HH:mm" form, so they
     * need a formatter with a UTC time zone before being shown in local time.
     */
    @SerializedName("tripdatetime")
    @Expose
    private String tripdatetime;
    @SerializedName("start_datetime")
    @Expose
    private String startDatetime;
    @SerializedName("end_datetime")
    @Expose
    private String endDatetime;
    /**
     * The only field with a setter, so the app can set a tip on an order it already holds.
     */
    @SerializedName("driver_tip")
    @Expose
    private String driverTip;
    /**
     * A numeric string like the other amounts; it needs parsing before any arithmetic.
     */
    @SerializedName("split_amount")
    @Expose
    private String splitAmount;
    /**
     * distance "3.5" means 3.5 miles, and tot_time "12" means 12 minutes. Both are parsed by the
     * caller.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("tot_time")
    @Expose
    private String totTime;
    /**
     * Null until a driver accepts, and car_data is the same, so check for null before calling
     * getFname or getCarType.
     */
    @SerializedName("driver_data")
    @Expose
    private DriverData driverData;
    @SerializedName("car_data")
    @Expose
    private CarData carData;
    @SerializedName("user_data")
    @Expose
    private UserData userData;
    /**
     * Gson runs the default constructor, so a missing key leaves this empty list in place. An
     * explicit JSON null still sets the field to null.
     */
    @SerializedName("splitfare_users")
    @Expose
    private List<SplitFareUser> splitfareUsers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getStatus() {
        return status;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public String getDropoffLatitude() {
        return dropoffLatitude;
    }

    public String getDropoffLongitude() {
        return dropoffLongitude;
    }

    public String getTripdatetime() {
        return tripdatetime;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public String getDriverTip() {
        return driverTip;
    }

    public void setDriverTip(String driverTip) {
        this.driverTip = driverTip;
    }

    public String getSplitAmount() {
        return splitAmount;
    }

    public String getDistance() {
        return distance;
    }

    public String getTotTime() {
        return totTime;
    }

    public DriverData getDriverData() {
        return driverData;
    }

    public CarData getCarData() {
        return carData;
    }

    public UserData getUserData() {
        return userData;
    }

    /**
     * Returns the list held by the order itself, so changes a caller makes to it show up in this
     * order.
     */
    public List<SplitFareUser> getSplitfareUsers() {
        return splitfareUsers;
    }

}
