// Stand-in for the Facebook SDK's LoginManager: Facebook sign-in. The real one talks to Facebook's
// sign-in service, which can't be had here. Here the Facebook login screen is a host screen:
// logInWithReadPermissions starts an Intent with action ACTION_LOGIN (permissions in
// EXTRA_PERMISSIONS) for a result with request code LOGIN_REQUEST_CODE. The screen answers
// RESULT_OK with the account in the EXTRA_* extras (EXTRA_ID required), or RESULT_CANCELED. The
// CallbackManager hands that result here: an account becomes the current AccessToken and
// onSuccess; a cancel gives onCancel; RESULT_OK without an account gives onError.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {

    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    /** Fits the 16 bits a support Fragment allows. */
    public static final int LOGIN_REQUEST_CODE = 0xface;

    /** ArrayList of String, in the login Intent */
    public static final String EXTRA_PERMISSIONS = "permissions";
    /** Strings, in the result Intent */
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";
    public static final String EXTRA_GENDER = "gender";
    public static final String EXTRA_PICTURE_URL = "picture_url";

    private static LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(LOGIN_REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_ID) != null) {
                    AccessToken accessToken = new AccessToken(data.getExtras());
                    AccessToken.setCurrentAccessToken(accessToken);
                    callback.onSuccess(new LoginResult(accessToken));
                } else {
                    callback.onError(new FacebookException("Facebook login gave no account"));
                }
                return true;
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        fragment.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }
}
