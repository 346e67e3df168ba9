/*
 * Stand-in for Firebase's FirebaseInstanceId, which cannot reach Firebase without
 * the maker's project keys. This install's token is a random UUID string made once
 * per process and returned every time.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }
}
