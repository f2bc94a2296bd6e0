// Stand-in for Google Maps' Marker: a pin shown on the map. The real marker is drawn by the map
// renderer run by Google Play services; this one only keeps its position, rotation and title
// and leaves the map's list of markers when removed.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> shownIn;
    private LatLng position;
    private final float rotation;
    private String title;

    /**
     * Made by GoogleMap.addMarker; shownIn is the map's list of markers.
     */
    public Marker(MarkerOptions options, List<Marker> shownIn) {
        this.shownIn = shownIn;
        this.position = options.position;
        this.rotation = options.rotation;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Read back by tests: the title shown with the pin.
     */
    public String getTitle() {
        return title;
    }

    public void remove() {
        shownIn.remove(this);
    }
}
