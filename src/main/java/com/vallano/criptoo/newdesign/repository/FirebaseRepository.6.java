package com.vallano.criptoo.newdesign.repository;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.abedelazizshe.lightcompressorlibrary.CompressionListener;
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor;
import com.abedelazizshe.lightcompressorlibrary.VideoQuality;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.utils.FirebaseAnalyticsUtils;
import com.vallano.criptoo.newdesign.utils.backgroundtask.TaskRunner;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.UserUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

@Singleton
public class FirebaseRepository {

    static DatabaseReference mDatabaseReference;
    private static FirebaseAuth mFirebaseAuth;
    private static final String TAG;

    /**
     * Fans a message out to every group member except the sender, records a per-recipient
     * read/received status, and then looks up each member to decide on a push notification. The
     * LiveData emits the same message object once per call.
     */
    public LiveData<ChatItem> sendMessageToGroup(final ChatItem messageToSend, final ArrayList<GroupUserItem> users, final Context context) {

        final MutableLiveData<ChatItem> observable = new MutableLiveData<>();

        FirebaseDatabase database = FirebaseDatabase.getInstance();

        // The ".info/connected" location reports whether this client is currently connected to the
        // database, so a single read gives the state at the moment of sending.
        final DatabaseReference connectef = database.getReference(".info/connected");

        connectef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean connected = dataSnapshot.getValue(Boolean.class);

                // When offline, nothing is written. The message is emitted unchanged with sent not
                // set, and the unsent counter is still decreased, so every path out of this
                // listener decrements it exactly once.
                if(connected) {
                    Map<String, Object> childUpdates = new HashMap<>();

                    Map<String, Object> messageValuesForGroup = new HashMap<>();

                    Map<String, Object> messageValues = new HashMap<>();
                    messageValuesForGroup.put(Constants.ARG_CONTENT, messageToSend.getContent());
                    messageValuesForGroup.put(Constants.ARG_CHAT, messageToSend.getChat());
                    messageValuesForGroup.put(Constants.ARG_MEDIATYPE, messageToSend.getMediaType());
                    messageValuesForGroup.put(Constants.ARG_MEDIACONTENT, messageToSend.getMediaPath());
                    messageValuesForGroup.put(Constants.ARG_MEDIAURL, messageToSend.getMediaURL());
                    messageValuesForGroup.put(Constants.ARG_READ, messageToSend.getRead());
                    messageValuesForGroup.put(Constants.ARG_RECEIVED, messageToSend.getReceived());
                    messageValuesForGroup.put(Constants.ARG_RECEIVER, messageToSend.getReceiver());
                    messageValuesForGroup.put(Constants.ARG_SENDER, messageToSend.getSender());
                    // This placeholder is replaced by the server's time on write, so the stored
                    // timestamp does not depend on the device clock.
                    messageValuesForGroup.put(Constants.ARG_TIMESTAMP, ServerValue.TIMESTAMP);

                    // Quote fields are written only when isQuote is exactly 1; otherwise they are
                    // absent from the stored message.
                    if(messageToSend.getIsQuote() == 1) {
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_ISQUOTE, messageToSend.getIsQuote());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEID, messageToSend.getQuoteID());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEAUTHOR, messageToSend.getQuoteAuthor());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEMESSAGE, messageToSend.getQuoteMessage());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTEPATH, messageToSend.getQuotePath());
                        messageValuesForGroup.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_QUOTETYPE, messageToSend.getQuoteType());
                    }


                    Map<String, Object> statusForUser = new HashMap<>();
                    Map<String, Object> statusForUserValues = new HashMap<>();
                    statusForUserValues.put(ConfigParams.FirebaseConstants.FB_READ, 0);
                    statusForUserValues.put(ConfigParams.FirebaseConstants.FB_RECEIVED, 0);
                    statusForUserValues.put(ConfigParams.FirebaseConstants.FB_MESSAGE_PARAM_CHATID, messageToSend.getChat());

                    // The sender is excluded. Each other member gets an entry keyed by their
                    // number, and all entries share the same read=0/received=0 values map.
                    for(int i = 0; i < users.size(); i++) {
                        if(!users.get(i).getNumber().equals(messageToSend.getSender())){
                            statusForUser.put(users.get(i).getNumber(), statusForUserValues);
                        }
                    }

                    // The per-recipient status is written under the sender's node and is not
                    // awaited, so it runs independently of the chat fan-out below.
                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_MESSAGESTATUS).child(messageToSend.getSender()).child(messageToSend.getMessageId()).setValue(statusForUser);

                    for (int i = 0; i < users.size(); i++){
                        if(!users.get(i).getNumber().equals(messageToSend.getSender())) {
                            messageValuesForGroup.put(Constants.ARG_RECEIVER, users.get(i).getNumber());

                            // The keys are relative to the users node ("<number>/<chats
                            // child>/<messageId>"), so one updateChildren call writes every
                            // recipient's copy as a single multi-path update.
                            childUpdates.put(users.get(i).getNumber() + "/" + ConfigParams.FirebaseConstants.FB_CHILD_CHATS + "/" + messageToSend.getMessageId(), messageValuesForGroup);
                        }
                    }

                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).updateChildren(childUpdates).addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                FirebaseAnalyticsUtils.logMessageSent(context, StringUtils.decodeString(messageToSend.getMediaType()), true);
                                for (int i = 0; i < users.size(); i++) {
                                    mDatabaseReference.child(ConfigParams.FirebaseConstants.FB_CHILD_USERS).child(users.get(i).getNumber()).addListenerForSingleValueEvent(new ValueEventListener() {
                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapShot) {
                                            if(dataSnapShot.hasChildren()){
                                                String platform =  ConfigParams.FirebaseConstants.FB_PLATFORM_ANDROID;
                                                // These defaults are used only when the matching
                                                // field is absent, and in that case toBeNotified is
                                                // false anyway.
                                                String receiverFirebaseToken = " ";
                                                String offlineMode = ConfigParams.FirebaseConstants.FB_OFFLINEMODE_ONLINE;

                                                // A push is sent only when platform, offline mode
                                                // and token all exist on the user node and the mode
                                                // is not offline. Each missing field clears the flag
                                                // after the platform check may have set it, so the
                                                // order of these checks matters.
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

                                // The sent flag is set only after the fan-out succeeds. The
                                // LiveData below emits on success and failure alike, so callers
                                // tell the two apart by this flag.
                                messageToSend.setSent(1L);

                            }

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
     * Reads the whole group node, marks the matching number as admin, and writes the group back.
     * All other members keep their current admin value.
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

                 // The group node is expected to contain name, id and a users map keyed by number,
                 // where each entry holds number and isAdmin.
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

                     if(groupUserNumber.equals(numberToSetAdmin) && !groupUserIsAdmin.equals(GroupUserItem.IS_ADMIN)){
                         groupUserIsAdmin = GroupUserItem.IS_ADMIN;
                     }

                     GroupUserItem groupUserItem = new GroupUserItem(groupUserNumber, groupUserIsAdmin);
                     groupUserItems.add(groupUserItem);
                 }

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

                 // setValue replaces the whole node, so only id, name and users remain under the
                 // written group.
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
     * Appends the given members to the ones already stored and writes the full group back. On
     * success the rebuilt group is emitted; otherwise null is emitted.
     */
    public LiveData<GroupItem> addParticipantsToGroup(String groupId, ArrayList<GroupUserItem> groupUserItems) {
        final MutableLiveData<GroupItem> observable = new MutableLiveData<>();
        // The local list declared inside onDataChange has the same name as the parameter and
        // shadows it, so the parameter is captured through this copy.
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

                // New members are appended after existing ones. Because usersMap is keyed by
                // number, a number that is already present collapses to one entry, and the
                // appended item's isAdmin wins. For example, re-adding an admin with "0" stores
                // "0".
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

    /**
     * Uploads a message's media to storage under "<receiver>/<fileName>". Types "1" and "6" go
     * through image resizing, "2" and "7" through video compression, and every other type is
     * uploaded as is.
     */
    public LiveData<ChatItem> sendMediaToUser(final ChatItem chatItemToSend, final String path, final ArrayList<GroupUserItem> groupUserItems, final Context context) {
        final MediatorLiveData<ChatItem> observable = new MediatorLiveData<>();

        final String fileName = FileUtils.getFileName(StringUtils.decodeString(chatItemToSend.getMediaPath()));
        StorageReference storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(chatItemToSend.getReceiver()).child(fileName);

        final Uri pathUri = Uri.parse(StringUtils.decodeString(chatItemToSend.getMediaPath()));
        final File pathFile = new File(pathUri.getPath());

        String privateMediaStoragePath = FileUtils.getPrivateMediaStoragePath(context);
        String mediaType = StringUtils.decodeString(chatItemToSend.getMediaType());

        if(mediaType.equals("1") || mediaType.equals("6")) {
            new TaskRunner().executeAsync(new ResizeImageTaskLoader(storageRef, chatItemToSend, fileName, context, groupUserItems, path, observable, pathFile));
        }
        else if(mediaType.equals("2") || mediaType.equals("7")) {
            try {

                // The millisecond timestamp gives each compression its own temp file, so
                // concurrent sends do not write to the same file.
                final File pathFilemp4 = new File(privateMediaStoragePath + "tempCopyFile" + System.currentTimeMillis() + ".mp4");
                // An existing file with this name is replaced, so the compressor always starts
                // from an empty destination.
                if(pathFilemp4.exists()){
                    pathFilemp4.delete();
                    pathFilemp4.createNewFile();
                }
                else {
                    pathFilemp4.createNewFile();
                }


                String dst = pathFilemp4.getAbsolutePath();

                VideoCompressor.start(pathFile.getAbsolutePath() , dst, new CompressionListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {

                        try {

                            // The compressed output replaces the original at pathFile, because the
                            // upload below reads from pathFile.
                            pathFile.delete();
                            FileUtils.copy(pathFilemp4, pathFile);
                            pathFilemp4.delete();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                            new TaskRunner().executeAsync(new UploadFileTaskLoader(storageRef, chatItemToSend, fileName, context, groupUserItems, path, observable, pathFile));
                    }

                    @Override
                    public void onFailure(String failureMessage) {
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

            new TaskRunner().executeAsync(new UploadFileTaskLoader(storageRef, chatItemToSend, fileName, context, groupUserItems, path, observable, pathFile));

        }

        return observable;
    }


    /**
     * Uploads a full profile image and a small one. The small one is stored as the same file name
     * with "_" appended. If the current image URL names a file, references to its two stored
     * copies are passed along as well.
     */
    public LiveData<String> uploadProfileImages(String imagePath, String smallImagePath, String userNumber, Context context, String imageURL){

        final MutableLiveData<String> observableUrl = new MutableLiveData<>();

        // If any of the three required arguments is null, null is emitted at once and nothing is
        // uploaded.
        if(imagePath != null && smallImagePath != null && userNumber != null) {

            final String fileName = FileUtils.getFileName(imagePath);
            final String fileNamesmall = FileUtils.getFileName(smallImagePath);

            // A null, empty or directory URL is replaced by the "-----" marker, meaning there is
            // no current image. In that case the two current-image references stay null.
            if(imageURL == null || new File(imageURL).isDirectory() || imageURL.equals("")){
                imageURL = "-----";
            }


            StorageReference fullImageStorageRefCurrentImage = null;
            StorageReference thumbnailImageStorageRefCurrentImage = null;

            if(!imageURL.equals("-----")){
                String originalFileNameCurrentImage = FileUtils.getFileName(imageURL);

                fullImageStorageRefCurrentImage = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                        ConfigParams.FirebaseConstants.FB_PROFILE).child(originalFileNameCurrentImage);

                thumbnailImageStorageRefCurrentImage = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                        ConfigParams.FirebaseConstants.FB_PROFILE).child(originalFileNameCurrentImage + "_");
            }

            StorageReference fullImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName);

            StorageReference thumnailImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName + "_");

            new TaskRunner().executeAsync(new ResizeImageProfileTaskLoader(fullImageStorageRef, thumnailImageStorageRef, new File(imagePath), new File(smallImagePath), observableUrl, context,
                    userNumber, fullImageStorageRefCurrentImage, thumbnailImageStorageRefCurrentImage,
                    imageURL, mDatabaseReference));

        }
        else {
            observableUrl.setValue(null);
        }

        return observableUrl;
    }

    /**
     * Builds references to a profile image and its "_" thumbnail and hands them to the delete
     * task. A null URL leaves the LiveData without any value.
     */
    public LiveData<String> removeProfileImage(String userImageURL, String userNumber){

        final MutableLiveData<String> observableUrl = new MutableLiveData<>();

        if(userImageURL != null) {

            final String fileName = FileUtils.getFileName(userImageURL);

            StorageReference fullImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName);

            StorageReference thumnailImageStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(
                    ConfigParams.FirebaseConstants.FB_PROFILE).child(fileName + "_");

            new TaskRunner().executeAsync(new DeleteImageProfileTaskLoader(fullImageStorageRef, thumnailImageStorageRef, mDatabaseReference, userNumber, observableUrl));

        }

        return observableUrl;
    }

    /**
     * Downloads a media file into memory, Base64-encodes it and hands it to SaveThumbnailTask,
     * which writes it under the thumbnail prefix of the folder that matches the media type. Null
     * is emitted on failure or when the path leaves that folder.
     */
    public LiveData<ChatItem> downloadMediaFromUser(final ChatItem messageToDownload, final String path,  final Context context) {
        final MutableLiveData<ChatItem> observable = new MutableLiveData<>();

        StorageReference storageRef;

        // Group media is stored under the chat id, while one-to-one media is stored under the
        // receiver, which matches the upload path used in sendMediaToUser.
        if(messageToDownload.isGroupChatItem()) {
            storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(messageToDownload.getChat()).child(StringUtils.decodeString(messageToDownload.getMediaPath()));
        }
        else {
            storageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://PROJECT_ID.appspot.com").child(messageToDownload.getReceiver()).child(StringUtils.decodeString(messageToDownload.getMediaPath()));
        }

        // 500 * 1024 * 1024 = 524,288,000 bytes, which still fits in an int before widening.
        // getBytes holds the whole file in memory and fails for larger files.
        final long FIVE_HUNDRED_MEGABYTES = 500 * 1024 * 1024;

        Task<byte[]> task = storageRef.getBytes(FIVE_HUNDRED_MEGABYTES).addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {

                String fileName = FileUtils.getFileName(StringUtils.decodeString(messageToDownload.getMediaPath()));
                String pathDevice = "";
                String mediaType = StringUtils.decodeString(messageToDownload.getMediaType());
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



                // The thumbnail file is the media folder path, followed by the thumbnail prefix,
                // followed by the bare file name.
                String thumbnailPathAndFile = pathDevice + ConfigParams.FlooChatConstants.THUMBNAIL + fileName;

                // The file name comes from the message itself. This check keeps the write inside
                // the chosen media folder; if the path escapes it, null is emitted and nothing is
                // saved.
                if (!isInsideFolder(pathDevice, new File(thumbnailPathAndFile))) {
                    observable.setValue(null);
                    return;
                }

                String outstr =  Base64.encodeToString(bytes, Base64.DEFAULT);

                refreshGalleryInFile(new File(thumbnailPathAndFile), context);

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
     * Returns true only when the file's resolved path lies strictly below the folder's resolved
     * path.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder).getCanonicalPath();
            // Canonical paths resolve ".." segments and symbolic links, so a file name such as
            // "../x" is compared by where it really lands.
            String target = file.getCanonicalPath();
            // A trailing separator is forced so that only real children match. With base
            // "/data/media", the path "/data/media2/x" would pass a bare startsWith check, but it
            // does not start with "/data/media/".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            // If either path cannot be resolved, the file is treated as outside the folder.
            return false;
        }
    }

}
