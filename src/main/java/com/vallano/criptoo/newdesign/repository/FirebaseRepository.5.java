package com.vallano.criptoo.newdesign.repository;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.utils.FirebaseAnalyticsUtils;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.UserUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

/**
 * Both static fields are shared across all instances, and every method dereferences them. They
 * must be set before any call.
 */
@Singleton
public class FirebaseRepository {
    static DatabaseReference mDatabaseReference;
    private static FirebaseAuth mFirebaseAuth;

    /**
     * Removes every member whose number equals userToDelete, then rewrites the whole group node.
     * The result is posted once: the rewritten group on success, or null when the write fails or
     * the node has no users map. userToDelete must not be null, because equals is called on it.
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
                            // The keys are copied so they can be walked by index. Their order is
                            // whatever the map returns.
                            final ArrayList<String> userKeys = new ArrayList<>(usersMap.keySet());
                            String userNumber;
                            String userIsAdmin;
                            for (int i = 0; i < userKeys.size(); i++) {
                                Map<String, Object> user = (Map<String, Object>) usersMap.get(userKeys.get(i));
                                if (user != null) {
                                    userNumber = (String) user.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER);
                                    userIsAdmin = (String) user.get(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN);

                                    // Entries whose number is null never match, so they are always
                                    // kept. Every entry matching userToDelete is dropped, not just
                                    // the first.
                                    if (!userToDelete.equals(userNumber)) {
                                        arrayListOfUsers.add(new GroupUserItem(userNumber, userIsAdmin));
                                    } else {
                                        TextUtils.equals(userIsAdmin, GroupUserItem.IS_ADMIN);
                                    }

                                }
                            }

                            // At least one member remains, so the group is rewritten with the
                            // remaining users and their admin flags.
                            if (arrayListOfUsers.size() > 0) {

                                final GroupItem groupItemToUpdate = new GroupItem(gId, gName, arrayListOfUsers);

                                Map<String, Object> group = new HashMap<>();
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID, groupItemToUpdate.getGroupId());
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME, groupItemToUpdate.getGroupName());
                                Map<String, Object> usersLoop = new HashMap<>();
                                for (int i = 0; i < groupItemToUpdate.getArrayListOfUsers().size(); i++) {
                                    Map<String, Object> alreadyExistingGroup = new HashMap<>();
                                    alreadyExistingGroup.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN, groupItemToUpdate.getArrayListOfUsers().get(i).getIsAdmin());
                                    alreadyExistingGroup.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER, groupItemToUpdate.getArrayListOfUsers().get(i).getNumber());
                                    // Users are re-keyed by their number, whatever key they had
                                    // before. Two stored entries with the same number collapse
                                    // into one here, and the later one wins.
                                    usersLoop.put(groupItemToUpdate.getArrayListOfUsers().get(i).getNumber(), alreadyExistingGroup);
                                }
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_USERS, usersLoop);

                                // setValue replaces the entire group node, so any child other than
                                // id, name and users that was stored under this group is dropped.
                                // The path uses the id read from the node, not the groupId
                                // argument.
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

                                Map<String, Object> group = new HashMap<>();
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_ID, currentGroupItem.getGroupId());
                                group.put(ConfigParams.FirebaseConstants.FB_GROUP_PARAM_NAME, currentGroupItem.getGroupName());
                                Map<String, Object> usersLoop = new HashMap<>();
                                // The list is empty in this branch, so this loop never runs and
                                // the Constants keys below are never written. The group keeps only
                                // its id and name.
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

                    // Nothing is posted when the read is cancelled, so observers receive no value
                    // in that case.
                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
        return observable;
    }

    /**
     * Updates only the name child through updateChildren, so id and users are untouched. It then
     * re-reads the node to post the stored state. Null is posted if the write fails, the read is
     * cancelled, or the node has no users map.
     */
    public LiveData<GroupItem> changeGroupName(final String groupId, final String newGroupName) {
        final MutableLiveData<GroupItem> observable = new MutableLiveData<>();
        Map<String, Object> taskMap = new HashMap<String, Object>();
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
                                    .addValueEventListener(new ValueEventListener() {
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


                                                        // All members are kept here, unlike the delete path.
                                                        // Missing number or admin fields pass through as
                                                        // null.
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
     * Writes the message under the receiver's chats, optionally records a delivery status, and may
     * trigger a push. Every path that reaches a callback calls decreaseUnsentMessages once. The
     * sent flag is set to 1 when the receiver has blocked the sender and on a successful write. It
     * is set to 0 when the receiver node is empty, and it is left as is when offline or cancelled.
     */
    public LiveData<ChatItem> sendMessageToUser(final ChatItem messageToSend, final String currentUser, final Context context) {
        final MutableLiveData<ChatItem> observable = new MutableLiveData<>();

        // Reads the client's current connection state once. When it reads false, nothing is
        // written and the message is handed back unchanged apart from its chat.
        DatabaseReference connectedRef = FirebaseDatabase.getInstance().getReference(".info/connected");
        connectedRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                boolean connected = snapshot.getValue(Boolean.class);
                if (connected) {

                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                            .child(messageToSend.getReceiver())
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    if (dataSnapshot.hasChildren()) {

                                        // The sender counts as blocked when the receiver's blocked
                                        // list has a child keyed by currentUser.
                                        boolean isBlocked = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_BLOCKED).child(currentUser).exists();
                                        boolean isPlatformSet = false;
                                        boolean isOfflineModeSet = false;
                                        boolean isFirebaseTokenSet = false;
                                        String platform = ConfigParams.FirebaseConstants.FB_PLATFORM_ANDROID;
                                        // This default is only a placeholder. When the token child
                                        // is absent, isFirebaseTokenSet stays false and no push is
                                        // sent.
                                        String firebaseToken = " ";
                                        String offlineMode = ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE;


                                        if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_PLATFORM).exists()) {
                                            isPlatformSet = true;
                                            platform = StringUtils.decodeString(dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_PLATFORM).getValue(String.class));
                                        }

                                        if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE).exists()) {
                                            isOfflineModeSet = true;
                                            offlineMode = dataSnapshot.child(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE).getValue(String.class);
                                        }

