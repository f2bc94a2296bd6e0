// Stand-in for Google Maps' CameraUpdate: a camera move waiting to be applied by
// GoogleMap.moveCamera/animateCamera. The real one is carried out by the map renderer run by
// Google Play services; this one computes the new CameraPosition itself.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final CameraPosition position;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(CameraPosition position) {
        this.position = position;
        this.bounds = null;
        this.padding = 0;
    }

    CameraUpdate(LatLngBounds bounds, int padding) {
        this.position = null;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this update. Bounds are shown centred, at the largest zoom (up to 21) that
     * fits them inside the map view less the padding. While the view has no size yet, the zoom
     * stays as it was.
     */
    CameraPosition apply(CameraPosition current, View view) {
        if (position != null) {
            return position;
        }
        LatLng sw = bounds.southwest;
        LatLng ne = bounds.northeast;
        double southY = mercatorY(sw.latitude);
        double northY = mercatorY(ne.latitude);
        LatLng center = new LatLng(Math.toDegrees(Math.atan(Math.sinh((southY + northY) / 2))),
                (sw.longitude + ne.longitude) / 2);

        float zoom = current.zoom;
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            float density = view.getResources().getDisplayMetrics().density;
            double widthDp = Math.max(1, view.getWidth() - 2 * padding) / density;
            double heightDp = Math.max(1, view.getHeight() - 2 * padding) / density;
            // At zoom z the whole world is 256 * 2^z dp wide.
            double lngFraction = (ne.longitude - sw.longitude) / 360.0;
            double latFraction = (northY - southY) / (2 * Math.PI);
            double fit = 21;
            if (lngFraction > 0) {
                fit = Math.min(fit, log2(widthDp / 256.0 / lngFraction));
            }
            if (latFraction > 0) {
                fit = Math.min(fit, log2(heightDp / 256.0 / latFraction));
            }
            zoom = (float) Math.max(2, fit);
        }
        return new CameraPosition(center, zoom);
    }

    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 * Math.log((1 + sin) / (1 - sin));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
