/*
 * Wraps each server call the app makes behind one method that takes a map of request fields (and
 * often a session token), sends it through GenericGetAsync or GenericPostAsync, and turns the
 * reply into a call on the caller's callback. In the status-checking handlers the body is read
 * once into a string, logged with DebugLog, parsed with getJsonClass into the type that method
 * expects, and passed to onOk, onBadRequest, onSessionExpire or onNotRegister; any other status
 * code, or any exception on the way, ends in onFailure. Most handlers also dismiss the shared
 * Loader dialog after the callback has run, so a caller that shows the Loader before calling can
 * expect it to close. getAge is a local date calculation, getImage hands back a downloaded Bitmap,
 * and doNearFreeDriverDetail forwards the raw Response untouched. Callers reach every method
 * through the single instance returned by getInstance.
 */
package com.midatix.taxiapp.dao;

import android.content.Context;
import android.graphics.Bitmap;

import com.midatix.taxiapp.async.GenericGetAsync;
import com.midatix.taxiapp.async.GenericPostAsync;
import com.midatix.taxiapp.async.ImageAsync;
import com.midatix.taxiapp.pojo.DriverDataHeader;
import com.midatix.taxiapp.pojo.FareEstimationDataHeader;
import com.midatix.taxiapp.pojo.GenericResponse;
import com.midatix.taxiapp.pojo.OrderDataHeader;
import com.midatix.taxiapp.pojo.PastRideHeader;
import com.midatix.taxiapp.pojo.UserDataHeader;
import com.midatix.taxiapp.utils.DebugLog;
import com.midatix.taxiapp.utils.Loader;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

import okhttp3.Response;

/**
 * Stateless apart from the singleton instance: each call builds its own request object and
 * anonymous callback, so several requests can be in flight at once without sharing data here.
 */
public class TrekImplementation extends BaseImplementation implements TrekInterface {

    /**
     * Created eagerly when the class is first loaded, so getInstance needs no locking and hands
     * every caller the same object.
     */
    private static TrekImplementation ourInstance = new TrekImplementation();
    AsyncCallBack<Response> asyncCallBack;

    public static TrekImplementation getInstance() {
        return ourInstance;
    }

    /**
     * Private so that the static field above is the only instance.
     */
    private TrekImplementation() {
    }

    /**
     * Computes whole years from a birth date to today's date on the device clock. The month is
     * expected as 1 to 12, not the zero-based Calendar form, because it is compared with the
     * adjusted current month below. Inputs are not checked: a birth year after the current year
     * gives a negative age.
     */
    @Override
    public int getAge(int DOByear, int DOBmonth, int DOBday) {
        int age = 0;

        Calendar calenderToday = Calendar.getInstance();

        int currentYear = calenderToday.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 for January, so 1 is added to bring it onto the same 1 to
        // 12 scale as DOBmonth; without it every birthday month would look one month later than it
        // is.
        int currentMonth = 1 + calenderToday.get(Calendar.MONTH);
        int todayDay = calenderToday.get(Calendar.DAY_OF_MONTH);

        // Starts from the plain year difference, which is one too high if this year's birthday has
        // not come yet; the checks below take that year back off.
        age = currentYear - DOByear;

        // Worked example: birth month 5, day 20, thirty years ago; checked on month 5, day 10, the
        // months match, 20 > 10, so 30 becomes 29. Checked on day 20 itself, the day test is false
        // and 30 stands, so the birthday counts as reached on the day.
        if (DOBmonth > currentMonth) {
            --age;
        } else if (DOBmonth == currentMonth) {
            if (DOBday > todayDay) {
                --age;
            }
        }
        return age;
    }

    /**
     * Sends the fields in val as part of a request URL built by buildRequestUrl, with no session
     * token. A 200 or 400 body is parsed as GenericResponse and sent to onOk or onBadRequest;
     * every other code reaches onFailure.
     */
    @Override
    public void doPhone(HashMap<String, String> val, final CallBackData<GenericResponse> dateCallBack) {

        final String url = buildRequestUrl(val, "https://203.0.113.10/taxiserver/api/v1/user/verify_phone");
        new GenericGetAsync(url, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    // OkHttp lets a response body be read only once, so it is read into a string
                    // before any branching and each branch parses that same string. A read error
                    // throws here and is turned into onFailure by the catch below.
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    // Only the status code chooses the callback; a 400 body is still parsed and
                    // passed on, so the caller can read the server's message from it.
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);

                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                // Placed after the try and catch so the dialog closes whichever branch ran; it
                // closes only after the caller's callback has returned.
                Loader.getInstance().dismissDialog();
            }

