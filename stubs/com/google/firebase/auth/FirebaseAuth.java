/*
 * Stand-in for Firebase Authentication (com.google.firebase.auth), which is not served: an
 * anonymous sign-in makes a user with a new random uid at once, kept for the process.
 */
package com.google.firebase.auth;

import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser = null;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public void signInAnonymously() {
        if (currentUser == null) {
            currentUser = new FirebaseUser(UUID.randomUUID().toString().replace("-", ""));
        }
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
