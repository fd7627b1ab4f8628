package com.vallano.criptoo.newdesign.repository;

import static com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants.*;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatStatusItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FirebaseStorage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.inject.Singleton;

/**
 * The static mDatabaseReference is never assigned in this class. It has to be set before any
 * method here is called.
 */
@Singleton
public class FirebaseRepository {

    /**
     * vamos declarar el acceso a la base de datos aqui
     */
    static DatabaseReference mDatabaseReference;

    /**
     * This listener and mGroupInfoListener are static and shared by every instance. The others
     * belong to the instance.
     */
    private static UserChildSubscriptionListener mUserSubscriptionListener;
    private UserMessageStatusChildSubscriptionListener mUserMessageStatusChildSubscriptionListener;
    private UserWritingStatusSubscriptionListener mUserWritingStatusSubscriptionListener;
    private UserConnectionStatusSubscriptionListener mUserConnectionStatusSubscriptionListener;
    private static GroupInfoListener mGroupInfoListener;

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
                        // The profile node for this id holds one string, the stored image file
                        // name. Null means the user has no image.
                        String image = dataSnapshot.getValue(String.class);

                        // si fue cargada, como no hay nada que controlar
                        // Si no tienen una imagen de perfil queda la default
                        if (image != null) {

                            // Comprobar que no tenga la imagen cargada
                            if (image.equals(existingProfileItem.getFileName())) {
                                // si la imagen del usuario es igual a la que se encuentra en el storage local es porque no ha cambiado
                                existingProfileItem.setChanged(0);
                                // Changed is 0 when the local image is already current, and 1 when
                                // a file was replaced or removed.
                                listener.onProfileFinished(existingProfileItem);
                            } else {

                                // Si no son iguales debemos descargar la imagen desde el storage y actualizarla en el local

                                String oldFileName = existingProfileItem.getFileName();
                                // The new name is stored before the download because both the
                                // storage path and the local destination are built from
                                // getFileName(). The old name is kept in oldFileName so its file
                                // can be found after the write.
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
                                                    File localFile = new File(destinationFile);

                                                    // createNewFile returns false when the file already
                                                    // exists, so an existing file is never overwritten.
                                                    // That case, like a path outside the folder, reports
                                                    // null.
                                                    if (isInsideProfileFolder(context, localFile) && localFile.createNewFile()) {
                                                        FileOutputStream fos = new FileOutputStream(localFile.getPath());
                                                        fos.write(StringUtils.decodeFile(bytes));
                                                        fos.close();

                                                        // remove previous profile
                                                        if (oldFileName != null) {
                                                            // This path must be built exactly like
                                                            // destinationFile above (decoded name plus "_"), or
                                                            // the old file will not be found.
                                                            File filePrevious = new File(FileProvider.getProfileStoragePath(context) + "/" + StringUtils.decodeString(oldFileName) + "_");
                                                            if (isInsideProfileFolder(context, filePrevious)) {
                                                                filePrevious.delete();
                                                            }
                                                        }

                                                        existingProfileItem.setChanged(1);
                                                        listener.onProfileFinished(existingProfileItem);
                                                    } else {
                                                        // The item has already been given the new file name
                                                        // at this point, even though null is reported.
                                                        listener.onProfileFinished(null);
                                                    }
                                                } catch (IOException e) {
                                                    listener.onProfileFinished(null);
                                                }
                                            }
                                        });
                            }
                        } else {
                            // como la imagen es null y ya la tiene cargada debe eliminarla
                            if (!TextUtils.isEmpty(existingProfileItem.getFileName())) {
                                // A local file is removed only when a name was recorded. The item
                                // is then reset to an empty name and marked as changed even if
                                // nothing was on disk.
                                File filePrevious = new File(FileProvider.getProfileStoragePath(context) + "/" + StringUtils.decodeString(existingProfileItem.getFileName()) + "_");
                                if (isInsideProfileFolder(context, filePrevious)) {
                                    filePrevious.delete();
                                }
                            }

                            existingProfileItem.setFileName("");
                            existingProfileItem.setChanged(1);
                            listener.onProfileFinished(existingProfileItem);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // A cancelled read reports null, the same as a failed write.
                        listener.onProfileFinished(null);
                    }
                });
    }


    /**
     * Both paths are made canonical first, so ".." segments and symbolic links are resolved before
     * comparing. A name that resolves outside the profile folder gives false, and then callers
     * neither write nor delete.
     */
    private static boolean isInsideProfileFolder(Context context, File file) {
        try {
            String base = new File(String.valueOf(FileProvider.getProfileStoragePath(context))).getCanonicalPath();
            String target = file.getCanonicalPath();
            // A separator is appended to the base so a sibling folder that only shares the prefix
            // does not pass. With base "/p/profile", "/p/profile2/x" is rejected and
            // "/p/profile/x" is accepted. The base folder itself is also rejected.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the file counts as outside, so no write or delete
            // happens.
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

        // This field is static and keeps only the latest listener. A second subscription replaces
        // it, and unsubscribeToUser can then detach only that one, from the path of the userTo
        // passed there.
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

        // The listener is created here but is attached only once the initial read completes.
        // Unsubscribing before then finds nothing attached.
        mUserMessageStatusChildSubscriptionListener = new UserMessageStatusChildSubscriptionListener(userToSubscribe, userTo);

        // Accedemos a las estructura de la base de datos
        mDatabaseReference.child(FB_MESSAGESTATUS)
                .child(userTo)
                .addListenerForSingleValueEvent(new ValueEventListener() {

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {

                       if (dataSnapshot != null){
                           for(DataSnapshot data : dataSnapshot.getChildren()) {

                               if(data.hasChildren()) {
                                   ArrayList<ChatStatusItem.UserStatusItem> userStatusItems = new ArrayList<>();
                                   String chatIdItem = "";
                                   // The key of each child of messagestatus/userTo is taken as the
                                   // sender (userMessage), and the key of each grandchild as the
                                   // chat. Missing fields default to "" for the chat id and 0 for
                                   // received and read.
                                   for(DataSnapshot userStatusChild : data.getChildren()) {

                                       String chatId = "";
                                       if (userStatusChild.child(FB_MESSAGE_PARAM_CHATID).exists()) {
                                           // obtenemos el valor del id del mensaje chat
                                           chatId = userStatusChild.child(FB_MESSAGE_PARAM_CHATID).getValue(String.class);
                                           // chatIdItem keeps the chat id of the last grandchild
                                           // that has one. With grandchildren carrying "a",
                                           // nothing, "b", the item gets "b".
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

                                   // One value is set per sender node. An observer that is not
                                   // active at that moment only receives the last one.
                                   userToSubscribe.setValue(temp);
                               }
                           }
                       }
                       // The child listener is attached only after the initial read has been
                       // emitted. When attached, it also reports every existing child as added, so
                       // entries emitted above reach the listener again.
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
        // userTo forms part of the path, so without it there is nothing to detach.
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

        // The path is writing/userTo/userFrom. unsubscribeToWriting must receive the same pair in
        // the same order to detach this listener.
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

        // Only userFrom's connection node is listened to. userTo is passed to the listener but
        // takes no part in the path.
        mUserConnectionStatusSubscriptionListener = new UserConnectionStatusSubscriptionListener(userToWrite, userFrom, userTo);

        // Solamente nos mantenemos al escuchas de la conexion de la conversacion de interes
        mDatabaseReference.child(FB_CONNECTIONS)
                .child(userFrom)
                .addValueEventListener(mUserConnectionStatusSubscriptionListener);
        return userToWrite;
    }


    /**
     * lo utilizamos para eliminar el estado de la conexion
     *
     * @param userTo
     */
    public void unsubscribeToConnectionStatus(String userTo, String userFrom) {
        if (mUserConnectionStatusSubscriptionListener != null) {
            // userTo is not used here. The listener is detached from userFrom's node only.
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
                        // A missing name or id becomes "" rather than null, so GroupItem always
                        // gets strings.
                        if (groupName == null) groupName = "";

                        String groupId = "";
                        if (dataSnapshot.hasChild(FB_GROUP_PARAM_ID))
                            groupId = dataSnapshot.child(FB_GROUP_PARAM_ID)
                                    .getValue(String.class);
                        if (groupId == null) groupId = "";

                        // The whole group node is read as a map. Users are expected under
                        // FB_GROUP_PARAM_USERS as maps keyed by number, in the layout
                        // createGroupItem writes.
                        Map<String, Map<String, String>>  rsp = (Map<String, Map<String, String>>) dataSnapshot.getValue();
                        // aca se obtiene el valor de users, vamos a ver si no es nulo
                        Map<String, Map<String, String>> usersMap = rsp != null ? rsp.get(FB_GROUP_PARAM_USERS) : null;
                        // A group without a users node gives null, the same as a group that does
                        // not exist.
                        if (usersMap != null) {

                            ArrayList<GroupUserItem> usersGroupItem = new ArrayList<>();
                            // obtenemos la clave de los usuarios
                            ArrayList<String> keysOfUsers = new ArrayList<>(usersMap.keySet());
                            for (int index = 0; index<keysOfUsers.size(); index++) {
                                Map<String, String> userMap = usersMap.get(keysOfUsers.get(index));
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
        MutableLiveData<GroupItem> groupItemCreate = new MutableLiveData<>();

        HashMap<String, Object> groupMap = new HashMap<>();
        groupMap.put(FB_GROUP_PARAM_ID, groupItem.getGroupId());
        groupMap.put(FB_GROUP_PARAM_NAME, groupItem.getGroupName());

        HashMap<String, Object> usersMap = new HashMap<>();
        for (int i = 0; i<groupItem.getArrayListOfUsers().size(); i++) {
            HashMap<String, Object> userMap = new HashMap<>();
            userMap.put(FB_GROUP_PARAM_USERS_ISADMIN, groupItem.getArrayListOfUsers().get(i).getIsAdmin());
            userMap.put(FB_GROUP_PARAM_USERS_NUMBER, groupItem.getArrayListOfUsers().get(i).getNumber());
            // Users are keyed by number, so two entries with the same number collapse into one,
            // and the last one wins.
            usersMap.put(groupItem.getArrayListOfUsers().get(i).getNumber(), userMap);
        }

        groupMap.put(FB_GROUP_PARAM_USERS, usersMap);

        // setValue replaces the whole group node. Any field not placed in groupMap is removed.
        mDatabaseReference.child(FB_CHILD_GROUPS)
                .child(groupItem.getGroupId())
                .setValue(groupMap) // actualiza con lo nuevo que se esta realizando
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // The emitted item is the one passed in, not a fresh read of what was
                            // stored.
                            groupItemCreate.setValue(groupItem);
                        } else {
                            groupItemCreate.setValue(null);
                        }
                    }
                });

        return groupItemCreate;
    }


    public LiveData<GroupItem> subscribeToGroupInfo(String groupId) {
        MutableLiveData<GroupItem> group = new MutableLiveData<>();

        // Only the latest group listener is kept. unsubscribeGroupInfo detaches that listener from
        // whichever groupId it receives.
        mGroupInfoListener = new GroupInfoListener(group);

        mDatabaseReference
                .child(FB_CHILD_GROUPS)
                .child(groupId)
                .addValueEventListener(mGroupInfoListener);

        return group;
    }


    public void unsubscribeGroupInfo(String groupId) {
        mDatabaseReference
                .child(FB_CHILD_GROUPS)
                .child(groupId)
                .removeEventListener(mGroupInfoListener);
    }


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
                        Map<String, Map<String, String>> usersMap = rsp != null ? rsp.get(FB_GROUP_PARAM_USERS) : null;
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
                                    // The removed user is matched by number. Their admin flag is
                                    // ignored when checking whether an admin remains.
                                    if (!userId.equals(number)) {
                                        usersGroupItem.add(new GroupUserItem(number, isAdmin));
                                        if (isAdmin.equals(GroupUserItem.IS_ADMIN)) {
                                            thereIsAmINADMIN = true;
                                        }
                                    }
                                }
                            }

                            if (usersGroupItem.size() > 0) {
                                // If no remaining member is admin, the first in the list is
                                // promoted. With A (admin), B and C, removing A leaves B and C,
                                // and the first of them becomes admin.
                                if (!thereIsAmINADMIN) { // ya no queda admin en el grupo, se la vamos a entregar al primero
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
                                    // The remaining users are written back in the same layout
                                    // createGroupItem uses, keyed by number.
                                    usersToSave.put(groupItemResult.getArrayListOfUsers().get(i).getNumber(), userMap);
                                }

                                groupMap.put(FB_GROUP_PARAM_USERS, usersToSave);

                                // The whole group is rewritten with the removed user left out,
                                // instead of deleting that single user entry.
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

                                GroupItem groupItemResult = new GroupItem(groupId, groupName, usersGroupItem);
                                HashMap<String, Object> groupMap = new HashMap<>();
                                groupMap.put(FB_GROUP_PARAM_ID, groupItemResult.getGroupId());
                                groupMap.put(FB_GROUP_PARAM_NAME, groupItemResult.getGroupName());

                                HashMap<String, Object> usersToSave = new HashMap<>();
                                // The list is empty here, so this loop body never runs.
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
                                                  // The emitted group has an empty user list.
                                                  groupItem.setValue(groupItemResult);
                                                } else {
                                                    groupItem.setValue(null);
                                                }
                                            }
                                        });
                            }
                        } else {
                            // A group without users, or one that does not exist, reports null and
                            // nothing is written.
                            groupItem.setValue(null);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
        return groupItem;
    }
}
