/*
 * Callbacks for one routing request: it starts, then either fails or succeeds with polyline
 * options and the Route.
 */
package com.midatix.taxiapp.route;

import com.google.android.gms.maps.model.PolylineOptions;

public interface RoutingListener {
    public void onRoutingFailure();

    public void onRoutingStart();

    public void onRoutingSuccess(PolylineOptions mPolyOptions, Route route);
}
