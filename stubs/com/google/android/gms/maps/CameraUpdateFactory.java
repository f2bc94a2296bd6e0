// Stand-in for Google Maps' CameraUpdateFactory: makes the camera moves the app asks for (to a
// given CameraPosition, or to fit a LatLngBounds). The real class comes with the Maps SDK, which
// is not served in a form the app can use.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }

    /**
     * padding: pixels kept free on each side of the map view.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds, padding);
    }
}
