package com.vallano.criptoo.newdesign.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatStatusContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.notifications.FirebaseNotificationBuilder;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.inject.Singleton;

/**
 * Results are delivered through LiveData.setValue from Firebase callbacks, which run on the main
 * thread. Each returned observable receives its value later, not on return.
 */
@Singleton
public class FirebaseRepository {

    private static final String TAG;
    /**
     * This static reference is shared by every instance and every nested listener. It must be set
     * before any method here is called.
     */
    static DatabaseReference mDatabaseReference;

    /**
     * Deletes a single <i>own</i> message from a conversation.
     *
     * @param userId          the user identifier.
     * @param mChatMessageDel the chat message to delete.
     * @return an observable with any error that might have been triggered.
     */
    public LiveData<Exception> deleteMessage(final String userId, ChatItem mChatMessageDel) {
        // A null value signals success and an exception signals failure, so observers must not
        // read null as "no result".
        final MutableLiveData<Exception> observable = new MutableLiveData<>();
        // Only the entry under this user's own chats node is removed. Copies stored under other
        // users stay as they are.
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
        // Group messages use the chat id as the storage folder, and all other messages use the
        // receiver. The media path is decoded before it is used as the object name.
        StorageReference mStorageRef = messageDelete.isGroupChatItem()
                ? FirebaseStorage.getInstance().
                getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                .child(messageDelete.getChat())
                .child(StringUtils.decodeString(messageDelete.getMediaPath()))
                : FirebaseStorage.getInstance().
                getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                .child(messageDelete.getReceiver())
                .child(StringUtils.decodeString(messageDelete.getMediaPath()));

        mStorageRef.delete().addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Success emits the message that was deleted, so observers can tell which item the
                // result belongs to.
                observable.setValue(messageDelete);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception exception) {
                // Failure emits null, and the exception is not passed on.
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
        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                child(sender).child(messageId).child(receiver)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Only an existing receiver entry is touched. If the sender, message and
                        // receiver path holds nothing, no status is written and nothing is
                        // removed.
                        if (dataSnapshot.getValue() != null) {
                            if (statusType != null) {
                                if (statusType.equals(ConfigParams.FirebaseConstants.FB_RECEIVED)) {
                                    // The server timestamp is written only while the stored value
                                    // is exactly 0. The first receipt time is therefore kept, and
                                    // repeated calls do not move it forward. The exists check
                                    // prevents unboxing a null Long.
                                    if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_RECEIVED)
                                            .exists() &&
                                            dataSnapshot.child(ConfigParams.FirebaseConstants.FB_RECEIVED)
                                                    .getValue(Long.class) == 0) {
                                        // ServerValue.TIMESTAMP is replaced by the server with its
                                        // time in milliseconds, so the value does not depend on
                                        // the device clock.
                                        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                                                child(sender).child(messageId).child(receiver)
                                                .child(statusType).setValue(ServerValue.TIMESTAMP);
                                    }
                                } else if (statusType.equals(ConfigParams.FirebaseConstants.FB_READ)) {
                                    // The same first-time rule applies to the read status: a
                                    // non-zero read time is never overwritten.
                                    if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_READ).exists() &&
                                            dataSnapshot.child(ConfigParams.FirebaseConstants.FB_READ)
                                                    .getValue(Long.class) == 0) {
                                        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                                                child(sender).child(messageId).child(receiver)
                                                .child(statusType).setValue(ServerValue.TIMESTAMP);
                                    }
                                }
                            } else {
                                // A null statusType removes the whole receiver entry, both
                                // received and read.
                                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).
                                        child(sender).child(messageId).child(receiver)
                                        .removeValue();
                            }

                        }
                    }

                    // A cancelled read is ignored, so no status is changed.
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
        final MutableLiveData<LinkedHashMap<String, ChatStatusContactItem>> observable
                = new MutableLiveData<>();

        mDatabaseReference
                .child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).child(sender)
                .child(messageId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Null is emitted when there is no status node for this message. If the node
                // exists but has no children, no value is emitted at all.
                if (dataSnapshot.getValue() == null) {
                    observable.setValue(null);
                } else {
                    if (dataSnapshot.hasChildren()) {
                        // The LinkedHashMap keeps the order in which the snapshot yields the user
                        // nodes.
                        LinkedHashMap<String, ChatStatusContactItem> infoMessage = new LinkedHashMap<>();
                        for (DataSnapshot userNodeSnapshot : dataSnapshot.getChildren()) {
                            String userId = userNodeSnapshot.getKey();
                            long statusReceived = userNodeSnapshot.child(ConfigParams.FirebaseConstants.FB_RECEIVED)
                                    .getValue(Long.class);
                            long statusRead = userNodeSnapshot.child(ConfigParams.FirebaseConstants.FB_READ)
                                    .getValue(Long.class);
                            // Each entry is keyed by the user node key, and that key is also
                            // stored inside the item.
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
        final MutableLiveData<HashMap<String, PreferenceUserItem>> observable = new MutableLiveData<>();

        mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS).child(userId)
                .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // An empty map is emitted when the user has no connections, and null is
                        // emitted only on cancel. Observers must handle both cases.
                        HashMap<String, PreferenceUserItem> preferenceUsersItems = new HashMap<>();

                        if (dataSnapshot.hasChildren()) {
                            if (dataSnapshot != null) {
                                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                                    String userId = snapshot.getKey();
                                    // Each child maps a user id to a status string. The status is
                                    // stored as given, with no check of its value.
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
                        // The current connections are read once. Every entry still left after
                        // removing both input lists is deleted from the database.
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

                        ArrayList<PreferenceUserItem> preferenceUserItemsBlockedList
                                = new ArrayList<PreferenceUserItem>(blockedUsers.values());
                        // Blocked users are written before unblocked ones. If an id appears in
                        // both maps, the unblocked status is the last write issued for it.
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

                        // What remains are the users stored in the database but present in neither
                        // input map. Their entries are removed.
                        ArrayList<PreferenceUserItem> preferenceUserItemsToDeleteFirebaseConn
                                = new ArrayList<PreferenceUserItem>(preferenceUsersItemsCurrentFirebaseConn.values());
                        for (int i = 0; i < preferenceUserItemsToDeleteFirebaseConn.size(); i++) {
                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CONNECTIONS)
                                    .child(userId)
                                    .child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                    .child(preferenceUserItemsToDeleteFirebaseConn.get(i).getUserId())
                                    .removeValue();
                        }

                        // Add the blocked users to the unblocked listing that is returned.
                        for (int j = 0; j < preferenceUserItemsBlockedList.size(); j++) {
                            // This changes the caller's unBlockedUsers map. A blocked entry
                            // replaces an unblocked entry with the same id, and the same map
                            // object is emitted.
                            unBlockedUsers.put(preferenceUserItemsBlockedList.get(j).getUserId(),
                                    preferenceUserItemsBlockedList.get(j));
                        }

                        observable.setValue(unBlockedUsers);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On cancel nothing is written and observers get null.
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

        // The media type is decoded before it is compared. Decoded "14" selects the alternate
        // message text and type "2", and every other value uses type "1".
        String mFileType = StringUtils.decodeString(mediaType);
        if (mFileType.equals("14")) {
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
            this.observable = observable;
        }

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // A missing or null name or id becomes an empty string, so GroupItem never gets null
            // for these fields.
            String name = "";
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

            // The users node is read from the raw value map as user key to property map. The
            // number and the admin flag are expected as strings.
            Map<String, Map<String, String>> currentGroupUsers = (Map<String, Map<String, String>>)
                    ((Map<String, Object>) dataSnapshot.getValue()).get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS);
            if (currentGroupUsers != null) {
                ArrayList<GroupUserItem> listOfGroupUsers = new ArrayList<>();
                ArrayList<String> key = new ArrayList<>(currentGroupUsers.keySet());
                for (int i = 0; i < key.size(); i++) {
                    Map<String, String> props = currentGroupUsers.get(key.get(i));
                    // Users without a property map are skipped. A missing number or admin flag is
                    // passed on as null.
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

        /**
         * Cancellation is ignored, so the observable keeps its last value.
         */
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
         * 500 * 1024 * 1024 = 524,288,000 bytes, computed in int arithmetic. It stays below
         * 2,147,483,648, so nothing overflows before widening to long. getBytes fails for any
         * stored object larger than this cap.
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
            this.sharedPrefUtil = new SharedPrefUtil(context);
        }

        /**
         * The shared preferences utils object.
         */
        private SharedPrefUtil sharedPrefUtil;

        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            Print.log(TAG, "[ IMAGE PROFILE HERE: " + dataSnapshot);

            // Verifies if locally exists a profile image for "conversationId".
            ProfileInfoItem existingProfileItem = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" +
                    conversationId);

            // Without a stored item, one with an empty file name is used, so there is always an
            // object to compare, update and emit.
            if (existingProfileItem == null) {
                existingProfileItem = new ProfileInfoItem(conversationId, "");
            }

            Print.log(TAG, "[ EXISTING: " + existingProfileItem + "|||" + conversationId);

            // Retrieves from Firebase the last file name related to a profile image.
            String fileName = dataSnapshot.getValue(String.class);

            if (fileName != null) {
                // Checks if both file names are equals; in this case it checks
                // if the respective file exists or if it needs to create the request again.
                if (fileName.equals(existingProfileItem.getFileName())) {
                    // The remote name matches the stored one, so the item is reported as
                    // unchanged. Changed is set to 1 only if the file has to be fetched again.
                    existingProfileItem.setChanged(0);
                    // Checks if the locally file exists; otherwise let's request it again.
                    File fileDownloaded = new File(FileProvider.getProfileStoragePath(context) + "/"
                            + StringUtils.decodeString(existingProfileItem.getFileName()));
                    // Only the full-size file, the name without "_", is checked here. When it is
                    // absent, only that file is downloaded again, whatever downloadBigFile says.
                    if (!fileDownloaded.exists()) {
                        // Request the image profile again.
                        final ProfileInfoItem finalExistingProfileItem1 = existingProfileItem;
                        FirebaseStorage.getInstance().getReferenceFromUrl("gs://YOUR_PROJECT_ID.appspot.com")
                                .child(ConfigParams.FirebaseConstants.FB_PROFILE).
                                child(StringUtils.decodeString(existingProfileItem.getFileName()))
                                .getBytes(MEDIAFILE_MAX_SIZE).addOnSuccessListener(
                                new OnSuccessListener<byte[]>() {
                                    @Override
                                    public void onSuccess(byte[] bytes) {
                                        try {
                                            File output = getProfileFile(context,
                                                    StringUtils.decodeString(finalExistingProfileItem1.getFileName()));
                                            if (output == null) {
                                                throw new IOException("Invalid profile file name");
                                            }
                                            FileOutputStream fos = new FileOutputStream(output.getPath());
                                            // The downloaded bytes pass through decodeFile before
                                            // being written, so the local file holds the decoded
                                            // content, not the stored bytes.
                                            fos.write(StringUtils.decodeFile(bytes));
                                            fos.close();
                                            // Changed is set only after the file is on disk, so
                                            // observers with changed 1 can read the file.
                                            finalExistingProfileItem1.setChanged(1);
                                            observable.setValue(finalExistingProfileItem1);
                                        } catch (IOException ioe) {
                                            // On any write error, observers receive null instead
                                            // of a partial item.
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
                        // The small variant, stored under the file name plus "_", is always
                        // fetched first. The full-size file is fetched afterwards, and only when
                        // downloadBigFile is true.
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
                                            fos.write(StringUtils.decodeFile(bytes));
                                            fos.close();

                                            // Delete old image profile.
                                            if (prevFileName != null) {
                                                File fileDownloaded = getProfileFile(context,
                                                        StringUtils.decodeString(prevFileName) + "_");
                                                if (fileDownloaded != null) {
                                                    fileDownloaded.delete();
                                                }
                                            }

                                            // When the full-size file is requested, observers are
                                            // notified only after it has also been written. A
                                            // failure at this stage emits null even though the
                                            // small file is already saved.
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
                                                                    fos.write(StringUtils.decodeFile(bytes));
                                                                    fos.close();

                                                                    // Delete old image profile.
                                                                    if (prevFileName != null) {
                                                                        File fileDownloaded = getProfileFile(context,
                                                                                StringUtils.decodeString(prevFileName));
                                                                        if (fileDownloaded != null) {
                                                                            fileDownloaded.delete();
                                                                        }
                                                                    }

                                                                    finalExistingProfileItem.setChanged(1);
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
                                                finalExistingProfileItem.setChanged(1);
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
                existingProfileItem.setFileName("");
                existingProfileItem.setChanged(1);
                observable.setValue(existingProfileItem);
            }
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {
            // A cancelled listener also emits null, so observers cannot tell a cancel apart from a
            // download failure.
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
            // Names are joined to this base and then checked by canonical path. Callers must treat
            // a null result as an invalid name, never as a missing file.
            String basePath = FileProvider.getProfileStoragePath(context) + "/";
            File file = new File(basePath + name);
            try {
                String baseDir = new File(basePath).getCanonicalPath();
                // The separator is appended so that a sibling folder sharing the prefix is not
                // accepted. For example, with base "/data/p", the name "../x" resolves to
                // "/data/x" and the name "../p2/x" resolves to "/data/p2/x". Neither starts with
                // "/data/p/", so both return null.
                if (file.getCanonicalPath().startsWith(baseDir + File.separator)) {
                    return file;
                }
            } catch (IOException e) {
                // Paths that cannot be resolved are not used.
            }
            return null;
        }
    }

}
