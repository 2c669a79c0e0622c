// Stand-in for Firebase Instance ID (not the real library): makes a token once and keeps it until it is deleted.
package com.google.firebase.iid;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public synchronized String getToken() {
        if (token == null) {
            // A random id is made at once, where the library may return null until its token
            // arrives.
            token = UUID.randomUUID().toString();
        }
        return token;
    }

    /** The next getToken() makes a new token. */
    public synchronized void deleteToken(String senderId, String scope) throws IOException {
        token = null;
    }
}
