package com.midatix.taxiapp.route;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a directions answer: {"status":"OK","routes":[{"overview_polyline":{"points":".."},
 * "legs":[{"steps":[{"html_instructions":"..","start_location":{"lat":..,"lng":..},..}]}]}]}.
 * Only the first route is used. parse() gives null when the status is not OK, there is no route
 * or the text is not such JSON.
 */
public class JSONParser implements Parser {

    private final String json;

    public JSONParser(String json) {
        this.json = json;
    }

    @Override
    public Route parse() {
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            if (!"OK".equalsIgnoreCase(root.optString("status"))) {
                return null;
            }
            JSONArray routes = root.getJSONArray("routes");
            if (routes.length() == 0) {
                return null;
            }
            JSONObject jsonRoute = routes.getJSONObject(0);
            Route route = new Route();
            route.setPolyline(jsonRoute.getJSONObject("overview_polyline").getString("points"));

            JSONArray legs = jsonRoute.optJSONArray("legs");
            for (int l = 0; legs != null && l < legs.length(); l++) {
                JSONArray steps = legs.getJSONObject(l).optJSONArray("steps");
                for (int s = 0; steps != null && s < steps.length(); s++) {
                    JSONObject step = steps.getJSONObject(s);
                    JSONObject start = step.getJSONObject("start_location");
                    LatLng point = new LatLng(start.getDouble("lat"), start.getDouble("lng"));
                    // The instruction comes as HTML; the tags are dropped.
                    String instruction = step.optString("html_instructions").replaceAll("<[^>]*>", "");
                    route.addSegment(new Segment(point, instruction));
                }
            }
            return route;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
