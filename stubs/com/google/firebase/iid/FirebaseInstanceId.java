// Stand-in for Firebase's instance id (firebase-iid). The served 20.0.1 is built on AndroidX and
// play-services-basement 17, which clash with the pre-AndroidX Play services this app needs, and
// its token comes from Google's registration server, which can't be had. This one makes the
// device's token itself, once per process, and hands it to the push service as a new token.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
        }
        return token;
    }
}
