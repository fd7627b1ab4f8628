/*
 * Wraps Firebase Authentication, Realtime Database, Storage and Cloud Messaging for the chat app.
 * It covers sign-in and registration, user and group records, messages and their read and received
 * status, blocking and privacy, typing and connection indicators, and profile and chat media
 * files. Most public methods start a chain of asynchronous Firebase calls and return a new
 * LiveData at once; the last callback in the chain fills it, so callers observe results instead of
 * receiving them. The constructor sets the static auth and root-database fields, and the static
 * nested listeners also read them, so an instance must exist before any of them runs. Each
 * subscribe method stores its listener in a field for the matching unsubscribe method to remove,
 * and media work runs in background tasks that resize or encode files before upload and decode
 * them after download.
 */
package com.vallano.criptoo.newdesign.repository;

import static com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.vallano.criptoo.data.ModelConstants;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatStatusContactItem;
import com.vallano.criptoo.data.chat.ChatStatusItem;
import com.vallano.criptoo.data.contacts.AndroidContactItem;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.CustomFirebaseUser;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.utils.FirebaseAnalyticsUtils;
import com.vallano.criptoo.newdesign.utils.backgroundtask.BaseBackgroundTask;
import com.vallano.criptoo.newdesign.utils.backgroundtask.TaskRunner;
import com.vallano.criptoo.notifications.FirebaseNotificationBuilder;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeStampsUtils;
import com.vallano.criptoo.utils.UserUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Injected as a singleton. The constructor still writes the static auth and database fields, so
 * every instance shares the same two Firebase handles.
 */
@Singleton
public class FirebaseRepository {

    /**
     * Root of the Realtime Database. It is static so the static nested listener classes, such as
     * the chat child listener, can write through it without an outer instance. Only the
     * constructor assigns it.
     */
    static DatabaseReference mDatabaseReference;

    /**
     * Listener from the latest subscribeToGroupInfo call. It is static and holds one listener, so
     * unsubscribeGroupInfo removes whichever group listener was registered last.
     */
    private static GroupInfoListener mGroupInfoListener;
    private static final String TAG = "FirebaseRepository";
    /**
     * Chat child listener from the latest subscribeToUser call. unsubscribeToUser detaches it by
     * path, so the same user must be passed to both.
     */
    private static UserChildSubscriptionListener mUserSubscriptionListener;
    /**
     * Auth handle set by the constructor. The phone sign-in chain, the debug writer and the push
     * sender read the current user through it.
     */
    private static FirebaseAuth mFirebaseAuth;
    /**
     * Listener of subscribeToUserProfileImage. It is kept in its own field so that unsubscribing
     * here leaves the profile-page listener attached.
     */
    private UserProfileImageSubscriptionListener mUserProfileImageSubscriptionListener;
    /**
     * Listener of subscribeToUserProfileImageForProfilePage. It has the same class as the field
     * above but is tracked separately.
     */
    private UserProfileImageSubscriptionListener mUserProfileImageForProfileSubscriptionListener;
    /**
     * Listener of subscribeToConnectionStatus. It holds only the latest subscription, and
     * unsubscribeToConnectionStatus removes that one.
     */
    private UserConnectionStatusSubscriptionListener mUserConnectionStatusSubscriptionListener;
    /**
     * Child listener of subscribeToMessageStatus. It is attached only after the initial one-shot
     * read of the status tree completes.
     */
    private UserMessageStatusChildSubscriptionListener mUserMessageStatusChildSubscriptionListener;
    /**
     * Listener of subscribeToWriting. Removal needs the same userTo and userFrom pair that was
     * used to attach it.
     */
    private UserWritingStatusSubscriptionListener mUserWritingStatusSubscriptionListener;

    /**
     * Result codes emitted by loginUserToFirebase. Any non-auth Firebase error is reported as
     * LOGIN_ERROR_NETWORK, credential errors as LOGIN_CREDENTIALS_KO, and everything else,
     * including empty input, as LOGIN_ERROR_GENERIC.
     */
    public static final int LOGIN_OK = 1;
    public static final int LOGIN_CREDENTIALS_KO = 2;
    public static final int LOGIN_ERROR_GENERIC = 3;
    public static final int LOGIN_ERROR_NETWORK = 4;

    /**
     * Fills the static auth and root fields and sets storage retry windows. Uploads and general
     * operations stop retrying after 2000 ms, while downloads may keep retrying for up to 30000
     * ms.
     */
    @Inject
    public FirebaseRepository() {
        mFirebaseAuth = FirebaseAuth.getInstance();
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        // Turns off forced syncing at the root, so data is fetched only as listeners and one-shot
        // reads ask for it.
        mDatabaseReference.keepSynced(false);
        FirebaseStorage.getInstance().setMaxUploadRetryTimeMillis(2000);
        FirebaseStorage.getInstance().setMaxDownloadRetryTimeMillis(30000);
        FirebaseStorage.getInstance().setMaxOperationRetryTimeMillis(2000);
    }