                                        if (dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN).exists()) {
                                            isFirebaseTokenSet = true;
                                            firebaseToken = StringUtils.decodeString(dataSnapshot.child(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN).getValue(String.class));
                                        }

                                        // Offline mode suppresses the push by clearing
                                        // isPlatformSet. The platform value itself is still passed
                                        // on.
                                        if (offlineMode.equals(ConfigParams.FirebaseConstants.FB_OFFLINEMODE_OFFLINE)) {
                                            isPlatformSet = false;
                                        }

                                        // The comparison runs on the decoded media type, but the
                                        // stored value stays encoded. The rewrite happens before
                                        // both the chat write and the push, so both see the new
                                        // type.
                                        if (StringUtils.decodeString(messageToSend.getMediaType()).equals("51")) {
                                            messageToSend.setMediaType(StringUtils.encodeString("5"));
                                        }

                                        if (!isBlocked) {

                                            final Map<String, Object> message = new HashMap<>();
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CONTENT, messageToSend.getContent());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CHATID, messageToSend.getSender());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE, messageToSend.getMediaType());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH, messageToSend.getMediaPath());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_MEDIAURL, messageToSend.getMediaURL());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_READ, messageToSend.getRead());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_RECEIVED, messageToSend.getReceived());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER, messageToSend.getReceiver());
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_SENDER, messageToSend.getSender());
                                            // The server fills in its own time on write, so the
                                            // stored timestamp does not depend on the device
                                            // clock.
                                            message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_TIMESTAMP, ServerValue.TIMESTAMP);

                                            // Quote fields are written only when isQuote is
                                            // exactly 1. Any other value stores a plain message.
                                            if (messageToSend.getIsQuote() == 1L) {
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_ISQUOTE, messageToSend.getIsQuote());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEID, messageToSend.getQuoteID());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEAUTHOR, messageToSend.getQuoteAuthor());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEMESSAGE, messageToSend.getQuoteMessage());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEPATH, messageToSend.getQuotePath());
                                                message.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTETYPE, messageToSend.getQuoteType());
                                            }

                                            SharedPrefUtil prefUtil = new SharedPrefUtil(context);
                                            // Read confirmation defaults to on when the preference
                                            // was never set. The status write is not awaited, and
                                            // it can succeed or fail independently of the chat
                                            // write below.
                                            if (prefUtil.getBoolean("read_confirmation", true)) {
                                                Map<String, Object> messageStatus = new HashMap<>();
                                                messageStatus.put(ConfigParams.FirebaseConstants.FB_READ, 0);
                                                messageStatus.put(ConfigParams.FirebaseConstants.FB_RECEIVED, 0);
                                                messageStatus.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CHATID, messageToSend.getReceiver());

                                                // The status is keyed sender, then message id, then
                                                // receiver, so it must be written with the same
                                                // message id as the chat entry.
                                                mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS)
                                                        .child(messageToSend.getSender())
                                                        .child(messageToSend.getMessageId())
                                                        .child(messageToSend.getReceiver())
                                                        .setValue(messageStatus);
                                            }


                                            // A push is only sent when platform, offline mode and token are all set and the receiver is online
                                            final boolean finalSendNotification = isPlatformSet && isOfflineModeSet && isFirebaseTokenSet;
                                            // Copied into final locals so the completion callback
                                            // below can read them.
                                            final String finalFirebaseToken = firebaseToken;
                                            final String finalPlatform = platform;
                                            mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS)
                                                    .child(messageToSend.getReceiver())
                                                    .child(ConfigParams.FirebaseConstants.FB_CHILD_CHATS)
                                                    .child(messageToSend.getMessageId())
                                                    .setValue(message)
                                                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            // Only a successful write posts a value. On failure
                                                            // the LiveData gets nothing, but the unsent counter
                                                            // below is still decreased.
                                                            if (task.isSuccessful()) {
                                                                if (finalSendNotification) {
                                                                    // The sender's own token comes from shared
                                                                    // preferences, while the receiver's token and
                                                                    // platform come from the snapshot read above. A
                                                                    // signed-in Firebase user is required here.
                                                                    sendPushNotification(messageToSend.getSender(), messageToSend.getContent(), messageToSend.getReceiver(), messageToSend.getSender(), mFirebaseAuth.getCurrentUser().getUid(), new SharedPrefUtil(context).getString(ConfigParams.FirebaseConstants.FB_SENDER_FIREBASETOKEN), finalFirebaseToken, finalPlatform, messageToSend.getSender(), context, messageToSend.getMediaType());
                                                                }

                                                                // The chat is set to the receiver so the caller
                                                                // files the message under that conversation.
                                                                messageToSend.setChat(messageToSend.getReceiver());
                                                                messageToSend.setSent(1L);
                                                                FirebaseAnalyticsUtils.logMessageSent(context, StringUtils.decodeString(messageToSend.getMediaType()), false);
                                                                observable.setValue(messageToSend);


                                                            }
                                                            UserUtils.decreaseUnsentMessages(context);
                                                        }
                                                    });

                                        } else {
                                            UserUtils.decreaseUnsentMessages(context);
                                            messageToSend.setChat(messageToSend.getReceiver());
                                            messageToSend.setSent(1L);
                                            observable.setValue(messageToSend);
                                        }
                                    } else {
                                        // The receiver node has no children, so the message is
                                        // handed back with sent set to 0 and nothing is written.
                                        messageToSend.setChat(messageToSend.getReceiver());
                                        messageToSend.setSent(0L);
                                        UserUtils.decreaseUnsentMessages(context);
                                        observable.setValue(messageToSend);
                                    }


                                }

                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                    {
                                        messageToSend.setChat(messageToSend.getReceiver());
                                        UserUtils.decreaseUnsentMessages(context);
                                        observable.setValue(messageToSend);

                                    }
                                }
                            });

                } else {

                    messageToSend.setChat(messageToSend.getReceiver());
                    UserUtils.decreaseUnsentMessages(context);
                    observable.setValue(messageToSend);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                messageToSend.setChat(messageToSend.getReceiver());
                UserUtils.decreaseUnsentMessages(context);
                observable.setValue(messageToSend);
            }
        });


        return observable;
    }

}
