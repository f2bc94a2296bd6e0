// Stand-in for Google Maps' MapsInitializer: the real one loads the map renderer from Google Play
// services before maps classes are used. There is no renderer here, so there is nothing to load.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    /**
     * Returns 0, the "success" code of the real call.
     */
    public static int initialize(Context context) {
        return 0;
    }
}
