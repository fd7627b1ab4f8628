package com.vallano.criptoo.data.contacts;

import com.google.firebase.auth.FirebaseUser;

/**
 * The outcome of a registration: the signed-in user, when there is one, and an error code. -1
 * means no error.
 */
public class CustomFirebaseUser {

    private FirebaseUser user;
    private int errorCode;

    public CustomFirebaseUser(FirebaseUser user, int errorCode) {
        this.user = user;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
