package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A person an order's fare is split with.
 */
public class SplitFareUser implements Serializable {

    @SerializedName("fname")
    @Expose
    private String fname;

    public String getFname() {
        return fname;
    }

}
