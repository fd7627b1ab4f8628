package com.vallano.criptoo.newdesign.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.storage.FirebaseStorage;
import java.io.IOException;
import java.util.HashMap;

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

@Singleton
public class FirebaseRepository {

    static DatabaseReference mDatabaseReference;

    private static GroupInfoListener mGroupInfoListener;
    private static final String TAG = "FirebaseRepository";
    private static UserChildSubscriptionListener mUserSubscriptionListener;
    private static FirebaseAuth mFirebaseAuth;
    private UserProfileImageSubscriptionListener mUserProfileImageSubscriptionListener;
    private UserProfileImageSubscriptionListener mUserProfileImageForProfileSubscriptionListener;
    private UserConnectionStatusSubscriptionListener mUserConnectionStatusSubscriptionListener;
    private UserMessageStatusChildSubscriptionListener mUserMessageStatusChildSubscriptionListener;
    private UserWritingStatusSubscriptionListener mUserWritingStatusSubscriptionListener;

    public static final int LOGIN_OK = 1;
    public static final int LOGIN_CREDENTIALS_KO = 2;
    public static final int LOGIN_ERROR_GENERIC = 3;
    public static final int LOGIN_ERROR_NETWORK = 4;

    @Inject
    public FirebaseRepository() {
        mFirebaseAuth = FirebaseAuth.getInstance();
        mDatabaseReference = FirebaseDatabase.getInstance().getReference();
        mDatabaseReference.keepSynced(false);
        FirebaseStorage.getInstance().setMaxUploadRetryTimeMillis(2000);
        FirebaseStorage.getInstance().setMaxDownloadRetryTimeMillis(30000);
        FirebaseStorage.getInstance().setMaxOperationRetryTimeMillis(2000);
    }

