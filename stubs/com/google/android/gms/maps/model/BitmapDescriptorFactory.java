// Stand-in for Google Maps' BitmapDescriptorFactory: makes marker images. The real one hands the
// bitmap to the map renderer run by Google Play services; nothing is drawn here.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}
