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
    @SerializedName("tripdatetime")
    @Expose
    private String tripdatetime;
    @SerializedName("start_datetime")
    @Expose
    private String startDatetime;
    @SerializedName("end_datetime")
    @Expose
    private String endDatetime;
    @SerializedName("driver_tip")
    @Expose
    private String driverTip;
    @SerializedName("tot_amount")
    @Expose
    private String totAmount;
    @SerializedName("split_amount")
    @Expose
    private String splitAmount;
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("tot_time")
    @Expose
    private String totTime;
    @SerializedName("trip_type")
    @Expose
    private String tripType;
    @SerializedName("driver_data")
    @Expose
    private DriverData driverData;
    @SerializedName("car_data")
    @Expose
    private CarData carData;
    @SerializedName("user_data")
    @Expose
    private UserData userData;
    @SerializedName("splitfare_users")
    @Expose
    private List<SplitFareUser> splitfareUsers = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public void setDropoffAddress(String dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }

    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public String getDropoffLatitude() {
        return dropoffLatitude;
    }

    public void setDropoffLatitude(String dropoffLatitude) {
        this.dropoffLatitude = dropoffLatitude;
    }

    public String getDropoffLongitude() {
        return dropoffLongitude;
    }

    public void setDropoffLongitude(String dropoffLongitude) {
        this.dropoffLongitude = dropoffLongitude;
    }

    public String getTripdatetime() {
        return tripdatetime;
    }

    public void setTripdatetime(String tripdatetime) {
        this.tripdatetime = tripdatetime;
    }

    public String getStartDatetime() {
        return startDatetime;
    }

    public void setStartDatetime(String startDatetime) {
        this.startDatetime = startDatetime;
    }

    public String getEndDatetime() {
        return endDatetime;
    }

    public void setEndDatetime(String endDatetime) {
        this.endDatetime = endDatetime;
    }

    public String getDriverTip() {
        return driverTip;
    }

    public void setDriverTip(String driverTip) {
        this.driverTip = driverTip;
    }

    public String getTotAmount() {
        return totAmount;
    }

    public void setTotAmount(String totAmount) {
        this.totAmount = totAmount;
    }

    public String getSplitAmount() {
        return splitAmount;
    }

    public void setSplitAmount(String splitAmount) {
        this.splitAmount = splitAmount;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTotTime() {
        return totTime;
    }

    public void setTotTime(String totTime) {
        this.totTime = totTime;
    }

    public String getTripType() {
        return tripType;
    }

    public void setTripType(String tripType) {
        this.tripType = tripType;
    }

    public DriverData getDriverData() {
        return driverData;
    }

    public void setDriverData(DriverData driverData) {
        this.driverData = driverData;
    }

    public CarData getCarData() {
        return carData;
    }

    public void setCarData(CarData carData) {
        this.carData = carData;
    }

    public UserData getUserData() {
        return userData;
    }

    public void setUserData(UserData userData) {
        this.userData = userData;
    }

    public List<SplitFareUser> getSplitfareUsers() {
        return splitfareUsers;
    }

    public void setSplitfareUsers(List<SplitFareUser> splitfareUsers) {
        this.splitfareUsers = splitfareUsers;
    }

}
