// Stand-in for Firebase Authentication (a sign-in service not rebuilt here), written from the app's callers.
// Accounts are held in memory for the life of the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    /** verification id -> { phone number, code } */
    private final Map<String, String[]> codes = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        Exception error = checkEmail(email, null);
        if (error == null) {
            error = checkPassword(password);
        }
        if (error != null) {
            return failed(error);
        }
        FirebaseUser user = new FirebaseUser(this, newUid());
        user.email = email;
        user.password = password;
        accounts.put(user.getUid(), user);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = findByEmail(email);
        if (user == null) {
            return failed(new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                    "There is no user record corresponding to this identifier."));
        }
        if (user.password == null || !user.password.equals(password)) {
            return failed(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    /** Signs in the account of the verified phone number; a new account if there is none. */
    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String phone = verify(credential);
        if (phone == null) {
            return failed(invalidCode());
        }
        FirebaseUser user = null;
        for (FirebaseUser u : accounts.values()) {
            if (phone.equals(u.phoneNumber)) {
                user = u;
            }
        }
        if (user == null) {
            user = new FirebaseUser(this, newUid());
            user.phoneNumber = phone;
            accounts.put(user.getUid(), user);
        }
        return signedIn(user);
    }

    synchronized void issueCode(String verificationId, String phoneNumber, String code) {
        codes.put(verificationId, new String[] {phoneNumber, code});
    }

    synchronized Task<AuthResult> link(FirebaseUser user, PhoneAuthCredential credential) {
        String phone = verify(credential);
        if (phone == null) {
            return failed(invalidCode());
        }
        for (FirebaseUser u : accounts.values()) {
            if (u != user && phone.equals(u.phoneNumber)) {
                return failed(new FirebaseAuthUserCollisionException("ERROR_CREDENTIAL_ALREADY_IN_USE",
                        "This credential is already associated with a different user account."));
            }
        }
        user.phoneNumber = phone;
        return succeeded((AuthResult) new Result(user));
    }

    synchronized Task<Void> updateProfile(FirebaseUser user, UserProfileChangeRequest request) {
        user.displayName = request.displayName;
        return succeeded((Void) null);
    }

    synchronized Task<Void> updateEmail(FirebaseUser user, String email) {
        Exception error = checkEmail(email, user);
        if (error != null) {
            return failed(error);
        }
        user.email = email;
        return succeeded((Void) null);
    }

    synchronized Task<Void> updatePassword(FirebaseUser user, String password) {
        Exception error = checkPassword(password);
        if (error != null) {
            return failed(error);
        }
        user.password = password;
        return succeeded((Void) null);
    }

    /**
     * A credential passes only if issueCode stored a matching phone number and code under its
     * verification id; no SMS is sent, unlike Firebase, which texts the code to the phone.
     */
    private String verify(PhoneAuthCredential credential) {
        String[] issued = codes.get(credential.verificationId);
        if (issued == null || !issued[1].equals(credential.getSmsCode())) {
            return null;
        }
        return issued[0];
    }

    private Exception checkEmail(String email, FirebaseUser owner) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted.");
        }
        FirebaseUser other = findByEmail(email);
        if (other != null && other != owner) {
            return new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account.");
        }
        return null;
    }

    private static Exception checkPassword(String password) {
        if (password == null || password.length() < 6) {
            return new FirebaseAuthWeakPasswordException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]");
        }
        return null;
    }

    private static FirebaseAuthInvalidCredentialsException invalidCode() {
        return new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                "The sms verification code used to create the phone auth credential is invalid.");
    }

    private FirebaseUser findByEmail(String email) {
        for (FirebaseUser u : accounts.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        return null;
    }

    private static String newUid() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 28);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        return succeeded((AuthResult) new Result(user));
    }

    /**
     * Tasks come back already complete, before the call returns, whereas Firebase finishes them
     * later once its server replies.
     */
    private static <T> Task<T> succeeded(T result) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setResult(result);
        return source.getTask();
    }

    private static <T> Task<T> failed(Exception e) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(e);
        return source.getTask();
    }

    private static final class Result implements AuthResult {
        private final FirebaseUser user;

        Result(FirebaseUser user) {
            this.user = user;
        }

        @Override
        public FirebaseUser getUser() {
            return user;
        }
    }
}
