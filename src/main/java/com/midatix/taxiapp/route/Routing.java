/*
 * Fetches and decodes one route off the main thread. onPreExecute tells the listeners that work
 * has started. doInBackground builds the request URL from the two points and the travel mode, runs
 * it on BaseImplementation's HTTP client and passes the body to JSONParser. onPostExecute then
 * either decodes the polyline and reports success, or reports failure. Listeners must be
 * registered before execute, because they are read in onPreExecute and onPostExecute. As an
 * AsyncTask, each instance can run only once.
 */
package com.midatix.taxiapp.route;

import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;
import com.midatix.taxiapp.dao.BaseImplementation;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asks the directions service for a route between two points: execute(from, to). The listeners
 * get onRoutingStart first, then onRoutingSuccess with the decoded route line or
 * onRoutingFailure, on the main thread.
 */
public class Routing extends AsyncTask<LatLng, Void, Route> {

    private static final String DIRECTIONS_URL = "https://203.0.113.10/maps/api/directions/json";

    private final TravelMode travelMode;
    /**
     * A plain list without locking, which works because it is only read on the main thread after
     * registration is finished.
     */
    private final List<RoutingListener> listeners = new ArrayList<>();

    public Routing(TravelMode travelMode) {
        this.travelMode = travelMode;
    }

    public void registerListener(RoutingListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onPreExecute() {
        for (RoutingListener listener : listeners) {
            listener.onRoutingStart();
        }
    }

    @Override
    protected Route doInBackground(LatLng... points) {
        // Fewer than two points, or a null point, gives null, which onPostExecute reports as a
        // failure. Any points after the second are ignored.
        if (points == null || points.length < 2 || points[0] == null || points[1] == null) {
            return null;
        }
        // For example, the points (51.5, -0.12) and (51.6, -0.1) give
        // origin=51.5,-0.12&destination=51.6,-0.1&mode=driving before serverUrl maps the address.
        String url = BaseImplementation.serverUrl(DIRECTIONS_URL
                + "?origin=" + coordinates(points[0])
                + "&destination=" + coordinates(points[1])
                + "&mode=" + travelMode.getValue());
        try {
            Request request = new Request.Builder().url(url).get().build();
            Response response = BaseImplementation.httpClient().newCall(request).execute();
            try {
                ResponseBody body = response.body();
                // A non-2xx status or a missing body gives null, and the listeners then get
                // onRoutingFailure.
                if (!response.isSuccessful() || body == null) {
                    return null;
                }
                return new JSONParser(body.string()).parse();
            } finally {
                // Closing the response releases the connection, whether parsing returns normally
                // or throws.
                response.close();
            }
        } catch (IOException e) {
            // A network error also gives null; JSON errors are handled inside JSONParser, which
            // returns null too.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Route route) {
        // The screens read the first step of every route, so a route without steps counts as a
        // failure.
        if (route == null || route.getPolyline() == null || route.getSegments().isEmpty()) {
            for (RoutingListener listener : listeners) {
                listener.onRoutingFailure();
            }
            return;
        }
        PolylineOptions polylineOptions = new PolylineOptions();
        // Each decoded point goes into the line in order, and the listeners get the same options
        // object to draw.
        for (LatLng point : PolyUtil.decode(route.getPolyline())) {
            polylineOptions.add(point);
        }
        for (RoutingListener listener : listeners) {
            listener.onRoutingSuccess(polylineOptions, route);
        }
    }

    // "lat,lng" in plain decimal notation (no exponent).
    private static String coordinates(LatLng point) {
        // BigDecimal avoids the exponent that Double.toString would give: a latitude of 1.0E-5
        // becomes "0.000010" instead of "1.0E-5".
        return BigDecimal.valueOf(point.latitude).toPlainString() + "," + BigDecimal.valueOf(point.longitude).toPlainString();
    }

    public enum TravelMode {
        /**
         * The only mode; its value "driving" is sent as the mode parameter.
         */
        DRIVING("driving");

        private final String value;

        TravelMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
