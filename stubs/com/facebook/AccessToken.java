// Stand-in for the Facebook SDK's AccessToken: the proof of a Facebook sign-in. The real token is
// a key for Facebook's servers, which can't be had here; this one keeps the signed-in account that
// the login screen (a host screen) gave back, and GraphRequest answers from it. The current token
// lives in memory only.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {

    private static AccessToken current;

    private final Bundle account;

    /**
     * Made by LoginManager from the login result: account holds its extras (LoginManager.EXTRA_*).
     */
    public AccessToken(Bundle account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    Bundle getAccount() {
        return account;
    }
}
