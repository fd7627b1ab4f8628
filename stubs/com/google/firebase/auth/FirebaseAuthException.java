// Stand-in for Firebase Authentication (a sign-in service not rebuilt here), written from the app's callers.
package com.google.firebase.auth;

public class FirebaseAuthException extends com.google.firebase.FirebaseException {
    FirebaseAuthException(String errorCode, String message) {
        super(message + " [" + errorCode + "]");
    }
}
