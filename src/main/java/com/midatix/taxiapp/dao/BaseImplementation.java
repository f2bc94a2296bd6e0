package com.midatix.taxiapp.dao;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Parent of TrekImplementation: query strings, JSON conversion and the server address.
 */
public class BaseImplementation {

    /**
     * The fixed address written in the app's urls. serverUrl replaces it.
     */
    private static final String APP_HOST = "https://203.0.113.10";

    private static final OkHttpClient httpClient = new OkHttpClient();

    // Only fields marked @Expose are read and written (FareEstimationData relies on this).
    private final Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public BaseImplementation() {
    }

    /**
     * The server address setting, the one place every request of the app goes through. A url
     * starting with https://203.0.113.10 is sent to the address in the system property
     * "trek.server" instead (default http://127.0.0.1:8080, no trailing slash). Other urls are
     * returned unchanged.
     */
    public static String serverUrl(String url) {
        if (url == null || !url.startsWith(APP_HOST)) {
            return url;
        }
        String server = System.getProperty("trek.server", "http://127.0.0.1:8080");
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + url.substring(APP_HOST.length());
    }

    /**
     * The one OkHttpClient shared by all requests of the app.
     */
    public static OkHttpClient httpClient() {
        return httpClient;
    }

    /**
     * Appends the map as a url-encoded query string. Entries with a null value are left out; for
     * example {id=7, car_type=null} on "http://h/a" gives "http://h/a?id=7".
     */
    public String buildRequestUrl(HashMap<String, String> params, String baseUrl) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        if (query.length() == 0) {
            return baseUrl;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + query;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null for null or empty input (for example a missing preference) and for text that
     * is not valid JSON for the class.
     */
    public <T> T getJsonClass(String json, Class<T> classOfT) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getJsonString(Object object) {
        return gson.toJson(object);
    }
}
