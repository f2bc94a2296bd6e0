// Stand-in for Google Maps' OnMapReadyCallback: told when a SupportMapFragment's map can be used.
// The real interface comes with the Maps SDK, which is not served in a form the app can use.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
