/*
 * Holds app-wide string and int constants: server base addresses, relative API endpoint paths,
 * request and response field names, keys and request codes. Everything is static, so values are
 * read directly as Constant.X, and every field is final except ERROR_MESSAGE.
 */
package com.midatix.taxiapp.utils;

public class Constant {

    public static final String TITLE = "Trek";

    /**
     * Ends with a slash, and HOST is its prefix; the endpoint paths below have no leading slash.
     */
    public static final String COMMON_URL = "https://203.0.113.10/~appserver/taxiapp/api/v1/";

    public static final String HOST = "https://203.0.113.10/~appserver/";

    public static final String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    public static final String BAD_SERVER_RESPONSE = "Bad Server Response";

    /**
     * Some endpoint paths end with a slash (USER_SIGNUP) and some do not (USER_LOGIN), so each has
     * to be used exactly as written.
     */
    public static final String USER_SIGNUP = "user/signup/";
    public static final String USER_LOGIN = "user/login";
    public static final String USER_LOGOUT = "user/logout";

    public static final String USER_TOKEN = "user_token";
    //change password
    public static final String CHANGE_PASSWORD = "user/change_password";
    //forgot password
    public static final String USER_FORGOTPASSWORD = "user/forgotpassword";

    public static final String USER_USERS = "user/users";

    public static final String DRIVER_DRIVERS = "driver/drivers";

    public static final String USER_EDIT = "user/edit/";


    public static final String ORDER_PLACE_ORDER = "order/place_order/";

    public static final String USER_UPDATE_LOCATION = "user/update_location/";


    public static final String NEARFREE_DATA = "user/near_free_drivers";
    public static final String USER_TYPE = "user_type";

    public static final String STATUS = "status";


    public static final String ORDER_DATA = "orderData";

    public static final String ORDER_FARE_ESTIMATION = "order/fare_estimation/";

    public static final String FARE_ESTIMATION_DATA = "fareEstimationData";
    public static final String NOTIFICATION_DATA = "notificationData";

    public static final String FB_ID = "fb_id";

    public static final String USER_DATA = "userData";

    /**
     * Pickup and drop-off field names come as longitude, latitude and address triples.
     */
    public static final String DROPOFF_LONGITUDE = "dropoff_longitude";

    public static final String DROPOFF_LATITUDE = "dropoff_latitude";

    public static final String DROPOFF_ADDRESS = "dropoff_address";

    public static final String PICKUP_LONGITUDE = "pickup_longitude";

    public static final String PICKUP_LATITUDE = "pickup_latitude";

    public static final String PICKUP_ADDRESS = "pickup_address";

    public static final String USER = "user";

    public static final String DRIVER = "driver";

    public static final String JILESH = "sample";

    /**
     * These are text forms of booleans, not Boolean values, so they are compared as strings.
     */
    public static final String TRUE = "true";

    public static final String FALSE = "false";

    public static final String A = "A";

    public static final String USER_ID = "user_id";

    public static final String ID = "id";

    public static final String DRIVER_ID = "driver_id";

    public static final String NAME = "name";

    public static final String FNAME = "fname";

    public static final String LNAME = "lname";

    public static final String OTP = "otp";

    public static final String EMAIL = "email";

    public static final String PASSWORD = "password";

    public static final String PHONE = "phone";

    public static final String TOKEN = "token";

    public static final String DEVICE_ID = "device_id";

    public static final String DEVICE_TOKEN = "device_token";


    public static final String OLD_PASSWORD = "old_password";
    public static final String USER_VERIFY_OTP = "user/verify_otp";

    public static final String USER_VERIFY_PHONE = "user/verify_phone";

    public static final String COMMENT = "comment";
    //rate and review
    public static final String ORDER_RATE_REVIEW = "order/rate_review";
    //decline order
    public static final String ORDER_DECLINE_ORDER = "order/decline_order";
    //cancel order
    public static final String ORDER_CANCEL_ORDER = "order/cancel_order";
    //reply for split fare
    public static final String ORDER_SPLITFARE_REPLY = "order/splitfare_reply";
    //get order details
    public static final String ORDER_GET_ORDER_DETAILS = "order/get_order_details";
    //order status
    public static final String ORDER_ORDER_STATUS = "order/order_status";
    //future order
    public static final String ORDER_FUTURE_ORDERS = "order/future_orders";
    //past order
    public static final String ORDER_PAST_ORDERS = "order/past_orders";
    //confirm payment
    public static final String ORDER_USER_PAYMENT = "order/user_payment";


    /**
     * Spelled "spilt", so it is a different key from SPLITFARE_CONTACT and the two never match
     * each other.
     */
    public static final String SPILTFARE_CONTACT = "spiltfare_contact";

    public static final String TRIP_TYPE = "trip_type";
    public static final String CARD_NUMBER = "card_number";

    public static final String CVV = "cvv";
    public static final String DRIVER_TIP = "driver_tip";

    public static final String TRIPDATETIME = "tripdatetime";

    public static final String LATER = "later";

    public static final String NOW = "now";

    /**
     * Plain latitude and longitude keys, separate from the pickup and drop-off ones above.
     */
    public static final String LATITUDE = "latitude";

    public static final String LONGITUDE = "longitude";
    public static final String PREF_NAME = "trek_pref";

    public static final String IS_USER_LOGIN = "is_user_login";

    public static final String EXPIRY_DATE = "expiry_date";

    public static final String TREK_FOR_HER = "trek_for_her";

    /**
     * Not final: a single shared value that any code can reassign at runtime, and every reader
     * then sees the change.
     */
    public static String ERROR_MESSAGE = "";

    public static final String ERRORLINK = "http://crashreports.example/wconnect/ws/crashcall.php?";

    public static final String SPLITFARE_CONTACT = "splitfare_contact";

    public static final String GENDER = "gender";

    public static final String RATE = "rate";
    public static final String ORDER_ID = "order_id";

    public static final String AUTHORIZATION_TREK = "Authorization-Hyperlink";

    /**
     * Request codes: image pick is 2 and capture is 1, and REQUEST_CODE_AUTOCOMPLETE below is also
     * 1.
     */
    public static final int PICK_IMAGE_REQUEST = 2;

    public static final int PICK_CAPTURE_IMAGE_REQUEST = 1;


    public static final int REQUEST_CODE_AUTOCOMPLETE = 1;
    /**
     * A double widened from the int 1, so it equals 1.0 and has to be cast back to int before it
     * can be passed as a request code.
     */
    public static final double PLACE_AUTOCOMPLETE_REQUEST_CODE = REQUEST_CODE_AUTOCOMPLETE;

    /**
     * Exact, capitalised status texts; string comparison with them is case-sensitive.
     */
    public static final String CANCELLED = "Cancelled";

    public static final String ACCEPTED = "Accepted";

    public static final String ABOUT_US="https://203.0.113.10/~appserver/taxiapp/about_us.html";

    public static final String FAQ="https://203.0.113.10/~appserver/taxiapp/faq.html";

    public static final String PAGE="page";


    /**
     * Consecutive int codes 0, 1 and 2, each distinct from the others.
     */
    public static final int NOTIFICATION=0;
    public static final int LOCATION=1;
    public static final int CONTACT=2;

    public static final String DEVICE_TYPE="device_type";

}
