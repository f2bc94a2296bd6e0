package com.midatix.taxiapp.route;

import com.google.android.gms.maps.model.LatLng;

/**
 * One step of a route: where it starts and its instruction text.
 */
public class Segment {

    private LatLng point;
    private String instruction;

    public Segment(LatLng point, String instruction) {
        this.point = point;
        this.instruction = instruction;
    }

    public LatLng startPoint() {
        return point;
    }

    public String getInstruction() {
        return instruction;
    }
}
