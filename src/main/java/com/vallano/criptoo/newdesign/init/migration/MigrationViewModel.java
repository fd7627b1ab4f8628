/*
 * Re-encodes the stored groups, contacts, chat list and chat items with StringUtils.encodeString,
 * using AsyncTasks, and passes the Firebase version check through. encryptDatabase starts a chain:
 * each Encrypt task reads its table in the background, queues single-row insert, delete or update
 * tasks from onPostExecute on the main thread, then starts the next table, and the chat item task
 * ends by setting 999 on sMigrationFeedback. encryptGroupsDatabase runs the group task alone and
 * sets 999 on sMigrationFeedbackGroups. Both LiveData fields are static, so they outlive any one
 * view model and keep their last value.
 */
package com.vallano.criptoo.newdesign.init.migration;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;
import com.vallano.criptoo.utils.StringUtils;

import java.util.ArrayList;

import javax.inject.Inject;

public class MigrationViewModel extends ViewModel {

    private static final String TAG = "MigrationViewModel";

    private DatabaseRepository mDatabaseRepository;
    private FirebaseRepository mFirebaseRepository;

    /**
     * Created lazily by the two encrypt methods and shared by all instances; sMigrationFeedback is
     * only created in encryptDatabase, which always runs before its chain reaches
     * EncryptChatItemDatabase.
     */
    private static MutableLiveData<Integer> sMigrationFeedback, sMigrationFeedbackGroups;

    @Inject
    public MigrationViewModel(DatabaseRepository databaseRepository, FirebaseRepository firebaseRepository) {
        mDatabaseRepository = databaseRepository;
        mFirebaseRepository = firebaseRepository;
    }

    /**
     * Hands back the repository's LiveData unchanged; the codes it carries come from
     * FirebaseRepository.
     */
    public LiveData<Integer> needsAppVersionUpdate() {
        return mFirebaseRepository.checkAppVersion();
    }

    public LiveData<Integer> encryptDatabase() {
        // Created once, then reused, so a caller observing after an earlier run gets the previous
        // 999 straight away.
        if (sMigrationFeedback == null)
            sMigrationFeedback = new MutableLiveData<>();

        // The task starts before the LiveData is returned, but its onPostExecute is posted to the
        // main thread, so the caller's observe call runs first.
        new EncryptContactItemDatabase(mDatabaseRepository).execute();
        return sMigrationFeedback;
    }

    public LiveData<Integer> encryptGroupsDatabase() {
        if (sMigrationFeedbackGroups == null)
            sMigrationFeedbackGroups = new MutableLiveData<>();

        new EncryptGroupItemDatabase(mDatabaseRepository).execute();
        return sMigrationFeedbackGroups;
    }


    /**
     * Static so the static nested tasks can start the next table without a view model instance.
     */
    private static void encryptChatListDatabase(DatabaseRepository databaseRepository) {
        new EncryptChatListItemDatabase(databaseRepository).execute();
    }

    private static void encryptChatItemDatabase(DatabaseRepository databaseRepository) {
        new EncryptChatItemDatabase(databaseRepository).execute();
    }

    //region Tasks
    private static class UpdateChatItemTask extends AsyncTask<ChatItem, Void, Void> {

        private DatabaseRepository databaseRepository;

        UpdateChatItemTask(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected Void doInBackground(ChatItem... chatItems) {
            // Uses only the first argument; every caller here passes exactly one item.
            databaseRepository.updateChatItem(chatItems[0]);
            return null;
        }
    }

    private static class DeleteChatListItemTask extends AsyncTask<ChatListItem, Void, Void> {

        private DatabaseRepository databaseRepository;

        DeleteChatListItemTask(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected Void doInBackground(ChatListItem... chatListItems) {
            // Same single-item pattern as the update task, one repository call per execute on the
            // worker thread.
            databaseRepository.deleteChatListItem(chatListItems[0]);
            return null;
        }
    }

    private static class DeleteGroupItemTask extends AsyncTask<GroupItem, Void, Void> {

        private DatabaseRepository databaseRepository;

        DeleteGroupItemTask(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected Void doInBackground(GroupItem... groupItems) {
            databaseRepository.deleteGroupItem(groupItems[0]);
            return null;
        }
    }

    private static class InsertGroupItemTask extends AsyncTask<GroupItem, Void, Void> {