            // Reached when the request produced no Response at all, so there is no body to read;
            // the dialog is dismissed first and then the caller is told.
            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();

    }

    /**
     * Same shape as doPhone: fields from val go into the URL, no token is sent, and only 200 and
     * 400 are told apart from failure.
     */
    @Override
    public void doOtp(HashMap<String, String> val, final CallBackData<GenericResponse> dateCallBack) {

        // The URL is built fresh from val on each call, so the map is read once here and later
        // changes to it do not affect this request.
        final String url = buildRequestUrl(val, "https://203.0.113.10/taxiserver/api/v1/user/verify_otp");
        new GenericGetAsync(url, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();

    }


    /**
     * Posts the login fields in data through GenericPostAsync, passing null where the
     * token-carrying calls pass a session token, since none exists before login. A 200 body is
     * parsed as UserDataHeader, a 400 body as GenericResponse.
     */
    @Override
    public void doLogin(HashMap<String, String> data, final CallBackData<GenericResponse> dateCallBack) {

        final String url = "https://203.0.113.10/taxiserver/api/v1/user/login";
        new GenericPostAsync(data, url, null, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        // The success branch and the error branch parse the same kind of body into
                        // different types; changing the server's login reply shape means updating
                        // UserDataHeader, not GenericResponse.
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onOk(userDataHeader);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Posts to the same address as doLogin but reports through a SocialCallBackData, which adds
     * one more outcome. Codes 200 and 400 behave as in doLogin; 406 is parsed as GenericResponse
     * and sent to onNotRegister, letting the caller react to a sign-in the server does not accept;
     * any other code reaches onFailure.
     */
    @Override
    public void doSocialLogin(HashMap<String, String> data, final SocialCallBackData<GenericResponse> dateCallBack) {


        final String url = "https://203.0.113.10/taxiserver/api/v1/user/login";
        new GenericPostAsync(data, url, null, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onOk(userDataHeader);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else if (response.code() == 406) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onNotRegister(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }


    /**
     * Uses the GenericPostAsync form that takes a File next to the field map, so the fields and
     * the file go in one request. No token is sent.
     */
    @Override
    public void doSignUp(HashMap<String, String> val, File file, final CallBackData<GenericResponse> dateCallBack) {

        String url = "https://203.0.113.10/taxiserver/api/v1/user/signup/";
        new GenericPostAsync(val, file, url, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    // Success here is 201, not 200: a server reply of 200 would not match and
                    // would fall through to onFailure. Example: a 201 with a user body goes to
                    // onOk as a UserDataHeader, a 400 to onBadRequest, a 200 to onFailure.
                    if (response.code() == 201) {
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onOk(userDataHeader);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Like doSignUp it sends the fields with a file, but through the form of GenericPostAsync that
     * also takes the session token. It adds a 401 branch for an expired or rejected session,
     * reported through a SessionCallBackData.
     */
    @Override
    public void doEdit(HashMap<String, String> val, File file, String token, final SessionCallBackData<GenericResponse> dateCallBack) {


        String url = "https://203.0.113.10/taxiserver/api/v1/user/edit/";
        new GenericPostAsync(val, file, url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onOk(userDataHeader);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else if (response.code() == 401) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onSessionExpire(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }


    /**
     * Fields from val go into the URL and no token is sent; 200 and 400 bodies are both parsed as
     * GenericResponse.
     */
    @Override
    public void doForgotPassword(HashMap<String, String> val, final CallBackData<GenericResponse> dateCallBack) {

        String url = buildRequestUrl(val, "https://203.0.113.10/taxiserver/api/v1/user/forgotpassword");
        new GenericGetAsync(url, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();

    }


    /**
     * Hands the download of url to ImageAsync and passes the Bitmap it reports straight to onOk.
     * Unlike the other calls there is no status code check, no onBadRequest or onFailure call and
     * no Loader dismissal in this method.
     */
    @Override
    public void getImage(Context context, final String url, final CallBackData<GenericResponse> genericResponseCallBackData) {
        new ImageAsync(context, url, new ImageAsync.onImageDownloadComplete() {
            @Override
            public void getDownloadBitmap(Bitmap bitmap) {
                genericResponseCallBackData.onOk(bitmap);
            }
        }).execute();
    }


    /**
     * Builds the URL from data and sends the token with it, since the server must know which
     * session to end. 200 goes to onOk, 400 to onBadRequest, 401 to onSessionExpire, all parsed as
     * GenericResponse.
     */
    @Override
    public void doLogout(HashMap<String, String> data, String token, final SessionCallBackData<GenericResponse> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/user/logout");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);

                    } else if (response.code() == 401) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onSessionExpire(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                // Dismissed before onFailure so the dialog is gone even if the caller's failure
                // handling throws.
                Loader.getInstance().dismissDialog();

                dateCallBack.onFailure();
            }
        }).execute();

    }


    /**
     * Posts the trip fields with the session token and parses every handled reply, whether 200,
     * 400 or 401, as FareEstimationDataHeader, so the error callbacks receive that type rather
     * than GenericResponse.
     */
    @Override
    public void doFareEstimation(HashMap<String, String> val, String token,
                                 final SessionCallBackData<FareEstimationDataHeader> dateCallBack) {


        String url = "https://203.0.113.10/taxiserver/api/v1/order/fare_estimation/";
        new GenericPostAsync(val, url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        FareEstimationDataHeader fareEstimationDataHeader = getJsonClass(apiResponse, FareEstimationDataHeader.class);
                        dateCallBack.onOk(fareEstimationDataHeader);
                    } else if (response.code() == 400) {
                        // Parsing the 400 body into the same type as success lets the caller read
                        // the server's message through the one class it already uses for this
                        // call.
                        FareEstimationDataHeader fareEstimationDataHeader = getJsonClass(apiResponse, FareEstimationDataHeader.class);
                        dateCallBack.onBadRequest(fareEstimationDataHeader);

                    } else if (response.code() == 401) {
                        FareEstimationDataHeader fareEstimationDataHeader = getJsonClass(apiResponse, FareEstimationDataHeader.class);
                        dateCallBack.onSessionExpire(fareEstimationDataHeader);
                    } else {
                        dateCallBack.onFailure();
                    }


                } catch (Exception e) {
                    e.printStackTrace();

                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }


    /**
     * Posts the location fields with the session token but reports through a plain CallBackData,
     * which has no onSessionExpire. A 401 therefore falls through to onFailure: for example, an
     * expired token yields onFailure, not a session-expiry call.
     */
    @Override
    public void doUpdateLocation(HashMap<String, String> val, String token,
                                 final CallBackData<GenericResponse> dateCallBack) {

        String url = "https://203.0.113.10/taxiserver/api/v1/user/update_location/";
        new GenericPostAsync(val, url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        // Success is parsed as UserDataHeader while a 400 is parsed as
                        // GenericResponse, as in doLogin.
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onOk(userDataHeader);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Posts the order fields with the session token and treats 201 as success, as doSignUp does; a
     * 200 would reach onFailure. All three handled codes parse as OrderDataHeader.
     */
    @Override
    public void doPlaceOrder(HashMap<String, String> data, String token,
                             final SessionCallBackData<OrderDataHeader> dateCallBack) {
        String url = "https://203.0.113.10/taxiserver/api/v1/order/place_order/";
        new GenericPostAsync(data, url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    // The order just created comes back in the 201 body, parsed as
                    // OrderDataHeader, so the caller gets it straight from onOk without a second
                    // request.
                    if (response.code() == 201) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onOk(orderDataHeader);
                    } else if (response.code() == 400) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onBadRequest(orderDataHeader);
                    } else if (response.code() == 401) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onSessionExpire(orderDataHeader);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {

                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }


    /**
     * Builds the URL from data and sends the token; the GenericResponse body for 200, 400 or 401
     * goes to onOk, onBadRequest or onSessionExpire.
     */
    @Override
    public void doSplitReply(HashMap<String, String> data, String token,
                             final SessionCallBackData<GenericResponse> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/splitfare_reply");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);

                    } else if (response.code() == 401) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onSessionExpire(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Fetches one order's details with the fields from data in the URL and the token attached;
     * every handled code is parsed as OrderDataHeader.
     */
    @Override
    public void doGetOrderDetails(HashMap<String, String> data, String token,
                                  final SessionCallBackData<OrderDataHeader> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/get_order_details");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onOk(orderDataHeader);
                    } else if (response.code() == 400) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onBadRequest(orderDataHeader);
                    } else if (response.code() == 401) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onSessionExpire(orderDataHeader);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }


    /**
     * Same request shape as doGetOrderDetails but the reply is a GenericResponse; 200, 400 and 401
     * each map to their own callback.
     */
    @Override
    public void doCancelOrder(HashMap<String, String> data, String token,
                              final SessionCallBackData<GenericResponse> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/cancel_order");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else if (response.code() == 401) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onSessionExpire(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Fetches driver data with the fields from data and the token; every handled code is parsed as
     * DriverDataHeader.
     */
    @Override
    public void doDriverDetails(HashMap<String, String> data, String token,
                                final SessionCallBackData<DriverDataHeader> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/driver/drivers");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        DriverDataHeader driverDataHeader = getJsonClass(apiResponse, DriverDataHeader.class);
                        // On success the caller receives the value returned by getData(), not the
                        // whole header, while the 400 and 401 branches pass the whole header; code
                        // on the caller's side must expect the two shapes.
                        dateCallBack.onOk(driverDataHeader.getData());
                    } else if (response.code() == 400) {
                        DriverDataHeader driverDataHeader = getJsonClass(apiResponse, DriverDataHeader.class);
                        dateCallBack.onBadRequest(driverDataHeader);
                    } else if (response.code() == 401) {
                        DriverDataHeader driverDataHeader = getJsonClass(apiResponse, DriverDataHeader.class);
                        dateCallBack.onSessionExpire(driverDataHeader);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Queries the current state of an order with the fields from data in the URL and the token
     * attached; 200, 400 and 401 bodies are parsed as OrderDataHeader and sent to onOk,
     * onBadRequest and onSessionExpire.
     */
    @Override
    public void doGetOrderStatus(HashMap<String, String> data, String token,
                                 final SessionCallBackData<OrderDataHeader> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/order_status");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onOk(orderDataHeader);
                    } else if (response.code() == 400) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onBadRequest(orderDataHeader);
                    } else if (response.code() == 401) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onSessionExpire(orderDataHeader);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }

            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Fetches past rides; all handled codes parse into PastRideHeader, which doGetFutureOrder also
     * uses, so a change to that class touches both calls.
     */
    @Override
    public void doGetPastOrder(HashMap<String, String> data, String token, final SessionCallBackData<PastRideHeader> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/past_orders");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        PastRideHeader pastRideHeader = getJsonClass(apiResponse, PastRideHeader.class);
                        dateCallBack.onOk(pastRideHeader);
                    } else if (response.code() == 400) {
                        PastRideHeader pastRideHeader = getJsonClass(apiResponse, PastRideHeader.class);
                        dateCallBack.onBadRequest(pastRideHeader);
                    } else if (response.code() == 401) {
                        PastRideHeader pastRideHeader = getJsonClass(apiResponse, PastRideHeader.class);
                        dateCallBack.onSessionExpire(pastRideHeader);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }

                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Mirrors doGetPastOrder exactly apart from the address, returning the rides in the same
     * PastRideHeader type.
     */
    @Override
    public void doGetFutureOrder(HashMap<String, String> data, String token, final SessionCallBackData<PastRideHeader> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/future_orders");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        PastRideHeader pastRideHeader = getJsonClass(apiResponse, PastRideHeader.class);
                        dateCallBack.onOk(pastRideHeader);
                    } else if (response.code() == 400) {
                        PastRideHeader pastRideHeader = getJsonClass(apiResponse, PastRideHeader.class);
                        dateCallBack.onBadRequest(pastRideHeader);
                    } else if (response.code() == 401) {
                        PastRideHeader pastRideHeader = getJsonClass(apiResponse, PastRideHeader.class);
                        dateCallBack.onSessionExpire(pastRideHeader);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }

                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Sends the payment fields in the URL through GenericGetAsync with the token and parses each
     * handled reply as OrderDataHeader, so the caller gets back the order after payment.
     */
    @Override
    public void doUserPayment(HashMap<String, String> data, String token,
                              final SessionCallBackData<OrderDataHeader> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/user_payment");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onOk(orderDataHeader);
                    } else if (response.code() == 400) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onBadRequest(orderDataHeader);
                    } else if (response.code() == 401) {
                        OrderDataHeader orderDataHeader = getJsonClass(apiResponse, OrderDataHeader.class);
                        dateCallBack.onSessionExpire(orderDataHeader);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Sends the rating fields in the URL with the token; replies parse as GenericResponse, with
     * 401 routed to onSessionExpire.
     */
    @Override
    public void doDriverRate(HashMap<String, String> data, String token, final SessionCallBackData<GenericResponse> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/order/rate_review");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);

                    } else if (response.code() == 401) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onSessionExpire(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }

                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Fetches the signed-in user's data with the token; all three handled codes parse as
     * UserDataHeader, unlike doLogin, whose 400 body parses as GenericResponse.
     */
    @Override
    public void doUserData(HashMap<String, String> data, String token, final SessionCallBackData<UserDataHeader> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/user/users");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onOk(userDataHeader);
                    } else if (response.code() == 400) {
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onBadRequest(userDataHeader);

                    } else if (response.code() == 401) {
                        UserDataHeader userDataHeader = getJsonClass(apiResponse, UserDataHeader.class);
                        dateCallBack.onSessionExpire(userDataHeader);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }

                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Posts the password fields with the session token; replies parse as GenericResponse, and a
     * 401 goes to onSessionExpire rather than onFailure.
     */
    @Override
    public void doChangePassword(HashMap<String, String> val, String token,
                                 final SessionCallBackData<GenericResponse> dateCallBack) {
        String url = "https://203.0.113.10/taxiserver/api/v1/user/change_password";
        new GenericPostAsync(val, url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {
                try {
                    String apiResponse = response.body().string();
                    DebugLog.e("response" + apiResponse);
                    if (response.code() == 200) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onOk(genericResponse);
                    } else if (response.code() == 400) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onBadRequest(genericResponse);
                    } else if (response.code() == 401) {
                        GenericResponse genericResponse = getJsonClass(apiResponse, GenericResponse.class);
                        dateCallBack.onSessionExpire(genericResponse);
                    } else {
                        dateCallBack.onFailure();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    dateCallBack.onFailure();
                }
                Loader.getInstance().dismissDialog();
            }

            @Override
            public void onFailure() {
                Loader.getInstance().dismissDialog();
                dateCallBack.onFailure();
            }
        }).execute();
    }

    /**
     * Forwards the raw Response to the caller's own AsyncCallBack with no status check, no
     * parsing, no logging and no Loader call. The body is not read here, so the caller's
     * onResponse owns reading it and interpreting the status code.
     */
    @Override
    public void doNearFreeDriverDetail(HashMap<String, String> data, String token, final AsyncCallBack<Response> dateCallBack) {
        final String url = buildRequestUrl(data, "https://203.0.113.10/taxiserver/api/v1/user/near_free_drivers");
        new GenericGetAsync(url, token, new AsyncCallBack<Response>() {
            @Override
            public void onResponse(Response response) {

                // Passed on unchanged, so the body is still unread when the caller gets it and can
                // be read exactly once there.
                dateCallBack.onResponse(response);


            }

            @Override
            public void onFailure() {

                // A transport failure is forwarded as is; nothing here touches the Loader, so any
                // dialog the caller showed is the caller's to close.
                dateCallBack.onFailure();
            }
        }).execute();
    }

}
