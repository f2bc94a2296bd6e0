/*
 * Contract for the app's asynchronous server calls. Each request method takes its fields as a
 * string map, and the calls that need a login also take a session token. Request methods return
 * void, so results arrive only through the callback passed in, and its type decides which branches
 * a caller must handle. Most token-bearing calls use SessionCallBackData, which adds a
 * session-expire branch, while social login adds a not-registered branch. Only getAge answers
 * synchronously.
 */
package com.midatix.taxiapp.dao;

import android.content.Context;

import com.midatix.taxiapp.pojo.DriverDataHeader;
import com.midatix.taxiapp.pojo.FareEstimationDataHeader;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.OrderDataHeader;
import com.midatix.taxiapp.pojo.PastRideHeader;
import com.midatix.taxiapp.pojo.UserDataHeader;

import java.io.File;
import java.util.HashMap;

import okhttp3.Response;

/**
 * All list and Data Asynchronous API Interface
 */
public interface TrekInterface {

    /**
     * Calls made before login take only the field map and report ok, bad request or failure.
     */
    public void doOtp(HashMap<String,String> params, CallBackData<GenericResponse> callBackData);
    public void doSocialLogin(HashMap<String, String> params, SocialCallBackData<GenericResponse> callBackData);
    public void doPhone(HashMap<String,String> params, CallBackData<GenericResponse> callBackData);
    /**
     * Signup takes a File in addition to the fields.
     */
    public void doSignUp(HashMap<String,String> params, File file, CallBackData<GenericResponse> callBackData);
    public void doForgotPassword(HashMap<String,String> params, CallBackData<GenericResponse> callBackData);
    public void doLogin(HashMap<String,String> params, CallBackData<GenericResponse> callBackData);
    /**
     * getImage differs from the rest: it takes a Context and an image path instead of a field map.
     */
    public void getImage(Context context,String imagePath, CallBackData<GenericResponse> callBackData);
    /**
     * From here on most calls carry the user's session token and can report expiry through
     * onSessionExpire.
     */
    public void doLogout(HashMap<String,String> params,String token, SessionCallBackData<GenericResponse> callBackData);
    public void doFareEstimation(HashMap<String,String> params,String token, SessionCallBackData<FareEstimationDataHeader> callBackData);
    public void doPlaceOrder(HashMap<String,String> params,String token, SessionCallBackData<OrderDataHeader> callBackData);
    /**
     * Past and future orders share the PastRideHeader result type.
     */
    public void doGetPastOrder(HashMap<String,String> params, String token, SessionCallBackData<PastRideHeader> callBackData);
    public void doGetFutureOrder(HashMap<String,String> params, String token, SessionCallBackData<PastRideHeader> callBackData);
    public void doCancelOrder(HashMap<String,String> params, String token, SessionCallBackData<GenericResponse> callBackData);
    public void doUserData(HashMap<String,String> params, String token, SessionCallBackData<UserDataHeader> callBackData);
    /**
     * Payment answers with an OrderDataHeader, the same type that placing an order returns.
     */
    public void doUserPayment(HashMap<String,String> params, String Token,SessionCallBackData<OrderDataHeader> callBackData);
    public void doEdit(HashMap<String,String> params, File file, String token, SessionCallBackData<GenericResponse> callBackData);
    public void doDriverDetails(HashMap<String,String> params, String token, SessionCallBackData<DriverDataHeader> callBackData);
    public void doChangePassword(HashMap<String,String> params, String token, SessionCallBackData<GenericResponse> callBackData);
    public void doSplitReply(HashMap<String,String> params, String token, SessionCallBackData<GenericResponse> callBackData);
    public void doGetOrderStatus(HashMap<String,String> params, String token, SessionCallBackData<OrderDataHeader> callBackData);
    public void doDriverRate(HashMap<String,String> params, String token, SessionCallBackData<GenericResponse> callBackData);
    public void doGetOrderDetails(HashMap<String,String> params, String token, SessionCallBackData<OrderDataHeader> callBackData);
    /**
     * Location updates take a token but use CallBackData, so callers get no session-expire branch
     * here.
     */
    public void doUpdateLocation(HashMap<String,String> params, String token, CallBackData<GenericResponse> callBackData);
    /**
     * Returns the raw okhttp Response. The caller gives the query fields and the token and parses
     * the body itself.
     */
    public void doNearFreeDriverDetail(HashMap<String,String> params, String token,AsyncCallBack<Response> responseAsyncCallBack);
    /**
     * Returns an age computed from the given year, month and day directly, not through a callback.
     */
    public int getAge(int year, int month, int day);
}
