// Stand-in for Firebase Authentication (a sign-in service not rebuilt here), written from the app's callers.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

/**
 * Updates go to the FirebaseAuth given at construction, not to Firebase servers as in the SDK.
 */
public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    String email;
    String password;
    String phoneNumber;
    String displayName;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return auth.updateProfile(this, request);
    }

    public Task<Void> updateEmail(String email) {
        return auth.updateEmail(this, email);
    }

    public Task<Void> updatePassword(String password) {
        return auth.updatePassword(this, password);
    }

    public Task<AuthResult> linkWithCredential(PhoneAuthCredential credential) {
        return auth.link(this, credential);
    }
}
