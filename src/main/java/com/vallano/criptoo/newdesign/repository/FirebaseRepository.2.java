package com.vallano.criptoo.newdesign.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.vallano.criptoo.data.contacts.CustomFirebaseUser;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeStampsUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

/**
 * Singleton wrapper around Firebase Auth, Realtime Database and Messaging. Every public method
 * returns a new LiveData per call and fills it asynchronously from a Firebase callback, so a
 * caller must observe the returned object, not a shared one.
 */
@Singleton
public class FirebaseRepository {

    private static final String TAG;

    static DatabaseReference mDatabaseReference;

    private static FirebaseAuth mFirebaseAuth;

    /**
     * Runs the steps in strict order: create the account, set its display name, then, only if a
     * promo code was given, record it. The result always carries a CustomFirebaseUser. Error codes
     * are 1 for a weak password, 2 for invalid credentials, 3 for an email already in use, 4 for
     * any other auth failure, and 16 for a failed promo write.
     */
    public LiveData<CustomFirebaseUser> performRegistration(final String user_name, String email, String password, String promocode){
        // The password is masked as *** in every log and debug line here; keep it out of any new
        // message too.
        Print.log(TAG, "[ REGISTRATION ] --- Started registration process with the following params -- Username: "+user_name+"|| Email: "+email+" || Password: *** || Promocode: "+promocode);
        // A user name of exactly one space is labelled by the part of the email before the first
        // "@". If the email has no "@", split returns the whole string.
        if(user_name.equals(" ")){
            debugStringNoAuth(email.split("@")[0], "Started registration process with the following params -- Username: "+user_name+"|| Email: "+email+" || Password: *** || Promocode: "+promocode, "firebase_registration");
        }else{
            debugStringNoAuth(user_name, "Started registration process with the following params -- Username: "+user_name+"|| Email: "+email+" || Password: *** || Promocode: "+promocode, "firebase_registration");
        }
        MutableLiveData<CustomFirebaseUser> observable = new MutableLiveData<>();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {

                        if (task.isSuccessful()) {
                            final FirebaseUser user = task.getResult().getUser();

                            UserProfileChangeRequest profileChangeRequest = new UserProfileChangeRequest.Builder()
                                    .setDisplayName(user_name).build();

                            Print.log(TAG, "[ REGISTRATION ] --- Success! Now let's update the profile");

                            user.updateProfile(profileChangeRequest)
                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {

                                            // The user object is built before the outcome is known
                                            // and starts at -1. -1 is the value left in place when
                                            // every later step succeeds.
                                            CustomFirebaseUser customFirebaseUser = new CustomFirebaseUser(user, -1);

                                            if (task.isSuccessful()) {
                                                Print.log(TAG, "[ REGISTRATION ] --- Success! Updating the profile, now lets check promo code: " + promocode);
                                                debugStringNoAuth(email.split("@")[0], "Success! Updating the profile, now lets check promo code: " + promocode, "firebase_registration");
                                                // Only the null check reads the promo code. What is
                                                // stored is the client clock in milliseconds, under
                                                // the promo node keyed by the user name.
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
                                                                        // At code 16 the account exists and its display name
                                                                        // is set; only the promo record is missing.
                                                                        customFirebaseUser.setErrorCode(16);
                                                                        observable.postValue(customFirebaseUser);
                                                                    }
                                                                }
                                                            });
                                                } else {
                                                    observable.postValue(customFirebaseUser);
                                                }
                                            } else {
                                                try {
                                                    // Rethrowing the task's exception lets the catch
                                                    // clauses sort it by type. If the exception is null,
                                                    // Java throws a NullPointerException, which falls to
                                                    // the last clause and gives code 4.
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
                            // Account creation failed, so there is no user. 4 is the default until
                            // the catch below narrows it.
                            CustomFirebaseUser customFirebaseUser = new CustomFirebaseUser(null, 4);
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
                            Print.log(TAG, "[ REGISTRATION ] --- There was an error with the registration, exception: " + task.getException().getLocalizedMessage());
                            debugStringNoAuth(email.split("@")[0], "There was an error with the registration, exception: " + task.getException().getLocalizedMessage(), "firebase_registration");
                            observable.postValue(customFirebaseUser);
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // On a failed task, both this listener and the failing branch of onComplete run, so
            // observers can receive two error values. Here a weak-password exception matches the
            // invalid-credentials check and gets 2, not 1.
            @Override
            public void onFailure(@NonNull Exception e) {
                CustomFirebaseUser customFirebaseUser = new CustomFirebaseUser(null, -1);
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
     * Acts on the currently signed-in user, which must be non-null. The email is changed first and
     * the password only after that succeeds. A failed password change therefore leaves the new
     * email in place. A null value posted to the observable means both changes succeeded.
     */
    private void updateEmailAndPassword(String user_name, final String email, final String password, final MutableLiveData<Exception> observable) {

        Print.log(TAG, "[ UPDATE EMAIL AND PASSWORD ] --- Update email and password for email: "+email);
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
     * The returned LiveData gets null on success or the exception on failure. If the messaging
     * token cannot be fetched, it never receives a value.
     */
    public LiveData<Exception> updateUserData(String userName, Context context){
        MutableLiveData<Exception> result = new MutableLiveData<>();
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) return;
                        updateUserDataWithToken(userName, context, task.getResult(), result);
                    }
                });
        return result;
    }

    /**
     * Writes the token exactly as given. updateUserDataWithToken stores the encoded form under the
     * same key, so whichever runs last decides which form is in the database.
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
                            // setValue rather than postValue: Firebase runs these listeners on the
                            // main thread, where setValue is allowed.
                            observable.setValue(null);
                        }else{
                            observable.setValue(task.getException());
                        }
                    }
                });
        return observable;
    }

    /**
     * Stores the encoded token locally, merges a status record into users/<userName>, then reads
     * the record back. This lets the device compare its own clock with the server's.
     */
    private void updateUserDataWithToken(String userName, Context context, String token, MutableLiveData<Exception> result){
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        boolean isOfflineEnabled = sharedPrefUtil.getBoolean("enable_offline_mode", false);
        String myPhoneNumber = sharedPrefUtil.getString("user_name_phone_1", "-");
        // The same encoded string goes to shared preferences and to the database, so the two
        // copies stay comparable.
        String encodedToken = StringUtils.encodeString(token);
        sharedPrefUtil.saveString(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN, encodedToken);
        Map<String, Object> userMap = new HashMap<>();
        userMap.put(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP, System.currentTimeMillis());
        // ServerValue.TIMESTAMP is a placeholder that the server replaces with its own time in
        // milliseconds when it applies the write. The local map never holds the real value.
        userMap.put(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP, ServerValue.TIMESTAMP);
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_APPVERSION, StringUtils.encodeString("0.0.138"));
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, isOfflineEnabled ? ConfigParams.FirebaseConstants.FB_OFFLINEMODE_OFFLINE : ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE);
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_PLATFORM, ConfigParams.FirebaseConstants.FB_PLATFORM_ANDROID);
        // The email field is filled with the phone number from preferences, or "-" when none is
        // saved.
        userMap.put(ConfigParams.FirebaseConstants.FB_USER_EMAIL, myPhoneNumber);
        userMap.put(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN, encodedToken);
        Print.log(TAG, "[ GOING TO UPDATE USER DATA ] --- User: " + userName + " || userMap: " + userMap);
        // updateChildren merges only these keys. Other children already under the user, such as
        // the groups list, are left untouched.
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .child(userName)
                .updateChildren(userMap)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if(task.isSuccessful()){
                            // The read-back is needed because the server timestamp exists only
                            // after the write lands. For example, a device time of 1000 and a
                            // server time of 1250 reach updateTimeStamps as that pair, 250 ms
                            // apart.
                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                    .child(userName)
                                    .addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                            long myTimestamp = 0L;
                                            long serverTimestamp = 0L;
                                            if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP).exists() && dataSnapshot.child(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP).getValue(Long.class) != null) {
                                                myTimestamp = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_MYTIMESTAMP).getValue(Long.class);
                                            }
                                            if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP).exists() && dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP).getValue(Long.class) != null) {
                                                serverTimestamp = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SERVERTIMESTAMP).getValue(Long.class);
                                            }
                                            // If either time is missing or zero, both are set to
                                            // the same local moment, so the pair carries no
                                            // offset.
                                            if (myTimestamp == 0L || serverTimestamp == 0L) {
                                                myTimestamp = System.currentTimeMillis();
                                                serverTimestamp = myTimestamp;
                                            }
                                            TimeStampsUtils.updateTimeStamps(context, myTimestamp, serverTimestamp);
                                            // The result stays empty until this read completes. A
                                            // failed read yields its exception instead.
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
     * Reads the group ids listed under users/<thisNumber>, then fetches each group node
     * separately. The LiveData gets null when the user has no groups or the first read is
     * cancelled.
     */
    public LiveData<ArrayList<GroupItem>> restoreGroupItems(String thisNumber){
        MutableLiveData<ArrayList<GroupItem>> observable = new MutableLiveData<>();
        mDatabaseReference.child(Constants.ARG_USERS)
                .child(thisNumber)
                .child(Constants.ARG_GROUP)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // Only the keys are used; the values under each group id are ignored.
                        if(dataSnapshot.hasChildren()){
                            HashMap<String, Object> map = (HashMap) dataSnapshot.getValue();
                            ArrayList<String> keys = new ArrayList(map.keySet());
                            ArrayList<GroupItem> groupItems = new ArrayList<>();
                            for(int i=0;i<keys.size();i++) {
                                // Captured so each callback knows which key it answers. That
                                // index, not a count of arrived groups, decides when the list is
                                // published.
                                int finalI = i;
                                mDatabaseReference.child(Constants.ARG_GROUP).child(keys.get(i))
                                        .addListenerForSingleValueEvent(new ValueEventListener() {
                                            @Override
                                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                                Map<String, Object> map = (Map) dataSnapshot.getValue();
                                                // Each group node must contain a name, an id and a
                                                // users map. A missing field throws a
                                                // NullPointerException inside the callback.
                                                String groupName = map.get(Constants.ARG_GROUP_NAME).toString();
                                                String groupId = map.get(Constants.ARG_GROUP_ID).toString();
                                                Map<String, Object> users = (Map) map.get(Constants.ARG_GROUP_USERS);
                                                ArrayList<GroupUserItem> groupUserItems = new ArrayList<>();
                                                ArrayList<String> userKeys = new ArrayList<>(users.keySet());
                                                for(int j=0;j<userKeys.size();j++){
                                                    Map<String, Object> userMap = (Map)users.get(userKeys.get(j));
                                                    String userNumber = userMap.get(Constants.ARG_GROUP_USERS_NUMBER).toString();
                                                    // The admin flag is kept as the string form of
                                                    // whatever the database holds.
                                                    String userIsAdmin = userMap.get(Constants.ARG_GROUP_USERS_ISADMIN).toString();
                                                    groupUserItems.add(new GroupUserItem(userNumber, userIsAdmin));
                                                }
                                                GroupItem groupItem = new GroupItem(groupId, groupName, groupUserItems);
                                                groupItems.add(groupItem);
                                                // All per-group callbacks add to one shared list,
                                                // which is published when the callback for the last
                                                // key runs.
                                                if(finalI == keys.size()-1){
                                                    observable.setValue(groupItems);
                                                }
                                            }

                                            @Override
                                            public void onCancelled(@NonNull DatabaseError databaseError) {
                                                observable.setValue(null);
                                            }
                                        });
                            }
                        }else{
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
     * setValue replaces the whole groups node, so groups absent from the list are removed. The map
     * uses each group id as both key and value, and duplicate ids collapse into one entry. An
     * empty list writes an empty map, and the Realtime Database deletes empty nodes.
     */
    public LiveData<Exception> updateGroupItemsUserBelongTo(ArrayList<GroupItem> groupItems, String user){
        MutableLiveData<Exception> result = new MutableLiveData<>();
        HashMap<String, Object> groupsMap = new HashMap<>();
        for(int i=0;i<groupItems.size();i++){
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
     * The status string is stored as given under the block-all key of the user's connection node.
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
     * The LiveData gets a value only when the node exists. If it is absent or the read is
     * cancelled, observers receive nothing.
     */
    public LiveData<String> getReadReceiptStatus(String user){
        MutableLiveData<String> data = new MutableLiveData<>();
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                .child(user)
                .child(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // The value must be stored as a string; getValue(String.class) cannot
                        // convert other types.
                        if(snapshot.getValue()!=null){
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
     * Stores the server's time, not the device clock, as the last-connected moment. A null in the
     * result means the write succeeded.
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

}
