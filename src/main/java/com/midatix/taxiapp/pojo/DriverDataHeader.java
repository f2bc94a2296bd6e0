package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope {"status":"true"|"false","message":...,"data":...}. The status is the
 * string "true" or "false". data is the driver with the current position.
 */
public class DriverDataHeader {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private DriverData data;

    public String getMessage() {
        return message;
    }

    public DriverData getData() {
        return data;
    }

}
