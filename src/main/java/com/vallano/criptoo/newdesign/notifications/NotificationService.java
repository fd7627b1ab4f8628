/*
 * Handles Firebase Cloud Messaging pushes and token refreshes for the chat app. A new token, or
 * any push while the process is at least STARTED, is posted over EventBus as a
 * NotificationServiceEvent for the running UI to handle. In the background the service instead
 * shows a local notification, signs in to Firebase Auth with stored preferences and attaches
 * childEventListener to the user's pending chats node. Each pending message is then parsed by
 * processDatasnapshopForChatItem, saved locally, acknowledged through setMessageStatus and deleted
 * from the server. databaseReference is shared state: it is assigned only in the background branch
 * of onMessageReceived, before the listener that reads it is attached.
 */
package com.vallano.criptoo.newdesign.notifications;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vallano.criptoo.data.ModelConstants;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatItemHandler;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupItemHandler;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeStampsUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

/**
 * The messaging framework creates the service; each instance holds its own database reference and
 * pending-chat listener.
 */
public class NotificationService extends FirebaseMessagingService {

    private static final String TAG = "NotificationService";
    private FirebaseRepository firebaseRepository;
    /**
     * Root database reference, assigned in the background branch of onMessageReceived and read by
     * childEventListener and its nested callbacks; it stays null until a background push has
     * arrived.
     */
    private DatabaseReference databaseReference;
    private int activeFragmentId = -1;

    public NotificationService() {
        firebaseRepository = new FirebaseRepository();
    }

    @Override
    public void onNewToken(String token) {
        // Token refreshes reuse the event type with a null message, so subscribers tell the two
        // cases apart by which field is set.
        EventBus.getDefault().post(new NotificationServiceEvent(token));
    }

