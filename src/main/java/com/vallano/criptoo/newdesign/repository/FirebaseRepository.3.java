package com.vallano.criptoo.newdesign.repository;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.vallano.criptoo.data.contacts.AndroidContactItem;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import javax.inject.Singleton;

@Singleton
public class FirebaseRepository {
    private static final String TAG;
    /**
     * Static, so every instance and every call shares one database reference. It must be assigned
     * before any method runs.
     */
    static DatabaseReference mDatabaseReference;

    private UserProfileImageSubscriptionListener mUserProfileImageSubscriptionListener;
    private UserProfileImageSubscriptionListener mUserProfileImageForProfileSubscriptionListener;



    public LiveData<Exception> setWritingValue(boolean isPrivacyActive, boolean onWriteFlag, String sender, String
            receiver, String chatIdentification, GroupItem groupItem, HashMap<String, PreferenceUserItem>
            blockedUsersHashMap, HashMap<String, PreferenceUserItem> unblockedAllPrivacyUsers)
    {
        MutableLiveData<Exception> mutableLiveData = new MutableLiveData<>();
        ArrayList<String> mChatList = new ArrayList<>();
        boolean okToSend = true;
        // A decoded chat id that starts with "G" is a group chat. Groups skip the privacy checks
        // and are always sent.
        if (!StringUtils.decodeString(chatIdentification).startsWith("G")) {
            // With privacy on, sending is allowed unless the receiver is listed with the blocked
            // status. With privacy off, sending is allowed only if the receiver is listed with the
            // unblocked status.
            if (isPrivacyActive) {
                if (blockedUsersHashMap != null && blockedUsersHashMap.containsKey(receiver)) {
                    okToSend = !Objects.requireNonNull(blockedUsersHashMap.get(receiver)).getUserStatus().equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS);
                }
            } else {
                // A null map counts the same as a receiver that is not in the map: nothing is
                // sent.
                if ((unblockedAllPrivacyUsers == null) || ((unblockedAllPrivacyUsers != null) && (!unblockedAllPrivacyUsers.containsKey(receiver)))) {
                    okToSend = false;
                } else {
                    okToSend = Objects.requireNonNull(unblockedAllPrivacyUsers.get(receiver)).getUserStatus().equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS);
                }
            }
        }



        if (okToSend) {
            if (StringUtils.decodeString(chatIdentification).startsWith("G")) {
                if (groupItem != null) {
                    ArrayList<String> messageSeenList = new ArrayList<>();

                    // Every member except the sender gets the writing flag. If groupItem is null
                    // the target list stays empty and no path is touched.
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
                // For a direct chat the path key becomes the sender. The entry ends up at
                // writing/receiver/sender/sender. For a group it is writing/member/groupId/sender.
                mChatList.add(receiver);
                chatIdentification = sender;

            }

            if (onWriteFlag) {
                HashMap<String, Object> writingMapReference = new HashMap<>();

                for (int j = 0; j < mChatList.size(); j++)
                {
                    HashMap<String, Object> writingMap = new HashMap<>();
                    writingMap.put(sender, sender);
                    writingMapReference.put(mChatList.get(j) + "/" + chatIdentification, writingMap);
                }

                // A single updateChildren call writes all member paths together. Clearing in the
                // else branch removes each path with a separate call.
                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS_WRITING).updateChildren(writingMapReference);

            }
            else {
                for (int j = 0; j < mChatList.size(); j++)
                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS_WRITING).child(mChatList.get(j)).child(chatIdentification).child(sender).removeValue();
            }
        }

        return mutableLiveData;
    }

    public LiveData<Exception> setOfflineMode(String number, String mode) {

        MutableLiveData<Exception> mutableLiveData = new MutableLiveData<>();

        Map<String, Object> mDatabaseUpdates = new HashMap<>();
        mDatabaseUpdates.put(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, StringUtils.encodeString(mode));


        // Placeholder message: each text field is the encoded "-" and read, received and timestamp
        // are 0. Its fields match a normal chat message entry.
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
        mDatabaseReference.child(Constants.ARG_USERS).child(number).updateChildren(mDatabaseUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    Print.log(TAG,"[ SETTINGS ] --- [ OFFLINE MODE ] --- Success setting the mode onto user preferences, now lets go for the fake message");
                    // The stored value is the encoded mode, so the comparison uses the encoded
                    // form too.
                    if (StringUtils.encodeString(finalMode).equals(ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE)) {
                        // A null value means success. On failure the task exception is posted
                        // instead. Callers see success before the delayed placeholder write runs.
                        mutableLiveData.setValue(null);
                        // About one second after switching to online, a placeholder message is
                        // written under the trigger key in the user's chats. Failure of that write
                        // is only logged and never reaches the LiveData.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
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

    public LiveData<Boolean> checkBlockedStatus(String receiver, String sender)
    {
        MutableLiveData<Boolean> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).child(receiver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // True when the sender's blocked list has a key for the receiver. The stored value
                // is not read.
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

    public LiveData<String> blockUser(String receiver, String sender)
    {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap<String, Object> blockMap = new HashMap<>();

                // Each blocked user is stored under its own key with itself as the value.
                // updateChildren adds the entry and leaves the other blocked entries in place.
                blockMap.put(receiver, receiver);

                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                        .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).updateChildren(blockMap)
                        .addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if (task.isSuccessful())
                                {
                                    // The LiveData carries the receiver on success and null on
                                    // failure. This is the same for block, unblock and report.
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

    public LiveData<String> unblockUser(String receiver, String sender)
    {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {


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

    public LiveData<ArrayList<PreferenceUserItem>> getBlockedUsers(String sender)
    {
        MutableLiveData<ArrayList<PreferenceUserItem>> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(sender)
                .child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                ArrayList<PreferenceUserItem> blockedUsersList = new ArrayList<>();
                // Only keys are read. Each one becomes an item with the blocked status. When the
                // list is empty nothing is posted, not an empty list.
                if (snapshot.hasChildren())
                {
                    for (DataSnapshot blockedUser : snapshot.getChildren())
                    {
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


    public LiveData<String> reportUser(String receiver, String sender) {
        MutableLiveData<String> mutableLiveData = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_REPORTS).child(receiver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                HashMap<String, Object> mReportMap = new HashMap<>();
                // ServerValue.TIMESTAMP is replaced with the server's time in milliseconds when
                // the write is stored.
                mReportMap.put(sender, ServerValue.TIMESTAMP);

                // setValue replaces the whole reports/receiver node. After this it holds only this
                // sender's entry.
                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_REPORTS).child(receiver)
                        .setValue(mReportMap).addOnCompleteListener(new OnCompleteListener<Void>() {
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
     * Each contact causes two lookups, one by its local number and one by its international
     * number. Every hit posts to the same LiveData, so an observer gets a stream of items. A
     * contact found under both numbers arrives twice. Misses post nothing.
     */
    public LiveData<ContactItem> checkUserOnFirebase(ArrayList<AndroidContactItem> usersList, Context context) {
        MutableLiveData<ContactItem> mutableLiveData = new MutableLiveData<>();

        for (int i = 0; i < usersList.size(); i++) {

            final String number = StringUtils.encodeString(usersList.get(i).phone);
            String intnumber = StringUtils.encodeString(usersList.get(i).intPhone);
            // Copies of the loop index are kept because anonymous classes can capture only
            // effectively final locals.
            final int index = i;
            mDatabaseReference.child(Constants.ARG_USERS).child(number).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    SharedPrefUtil prefs = new SharedPrefUtil(context);
                    String userNumber = prefs.getString("user_phone_number");
                    if (snapshot.hasChildren()) {
                        ContactItem item = new ContactItem(StringUtils.encodeString(usersList.get(index).userName),number);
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
            final int secondIndex = i;
            mDatabaseReference.child(Constants.ARG_USERS).child(intnumber).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    SharedPrefUtil prefs = new SharedPrefUtil(context);
                    String userNumber = prefs.getString("user_phone_number");
                    if (snapshot.hasChildren()) {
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
                    // Only the international lookup posts null when cancelled. A cancelled local
                    // lookup posts nothing.
                    mutableLiveData.setValue(null);
                }
            });
        }

        return mutableLiveData;
    }


    /**
     * addValueEventListener keeps firing on every change until it is removed. The field keeps only
     * the latest listener. A second subscribe drops the reference to the first, and unsubscribe
     * then removes only the newer one.
     */
    public LiveData<ProfileInfoItem> subscribeToUserProfileImage(String user, Context context, boolean highResolutionImage) {
        MutableLiveData<ProfileInfoItem> mutableLiveData = new MutableLiveData<>();

        mUserProfileImageSubscriptionListener = new UserProfileImageSubscriptionListener(mutableLiveData, user, context, highResolutionImage);
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(user)
                .addValueEventListener(mUserProfileImageSubscriptionListener);

        return mutableLiveData;
    }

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
     * The user must be the same one passed to subscribe, because the listener is removed from that
     * user's profile path.
     */
    public void unsubscribeToUserProfileImage(String user) {
        if (mUserProfileImageSubscriptionListener != null) {
            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(user)
                    .removeEventListener(mUserProfileImageSubscriptionListener);
        }
    }

    public void unsubscribeToUserProfileImageForProfilePage(String user) {
        if (mUserProfileImageForProfileSubscriptionListener != null) {
            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(user)
                    .removeEventListener(mUserProfileImageForProfileSubscriptionListener);
        }
    }

    public void downloadUserProfile(String encodedNumber, Context context, DownloadProfileCallback callback) {

        ProfileInfoItem userProfile = new ProfileInfoItem(
               encodedNumber, "" );

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_PROFILE).child(encodedNumber).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                String response = snapshot.getValue(String.class);
                if (response != null) {
                    userProfile.setFileName(response);
                    // Downloads the encrypted image first, then its "_" companion file
                    FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com").child(ConfigParams.FirebaseConstants.FB_PROFILE).child(StringUtils.decodeString(response)).getBytes(500 * 1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            String filePath = FileUtils.getPrivateFileStoragePath(context) + "/Criptoo/media/" + StringUtils.decodeString(userProfile.getFileName());
                            try {
                                File file = mediaFile(context, filePath);
                                // createNewFile returns false if the file already exists. An
                                // earlier copy is then left in place and the callback gets null
                                // instead of the profile.
                                boolean isCreated = file.createNewFile();
                                if (isCreated) {
                                    FileOutputStream stream = new FileOutputStream(file.getPath());
                                    stream.write(StringUtils.decodeFile(bytes));
                                    stream.close();


                                    // The "_" file is fetched only after the main file has been
                                    // written. A profile reaches setChanged(2) only when both
                                    // files were newly created.
                                    FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com").child(ConfigParams.FirebaseConstants.FB_PROFILE).child(StringUtils.decodeString(response) + "_").getBytes(500 * 1024 * 1024).addOnSuccessListener(new OnSuccessListener<byte[]>() {
                                        @Override
                                        public void onSuccess(byte[] bytes) {
                                            String filePath = FileUtils.getPrivateFileStoragePath(context) + "/Criptoo/media/" + StringUtils.decodeString(userProfile.getFileName()) + "_";
                                            try {
                                                File file = mediaFile(context, filePath);
                                                boolean isCreated = file.createNewFile();
                                                if (isCreated) {
                                                    FileOutputStream stream = new FileOutputStream(file.getPath());
                                                    stream.write(StringUtils.decodeFile(bytes));
                                                    stream.close();

                                                    userProfile.setChanged(2);
                                                    callback.onProfileFinished(userProfile);
                                                } else {
                                                    callback.onProfileFinished(null);
                                                }
                                            } catch (IOException e) {
                                                callback.onProfileFinished(null);
                                            }
                                        }
                                    });


                                } else {
                                    callback.onProfileFinished(null);
                                }
                            } catch (IOException e) {
                                callback.onProfileFinished(null);
                            }
                        }
                    });
                } else {
                    // No profile entry means the user has no image. The item goes back with an
                    // empty file name and changed flag 1, not null.
                    userProfile.setFileName("");
                    userProfile.setChanged(1);
                    callback.onProfileFinished(userProfile);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // A null profile means failure on every path here: a cancelled read, a file that
                // already exists, or an IOException.
                callback.onProfileFinished(null);
            }
        });

    }

    /**
     * Rejects any path that does not resolve inside the media folder. The canonical form removes
     * ".." segments and follows links before the check. Adding the separator to the prefix means a
     * sibling such as "media2" fails, and so does the folder itself. Callers catch the IOException
     * and report null to the callback.
     */
    private static File mediaFile(Context context, String filePath) throws IOException {
        String basePath = new File(FileUtils.getPrivateFileStoragePath(context) + "/Criptoo/media/").getCanonicalPath();
        File file = new File(filePath);
        // Both sides are canonical, so "media/../x" and "media/x" are compared in the same form.
        if (!file.getCanonicalPath().startsWith(basePath + File.separator)) {
            throw new IOException("File outside media folder: " + filePath);
        }
        return file;
    }

    public interface DownloadProfileCallback
    {
        void onProfileFinished(ProfileInfoItem userProfile);
    }

}
