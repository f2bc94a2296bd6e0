// Stand-in for Google Maps' MarkerOptions: the description of a marker handed to
// GoogleMap.addMarker. The real class comes with the Maps SDK, which is not served in a form the
// app can use.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    float rotation;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Nothing is drawn, so the icon, the anchor and flat are not kept. */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        return this;
    }
}