    /**
     * Drops pushes sent by this same user, then either hands the message to the running UI or, in
     * the background, shows a notification and syncs pending chats itself. Logging and the badge
     * update run for every push, before that filter.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Print.log(TAG, "[ NOTIFICATION SERVICE ] --- Triggered");

        // Check if message contains a data payload.
        Map<String, String> data = remoteMessage.getData();
        if (data.size() > 0) {
            Print.log(TAG, "[ MESSAGE RECEIVED ] --- Payload: " + data);
        }
        // The launcher badge is set to 1, not incremented, and this happens even for pushes that
        // the sender check below then ignores.
        ShortcutBadger.applyCount(this, 1);

        // Check if message contains a notification payload.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        if (notification != null) {
            Print.log(TAG, "[ MESSAGE RECEIVED ] --- Notification: " + notification.getBody());
        }

        Print.log(TAG, "[ NOTIFICATION RECEIVED ] - State of the app is: " + ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED) + " - " + data.get("sender"));
        // Notifications sent by this same user are ignored
        if(data.get("sender") == null || !data.get("sender").equals(new SharedPrefUtil(getApplicationContext()).getString("user_phone_number","-"))) {
            // A push with no sender key passes the check above; the user's own number is the
            // stored user_phone_number, which defaults to "-". At STARTED or above the app counts
            // as foreground, so the message goes only to in-app subscribers and no system
            // notification is built here.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                EventBus.getDefault().post(new NotificationServiceEvent(remoteMessage));
                Print.log(TAG, "[ NOTIFICATION RECEIVED ] - Here is inside the app");
            } else {
                Print.log(TAG, "[ NOTIFICATION RECEIVED ] - Here is outside the app");
                // Type "1" is the fallback when the payload has no type key or maps it to null;
                // the string is passed to NotificationHelper.createNotification unchanged.
                String notificationType = "1";
                if (remoteMessage.getData().containsKey("type") && remoteMessage.getData().get("type") != null) {
                    notificationType = remoteMessage.getData().get("type");
                }
                com.vallano.criptoo.newdesign.notifications.NotificationHelper.createNotification(getApplicationContext(), notificationType);

                // Assigned before sign-in starts so that childEventListener, which reads this
                // field, has a reference when it fires.
                databaseReference = FirebaseDatabase.getInstance().getReference();
                SharedPrefUtil prefs = new SharedPrefUtil(getApplicationContext());
                String parameter1 = prefs.getString("user_name_phone_1");
                String parameter2 = prefs.getString("user_password_1");
                // The pending-chat path is FB_CHILD_USERS, then this number, then FB_CHILD_CHATS;
                // with no stored number the "-" default becomes the path key.
                String phoneNumber = prefs.getString("user_phone_number", "-");
                boolean isOfflineMode = prefs.getBoolean(FirebaseConstants.FB_USER_OFFLINEMODE,false);

                // Without both stored parameters nothing is fetched, and only the local
                // notification is shown.
                if (parameter1 != null && parameter2 != null) {
                    // Sign in and listen to the pending chats of this user
                    FirebaseAuth.getInstance().signInWithEmailAndPassword(StringUtils.decodeString(parameter1), parameter2).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // A failed sign-in is ignored, and no listener is attached.
                            if (task.isSuccessful()) {
                                // Removing before adding keeps repeated background pushes from
                                // stacking several registrations of the same listener on this
                                // node.
                                databaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(phoneNumber).child(ConfigParams.FirebaseConstants.FB_CHILD_CHATS).removeEventListener(childEventListener);
                                databaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(phoneNumber).child(ConfigParams.FirebaseConstants.FB_CHILD_CHATS).addChildEventListener(childEventListener);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Processes each pending message under the user's chats node. Firebase calls onChildAdded once
     * for every child already present when the listener is attached and again for each child added
     * later; none of the other callbacks does any work.
     */
    private ChildEventListener childEventListener = new ChildEventListener() {
        @Override
        public void onChildAdded(@NonNull DataSnapshot dataSnapshot, String s) {
            SharedPrefUtil prefs = new SharedPrefUtil(getApplicationContext());
            String phoneNumber = prefs.getString("user_phone_number", "-");
            boolean isOfflineMode = prefs.getBoolean(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE,false);
            // In offline mode (FB_USER_OFFLINEMODE true) the pending messages are left on the
            // server and nothing is saved or acknowledged.
            if(!isOfflineMode){
                // Refreshes the locally stored timestamp pair from the user node each time a
                // message arrives; this read runs on its own, apart from the message handling
                // below.
                databaseReference.child(FirebaseConstants.FB_CHILD_USERS).child(phoneNumber).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        long userTimestamp = 0;

                        if(dataSnapshot.child(FirebaseConstants.FB_MYTIMESTAMP).exists()) {
                            Long eventTimestamp = dataSnapshot.child(FirebaseConstants.FB_MYTIMESTAMP).getValue(Long.class);
                            if (eventTimestamp != null) {
                                userTimestamp = eventTimestamp;
                            }
                        }
                        long serverTimestamp = 0;
                        if(dataSnapshot.child(FirebaseConstants.FB_SERVERTIMESTAMP).exists()) {
                            Long serverTs = dataSnapshot.child(FirebaseConstants.FB_SERVERTIMESTAMP).getValue(Long.class);
                            if (serverTs != null) {
                                serverTimestamp = serverTs;
                            }
                        }

                        // A missing or zero stamp replaces both with the device clock. For
                        // example, a user stamp of 5000 with no server stamp gives both values
                        // equal to currentTimeMillis, so the pair passed on is always equal in
                        // this case.
                        if(userTimestamp == 0 || serverTimestamp == 0){
                            serverTimestamp = System.currentTimeMillis();
                            userTimestamp = serverTimestamp;
                        }
                        TimeStampsUtils.updateTimeStamps(getApplicationContext(),
                                userTimestamp, serverTimestamp);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });

                // From here on dataSnapshot is the chat child again; the inner listener's
                // parameter of the same name shadows it only inside onDataChange.
                String messageId = dataSnapshot.getKey();
                Print.log(TAG, "[ MESSAGE RECEIVED ] --- Message Id: " + messageId);

                // The child keyed FB_TRIGGER_MESSAGE_KEY is skipped, and this listener never
                // deletes it.
                if(messageId != null && !messageId.equals(FirebaseConstants.FB_TRIGGER_MESSAGE_KEY)) {
                    ChatItem chatItem = processDatasnapshopForChatItem(dataSnapshot);
                    // A null item means a required field was missing; such a child stays on the
                    // server, and the listener stays attached.
                    if (chatItem != null) {
                        //!!Saving the chat item
                        ChatItemHandler.saveChatItem(getApplicationContext(), chatItem);

                        // Group messages always get a received stamp. One-to-one messages get one
                        // only while read_confirmation (default true) is on; otherwise passing
                        // null clears this receiver's status entry.
                        if (prefs.getBoolean("read_confirmation", true) || chatItem.isGroupChatItem()) {
                            setMessageStatus(databaseReference, chatItem.getSender(), chatItem.getMessageId(), chatItem.getReceiver(), FirebaseConstants.FB_RECEIVED);
                        } else {
                            setMessageStatus(databaseReference, chatItem.getSender(), chatItem.getMessageId(), chatItem.getReceiver(), null);
                        }

                        if (chatItem.isGroupChatItem()) {
                            // Group metadata is fetched again for every group message, from the
                            // group node keyed by the item's getChat() value, and saved locally.
                            databaseReference.child(FirebaseConstants.FB_CHILD_GROUPS).child(chatItem.getChat()).addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                                    // Name and id default to empty strings when the group node
                                    // lacks them.
                                    String groupName = "";
                                    if (dataSnapshot.hasChild(FirebaseConstants.FB_GROUP_PARAM_NAME)) {
                                        String aux = dataSnapshot.child(FirebaseConstants.FB_GROUP_PARAM_NAME).getValue(String.class);
                                        if (aux != null) {
                                            groupName = aux;
                                        }
                                    }
                                    String groupId = "";
                                    if (dataSnapshot.hasChild(FirebaseConstants.FB_GROUP_PARAM_ID)) {
                                        String aux = dataSnapshot.child(FirebaseConstants.FB_GROUP_PARAM_ID).getValue(String.class);
                                        if (aux != null) {
                                            groupId = aux;
                                        }
                                    }
                                    // The users are read from the raw map because each member is a
                                    // nested map under its own key; those keys are discarded and
                                    // only the nested values are kept.
                                    Map<String, Object> dataMap = (Map<String, Object>) dataSnapshot.getValue();
                                    Map<String, Object> usersMap = dataMap != null ? (Map<String, Object>) dataMap.get(FirebaseConstants.FB_GROUP_PARAM_USERS) : null;

                                    // Without a users map no GroupItem is saved, even when a name
                                    // and id were read.
                                    if (usersMap != null) {
                                        ArrayList<GroupUserItem> groupUserItemArrayList = new ArrayList<>();
                                        ArrayList<String> newArraylists = new ArrayList<>(usersMap.keySet());
                                        for (int i = 0; i < newArraylists.size(); i++) {
                                            Map<String, String> userDetail = (Map<String, String>) usersMap.get(newArraylists.get(i));
                                            // Null member entries are skipped; number and admin
                                            // flag can still be null inside the GroupUserItem that
                                            // is built.
                                            if (userDetail != null) {
                                                String userNumber = userDetail.get(FirebaseConstants.FB_GROUP_PARAM_USERS_NUMBER);
                                                String userIsAdmin = userDetail.get(FirebaseConstants.FB_GROUP_PARAM_USERS_ISADMIN);
                                                GroupUserItem groupUserItem = new GroupUserItem(userNumber, userIsAdmin);
                                                groupUserItemArrayList.add(groupUserItem);
                                            }
                                        }
                                        GroupItem groupItem = new GroupItem(groupId, groupName, groupUserItemArrayList);
                                        Print.log(TAG, "[ GROUP ITEM GENERATED: " + groupItem.toString());
                                        GroupItemHandler.saveGroupItem(getApplicationContext(), groupItem);
                                    }
                                }
                                @Override
                                public void onCancelled(@NonNull DatabaseError databaseError) {
                                }
                            });
                        }


