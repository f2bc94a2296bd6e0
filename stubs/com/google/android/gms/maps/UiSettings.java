// Stand-in for Google Maps' UiSettings: switches for the map's own buttons and gestures. The real
// settings act on the map renderer run by Google Play services; this map has no buttons or
// gestures, so the switches change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setCompassEnabled(boolean enabled) {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
