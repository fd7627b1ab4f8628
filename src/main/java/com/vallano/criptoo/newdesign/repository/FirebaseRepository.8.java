package com.vallano.criptoo.newdesign.repository;

import static com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants.*;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import com.vallano.criptoo.data.ModelConstants;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatStatusItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.utils.backgroundtask.BaseBackgroundTask;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeStampsUtils;
import com.vallano.criptoo.utils.UserUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import javax.inject.Singleton;

@Singleton
public class FirebaseRepository {

    /**
     * This is shared by every listener and upload task in this file, including the static nested
     * listeners. It must be assigned before any of them fires.
     */
    static DatabaseReference mDatabaseReference;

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
                // This stays "0" when the node has no last-connected field, so observers get "0"
                // rather than null. Null is kept to mean hidden.
                String lastConnected = "0";
                String blockedStatus = null;
                String blockedAllUsersStatus = null;
                // The node is read as a map whose blocked-users entry is itself a map from user
                // name to status.
                HashMap<String, Object> dataMap = (HashMap<String, Object>) snapshot.getValue();
                if (dataMap != null) {
                    if (dataMap.containsKey(FB_BLOCKED_ALLUSERS)) {
                        blockedAllUsersStatus = (String) dataMap.get(FB_BLOCKED_ALLUSERS);
                    }
                    if (dataMap.containsKey(FB_BLOCKED_INDUSERS)) {
                        HashMap<String, String> blockedList = (HashMap<String, String>) dataMap.get(FB_BLOCKED_INDUSERS);
                        if (blockedList != null) {
                            if (blockedList.containsKey(userName)) {
                                blockedStatus = blockedList.get(userName);
                            }
                        }
                    }
                    if (dataMap.containsKey(FB_LASTCONNECTED)) {
                        lastConnected = String.valueOf((Long) dataMap.get(FB_LASTCONNECTED));
                    }
                }
                // A null emission means the last-connected time is hidden. With no all-users flag
                // it is always shown. With the flag present, a per-user entry overrides it: a
                // blocked entry hides the time, an unblocked entry shows it, and any other
                // per-user value emits nothing, so observers keep the previous value. With no
                // per-user entry, the time is shown only when the all-users flag is exactly the
                // unblocked status.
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
            // A cancelled read is reported as null, the same as hidden.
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
            // The decoded conversation id starting with "G" marks a group. This decides both the
            // empty-node value and how a non-empty node is read in onDataChange.
            this.isGroup = (StringUtils.decodeString(conversationId)).startsWith("G");
        }

        @Override
        public void onDataChange(@NonNull DataSnapshot snapshot) {
            // An empty node means nobody is writing. Observers get "" for a group and "---" for a
            // direct chat, so the two must be told apart by the caller.
            if (snapshot.getValue() == null) {
                if (isGroup) {
                    observable.setValue("");
                } else {
                    observable.setValue("---");
                }
            } else {
                // In a group the node is keyed by who is writing, and one of its keys is emitted
                // as the writer. In a direct chat only its presence matters, so the fixed
                // "WRITING" is emitted.
                if (isGroup) {
                    HashMap<String, String> chatMap = (HashMap<String, String>) snapshot.getValue();
                    ArrayList<String> keyList = new ArrayList<>(chatMap.keySet());
                    observable.setValue(keyList.get(0));
                } else {
                    observable.setValue("WRITING");
                }
            }
        }

        @Override
        public void onCancelled(@NonNull DatabaseError error) {
            // A cancelled read emits null, which is distinct from both "" and "---".
            observable.setValue(null);
        }
    }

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
            if (snapshot != null) {
                // A changed node with no children emits nothing, so observers keep the last
                // ChatStatusItem.
                if (snapshot.hasChildren()) {
                    ArrayList<ChatStatusItem.UserStatusItem> userStatusItems = new ArrayList<>();
                    String ansChatId = "";
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                        String userFrom = dataSnapshot.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                        ansChatId = dataSnapshot.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                        long dateReceived = dataSnapshot.child(FB_RECEIVED).getValue(Long.class);
                        long dateRead = dataSnapshot.child(FB_READ).getValue(Long.class);
                        String timeStamp = dataSnapshot.getKey();
                        // Each child is one status entry keyed by its timestamp, and the chat id
                        // is the key of the changed parent node. Only changes are handled; added,
                        // removed and moved children are ignored.
                        String chatId = snapshot.getKey();
                        userStatusItems.add(new ChatStatusItem.UserStatusItem(userFrom, dateRead, dateReceived, timeStamp, userName, chatId));
                    }
                    ChatStatusItem chatStatusItem = new ChatStatusItem(
                            snapshot.getKey(),
                            ansChatId,
                            userStatusItems
                    );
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
            // When offline mode is set in shared preferences, new chat entries are ignored
            // entirely. That means no timestamp refresh, no emission and no trigger handling.
            if (!(new SharedPrefUtil(context)).getBoolean(FB_USER_OFFLINEMODE, false)) {
                // Each new child first reloads the user's own and server timestamps. This read is
                // asynchronous, so it may finish after the message below has already been emitted.
                mDatabaseReference.child(FB_CHILD_USERS)
                        .child(userName)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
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
                                // If either stored stamp is missing or zero, both are set to the
                                // same local time. This means updateTimeStamps sees a zero offset
                                // rather than one built from a real value and a zero.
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
                String key = dataSnapshot.getKey();
                if (key != null) {
                    // The trigger key is a marker entry, not a message. It is deleted, and then
                    // the whole chats node is read once so that every stored message that passes
                    // the checks is emitted again.
                    if (!key.equals(FB_TRIGGER_MESSAGE_KEY)) {
                        ChatItem newChatItem = processDatasnapshopForChatItem(dataSnapshot);
                        if (newChatItem != null) {
                            observable.setValue(newChatItem);
                        }
                    } else {
                        mDatabaseReference.child(FB_CHILD_USERS)
                                .child(userName)
                                .child(FB_CHILD_CHATS)
                                .child(key)
                                .removeValue();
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
         * Each field absent or null in the snapshot falls back to "" or 0. The validity check
         * below then decides from those defaults. Returns null for a null snapshot or an
         * incomplete message.
         */
        private ChatItem processDatasnapshopForChatItem(DataSnapshot dataSnapshot) {
            if (dataSnapshot != null) {
                String messageKey = "";
                if (dataSnapshot.getKey() != null) {
                    messageKey = dataSnapshot.getKey();
                }
                long messageTimeStamp = 0L;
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
                // A message is emitted only when key, nonzero timestamp, sender, receiver, media
                // type, media path and chat id are all present. Content may be empty only when the
                // decoded media type is not a text type. For example, an image with empty content
                // passes, and a text message with empty content is dropped. Quote fields are
                // optional and default to "" or 0.
                if (!messageKey.equals("")
                        && messageTimeStamp != 0L
                        && !sender.equals("")
                        && !receiver.equals("")
                        && (!content.equals("") || !ModelConstants.isTextMediaType(StringUtils.decodeString(mediaType)))
                        && !mediaType.equals("")
                        && !mediaPath.equals("")
                        && !chatId.equals("")) {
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
     * This uploads the encoded file bytes, then sends the chat item once storage accepts them. The
     * send result is forwarded through the given mediator.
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
            this.fileName = filePath;
            this.context = context;
            this.userName = userName;
            this.groupUserItems = groupUserItems;
            this.observable = observable;
            this.file = file;
        }

        @Override
        public Object call() throws Exception {
            // If encoding yields null, nothing is uploaded and no listener is attached.
            byte[] dataToUpload = StringUtils.encodeFile(file);
            if (dataToUpload != null) {
                UploadTask mUploadTask = firebaseStorageReference.putBytes(dataToUpload);
                mUploadTask
                        .addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
                            @Override
                            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                                // Path and URL are both set to the encoded file name, so later
                                // decoding of the media path gives back fileName.
                                chatItemToSend.setMediaPath(StringUtils.encodeString(fileName));
                                chatItemToSend.setMediaURL(StringUtils.encodeString(fileName));
                                FileProvider.copyMediaToStorage(context,
                                        Uri.parse(StringUtils.decodeString(chatItemToSend.getMediaPath())));
                                if (chatItemToSend.isGroupChatItem()) {
                                    // Recipients are the group members other than the sender, each
                                    // mapped to itself. For example, members A, B, C with userName
                                    // B give {A: A, C: C}.
                                    HashMap<String, String> userMap = new HashMap<>();
                                    for (int i = 0; i < groupUserItems.size(); i++) {
                                        if (!groupUserItems.get(i).getNumber().equals(userName)) {
                                            userMap.put(groupUserItems.get(i).getNumber(), groupUserItems.get(i).getNumber());
                                        }
                                    }
                                    // The recipient map is stored under the encoded media path.
                                    // The group message is sent only after this write succeeds; if
                                    // it fails, the unsent counter is decreased instead of
                                    // sending.
                                    mDatabaseReference.child(FB_GROUP_MULTIMEDIAFILES)
                                            .child(chatItemToSend.getMediaPath())
                                            .setValue(userMap)
                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(Task<Void> task) {
                                                    if (task.isSuccessful()) {
                                                        LiveData<ChatItem> sendMessageObservable
                                                                = sendMessageToGroup(chatItemToSend, groupUserItems, context);
                                                        // Only the first value from the send is forwarded,
                                                        // because the source is removed as soon as it emits.
                                                        observable.addSource(sendMessageObservable, new Observer<ChatItem>() {
                                                            @Override
                                                            public void onChanged(ChatItem chatItem) {
                                                                observable.setValue(chatItem);
                                                                observable.removeSource(sendMessageObservable);
                                                            }
                                                        });
                                                    } else {
                                                        UserUtils.decreaseUnsentMessages(context);
                                                    }
                                                }
                                            });
                                } else {
                                    LiveData<ChatItem> sendMessageObservable = sendMessageToUser(chatItemToSend, userName, context);
                                    // Same single-shot forwarding as the group branch. The direct
                                    // send needs no recipient map.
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
                                // A failed upload sends nothing, so the pending unsent count is
                                // decreased here.
                                UserUtils.decreaseUnsentMessages(context);
                            }
                        });
            }
            // The upload and send finish asynchronously, so the file is returned before their
            // outcome is known.
            return this.file;
        }

        @Override
        public void setUiForLoading() {

        }

        @Override
        public void setDataAfterLoading(Object result) {

        }
    }
}
