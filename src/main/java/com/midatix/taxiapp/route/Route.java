package com.midatix.taxiapp.route;

import java.util.ArrayList;
import java.util.List;

/**
 * A route from the directions service: its steps in order and the encoded polyline of the whole
 * route (decoded with PolyUtil.decode).
 */
public class Route {

    private final List<Segment> segments = new ArrayList<>();
    private String polyline;

    public List<Segment> getSegments() {
        return segments;
    }

    public void addSegment(Segment segment) {
        segments.add(segment);
    }

    public String getPolyline() {
        return polyline;
    }

    public void setPolyline(String polyline) {
        this.polyline = polyline;
    }
}
