// Stand-in for Firebase instance id (com.google.firebase.iid): a local token, not Firebase's code.
package com.google.firebase.iid;

import java.util.UUID;

/** Hands out one random token, made on first use and kept for the life of the process. */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
