// Stand-in for Google Maps' Polyline: a line drawn on the map (here, a route). The real line is
// drawn by the map renderer run by Google Play services; this one keeps its points, colour and
// width and leaves the map's list of polylines when removed.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Polyline> shownIn;
    private final List<LatLng> points;
    private final int color;
    private final float width;

    /**
     * Made by GoogleMap.addPolyline; shownIn is the map's list of polylines.
     */
    public Polyline(PolylineOptions options, List<Polyline> shownIn) {
        this.shownIn = shownIn;
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.color;
        this.width = options.width;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /**
     * Read back by tests: the colour and width the line is drawn with.
     */
    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        shownIn.remove(this);
    }
}
