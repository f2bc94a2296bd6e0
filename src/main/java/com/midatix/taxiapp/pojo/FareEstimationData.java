/*
 * Holds a fare estimate and the trip it belongs to: distance, time, fare parts, split-fare
 * contacts, coordinates and trip details. Fields marked with SerializedName and Expose map to
 * snake_case JSON keys through Gson. The other fields have no annotations, so a Gson set to
 * require Expose skips them, and otherwise they use their field names as keys. Every value,
 * numbers included, is kept as a String, so callers must parse before doing arithmetic. Being
 * Serializable, the object can be put into a Bundle with putSerializable.
 */
package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FareEstimationData implements Serializable {

    /**
     * Mapped from the JSON key "distance"; no unit or format is checked here.
     */
    @SerializedName("distance")
    @Expose
    private String distance;
    @SerializedName("time")
    @Expose
    private String time;
    /**
     * Fare parts are stored exactly as received; nothing in this class adds them up or compares
     * them.
     */
    @SerializedName("base_fare")
    @Expose
    private String baseFare;
    @SerializedName("safety_fee")
    @Expose
    private String safetyFee;
    @SerializedName("minimum_fare")
    @Expose
    private String minimumFare;
    @SerializedName("estimate_fare")
    @Expose
    private String estimateFare;
    /**
     * Starts as an empty list, so it stays non-null when the key is missing from the JSON. An
     * explicit JSON null or setSplitfareContact(null) replaces it with null.
     */
    @SerializedName("splitfare_contact")
    @Expose
    private List<String> splitfareContact = new ArrayList<>();
    /**
     * A single string kept beside the list; it has no annotation and is not filled from
     * "splitfare_contact".
     */
    private String splitFareContactClass;

    /**
     * Coordinates are kept as text, just as received or set; nothing here converts or range-checks
     * them.
     */
    @SerializedName("pickup_longitude")
    @Expose
    private String pickupLongitude;
    @SerializedName("pickup_latitude")
    @Expose
    private String pickupLatitude;
    @SerializedName("dropoff_longitude")
    @Expose
    private String dropoffLongitude;
    @SerializedName("dropoff_latitude")
    @Expose
    private String dropoffLatitude;
    /**
     * No format is enforced; the string is stored as given.
     */
    private String tripdatetime;

    /**
     * These snake_case fields carry no SerializedName, so under Gson's default naming their field
     * names, such as "trip_type", serve as the JSON keys.
     */
    private String trip_type;
    private String dropoff_address;
    private String pickup_address;
    /**
     * Package-private and unannotated, unlike the other fields, so code in the same package can
     * also read it directly.
     */
    String trekforher;

    public String getTrekforher() {
        return trekforher;
    }

    public void setTrekforher(String trekforher) {
        this.trekforher = trekforher;
    }

    public String getPickup_address() {
        return pickup_address;
    }

    public void setPickup_address(String pickup_address) {
        this.pickup_address = pickup_address;
    }

    public String getSplitFareContactClass() {
        return splitFareContactClass;
    }

    public void setSplitFareContactClass(String splitFareContactClass) {
        this.splitFareContactClass = splitFareContactClass;
    }

    public String getDropoff_address() {
        return dropoff_address;
    }

    public void setDropoff_address(String dropoff_address) {
        this.dropoff_address = dropoff_address;
    }

    public String getTrip_type() {
        return trip_type;
    }

    public void setTrip_type(String trip_type) {
        this.trip_type = trip_type;
    }

    public String getDropoffLatitude() {
        return dropoffLatitude;
    }

    public void setDropoffLatitude(String dropoffLatitude) {
        this.dropoffLatitude = dropoffLatitude;
    }

    public String getTripdatetime() {
        return tripdatetime;
    }

    public void setTripdatetime(String tripdatetime) {
        this.tripdatetime = tripdatetime;
    }

    public String getDropoffLongitude() {
        return dropoffLongitude;
    }

    public void setDropoffLongitude(String dropoffLongitude) {
        this.dropoffLongitude = dropoffLongitude;
    }

    public String getPickupLongitude() {
        return pickupLongitude;
    }

    public void setPickupLongitude(String pickupLongitude) {
        this.pickupLongitude = pickupLongitude;
    }

    public String getPickupLatitude() {
        return pickupLatitude;
    }

    public void setPickupLatitude(String pickupLatitude) {
        this.pickupLatitude = pickupLatitude;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<String> getSplitfareContact() {
        return splitfareContact;
    }

    /**
     * Keeps the caller's reference, so later changes to that list show up here; null is accepted.
     */
    public void setSplitfareContact(List<String> splitfareContact) {
        this.splitfareContact = splitfareContact;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(String baseFare) {
        this.baseFare = baseFare;
    }

    public String getSafetyFee() {
        return safetyFee;
    }

    public void setSafetyFee(String safetyFee) {
        this.safetyFee = safetyFee;
    }

    public String getMinimumFare() {
        return minimumFare;
    }

    public void setMinimumFare(String minimumFare) {
        this.minimumFare = minimumFare;
    }

    public String getEstimateFare() {
        return estimateFare;
    }

    public void setEstimateFare(String estimateFare) {
        this.estimateFare = estimateFare;
    }

}