        private DatabaseRepository databaseRepository;

        InsertGroupItemTask(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected Void doInBackground(GroupItem... chatListItems) {
            // The parameter holds group items despite its name; only the first one is inserted.
            databaseRepository.insertGroupItem(chatListItems[0]);
            return null;
        }
    }

    private static class InsertChatListItemTask extends AsyncTask<ChatListItem, Void, Void> {

        private DatabaseRepository databaseRepository;

        InsertChatListItemTask(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected Void doInBackground(ChatListItem... chatListItems) {
            databaseRepository.insertChatListItem(chatListItems[0]);
            return null;
        }
    }

    private static class InsertContactTask extends AsyncTask<ContactItem, Void, Void> {

        private DatabaseRepository databaseRepository;

        InsertContactTask(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected Void doInBackground(ContactItem... contactItems) {
            // Calls the repository method under its own spelling, inserContactItem.
            databaseRepository.inserContactItem(contactItems[0]);
            return null;
        }
    }

    private static class DeleteContactTask extends AsyncTask<ContactItem, Void, Void> {

        private DatabaseRepository databaseRepository;

        DeleteContactTask(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected Void doInBackground(ContactItem... contactItems) {
            databaseRepository.deleteContactItem(contactItems[0]);
            return null;
        }
    }

    // Encryption Tasks
    private static class EncryptContactItemDatabase extends AsyncTask<Void, Void, ArrayList<ContactItem>>{

        private DatabaseRepository databaseRepository;

        EncryptContactItemDatabase(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected ArrayList<ContactItem> doInBackground(Void... voids) {
            // The list is copied on the worker thread; onPostExecute then reads this copy on the
            // main thread.
            return new ArrayList<>(databaseRepository.getContactItemList());
        }

        @Override
        protected void onPostExecute(ArrayList<ContactItem> contactItems) {
            // run through all the contacts
            for (int i = 0; i < contactItems.size(); i++) {
                // setup
                String username = StringUtils.encodeString(contactItems.get(i).getUsername());
                String displayName = StringUtils.encodeString(contactItems.get(i).getDisplayName());

                // AsyncTask.execute runs tasks one at a time in submit order, so for two contacts
                // the queue holds insert 1, delete 1, insert 2, delete 2, and the chat list task
                // started after the loop reads its table only after all of them.
                new InsertContactTask(databaseRepository).execute(new ContactItem(displayName, username));
                new DeleteContactTask(databaseRepository).execute(contactItems.get(i));
            }
            // start another FeedbackTask for ChatListItems
            encryptChatListDatabase(databaseRepository);
        }
    }

    private static class EncryptChatListItemDatabase extends AsyncTask<Void, Void, ArrayList<ChatListItem>> {

        private DatabaseRepository databaseRepository;

        EncryptChatListItemDatabase(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected ArrayList<ChatListItem> doInBackground(Void... voids) {
            return new ArrayList<>(databaseRepository.getAllChatListItems());
        }

        @Override
        protected void onPostExecute(ArrayList<ChatListItem> chatListItems) {
            // run through all the chat list items
            for (int i = 0; i < chatListItems.size(); i++) {
                // setup
                String chat = StringUtils.encodeString(chatListItems.get(i).getChat());
                // Chat id and display name are encoded; the timestamp and unread count are copied
                // unchanged into the new row.
                String displayName = StringUtils.encodeString(chatListItems.get(i).getDisplayName());
                long timestamp = chatListItems.get(i).getLastTimestamp();
                int messagesUnread = chatListItems.get(i).getUnreadMessages();

                // As with contacts, the encoded copy is inserted before the original row is
                // deleted.
                new InsertChatListItemTask(databaseRepository).execute(new ChatListItem(chat, displayName, timestamp, messagesUnread));
                new DeleteChatListItemTask(databaseRepository).execute(chatListItems.get(i));
            }
            // start another FeedbackTask for ChatItems
            encryptChatItemDatabase(databaseRepository);
        }
    }

    private static class EncryptChatItemDatabase extends AsyncTask<Void, Void, ArrayList<ChatItem>> {

        private DatabaseRepository databaseRepository;

