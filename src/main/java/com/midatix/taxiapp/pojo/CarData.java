/*
 * Holds the single car_type value Gson reads from an order's car_data. It has no setter, so only
 * deserialization fills it.
 */
package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The car type of an order's driver.
 */
public class CarData implements Serializable {

    @SerializedName("car_type")
    @Expose
    private String carType;

    public String getCarType() {
        return carType;
    }

}
