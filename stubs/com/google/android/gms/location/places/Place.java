// Stand-in for Google Places' Place: a place the user chose in the place picker. The real one
// comes with play-services-places, of which no version is served; this one carries what the
// picker's result Intent gives back (see PlaceAutocomplete).
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {

    LatLng getLatLng();

    /** Holds a String. */
    CharSequence getAddress();
}
