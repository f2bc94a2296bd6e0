// Part of the stand-in for the app's backend (the taxiserver api), Google's directions service and the driver app, which cannot be had: the directions service's routes, computed from the two points.
package trekserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers like the directions API: {"status":"OK","routes":[{"overview_polyline":{"points":..},
 * "legs":[{"steps":[..]}]}]}. The route is L-shaped: north or south to the destination's latitude,
 * then east or west to it, each stretch drawn with a few points and encoded with the polyline
 * algorithm. Driving at 30 km/h.
 */
final class Directions {

    private static final int POINTS_PER_STEP = 4;
    private static final double METERS_PER_SECOND = 30 / 3.6;

    /** origin and destination as "lat,lng". */
    static JsonObject route(String origin, String destination) {
        // Only a "lat,lng" pair is read here; the real directions API also takes addresses and
        // place names, which this stub answers with INVALID_REQUEST and no routes.
        double[] a = latLng(origin), b = latLng(destination);
        JsonObject answer = new JsonObject();
        JsonArray routes = new JsonArray();
        answer.add("routes", routes);
        if (a == null || b == null) {
            answer.addProperty("status", "INVALID_REQUEST");
            return answer;
        }
        // The route is two straight stretches, not roads: first along the meridian to the
        // destination's latitude, then along that parallel, so distance and time do not follow any
        // street map as the real service's do.
        boolean north = b[0] >= a[0], east = b[1] > a[1];
        boolean alongLat = b[0] != a[0], alongLng = b[1] != a[1];
        double[] corner = {b[0], a[1]};
        List<double[]> all = new ArrayList<>();
        all.add(a);
        JsonArray steps = new JsonArray();
        if (alongLat || !alongLng) {
            steps.add(step(a, corner, "Head <b>" + (north ? "north" : "south") + "</b>", all));
        }
        if (alongLng) {
            steps.add(step(corner, b, alongLat ? "Turn <b>" + (north == east ? "right" : "left") + "</b>"
                    : "Head <b>" + (east ? "east" : "west") + "</b>", all));
        }
        double meters = 0;
        for (int i = 0; i < steps.size(); i++) {
            meters += steps.get(i).getAsJsonObject().getAsJsonObject("distance").get("value").getAsDouble();
        }
        JsonObject leg = new JsonObject();
        leg.add("distance", distance(meters));
        leg.add("duration", duration(meters));
        leg.add("start_location", location(a));
        leg.add("end_location", location(b));
        leg.add("steps", steps);
        JsonArray legs = new JsonArray();
        legs.add(leg);
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(all));
        JsonObject bounds = new JsonObject();
        bounds.add("northeast", location(new double[]{Math.max(a[0], b[0]), Math.max(a[1], b[1])}));
        bounds.add("southwest", location(new double[]{Math.min(a[0], b[0]), Math.min(a[1], b[1])}));
        JsonObject route = new JsonObject();
        route.add("bounds", bounds);
        route.add("legs", legs);
        route.add("overview_polyline", polyline);
        route.addProperty("summary", "Trek route");
        routes.add(route);
        answer.addProperty("status", "OK");
        return answer;
    }

    /** One straight stretch from s to e; its points after s are appended to all. */
    private static JsonObject step(double[] s, double[] e, String instruction, List<double[]> all) {
        List<double[]> points = new ArrayList<>();
        points.add(s);
        for (int i = 1; i <= POINTS_PER_STEP; i++) {
            double f = i / (double) POINTS_PER_STEP;
            points.add(new double[]{s[0] + (e[0] - s[0]) * f, s[1] + (e[1] - s[1]) * f});
        }
        all.addAll(points.subList(1, points.size()));
        double meters = Backend.km(s[0], s[1], e[0], e[1]) * 1000;
        JsonObject step = new JsonObject();
        step.addProperty("html_instructions", instruction);
        step.add("start_location", location(s));
        step.add("end_location", location(e));
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(points));
        step.add("polyline", polyline);
        step.add("distance", distance(meters));
        step.add("duration", duration(meters));
        step.addProperty("travel_mode", "DRIVING");
        return step;
    }

    private static JsonObject distance(double meters) {
        JsonObject j = new JsonObject();
        j.addProperty("value", Math.round(meters));
        // The text is always in miles with one decimal, whatever the request asks; the real API
        // picks its units from the units parameter or the origin's region.
        j.addProperty("text", String.format(Locale.US, "%.1f mi", meters / 1609.344));
        return j;
    }

    private static JsonObject duration(double meters) {
        long seconds = Math.round(meters / METERS_PER_SECOND);
        JsonObject j = new JsonObject();
        j.addProperty("value", seconds);
        j.addProperty("text", Math.max(1, Math.round(seconds / 60.0)) + " mins");
        return j;
    }

    private static JsonObject location(double[] p) {
        JsonObject j = new JsonObject();
        j.addProperty("lat", p[0]);
        j.addProperty("lng", p[1]);
        return j;
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Google's encoded polyline algorithm (1e5 precision, deltas, 5-bit chunks + 63). */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, out);
            encode(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encode(long delta, StringBuilder out) {
        long v = delta < 0 ? ~(delta << 1) : delta << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
