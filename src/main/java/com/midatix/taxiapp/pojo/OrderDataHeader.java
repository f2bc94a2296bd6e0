package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope {"status":"true"|"false","message":...,"data":...}. The status is the
 * string "true" or "false". data is one order; order_status sends status "false" when
 * the user has no current order.
 */
public class OrderDataHeader {

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private OrderData data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public OrderData getData() {
        return data;
    }

}
