// Stand-in for Google Places' PlaceAutocomplete: the place picker. The real picker is Google's
// screen in play-services-places, of which no version is served. Here the picker is a host
// screen: IntentBuilder.build gives an Intent with action ACTION_PICK_PLACE (and the mode as
// EXTRA_MODE) for startActivityForResult; the picker answers RESULT_OK with the place in the
// EXTRA_PLACE_* extras, which getPlace reads back, or RESULT_ERROR, whose optional
// EXTRA_STATUS_MESSAGE getStatus reads.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public final class PlaceAutocomplete {

    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_OVERLAY = 2;

    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    public static final String EXTRA_MODE = "mode";

    /** double */
    public static final String EXTRA_PLACE_LATITUDE = "place_latitude";
    /** double */
    public static final String EXTRA_PLACE_LONGITUDE = "place_longitude";
    /** String */
    public static final String EXTRA_PLACE_ADDRESS = "place_address";
    /** String, with RESULT_ERROR */
    public static final String EXTRA_STATUS_MESSAGE = "status_message";

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        /**
         * The real builder throws the two exceptions when Google Play services is missing or out
         * of date; the host picker is always there.
         */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            Intent intent = new Intent(ACTION_PICK_PLACE);
            intent.putExtra(EXTRA_MODE, mode);
            return intent;
        }
    }

    public static Place getPlace(Context context, Intent intent) {
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_PLACE_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_PLACE_LONGITUDE, 0));
        final String address = intent.getStringExtra(EXTRA_PLACE_ADDRESS);
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }

            @Override
            public CharSequence getAddress() {
                return address;
            }
        };
    }

    public static Status getStatus(Context context, Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(EXTRA_STATUS_MESSAGE);
        return new Status(CommonStatusCodes.ERROR, message);
    }
}
