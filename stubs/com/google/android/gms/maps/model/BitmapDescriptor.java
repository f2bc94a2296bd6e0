// Stand-in for Google Maps' BitmapDescriptor: the image of a marker. The real one is a handle to
// a bitmap held by the map renderer (Google Play services); this one only keeps the drawable
// resource id the app named.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
