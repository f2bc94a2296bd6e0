/*
 * Models the rider account in both directions. Gson fills it from the user endpoints, and sign-up
 * code fills it through the setters before sending. id, token and rate have no setters, so they
 * only ever come from the server. Because it is Serializable, the whole account can travel in an
 * Intent or Bundle.
 */
package com.midatix.taxiapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The rider's account as the server sends it. All values are Strings; rate parses as a float.
 * password, fb_id and otp are only filled in by the app while signing up.
 */
public class UserData implements Serializable {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * Only the server sets the token; the app can read it with getToken but has no way to change
     * it.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("fname")
    @Expose
    private String fname;
    @SerializedName("lname")
    @Expose
    private String lname;
    @SerializedName("email")
    @Expose
    private String email;
    /**
     * Kept as a plain String in whatever form the caller gives it.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * Text such as "4.5", which becomes 4.5f with Float.parseFloat. It is null when the server
     * leaves it out.
     */
    @SerializedName("rate")
    @Expose
    private String rate;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    /**
     * otp and fbId are filled through their setters during sign-up, and they are null in accounts
     * that the server returns unless the server sends those keys.
     */
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("fb_id")
    @Expose
    private String fbId;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRate() {
        return rate;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

}
