/*
 * Carries a push message's flag, text and order id. Gson fills it from the annotated keys, or the
 * setters fill it by hand. Because it is Serializable, it can go whole into an Intent or Bundle
 * extra.
 */
package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A push message: flag (accept_order, arrived, ...), text and the order it is about.
 */
public class NotificationData implements Serializable {

    /**
     * Compared as plain text, so a flag the app does not know comes through unchanged, and a
     * missing one comes through as null.
     */
    @SerializedName("flag")
    @Expose
    private String flag;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The order id as text, to match against OrderData.getId.
     */
    @SerializedName("order_id")
    @Expose
    private String orderId;

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

}
