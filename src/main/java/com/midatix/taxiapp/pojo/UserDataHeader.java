package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope {"status":"true"|"false","message":...,"data":...}. The status is the
 * string "true" or "false". data is the user.
 */
public class UserDataHeader {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    private UserData data;

    public String getMessage() {
        return message;
    }

    public UserData getData() {
        return data;
    }

}