    /**
     * Reads the published latest version once and packs it and the built-in version into
     * comparable integers. It emits 241 when the published one is higher, 0 when it is equal or
     * lower, and null when the read is cancelled.
     */
    public LiveData<Integer> checkAppVersion() {

        MutableLiveData<Integer> requiredUpdate = new MutableLiveData<>();

        mDatabaseReference.child(Constants.ARG_LATESTVERSION)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // The platform child holds the published version in encoded form.
                        String latestVersion = dataSnapshot.child(Constants.ARG_LATESTVERSION_PLATFORM)
                                .getValue().toString();
                        // After decoding, the value must split into three dot-separated integers,
                        // because the code below indexes parts 0, 1 and 2.
                        latestVersion = StringUtils.decodeString(latestVersion);
                        String[] versionSplitted = latestVersion.split("\\.");
                        // Packs major, minor and patch into one number, so a plain integer
                        // comparison orders versions. For example, "1.2.3" gives 1*100000 + 2*100
                        // + 3 = 100203.
                        int latestVersionAggr = Integer.parseInt(versionSplitted[0]) * 100000 +
                                Integer.parseInt(versionSplitted[1]) * 100 +
                                Integer.parseInt(versionSplitted[2]);
                        // The running build's version is packed the same way: "0.0.138" gives 0 +
                        // 0 + 138 = 138, so any published version above it, such as "0.0.139",
                        // triggers 241.
                        String currentVersion = "0.0.138";
                        String[] currentVersionSplitted = currentVersion.split("\\.");
                        int currentVersionAggr = Integer.parseInt(currentVersionSplitted[0]) * 100000 +
                                Integer.parseInt(currentVersionSplitted[1]) * 100 +
                                Integer.parseInt(currentVersionSplitted[2]);
                        // Only a strictly newer published version emits 241. Equal versions fall
                        // through to 0.
                        if (latestVersionAggr > currentVersionAggr) {
                            requiredUpdate.setValue(241);
                        } else {
                            requiredUpdate.setValue(0);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        // On a cancelled read observers get null, which they can tell apart from
                        // the 0 of a completed check.
                        requiredUpdate.setValue(null);
                    }
                });

        return requiredUpdate;
    }

    /**
     * Posts the phone number to the delete-account endpoint, both in the query string and as a
     * multipart form field. It emits "OK" for a 2xx response, and null for a network failure or
     * any other status. OkHttp runs its callbacks on its own worker threads, so postValue is used
     * instead of setValue.
     */
    public LiveData<String> deleteUserAccount(String userPhoneNumber) {
        MutableLiveData<String> observable = new MutableLiveData<>();

        // BASIC level logs the request line and the response status code for each call, but no
        // headers or bodies.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // A new client is built on every call, so nothing is shared with other requests made by
        // the app.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        // The system property "criptoo.deleteaccount.url" points the call at another server.
        HttpUrl url = HttpUrl.parse(System.getProperty("criptoo.deleteaccount.url",
                "https://cloud-functions.example/deleteUserAccount") + "?user=" + userPhoneNumber);
        // The parsed URL already carries the user query parameter; the builder re-emits it
        // unchanged for the request.
        HttpUrl.Builder httpBuilder = url.newBuilder();
        // FORM type sends the body as multipart/form-data.
        MultipartBody.Builder multiPartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The same number travels in the form body as "user".
        multiPartBodyBuilder.addFormDataPart("user", userPhoneNumber);
        MultipartBody multiPartBody = multiPartBodyBuilder.build();

        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer YOUR_API_TOKEN")
                .post(multiPartBody)
                .url(httpBuilder.build())
                .build();

        // enqueue runs the call off the caller's thread, so the method returns the LiveData before
        // any answer arrives.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection problems, timeouts and cancellation all arrive here and are reported
                // as null.
                observable.postValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is not read, so the response is closed at once. The status code that
                // isSuccessful checks stays available after closing.
                response.close();

                // Any status outside 200 to 299 counts as a failure.
                if (!response.isSuccessful()) {
                    observable.postValue(null);
                } else {
                    observable.postValue("OK");
                }
            }
        });
        return observable;
    }

    /**
     * Signs in with email and password and maps the outcome to one of the LOGIN_ constants. An
     * empty mail or password skips Firebase and emits LOGIN_ERROR_GENERIC synchronously, before
     * the method returns.
     */
    public LiveData<Integer> loginUserToFirebase(String mail, String password) {
        MutableLiveData<Integer> loginOk = new MutableLiveData<>();
        if (!mail.isEmpty() && !password.isEmpty()) {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(mail, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        loginOk.setValue(LOGIN_OK);
                    } else {
                        // Credential errors, such as a wrong password, arrive as
                        // FirebaseAuthInvalidCredentialsException and are checked first.
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            loginOk.setValue(LOGIN_CREDENTIALS_KO);
                        } else {
                            // A FirebaseNetworkException and any other FirebaseException outside
                            // the auth family both map to the network code. Only the remaining
                            // auth exceptions reach the generic code.
                            if (task.getException() instanceof FirebaseNetworkException) {
                                loginOk.setValue(LOGIN_ERROR_NETWORK);
                            } else if (task.getException() instanceof FirebaseException
                                    && !(task.getException() instanceof FirebaseAuthException)) {
                                loginOk.setValue(LOGIN_ERROR_NETWORK);
                            } else {
                                loginOk.setValue(LOGIN_ERROR_GENERIC);
                            }
                        }
                    }
                }
            });
        } else {
            loginOk.setValue(LOGIN_ERROR_GENERIC);
        }
        return loginOk;
    }

    /**
     * Fetches the current FCM registration token and emits it, or emits null when the fetch fails.
     * The token is not stored by this method; sendRegistration and updateUserDataWithToken store
     * it.
     */
    public LiveData<String> forceTokenUpdate() {
        MutableLiveData<String> observable = new MutableLiveData<>();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // The complete listener runs for both outcomes, so a single branch covers
                        // success and failure.
                        if (task.isSuccessful()) {
                            // Get new FCM registration token
                            String newToken = task.getResult();
                            observable.setValue(newToken);
                        } else {
                            observable.setValue(null);
                        }
                    }
                });

        return observable;
    }

    /**
     * Encodes the token, saves it in preferences under the token key, and then writes it to
     * users/<number>/<token key>. The number comes from the "user_phone_number" preference. With
     * no signed-in Firebase user nothing is written remotely and the LiveData never emits, but the
     * preference has already been saved.
     */
    public LiveData<Boolean> sendRegistration(String token, SharedPrefUtil sharedPrefUtil) {
        final MutableLiveData<Boolean> observable = new MutableLiveData<>();

        // The token is stored encoded both locally and remotely. sendMessageToUser decodes the
        // remote copy before building a push.
        String fixedToken = StringUtils.encodeString(token);

        sharedPrefUtil.saveString(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN,
                fixedToken);

        String currentUser = sharedPrefUtil.getString("user_phone_number");
        // The database write happens only when a Firebase user is signed in.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseDatabase.getInstance().getReference()
                    .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                    .child(currentUser)
                    .child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN)
                    .setValue(fixedToken).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        observable.setValue(true);
                    } else {
                        observable.setValue(false);
                    }
                }
            });
        }
        return observable;
    }

    /**
     * Removes the whole DEBUG/<user> subtree. replace swaps every "+" in the string for "00",
     * matching the key form the debug writers use, so "+12" and "0012" name the same node.
     */
    public void deleteUserDebug(String user) {
        if (user != null) {
            if (user.startsWith("+")) {
                user = user.replace("+", "00");
            }
            // Blank names are skipped, so only a non-blank name selects a subtree to clear.
            if (!user.trim().equals("")) {
                mDatabaseReference
                        .child("DEBUG")
                        .child(user).setValue(null);
            }
        }
    }

    /**
     * Appends one log entry under DEBUG/<user>/<push id> holding the message, a server timestamp
     * and the type. It uses whatever auth state is current. A null argument skips the write, and
     * the result is only logged, never returned.
     */
    public void debugStringNoAuth(String user, String stringToDebug, String debugType) {
        if (user != null && stringToDebug != null && debugType != null) {
            // Same "+" to "00" rewrite as deleteUserDebug, so entries land in the subtree that
            // method clears.
            if (user.startsWith("+")) {
                user = user.replace("+", "00");
            }
            // push() only generates a unique, time-ordered key on the client; the setValue below
            // writes the entry at that key.
            DatabaseReference generatePush = mDatabaseReference
                    .child("DEBUG")
                    .child(user).push();
            HashMap<String, Object> updateMap = new HashMap<>();
            updateMap.put("message", stringToDebug);
            // ServerValue.TIMESTAMP is replaced by the server's clock when the write lands, so
            // entries carry server time instead of device time.
            updateMap.put("timestamp", ServerValue.TIMESTAMP);
            updateMap.put("type", debugType);
            mDatabaseReference
                    .child("DEBUG")
                    .child(user)
                    .child(generatePush.getKey())
                    .setValue(updateMap)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                Print.log(TAG, "[[ Here task success");
                            } else {
                                Print.log(TAG, "[[ BAD debug: " +
                                        task.getException().getLocalizedMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Writes the same kind of entry as debugStringNoAuth, but signs in with the debug account
     * first and writes only if that sign-in succeeds. A failed sign-in drops the entry without any
     * log. The sign-in replaces whichever user was signed in before, which is why the phone
     * sign-in flow checks for this account.
     */
    public void debugString(String user, String stringToDebug, String debugType) {
        if (user != null && stringToDebug != null && debugType != null) {
            if (user.startsWith("+")) {
                user = user.replace("+", "00");
            }
            DatabaseReference ref = mDatabaseReference.child("DEBUG")
                    .child(user).push();
            HashMap<String, Object> updateMap = new HashMap<>();
            updateMap.put("message", stringToDebug);
            updateMap.put("timestamp", ServerValue.TIMESTAMP);
            updateMap.put("type", debugType);
            // Effectively final copy of the rewritten name, because the anonymous listener cannot
            // capture the reassigned parameter.
            String finalUser = user;
            // Writing debug entries requires signing in with the debug account
            mFirebaseAuth.signInWithEmailAndPassword("debug@company.example", "YOUR_DEBUG_PASSWORD")
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                mDatabaseReference
                                        .child("DEBUG")
                                        .child(finalUser)
                                        .child(ref.getKey())
                                        .setValue(updateMap)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    Print.log(TAG, "[[ Here task success");
                                                } else {
                                                    Print.log(TAG, "[[ BAD debug: " +
                                                            task.getException().getLocalizedMessage());
                                                }
                                            }
                                        });
                            }
                        }
                    });
        }
    }

    /**
     * Turns a verified phone credential into an email/password account. The phone number is
     * rewritten into a synthetic email that also serves as the first password. If signing in with
     * that pair works, the phone credential is linked to that account; otherwise the credential
     * itself is used to sign in. Both routes end in updateEmailAndPassword, which sets the real
     * password. The LiveData gets null on full success or the exception of the failing step, and
     * each step is also logged under DEBUG.
     */
    public LiveData<Exception> signinWithPhoneAuthCredential(final PhoneAuthCredential credential,
                                                             final String phoneNumber, final String password) {
        final MutableLiveData<Exception> observable = new MutableLiveData<>();
        Print.log(TAG, "[ PHONE VERIFICATION ] --- Starting phone auth credential checking for phone: "
                + phoneNumber);
        debugStringNoAuth(phoneNumber, "Starting phone auth credential checking for phone: "
                + phoneNumber, "sign_in_phone_auth");
        // Spaces are dropped and every "+" becomes "00", then a fixed domain is appended. For
        // example, "+1 555 0100" gives "0015550100" followed by that domain.
        final String emailFinal = phoneNumber
                .replace("+", "00")
                .replace(" ", "") + "@app.example";
        Print.log(TAG, "[ PHONE VERIFICATION ] --- Email generated after cleaning up: " +
                emailFinal);
        debugStringNoAuth(phoneNumber, "Email generated after cleaning up: " +
                emailFinal, "sign_in_phone_auth");

        // If the debug account is the current user, it is signed out first, so the later
        // getCurrentUser() calls see only the user signed in by this flow.
        if (mFirebaseAuth.getCurrentUser() != null && "debug@company.example"
                .equals(mFirebaseAuth.getCurrentUser().getEmail())) {
            mFirebaseAuth.signOut();
        }
        // The synthetic email doubles as the password for this first attempt. Success means an
        // account created earlier with that pair already exists.
        mFirebaseAuth.signInWithEmailAndPassword(emailFinal, emailFinal)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            debugStringNoAuth(phoneNumber, "Sign in successfull, continue with credential linking",
                                    "sign_in_phone_auth");
                            Print.log(TAG, "[ PHONE VERIFICATION ] --- Sign in successfull, continue with credential linking");
                            // Adds the phone provider to the account that was just signed in, so
                            // either sign-in method reaches the same user.
                            mFirebaseAuth.getCurrentUser().linkWithCredential(credential)
                                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<AuthResult> task) {

                                            if (task.isSuccessful()) {
                                                debugStringNoAuth(phoneNumber, "Credential linked successfully, so now update email and password",
                                                        "sign_in_phone_auth");
                                                Print.log(TAG, "[ PHONE VERIFICATION ] --- Credential linked successfully, so now update email and password");
                                                // The real password replaces the synthetic one only
                                                // after linking succeeded.
                                                updateEmailAndPassword(phoneNumber, emailFinal, password, observable);

                                            } else {
                                                debugStringNoAuth(phoneNumber, "Error linking credential, exception: "
                                                                + task.getException().getLocalizedMessage(),
                                                        "sign_in_phone_auth");
                                                Print.log(TAG, "[ PHONE VERIFICATION ] --- Error linking credential, exception: " +
                                                        task.getException().getLocalizedMessage());
                                                // postValue is used here and below, which also works
                                                // if the listener were moved off the main thread.
                                                observable.postValue(task.getException());
                                            }
                                            // Clears this number's DEBUG subtree once the link
                                            // attempt finishes, whatever its outcome.
                                            deleteUserDebug(phoneNumber);
                                        }
                                    });
                        } else {
                            debugStringNoAuth(phoneNumber, "Sign in not successful, exception: " +
                                            task.getException().getLocalizedMessage(),
                                    "sign_in_phone_auth");
                            Print.log(TAG, "[ PHONE VERIFICATION ] --- Sign in not successful, exception: "
                                    + task.getException().getLocalizedMessage());
                            Print.log(TAG, "[ PHONE VERIFICATION ] --- Time to sign in with credential and then update user and password");
                            // Checked again before the credential sign-in, because this branch is
                            // reached when the first sign-in failed.
                            if (mFirebaseAuth.getCurrentUser() != null && "debug@company.example"
                                    .equals(mFirebaseAuth.getCurrentUser().getEmail())) {
                                mFirebaseAuth.signOut();
                            }
                            // Signs in with the phone credential directly. Firebase creates the
                            // phone user if none exists, and its email and password are then set
                            // the same way as on the link route.
                            mFirebaseAuth.signInWithCredential(credential).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {

                                        Print.log(TAG, "[ PHONE VERIFICATION ] --- Sign in with credential success, now update email " +
                                                "and password for addess: " + emailFinal);
                                        debugStringNoAuth(phoneNumber, "Sign in with credential success, now update email " +
                                                "and password for addess: " + emailFinal, "sign_in_phone_auth");
                                        updateEmailAndPassword(phoneNumber, emailFinal, password, observable);
                                    } else {
                                        Print.log(TAG, "[ PHONE VERIFICATION ] --- Error signin in with credential, exception: "
                                                + task.getException().getLocalizedMessage());
                                        debugStringNoAuth(phoneNumber, "Error signin in with credential, exception: "
                                                + task.getException().getLocalizedMessage(), "sign_in_phone_auth");
                                        // A failed credential sign-in ends the chain with its
                                        // exception; no email or password is set.
                                        observable.postValue(task.getException());
                                    }
                                }
                            });
                        }
                    }
                });
        return observable;
    }

    /**
     * Creates an email/password account, sets its display name, and optionally records the promo
     * code. It emits a CustomFirebaseUser whose error code stays -1 on success. The codes set here
     * are 1 for a weak password, 2 for invalid credentials, 3 when the email is already in use, 4
     * for anything else, and 16 when the promo write fails.
     */
    public LiveData<CustomFirebaseUser> performRegistration(final String user_name, String email, String password, String promocode){
        Print.log(TAG, "[ REGISTRATION ] --- Started registration process with the following params -- Username: "+user_name+"|| Email: "+email+" || Password: *** || Promocode: "+promocode);
        if(user_name.equals(" ")){
            debugStringNoAuth(email.split("@")[0], "Started registration process with the following params -- Username: "+user_name+"|| Email: "+email+" || Password: *** || Promocode: "+promocode, "firebase_registration");
        }else{
            debugStringNoAuth(user_name, "Started registration process with the following params -- Username: "+user_name+"|| Email: "+email+" || Password: *** || Promocode: "+promocode, "firebase_registration");
        }
        MutableLiveData<CustomFirebaseUser> observable = new MutableLiveData<>();
        // The account is created with the raw email and password.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            // The created user is captured so the profile update and the result
                            // both refer to it.
                            final FirebaseUser user = task.getResult().getUser();

                            // Only the display name is changed; the photo URL is left untouched.
                            UserProfileChangeRequest profileChangeRequest = new UserProfileChangeRequest.Builder()
                                    .setDisplayName(user_name).build();

                            Print.log(TAG, "[ REGISTRATION ] --- Success! Now let's update the profile");

                            user.updateProfile(profileChangeRequest)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            // Built before the outcome is known. It starts at -1,
                                            // and only the failure branches below change the code.
                                            CustomFirebaseUser customFirebaseUser = new CustomFirebaseUser(user, -1);

                                            if (task.isSuccessful()) {
                                                Print.log(TAG, "[ REGISTRATION ] --- Success! Updating the profile, now lets check promo code: " + promocode);
                                                debugStringNoAuth(email.split("@")[0], "Success! Updating the profile, now lets check promo code: " + promocode, "firebase_registration");
                                                // A null promo code skips the promo write. Any
                                                // non-null value, even an empty one, writes the
                                                // current device time under the promo node keyed by
                                                // the user name; the code's text itself is not
                                                // stored.
                                                if (promocode != null) {
                                                    mDatabaseReference.child(Constants.ARG_PROMOCODE)
                                                            .child(user_name)
                                                            .setValue(System.currentTimeMillis())
                                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                @Override
                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                    if (task.isSuccessful()) {
                                                                        Print.log(TAG, "[ REGISTRATION ] --- Success! Setting up the promo code, now everything is ready");
                                                                        debugStringNoAuth(email.split("@")[0], "Success! Setting up the promo code, now everything is ready", "firebase_registration");
                                                                        observable.postValue(customFirebaseUser);
                                                                    } else {
                                                                        Print.log(TAG, "[ REGISTRATION ] --- Error updating the promo code, exception: " + task.getException().getLocalizedMessage());
                                                                        debugStringNoAuth(email.split("@")[0], "Error updating the promo code, exception: " + task.getException().getLocalizedMessage(), "firebase_registration");
                                                                        // The account and display name already exist at this
                                                                        // point; code 16 marks only the failed promo write.
                                                                        customFirebaseUser.setErrorCode(16);
                                                                        observable.postValue(customFirebaseUser);
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    observable.postValue(customFirebaseUser);
                                                }
                                            } else {
                                                // Rethrowing inside try lets the catch clauses sort
                                                // the exception by type. The weak-password clause
                                                // comes first because that exception is a subclass
                                                // of the invalid-credentials one.
                                                try {
                                                    throw task.getException();
                                                }
                                                catch (FirebaseAuthWeakPasswordException e) {
                                                    customFirebaseUser.setErrorCode(1);
                                                } catch (FirebaseAuthInvalidCredentialsException e) {
                                                    customFirebaseUser.setErrorCode(2);
                                                } catch (FirebaseAuthUserCollisionException e) {
                                                    customFirebaseUser.setErrorCode(3);
                                                } catch (Exception e) {
                                                    customFirebaseUser.setErrorCode(4);
                                                }
                                                debugStringNoAuth(email.split("@")[0], "Error updating the profile, exception: " + task.getException().getLocalizedMessage(), "firebase_registration");
                                                Print.log(TAG, "[ REGISTRATION ] --- Error updating the profile, exception: " + task.getException().getLocalizedMessage());
                                                observable.postValue(customFirebaseUser);
                                            }
                                        }
                                    });
                        } else {
                            // Starts at 4, so an exception type not matched below keeps the
                            // generic code.
                            CustomFirebaseUser customFirebaseUser = new CustomFirebaseUser(null, 4);
                            try {
                                // Same type sorting as in the profile branch, applied to the
                                // account-creation failure.
                                throw task.getException();
                            }
                            catch (FirebaseAuthWeakPasswordException e) {
                                customFirebaseUser.setErrorCode(1);
                            } catch (FirebaseAuthInvalidCredentialsException e) {
                                customFirebaseUser.setErrorCode(2);
                            } catch (FirebaseAuthUserCollisionException e) {
                                customFirebaseUser.setErrorCode(3);
                            } catch (Exception e) {
                                customFirebaseUser.setErrorCode(4);
                            }
                            Print.log(TAG, "[ REGISTRATION ] --- There was an error with the registration, exception: " + task.getException().getLocalizedMessage());
                            debugStringNoAuth(email.split("@")[0], "There was an error with the registration, exception: " + task.getException().getLocalizedMessage(), "firebase_registration");
                            observable.postValue(customFirebaseUser);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // Failure listeners run alongside the complete listener above. A failed creation
            // therefore posts a second result, built by the instanceof checks here.
            @Override
            public void onFailure(@NonNull Exception e) {
                CustomFirebaseUser customFirebaseUser = new CustomFirebaseUser(null, -1);
                // A weak password is a subclass of the invalid-credentials exception, so here it
                // reports 2. FirebaseAuthInvalidUserException reports 4, the same as the generic
                // case.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    customFirebaseUser.setErrorCode(2);
                } else if (e instanceof FirebaseAuthInvalidUserException) {
                    customFirebaseUser.setErrorCode(4);
                } else if (e instanceof FirebaseAuthUserCollisionException) {
                    customFirebaseUser.setErrorCode(3);
                } else {
                    customFirebaseUser.setErrorCode(4);
                }
                Print.log(TAG, "[ REGISTRATION ] --- Error registrating the user, exception thrown: " + e.getLocalizedMessage());
                debugStringNoAuth(email.split("@")[0], "Error registrating the user, exception thrown: " + e.getLocalizedMessage(), "firebase_registration");
                observable.postValue(customFirebaseUser);
            }
        });
        return observable;
    }

    /**
     * Sets the signed-in user's email and then its password, in that order, starting each step
     * only after the previous one succeeded. It posts null after both, or the first exception. A
     * current user must exist when it is called, and user_name only keys the DEBUG entries.
     */
    private void updateEmailAndPassword(String user_name, final String email, final String password, final MutableLiveData<Exception> observable) {

        Print.log(TAG, "[ UPDATE EMAIL AND PASSWORD ] --- Update email and password for email: "+email);
        // The email is updated first; if it fails, the password is never changed.
        mFirebaseAuth.getCurrentUser().updateEmail(email)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            Print.log(TAG, "[ UPDATE EMAIL AND PASSWORD ] --- Email updated successfully, time to update password");
                            mFirebaseAuth.getCurrentUser().updatePassword(password)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            if (task.isSuccessful()) {
                                                Print.log(TAG, "[ UPDATE EMAIL AND PASSWORD ] --- Password updated correctly, so everything went fine");
                                                // In these Exception LiveData objects, null means
                                                // success for every caller of the phone sign-in
                                                // chain.
                                                observable.postValue(null);
                                                debugStringNoAuth(user_name, "Password updated correctly, so everything went fine", "update_email_password");
                                            } else {
                                                Print.log(TAG, "[ UPDATE EMAIL AND PASSWORD ] --- Error updating password, exception: "+task.getException().getLocalizedMessage());
                                                debugStringNoAuth(user_name, "Error updating password 2, exception: "+task.getException().getLocalizedMessage(), "update_email_password");
                                                observable.postValue(task.getException());
                                            }
                                        }
                                    });
                        } else {
                            Print.log(TAG, "[ UPDATE EMAIL AND PASSWORD ] --- Error updating email, exception: "+task.getException().getLocalizedMessage());
                            debugStringNoAuth(user_name, "Error updating email, exception: "+task.getException().getLocalizedMessage(), "update_email_password");
                            observable.postValue(task.getException());
                        }
                    }
                });
    }

    /**
     * Fetches the FCM token and hands it to updateUserDataWithToken, which writes the user's
     * record and refreshes the stored time pair. A failed token fetch returns early, so the
     * LiveData never emits.
     */
    public LiveData<Exception> updateUserData(String userName, Context context){
        MutableLiveData<Exception> result = new MutableLiveData<>();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // Returning here leaves result unset, and observers simply see no value.
                        if (!task.isSuccessful()) return;
                        updateUserDataWithToken(userName, context, task.getResult(), result);
                    }
                });
        return result;
    }

    /**
     * Writes the token exactly as given to users/<user>/<token key>. Unlike sendRegistration, it
     * does no encoding, so callers pass the form they want stored. Emits null on success or the
     * write's exception.
     */
    public LiveData<Exception> updateUserFirebaseToken(String user, String firebaseToken){
        MutableLiveData<Exception> observable = new MutableLiveData<>();
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .child(user)
                .child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN)
                .setValue(firebaseToken)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            observable.setValue(null);
                        }else{
                            observable.setValue(task.getException());
                        }
                    }
                });
        return observable;
    }

    /**
     * Merges the device's details into users/<userName> with updateChildren, so fields not listed
     * here are kept. The device clock and a server timestamp go in the same write, and reading
     * them back gives a pair recorded at the same moment, which is passed to TimeStampsUtils.
     * Emits null when done, or the exception of the write or read.
     */
    private void updateUserDataWithToken(String userName, Context context, String token, MutableLiveData<Exception> result){
        // Preferences supply the offline flag and the stored number, and receive the encoded
        // token.
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        boolean isOfflineEnabled = sharedPrefUtil.getBoolean("enable_offline_mode", false);
        // The value of "user_name_phone_1" is written into the record's email field; "-" is used
        // when the preference is missing.
        String myPhoneNumber = sharedPrefUtil.getString("user_name_phone_1", "-");
        String encodedToken = StringUtils.encodeString(token);
        // Saves the encoded token locally too, in the same form sendRegistration saves it.
        sharedPrefUtil.saveString(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN, encodedToken);
        Map<String, Object> userMap = new HashMap<>();
        // Device time in milliseconds, taken while the map is built.
        userMap.put(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP, System.currentTimeMillis());
        // A placeholder that the server replaces with its own time when the write lands.
        userMap.put(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP, ServerValue.TIMESTAMP);
        // The app version is stored encoded, in the same form checkAppVersion decodes on the
        // published value.
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_APPVERSION, StringUtils.encodeString("0.0.138"));
        // The offline preference selects which of the two mode constants is written.
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, isOfflineEnabled ? ConfigParams.FirebaseConstants.FB_OFFLINEMODE_OFFLINE : ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE);
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_PLATFORM, ConfigParams.FirebaseConstants.FB_PLATFORM_ANDROID);
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_EMAIL, myPhoneNumber);
        userMap.put(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN, encodedToken);
        Print.log(TAG, "[ GOING TO UPDATE USER DATA ] --- User: " + userName + " || userMap: " + userMap);
        // updateChildren sets only the listed keys; other children of the user record stay as they
        // are.
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .child(userName)
                .updateChildren(userMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            // Reads the record back after the write, because only the server copy
                            // holds the resolved server time; the local map still has the
                            // placeholder.
                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                    .child(userName)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            long myTimestamp = 0L;
                                            long serverTimestamp = 0L;
                                            // Each value is read only when the child exists and is
                                            // non-null, because unboxing a null Long would throw.
                                            if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP).exists() && dataSnapshot.child(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP).getValue(Long.class) != null) {
                                                myTimestamp = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP).getValue(Long.class);
                                            }
                                            if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP).exists() && dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP).getValue(Long.class) != null) {
                                                serverTimestamp = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP).getValue(Long.class);
                                            }
                                            // If either value is missing, both fall back to the
                                            // current device time, so a pair is always recorded
                                            // rather than a half-filled one.
                                            if (myTimestamp == 0L || serverTimestamp == 0L) {
                                                myTimestamp = System.currentTimeMillis();
                                                serverTimestamp = myTimestamp;
                                            }
                                            TimeStampsUtils.updateTimeStamps(context, myTimestamp, serverTimestamp);
                                            // Success is signalled only after the time pair has
                                            // been stored.
                                            result.setValue(null);
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            result.setValue(databaseError.toException());
                                        }
                                    });
                        }else{
                            result.setValue(task.getException());
                        }
                    }
                });
    }

    /**
     * Reads the group ids listed under users/<number>/<group node>, loads each group's record in
     * parallel, and emits the whole list once every group has arrived. A node with no listed
     * groups emits null, and so does any cancelled read.
     */
    public LiveData<ArrayList<GroupItem>> restoreGroupItems(String thisNumber){
        MutableLiveData<ArrayList<GroupItem>> observable = new MutableLiveData<>();
        mDatabaseReference.child(Constants.ARG_USERS)
                .child(thisNumber)
                .child(Constants.ARG_GROUP)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if(dataSnapshot.hasChildren()){
                            // Only the keys of this map, which are the group ids, are used; the
                            // values are ignored.
                            HashMap<String, Object> map = (HashMap) dataSnapshot.getValue();
                            // The keys are copied into a list so each callback can compare its
                            // count with the number of ids.
                            ArrayList<String> keys = new ArrayList(map.keySet());
                            ArrayList<GroupItem> groupItems = new ArrayList<>();
                            for(int i=0;i<keys.size();i++) {
                                // Captured so each callback knows which key it answers. The
                                // count of arrived groups, not that index, decides when the list
                                // is published.
                                int finalI = i;
                                // One one-shot read per group is started, and the responses may
                                // arrive in any order.
                                mDatabaseReference.child(Constants.ARG_GROUP).child(keys.get(i))
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                // Each group record is expected to hold a name, an
                                                // id and a users map whose entries carry a number
                                                // and an isAdmin flag.
                                                Map<String, Object> map = (Map) dataSnapshot.getValue();
                                                String groupName = map.get(Constants.ARG_GROUP_NAME).toString();
                                                String groupId = map.get(Constants.ARG_GROUP_ID).toString();
                                                Map<String, Object> users = (Map) map.get(Constants.ARG_GROUP_USERS);
                                                ArrayList<GroupUserItem> groupUserItems = new ArrayList<>();
                                                ArrayList<String> userKeys = new ArrayList<>(users.keySet());
                                                // Rebuilds the member list in the users map's key
                                                // order.
                                                for(int j=0;j<userKeys.size();j++){
                                                    Map<String, Object> userMap = (Map)users.get(userKeys.get(j));
                                                    String userNumber = userMap.get(Constants.ARG_GROUP_USERS_NUMBER).toString();
                                                    String userIsAdmin = userMap.get(Constants.ARG_GROUP_USERS_ISADMIN).toString();
                                                    groupUserItems.add(new GroupUserItem(userNumber, userIsAdmin));
                                                }
                                                // The group joins the shared list in arrival order,
                                                // not in the order of the ids.
                                                GroupItem groupItem = new GroupItem(groupId, groupName, groupUserItems);
                                                groupItems.add(groupItem);
                                                // All per-group callbacks add to one shared list,
                                                // which is published once every key has answered.
                                                if(groupItems.size() == keys.size()){
                                                    observable.setValue(groupItems);
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                // A cancelled read of one group emits null while
                                                // other reads may still complete.
                                                observable.setValue(null);
                                            }
                                        });
                            }
                        }else{
                            // A user without group entries gets null instead of an empty list.
                            observable.setValue(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        observable.setValue(null);
                    }
                });
        return observable;
    }

    /**
     * Replaces users/<user>/<groups child> with a map whose keys and values are both group ids,
     * such as {g1: g1, g2: g2}. setValue overwrites the node, so a group missing from the list is
     * removed. Emits null on success or the exception.
     */
    public LiveData<Exception> updateGroupItemsUserBelongTo(ArrayList<GroupItem> groupItems, String user){
        MutableLiveData<Exception> result = new MutableLiveData<>();
        HashMap<String, Object> groupsMap = new HashMap<>();
        for(int i=0;i<groupItems.size();i++){
            // A group id that appears twice in the list collapses into one key.
            groupsMap.put(groupItems.get(i).getGroupId(), groupItems.get(i).getGroupId());
        }
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .child(user)
                .child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS)
                .setValue(groupsMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            // postValue here, although the Firebase listener already runs on the
                            // main thread.
                            result.postValue(null);
                        }
                        else{
                            result.postValue(task.getException());
                        }
                    }
                });
        return result;
    }

    /**
     * Writes the status string to connections/<user>/<all-users blocking key>.
     * UserConnectionStatusSubscriptionListener reads the same node as the all-users status. Emits
     * null on success or the exception.
     */
    public LiveData<Exception> setReadReceiptsStatus(String user, String status){
        MutableLiveData<Exception> result = new MutableLiveData<>();
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                .child(user)
                .child(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS)
                .setValue(status)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()){
                        result.setValue(null);
                    }
                    else{
                        result.setValue(task.getException());
                    }
                });
        return result;
    }

    /**
     * Reads that all-users status once and emits it if present. A missing value or a cancelled
     * read emits nothing, so observers keep their previous state.
     */
    public LiveData<String> getReadReceiptStatus(String user){
        MutableLiveData<String> data = new MutableLiveData<>();
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                .child(user)
                .child(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        if(snapshot.getValue()!=null){
                            // The stored value is emitted as a plain String, without decoding.
                            data.setValue(snapshot.getValue(String.class));
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
        return data;
    }

    /**
     * Stores the server time under connections/<user>/<last-connected key>. The connection
     * listener turns this value into the last-seen string. Emits null on success or the exception.
     */
    public LiveData<Exception> setConnectionStatus(String user, String status){
        MutableLiveData<Exception> result = new MutableLiveData<>();
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                .child(user)
                .child(ConfigParams.FirebaseConstants.FB_LASTCONNECTED)
                .setValue(ServerValue.TIMESTAMP)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()){
                        result.setValue(null);
                    }
                    else{
                        result.setValue(task.getException());
                    }
                });
        return result;
    }

    /**
     * Publishes or clears the typing indicator. For a one-to-one chat it first checks the
     * receiver's privacy entries; group chats, whose decoded id starts with "G", skip that check
     * and target every member except the sender. Entries live at writing/<recipient>/<chat
     * id>/<sender>, and for a direct chat the chat id is the sender. The writes are not awaited.
     */
    public LiveData<Exception> setWritingValue(boolean isPrivacyActive, boolean onWriteFlag, String sender, String
            receiver, String chatIdentification, GroupItem groupItem, HashMap<String, PreferenceUserItem>
            blockedUsersHashMap, HashMap<String, PreferenceUserItem> unblockedAllPrivacyUsers)
    {
        MutableLiveData<Exception> mutableLiveData = new MutableLiveData<>();
        ArrayList<String> mChatList = new ArrayList<>();
        boolean okToSend = true;
        // The privacy check runs only when the decoded chat id does not start with "G".
        if (!StringUtils.decodeString(chatIdentification).startsWith("G")) {
            if (isPrivacyActive) {
                // With privacy active, a receiver is allowed unless it is listed with the blocked
                // status; a receiver absent from the map stays allowed.
                if (blockedUsersHashMap != null && blockedUsersHashMap.containsKey(receiver)) {
                    okToSend = !Objects.requireNonNull(blockedUsersHashMap.get(receiver)).getUserStatus().equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS);
                }
            } else {
                // With privacy off, a missing map or an unlisted receiver stops the write; a
                // listed receiver needs exactly the unblocked status.
                if ((unblockedAllPrivacyUsers == null) || ((unblockedAllPrivacyUsers != null) && (!unblockedAllPrivacyUsers.containsKey(receiver)))) {
                    okToSend = false;
                } else {
                    okToSend = Objects.requireNonNull(unblockedAllPrivacyUsers.get(receiver)).getUserStatus().equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS);
                }
            }
        }



        if (okToSend) {
            if (StringUtils.decodeString(chatIdentification).startsWith("G")) {
                // A group chat without a GroupItem gets an empty target list, so nothing is
                // written or removed.
                if (groupItem != null) {
                    ArrayList<String> messageSeenList = new ArrayList<>();

                    // Collects every member number except the sender's, so a writer never sees its
                    // own indicator.
                    for (int k = 0; k < groupItem.getArrayListOfUsers().size(); k++) {
                        if (!groupItem.getArrayListOfUsers().get(k).getNumber().equals(sender)) {
                            messageSeenList.add(groupItem.getArrayListOfUsers().get(k).getNumber());
                        }
                    }

                    for (int k = 0; k < messageSeenList.size();k++) {
                        mChatList.add(messageSeenList.get(k));
                    }
                }
            } else {
                mChatList.add(receiver);
                // For a direct chat the key under the receiver becomes the sender, so the entry
                // lands at writing/<receiver>/<sender>, the path subscribeToWriting listens on.
                chatIdentification = sender;

            }

            // true publishes the indicator and false clears it.
            if (onWriteFlag) {
                HashMap<String, Object> writingMapReference = new HashMap<>();

                for (int j = 0; j < mChatList.size(); j++)
                {
                    HashMap<String, Object> writingMap = new HashMap<>();
                    writingMap.put(sender, sender);
                    // Keys such as "<recipient>/<chat id>" let one updateChildren call reach every
                    // recipient. Each such path is set to the map {sender: sender}.
                    writingMapReference.put(mChatList.get(j) + "/" + chatIdentification, writingMap);
                }

                // One multi-path write for all recipients, with no completion handling.
                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS_WRITING).updateChildren(writingMapReference);

            }
            else {
                // Clearing removes only this sender's entry under each recipient, with one removal
                // call per recipient, so other writers in the same chat keep their indicators.
                for (int j = 0; j < mChatList.size(); j++)
                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS_WRITING).child(mChatList.get(j)).child(chatIdentification).child(sender).removeValue();
            }
        }

        return mutableLiveData;
    }

    /**
     * Writes the encoded mode to the user's record. When the mode is online, it also writes a
     * placeholder chat entry under the trigger key one second later; UserChildSubscriptionListener
     * removes that entry and replays every stored chat when it sees it. The LiveData gets null as
     * soon as the mode is stored, before the placeholder is written, or the exception if the mode
     * write fails.
     */
    public LiveData<Exception> setOfflineMode(String number, String mode) {

        MutableLiveData<Exception> mutableLiveData = new MutableLiveData<>();

        Map<String, Object> mDatabaseUpdates = new HashMap<>();
        // The mode is stored encoded. sendMessageToUser and the group send compare the stored
        // value directly with the offline constant.
        mDatabaseUpdates.put(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, StringUtils.encodeString(mode));


        // Placeholder message whose text fields are an encoded "-" and whose numeric fields are 0.
        final HashMap<String, Object> mFakeMessage = new HashMap<>();

        mFakeMessage.put(Constants.ARG_CONTENT,StringUtils.encodeString("-"));
        mFakeMessage.put(Constants.ARG_CHAT,StringUtils.encodeString("-"));
        mFakeMessage.put(Constants.ARG_MEDIATYPE,StringUtils.encodeString("-"));
        mFakeMessage.put(Constants.ARG_MEDIACONTENT,StringUtils.encodeString("-"));
        mFakeMessage.put(Constants.ARG_MEDIAURL,StringUtils.encodeString("-"));
        mFakeMessage.put(Constants.ARG_READ,0);
        mFakeMessage.put(Constants.ARG_RECEIVED,0);
        mFakeMessage.put(Constants.ARG_RECEIVER,StringUtils.encodeString("-"));
        mFakeMessage.put(Constants.ARG_SENDER,StringUtils.encodeString("-"));
        mFakeMessage.put(Constants.ARG_TIMESTAMP,0);

        Print.log(TAG, "[ SETTINGS ] --- [ OFFLINE MODE ] --- Updating offline mode to user: " + number + "|| mode: " + mode);

        final String finalNumber = number;
        final String finalMode = mode;
        // updateChildren changes only the mode field of the user record.
        mDatabaseReference.child(Constants.ARG_USERS).child(number).updateChildren(mDatabaseUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Print.log(TAG,"[ SETTINGS ] --- [ OFFLINE MODE ] --- Success setting the mode onto user preferences, now lets go for the fake message");
                    // The online constant is compared with the encoded argument, the same form
                    // that was just written.
                    if (StringUtils.encodeString(finalMode).equals(ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE)) {
                        mutableLiveData.setValue(null);
                        // new Handler() binds to the calling thread's looper. Firebase completion
                        // listeners run on the main thread, so the placeholder is written there
                        // 1000 ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The placeholder goes into the user's own chats node, where that
                                // user's chat listener will see it.
                                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(finalNumber)
                                        .child(ConfigParams.FirebaseConstants.FB_CHILD_CHATS).child(ConfigParams.FirebaseConstants.FB_TRIGGER_MESSAGE_KEY)
                                        .setValue(mFakeMessage).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            Print.log(TAG,"[ SETTINGS ] --- [ OFFLINE MODE ] --- Everything correct, fake message included");
                                        } else {
                                            Print.log(TAG,"[ SETTINGS ] --- [ OFFLINE MODE ] --- Error setting the fake message, exception: " + task.getException());
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    } else {
                        // Switching to offline needs no placeholder and reports success right
                        // away.
                        mutableLiveData.setValue(null);
                    }
                } else {
                    Print.log(TAG,"[ SETTINGS ] --- [ OFFLINE MODE ] --- Error setting the offline mode: " + task.getException());
                    mutableLiveData.setValue(task.getException());
                }
            }
        });

        return mutableLiveData;
    }

    /**
     * Emits true if users/<sender>/<blocked>/<receiver> exists and false otherwise. A cancelled
     * read emits nothing.
     */
    public LiveData<Boolean> checkBlockedStatus(String receiver, String sender)
    {
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).child(receiver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Only the existence of the key matters; its value is not read.
                if (snapshot.exists())
                {
                    mutableLiveData.setValue(true);
                }
                else {
                    mutableLiveData.setValue(false);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        return mutableLiveData;
    }

    /**
     * Adds the receiver to the sender's blocked list as {receiver: receiver}. updateChildren keeps
     * the other blocked entries. The write starts inside the read's callback, so a cancelled read
     * skips it and emits null. Emits the receiver on success.
     */
    public LiveData<String> blockUser(String receiver, String sender)
    {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap<String, Object> blockMap = new HashMap<>();

                // Key and value are both the receiver's number, and checkBlockedStatus tests the
                // key.
                blockMap.put(receiver, receiver);

                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                        .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).updateChildren(blockMap)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful())
                                {
                                    mutableLiveData.setValue(receiver);
                                }
                                else {
                                    mutableLiveData.setValue(null);
                                }
                            }
                        });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mutableLiveData.setValue(null);
            }
        });

        return mutableLiveData;
    }

    /**
     * Deletes users/<sender>/<blocked>/<receiver> by setting it to null, and emits the receiver on
     * success or null on failure or a cancelled read.
     */
    public LiveData<String> unblockUser(String receiver, String sender)
    {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


                // setValue(null) deletes just this entry and leaves other blocked users untouched.
                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                        .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).child(receiver).setValue(null)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful())
                                {
                                    mutableLiveData.setValue(receiver);
                                }
                                else {
                                    mutableLiveData.setValue(null);
                                }
                            }
                        });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mutableLiveData.setValue(null);
            }
        });

        return mutableLiveData;
    }

    /**
     * Emits one PreferenceUserItem per key in the sender's blocked list, each tagged with the
     * blocked status constant. The keys are the numbers and the stored values are ignored. An
     * empty list or a cancelled read emits nothing.
     */
    public LiveData<ArrayList<PreferenceUserItem>> getBlockedUsers(String sender)
    {
        MutableLiveData<ArrayList<PreferenceUserItem>> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<PreferenceUserItem> blockedUsersList = new ArrayList<>();
                if (snapshot.hasChildren())
                {
                    for (DataSnapshot blockedUser : snapshot.getChildren())
                    {
                        // Every entry gets the same blocked status, because this list only ever
                        // holds blocked users.
                        blockedUsersList.add(new PreferenceUserItem(blockedUser.getKey(), ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS));
                    }
                    mutableLiveData.setValue(blockedUsersList);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        return mutableLiveData;
    }


    /**
     * Records a report as reports/<receiver>/<sender> = server time. updateChildren keeps other
     * reporters' entries, and a repeat report from the same sender only updates its time. Emits
     * the receiver, or null on failure.
     */
    public LiveData<String> reportUser(String receiver, String sender) {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_REPORTS).child(receiver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap<String, Object> mReportMap = new HashMap<>();
                // Keyed by the reporter, so the number of children is the number of distinct
                // reporters.
                mReportMap.put(sender, ServerValue.TIMESTAMP);

                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_REPORTS).child(receiver)
                        .updateChildren(mReportMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful())
                        {
                            mutableLiveData.setValue(receiver);
                        }
                        else {
                            mutableLiveData.setValue(null);
                        }
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                mutableLiveData.setValue(null);
            }
        });

        return mutableLiveData;
    }


    /**
     * For each phone contact, looks up both the local-format and the international-format number
     * under users. Every number that has a record emits a ContactItem, so one contact can emit
     * twice and results arrive in no fixed order. A LiveData keeps only its latest value, so
     * observers that are not active while several matches arrive see only the last one.
     */
    public LiveData<ContactItem> checkUserOnFirebase(ArrayList<AndroidContactItem> usersList, Context context) {
        MutableLiveData<ContactItem> mutableLiveData = new MutableLiveData<>();

        // Two one-shot reads are started per contact, all in parallel.
        for (int i = 0; i < usersList.size(); i++) {

            // Database keys are stored encoded, so both lookups use encoded numbers.
            final String number = StringUtils.encodeString(usersList.get(i).phone);
            String intnumber = StringUtils.encodeString(usersList.get(i).intPhone);
            // Copy of the loop index for the anonymous listener, used to fetch the contact's name.
            final int index = i;
            mDatabaseReference.child(Constants.ARG_USERS).child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    SharedPrefUtil prefs = new SharedPrefUtil(context);
                    String userNumber = prefs.getString("user_phone_number");
                    if (snapshot.hasChildren()) {
                        // The contact's name is encoded and paired with the number that matched.
                        ContactItem item = new ContactItem(StringUtils.encodeString(usersList.get(index).userName),number);
                        // The encoded contact name is compared with the stored own number, and a
                        // match emits null instead of the item.
                        if (!TextUtils.equals(item.getUsername(), userNumber)) {
                            mutableLiveData.setValue(item);
                        } else {
                            mutableLiveData.setValue(null);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
            // Second copy of the same index for the international-number listener.
            final int secondIndex = i;
            mDatabaseReference.child(Constants.ARG_USERS).child(intnumber).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    SharedPrefUtil prefs = new SharedPrefUtil(context);
                    String userNumber = prefs.getString("user_phone_number");
                    if (snapshot.hasChildren()) {
                        // This item carries the international number instead of the local one.
                        ContactItem item = new ContactItem(StringUtils.encodeString(usersList.get(secondIndex).userName),intnumber);
                        if (!TextUtils.equals(item.getUsername(), userNumber)) {
                            mutableLiveData.setValue(item);
                        } else {
                            mutableLiveData.setValue(null);
                        }
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {
                    // A cancelled international lookup emits null, while a cancelled local lookup
                    // emits nothing.
                    mutableLiveData.setValue(null);
                }
            });
        }

        return mutableLiveData;
    }


    /**
     * Attaches a long-lived listener to profile/<user>. Each change of the stored file name runs
     * UserProfileImageSubscriptionListener, which syncs the local copy and emits the profile item.
     * The field holds only the latest listener, and unsubscribeToUserProfileImage removes that
     * one.
     */
    public LiveData<ProfileInfoItem> subscribeToUserProfileImage(String user, Context context, boolean highResolutionImage) {
        MutableLiveData<ProfileInfoItem> mutableLiveData = new MutableLiveData<>();

        // The flag decides whether the full-size image is downloaded in addition to the small "_"
        // file.
        mUserProfileImageSubscriptionListener = new UserProfileImageSubscriptionListener(mutableLiveData, user, context, highResolutionImage);
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(user)
                .addValueEventListener(mUserProfileImageSubscriptionListener);

        return mutableLiveData;
    }

    /**
     * Same as subscribeToUserProfileImage, but the listener is tracked in its own field, so the
     * profile page subscribes and unsubscribes independently of other screens.
     */
    public LiveData<ProfileInfoItem> subscribeToUserProfileImageForProfilePage(String user, Context context,
                                                                               boolean highResolutionImage) {
        MutableLiveData<ProfileInfoItem> mutableLiveData = new MutableLiveData<>();

        mUserProfileImageForProfileSubscriptionListener = new UserProfileImageSubscriptionListener(mutableLiveData,
                user, context, highResolutionImage);
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(user)
                .addValueEventListener(mUserProfileImageForProfileSubscriptionListener);

        return mutableLiveData;
    }



    /**
     * Removes the stored listener from profile/<user>. Removal matches both path and listener, so
     * the user must be the one passed when subscribing.
     */
    public void unsubscribeToUserProfileImage(String user) {
        if (mUserProfileImageSubscriptionListener != null) {
            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(user)
                    .removeEventListener(mUserProfileImageSubscriptionListener);
        }
    }

    /**
     * Same removal for the profile-page listener.
     */
    public void unsubscribeToUserProfileImageForProfilePage(String user) {
        if (mUserProfileImageForProfileSubscriptionListener != null) {
            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(user)
                    .removeEventListener(mUserProfileImageForProfileSubscriptionListener);
        }
    }

    /**
     * Reads the profile file name once. If a name is set, it downloads the full image and then its
     * "_" companion, decodes each, writes them into the private media folder, and reports the item
     * with changed set to 2. With no stored name it reports an empty name marked CHANGED. Any
     * failure, including a file that already exists locally, reports null through the callback.
     */
    public void downloadUserProfile(String encodedNumber, Context context, DownloadProfileCallback callback) {

        // Starts with an empty file name, which is filled from the database below.
        ProfileInfoItem userProfile = new ProfileInfoItem(
               encodedNumber, "" );

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(encodedNumber).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String response = snapshot.getValue(String.class);
                if (response != null) {
                    // The stored name stays encoded on the item; the storage paths below use the
                    // decoded form.
                    userProfile.setFileName(response);
                    // Downloads the encrypted image first, then its "_" companion file
                    FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com").child(ConfigParams.FirebaseConstants.FB_PROFILE).child(StringUtils.decodeString(response)).getBytes(500 * 1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            // The target path uses the decoded name. mediaFile rejects names that
                            // resolve outside the media folder, such as one containing "../".
                            String filePath = FileUtils.getPrivateFileStoragePath(context) + "/Criptoo/media/" + StringUtils.decodeString(userProfile.getFileName());
                            try {
                                File file = mediaFile(context, filePath);
                                // createNewFile returns false when the file already exists, and
                                // that case is reported as null instead of overwriting it.
                                boolean isCreated = file.createNewFile();
                                if (isCreated) {
                                    FileOutputStream stream = new FileOutputStream(file.getPath());
                                    try {
                                        // Stored bytes are in the app's encoded form and are
                                        // decoded before being written.
                                        stream.write(StringUtils.decodeFile(bytes));
                                    } finally {
                                        // Closing in finally releases the file even when the write
                                        // throws.
                                        stream.close();
                                    }


                                    // The "_" companion is fetched only after the full image has
                                    // been written.
                                    FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com").child(ConfigParams.FirebaseConstants.FB_PROFILE).child(StringUtils.decodeString(response) + "_").getBytes(500 * 1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                                        @Override
                                        public void onSuccess(byte[] bytes) {
                                            // Same folder as the full image, with "_" appended to
                                            // the decoded name.
                                            String filePath = FileUtils.getPrivateFileStoragePath(context) + "/Criptoo/media/" + StringUtils.decodeString(userProfile.getFileName()) + "_";
                                            try {
                                                File file = mediaFile(context, filePath);
                                                boolean isCreated = file.createNewFile();
                                                if (isCreated) {
                                                    FileOutputStream stream = new FileOutputStream(file.getPath());
                                                    try {
                                                        stream.write(StringUtils.decodeFile(bytes));
                                                    } finally {
                                                        stream.close();
                                                    }

                                                    // Set only after both files are written, so a caller
                                                    // seeing 2 can read both files.
                                                    userProfile.setChanged(2);
                                                    callback.onProfileFinished(userProfile);
                                                } else {
                                                    callback.onProfileFinished(null);
                                                }
                                            } catch (IOException e) {
                                                callback.onProfileFinished(null);
                                            }
                                        }
                                    }).addOnFailureListener(e -> callback.onProfileFinished(null));


                                } else {
                                    // An existing full-image file reports null and the companion
                                    // is not fetched.
                                    callback.onProfileFinished(null);
                                }
                            } catch (IOException e) {
                                callback.onProfileFinished(null);
                            }
                        }
                    }).addOnFailureListener(e -> callback.onProfileFinished(null));
                } else {
                    // A missing database value means the user has no profile image; the empty name
                    // with CHANGED tells the caller to drop any cached one.
                    userProfile.setFileName("");
                    userProfile.setChanged(ProfileInfoItem.CHANGED);
                    callback.onProfileFinished(userProfile);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                callback.onProfileFinished(null);
            }
        });

    }

    /**
     * Returns the File only if its canonical path lies inside the media folder; otherwise it
     * throws IOException, which the callers turn into a null result. Canonical paths resolve ".."
     * and symbolic links, so "media/../x" is caught.
     */
    private static File mediaFile(Context context, String filePath) throws IOException {
        // The base is canonicalised too, so both sides of the comparison use the same form.
        String basePath = new File(FileUtils.getPrivateFileStoragePath(context) + "/Criptoo/media/").getCanonicalPath();
        File file = new File(filePath);
        // Appending the separator keeps a sibling such as "media2" from passing the prefix test.
        // The folder itself also fails, because its path lacks the trailing separator.
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("File outside media folder: " + filePath);
        }
        return file;
    }

    /**
     * Callback for the profile download methods. It receives the item, or null on any failure.
     */
    public interface DownloadProfileCallback {
        void onProfileFinished(ProfileInfoItem profileInfoItem);
    }


    /**
     * Vamos a crear el metodo que nos va a permitir descargar el perfil del usuarios
     *
     * @param existingProfileItem
     * @param context
     * @param listener
     */
    public void downloadProfileForUser(ProfileInfoItem existingProfileItem, Context context, DownloadProfileCallback listener) {
        mDatabaseReference
                .child(ConfigParams.FirebaseConstants.FB_PROFILE)
                .child(existingProfileItem.getId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The database holds the encoded file name, and the cached item stores the
                        // same encoded form, so string equality means the image has not changed.
                        String image = dataSnapshot.getValue(String.class);

                        // si fue cargada, como no hay nada que controlar
                        // Si no tienen una imagen de perfil queda la default
                        if (image != null) {

                            // Comprobar que no tenga la imagen cargada
                            if (image.equals(existingProfileItem.getFileName())) {
                                // si la imagen del usuario es igual a la que se encuentra en el storage local es porque no ha cambiado
                                existingProfileItem.setChanged(ProfileInfoItem.NOTCHANGED);
                                // An unchanged name reports at once, without checking that the
                                // local file still exists.
                                listener.onProfileFinished(existingProfileItem);
                            } else {

                                // Si no son iguales debemos descargar la imagen desde el storage y actualizarla en el local

                                String oldFileName = existingProfileItem.getFileName();
                                // The new name is set before the download, so the caller's item
                                // already carries it even if the download then fails.
                                existingProfileItem.setFileName(image);

                                FirebaseStorage.getInstance()
                                        .getReferenceFromUrl("gs://YOUR_FIREBASE_BUCKET.appspot.com") // URL al cubo de Google Storage donde tengo definido mis carpetas
                                        // getting your bucket url from firebase console
                                        .child(ConfigParams.FirebaseConstants.FB_PROFILE)
                                        .child(StringUtils.decodeString(existingProfileItem.getFileName()) + "_")
                                        .getBytes(1024 * 1024 * 500)
                                        .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                                            @Override
                                            public void onSuccess(byte[] bytes) {
                                                // choose a path you want to save your image to
                                                String destinationFile = FileProvider.getProfileStoragePath(context) +
                                                        "/" +
                                                        StringUtils.decodeString(existingProfileItem.getFileName()) +
                                                        "_";
                                                try {
                                                    // Only the "_" file is fetched here, and it goes to
                                                    // the profile folder rather than the media folder
                                                    // that downloadUserProfile uses.
                                                    File localFile = new File(destinationFile);

                                                    // The file is written only when its path stays
                                                    // inside the profile folder and did not exist
                                                    // before; otherwise null is reported.
                                                    if (isInsideProfileFolder(context, localFile) && localFile.createNewFile()) {
                                                        FileOutputStream fos = new FileOutputStream(localFile.getPath());
                                                        try {
                                                            // Stored bytes are decoded before writing, like
                                                            // every other profile download.
                                                            fos.write(StringUtils.decodeFile(bytes));
                                                        } finally {
                                                            fos.close();
                                                        }

                                                        // remove previous profile
                                                        if (oldFileName != null) {
                                                            // The old "_" file is deleted only after the new one
                                                            // has been written, so a failed download keeps the
                                                            // previous image on disk.
                                                            File filePrevious = new File(FileProvider.getProfileStoragePath(context) + "/" + StringUtils.decodeString(oldFileName) + "_");
                                                            // The old name also comes from stored data, so its
                                                            // path is checked before deleting.
                                                            if (isInsideProfileFolder(context, filePrevious)) {
                                                                filePrevious.delete();
                                                            }
                                                        }

                                                        // CHANGED tells the caller to reload the image from
                                                        // the new file.
                                                        existingProfileItem.setChanged(ProfileInfoItem.CHANGED);
                                                        listener.onProfileFinished(existingProfileItem);
                                                    } else {
                                                        listener.onProfileFinished(null);
                                                    }
                                                } catch (IOException e) {
                                                    listener.onProfileFinished(null);
                                                }
                                            }
                                        }).addOnFailureListener(e -> listener.onProfileFinished(null));
                            }
                        } else {
                            // como la imagen es null y ya la tiene cargada debe eliminarla
                            if (!TextUtils.isEmpty(existingProfileItem.getFileName())) {
                                // With no name in the database, the cached "_" file of the
                                // previous image is deleted, if the item had one.
                                File filePrevious = new File(FileProvider.getProfileStoragePath(context) + "/" + StringUtils.decodeString(existingProfileItem.getFileName()) + "_");
                                if (isInsideProfileFolder(context, filePrevious)) {
                                    filePrevious.delete();
                                }
                            }

                            // The item is cleared and marked CHANGED, so the caller falls back to
                            // a default image.
                            existingProfileItem.setFileName("");
                            existingProfileItem.setChanged(ProfileInfoItem.CHANGED);
                            listener.onProfileFinished(existingProfileItem);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read reports null rather than leaving the item unchanged.
                        listener.onProfileFinished(null);
                    }
                });
    }


    /**
     * Canonical prefix check against the profile folder; an IOException while resolving counts as
     * outside.
     */
    private static boolean isInsideProfileFolder(Context context, File file) {
        try {
            String base = new File(String.valueOf(FileProvider.getProfileStoragePath(context))).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator is added only when the base lacks one, so a base ending in a separator
            // still matches its children.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    /**
     * lo creamos para suscribirnos al usuario, es decir la idea es obtener su chat
     *
     * @param userTo
     */
    public LiveData<ChatItem> subscribeToUser(String userTo, Context context) {
        // Creamos un observable de tipo ChatItem
        MutableLiveData<ChatItem> userToSubscribe = new MutableLiveData<>();

        // When attached, a ChildEventListener first receives every existing chat child and then
        // each new one, so all pending messages are delivered through onChildAdded.
        mUserSubscriptionListener = new UserChildSubscriptionListener(userToSubscribe, context, userTo);

        // Accedemos a las estructura de la base de datos
        mDatabaseReference.child(FB_CHILD_USERS)
                .child(userTo)
                .child(FB_CHILD_CHATS)
                .addChildEventListener(mUserSubscriptionListener);

        return userToSubscribe;
    }


    /**
     * lo creamos para obtener el estatus de un mensaje
     *
     * -> Recibir el comprobante de entrada
     * -> Recibir el comprobante de la lectura
     *
     * @param userTo
     */
    public LiveData<ChatStatusItem> subscribeToMessageStatus(String userTo) {
        // Creamos un observable de tipo ChatStatusItem
        MutableLiveData<ChatStatusItem> userToSubscribe = new MutableLiveData<>();

        // The child listener is created now but attached only after the initial read below.
        mUserMessageStatusChildSubscriptionListener = new UserMessageStatusChildSubscriptionListener(userToSubscribe, userTo);

        // Accedemos a las estructura de la base de datos
        mDatabaseReference.child(FB_MESSAGESTATUS)
                .child(userTo)
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                       // The status tree is messagestatus/<user>/<message id>/<recipient>, where
                       // each recipient entry holds chat id, received and read values.
                       if (dataSnapshot != null){
                           for(DataSnapshot data : dataSnapshot.getChildren()) {

                               // Messages with no recipient entries are skipped.
                               if(data.hasChildren()) {
                                   ArrayList<ChatStatusItem.UserStatusItem> userStatusItems = new ArrayList<>();
                                   String chatIdItem = "";
                                   for(DataSnapshot userStatusChild : data.getChildren()) {

                                       String chatId = "";
                                       if (userStatusChild.child(FB_MESSAGE_PARAM_CHATID).exists()) {
                                           // obtenemos el valor del id del mensaje chat
                                           chatId = userStatusChild.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                                           // The message-level chat id is taken from the last
                                           // recipient entry that has one.
                                           chatIdItem = userStatusChild.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                                       }
                                       long received = 0;
                                       if (userStatusChild.child(FB_RECEIVED).exists())
                                           // obtenemos el valor del comprobante de entrada
                                           received = userStatusChild.child(FB_RECEIVED).getValue(Long.class);
                                       long viewed = 0;
                                       if (userStatusChild.child(FB_READ).exists())
                                           // obtenemos el valor del comprobante de lectura
                                           viewed = userStatusChild.child(FB_READ).getValue(Long.class);
                                       // The recipient's key is passed as the item's chat field
                                       // and the message key as userMessage.
                                       String chat = userStatusChild.getKey();
                                       String userMessage = data.getKey();
                                       String userRecipient = userTo;


                                       ChatStatusItem.UserStatusItem tempItemStatus = new ChatStatusItem.UserStatusItem(
                                               chatId,
                                               viewed,
                                               received,
                                               chat,
                                               userRecipient,
                                               userMessage
                                               );

                                       userStatusItems.add(tempItemStatus);
                                   }

                                   ChatStatusItem temp = new ChatStatusItem(
                                           // obtenemos el valor de la clave
                                           data.getKey(),
                                           chatIdItem,
                                           userStatusItems
                                   );

                                   // One value per message, sent through setValue in a loop, so an
                                   // observer that is not active keeps only the last message's
                                   // item.
                                   userToSubscribe.setValue(temp);
                               }
                           }
                       }
                       // Attached inside the read callback, so the one-shot snapshot is emitted
                       // before any change events. A cancelled read leaves the child listener
                       // unattached.
                       mDatabaseReference.child(FB_MESSAGESTATUS)
                                .child(userTo)
                                .addChildEventListener(mUserMessageStatusChildSubscriptionListener);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });

        return userToSubscribe;
    }


    /**
     * Lo creamos para eliminar la subscripcion del estatus del mensaje con el usuario
     *
     * @param userTo
     */
    public void unsubscribeToUserStautsMessage(String userTo) {
        // Removal matches both path and listener, so userTo must match the subscribe call.
        if (mUserMessageStatusChildSubscriptionListener != null) {
            mDatabaseReference.child(FB_MESSAGESTATUS)
                    .child(userTo)
                    .removeEventListener(mUserMessageStatusChildSubscriptionListener);
        }
    }


    /**
     * lo creamos para desuscribirnos del chat del usuario
     *
     * @param userTo
     */
    public void unsubscribeToUser(String userTo) {
        // A null user would make child() throw, so both checks come first.
        if (mUserSubscriptionListener != null && userTo != null) {
            mDatabaseReference.child(FB_CHILD_USERS)
                    .child(userTo)
                    .child(FB_CHILD_CHATS)
                    .removeEventListener(mUserSubscriptionListener);
        }
    }


    /**
     * podemos utilizar este metodo para crear una subscripcion a un escritor, es decir el usuario que esta conversando
     *
     * @param userTo
     */
    public LiveData<String> subscribeToWriting(String userTo, String userFrom) {
        MutableLiveData<String> userToWrite = new MutableLiveData<>();

        // The constructor's order is (observable, conversationId, userName), so userFrom becomes
        // the conversation id and decides whether the listener treats the chat as a group.
        mUserWritingStatusSubscriptionListener = new UserWritingStatusSubscriptionListener(userToWrite, userFrom, userTo);

        // nos vamos a las claves user/writing
        mDatabaseReference.child(FB_CONNECTIONS_WRITING)
                .child(userTo)
                .child(userFrom)
                .addValueEventListener(mUserWritingStatusSubscriptionListener);

        return userToWrite;
    }


    /**
     * lo utilizamos para desuscribirnos del usuario que esta escribiendo
     *
     * @param userTo
     */
    public void unsubscribeToWriting(String userTo, String userFrom) {
        // The same userTo and userFrom pair must be passed as when subscribing.
        if (mUserWritingStatusSubscriptionListener != null) {
            // nos vamos a las claves user/writing
            mDatabaseReference.child(FB_CONNECTIONS_WRITING)
                    .child(userTo)
                    .child(userFrom)
                    .removeEventListener(mUserWritingStatusSubscriptionListener);
        }
    }


    /**
     * lo utilizamos para mantenernos subscrito al estado de la conexion
     *
     * @param userTo
     */
    public LiveData<String> subscribeToConnectionStatus(String userTo, String userFrom) {
        MutableLiveData<String> userToWrite = new MutableLiveData<>();

        // The constructor's order is (observable, conversationId, userName), so userTo is the name
        // the listener looks up in userFrom's individual blocked list.
        mUserConnectionStatusSubscriptionListener = new UserConnectionStatusSubscriptionListener(userToWrite, userFrom, userTo);

        // Solamente nos mantenemos al escuchas de la conexion de la conversacion de interes
        mDatabaseReference.child(FB_CONNECTIONS)
                .child(userFrom)
                .addValueEventListener(mUserConnectionStatusSubscriptionListener);
        // The whole connections/<userFrom> node is watched, so a change to any child, not only
        // last-connected, re-emits.
        return userToWrite;
    }


    /**
     * lo utilizamos para eliminar el estado de la conexion
     *
     * @param userTo
     */
    public void unsubscribeToConnectionStatus(String userTo, String userFrom) {
        // Removes the listener from connections/<userFrom>, the node it was attached to.
        if (mUserConnectionStatusSubscriptionListener != null) {
            mDatabaseReference.child(FB_CONNECTIONS)
                    .child(userFrom)
                    .removeEventListener(mUserConnectionStatusSubscriptionListener);
        }
    }


    /**
     * Lo podemos utilizar para obtener la infomacion del grupo
     *
     * @param groupId
     * @return
     */
    public LiveData<GroupItem> getGroupItemInfo(String groupId) {
        // Emits the group with its members, or null when the record has no users map or does not
        // exist. A cancelled read emits nothing.
        MutableLiveData<GroupItem> groupItem = new MutableLiveData<>();

        mDatabaseReference
                .child(FB_CHILD_GROUPS)
                .child(groupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String groupName = "";
                        if (dataSnapshot.hasChild(FB_GROUP_PARAM_NAME))
                            groupName = dataSnapshot.child(FB_GROUP_PARAM_NAME)
                                    .getValue(String.class);
                        // A present child holding a non-string value still ends up as an empty
                        // name.
                        if (groupName == null) groupName = "";

                        String groupId = "";
                        if (dataSnapshot.hasChild(FB_GROUP_PARAM_ID))
                            groupId = dataSnapshot.child(FB_GROUP_PARAM_ID)
                                    .getValue(String.class);
                        if (groupId == null) groupId = "";

                        // Only the users entry of this cast map is used; name and id come from the
                        // typed reads above.
                        Map<String, Map<String, String>>  rsp = (Map<String, Map<String, String>>) dataSnapshot.getValue();
                        // aca se obtiene el valor de users, vamos a ver si no es nulo
                        Map<String, Map<String, String>> usersMap = rsp != null ? (Map) rsp.get(FB_GROUP_PARAM_USERS) : null;
                        if (usersMap != null) {

                            ArrayList<GroupUserItem> usersGroupItem = new ArrayList<>();
                            // obtenemos la clave de los usuarios
                            ArrayList<String> keysOfUsers = new ArrayList<>(usersMap.keySet());
                            for (int index = 0; index<keysOfUsers.size(); index++) {
                                Map<String, String> userMap = usersMap.get(keysOfUsers.get(index));
                                // Null member entries are skipped instead of added as empty users.
                                if (userMap != null) {
                                    String number = userMap.get(FB_GROUP_PARAM_USERS_NUMBER);
                                    String isAdmin = userMap.get(FB_GROUP_PARAM_USERS_ISADMIN);
                                    usersGroupItem.add(new GroupUserItem(number, isAdmin));
                                }
                            }

                            GroupItem groupItemResult = new GroupItem(groupId, groupName, usersGroupItem);
                            groupItem.setValue(groupItemResult);
                        } else {
                            groupItem.setValue(null);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return groupItem;
    }


    /**
     * podemos utilizar este metodo para crear lo referido al objecto GrupInfoItem
     *
     * @param groupItem
     */
    public LiveData<GroupItem> createGroupItem(GroupItem groupItem) {
        // Overwrites groups/<id> with id, name and a users map keyed by member number. A number
        // listed twice keeps its last entry. Emits the given item on success, or null.
        MutableLiveData<GroupItem> groupItemCreate = new MutableLiveData<>();

        HashMap<String, Object> groupMap = new HashMap<>();
        groupMap.put(FB_GROUP_PARAM_ID, groupItem.getGroupId());
        groupMap.put(FB_GROUP_PARAM_NAME, groupItem.getGroupName());

        HashMap<String, Object> usersMap = new HashMap<>();
        for (int i = 0; i<groupItem.getArrayListOfUsers().size(); i++) {
            HashMap<String, Object> userMap = new HashMap<>();
            userMap.put(FB_GROUP_PARAM_USERS_ISADMIN, groupItem.getArrayListOfUsers().get(i).getIsAdmin());
            userMap.put(FB_GROUP_PARAM_USERS_NUMBER, groupItem.getArrayListOfUsers().get(i).getNumber());
            // Keying by number is what lets other group methods find or replace a member by its
            // number.
            usersMap.put(groupItem.getArrayListOfUsers().get(i).getNumber(), userMap);
        }

        groupMap.put(FB_GROUP_PARAM_USERS, usersMap);

        mDatabaseReference.child(FB_CHILD_GROUPS)
                .child(groupItem.getGroupId())
                .setValue(groupMap) // actualiza con lo nuevo que se esta realizando
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            groupItemCreate.setValue(groupItem);
                        } else {
                            groupItemCreate.setValue(null);
                        }
                    }
                });

        return groupItemCreate;
    }


    /**
     * Attaches a long-lived listener to groups/<id> that emits the rebuilt group on every change.
     * The listener is kept in the static field for unsubscribeGroupInfo.
     */
    public LiveData<GroupItem> subscribeToGroupInfo(String groupId) {
        MutableLiveData<GroupItem> group = new MutableLiveData<>();

        // Overwrites the static field, so only the latest group listener can be removed.
        mGroupInfoListener = new GroupInfoListener(group);

        mDatabaseReference
                .child(FB_CHILD_GROUPS)
                .child(groupId)
                .addValueEventListener(mGroupInfoListener);

        return group;
    }


    /**
     * Removes the static listener from the given group's path; the group must be the one last
     * subscribed.
     */
    public void unsubscribeGroupInfo(String groupId) {
        mDatabaseReference
                .child(FB_CHILD_GROUPS)
                .child(groupId)
                .removeEventListener(mGroupInfoListener);
    }


    /**
     * Rebuilds the group without userId and writes it back with setValue. If no remaining member
     * is admin, the first remaining one becomes admin, whether or not the removed user was an
     * admin. When nobody remains, the group is written with id and name only. Emits the written
     * group, or null.
     */
    public LiveData<GroupItem> deleteUserFromGroup(String groupId, String userId) {
        MutableLiveData<GroupItem> groupItem = new MutableLiveData<>();

        mDatabaseReference
                .child(FB_CHILD_GROUPS)
                .child(groupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        String groupName = "";
                        if (dataSnapshot.hasChild(FB_GROUP_PARAM_NAME))
                            groupName = dataSnapshot.child(FB_GROUP_PARAM_NAME)
                                    .getValue(String.class);
                        if (groupName == null) groupName = "";

                        String groupId = "";
                        if (dataSnapshot.hasChild(FB_GROUP_PARAM_ID))
                            groupId = dataSnapshot.child(FB_GROUP_PARAM_ID)
                                    .getValue(String.class);
                        if (groupId == null) groupId = "";

                        Map<String, Map<String, String>>  rsp = (Map<String, Map<String, String>>) dataSnapshot.getValue();
                        // aca se obtiene el valor de users, vamos a ver si no es nulo
                        Map<String, Map<String, String>> usersMap = rsp != null ? (Map) rsp.get(FB_GROUP_PARAM_USERS) : null;
                        if (usersMap != null) {

                            ArrayList<GroupUserItem> usersGroupItem = new ArrayList<>();
                            // obtenemos la clave de los usuarios
                            ArrayList<String> keysOfUsers = new ArrayList<>(usersMap.keySet());
                            boolean thereIsAmINADMIN = false;
                            for (int index = 0; index<keysOfUsers.size(); index++) {
                                Map<String, String> userMap = usersMap.get(keysOfUsers.get(index));
                                if (userMap != null) {
                                    String number = userMap.get(FB_GROUP_PARAM_USERS_NUMBER);
                                    String isAdmin = userMap.get(FB_GROUP_PARAM_USERS_ISADMIN);
                                    // Members are matched by their number value, not by their key
                                    // in the map.
                                    if (!userId.equals(number)) {
                                        usersGroupItem.add(new GroupUserItem(number, isAdmin));
                                        if (isAdmin.equals(GroupUserItem.IS_ADMIN)) {
                                            thereIsAmINADMIN = true;
                                        }
                                    }
                                }
                            }

                            // The first member means the first in the map's iteration order, which
                            // the database does not fix.
                            if (usersGroupItem.size() > 0) {
                                if (!thereIsAmINADMIN) { // ya no queda admin en el grupo, se la vamos a entregar al primero
                                    // Promotion changes the item in the list, so the rebuilt
                                    // record below carries the new flag.
                                    usersGroupItem.get(0).setIsAdmin(GroupUserItem.IS_ADMIN);
                                }
                                GroupItem groupItemResult = new GroupItem(groupId, groupName, usersGroupItem);
                                HashMap<String, Object> groupMap = new HashMap<>();
                                groupMap.put(FB_GROUP_PARAM_ID, groupItemResult.getGroupId());
                                groupMap.put(FB_GROUP_PARAM_NAME, groupItemResult.getGroupName());

                                HashMap<String, Object> usersToSave = new HashMap<>();
                                for (int i = 0; i<groupItemResult.getArrayListOfUsers().size(); i++) {
                                    HashMap<String, Object> userMap = new HashMap<>();
                                    userMap.put(FB_GROUP_PARAM_USERS_ISADMIN, groupItemResult.getArrayListOfUsers().get(i).getIsAdmin());
                                    userMap.put(FB_GROUP_PARAM_USERS_NUMBER, groupItemResult.getArrayListOfUsers().get(i).getNumber());
                                    usersToSave.put(groupItemResult.getArrayListOfUsers().get(i).getNumber(), userMap);
                                }

                                groupMap.put(FB_GROUP_PARAM_USERS, usersToSave);

                                // The whole group node is replaced, which is how the removed
                                // member disappears.
                                mDatabaseReference.child(FB_CHILD_GROUPS)
                                        .child(groupItemResult.getGroupId())
                                        .setValue(groupMap) // actualiza con lo nuevo que se esta realizando
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    groupItem.setValue(groupItemResult);
                                                } else {
                                                    groupItem.setValue(null);
                                                }
                                            }
                                        });


                            } else { // ya no quedan usuarios en el grupo

                                // The member list is empty here, so the loop adds nothing and the
                                // record keeps only id and name.
                                GroupItem groupItemResult = new GroupItem(groupId, groupName, usersGroupItem);
                                HashMap<String, Object> groupMap = new HashMap<>();
                                groupMap.put(FB_GROUP_PARAM_ID, groupItemResult.getGroupId());
                                groupMap.put(FB_GROUP_PARAM_NAME, groupItemResult.getGroupName());

                                HashMap<String, Object> usersToSave = new HashMap<>();
                                for (int i = 0; i<groupItemResult.getArrayListOfUsers().size(); i++) {
                                    HashMap<String, Object> userMap = new HashMap<>();
                                    userMap.put(Constants.ARG_GROUP_USERS_ISADMIN, groupItemResult.getArrayListOfUsers().get(i).getIsAdmin());
                                    userMap.put(Constants.ARG_GROUP_USERS_NUMBER, groupItemResult.getArrayListOfUsers().get(i).getNumber());
                                    usersToSave.put(groupItemResult.getArrayListOfUsers().get(i).getNumber(), userMap);
                                }

                                groupMap.put(FB_GROUP_PARAM_USERS, usersToSave);

                                mDatabaseReference.child(FB_CHILD_GROUPS)
                                        .child(groupItemResult.getGroupId())
                                        .setValue(groupMap) // actualiza con lo nuevo que se esta realizando
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(Task<Void> task) {
                                                if (task.isSuccessful()) { // ya hemos actualizado el grupo
                                                  groupItem.setValue(groupItemResult);
                                                } else {
                                                    groupItem.setValue(null);
                                                }
                                            }
                                        });
                            }
                        } else {
                            groupItem.setValue(null);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return groupItem;
    }

    /**
     * Unlike deleteUserFromGroup, it promotes the first remaining member only if the removed user
     * was an admin and no admin remains. For example, removing admin A from {A admin, B, C}
     * promotes one of B or C, while removing B keeps the admin flags as they are.
     */
    public LiveData<GroupItem> deleteUserFromGroupFix(final String groupId, final String userToDelete) {

        final MutableLiveData<GroupItem> observable = new MutableLiveData<>();
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS)
                .child(groupId)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String gName = "";
                        String gId = "";


                        // Name and id default to "" when the child is missing or not a string.
                        if (dataSnapshot.hasChild(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME)) {
                            gName = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME)
                                    .getValue(String.class);
                            if (gName == null)
                                gName = "";
                        }

                        if (dataSnapshot.hasChild(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID)) {
                            gId = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID)
                                    .getValue(String.class);
                            if (gId == null)
                                gId = "";
                        }
                        //Getting users
                        Map<String, Object> usersMap = (Map<String, Object>) ((Map<String, Object>) dataSnapshot.getValue())
                                .get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS);

                        if (usersMap != null) {
                            final ArrayList<GroupUserItem> arrayListOfUsers = new ArrayList<>();
                            final ArrayList<String> userKeys = new ArrayList<>(usersMap.keySet());
                            boolean removedAdmin = false;
                            boolean adminRemains = false;
                            String userNumber;
                            String userIsAdmin;
                            for (int i = 0; i < userKeys.size(); i++) {
                                Map<String, Object> user = (Map<String, Object>) usersMap.get(userKeys.get(i));
                                if (user != null) {
                                    userNumber = (String) user.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER);
                                    userIsAdmin = (String) user.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN);

                                    // The member to delete is only inspected for its admin flag
                                    // and is not copied.
                                    if (!userToDelete.equals(userNumber)) {
                                        arrayListOfUsers.add(new GroupUserItem(userNumber, userIsAdmin));
                                        // The |= accumulates across the loop: any remaining admin
                                        // sets adminRemains. TextUtils.equals also accepts a null
                                        // isAdmin.
                                        adminRemains |= TextUtils.equals(userIsAdmin, GroupUserItem.IS_ADMIN);
                                    } else {
                                        removedAdmin |= TextUtils.equals(userIsAdmin, GroupUserItem.IS_ADMIN);
                                    }

                                }
                            }

                            // With members left, the group is rebuilt and written back with its
                            // members.
                            if (arrayListOfUsers.size() > 0) {
                                if (removedAdmin && !adminRemains) {
                                    arrayListOfUsers.get(0).setIsAdmin(GroupUserItem.IS_ADMIN);
                                }

                                final GroupItem groupItemToUpdate = new GroupItem(gId, gName, arrayListOfUsers);

                                Map<String, Object> group = new HashMap<>();
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID, groupItemToUpdate.getGroupId());
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME, groupItemToUpdate.getGroupName());
                                Map<String, Object> usersLoop = new HashMap<>();
                                for (int i = 0; i < groupItemToUpdate.getArrayListOfUsers().size(); i++) {
                                    Map<String, Object> alreadyExistingGroup = new HashMap<>();
                                    alreadyExistingGroup.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN, groupItemToUpdate.getArrayListOfUsers().get(i).getIsAdmin());
                                    alreadyExistingGroup.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER, groupItemToUpdate.getArrayListOfUsers().get(i).getNumber());
                                    usersLoop.put(groupItemToUpdate.getArrayListOfUsers().get(i).getNumber(), alreadyExistingGroup);
                                }
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS, usersLoop);

                                // setValue replaces the node, dropping the removed member's entry.
                                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS)
                                        .child(groupItemToUpdate.getGroupId())
                                        .setValue(group)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    observable.setValue(groupItemToUpdate);
                                                } else {
                                                    observable.setValue(null);
                                                }
                                            }
                                        });


                            } else {
                                //No members left, the group is written without users
                                final GroupItem currentGroupItem = new GroupItem(gId, gName, arrayListOfUsers);

                                // Written with an empty users map, so only id and name remain on
                                // the node.
                                Map<String, Object> group = new HashMap<>();
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID, currentGroupItem.getGroupId());
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME, currentGroupItem.getGroupName());
                                Map<String, Object> usersLoop = new HashMap<>();
                                for (int i = 0; i < currentGroupItem.getArrayListOfUsers().size(); i++) {
                                    Map<String, Object> alreadyExistingGroup = new HashMap<>();
                                    alreadyExistingGroup.put(Constants.ARG_GROUP_USERS_ISADMIN, currentGroupItem.getArrayListOfUsers().get(i).getIsAdmin());
                                    alreadyExistingGroup.put(Constants.ARG_GROUP_USERS_NUMBER, currentGroupItem.getArrayListOfUsers().get(i).getNumber());
                                    usersLoop.put(currentGroupItem.getArrayListOfUsers().get(i).getNumber(), alreadyExistingGroup);
                                }
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS, usersLoop);

                                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS)
                                        .child(currentGroupItem.getGroupId())
                                        .setValue(group)
                                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                                            @Override
                                            public void onComplete(@NonNull Task<Void> task) {
                                                if (task.isSuccessful()) {
                                                    observable.setValue(currentGroupItem);
                                                } else {
                                                    observable.setValue(null);
                                                }
                                            }
                                        });


                            }

                        } else {
                            observable.setValue(null);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
        return observable;
    }

    /**
     * Merges the new name into groups/<id> with updateChildren, leaving id and users untouched. It
     * then reads the group back and emits the stored state, or null on failure.
     */
    public LiveData<GroupItem> changeGroupName(final String groupId, final String newGroupName) {
        final MutableLiveData<GroupItem> observable = new MutableLiveData<>();
        Map<String, Object> taskMap = new HashMap<String, Object>();
        // The map holds only the name key, so updateChildren changes that one field.
        taskMap.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME, newGroupName);

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS)
                .child(groupId)
                .updateChildren(taskMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            //Get the updated data and updated mutable live data
                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS)
                                    .child(groupId)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            String groupName = "";
                                            String gId = "";


                                            if (dataSnapshot.hasChild(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME)) {
                                                groupName = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME)
                                                        .getValue(String.class);
                                                if (groupName == null)
                                                    groupName = "";
                                            }

                                            if (dataSnapshot.hasChild(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID)) {
                                                gId = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID)
                                                        .getValue(String.class);
                                                if (gId == null)
                                                    gId = "";
                                            }
                                            //Getting users
                                            Map<String, Object> usersMap = (Map<String, Object>) ((Map<String, Object>) dataSnapshot.getValue())
                                                    .get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS);

                                            // A group without a users map emits null, even though
                                            // the rename itself succeeded.
                                            if (usersMap != null) {
                                                final ArrayList<GroupUserItem> arrayListOfUsers = new ArrayList<>();
                                                final ArrayList<String> userKeys = new ArrayList<>(usersMap.keySet());
                                                String userNumber;
                                                String userIsAdmin;
                                                for (int i = 0; i < userKeys.size(); i++) {
                                                    Map<String, Object> user = (Map<String, Object>) usersMap.get(userKeys.get(i));
                                                    if (user != null) {
                                                        userNumber = (String) user.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER);
                                                        userIsAdmin = (String) user.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN);


                                                        arrayListOfUsers.add(new GroupUserItem(userNumber, userIsAdmin));

                                                    }
                                                }

                                                GroupItem groupItem = new GroupItem(gId, groupName, arrayListOfUsers);
                                                observable.setValue(groupItem);
                                            } else {
                                                observable.setValue(null);
                                            }
                                        }

                                        @Override
                                        public void onCancelled(@NonNull DatabaseError databaseError) {
                                            observable.setValue(null);
                                        }
                                    });
                        } else {
                            observable.setValue(null);
                        }
                    }
                });

        return observable;
    }

    /**
     * Checks the client's connection flag first; offline or a cancelled check returns the message
     * unsent. When online it reads the receiver's record. A missing record returns the message
     * with sent set to 0. If the sender is in the receiver's blocked list, the message is marked
     * sent but not written. Otherwise it is written to users/<receiver>/<chats>/<messageId>, a
     * status entry may be added, and a push goes out when the receiver's record allows it. Each
     * path decrements the unsent counter once.
     */
    public LiveData<ChatItem> sendMessageToUser(final ChatItem messageToSend, final String currentUser, final Context context) {
        final MutableLiveData<ChatItem> observable = new MutableLiveData<>();

        // .info/connected is the client's own connection flag, known locally, so a single read
        // gives the current state without a server round trip.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Unboxed directly, so the flag value must be present.
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {

                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                            .child(messageToSend.getReceiver())
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // A receiver with no record at all is treated as unreachable.
                                    if (dataSnapshot.hasChildren()) {

                                        // Looks up the sender's number in the receiver's blocked
                                        // list.
                                        boolean isBlocked = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).child(currentUser).exists();
                                        boolean isPlatformSet = false;
                                        boolean isOfflineModeSet = false;
                                        boolean isFirebaseTokenSet = false;
                                        String platform = ConfigParams.FirebaseConstants.FB_PLATFORM_ANDROID;
                                        String firebaseToken = " ";
                                        String offlineMode = ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE;


                                        // Each flag below records whether the receiver's record
                                        // has the field. All three must be set for a push to go
                                        // out.
                                        if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_PLATFORM).exists()) {
                                            isPlatformSet = true;
                                            platform = StringUtils.decodeString(dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_PLATFORM).getValue(String.class));
                                        }

                                        if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE).exists()) {
                                            isOfflineModeSet = true;
                                            // The mode is kept in its stored form and compared
                                            // below against the offline constant.
                                            offlineMode = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE).getValue(String.class);
                                        }

                                        if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN).exists()) {
                                            isFirebaseTokenSet = true;
                                            // The receiver's token is decoded here, so
                                            // sendPushNotification receives it ready to use.
                                            firebaseToken = StringUtils.decodeString(dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN).getValue(String.class));
                                        }

                                        // An offline receiver gets no push, because clearing
                                        // isPlatformSet makes the notification condition false.
                                        if (offlineMode.equals(ConfigParams.FirebaseConstants.FB_OFFLINEMODE_OFFLINE)) {
                                            isPlatformSet = false;
                                        }

                                        // Media type "51" is stored as "5" before the message is
                                        // built.
                                        if (StringUtils.decodeString(messageToSend.getMediaType()).equals("51")) {
                                            messageToSend.setMediaType(StringUtils.encodeString("5"));
                                        }

                                        if (!isBlocked) {

                                            // The message map is what the receiver's chat listener
                                            // parses, so every field that
                                            // processDatasnapshopForChatItem requires must be
                                            // present.
                                            final Map<String, Object> message = new HashMap<>();
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CONTENT, messageToSend.getContent());
                                            // The chat id stored on the receiver's copy is the
                                            // sender's number, so the receiver groups the message
                                            // under the sender's chat.
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CHATID, messageToSend.getSender());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE, messageToSend.getMediaType());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH, messageToSend.getMediaPath());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_MEDIAURL, messageToSend.getMediaURL());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_READ, messageToSend.getRead());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_RECEIVED, messageToSend.getReceived());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER, messageToSend.getReceiver());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_SENDER, messageToSend.getSender());
                                            // The server sets the timestamp, so ordering does not
                                            // depend on the sender's clock.
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_TIMESTAMP, ServerValue.TIMESTAMP);

                                            // Quote fields are added only for quoted messages; the
                                            // reader defaults the missing ones to "" and 0.
                                            if (messageToSend.getIsQuote() == 1L) {
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_ISQUOTE, messageToSend.getIsQuote());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEID, messageToSend.getQuoteID());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEAUTHOR, messageToSend.getQuoteAuthor());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEMESSAGE, messageToSend.getQuoteMessage());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEPATH, messageToSend.getQuotePath());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTETYPE, messageToSend.getQuoteType());
                                            }

                                            SharedPrefUtil prefUtil = new SharedPrefUtil(context);
                                            // The status entry
                                            // messagestatus/<sender>/<messageId>/<receiver> starts
                                            // with read and received at 0, and setMessageStatus
                                            // later fills in server times. It is skipped when the
                                            // sender turned read confirmation off; the default is
                                            // on.
                                            if (prefUtil.getBoolean("read_confirmation", true)) {
                                                Map<String, Object> messageStatus = new HashMap<>();
                                                messageStatus.put(ConfigParams.FirebaseConstants.FB_READ, 0);
                                                messageStatus.put(ConfigParams.FirebaseConstants.FB_RECEIVED, 0);
                                                messageStatus.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CHATID, messageToSend.getReceiver());

                                                // This write is not awaited; the message write below
                                                // runs independently.
                                                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS)
                                                        .child(messageToSend.getSender())
                                                        .child(messageToSend.getMessageId())
                                                        .child(messageToSend.getReceiver())
                                                        .setValue(messageStatus);
                                            }


                                            // A push is only sent when platform, offline mode and token are all set and the receiver is online
                                            final boolean finalSendNotification = isPlatformSet && isOfflineModeSet && isFirebaseTokenSet;
                                            // Copies into final locals for use inside the
                                            // completion listener.
                                            final String finalFirebaseToken = firebaseToken;
                                            final String finalPlatform = platform;
                                            // setValue on the message id replaces any earlier copy
                                            // with the same id.
                                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                                    .child(messageToSend.getReceiver())
                                                    .child(ConfigParams.FirebaseConstants.FB_CHILD_CHATS)
                                                    .child(messageToSend.getMessageId())
                                                    .setValue(message)
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                if (finalSendNotification) {
                                                                    // The sender's own token is read from preferences in
                                                                    // encoded form, and sendPushNotification decodes it.
                                                                    sendPushNotification(messageToSend.getSender(), messageToSend.getContent(), messageToSend.getReceiver(), messageToSend.getSender(), mFirebaseAuth.getCurrentUser().getUid(), new SharedPrefUtil(context).getString(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN), finalFirebaseToken, finalPlatform, messageToSend.getSender(), context, messageToSend.getMediaType());
                                                                }

                                                                // The returned item is marked as belonging to the
                                                                // receiver's chat and as sent.
                                                                messageToSend.setChat(messageToSend.getReceiver());
                                                                messageToSend.setSent(1L);
                                                                // Logged as a direct message; the group send passes
                                                                // true instead.
                                                                FirebaseAnalyticsUtils.logMessageSent(context, StringUtils.decodeString(messageToSend.getMediaType()), false);
                                                                observable.setValue(messageToSend);


                                                            }
                                                            // Runs after the write whatever its outcome, so each
                                                            // send lowers the unsent counter once.
                                                            UserUtils.decreaseUnsentMessages(context);
                                                        }
                                                    });

                                        } else {
                                            // A blocked sender sees the message as sent, although
                                            // nothing is written for the receiver.
                                            UserUtils.decreaseUnsentMessages(context);
                                            messageToSend.setChat(messageToSend.getReceiver());
                                            messageToSend.setSent(1L);
                                            observable.setValue(messageToSend);
                                        }
                                    } else {
                                        messageToSend.setChat(messageToSend.getReceiver());
                                        // Marked unsent, because the receiver has no record.
                                        messageToSend.setSent(0L);
                                        UserUtils.decreaseUnsentMessages(context);
                                        observable.setValue(messageToSend);
                                    }


                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    {
                                        // On a cancelled receiver read the sent flag is left as
                                        // the caller set it.
                                        messageToSend.setChat(messageToSend.getReceiver());
                                        UserUtils.decreaseUnsentMessages(context);
                                        observable.setValue(messageToSend);

                                    }
                                }
                            });

                } else {

                    // Offline: returned to the caller with its chat set, but not written.
                    messageToSend.setChat(messageToSend.getReceiver());
                    UserUtils.decreaseUnsentMessages(context);
                    observable.setValue(messageToSend);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A cancelled connection check is handled like being offline.
                messageToSend.setChat(messageToSend.getReceiver());
                UserUtils.decreaseUnsentMessages(context);
                observable.setValue(messageToSend);
            }
        });


        return observable;
    }

    /**
     * After the connection check, writes a status entry listing every member except the sender,
     * then one copy of the message per recipient in a single multi-path update under users. On
     * success it reads each recipient's record and pushes to those with platform, offline mode and
     * token set and not offline. The message is emitted in every outcome, with sent set to 1 only
     * on success, and the unsent counter drops once.
     */
    public LiveData<ChatItem> sendMessageToGroup(final ChatItem messageToSend, final ArrayList<GroupUserItem> users, final Context context) {

        final MutableLiveData<ChatItem> observable = new MutableLiveData<>();

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        final DatabaseReference connectef = database.getReference(".info/connected");

        connectef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Unboxed directly, so the flag must be present.
                boolean connected = dataSnapshot.getValue(Boolean.class);

                if(connected) {
                    Map<String, Object> childUpdates = new HashMap<>();

                    Map<String, Object> messageValuesForGroup = new HashMap<>();

                    // messageValues is not filled; all fields go into messageValuesForGroup.
                    Map<String, Object> messageValues = new HashMap<>();
                    messageValuesForGroup.put(Constants.ARG_CONTENT, messageToSend.getContent());
                    // For groups the chat field carries the group's chat id, so every recipient
                    // files the message under the group.
                    messageValuesForGroup.put(Constants.ARG_CHAT, messageToSend.getChat());
                    messageValuesForGroup.put(Constants.ARG_MEDIATYPE, messageToSend.getMediaType());
                    messageValuesForGroup.put(Constants.ARG_MEDIACONTENT, messageToSend.getMediaPath());
                    messageValuesForGroup.put(Constants.ARG_MEDIAURL, messageToSend.getMediaURL());
                    messageValuesForGroup.put(Constants.ARG_READ, messageToSend.getRead());
                    messageValuesForGroup.put(Constants.ARG_RECEIVED, messageToSend.getReceived());
                    messageValuesForGroup.put(Constants.ARG_RECEIVER, messageToSend.getReceiver());
                    messageValuesForGroup.put(Constants.ARG_SENDER, messageToSend.getSender());
                    messageValuesForGroup.put(Constants.ARG_TIMESTAMP, ServerValue.TIMESTAMP);

                    // Quote fields are added only for quoted messages, as in the direct send.
                    if(messageToSend.getIsQuote() == 1) {
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_ISQUOTE, messageToSend.getIsQuote());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEID, messageToSend.getQuoteID());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEAUTHOR, messageToSend.getQuoteAuthor());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEMESSAGE, messageToSend.getQuoteMessage());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEPATH, messageToSend.getQuotePath());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTETYPE, messageToSend.getQuoteType());
                    }


                    // Every recipient shares the same status values map; the write serialises it
                    // when it is issued.
                    Map<String, Object> statusForUser = new HashMap<>();
                    Map<String, Object> statusForUserValues = new HashMap<>();
                    statusForUserValues.put(ConfigParams.FirebaseConstants.FB_READ, 0);
                    statusForUserValues.put(ConfigParams.FirebaseConstants.FB_RECEIVED, 0);
                    statusForUserValues.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CHATID, messageToSend.getChat());

                    // The sender is left out of the status list, so getMessageInfo lists only
                    // recipients.
                    for(int i = 0; i < users.size(); i++) {
                        if(!users.get(i).getNumber().equals(messageToSend.getSender())){
                            statusForUser.put(users.get(i).getNumber(), statusForUserValues);
                        }
                    }

                    // Not awaited; it runs independently of the message write.
                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).child(messageToSend.getSender()).child(messageToSend.getMessageId()).setValue(statusForUser);

                    // Builds one map per recipient, each with that recipient as receiver, for the
                    // single update below.
                    for (int i = 0; i < users.size(); i++){
                        if(!users.get(i).getNumber().equals(messageToSend.getSender())) {
                            messageValuesForGroup.put(Constants.ARG_RECEIVER, users.get(i).getNumber());

                            // The keys are relative to the users node ("<number>/<chats
                            // child>/<messageId>"), so one updateChildren call writes every
                            // recipient's copy as a single multi-path update. Each copy is its
                            // own map, so each keeps its own receiver.
                            childUpdates.put(users.get(i).getNumber() + "/" + ConfigParams.FirebaseConstants.FB_CHILD_CHATS + "/" + messageToSend.getMessageId(), new HashMap<>(messageValuesForGroup));
                        }
                    }

                    // One multi-path updateChildren at the users root delivers every recipient's
                    // copy.
                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).updateChildren(childUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                FirebaseAnalyticsUtils.logMessageSent(context, StringUtils.decodeString(messageToSend.getMediaType()), true);
                                for (int i = 0; i < users.size(); i++) {
                                    // The sender gets neither a copy nor a push.
                                    if (users.get(i).getNumber().equals(messageToSend.getSender())) continue;
                                    // Each recipient's record is read separately to decide about
                                    // the push.
                                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(users.get(i).getNumber()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapShot) {
                                            if(dataSnapShot.hasChildren()){
                                                String platform =  ConfigParams.FirebaseConstants.FB_PLATFORM_ANDROID;
                                                String receiverFirebaseToken = " ";
                                                String offlineMode = ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE;

                                                // The flag ends true only when platform, offline
                                                // mode and token all exist and the mode is not
                                                // offline; any later missing field clears an earlier
                                                // true.
                                                boolean toBeNotified = false;
                                                boolean existsPlatform = dataSnapShot.child(ConfigParams.FirebaseConstants.FB_USER_PLATFORM).exists();
                                                if(existsPlatform){
                                                    platform = StringUtils.decodeString(dataSnapShot.child(ConfigParams.FirebaseConstants.FB_USER_PLATFORM).getValue(String.class));
                                                    toBeNotified = true;
                                                }

                                                boolean existsOfflineMode = dataSnapShot.child(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE).exists();
                                                if(existsOfflineMode) {
                                                    offlineMode = dataSnapShot.child(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE).getValue(String.class);
                                                }
                                                else{
                                                    toBeNotified = false;
                                                }

                                                boolean existsFBToken = dataSnapShot.child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN).exists();
                                                if(existsFBToken){
                                                    receiverFirebaseToken = StringUtils.decodeString(dataSnapShot.child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN).getValue(String.class));
                                                }
                                                else{
                                                    toBeNotified = false;
                                                }

                                                if(offlineMode.equals(ConfigParams.FirebaseConstants.FB_OFFLINEMODE_OFFLINE)){
                                                    toBeNotified = false;
                                                }

                                                if(toBeNotified){
                                                    // The push receives the group's chat id, so a tap
                                                    // can open the group chat.
                                                    sendPushNotification(messageToSend.getSender(), messageToSend.getContent(),
                                                            messageToSend.getReceiver(), messageToSend.getSender(), mFirebaseAuth.getCurrentUser().getUid(),
                                                            new SharedPrefUtil(context).getString(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN),
                                                            receiverFirebaseToken, platform, messageToSend.getChat(), context, messageToSend.getMediaType());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {

                                        }
                                    });
                                }

                                // Set only on a successful write; failed writes emit the message
                                // with its previous sent value.
                                messageToSend.setSent(1L);

                            }

                            // Emitted right after the write, without waiting for the pushes.
                            observable.setValue(messageToSend);
                            UserUtils.decreaseUnsentMessages(context);
                        }
                    });
                }
                else {
                    UserUtils.decreaseUnsentMessages(context);
                    observable.setValue(messageToSend);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                UserUtils.decreaseUnsentMessages(context);
                observable.setValue(messageToSend);
            }
        });

        return observable;
    }

    /**
     * Reads the group, sets isAdmin to the admin constant for the matching number, and writes the
     * whole record back. Other members keep their flags, and an unknown number still rewrites the
     * record unchanged. Emits the written group or null; a cancelled read emits nothing.
     */
    public LiveData<GroupItem> setUserAsAdmin(String groupId, String numberToSetAdmin) {
        final MutableLiveData<GroupItem> observable = new MutableLiveData<>();

         mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS).child(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
             @Override
             public void onDataChange(DataSnapshot dataSnapshot) {
                 String groupName;
                 String groupId;
                 String groupUserNumber;
                 String groupUserIsAdmin;

                 Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();

                 // Name, id and users must all be present; toString is called on each.
                 groupName = map.get(Constants.ARG_GROUP_NAME).toString();
                 groupId = map.get(Constants.ARG_GROUP_ID).toString();

                 Map<String, Object> users = (Map<String, Object>) map.get(Constants.ARG_GROUP_USERS);
                 ArrayList<GroupUserItem> groupUserItems = new ArrayList<>();
                 ArrayList<String> userNumbers = new ArrayList<>(users.keySet());

                 for (int i = 0; i < userNumbers.size(); i++) {
                     Map<String, Object> user = (Map<String, Object>) users.get(userNumbers.get(i));

                     groupUserNumber = user.get(Constants.ARG_GROUP_USERS_NUMBER).toString();
                     groupUserIsAdmin = user.get(Constants.ARG_GROUP_USERS_ISADMIN).toString();

                     // Only a member who is not already admin is changed.
                     if(groupUserNumber.equals(numberToSetAdmin) && !groupUserIsAdmin.equals(GroupUserItem.IS_ADMIN)){
                         groupUserIsAdmin = GroupUserItem.IS_ADMIN;
                     }

                     GroupUserItem groupUserItem = new GroupUserItem(groupUserNumber, groupUserIsAdmin);
                     groupUserItems.add(groupUserItem);
                 }

                 final GroupItem groupItem = new GroupItem(groupId, groupName, groupUserItems);

                 Map<String, Object> values = new HashMap<>();

                 // The record is rebuilt with the Constants keys and written with setValue,
                 // replacing the stored node.
                 values.put(Constants.ARG_GROUP_ID, groupItem.getGroupId());
                 values.put(Constants.ARG_GROUP_NAME, groupItem.getGroupName());

                 Map<String, Object> usersMap = new HashMap<>();

                 for (int j=0; j<groupItem.getArrayListOfUsers().size(); j++) {

                     Map<String, Object> userMap = new HashMap<>();

                     userMap.put(Constants.ARG_GROUP_USERS_ISADMIN, groupItem.getArrayListOfUsers().get(j).getIsAdmin());
                     userMap.put(Constants.ARG_GROUP_USERS_NUMBER, groupItem.getArrayListOfUsers().get(j).getNumber());

                     usersMap.put(groupItem.getArrayListOfUsers().get(j).getNumber(), userMap);
                 }

                 values.put(Constants.ARG_GROUP_USERS, usersMap);

                 // Written under Constants.ARG_GROUP, keyed by the group id read from the record.
                 mDatabaseReference.child(Constants.ARG_GROUP).child(groupItem.getGroupId()).setValue(values).addOnCompleteListener(new OnCompleteListener<Void>() {
                     @Override
                     public void onComplete(@NonNull Task<Void> task) {
                         if (task.isSuccessful()) {

                             observable.setValue(groupItem);
                         } else {
                             observable.setValue(null);
                         }
                     }
                 });

             }

             @Override
             public void onCancelled(DatabaseError databaseError) {

             }
         });
        return observable;
    }

    /**
     * Appends the given members to the current ones and rewrites the record. Users are keyed by
     * number, so a given participant who is already in the group replaces the stored entry and
     * takes the new isAdmin value. Emits the written group or null.
     */
    public LiveData<GroupItem> addParticipantsToGroup(String groupId, ArrayList<GroupUserItem> groupUserItems) {
        final MutableLiveData<GroupItem> observable = new MutableLiveData<>();
        // Alias for the parameter, needed because the callback declares a local list with the same
        // name, which hides it.
        final ArrayList<GroupUserItem> updatedParticipantsList = groupUserItems;

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS).child(groupId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String groupName;
                String groupId;
                String groupUserNumber;
                String groupUserIsAdmin;

                Map<String, Object> map = (Map<String, Object>) dataSnapshot.getValue();

                groupName = map.get(Constants.ARG_GROUP_NAME).toString();
                groupId = map.get(Constants.ARG_GROUP_ID).toString();

                Map<String, Object> users = (Map<String, Object>) map.get(Constants.ARG_GROUP_USERS);
                ArrayList<GroupUserItem> groupUserItems = new ArrayList<>();
                ArrayList<String> userNumbers = new ArrayList<>(users.keySet());

                for (int i = 0; i < userNumbers.size(); i++) {
                    Map<String, Object> user = (Map<String, Object>) users.get(userNumbers.get(i));

                    groupUserNumber = user.get(Constants.ARG_GROUP_USERS_NUMBER).toString();
                    groupUserIsAdmin = user.get(Constants.ARG_GROUP_USERS_ISADMIN).toString();

                    GroupUserItem groupUserItem = new GroupUserItem(groupUserNumber, groupUserIsAdmin);
                    groupUserItems.add(groupUserItem);
                }

                // The new members go after the existing ones, so they win when the map below is
                // keyed by number.
                groupUserItems.addAll(updatedParticipantsList);

                final GroupItem groupItem = new GroupItem(groupId, groupName, groupUserItems);

                Map<String, Object> values = new HashMap<>();

                values.put(Constants.ARG_GROUP_ID, groupItem.getGroupId());
                values.put(Constants.ARG_GROUP_NAME, groupItem.getGroupName());

                Map<String, Object> usersMap = new HashMap<>();

                for (int j=0; j<groupItem.getArrayListOfUsers().size(); j++) {

                    Map<String, Object> userMap = new HashMap<>();

                    userMap.put(Constants.ARG_GROUP_USERS_ISADMIN, groupItem.getArrayListOfUsers().get(j).getIsAdmin());
                    userMap.put(Constants.ARG_GROUP_USERS_NUMBER, groupItem.getArrayListOfUsers().get(j).getNumber());

                    usersMap.put(groupItem.getArrayListOfUsers().get(j).getNumber(), userMap);
                }

                values.put(Constants.ARG_GROUP_USERS, usersMap);

                // setValue replaces the group node with the merged member map.
                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_GROUPS).child(groupItem.getGroupId()).setValue(values).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            observable.setValue(groupItem);

                        } else {
                            observable.setValue(null);
                        }
                    }
                });
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return observable;
    }

    public LiveData<ChatItem> sendMediaToUser(final ChatItem chatItemToSend, final String path, final ArrayList<GroupUserItem> groupUserItems, final Context context) {
        final MediatorLiveData<ChatItem> observable = new MediatorLiveData<>();

        // The decoded media path gives the bare file name, which becomes the storage key.
        final String fileName = FileUtils.getFileName(StringUtils.decodeString(chatItemToSend.getMediaPath()));
        // The receiver field names the top storage folder; downloadMediaFromUser reads non-group
        // media from the same place.
        StorageReference storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(chatItemToSend.getReceiver()).child(fileName);

        final Uri pathUri = Uri.parse(StringUtils.decodeString(chatItemToSend.getMediaPath()));
        // The decoded path is parsed as a URI, and its path part is the local file to upload.
        final File pathFile = new File(pathUri.getPath());

        String privateMediaStoragePath = FileUtils.getPrivateMediaStoragePath(context);
        String mediaType = StringUtils.decodeString(chatItemToSend.getMediaType());

        if(mediaType.equals("1") || mediaType.equals("6")) {
            // The resize task starts the upload itself when it finishes.
            new TaskRunner().executeAsync(new ResizeImageTaskLoader(storageRef, chatItemToSend, fileName, context, groupUserItems, path, observable, pathFile));
        }
        else if(mediaType.equals("2") || mediaType.equals("7")) {
            try {

                // Timestamped temporary output in the private media folder. The exists branch
                // removes a leftover file with the same name first.
                final File pathFilemp4 = new File(privateMediaStoragePath + "tempCopyFile" + System.currentTimeMillis() + ".mp4");
                if(pathFilemp4.exists()){
                    pathFilemp4.delete();
                    pathFilemp4.createNewFile();
                }
                else {
                    pathFilemp4.createNewFile();
                }


                String dst = pathFilemp4.getAbsolutePath();

                // Compression runs asynchronously. On success it swaps the compressed copy into
                // the original path and uploads it; on failure it only lowers the unsent counter,
                // so the LiveData emits nothing.
                VideoCompressor.start(pathFile.getAbsolutePath() , dst, new CompressionListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {

                        try {

                            // The original is deleted and the compressed copy put in its place, so
                            // the upload reads the compressed bytes from the original path.
                            pathFile.delete();
                            FileUtils.copy(pathFilemp4, pathFile);
                            pathFilemp4.delete();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                            // The upload starts even if the copy threw, reading whatever exists at
                            // the original path.
                            new TaskRunner().executeAsync(new UploadFileTaskLoader(storageRef, chatItemToSend, fileName, context, groupUserItems, path, observable, pathFile));
                    }

                    @Override
                    public void onFailure(String failureMessage) {
                        // A failed compression ends the send without emitting a message.
                        UserUtils.decreaseUnsentMessages(context);
                    }

                    @Override
                    public void onProgress(float v) {
                        Print.log(TAG, "--- Progress: " + v);
                    }

                    @Override
                    public void onCancelled() {
                    }
                }, VideoQuality.VERY_HIGH , false, true);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        else{

            // Other media types skip processing and upload the file as it is.
            new TaskRunner().executeAsync(new UploadFileTaskLoader(storageRef, chatItemToSend, fileName, context, groupUserItems, path, observable, pathFile));

        }

        return observable;
    }


    /**
     * Starts a background task that resizes both local images, uploads them as profile/<name> and
     * profile/<name>_, records the new name in the database, and deletes the previous pair. "END"
     * is emitted when the chain stops, whether it succeeded or not, and a null argument emits null
     * at once.
     */
    public LiveData<String> uploadProfileImages(String imagePath, String smallImagePath, String userNumber, Context context, String imageURL){

        final MutableLiveData<String> observableUrl = new MutableLiveData<>();

        if(imagePath != null && smallImagePath != null && userNumber != null) {

            // The storage names are the bare local file names; the "_" suffix marks the small
            // file.
            final String fileName = FileUtils.getFileName(imagePath);
            final String fileNamesmall = FileUtils.getFileName(smallImagePath);

            // A missing, empty or directory-valued current URL becomes the "-----" marker, which
            // tells the task there is no previous image to delete.
            if(imageURL == null || new File(imageURL).isDirectory() || imageURL.equals("")){
                imageURL = "-----";
            }


            StorageReference fullImageStorageRefCurrentImage = null;
            StorageReference thumbnailImageStorageRefCurrentImage = null;

            // References to the previous pair are built only when there is one; otherwise they
            // stay null and the task never reads them.
            if(!imageURL.equals("-----")){
                String originalFileNameCurrentImage = FileUtils.getFileName(imageURL);

                fullImageStorageRefCurrentImage = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                        ConfigParams.FirebaseConstants.FB_PROFILE).child(originalFileNameCurrentImage);

                thumbnailImageStorageRefCurrentImage = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                        ConfigParams.FirebaseConstants.FB_PROFILE).child(originalFileNameCurrentImage + "_");
            }

            StorageReference fullImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName);

            // The "_" suffix names the small companion file, the same name the download paths
            // request.
            StorageReference thumnailImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName + "_");

            // The task receives the root database reference so it can write profile/<user> after
            // uploading.
            new TaskRunner().executeAsync(new ResizeImageProfileTaskLoader(fullImageStorageRef, thumnailImageStorageRef, new File(imagePath), new File(smallImagePath), observableUrl, context,
                    userNumber, fullImageStorageRefCurrentImage, thumbnailImageStorageRefCurrentImage,
                    imageURL, mDatabaseReference));

        }
        else {
            // setValue runs synchronously here, before the caller can observe.
            observableUrl.setValue(null);
        }

        return observableUrl;
    }

    /**
     * Deletes the big and small storage files and then the database entry, emitting "END". A null
     * URL starts nothing and the LiveData never emits.
     */
    public LiveData<String> removeProfileImage(String userImageURL, String userNumber){

        final MutableLiveData<String> observableUrl = new MutableLiveData<>();

        if(userImageURL != null) {

            // Only the file name part of the URL selects the storage objects.
            final String fileName = FileUtils.getFileName(userImageURL);

            StorageReference fullImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName);

            StorageReference thumnailImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName + "_");

            // The deletion chain runs in a background task and posts its result.
            new TaskRunner().executeAsync(new DeleteImageProfileTaskLoader(fullImageStorageRef, thumnailImageStorageRef, mDatabaseReference, userNumber, observableUrl));

        }

        return observableUrl;
    }

    /**
     * Downloads a chat attachment of at most 500 MB from <chat>/<path> for group items or
     * <receiver>/<path> otherwise. It picks a local folder by media type and hands the bytes to
     * SaveThumbnailTask, which writes them and emits the item or null.
     */
    public LiveData<ChatItem> downloadMediaFromUser(final ChatItem messageToDownload, final String path,  final Context context) {
        final MutableLiveData<ChatItem> observable = new MutableLiveData<>();

        StorageReference storageRef;

        // Group media are stored under the chat id, and direct media under the receiver, matching
        // the upload's folder.
        if(messageToDownload.isGroupChatItem()) {
            storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(messageToDownload.getChat()).child(StringUtils.decodeString(messageToDownload.getMediaPath()));
        }
        else {
            storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(messageToDownload.getReceiver()).child(StringUtils.decodeString(messageToDownload.getMediaPath()));
        }

        // 500 * 1024 * 1024 = 524,288,000 bytes. This fits in an int, so the multiplication does
        // not overflow before widening to long.
        final long FIVE_HUNDRED_MEGABYTES = 500 * 1024 * 1024;

        // getBytes fails instead of downloading when the object is larger than the limit.
        Task<byte[]> task = storageRef.getBytes(FIVE_HUNDRED_MEGABYTES).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String fileName = FileUtils.getFileName(StringUtils.decodeString(messageToDownload.getMediaPath()));
                String pathDevice = "";
                String mediaType = StringUtils.decodeString(messageToDownload.getMediaType());
                // Type "1" goes to pictures, "2" to movies, "3" to audios, and "4" and every other
                // type to documents.
                if(mediaType.equals("1")){
                    pathDevice = FileUtils.getPrivatePicturesStoragePath(context);
                }
                else if(mediaType.equals("2")) {
                    pathDevice = FileUtils.getPrivateMoviesStoragePath(context);
                }
                else if(mediaType.equals("3")) {
                    pathDevice = FileUtils.getPrivateAudiosStoragePath(context);
                }
                else if(mediaType.equals("4")) {
                    pathDevice = FileUtils.getPrivateDocumentsStoragePath(context);
                }
                else {
                    pathDevice = FileUtils.getPrivateDocumentsStoragePath(context);
                }



                // The file name comes from the message data, so the check below rejects names that
                // would leave the folder.
                String thumbnailPathAndFile = pathDevice + ConfigParams.FlooChatConstants.THUMBNAIL + fileName;

                if (!isInsideFolder(pathDevice, new File(thumbnailPathAndFile))) {
                    observable.setValue(null);
                    return;
                }

                // The bytes travel to the AsyncTask as a Base64 string, because its parameter type
                // is String; the task decodes them again.
                String outstr =  Base64.encodeToString(bytes, Base64.DEFAULT);

                refreshGalleryInFile(new File(thumbnailPathAndFile), context);

                // AsyncTask.execute runs on the shared serial executor, so downloads are saved one
                // after another.
                new SaveThumbnailTask(observable, messageToDownload, context, thumbnailPathAndFile, path).execute(outstr);

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception exception) {
                // Uh-oh, an error occurred!
                observable.setValue(null);
            }
        });

        return observable;
    }

    /**
     * Returns whether the file's canonical path lies strictly inside the folder; an IOException
     * while resolving counts as outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The separator keeps a sibling such as "Pictures2" from matching "Pictures".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Asks the media scanner to index the file, so that gallery apps can list it.
     */
    private static void refreshGalleryInFile(File file, Context context) {
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /**
     * Turns the Base64 payload back into the downloaded bytes, decodes them like every other
     * downloaded file and writes them to the thumbnail file and to the media folder, where the
     * chat, the media viewer and the gallery read it, off the main thread. The message is emitted
     * when the files are written, and null when a write fails. The user name is taken as the
     * caller passes it; the write does not need it.
     */
    private static class SaveThumbnailTask extends AsyncTask<String, Void, Boolean> {
        private MutableLiveData<ChatItem> observable;
        private ChatItem chatItem;
        private String filePath;
        /**
         * Second destination: the private media folder plus the message's bare file name.
         */
        private String mediaFilePath;

        SaveThumbnailTask(MutableLiveData<ChatItem> observable, ChatItem chatItem, Context context,
                          String filePath, String userName) {
            this.observable = observable;
            this.chatItem = chatItem;
            this.filePath = filePath;
            // The media file path is computed in the constructor, on the caller's thread.
            this.mediaFilePath = FileUtils.getPrivateMediaStoragePath(context)
                    + FileUtils.getFileName(StringUtils.decodeString(chatItem.getMediaPath()));
        }

        @Override
        protected Boolean doInBackground(String... base64Strings) {
            try {
                // Undoes the Base64 step and then applies the same file decoding as the other
                // downloads.
                byte[] media = StringUtils.decodeFile(Base64.decode(base64Strings[0], Base64.DEFAULT));
                // The thumbnail path is written first and then the media copy; an IOException on
                // either write returns false.
                FileOutputStream fos = new FileOutputStream(filePath);
                fos.write(media);
                fos.close();
                fos = new FileOutputStream(mediaFilePath);
                fos.write(media);
                fos.close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // Runs on the main thread after doInBackground, so setValue is allowed here.
            observable.setValue(saved ? chatItem : null);
        }
    }

    /**
     * Deletes a single <i>own</i> message from a conversation.
     *
     * @param userId          the user identifier.
     * @param mChatMessageDel the chat message to delete.
     * @return an observable with any error that might have been triggered.
     */
    public LiveData<Exception> deleteMessage(final String userId, ChatItem mChatMessageDel) {
        // Removes users/<userId>/<chats>/<messageId>. Only the copy under the given user is
        // touched. Emits null on success or the exception.
        final MutableLiveData<Exception> observable = new MutableLiveData<>();
        mDatabaseReference
                .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .child(userId).child(ConfigParams.FirebaseConstants.FB_CHILD_CHATS)
                .child(mChatMessageDel.getMessageId()).removeValue()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            observable.setValue(null);
                        } else {
                            observable.setValue(task.getException());
                        }
                    }
                });

        return observable;
    }

    /**
     * This method deletes a media file associated to one user.
     *
     * @param messageDelete message that contains the associate media file.
     * @param observable    the observable to propagate.
     */
    final void deleteMediaFromUser(final ChatItem messageDelete,
                                   final MutableLiveData<ChatItem> observable) {
        // The storage path is built the same way as in downloadMediaFromUser: group items under
        // the chat, others under the receiver.
        StorageReference mStorageRef = messageDelete.isGroupChatItem()
                ? FirebaseStorage.getInstance().
                getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                .child(messageDelete.getChat())
                .child(StringUtils.decodeString(messageDelete.getMediaPath()))
                : FirebaseStorage.getInstance().
                getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                .child(messageDelete.getReceiver())
                .child(StringUtils.decodeString(messageDelete.getMediaPath()));

        // Emits the message on success and null on failure, using the caller's observable.
        mStorageRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                observable.setValue(messageDelete);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                observable.setValue(null);
            }
        });
    }

    /**
     * Updates the message status of a message chat.
     *
     * @param sender     the sender user.
     * @param messageId  the message identifier.
     * @param receiver   the receiver user.
     * @param statusType the message status ('read',
     *                   'received' or null to remove the
     *                   status entry of the receiver).
     */
    public void setMessageStatus(final String sender, final String messageId,
                                 final String receiver, final String statusType) {
        // Writes the server time into the received or read field only when that field exists and
        // is still 0, so the first time recorded wins and repeat calls change nothing. A null
        // status deletes the receiver's entry. Any other status string, a missing entry or a
        // cancelled read changes nothing.
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                child(sender).child(messageId).child(receiver)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.getValue() != null) {
                            if (statusType != null) {
                                if (statusType.equals(ConfigParams.FirebaseConstants.FB_RECEIVED)) {
                                    // The zero check makes the update happen once; a later call
                                    // sees a non-zero time and skips.
                                    if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_RECEIVED)
                                            .exists() &&
                                            dataSnapshot.child(ConfigParams.FirebaseConstants.FB_RECEIVED)
                                                    .getValue(Long.class) == 0) {
                                        // Only the single field named by statusType is written,
                                        // not the whole entry.
                                        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                                                child(sender).child(messageId).child(receiver)
                                                .child(statusType).setValue(ServerValue.TIMESTAMP);
                                    }
                                } else if (statusType.equals(ConfigParams.FirebaseConstants.FB_READ)) {
                                    if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_READ).exists() &&
                                            dataSnapshot.child(ConfigParams.FirebaseConstants.FB_READ)
                                                    .getValue(Long.class) == 0) {
                                        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                                                child(sender).child(messageId).child(receiver)
                                                .child(statusType).setValue(ServerValue.TIMESTAMP);
                                    }
                                }
                            } else {
                                // A null status removes the whole recipient entry under the
                                // message.
                                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                                        child(sender).child(messageId).child(receiver)
                                        .removeValue();
                            }

                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {

                    }
                });
    }

    /**
     * This method returns a list of users and the last sent message status, for those messages
     * that are sent to several users, such as in a group chat.
     *
     * @param sender    the sender user.
     * @param messageId the message identifier.
     * @return an observable of type LinkedHashMap<String,ChatStatusContactItem>
     */
    public LiveData<LinkedHashMap<String, ChatStatusContactItem>> getMessageInfo(final String sender,
                                                                                 final String messageId) {
        // Emits a map keyed by recipient with their read and received values. The snapshot lists
        // children in key order, and LinkedHashMap keeps that order. A missing node emits null; a
        // cancelled read emits nothing.
        final MutableLiveData<LinkedHashMap<String, ChatStatusContactItem>> observable
                = new MutableLiveData<>();

        mDatabaseReference
                .child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).child(sender)
                .child(messageId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() == null) {
                    observable.setValue(null);
                } else {
                    if (dataSnapshot.hasChildren()) {
                        LinkedHashMap<String, ChatStatusContactItem> infoMessage = new LinkedHashMap<>();
                        for (DataSnapshot userNodeSnapshot : dataSnapshot.getChildren()) {
                            String userId = userNodeSnapshot.getKey();
                            // Each recipient entry is expected to hold both values, as written by
                            // the send methods.
                            long statusReceived = userNodeSnapshot.child(ConfigParams.FirebaseConstants.FB_RECEIVED)
                                    .getValue(Long.class);
                            long statusRead = userNodeSnapshot.child(ConfigParams.FirebaseConstants.FB_READ)
                                    .getValue(Long.class);
                            // The key is also stored inside the item, so callers can use the
                            // values alone.
                            infoMessage.put(userId, new ChatStatusContactItem(messageId, userId, statusRead, statusReceived));
                        }
                        observable.setValue(infoMessage);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return observable;
    }

    /**
     * This method returns a listing of users from a listing of all blocked and unblocked users;
     * UI usage.
     *
     * @param userId the source user.
     * @return an observable of type HashMap<String,PreferenceUserItem> with: userStatus,userId
     */
    public LiveData<HashMap<String, PreferenceUserItem>> getBlockedAndUnBlockedUsers(String userId) {
        // Reads connections/<userId>/<users child>, whose children map a user id to a status
        // string, and emits them as PreferenceUserItems keyed by id. An empty node emits an empty
        // map, and a cancelled read emits null.
        final MutableLiveData<HashMap<String, PreferenceUserItem>> observable = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS).child(userId)
                .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        HashMap<String, PreferenceUserItem> preferenceUsersItems = new HashMap<>();

                        if (dataSnapshot.hasChildren()) {
                            if (dataSnapshot != null) {
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    String userId = snapshot.getKey();
                                    // The status is kept exactly as stored and not compared with
                                    // any constant here.
                                    String userStatus = snapshot.getValue(String.class);
                                    preferenceUsersItems.put(userId, new PreferenceUserItem
                                            (userId, userStatus));
                                }
                            }
                        }

                        observable.setValue(preferenceUsersItems);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        observable.setValue(null);
                    }
                });
        return observable;
    }

    /**
     * This method writes the status of every blocked and unblocked user to Firebase, removes
     * from Firebase every other user of the current listing, and finally adds the blocked users
     * to the unblocked listing that is returned.
     *
     * @param userId         the source user.
     * @param blockedUsers   the blockedUsersList.
     * @param unBlockedUsers the unBlockedUsersList.
     * @param context        the context.
     * @return an observable of type HashMap<String,PreferenceUserItem> with: userStatus,userId.
     */
    public LiveData<HashMap<String, PreferenceUserItem>> updateBlockedAndUnblockedUsers(final String userId, final HashMap<String, PreferenceUserItem> blockedUsers,
                                                                                        final HashMap<String, PreferenceUserItem> unBlockedUsers, final Context context) {
        final MutableLiveData<HashMap<String, PreferenceUserItem>> observable = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS).child(userId)
                .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Starts as every id currently stored. Ids found in either input are
                        // removed from it, and whatever remains is deleted from the database
                        // below.
                        HashMap<String, PreferenceUserItem> preferenceUsersItemsCurrentFirebaseConn = new HashMap<>();

                        if (dataSnapshot.hasChildren()) {
                            if (dataSnapshot != null) {
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    String userId = snapshot.getKey();
                                    String userStatus = snapshot.getValue(String.class);
                                    preferenceUsersItemsCurrentFirebaseConn.put(userId,
                                            new PreferenceUserItem(userId, userStatus));
                                }
                            }
                        }

                        // Copied from the map's values, so the iteration order follows the map.
                        ArrayList<PreferenceUserItem> preferenceUserItemsBlockedList
                                = new ArrayList<PreferenceUserItem>(blockedUsers.values());
                        for (int i = 0; i < preferenceUserItemsBlockedList.size(); i++) {
                            // Keeps blocked users out of the removal listing and stores their status.
                            preferenceUsersItemsCurrentFirebaseConn.remove(preferenceUserItemsBlockedList.get(i)
                                    .getUserId());
                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                                    .child(userId)
                                    .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                    .child(preferenceUserItemsBlockedList.get(i).getUserId())
                                    .setValue(preferenceUserItemsBlockedList.get(i).getUserStatus());
                        }

                        ArrayList<PreferenceUserItem> preferenceUserItemsUnBlockedList
                                = new ArrayList<PreferenceUserItem>(unBlockedUsers.values());
                        for (int i = 0; i < preferenceUserItemsUnBlockedList.size(); i++) {
                            // Keeps unblocked users out of the removal listing and stores their status.
                            preferenceUsersItemsCurrentFirebaseConn.remove(preferenceUserItemsUnBlockedList.get(i)
                                    .getUserId());
                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                                    .child(userId)
                                    .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                    .child(preferenceUserItemsUnBlockedList.get(i).getUserId())
                                    .setValue(preferenceUserItemsUnBlockedList.get(i).getUserStatus());
                        }

                        // Ids left here were stored remotely but appear in neither list. For
                        // example, stored {a, b, c} with blocked {a} and unblocked {b} deletes c.
                        ArrayList<PreferenceUserItem> preferenceUserItemsToDeleteFirebaseConn
                                = new ArrayList<PreferenceUserItem>(preferenceUsersItemsCurrentFirebaseConn.values());
                        for (int i = 0; i < preferenceUserItemsToDeleteFirebaseConn.size(); i++) {
                            // Each removal is a separate write, and none is awaited.
                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                                    .child(userId)
                                    .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                    .child(preferenceUserItemsToDeleteFirebaseConn.get(i).getUserId())
                                    .removeValue();
                        }

                        // Add the blocked users to the unblocked listing that is returned. A
                        // blocked entry replaces an unblocked entry with the same id.
                        HashMap<String, PreferenceUserItem> listing = new HashMap<>(unBlockedUsers);
                        for (int j = 0; j < preferenceUserItemsBlockedList.size(); j++) {
                            listing.put(preferenceUserItemsBlockedList.get(j).getUserId(),
                                    preferenceUserItemsBlockedList.get(j));
                        }

                        // Emitted at once, without waiting for the writes above, so observers may
                        // see the listing before those writes finish.
                        observable.setValue(listing);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read emits null and nothing is written.
                        observable.setValue(null);
                    }
                });

        return observable;
    }

    /**
     * Sends a push notification message.
     *
     * @param chat      the chat.
     * @param context   the context.
     * @param mediaType the encoded media type of the message.
     */
    private void sendPushNotification(final String userName, final String message, final String receiver,
                                      final String sender, final String uid, final String firebaseToken,
                                      final String receiverFirebaseToken, final String platform,
                                      final String chat, final Context context, final String mediaType) {

        // Type "14" sends a notification of type "2" with the txt_notification_buzz text; any
        // other type sends type "1" with the generic notifications text.
        String mFileType = StringUtils.decodeString(mediaType);
        if (mFileType.equals("14")) {
            // The platform is encoded again for the payload, the sender's token is decoded, and
            // the receiver's token is passed as the caller gave it.
            FirebaseNotificationBuilder.initialize()
                    .title(context.getResources().getString(com.vallano.criptoo.R.string.app_name))
                    .message(context.getResources().getString(com.vallano.criptoo.R.string.txt_notification_buzz))
                    .username(userName)
                    .receiver(receiver)
                    .sender(sender)
                    .chat(chat)
                    .type("2")
                    .platform(StringUtils.encodeString(platform))
                    .uid(uid)
                    .firebaseToken(StringUtils.decodeString(firebaseToken))
                    .receiverFirebaseToken(receiverFirebaseToken)
                    .send();
        } else {
            // Same fields as above; only the message text and the type differ.
            FirebaseNotificationBuilder.initialize()
                    .title(context.getResources().getString(com.vallano.criptoo.R.string.app_name))
                    .message(context.getResources().getString(com.vallano.criptoo.R.string.notifications_message))
                    .username(userName)
                    .receiver(receiver)
                    .sender(sender)
                    .chat(chat)
                    .type("1")
                    .platform(StringUtils.encodeString(platform))
                    .uid(uid)
                    .firebaseToken(StringUtils.decodeString(firebaseToken))
                    .receiverFirebaseToken(receiverFirebaseToken)
                    .send();
        }
    }

    /**
     * Provides an event listener for Firebase Database for group info items.
     */
    private static class GroupInfoListener implements ValueEventListener {

        /**
         * The observable object.
         */
        private MutableLiveData<GroupItem> observable;

        /**
         * Provides an event listener for Firebase Database for group info items.
         *
         * @param observable the observable object.
         */
        public GroupInfoListener(MutableLiveData<GroupItem> observable) {
            // The observable is filled on every change of the watched group.
            this.observable = observable;
        }

        /**
         * Unlike getGroupItemInfo, a record without users still emits a group, with an empty
         * member list.
         */
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            String name = "";
            // A missing or null name stays "", the same default as the one-shot group reads.
            if (dataSnapshot.hasChild(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME)) {
                String valName = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME)
                        .getValue(String.class);
                if (valName != null) {
                    name = valName;
                }
            }

            String groupId = "";
            if (dataSnapshot.hasChild(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID)) {
                String mGroupId = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID)
                        .getValue(String.class);
                if (mGroupId != null) {
                    groupId = mGroupId;
                }
            }

            // Only the users entry of the cast record is used.
            Map<String, Map<String, String>> currentGroupUsers = (Map<String, Map<String, String>>)
                    ((Map<String, Object>) dataSnapshot.getValue()).get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS);
            if (currentGroupUsers != null) {
                ArrayList<GroupUserItem> listOfGroupUsers = new ArrayList<>();
                ArrayList<String> key = new ArrayList<>(currentGroupUsers.keySet());
                for (int i = 0; i < key.size(); i++) {
                    Map<String, String> props = currentGroupUsers.get(key.get(i));
                    // Null member entries are skipped.
                    if (props != null) {
                        String userNumber = props.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER);
                        String isAdmin = props.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN);
                        listOfGroupUsers.add(new GroupUserItem(userNumber, isAdmin));
                    }
                }
                GroupItem groupItem = new GroupItem(groupId, name, listOfGroupUsers);
                observable.setValue(groupItem);
            } else {
                ArrayList<GroupUserItem> listOfGroupUsers = new ArrayList<>();
                GroupItem groupItem = new GroupItem(groupId, name, listOfGroupUsers);
                observable.setValue(groupItem);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
        }
    }

    /**
     * Provides an event listener for Firebase profile photos.
     */
    private static class UserProfileImageSubscriptionListener implements
            ValueEventListener {
        /**
         * 500 MB cap: 500 * 1024 * 1024 = 524,288,000 bytes for each profile download.
         */
        final long MEDIAFILE_MAX_SIZE = 500 * 1024 * 1024;

        /**
         * The current contact id.
         */
        private String conversationId;

        /**
         * The current observable to propagate.
         */
        private MutableLiveData<ProfileInfoItem> observable;

        /**
         * The context.
         */
        private Context context;

        /**
         * True if downloads the big image file ; false otherwise.
         */
        private boolean downloadBigFile;

        /**
         * Provides an event listener for Firebase profile photos.
         *
         * @param observable the observable to propagate.
         * @param context    the context.
         */
        public UserProfileImageSubscriptionListener(MutableLiveData<ProfileInfoItem> observable,
                                                    String conversationId, Context context, boolean downloadBigFile) {
            this.conversationId = conversationId;
            this.observable = observable;
            this.context = context;
            this.downloadBigFile = downloadBigFile;
            // Preferences are opened once per listener and hold the cached profile item for each
            // contact.
            this.sharedPrefUtil = new SharedPrefUtil(context);
        }

        /**
         * The shared preferences utils object.
         */
        private SharedPrefUtil sharedPrefUtil;

        /**
         * Compares the stored file name with the cached item saved under "PROF_IMG_<id>" in
         * preferences. With the same name it reuses the local full image, downloading it only when
         * the file is missing. With a new name it downloads the small "_" file, deletes the old
         * small one, and, when downloadBigFile is set, also fetches the full image and deletes the
         * old full one. With no name it deletes the local small file and emits an empty CHANGED
         * item.
         */
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Print.log(TAG, "[ IMAGE PROFILE HERE: " + dataSnapshot);

            // Verifies if locally exists a profile image for "conversationId".
            ProfileInfoItem existingProfileItem = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" +
                    conversationId);

            if (existingProfileItem == null) {
                // Without a cached item, an empty name makes any stored name count as new.
                existingProfileItem = new ProfileInfoItem(conversationId, "");
            }

            Print.log(TAG, "[ EXISTING: " + existingProfileItem + "|||" + conversationId);

            // Retrieves from Firebase the last file name related to a profile image.
            String fileName = dataSnapshot.getValue(String.class);

            if (fileName != null) {
                // Checks if both file names are equals; in this case it checks
                // if the respective file exists or if it needs to create the request again.
                if (fileName.equals(existingProfileItem.getFileName())) {
                    // NOTCHANGED tells the observer the image is the same one it already has.
                    existingProfileItem.setChanged(ProfileInfoItem.NOTCHANGED);
                    // Checks if the locally file exists; otherwise let's request it again.
                    File fileDownloaded = new File(FileProvider.getProfileStoragePath(context) + "/"
                            + StringUtils.decodeString(existingProfileItem.getFileName()));
                    if (!fileDownloaded.exists()) {
                        // Request the image profile again.
                        final ProfileInfoItem finalExistingProfileItem1 = existingProfileItem;
                        // Downloads the full image again into the profile folder, under the
                        // decoded name without the "_" suffix.
                        FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                                .child(ConfigParams.FirebaseConstants.FB_PROFILE).
                                child(StringUtils.decodeString(existingProfileItem.getFileName()))
                                .getBytes(MEDIAFILE_MAX_SIZE).addOnSuccessListener(
                                new OnSuccessListener<byte[]>() {
                                    @Override
                                    public void onSuccess(byte[] bytes) {
                                        try {
                                            // getProfileFile returns null for a name that resolves
                                            // outside the profile folder, and that is raised as an
                                            // IOException to take the null path.
                                            File output = getProfileFile(context,
                                                    StringUtils.decodeString(finalExistingProfileItem1.getFileName()));
                                            if (output == null) {
                                                throw new IOException("Invalid profile file name");
                                            }
                                            FileOutputStream fos = new FileOutputStream(output.getPath());
                                            try {
                                                fos.write(StringUtils.decodeFile(bytes));
                                            } finally {
                                                fos.close();
                                            }
                                            // Marked CHANGED after a fresh download, so the
                                            // observer reloads the file.
                                            finalExistingProfileItem1.setChanged(ProfileInfoItem.CHANGED);
                                            observable.setValue(finalExistingProfileItem1);
                                        } catch (IOException ioe) {
                                            observable.setValue(null);
                                        }
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception exception) {
                                observable.setValue(null);
                            }
                        });
                    } else {
                        // Local file exists; pass it to the view.
                        observable.setValue(existingProfileItem);
                    }
                } else {
                    // Store the old file name.
                    String prevFileName = existingProfileItem.getFileName();

                    // Request new related profile image data locally and from backend.
                    existingProfileItem.setFileName(fileName);

                    if (existingProfileItem.getFileName() != null) {
                        // Request the image profile again.
                        final ProfileInfoItem finalExistingProfileItem = existingProfileItem;
                        // The small "_" file comes first; the full image, if wanted, follows only
                        // after the small one is written.
                        FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                                .child(ConfigParams.FirebaseConstants.FB_PROFILE)
                                .child(StringUtils.decodeString(existingProfileItem.getFileName()) + "_"). // Small file.
                                getBytes(MEDIAFILE_MAX_SIZE).addOnSuccessListener(
                                new OnSuccessListener<byte[]>() {
                                    @Override
                                    public void onSuccess(byte[] bytes) {
                                        try {
                                            File output = getProfileFile(context,
                                                    StringUtils.decodeString(finalExistingProfileItem.getFileName()) + "_");
                                            if (output == null) {
                                                throw new IOException("Invalid profile file name");
                                            }
                                            FileOutputStream fos = new FileOutputStream(output.getPath());
                                            try {
                                                fos.write(StringUtils.decodeFile(bytes));
                                            } finally {
                                                fos.close();
                                            }

                                            // Delete old image profile.
                                            if (prevFileName != null) {
                                                // The old small file is deleted once the new one
                                                // exists, using the same containment check.
                                                File fileDownloaded = getProfileFile(context,
                                                        StringUtils.decodeString(prevFileName) + "_");
                                                if (fileDownloaded != null) {
                                                    fileDownloaded.delete();
                                                }
                                            }

                                            // When the flag is off, the change is reported after
                                            // the small file alone.
                                            if (downloadBigFile) {
                                                FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                                                        .child(ConfigParams.FirebaseConstants.FB_PROFILE).
                                                        child(StringUtils.decodeString(finalExistingProfileItem.getFileName()))
                                                        .getBytes(MEDIAFILE_MAX_SIZE).addOnSuccessListener(
                                                        new OnSuccessListener<byte[]>() {
                                                            @Override
                                                            public void onSuccess(byte[] bytes) {
                                                                try {
                                                                    File output = getProfileFile(context,
                                                                            StringUtils.decodeString(finalExistingProfileItem.getFileName()));
                                                                    if (output == null) {
                                                                        throw new IOException("Invalid profile file name");
                                                                    }
                                                                    FileOutputStream fos = new FileOutputStream(output.getPath());
                                                                    try {
                                                                        fos.write(StringUtils.decodeFile(bytes));
                                                                    } finally {
                                                                        fos.close();
                                                                    }

                                                                    // Delete old image profile.
                                                                    if (prevFileName != null) {
                                                                        // The old full image is deleted only after the new
                                                                        // full image has been written.
                                                                        File fileDownloaded = getProfileFile(context,
                                                                                StringUtils.decodeString(prevFileName));
                                                                        if (fileDownloaded != null) {
                                                                            fileDownloaded.delete();
                                                                        }
                                                                    }

                                                                    // Emitted once, after both files have been written.
                                                                    finalExistingProfileItem.setChanged(ProfileInfoItem.CHANGED);
                                                                    observable.setValue(finalExistingProfileItem);
                                                                } catch (IOException ioe) {
                                                                    observable.setValue(null);
                                                                }
                                                            }
                                                        }).addOnFailureListener(new OnFailureListener() {
                                                    @Override
                                                    public void onFailure(Exception exception) {
                                                        observable.setValue(null);
                                                    }
                                                });
                                            } else {
                                                finalExistingProfileItem.setChanged(ProfileInfoItem.CHANGED);
                                                observable.setValue(finalExistingProfileItem);
                                            }
                                        } catch (IOException ioe) {
                                            observable.setValue(null);
                                        }
                                    }
                                });
                    } else {
                        observable.setValue(null);
                    }
                }
            } else {
                // Delete the old profile image and clear the stored file name.
                if (!TextUtils.isEmpty(existingProfileItem.getFileName())) {
                    File fileDownloaded = getProfileFile(context,
                            StringUtils.decodeString(existingProfileItem.getFileName()) + "_");
                    if (fileDownloaded != null) {
                        fileDownloaded.delete();
                    }
                }
                // An empty name marked CHANGED tells the observer to show no image.
                existingProfileItem.setFileName("");
                existingProfileItem.setChanged(ProfileInfoItem.CHANGED);
                observable.setValue(existingProfileItem);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            observable.setValue(null);
        }

        /**
         * Resolves a profile image file inside the profile storage folder.
         *
         * @param context the context.
         * @param name    the decoded file name.
         * @return the file, or null if it does not resolve inside the profile storage folder.
         */
        private static File getProfileFile(Context context, String name) {
            // Resolves a name inside the profile folder; for example, "../x" resolves outside it
            // and gives null.
            String basePath = FileProvider.getProfileStoragePath(context) + "/";
            File file = new File(basePath + name);
            try {
                String baseDir = new File(basePath).getCanonicalPath();
                // The separator keeps a sibling folder sharing the prefix from matching.
                if (file.getCanonicalPath().startsWith(baseDir + File.separator)) {
                    return file;
                }
            } catch (IOException e) {
                // Paths that cannot be resolved are not used.
            }
            return null;
        }
    }

    /**
     * Emits the last-connected time as a string, or null when privacy hides it. Without an
     * all-users status the time is always shown. Otherwise an individual entry for userName
     * decides: blocked hides the time, unblocked shows it, and any other value emits nothing.
     * Without an individual entry, the all-users status shows the time only when it equals the
     * unblocked constant.
     */
    private static class UserConnectionStatusSubscriptionListener implements ValueEventListener {
        private MutableLiveData<String> observable;
        private String conversationId;
        private String userName;

        UserConnectionStatusSubscriptionListener(MutableLiveData<String> observable,
                                                 String conversationId,
                                                 String userName) {
            this.observable = observable;
            this.conversationId = conversationId;
            this.userName = userName;
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            if (snapshot.getValue() != null) {
                // "0" is emitted when the node has no last-connected value.
                String lastConnected = "0";
                String blockedStatus = null;
                String blockedAllUsersStatus = null;
                // The whole connections node is read as a map, holding the status strings, the
                // individual list and the timestamp.
                HashMap<String, Object> dataMap = (HashMap<String, Object>) snapshot.getValue();
                if (dataMap != null) {
                    if (dataMap.containsKey(FB_BLOCKED_ALLUSERS)) {
                        blockedAllUsersStatus = (String) dataMap.get(FB_BLOCKED_ALLUSERS);
                    }
                    if (dataMap.containsKey(FB_BLOCKED_INDUSERS)) {
                        // The individual list maps user names to status strings.
                        HashMap<String, String> blockedList = (HashMap<String, String>) dataMap.get(FB_BLOCKED_INDUSERS);
                        if (blockedList != null) {
                            if (blockedList.containsKey(userName)) {
                                blockedStatus = blockedList.get(userName);
                            }
                        }
                    }
                    if (dataMap.containsKey(FB_LASTCONNECTED)) {
                        // The server timestamp arrives as a Long and is emitted as its decimal
                        // string.
                        lastConnected = String.valueOf((Long) dataMap.get(FB_LASTCONNECTED));
                    }
                }
                // With no all-users status, individual entries are not consulted.
                if (blockedAllUsersStatus == null) {
                    observable.setValue(lastConnected);
                } else {
                    if (blockedStatus != null) {
                        if (blockedStatus.equals(FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS)) {
                            observable.setValue(null);
                        } else if (blockedStatus.equals(FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS)) {
                            observable.setValue(lastConnected);
                        }
                    } else {
                        // Any all-users value other than the unblocked constant hides the time.
                        if (!blockedAllUsersStatus.equals(FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS)) {
                            observable.setValue(null);
                        } else {
                            observable.setValue(lastConnected);
                        }
                    }
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            observable.setValue(null);
        }
    }

    private static class UserWritingStatusSubscriptionListener implements ValueEventListener {
        private MutableLiveData<String> observable;
        private String conversationId;
        private String userName;
        private boolean isGroup;

        UserWritingStatusSubscriptionListener(MutableLiveData<String> observable,
                                              String conversationId,
                                              String userName) {
            this.observable = observable;
            this.conversationId = conversationId;
            this.userName = userName;
            // Group detection is fixed when the listener is built, from the decoded conversation
            // id.
            this.isGroup = (StringUtils.decodeString(conversationId)).startsWith("G");
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // An empty node means nobody is typing; groups emit "" and direct chats "---".
            if (snapshot.getValue() == null) {
                if (isGroup) {
                    observable.setValue("");
                } else {
                    observable.setValue("---");
                }
            } else {
                if (isGroup) {
                    // The node maps writer numbers to themselves, as written by setWritingValue.
                    HashMap<String, String> chatMap = (HashMap<String, String>) snapshot.getValue();
                    ArrayList<String> keyList = new ArrayList<>(chatMap.keySet());
                    // With several writers, only the first key in the map's order is shown.
                    observable.setValue(keyList.get(0));
                } else {
                    // For a direct chat any content means the other person is typing.
                    observable.setValue("WRITING");
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            observable.setValue(null);
        }
    }

    /**
     * Reacts only to changes in existing message status nodes and emits a rebuilt ChatStatusItem
     * for each change. Added and removed messages are not reported.
     */
    private static class UserMessageStatusChildSubscriptionListener implements ChildEventListener {
        private MutableLiveData<ChatStatusItem> observable;
        private String userName;

        UserMessageStatusChildSubscriptionListener(MutableLiveData<ChatStatusItem> observable, String userName) {
            this.observable = observable;
            this.userName = userName;
        }

        @Override
        public void onChildAdded(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {
            // The snapshot is the whole message node, with one child per recipient.
            if (snapshot != null) {
                if (snapshot.hasChildren()) {
                    ArrayList<ChatStatusItem.UserStatusItem> userStatusItems = new ArrayList<>();
                    String ansChatId = "";
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        // Values go into the same positions as in subscribeToMessageStatus:
                        // chat-id value, read, received, recipient key, subscribed user, message
                        // key.
                        String userFrom = dataSnapshot.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                        ansChatId = dataSnapshot.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                        // Both fields must exist on each recipient entry, as the send methods
                        // write them.
                        long dateReceived = dataSnapshot.child(FB_RECEIVED).getValue(Long.class);
                        long dateRead = dataSnapshot.child(FB_READ).getValue(Long.class);
                        String timeStamp = dataSnapshot.getKey();
                        String chatId = snapshot.getKey();
                        userStatusItems.add(new ChatStatusItem.UserStatusItem(userFrom, dateRead, dateReceived, timeStamp, userName, chatId));
                    }
                    ChatStatusItem chatStatusItem = new ChatStatusItem(
                            snapshot.getKey(),
                            ansChatId,
                            userStatusItems
                    );
                    // One value per changed message; an observer that is not active keeps only the
                    // last.
                    observable.setValue(chatStatusItem);
                }
            }
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot snapshot) {

        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot snapshot, @Nullable String previousChildName) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {

        }
    }

    /**
     * Handles each chat entry added under users/<userName>/<chats>. Unless offline mode is on in
     * preferences, every event first refreshes the stored time pair from the user's record. It
     * then either emits the parsed message or, for the trigger key written by setOfflineMode,
     * deletes that entry and emits every stored chat again.
     */
    private static class UserChildSubscriptionListener implements ChildEventListener {
        private MutableLiveData<ChatItem> observable;
        private Context context;
        private String userName;

        UserChildSubscriptionListener(MutableLiveData<ChatItem> observable, Context context, String userName) {
            this.observable = observable;
            this.context = context;
            this.userName = userName;
        }

        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String previousChildName) {
            // The preference key is FB_USER_OFFLINEMODE. When it is true, added chats are ignored
            // entirely, including the trigger entry.
            if (!(new SharedPrefUtil(context)).getBoolean(FB_USER_OFFLINEMODE, false)) {
                mDatabaseReference.child(FB_CHILD_USERS)
                        .child(userName)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                // Same timestamp handling as updateUserDataWithToken: missing
                                // values fall back to the device time for both.
                                long myTimeStamp = 0;
                                if(dataSnapshot.child(FB_MYTIMESTAMP).exists()){
                                    Long myTimeStampBox = dataSnapshot.child(FB_MYTIMESTAMP).getValue(Long.class);
                                    if(myTimeStampBox != null){
                                        myTimeStamp = myTimeStampBox;
                                    }
                                }
                                long serverTimeStamp = 0;
                                if(dataSnapshot.child(FB_SERVERTIMESTAMP).exists()){
                                    Long serverTimeStampBox = dataSnapshot.child(FB_SERVERTIMESTAMP).getValue(Long.class);
                                    if(serverTimeStampBox != null){
                                        serverTimeStamp = serverTimeStampBox;
                                    }
                                }
                                if(myTimeStamp == 0 || serverTimeStamp == 0){
                                    myTimeStamp = System.currentTimeMillis();
                                    serverTimeStamp = myTimeStamp;
                                }
                                TimeStampsUtils.updateTimeStamps(context, myTimeStamp, serverTimeStamp);
                            }
                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        });
                // A null key skips the event.
                String key = dataSnapshot.getKey();
                if (key != null) {
                    if (!key.equals(FB_TRIGGER_MESSAGE_KEY)) {
                        // Invalid or incomplete entries parse to null and are not emitted.
                        ChatItem newChatItem = processDatasnapshopForChatItem(dataSnapshot);
                        if (newChatItem != null) {
                            observable.setValue(newChatItem);
                        }
                    } else {
                        // Removes the trigger entry so it does not stay in the chats node.
                        mDatabaseReference.child(FB_CHILD_USERS)
                                .child(userName)
                                .child(FB_CHILD_CHATS)
                                .child(key)
                                .removeValue();
                        // Reads every stored chat and emits each valid one in turn; an observer
                        // that is not active keeps only the last.
                        mDatabaseReference.child(FB_CHILD_USERS)
                                .child(userName)
                                .child(FB_CHILD_CHATS)
                                .addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                        for (DataSnapshot snapshot: dataSnapshot.getChildren()) {
                                            ChatItem newChatItem = processDatasnapshopForChatItem(snapshot);
                                            if (newChatItem != null) {
                                                observable.setValue(newChatItem);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(@NonNull DatabaseError databaseError) {

                                    }
                                });
                    }
                }
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            // Don't need this one
        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
            // Don't need this one
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
            // Don't need this one
        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {
            // Don't need this one
        }

        /**
         * Reads every message field, defaulting missing ones to "" or 0. It builds a ChatItem only
         * if key, timestamp, sender, receiver, media type, media path and chat id are all present,
         * and the content is present unless the decoded media type is not a text type per
         * ModelConstants. Otherwise it returns null, so incomplete entries are dropped.
         */
        private ChatItem processDatasnapshopForChatItem(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                String messageKey = "";
                if (dataSnapshot.getKey() != null) {
                    messageKey = dataSnapshot.getKey();
                }
                long messageTimeStamp = 0L;
                // Each field uses the same pattern: read when present, keep the default when
                // missing or null.
                if (dataSnapshot.child(FB_MESSAGE_PARAM_TIMESTAMP).exists()) {
                    Long messageTimeStampBox = dataSnapshot.child(FB_MESSAGE_PARAM_TIMESTAMP).getValue(Long.class);
                    if (messageTimeStampBox != null) {
                        messageTimeStamp = messageTimeStampBox;
                    }
                }
                String sender = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_SENDER).exists()) {
                    String senderBox = dataSnapshot.child(FB_MESSAGE_PARAM_SENDER).getValue(String.class);
                    if (senderBox != null) {
                        sender = senderBox;
                    }
                }
                String receiver = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_RECEIVER).exists()) {
                    String receiverBox = dataSnapshot.child(FB_MESSAGE_PARAM_RECEIVER).getValue(String.class);
                    if (receiverBox != null) {
                        receiver = receiverBox;
                    }
                }
                String mediaType = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_MEDIATYPE).exists()) {
                    String mediaTypeBox = dataSnapshot.child(FB_MESSAGE_PARAM_MEDIATYPE).getValue(String.class);
                    if (mediaTypeBox != null) {
                        mediaType = mediaTypeBox;
                    }
                }
                String mediaPath = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_MEDIAPATH).exists()) {
                    String mediaPathBox = dataSnapshot.child(FB_MESSAGE_PARAM_MEDIAPATH).getValue(String.class);
                    if (mediaPathBox != null) {
                        mediaPath = mediaPathBox;
                    }
                }
                String chatId = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_CHATID).exists()) {
                    String chatIdBox = dataSnapshot.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                    if (chatIdBox != null) {
                        chatId = chatIdBox;
                    }
                }
                String content = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_CONTENT).exists()) {
                    String contentBox = dataSnapshot.child(FB_MESSAGE_PARAM_CONTENT).getValue(String.class);
                    if (contentBox != null) {
                        content = contentBox;
                    }
                }
                long messageRead = 0;
                if (dataSnapshot.child(FB_MESSAGE_PARAM_READ).exists()) {
                    Long messageReadBox = dataSnapshot.child(FB_MESSAGE_PARAM_READ).getValue(Long.class);
                    if (messageReadBox != null) {
                        messageRead = messageReadBox;
                    }
                }
                long messageReceived = 0;
                if (dataSnapshot.child(FB_MESSAGE_PARAM_RECEIVED).exists()) {
                    Long messageReceivedBox = dataSnapshot.child(FB_MESSAGE_PARAM_RECEIVED).getValue(Long.class);
                    if (messageReceivedBox != null) {
                        messageReceived = messageReceivedBox;
                    }
                }
                long isQuote = 0;
                if (dataSnapshot.child(FB_MESSAGE_PARAM_ISQUOTE).exists()) {
                    Long isQuoteBox = dataSnapshot.child(FB_MESSAGE_PARAM_ISQUOTE).getValue(Long.class);
                    if (isQuoteBox != null) {
                        isQuote = isQuoteBox;
                    }
                }
                String quoteAuthor = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEAUTHOR).exists()) {
                    String quoteAuthorBox = dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEAUTHOR).getValue(String.class);
                    if (quoteAuthorBox != null) {
                        quoteAuthor = quoteAuthorBox;
                    }
                }
                String quoteMessageBody = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEMESSAGE).exists()) {
                    String quoteMessageBodyBox = dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEMESSAGE).getValue(String.class);
                    if (quoteMessageBodyBox != null) {
                        quoteMessageBody = quoteMessageBodyBox;
                    }
                }
                String quoteMediaType = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_QUOTETYPE).exists()) {
                    String quoteMediaTypeBox = dataSnapshot.child(FB_MESSAGE_PARAM_QUOTETYPE).getValue(String.class);
                    if (quoteMediaTypeBox != null) {
                        quoteMediaType = quoteMediaTypeBox;
                    }
                }
                String quoteMediaPath = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEPATH).exists()) {
                    String quoteMediaPathBox = dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEPATH).getValue(String.class);
                    if (quoteMediaPathBox != null) {
                        quoteMediaPath = quoteMediaPathBox;
                    }
                }
                String quotedMessageId = "";
                if (dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEID).exists()) {
                    String quotedMessageIdBox = dataSnapshot.child(FB_MESSAGE_PARAM_QUOTEID).getValue(String.class);
                    if (quotedMessageIdBox != null) {
                        quotedMessageId = quotedMessageIdBox;
                    }
                }
                // For example, a message of a non-text type with empty content passes, while a
                // text message with empty content is rejected.
                if (!messageKey.equals("")
                        && messageTimeStamp != 0L
                        && !sender.equals("")
                        && !receiver.equals("")
                        && (!content.equals("") || !ModelConstants.isTextMediaType(StringUtils.decodeString(mediaType)))
                        && !mediaType.equals("")
                        && !mediaPath.equals("")
                        && !chatId.equals("")) {
                    // The media path is passed as both path and URL. The first argument false and
                    // the last 1L are the same for every received item.
                    ChatItem newChatItem = new ChatItem(
                            false,
                            messageKey,
                            messageTimeStamp,
                            sender,
                            receiver,
                            content,
                            messageRead,
                            messageReceived,
                            mediaType,
                            mediaPath,
                            mediaPath,
                            chatId,
                            1L
                    );
                    // Quote fields are always set; a message without a quote carries 0 and empty
                    // strings.
                    newChatItem.setQuoteParams(isQuote, quoteAuthor, quotedMessageId, quoteMessageBody, quoteMediaPath, quoteMediaType);
                    return newChatItem;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Background job that encodes the file, uploads it with putBytes, and then sends the message.
     * For a group it first writes the recipients map under the multimedia-files node keyed by the
     * encoded media path and then calls sendMessageToGroup; otherwise it calls sendMessageToUser.
     * The send's LiveData is bridged into the caller's MediatorLiveData and removed after its
     * first value.
     */
    private class UploadFileTaskLoader extends BaseBackgroundTask {

        private File file;
        private StorageReference firebaseStorageReference;
        private ChatItem chatItemToSend;
        private String fileName;
        private Context context;
        private String userName;
        private ArrayList<GroupUserItem> groupUserItems;
        private  MediatorLiveData<ChatItem> observable;

        public UploadFileTaskLoader(StorageReference firebaseStorageRef, ChatItem chatItem,
                                   String filePath, Context context, ArrayList<GroupUserItem> groupUserItems,
                                   String userName, MediatorLiveData<ChatItem> observable, File file) {
            this.firebaseStorageReference = firebaseStorageRef;
            this.chatItemToSend = chatItem;
            // The filePath argument is stored as fileName; sendMediaToUser passes the bare file
            // name.
            this.fileName = filePath;
            this.context = context;
            // This is the value sendMediaToUser received as path, and it is used below to leave
            // the sender out of the recipient map.
            this.userName = userName;
            this.groupUserItems = groupUserItems;
            this.observable = observable;
            this.file = file;
        }

        @Override
        public Object call() throws Exception {
            // A null encoding skips the upload, and nothing is emitted.
            byte[] dataToUpload = StringUtils.encodeFile(file);
            if (dataToUpload != null) {
                // putBytes uploads the encoded bytes; the storage object holds the app's encoded
                // form, which the downloads decode.
                UploadTask mUploadTask = firebaseStorageReference.putBytes(dataToUpload);
                mUploadTask
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // Path and URL both become the encoded bare file name, which
                                // downloadMediaFromUser later decodes to find <folder>/<name>.
                                chatItemToSend.setMediaPath(StringUtils.encodeString(fileName));
                                chatItemToSend.setMediaURL(StringUtils.encodeString(fileName));
                                // copyMediaToStorage receives the bare file name, parsed as a URI.
                                FileProvider.copyMediaToStorage(context,
                                        Uri.parse(StringUtils.decodeString(chatItemToSend.getMediaPath())));
                                if (chatItemToSend.isGroupChatItem()) {
                                    HashMap<String, String> userMap = new HashMap<>();
                                    for (int i = 0; i < groupUserItems.size(); i++) {
                                        // Members whose number equals userName are left out of the
                                        // map.
                                        if (!groupUserItems.get(i).getNumber().equals(userName)) {
                                            userMap.put(groupUserItems.get(i).getNumber(), groupUserItems.get(i).getNumber());
                                        }
                                    }
                                    // The recipients map is written before the message, so it
                                    // exists when recipients receive the message.
                                    mDatabaseReference.child(FB_GROUP_MULTIMEDIAFILES)
                                            .child(chatItemToSend.getMediaPath())
                                            .setValue(userMap)
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    if (task.isSuccessful()) {
                                                        LiveData<ChatItem> sendMessageObservable
                                                                = sendMessageToGroup(chatItemToSend, groupUserItems, context);
                                                        // addSource forwards the first send result and then
                                                        // detaches, so later values of the send LiveData are
                                                        // not forwarded.
                                                        observable.addSource(sendMessageObservable, new Observer<ChatItem>() {
                                                            @Override
                                                            public void onChanged(ChatItem chatItem) {
                                                                observable.setValue(chatItem);
                                                                observable.removeSource(sendMessageObservable);
                                                            }
                                                        });
                                                    } else {
                                                        // A failed map write ends the send without a message
                                                        // and without emitting.
                                                        UserUtils.decreaseUnsentMessages(context);
                                                    }
                                                }
                                            });
                                } else {
                                    LiveData<ChatItem> sendMessageObservable = sendMessageToUser(chatItemToSend, userName, context);
                                    observable.addSource(sendMessageObservable, new Observer<ChatItem>() {
                                        @Override
                                        public void onChanged(ChatItem chatItem) {
                                            observable.setValue(chatItem);
                                            observable.removeSource(sendMessageObservable);
                                        }
                                    });
                                }
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failed upload only lowers the unsent counter; nothing is
                                // emitted.
                                UserUtils.decreaseUnsentMessages(context);
                            }
                        });
            }
            return this.file;
        }

        @Override
        public void setUiForLoading() {

        }

        @Override
        public void setDataAfterLoading(Object result) {

        }
    }

    /**
     * Resizes the picture on a background thread into a JPEG whose longer side is 1080 pixels and
     * whose size is under 200 KB when the quality steps allow. It replaces the original file with
     * the result, restores the orientation tag, and then starts an UploadFileTaskLoader with the
     * resized file.
     */
    private class ResizeImageTaskLoader extends BaseBackgroundTask {
        private StorageReference firebaseStorageReference=null;
        private ChatItem chatItemToSend;
        private Context context;
        private File file;
        private ArrayList<GroupUserItem> groupUserItems;
        private String userName;
        private MediatorLiveData<ChatItem> observable;
        private String fileName;

        public ResizeImageTaskLoader(StorageReference firebaseStorageReference, ChatItem chatItemToSend,
                                     String fileName, Context context, ArrayList<GroupUserItem> groupUserItems, String userName,
                                     MediatorLiveData<ChatItem> observable, File file) {
            this.firebaseStorageReference = firebaseStorageReference;
            this.chatItemToSend = chatItemToSend;
            this.fileName = fileName;
            this.context = context;
            this.userName= userName;
            this.groupUserItems = groupUserItems;
            this.observable = observable;
            this.file = file;
        }

        @Override
        public void setUiForLoading() {

        }

        @Override
        public void setDataAfterLoading(Object result) {
            // Runs after call() returns. The result is the resized file, which becomes the upload
            // source.
            TaskRunner uploadImageRunner = new TaskRunner();
            uploadImageRunner.executeAsync(
                    new FirebaseRepository.UploadFileTaskLoader(
                            firebaseStorageReference,
                            chatItemToSend,
                            fileName,
                            context,
                            groupUserItems,
                            userName,
                            observable,
                            (File) result
                    )
            );
        }

        @Override
        public Object call() throws Exception {

            //path of the private folder
            String path = FileUtils.getPrivateMediaStoragePath(context);

            //temporal image file
            File tempFile = new File(path + "tempCopyImageFile" +
                    System.currentTimeMillis() + ".jpg");

            if (tempFile.exists())  tempFile.delete();

            tempFile.createNewFile();

            //get the original image and save it on temp file
            InputStream imageStream = null;
            Bitmap bitmap = null;
            FileOutputStream fos = null;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // The image is decoded from a timestamped copy, and the original is overwritten from
            // that copy afterwards.
            FileUtils.copy(file,tempFile);

            // Orientation is read from the original before it is replaced, because re-encoding
            // through Bitmap does not carry EXIF data over.
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            int maxWidth = 1080;
            int maxHeight = 1080;

            try {
                imageStream = context.getContentResolver()
                        .openInputStream(Uri.fromFile(tempFile));

                // decodeStream loads the full image into memory before scaling.
                bitmap = BitmapFactory.decodeStream(imageStream);

                int newHeight = 0;
                int newWidth = 0;

                //original height and width
                int oW = bitmap.getWidth();
                int oH = bitmap.getHeight();

                // The longer side is set to 1080 and the other keeps the ratio. For 4000x3000,
                // scaleFactor is about 3.704, giving 1080x810. Images smaller than 1080 are enlarged the
                // same way, and square ones always become 1080x1080.
                if (oW > oH){
                    float scaleFactor = (float) oW / maxWidth;
                    newHeight= (int) ((float)oH/scaleFactor);
                    newWidth=maxWidth;
                }else if(oH > oW){
                    float scaleFactor = (float) oH / maxHeight;
                    newWidth= (int) ((float)oW/scaleFactor);
                    newHeight=maxHeight;
                }else{
                    newHeight=maxWidth;
                    newWidth=maxWidth;
                }

                //scale the original bitmap maintaining proportion
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth,newHeight,true);

                // 204800 bytes = 200 * 1024, the size the quality loop aims below.
                int targetSize = 204800;
                // Starts at 115 so the first pass, after subtracting 15, compresses at quality
                // 100.
                int quality = 115;

                //lower the JPEG quality until the image fits the target size
                ByteArrayOutputStream resizedImageStream = new ByteArrayOutputStream();

                // Tries 100, 85, 70, 55, 40, 25 and 10, stopping at the first result under the
                // target; after 10 it stops regardless. For example, a photo of 350 KB at 100 and
                // 180 KB at 85 is kept at 85.
                do {
                    quality -= 15;

                    try {
                        // reset clears the previous attempt, so the stream holds only the latest
                        // encoding.
                        resizedImageStream.flush();
                        resizedImageStream.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, resizedImageStream);

                } while ((resizedImageStream.size() >= targetSize) && (quality > 10));

                // The compressed bytes overwrite the temporary copy, which then replaces the
                // original.
                fos = new FileOutputStream(tempFile);

                fos.write(resizedImageStream.toByteArray());

                fos.flush();
                fos.close();

                imageStream.close();
                resizedImageStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // The original is deleted and refilled from the temporary file, keeping its path for
            // the upload.
            file.delete();

            FileUtils.copy(tempFile,file);

            //copy exif data
            ExifInterface exifOut = null;
            try {
                exifOut = new ExifInterface(file.getAbsolutePath());
                // Writes the original orientation tag back, so viewers rotate the resized JPEG as
                // before.
                exifOut.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exifOut.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //delete temp file
            tempFile.delete();

            //return the resized file
            return file;
        }
    }

    /**
     * Applies the same resize to the big and the small profile image, each to at most 1080 pixels
     * on its longer side with a 140 KB target. It encodes both, uploads the big one and then the
     * small one, stores the big file's encoded name under profile/<user>, and deletes the previous
     * pair if there was one. Every end of the upload chain posts "END".
     */
    private class ResizeImageProfileTaskLoader extends BaseBackgroundTask {
        /**
         * References to the previous storage pair. They are null when existingImage is "-----" and
         * are read only otherwise.
         */
        private final StorageReference firebaseStorageReferenceOldBig;
        private final StorageReference firebaseStorageReferenceOldSmall;
        private final StorageReference firebaseStorageReferenceBig;
        private final StorageReference firebaseStorageReferenceSmall;
        private File imageBig;
        private File imageSmall;
        private MutableLiveData<String> observable;
        private String userName;
        private Context context;
        private String existingImage;
        private DatabaseReference databaseReference;

        public ResizeImageProfileTaskLoader(StorageReference firebaseStorageReferenceBig, StorageReference firebaseStorageReferenceSmall,
                                            File imageBig, File imageSmall, MutableLiveData<String> observable, Context context,
                                            String userName, StorageReference firebaseStorageReferenceOldBig,
                                            StorageReference firebaseStorageReferenceOldSmall, String existingImage,
                                            DatabaseReference databaseReference) {
            this.databaseReference = databaseReference;
            this.firebaseStorageReferenceOldBig = firebaseStorageReferenceOldBig;
            this.firebaseStorageReferenceOldSmall = firebaseStorageReferenceOldSmall;
            this.firebaseStorageReferenceBig = firebaseStorageReferenceBig;
            this.firebaseStorageReferenceSmall = firebaseStorageReferenceSmall;
            this.imageBig = imageBig;
            this.imageSmall = imageSmall;
            this.observable = observable;
            this.context = context;
            this.userName = userName;
            this.existingImage = existingImage;
        }

        @Override
        public void setUiForLoading() {

        }

        @Override
        public void setDataAfterLoading(Object result) {

        }

        @Override
        public Object call() throws Exception {

            //path of the private folder
            String path = FileUtils.getPrivateMediaStoragePath(context);

            //temporal image file
            File tempProfileFile = new File(path + "tempCopyProfileImage" +
                    System.currentTimeMillis() + ".jpg");

            if (tempProfileFile.exists())  tempProfileFile.delete();

            tempProfileFile.createNewFile();

            //get the original image and save it on temp file
            InputStream imageStream = null;
            Bitmap bitmap = null;
            FileOutputStream fos = null;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;

            // Decoded from a timestamped copy, which later replaces the original.
            FileUtils.copy(imageBig,tempProfileFile);

            // Orientation is saved first, because the re-encoded JPEG carries no EXIF.
            ExifInterface exif = new ExifInterface(imageBig.getAbsolutePath());

            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            int maxWidth = 1080;
            int maxHeight = 1080;

            try {
                imageStream = context.getContentResolver().openInputStream(Uri.fromFile(tempProfileFile));

                bitmap = BitmapFactory.decodeStream(imageStream);

                int newHeight = 0;
                int newWidth = 0;

                //original height and width
                int oW = bitmap.getWidth();
                int oH = bitmap.getHeight();

                // Same sizing as the chat image task. For example, 600x900 becomes 720x1080:
                // scaleFactor = 900/1080 ≈ 0.833 and 600/0.833 = 720.
                if (oW > oH){
                    float scaleFactor = (float) oW / maxWidth;
                    newHeight= (int) ((float)oH/scaleFactor);
                    newWidth=maxWidth;
                }else if(oH > oW){
                    float scaleFactor = (float) oH / maxHeight;
                    newWidth= (int) ((float)oW/scaleFactor);
                    newHeight=maxHeight;
                }else{
                    newHeight=maxWidth;
                    newWidth=maxWidth;
                }

                //scale the original bitmap maintaining proportion
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);

                // 143360 bytes = 140 * 1024, the target for both profile images.
                int targetSize = 143360;
                int quality = 115;

                //lower the JPEG quality until the image fits the target size
                ByteArrayOutputStream resizedImageStream = new ByteArrayOutputStream();

                // Same quality steps as the chat image: 100 down to 10 in steps of 15.
                do {
                    quality -= 15;

                    try {
                        resizedImageStream.flush();
                        resizedImageStream.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, resizedImageStream);

                } while ((resizedImageStream.size() >= targetSize) && (quality > 10));

                fos = new FileOutputStream(tempProfileFile);

                fos.write(resizedImageStream.toByteArray());

                fos.flush();
                fos.close();

                imageStream.close();
                resizedImageStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageBig.delete();

            FileUtils.copy(tempProfileFile,imageBig);

            //copy exif data
            ExifInterface exifOut = null;
            try {
                exifOut = new ExifInterface(imageBig.getAbsolutePath());
                exifOut.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
                exifOut.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //delete temp file
            tempProfileFile.delete();

            // Second pass for the small image, with its own timestamped temporary file.
            File tempProfileSmallFile = new File(path + "tempCopyProfileSmallImage" +
                    System.currentTimeMillis() + ".jpg");

            if (tempProfileSmallFile.exists())  tempProfileSmallFile.delete();

            tempProfileSmallFile.createNewFile();

            final BitmapFactory.Options optionsSmall = new BitmapFactory.Options();
            optionsSmall.inJustDecodeBounds = true;

            FileUtils.copy(imageSmall,tempProfileSmallFile);

            ExifInterface exifSmall = new ExifInterface(imageSmall.getAbsolutePath());

            int orientationSmall = exifSmall.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);


            // The same 1080 bound as the big image, so the small file differs only in its source
            // picture.
            maxWidth = 1080;
            maxHeight = 1080;

            try {
                imageStream = context.getContentResolver().openInputStream(Uri.fromFile(tempProfileSmallFile));

                bitmap = BitmapFactory.decodeStream(imageStream);

                int newHeightSmall = 0;
                int newWidthSmall = 0;

                //original height and width
                int oW = bitmap.getWidth();
                int oH = bitmap.getHeight();

                if (oW > oH){
                    float scaleFactor = (float) oW / maxWidth;
                    newHeightSmall= (int) ((float)oH/scaleFactor);
                    newWidthSmall=maxWidth;
                }else if(oH > oW){
                    float scaleFactor = (float) oH / maxHeight;
                    newWidthSmall= (int) ((float)oW/scaleFactor);
                    newHeightSmall=maxHeight;
                }else{
                    newHeightSmall=maxWidth;
                    newWidthSmall=maxWidth;
                }

                //scale the original bitmap maintaining proportion
                bitmap = Bitmap.createScaledBitmap(bitmap, newWidthSmall, newHeightSmall, true);

                // Same 140 KB target as the big image.
                int targetSizeSmall = 143360;
                int qualitySmall = 115;

                //lower the JPEG quality until the image fits the target size
                ByteArrayOutputStream resizedImageStreamSmall = new ByteArrayOutputStream();

                do {
                    qualitySmall -= 15;

                    try {
                        resizedImageStreamSmall.flush();
                        resizedImageStreamSmall.reset();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    bitmap.compress(Bitmap.CompressFormat.JPEG, qualitySmall, resizedImageStreamSmall);

                } while ((resizedImageStreamSmall.size() >= targetSizeSmall) && (qualitySmall > 10));

                fos = new FileOutputStream(tempProfileSmallFile);

                fos.write(resizedImageStreamSmall.toByteArray());

                fos.flush();
                fos.close();

                imageStream.close();
                resizedImageStreamSmall.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            imageSmall.delete();

            FileUtils.copy(tempProfileSmallFile,imageSmall);

            //copy exif data
            ExifInterface exifOutSmall = null;
            try {
                exifOutSmall = new ExifInterface(imageSmall.getAbsolutePath());
                exifOutSmall.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientationSmall));
                exifOutSmall.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //delete temp file
            tempProfileSmallFile.delete();

            // Both files are encoded before any upload. A null big result skips the uploads, and
            // nothing is posted.
            byte[] fileForFirebaseBytes = StringUtils.encodeFile(imageBig);
            byte[] fileForFirebaseSmallBytes = StringUtils.encodeFile(imageSmall);

            if (fileForFirebaseBytes != null) {

                UploadTask uploadTask = firebaseStorageReferenceBig.putBytes(fileForFirebaseBytes);
                uploadTask.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                    @Override
                    public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                        // The small upload starts only after the big one succeeds.
                        UploadTask uploadTaskSmall = firebaseStorageReferenceSmall.putBytes(fileForFirebaseSmallBytes);
                        uploadTaskSmall.addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                //write on database
                                databaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE)
                                        .child(userName).setValue(StringUtils.encodeString(imageBig.getName()));

                                //delete previous image if exists
                                if(!existingImage.equals("-----")){
                                    firebaseStorageReferenceOldBig.delete()
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    if(task.isSuccessful()){
                                                        // The old small file is deleted only when deleting
                                                        // the old big file succeeded.
                                                        firebaseStorageReferenceOldSmall.delete()
                                                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                    @Override
                                                                    public void onComplete(@NonNull Task<Void> task) {
                                                                        // "END" is posted whatever the small deletion's
                                                                        // outcome.
                                                                        observable.postValue("END");
                                                                    }
                                                                });
                                                    } else {
                                                        observable.postValue("END");
                                                    }
                                                }
                                            }).addOnFailureListener(new OnFailureListener() {
                                        @Override
                                        public void onFailure(@NonNull Exception e) {
                                            observable.postValue("END");
                                        }
                                    });
                                } else {
                                    observable.postValue("END");
                                }
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                // A failed small upload also ends with "END"; the database name
                                // stays as it was.
                                observable.postValue("END");
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        observable.postValue("END");
                    }
                });
            }

            return "---";
        }
    }

    /**
     * Deletes the big profile file, then the small one, and then the profile entry. The entry is
     * removed only if the big deletion succeeded, and is removed even if the small deletion fails.
     * "END" is posted in every case.
     */
    private class DeleteImageProfileTaskLoader extends BaseBackgroundTask {

        private DatabaseReference databaseReference;
        private StorageReference firebaseStorageReferenceBig;
        private StorageReference firebaseStorageReferenceSmall;
        private String userName;
        private MutableLiveData<String> observable;

        public DeleteImageProfileTaskLoader(StorageReference firebaseStorageReferenceBig, StorageReference firebaseStorageReferenceSmall,
                                            DatabaseReference databaseReference, String userName, MutableLiveData<String> observable) {
            this.databaseReference = databaseReference;
            this.firebaseStorageReferenceBig = firebaseStorageReferenceBig;
            this.firebaseStorageReferenceSmall = firebaseStorageReferenceSmall;
            this.userName = userName;
            this.observable = observable;

        }

        @Override
        public void setUiForLoading() {

        }

        @Override
        public void setDataAfterLoading(Object result) {

        }

        @Override
        public Object call() throws Exception {

            // The big file is deleted first, and its outcome decides whether the rest runs.
            firebaseStorageReferenceBig.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if(task.isSuccessful()){
                        firebaseStorageReferenceSmall.delete()
                                .addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        // Removing profile/<user> makes the subscribed listeners
                                        // clear their cached image.
                                        databaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE)
                                                .child(userName)
                                                .removeValue().addOnCompleteListener(
                                                        new OnCompleteListener<Void>() {
                                                            @Override
                                                            public void onComplete(@NonNull Task<Void> task) {
                                                                observable.postValue("END");
                                                            }
                                                        });
                                    }
                                });
                    } else {
                        // A failed big deletion ends the chain with the database entry kept.
                        observable.postValue("END");
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Failure listeners also fire on a failed deletion, alongside the complete
                    // listener's else branch.
                    observable.postValue("END");
                }
            });

            return null;
        }
    }

}