                        // Deleting the pending entry marks it handled. Once any such delete
                        // completes, the whole listener is detached, so children added after that
                        // point are not seen until a later background push attaches it again.
                        databaseReference.child(FirebaseConstants.FB_CHILD_USERS).child(phoneNumber).child(FirebaseConstants.FB_CHILD_CHATS).child(chatItem.getMessageId()).removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                databaseReference.child(FirebaseConstants.FB_CHILD_USERS).child(phoneNumber).child(FirebaseConstants.FB_CHILD_CHATS).removeEventListener(childEventListener);
                            }
                        });
                    }
                }
            }
        }

        @Override
        public void onChildChanged(@NonNull DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {
        }

        @Override
        public void onChildMoved(@NonNull DataSnapshot dataSnapshot, String s) {

        }

        @Override
        public void onCancelled(@NonNull DatabaseError databaseError) {

        }
    };

    /**
     * Builds a ChatItem from a message snapshot, reading each field with a default of "" or 0 when
     * the child is absent or null. It returns null for a null snapshot, or when a required field
     * is still at its default after all reads.
     */
    private ChatItem processDatasnapshopForChatItem(DataSnapshot dataSnapshot){
        ChatItem chatItem = null;

        if (dataSnapshot != null) {
            String messageId = "";
            if (dataSnapshot.getKey() != null) {
                messageId = dataSnapshot.getKey();
            }
            long timestamp = 0;
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_TIMESTAMP).exists()) {
                Long eventTimestamp = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_TIMESTAMP).getValue(Long.class);
                if (eventTimestamp != null) {
                    timestamp = eventTimestamp;
                }
            }
            String sender = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_SENDER).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_SENDER).getValue(String.class);
                if (aux != null) {
                    sender = aux;
                }
            }
            String receiver = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVER).getValue(String.class);
                if (aux != null) {
                    receiver = aux;
                }
            }
            String mediaType = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_MEDIATYPE).getValue(String.class);
                if (aux != null) {
                    mediaType = aux;
                }
            }
            String mediaPath = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_MEDIAPATH).getValue(String.class);
                if (aux != null) {
                    mediaPath = aux;
                }
            }
            String chatId = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_CHATID).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                if (aux != null) {
                    chatId = aux;
                }
            }
            String content = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_CONTENT).getValue(String.class);
                if (aux != null) {
                    content = aux;
                }
            }

            // The read and received stamps are optional and stay 0 when absent.
            long timestampRead = 0;
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_READ).exists()) {
                Long eventTimestamp = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_READ).getValue(Long.class);
                if (eventTimestamp != null) {
                    timestampRead = eventTimestamp;
                }
            }
            long timestampReceived = 0;
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVED).exists()) {
                Long eventTimestamp = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_RECEIVED).getValue(Long.class);
                if (eventTimestamp != null) {
                    timestampReceived = eventTimestamp;
                }
            }

            // The quote flag is read as a number, not a boolean; all quote fields are optional and
            // default to empty or 0.
            long isAQuoted = 0;
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_ISQUOTE).exists()) {
                Long eventTimestamp = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_ISQUOTE).getValue(Long.class);
                if (eventTimestamp != null) {
                    isAQuoted = eventTimestamp;
                }
            }

            String quoteAuthor = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEAUTHOR).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEAUTHOR).getValue(String.class);
                if (aux != null) {
                    quoteAuthor = aux;
                }
            }

            String quoteContent = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEMESSAGE).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEMESSAGE).getValue(String.class);
                if (aux != null) {
                    quoteContent = aux;
                }
            }

            String quoteMediaType = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTETYPE).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTETYPE).getValue(String.class);
                if (aux != null) {
                    quoteMediaType = aux;
                }
            }

            String quoteMediaPath = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEPATH).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEPATH).getValue(String.class);
                if (aux != null) {
                    quoteMediaPath = aux;
                }
            }

            String quoteMessageId = "";
            if(dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEID).exists()) {
                String aux = dataSnapshot.child(FirebaseConstants.FB_MESSAGE_PARAM_QUOTEID).getValue(String.class);
                if (aux != null) {
                    quoteMessageId = aux;
                }
            }
            //!!Compulsory params for generation of chat items
            Print.log(TAG, "[ MESSAGE RECEIVED - CHILD ADDED ] --- " + messageId + " || timestamp: " + timestamp + " || Sender: " + sender  + " || Receiver: " + receiver + " || Content: " + content + " || MediaType: " + mediaType);
            // Required fields are the id, a non-zero timestamp, sender, receiver, media type,
            // media path and chat id. Content may be empty only when the decoded media type is not
            // a text type: empty content with a non-text type passes, while the same content with
            // a text type yields null.
            if(!messageId.equals("") && timestamp != 0 && !sender.equals("") && !receiver.equals("")  && (!content.equals("") || !ModelConstants.isTextMediaType(StringUtils.decodeString(mediaType))) && !mediaType.equals("") && !mediaPath.equals("") && !chatId.equals("")) {
                //!!Only generating the chatItem with the required minimum parameters
                chatItem = new ChatItem(false, messageId, timestamp, sender, receiver, content, timestampRead, timestampReceived, mediaType, mediaPath, mediaPath, chatId, 1L);
                // The quote fields are attached even when the flag is 0, carrying their empty
                // defaults.
                chatItem.setQuoteParams(isAQuoted, quoteAuthor, quoteMessageId, quoteContent, quoteMediaPath, quoteMediaType);
            }
        }
        return chatItem;
    }

    /**
     * Updates this receiver's entry under FB_MESSAGESTATUS, sender, messageId, receiver after one
     * read, using the reference passed in, which shadows the field. Nothing happens if the entry
     * does not exist. A null param removes the entry. FB_RECEIVED or FB_READ set the matching
     * child to the server time only if that child exists and holds 0, so a stored stamp such as
     * 12345 is never overwritten and a missing child is never created. Any other param does
     * nothing.
     */
    public void setMessageStatus(DatabaseReference databaseReference, String sender, String messageId, String receiver, String param) {
        databaseReference.child(FirebaseConstants.FB_MESSAGESTATUS).child(sender).child(messageId).child(receiver).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.getValue() != null) {
                    if(param != null) {
                        if(param.equals(FirebaseConstants.FB_RECEIVED)){
                            if(dataSnapshot.child(FirebaseConstants.FB_RECEIVED).exists()){
                                long receivedTs = 0;
                                Long eventTimestamp = dataSnapshot.child(FirebaseConstants.FB_RECEIVED).getValue(Long.class);
                                if (eventTimestamp != null) {
                                    receivedTs = eventTimestamp;
                                }
                                if(receivedTs == 0) {
                                    // ServerValue.TIMESTAMP is replaced by the server's clock on
                                    // write, so the stamp does not depend on the device time.
                                    databaseReference.child(FirebaseConstants.FB_MESSAGESTATUS).child(sender).child(messageId).child(receiver).child(param).setValue(ServerValue.TIMESTAMP);
                                }
                            }
                        }else if (param.equals(FirebaseConstants.FB_READ)) {
                            if(dataSnapshot.child(FirebaseConstants.FB_READ).exists()){
                                long readTs = 0;
                                Long eventTimestamp = dataSnapshot.child(FirebaseConstants.FB_READ).getValue(Long.class);
                                if (eventTimestamp != null) {
                                    readTs = eventTimestamp;
                                }
                                if(readTs == 0) {
                                    databaseReference.child(FirebaseConstants.FB_MESSAGESTATUS).child(sender).child(messageId).child(receiver).child(param).setValue(ServerValue.TIMESTAMP);
                                }
                            }

                        }
                    }else{
                        //!!Clear the message status of this receiver
                        databaseReference.child(FirebaseConstants.FB_MESSAGESTATUS).child(sender).child(messageId).child(receiver).removeValue();
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
}
