package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope {"status":"true"|"false","message":...,"data":...}. The status is the
 * string "true" or "false". data is the fare estimate.
 */
public class FareEstimationDataHeader {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private FareEstimationData data;

    public String getMessage() {
        return message;
    }

    public FareEstimationData getData() {
        return data;
    }

}
