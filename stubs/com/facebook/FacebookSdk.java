// Stand-in for the Facebook SDK's FacebookSdk: the real one sets the SDK up (app id, caches) for
// talking to Facebook's sign-in service, which can't be had here. Login is played by a host
// screen (see login.LoginManager), so there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    public static void sdkInitialize(Context context) {
    }
}
