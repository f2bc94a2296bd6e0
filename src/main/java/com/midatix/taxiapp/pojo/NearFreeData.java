package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A car type of near_free_drivers: id (sent back as car_type), label and image url.
 */
public class NearFreeData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("car_type")
    @Expose
    private String carType;
    @SerializedName("car_image")
    @Expose
    private String carImage;

    public String getId() {
        return id;
    }

    public String getCarType() {
        return carType;
    }

    public String getCarImage() {
        return carImage;
    }

}