        EncryptChatItemDatabase(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected ArrayList<ChatItem> doInBackground(Void... voids) {
            return new ArrayList<>(databaseRepository.getAllChatItems());
        }

        @Override
        protected void onPostExecute(ArrayList<ChatItem> messages) {
            // run through all the messages
            for (int i = 0; i < messages.size(); i++) {
                // setup
                String messageId = messages.get(i).getMessageId();
                boolean isMine = messages.get(i).isMine();
                long timestamp = messages.get(i).getTimestamp();
                long received = messages.get(i).getReceived();
                long read = messages.get(i).getRead();
                long sent = messages.get(i).getSent();
                // Only chat, mediaType, mediaURL and mediaPath are encoded; messageId, sender,
                // receiver, content and the four timestamps are carried over as they are.
                String chat = StringUtils.encodeString(messages.get(i).getChat());
                String sender = messages.get(i).getSender();
                String receiver = messages.get(i).getReceiver();
                String content = messages.get(i).getContent();
                String mediaType = StringUtils.encodeString(messages.get(i).getMediaType());
                String mediaURL = StringUtils.encodeString(messages.get(i).getMediaURL());
                String mediaPath = StringUtils.encodeString(messages.get(i).getMediaPath());

                // Each message is written back with one update task rather than an insert and a
                // delete; these tasks are only queued here, so the 999 set after the loop can
                // reach observers before they finish.
                new UpdateChatItemTask(databaseRepository).execute(new ChatItem(
                        isMine, messageId, timestamp, sender, receiver,
                        content, read, received, mediaType, mediaURL,
                        mediaPath, chat, sent));
            }
            // Feedback to user
            sMigrationFeedback.setValue(999);
        }
    }

    private static class EncryptGroupItemDatabase extends AsyncTask<Void, Void, ArrayList<GroupItem>>{

        private DatabaseRepository databaseRepository;

        EncryptGroupItemDatabase(DatabaseRepository repository){
            this.databaseRepository = repository;
        }

        @Override
        protected ArrayList<GroupItem> doInBackground(Void... voids) {
            // Same background read as the other tables, copied into an ArrayList for
            // onPostExecute.
            return new ArrayList<>(databaseRepository.getGroupItems());
        }

        /**
         * A group is encoded only when decodeString hands its groupId back unchanged, as it does
         * for text it cannot decode. A groupId that decodes counts as already encoded and is left
         * alone, so a rerun does not encode it twice.
         */
        @Override
        protected void onPostExecute(ArrayList<GroupItem> groupItems) {
            for (int i = 0; i < groupItems.size(); i++) {
                String groupName = groupItems.get(i).getGroupName();
                String groupId = groupItems.get(i).getGroupId();
                ArrayList<GroupUserItem> groupUserItems = groupItems.get(i).getArrayListOfUsers();

                String compareString = null;
                try {
                    compareString = StringUtils.decodeString(groupId);
                } catch (IllegalArgumentException e) {
                    // groupId is not encoded yet
                }

                if (groupId.equals(compareString)) { //test if it was already encoded. if it decoded to something else, it has already been encoded
                    //encoding groupName, groupId and users
                    String encodeGroupName = StringUtils.encodeString(groupName);
                    String encodeGroupId = StringUtils.encodeString(groupId);
                    ArrayList<GroupUserItem> encodeGroupUserItems = new ArrayList<>();
                    // Each member's number and admin flag are encoded into a new list, so the
                    // stored group keeps no plain member values.
                    for (int j = 0; j < groupUserItems.size(); j++) {
                        String plainNumber = groupUserItems.get(j).getNumber();
                        String plainIsAdmin = groupUserItems.get(j).getIsAdmin();
                        String encodeNumber = StringUtils.encodeString(plainNumber);
                        String encodeIsAdmin = StringUtils.encodeString(plainIsAdmin);
                        encodeGroupUserItems.add(new GroupUserItem(encodeNumber, encodeIsAdmin));
                    }
                    //insert the encoded and delete the decoded.
                    new InsertGroupItemTask(databaseRepository).execute(new GroupItem(encodeGroupId, encodeGroupName, encodeGroupUserItems));
                    // The new group row goes in before the old one is removed, both on the serial
                    // task queue.
                    new DeleteGroupItemTask(databaseRepository).execute(groupItems.get(i));
                }
            }
            // Feedback to user. just in case it's null
            if (sMigrationFeedbackGroups != null)
                sMigrationFeedbackGroups.setValue(999);
        }
    }
    //endregion
}
