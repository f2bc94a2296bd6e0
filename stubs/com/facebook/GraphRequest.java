// Stand-in for the Facebook SDK's GraphRequest: a call to Facebook's Graph API, which can't be had
// here. newMeRequest answers from the account the login screen gave back (held by the
// AccessToken): {"id","name","email","gender","picture":{"data":{"url":...}}}, with only the keys
// the account has (a missing email stays missing). The answer comes on the main looper.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /** Not kept; the answer always has every key the account has. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = me();
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        Bundle account = accessToken.getAccount();
        JSONObject me = new JSONObject();
        try {
            putIfPresent(me, "id", account.getString(LoginManager.EXTRA_ID));
            putIfPresent(me, "name", account.getString(LoginManager.EXTRA_NAME));
            putIfPresent(me, "email", account.getString(LoginManager.EXTRA_EMAIL));
            putIfPresent(me, "gender", account.getString(LoginManager.EXTRA_GENDER));
            String pictureUrl = account.getString(LoginManager.EXTRA_PICTURE_URL);
            if (pictureUrl != null) {
                me.put("picture", new JSONObject().put("data", new JSONObject().put("url", pictureUrl)));
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return me;
    }

    private static void putIfPresent(JSONObject object, String key, String value) throws JSONException {
        if (value != null) {
            object.put(key, value);
        }
    }
}