    public LiveData<Integer> checkAppVersion() {

        MutableLiveData<Integer> requiredUpdate = new MutableLiveData<>();

        mDatabaseReference.child(Constants.ARG_LATESTVERSION)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        String latestVersion = dataSnapshot.child(Constants.ARG_LATESTVERSION_PLATFORM)
                                .getValue().toString();
                        latestVersion = StringUtils.decodeString(latestVersion);
                        String[] versionSplitted = latestVersion.split("\\.");
                        int latestVersionAggr = Integer.parseInt(versionSplitted[0]) * 100000 +
                                Integer.parseInt(versionSplitted[1]) * 100 +
                                Integer.parseInt(versionSplitted[2]);
                        String currentVersion = "0.0.138";
                        String[] currentVersionSplitted = currentVersion.split("\\.");
                        int currentVersionAggr = Integer.parseInt(currentVersionSplitted[0]) * 100000 +
                                Integer.parseInt(currentVersionSplitted[1]) * 100 +
                                Integer.parseInt(currentVersionSplitted[2]);
                        // 241 asks for an update; only the pair of versions 100045 -> 100046 triggers it
                        if (currentVersionAggr == 100045 && latestVersionAggr == 100046) {
                            requiredUpdate.setValue(241);
                        } else {
                            requiredUpdate.setValue(0);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                        requiredUpdate.setValue(null);
                    }
                });

        return requiredUpdate;
    }

    public LiveData<String> deleteUserAccount(String userPhoneNumber) {
        MutableLiveData<String> observable = new MutableLiveData<>();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .build();

        HttpUrl url = HttpUrl.parse("https://cloud-functions.example/deleteUserAccount?user=" +
                userPhoneNumber);
        HttpUrl.Builder httpBuilder = url.newBuilder();
        MultipartBody.Builder multiPartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        multiPartBodyBuilder.addFormDataPart("user", userPhoneNumber);
        MultipartBody multiPartBody = multiPartBodyBuilder.build();

        Request request = new Request.Builder()
                .addHeader("Authorization", "Bearer YOUR_API_TOKEN")
                .post(multiPartBody)
                .url(httpBuilder.build())
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                observable.postValue(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.body();

                if (!response.isSuccessful()) {
                    observable.postValue(null);
                } else {
                    observable.postValue("OK");
                }
            }
        });
        return observable;
    }

    public LiveData<Integer> loginUserToFirebase(String mail, String password) {
        MutableLiveData<Integer> loginOk = new MutableLiveData<>();
        if (!mail.isEmpty() && !password.isEmpty()) {
            FirebaseAuth.getInstance().signInWithEmailAndPassword(mail, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        loginOk.setValue(LOGIN_OK);
                    } else {
                        if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                            loginOk.setValue(LOGIN_CREDENTIALS_KO);
                        } else {
                            if (task.getException() instanceof FirebaseNetworkException) {
                                loginOk.setValue(LOGIN_ERROR_NETWORK);
                            } else if (task.getException() instanceof FirebaseException) {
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

    public LiveData<String> forceTokenUpdate() {
        MutableLiveData<String> observable = new MutableLiveData<>();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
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

    public LiveData<Boolean> sendRegistration(String token, SharedPrefUtil sharedPrefUtil) {
        final MutableLiveData<Boolean> observable = new MutableLiveData<>();

        String fixedToken = StringUtils.encodeString(token);

        sharedPrefUtil.saveString(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN,
                fixedToken);

        String currentUser = sharedPrefUtil.getString("user_phone_number");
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

    public void deleteUserDebug(String user) {
        if (user != null) {
            if (user.startsWith("+")) {
                user = user.replace("+", "00");
            }
            if (!user.trim().equals("")) {
                mDatabaseReference
                        .child("DEBUG")
                        .child(user).setValue(null);
            }
        }
    }

    public void debugStringNoAuth(String user, String stringToDebug, String debugType) {
        if (user != null && stringToDebug != null && debugType != null) {
            if (user.startsWith("+")) {
                user = user.replace("+", "00");
            }
            DatabaseReference generatePush = mDatabaseReference
                    .child("DEBUG")
                    .child(user).push();
            HashMap<String, Object> updateMap = new HashMap<>();
            updateMap.put("message", stringToDebug);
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

    public LiveData<Exception> signinWithPhoneAuthCredential(final PhoneAuthCredential credential,
                                                             final String phoneNumber, final String password) {
        final MutableLiveData<Exception> observable = new MutableLiveData<>();
        Print.log(TAG, "[ PHONE VERIFICATION ] --- Starting phone auth credential checking for phone: "
                + phoneNumber);
        debugString(phoneNumber, "Starting phone auth credential checking for phone: "
                + phoneNumber, "sign_in_phone_auth");
        final String emailFinal = phoneNumber
                .replace("+", "00")
                .replace(" ", "") + "@users.example";
        Print.log(TAG, "[ PHONE VERIFICATION ] --- Email generated after cleaning up: " +
                emailFinal);
        debugString(phoneNumber, "Email generated after cleaning up: " +
                emailFinal, "sign_in_phone_auth");

        if (mFirebaseAuth.getCurrentUser() != null && "debug@company.example"
                .equals(mFirebaseAuth.getCurrentUser().getEmail())) {
            mFirebaseAuth.signOut();
        }
        mFirebaseAuth.signInWithEmailAndPassword(emailFinal, emailFinal)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            debugStringNoAuth(phoneNumber, "Sign in successfull, continue with credential linking",
                                    "sign_in_phone_auth");
                            Print.log(TAG, "[ PHONE VERIFICATION ] --- Sign in successfull, continue with credential linking");
                            mFirebaseAuth.getCurrentUser().linkWithCredential(credential)
                                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                                        @Override
                                        public void onComplete(@NonNull Task<AuthResult> task) {

                                            if (task.isSuccessful()) {
                                                debugStringNoAuth(phoneNumber, "Credential linked successfully, so now update email and password",
                                                        "sign_in_phone_auth");
                                                Print.log(TAG, "[ PHONE VERIFICATION ] --- Credential linked successfully, so now update email and password");
                                                updateEmailAndPassword(phoneNumber, emailFinal, password, observable);

                                            } else {
                                                debugStringNoAuth(phoneNumber, "Error linking credential, exception: "
                                                                + task.getException().getLocalizedMessage(),
                                                        "sign_in_phone_auth");
                                                Print.log(TAG, "[ PHONE VERIFICATION ] --- Error linking credential, exception: " +
                                                        task.getException().getLocalizedMessage());
                                                observable.postValue(task.getException());
                                            }
                                            deleteUserDebug(phoneNumber);
                                        }
                                    });
                        } else {
                            debugString(phoneNumber, "Sign in not successful, exception: " +
                                            task.getException().getLocalizedMessage(),
                                    "sign_in_phone_auth");
                            Print.log(TAG, "[ PHONE VERIFICATION ] --- Sign in not successful, exception: "
                                    + task.getException().getLocalizedMessage());
                            Print.log(TAG, "[ PHONE VERIFICATION ] --- Time to sign in with credential and then update user and password");
                            if (mFirebaseAuth.getCurrentUser() != null && "debug@company.example"
                                    .equals(mFirebaseAuth.getCurrentUser().getEmail())) {
                                mFirebaseAuth.signOut();
                            }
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
                                        observable.postValue(task.getException());
                                    }
                                }
                            });
                        }
                    }
                });
        return observable;
    }

}
