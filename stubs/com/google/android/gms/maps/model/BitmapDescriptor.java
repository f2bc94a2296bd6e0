// Stand-in for Google Maps' BitmapDescriptor: the image of a marker. The real one is a handle to
// a bitmap held by the map renderer (Google Play services); nothing is drawn here, so this one
// holds nothing.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
