/*
 * Keeps the app's chat state (contacts, the conversation list, groups and the open conversation's
 * messages) in LinkedHashMap caches and publishes each through LiveData that screens observe.
 * Database work runs in small AsyncTasks: doInBackground reads or writes DatabaseRepository, and
 * onPostExecute updates the caches and sets the LiveData, often by starting the next task of a
 * chain such as insert group, reload groups, then sync membership on Firebase. FirebaseRepository
 * results arrive as LiveData sources added to mediators, and most one-shot sources are removed
 * after their first useful value. subscribeToUser starts the incoming message and status streams
 * plus two repeating timers, and unsubscribeToUser stops them. setContext must run before any
 * method that reads sharedPrefUtil or mContext, and the current user, pending chat item and paging
 * offset are static, so every instance shares them.
 */
package com.vallano.criptoo.newdesign.main;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.vallano.criptoo.data.ModelConstants;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatItemHandler;
import com.vallano.criptoo.data.chat.ChatStatusContactItem;
import com.vallano.criptoo.data.chat.ChatStatusItem;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.contacts.AndroidContactItem;
import com.vallano.criptoo.data.contacts.AndroidContactProvider;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupItemHandler;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.data.repository.DatabaseRepository;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.conversation.ChatItemListAdapter;
import com.vallano.criptoo.newdesign.livedata.ConnectionModel;
import com.vallano.criptoo.newdesign.repository.ChatItemGeneratorHelper;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.UserUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class MainSharedViewModel extends ViewModel {
    private static final String TAG = MainSharedViewModel.class.getSimpleName();
    /**
     * Page size for loadMoreItems: each call adds up to this many more messages to the visible
     * conversation.
     */
    private static final int LOAD_INTERVAL = 50;
    /**
     * Number of messages loadMoreItems has handed to the conversation list so far. It is static,
     * so all instances share one value, and setSelectedConversationId resets it to 0 whenever the
     * conversation id actually changes.
     */
    private static int loadOffset = 0;
    /**
     * Milliseconds for the unsent-message timer. It is passed as both the total time and the tick
     * interval, so each run is one 15 second wait that ends in onFinish.
     */
    private static final int TIMER_TIMEOUT = 15000;
    /**
     * Milliseconds between the repeated connection-status writes made by startLastConnectionTimer.
     */
    private static final int LASTCONNECTION_STATUS_TIMEOUT = 5000;
    /**
     * Non-null while the unsent-message cycle should go on. stopTimer cancels it and sets it to
     * null, and the restart checks in onFinish and in GetUnsentMessagesTask read this field, so
     * nulling it ends the cycle.
     */
    private CountDownTimer unsentMessagesCountDownTimer;
    /**
     * Non-null while connection-status writes should repeat. stopLastConnectionTimer nulls it, and
     * onFinish only restarts while it is still set.
     */
    private CountDownTimer lastConnectionStatusCountdownTimer;
    private final DatabaseRepository databaseRepository;
    private final FirebaseRepository firebaseRepository;
    /**
     * Incoming messages stream from FirebaseRepository, assigned by subscribeToUser and added as a
     * source of chatListItemsObservable.
     */
    private LiveData<ChatItem> userMessagesObservable;
    /**
     * Message status stream for the current user, assigned by subscribeToUser and fed to
     * userMessageStatusObserver.
     */
    private LiveData<ChatStatusItem> userMessagesStatusObservable;
    /**
     * Publishes the contact map. Several tasks set it to the shared cacheOfContactItems instance
     * itself, so observers receive the live cache and not a snapshot.
     */
    private final MediatorLiveData<LinkedHashMap<String, ContactItem>> contactsObservable;
    /**
     * Publishes the sorted conversation list. It also hosts many unrelated sources (incoming
     * messages, status updates, send results, Firebase deletions, group restore), and a
     * MediatorLiveData observes its sources only while it has an active observer, so those
     * pipelines stall if nothing observes this LiveData.
     */
    private final MediatorLiveData<ArrayList<ChatListItem>> chatListItemsObservable;
    /**
     * Publishes the group map, and hosts one-shot sources for group creation, group info refreshes
     * and membership syncs.
     */
    private final MediatorLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable;
    /**
     * Publishes the open conversation's messages with date markers inserted by
     * InsertConversationTimestampsTask; ChangeMediaTypes can set it to an empty list.
     */
    private final MediatorLiveData<ArrayList<ChatItem>> conversationMessagesObservable;
    /**
     * Receives an incoming or echoed message whose id matches the static pendingChatItem while
     * that conversation is open.
     */
    private MutableLiveData<ChatItem> pendingChatItemObservable;
    public MutableLiveData<ChatItem> messageStatusUpdaterObservable;
    /**
     * Host mediator returned by subscribeToGroupItemInfo; every subscribed group's info stream is
     * added to this one instance.
     */
    private final MediatorLiveData<GroupItem> groupItemMediatorLiveData;
    /**
     * Receives each contact that CheckContactsOnFirebase finds on Firebase, one value per contact.
     */
    private final MutableLiveData<ContactItem> updateContactsObservable;
    /**
     * Returned by updateContacts: first the current cache, then a pruned copy once
     * CheckContactsOnFirebase removes contacts no longer on the device.
     */
    private final MutableLiveData<LinkedHashMap<String, ContactItem>> mapOfContactsUpdateObservable;
    /**
     * Receives other users' profiles that downloadProfileCallback reports as changed.
     */
    private final MediatorLiveData<ProfileInfoItem> profileInfoItemMediatorLiveData;
    /**
     * Contacts keyed by getUsername. Chat list keys use the same form, which is what lets
     * MatchContactsWithChatList and ProcessMessageReceivedTask look a conversation's contact up by
     * its chat id.
     */
    private final LinkedHashMap<String, ContactItem> cacheOfContactItems;
    /**
     * Conversation list entries keyed by chat id; sorted copies of its values are what gets
     * published.
     */
    private final LinkedHashMap<String, ChatListItem> cacheOfChatListItems;
    /**
     * Groups keyed by group id. sendMessage only sends a group message when its chat id is a key
     * here, so callers fill this before sending.
     */
    private final LinkedHashMap<String, GroupItem> cacheOfGroupItems;
    /**
     * Messages of the open conversation keyed by message id. It is cleared when the selected
     * conversation changes and after ChangeMediaTypes, and loadMoreItems pages through it.
     */
    private final LinkedHashMap<String, ChatItem> cacheOfSelecetedConversation;
    private SharedPrefUtil sharedPrefUtil;
    /**
     * Static current user: subscribeToUser sets it, unsubscribeToUser resets it to "", and
     * ProcessMessageReceivedTask reads it when deleting delivered messages from Firebase.
     */
    private static String mCurrentUser = "";
    /**
     * Static so that the static ProcessMessageReceivedTask can compare incoming message ids
     * against it; setPendingChatItem writes it.
     */
    private static ChatItem pendingChatItem;
    private boolean isLocked = false;
    private ChatItem quotedChatItem = null;
    /**
     * Starts empty, so no chat id matches it and every incoming message is treated as belonging to
     * a closed conversation until setSelectedConversationId runs.
     */
    private String selectedConversationId = "";
    private ConnectionModel connectionModel = new ConnectionModel(-1, "");
    /**
     * Single-thread executor for profile downloads, created by initProfileItemsThreads. While it
     * is null, initProfileSearch and addProfileItemToQueue do nothing.
     */
    private ExecutorService executorService;
    private Context mContext;
    /**
     * Handles each downloaded profile: the user's own profile updates the stored "profile_image"
     * path, and another user's profile is saved and published only when it is flagged as changed.
     * It reads sharedPrefUtil and mContext, so setContext must have run first.
     */
    private final FirebaseRepository.DownloadProfileCallback downloadProfileCallback = new FirebaseRepository.DownloadProfileCallback() {
        @Override
        public void onProfileFinished(ProfileInfoItem profileInfoItem) {
            if (profileInfoItem != null) {
                // The own profile is recognised by comparing its id with the stored
                // "user_phone_number"; the "-" default only matters when that key is missing.
                if (profileInfoItem.getId().equals(sharedPrefUtil.getString("user_phone_number", "-"))) {
                    String newDir = FileUtils.getPrivateFileStoragePath(mContext) + "/Criptoo/media/";
                    // A null file name leaves "profile_image" untouched, an empty one stores the
                    // "-----" marker, and any other name is stored as a full path under the app's
                    // private storage "/Criptoo/media/" directory.
                    if (profileInfoItem.getFileName() != null) {
                        if (!profileInfoItem.getFileName().equals("")) {
                            sharedPrefUtil.saveString("profile_image", newDir +
                                    StringUtils.decodeString(profileInfoItem.getFileName()));
                        } else {
                            sharedPrefUtil.saveString("profile_image", "-----");
                        }
                    }
                } else {
                    // Unchanged profiles of other users are dropped here, so neither the stored
                    // copy nor the observers are touched.
                    if (profileInfoItem.getChanged() == ProfileInfoItem.CHANGED) {
                        // The key is "PROF_IMG_" plus the profile id, so each user keeps one
                        // stored entry that a later change overwrites.
                        sharedPrefUtil.saveProfileInfoItemParcelable("PROF_IMG_" +
                                profileInfoItem.getId(), profileInfoItem);
                        // postValue, not setValue, because downloads are queued on executorService
                        // and the callback may run off the main thread.
                        profileInfoItemMediatorLiveData.postValue(profileInfoItem);
                    }
                }
            }
        }
    };
    /**
     * Hands every incoming message to a new ProcessMessageReceivedTask with the shared caches and
     * LiveData, so stored messages, the conversation list and the open conversation are all
     * updated from one place.
     */
    private final Observer<ChatItem> userMessagesObserver = new Observer<ChatItem>() {
        @Override
        public void onChanged(ChatItem chatItem) {
            // The selected conversation id is read now and copied into the task, so a conversation
            // switch during processing does not change how this message is classified.
            new ProcessMessageReceivedTask(getCurrentUser(), databaseRepository, firebaseRepository, cacheOfChatListItems,
                    cacheOfGroupItems, cacheOfContactItems, chatListItemsObservable, groupItemsObservable,
                    conversationMessagesObservable, cacheOfSelecetedConversation, pendingChatItemObservable,
                    getSelectedConversationId(), mContext).execute(chatItem);
        }
    };
    /**
     * Turns a status update for one sent message into a local flag change: if every relevant
     * recipient has read it, it is marked received and read, otherwise received when the rules
     * below say so. Recipients reported as having read it also get their status entry written back
     * on Firebase.
     */
    private final Observer<ChatStatusItem> userMessageStatusObserver = new Observer<ChatStatusItem>() {
        @Override
        public void onChanged(ChatStatusItem chatStatusItem) {
            //Check if message has to be set as received
            if (chatStatusItem != null) {
                // Group chats start both flags at true and clear them per member; one-to-one chats
                // start at false and set them per entry.
                boolean setAsReceivedAndRead = false;
                boolean setAsReceived = false;
                // A chat id that decodes to a string starting with "G" is treated as a group, as
                // in getSelectedConversationTitle.
                if (StringUtils.decodeString(chatStatusItem.getChat()).startsWith("G")) {
                    //GROUP CHAT ITEM
                    setAsReceivedAndRead = true;
                    setAsReceived = true;
                    // Only member entries with a non-empty chat take part. Example with two
                    // members: A received but not read, B read, gives setAsReceived true and
                    // setAsReceivedAndRead false, so only SetMessageAsReceivedTask runs, and B's
                    // status is written back.
                    for (int i = 0; i < chatStatusItem.getUserStatusItems().size(); i++) {
                        if (chatStatusItem.getUserStatusItems().get(i).getChat() != null &&
                                !chatStatusItem.getUserStatusItems().get(i).getChat().equals("")) {
                            //Not received by this member yet
                            if (chatStatusItem.getUserStatusItems().get(i).getReceived() == 0) {
                                setAsReceived = false;
                            }
                            //Not read by this member yet
                            if (chatStatusItem.getUserStatusItems().get(i).getRead() == 0) {
                                setAsReceivedAndRead = false;
                            } else {
                                //Read: update its status in firebase
                                if (sharedPrefUtil != null) {
                                    // sharedPrefUtil is null until setContext runs; in that case
                                    // the write-back for read members is skipped while the flags
                                    // are still computed.
                                    firebaseRepository.setMessageStatus(chatStatusItem.getUserStatusItems().get(i).getSender(),
                                            chatStatusItem.getUserStatusItems().get(i).getMessageId(),
                                            sharedPrefUtil.getString("user_phone_number", "-"), null);
                                }
                            }
                        }
                    }
                } else {
                    //NORMAL CHAT ITEM
                    for (int i = 0; i < chatStatusItem.getUserStatusItems().size(); i++) {
                        // For a one-to-one chat, any entry that is read sets received-and-read,
                        // and an unread entry counts as received only when its received field is
                        // non-zero. The check uses the status item's own chat, so every entry is
                        // skipped when that is empty.
                        if (chatStatusItem.getChat() != null && !chatStatusItem.getChat().equals("")) {
                            //Not read: check if it was received
                            if (chatStatusItem.getUserStatusItems().get(i).getRead() == 0) {
                                if (chatStatusItem.getUserStatusItems().get(i).getReceived() != 0) {
                                    setAsReceived = true;
                                }
                            } else {
                                //Read: update its status in firebase
                                firebaseRepository.setMessageStatus(chatStatusItem.getUserStatusItems().get(i).getSender(),
                                        chatStatusItem.getUserStatusItems().get(i).getMessageId(),
                                        sharedPrefUtil.getString("user_phone_number", "-"), null);
                                setAsReceivedAndRead = true;
                            }
                        }
                    }
                }
                //Set as received and read that messages
                if (setAsReceivedAndRead) {
                    new SetMessageAsReceivedAndReadTask(databaseRepository, selectedConversationId,
                            conversationMessagesObservable, cacheOfSelecetedConversation, messageStatusUpdaterObservable).execute(chatStatusItem);
                } else if (setAsReceived) {
                    new SetMessageAsReceivedTask(databaseRepository, selectedConversationId,
                            conversationMessagesObservable, cacheOfSelecetedConversation, messageStatusUpdaterObservable).execute(chatStatusItem);
                }
            }
        }
    };

    /**
     * Only builds empty caches and LiveData. Nothing is loaded or subscribed until the load
     * methods, setContext and subscribeToUser are called.
     */
    @Inject
    public MainSharedViewModel(DatabaseRepository databaseRepository,
                               FirebaseRepository firebaseRepository) {
        this.databaseRepository = databaseRepository;
        this.firebaseRepository = firebaseRepository;
        contactsObservable = new MediatorLiveData<>();
        chatListItemsObservable = new MediatorLiveData<>();
        groupItemsObservable = new MediatorLiveData<>();
        conversationMessagesObservable = new MediatorLiveData<>();
        pendingChatItemObservable = new MutableLiveData<>();
        messageStatusUpdaterObservable = new MutableLiveData<>();
        groupItemMediatorLiveData = new MediatorLiveData<>();
        updateContactsObservable = new MutableLiveData<>();
        mapOfContactsUpdateObservable = new MutableLiveData<>();
        profileInfoItemMediatorLiveData = new MediatorLiveData<>();
        cacheOfContactItems = new LinkedHashMap<>();
        cacheOfChatListItems = new LinkedHashMap<>();
        cacheOfGroupItems = new LinkedHashMap<>();
        cacheOfSelecetedConversation = new LinkedHashMap<>();
    }

    public static int getLoadOffset() {
        return loadOffset;
    }

    public static void setLoadOffset(int loadOffset) {
        MainSharedViewModel.loadOffset = loadOffset;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public ChatItem getQuotedChatItem() {
        return quotedChatItem;
    }

    public void setQuotedChatItem(ChatItem quotedChatItem) {
        this.quotedChatItem = quotedChatItem;
    }

    /**
     * When a message of media type "9" or "12" (decoded) changes, finds every message in the
     * adapter's current list that quotes it, copies the new media type into its quote type and
     * saves it through updateChatItem.
     */
    public void checkForQuoteUpdates(ChatItem chatItem, ChatItemListAdapter chatItemListAdapter) {
        String mediaType = StringUtils.decodeString(chatItem.getMediaType());
        if (mediaType.equals("9")
                || mediaType.equals("12")) {
            // A new single-thread executor per call keeps the scan off the caller's thread and
            // makes the queued updates run one after another.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Copying the adapter's current list gives a fixed snapshot, so list
                    // submissions during the scan do not change what is iterated.
                    ArrayList<ChatItem> listOfItems = new ArrayList<>(chatItemListAdapter.getCurrentList());
                    for (int i = 0; i < listOfItems.size(); i++) {
                        if (listOfItems.get(i).getIsQuote() == 1) {
                            if (listOfItems.get(i).getQuoteID().equals(chatItem.getMessageId())) {
                                int finalI = i;
                                // Updates are queued on the same single thread, so they run in
                                // list order only after this scanning task returns.
                                executorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        listOfItems.get(finalI).setQuoteType(chatItem.getMediaType());
                                        updateChatItem(listOfItems.get(finalI));
                                    }
                                });
                            }
                        }
                    }
                    // shutdown accepts no new tasks but still runs the updates already queued, and
                    // it lets the executor's thread end once they finish.
                    executorService.shutdown();
                }
            });
        }
    }

    /**
     * Same scan as checkForQuoteUpdates, triggered by decoded media types "10" and "7" instead.
     */
    public void checkForQuoteUpdatesInMedia(ChatItem chatItem, ChatItemListAdapter chatItemListAdapter) {
        String mediaType = StringUtils.decodeString(chatItem.getMediaType());
        if (mediaType.equals("10")
                || mediaType.equals("7")) {
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    ArrayList<ChatItem> listOfItems = new ArrayList<>(chatItemListAdapter.getCurrentList());
                    for (int i = 0; i < listOfItems.size(); i++) {
                        if (listOfItems.get(i).getIsQuote() == 1) {
                            if (listOfItems.get(i).getQuoteID().equals(chatItem.getMessageId())) {
                                int finalI = i;
                                executorService.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        listOfItems.get(finalI).setQuoteType(chatItem.getMediaType());
                                        updateChatItem(listOfItems.get(finalI));
                                    }
                                });
                            }
                        }
                    }
                    executorService.shutdown();
                }
            });
        }
    }

    public String getSelectedConversationId() {
        return selectedConversationId;
    }

    /**
     * Changing to a different id drops the cached messages of the old conversation and restarts
     * paging at 0; passing the same id keeps both. The argument must not be null, because equals
     * is called on it.
     */
    public void setSelectedConversationId(String selectedConversationId) {
        if (!selectedConversationId.equals(this.selectedConversationId)) {
            cacheOfSelecetedConversation.clear();
            setLoadOffset(0);
        }
        this.selectedConversationId = selectedConversationId;
    }

    /**
     * Number of messages cached for the open conversation, including those loadMoreItems has not
     * yet shown.
     */
    public int getConversationCacheSize() {
        return cacheOfSelecetedConversation.values().size();
    }

    /**
     * Returns the cached group, or null when the id is not a key.
     */
    public GroupItem getGroupItemFromCache(String groupId) {
        if (cacheOfGroupItems != null) {
            if (cacheOfGroupItems.containsKey(groupId)) {
                return cacheOfGroupItems.get(groupId);
            }
        }
        return null;
    }

    /**
     * Removes punctuation and turns a leading "+" into "00" so device numbers match stored ones;
     * spaces stay. Example: "+1-(555).123" becomes "001555123".
     */
    private static String cleanPhoneNumber(String unPhoneNumberInput) {
        return unPhoneNumberInput.replace("-", "").replace("(", "")
                .replace(")", "").replace("+", "00")
                .replace("N", "").replace(",", "").replace(";",
                        "").replace("@", "").replace(".",
                "").replace("/", "").replace("#",
                "").replace("$", "").replace("[",
                "").replace("]", "");
    }

    /**
     * Resolves a display title in this order: conversation list entry, cached group name for ids
     * decoding to a "G" prefix, cached contact name. If none matches, the id is returned exactly
     * as passed.
     */
    public String getSelectedConversationTitle(String conversationId) {
        if (cacheOfChatListItems.containsKey(conversationId)) return cacheOfChatListItems.get(conversationId).getDisplayName();
        else {
            String phonenumber = StringUtils.decodeString(conversationId);
            if (phonenumber != null && phonenumber.length() > 0) {
                // An id that decodes to null or an empty string skips both lookups and is returned
                // unchanged.
                if (StringUtils.decodeString(conversationId).substring(0, 1).equals("G")) {
                    if (cacheOfGroupItems.containsKey(conversationId)) {
                        return cacheOfGroupItems.get(conversationId).getGroupName();
                    }
                } else {
                    if (cacheOfContactItems.containsKey(conversationId)) {
                        conversationId = cacheOfContactItems.get(conversationId).getDisplayName();
                    }
                }
            }
            return conversationId;
        }
    }

    /**
     * Thin wrappers: these four return FirebaseRepository's LiveData unchanged, with no caching
     * here.
     */
    public LiveData<Boolean> checkUserBlockedStatus(String currentUser, String conversationId) {
        return firebaseRepository.checkBlockedStatus(currentUser, conversationId);
    }

    public LiveData<String> blockUser(String currentUser, String conversationId) {
        return firebaseRepository.blockUser(currentUser, conversationId);
    }

    public LiveData<String> unblockUser(String currentUser, String selectedConversationId) {
        return firebaseRepository.unblockUser(currentUser, selectedConversationId);
    }

    public LiveData<String> reportUser(String currentUser, String selectedConversationId) {
        return firebaseRepository.reportUser(currentUser, selectedConversationId);
    }

    public LiveData<ChatItem> getPendingChatItemObservable() {
        return pendingChatItemObservable;
    }

    public LiveData<ChatItem> getMessageStatusUpdater() {
        return messageStatusUpdaterObservable;
    }

    private static ChatItem getPendingChatItem() {
        return pendingChatItem;
    }

    /**
     * Writes the static field through an instance method, so the value is shared by all instances
     * and seen by every ProcessMessageReceivedTask.
     */
    public void setPendingChatItem(ChatItem pendingChatItem) {
        this.pendingChatItem = pendingChatItem;
    }

    public ConnectionModel getConnectionModel() {
        return connectionModel;
    }

    public void setConnectionModel(ConnectionModel connectionModel) {
        this.connectionModel = connectionModel;
    }

    public LiveData<ArrayList<ChatListItem>> getChatListItems() {
        return chatListItemsObservable;
    }

    /**
     * Returns a newly built, sorted list, so callers may change it without touching the cache; an
     * empty cache gives an empty list, never null.
     */
    public ArrayList<ChatListItem> getChatListItemsFromCache() {
        if (cacheOfChatListItems != null) {
            if (cacheOfChatListItems.size() > 0) {
                ArrayList<ChatListItem> chatListItems = new ArrayList<>(cacheOfChatListItems.values());
                // Same reversed ChatListItemComparator order as sortAndPublishChatListItems, so
                // this list matches what the LiveData publishes.
                Collections.sort(chatListItems, Collections.reverseOrder(new ChatListItem.ChatListItemComparator()));
                return chatListItems;
            } else {
                return new ArrayList<>();
            }
        } else {
            return new ArrayList<>();
        }
    }

    public LiveData<LinkedHashMap<String, GroupItem>> getGroupItems() {
        return groupItemsObservable;
    }

    public LiveData<LinkedHashMap<String, ContactItem>> getContacts() {
        return contactsObservable;
    }

    public LiveData<ContactItem> getUpdateContacts() {
        return updateContactsObservable;
    }

    public LiveData<Exception> updateUserData(String currentUser, Context context) {
        return firebaseRepository.updateUserData(currentUser, context);
    }

    public LiveData<Exception> updateUserFirebaseToken(String mCurrentUser, String token) {
        return firebaseRepository.updateUserFirebaseToken(mCurrentUser, token);
    }

    public LiveData<ArrayList<ChatItem>> getConversationObservable() {
        return conversationMessagesObservable;
    }

    /**
     * Only cached groups are checked; a group missing from the cache reports false even if the
     * user is a member on Firebase.
     */
    public boolean doesUserBelongToGroupItem(String groupId, String recipientId) {
        if (cacheOfGroupItems.containsKey(groupId)) {
            return cacheOfGroupItems.get(groupId).getUsers().containsKey(recipientId);
        } else return false;
    }

    /**
     * Starts a repeating 15 second cycle that resends unsent messages. Every call replaces the
     * field with a new timer without cancelling the previous one.
     */
    private void startTimer(Context context, String userPhoneNumber) {
        unsentMessagesCountDownTimer = new CountDownTimer(TIMER_TIMEOUT, TIMER_TIMEOUT) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // When the stored "UNSENT_MESSAGES_2" count is 0, GetUnsentMessagesTask resends
                // and then restarts this timer itself; any other value only restarts the wait.
                if (new SharedPrefUtil(context).getInt("UNSENT_MESSAGES_2") == 0) {
                    new GetUnsentMessagesTask(databaseRepository, context, userPhoneNumber).execute();
                } else {
                    // The null check is what ends the loop: after stopTimer clears the field,
                    // onFinish no longer restarts.
                    if (unsentMessagesCountDownTimer != null) start();
                }
            }
        };
        unsentMessagesCountDownTimer.start();
    }

    /**
     * Writes the connection status once at once, then again every 5 seconds until
     * stopLastConnectionTimer clears the field.
     */
    private void startLastConnectionTimer(String userPhoneNumber) {
        firebaseRepository.setConnectionStatus(userPhoneNumber, null);
        lastConnectionStatusCountdownTimer = new CountDownTimer(LASTCONNECTION_STATUS_TIMEOUT, LASTCONNECTION_STATUS_TIMEOUT) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                firebaseRepository.setConnectionStatus(userPhoneNumber, null);
                if (lastConnectionStatusCountdownTimer != null) start();
            }
        };
        lastConnectionStatusCountdownTimer.start();
    }

    public void setConnectionStatus(String userPhoneNumber) {
        firebaseRepository.setConnectionStatus(userPhoneNumber, null);
    }

    private void stopTimer() {
        if (unsentMessagesCountDownTimer != null) {
            unsentMessagesCountDownTimer.cancel();
            unsentMessagesCountDownTimer = null;
        }
    }

    private void stopLastConnectionTimer() {
        if (lastConnectionStatusCountdownTimer != null) {
            lastConnectionStatusCountdownTimer.cancel();
            lastConnectionStatusCountdownTimer = null;
        }
    }

    /**
     * Restores the user's groups from Firebase on a new install or login: stores them locally,
     * creates conversation list entries for groups that have none, and clears the
     * "GROUP_RESTORE_PROCESS_7" flag. sharedPrefUtil must be set by setContext first.
     */
    public void restoreUserGroups(String userPhoneNumber, long timeDifference) {
        Print.log(TAG, "[ GROUP RESTORE ] --- Starting process with phonenumber: " + userPhoneNumber + "|| time difference: " + timeDifference);

        //First retrieve group items from firebase database
        LiveData<ArrayList<GroupItem>> restoredGroupItemsObservable = firebaseRepository.restoreGroupItems(userPhoneNumber);
        // The source is hosted on chatListItemsObservable, so restore only proceeds while that
        // LiveData has an active observer.
        chatListItemsObservable.addSource(restoredGroupItemsObservable, new Observer<ArrayList<GroupItem>>() {
            @Override
            public void onChanged(ArrayList<GroupItem> groupItems) {
                Print.log(TAG, "[ GROUP RESTORE ] --- Group items received: " + groupItems);

                //Insert group items to database
                if (groupItems != null) {
                    // An empty list inserts and creates nothing, but still clears the flag and
                    // detaches below.
                    if (groupItems.size() != 0) {
                        // The insert task reloads groups into the cache and then syncs membership
                        // on Firebase when it finishes.
                        new InsertGroupItemsToDB(databaseRepository, groupItems, groupItemsObservable,
                                cacheOfGroupItems, firebaseRepository, userPhoneNumber).execute();

                        //Create fake chatlist items so they can be visible
                        MutableLiveData<ArrayList<ChatListItem>> createChatListItemsObservable = new MutableLiveData<>();
                        // A short-lived LiveData bridges CreateChatListItemsTask's result into
                        // chatListItemsObservable. It is detached after its first value, and a
                        // null list is not published.
                        chatListItemsObservable.addSource(createChatListItemsObservable, new Observer<ArrayList<ChatListItem>>() {
                            @Override
                            public void onChanged(ArrayList<ChatListItem> chatListItems) {
                                if (chatListItems != null) {
                                    chatListItemsObservable.setValue(chatListItems);
                                }
                                chatListItemsObservable.removeSource(createChatListItemsObservable);
                            }
                        });

                        //Create fake chat list items that link to the restored chat item so we can actually see them locally
                        new CreateChatListItemsTask(databaseRepository, groupItems, timeDifference,
                                createChatListItemsObservable, cacheOfChatListItems).execute();
                    }
                } else {
                    // A null result, unlike an empty one, still syncs membership of the groups
                    // already stored locally.
                    new UpdateGroupItemsUserBelongsTo(databaseRepository, firebaseRepository, userPhoneNumber, groupItemsObservable).execute();
                }
                // group restore process was completed
                sharedPrefUtil.saveBoolean("GROUP_RESTORE_PROCESS_7", false);
                // Clearing the flag and detaching after the first value makes each call run the
                // restore once.
                chatListItemsObservable.removeSource(restoredGroupItemsObservable);
            }
        });
    }

    /**
     * Every emission for this group is written to the database and republished, and the source
     * stays attached until unsubscribeToGroupItemInfo. Several groups share the one returned
     * mediator, so its value is whichever group emitted last.
     */
    public LiveData<GroupItem> subscribeToGroupItemInfo(String groupId, String currentUserName) {
        LiveData<GroupItem> groupItemObservable = firebaseRepository.subscribeToGroupInfo(groupId);
        groupItemMediatorLiveData.addSource(groupItemObservable, new Observer<GroupItem>() {
            @Override
            public void onChanged(GroupItem groupItem) {
                Print.log(TAG, "[ GROUP ITEM INFO IS HERE: " + groupItem);

                new UpdateGroupItemsToDB(databaseRepository, groupItemsObservable, cacheOfGroupItems,
                        firebaseRepository, currentUserName).execute(groupItem);
                groupItemMediatorLiveData.setValue(groupItem);
            }
        });
        return groupItemMediatorLiveData;
    }

    /**
     * Keeps the groups whose user map has mCurrentUser as a key, in input order; an empty input
     * gives an empty list.
     */
    private static ArrayList<GroupItem> getGroupsUserBelong(List<GroupItem> groupItems, String mCurrentUser) {
        ArrayList<GroupItem> groupsUserBelongTo = new ArrayList<>();
        for (int i = 0; i < groupItems.size(); i++) {
            if (groupItems.get(i).getUsers().containsKey(mCurrentUser)) {
                groupsUserBelongTo.add(groupItems.get(i));
            }
        }
        return groupsUserBelongTo;
    }

    /**
     * Starts a chain (contacts, then groups, then conversations) that fills the returned LiveData
     * once, through GetConversationItemsFromDB, with conversations first and remaining contacts
     * after.
     */
    public LiveData<ArrayList<ContactItem>> getShareableContacts(String currentUser) {
        MutableLiveData<ArrayList<ContactItem>> contactsObservable = new MutableLiveData<>();
        new GetContactItemsFromDB(databaseRepository, contactsObservable, cacheOfGroupItems, currentUser).execute();
        return contactsObservable;
    }

    public LiveData<String> subscribeToWriting(String mCurrentUser, String selectedConversationId) {
        return firebaseRepository.subscribeToWriting(mCurrentUser, selectedConversationId);
    }

    public void unsubscribeToWriting(String mCurrentUser, String selectedConversationId) {
        firebaseRepository.unsubscribeToWriting(mCurrentUser, selectedConversationId);
    }

    public LiveData<String> subscribeToConnectionStatus(String user, String selectedConversationId) {
        return firebaseRepository.subscribeToConnectionStatus(user, selectedConversationId);
    }

    public void unsubscribeToConnectionStatus(String user, String selectedConversationId) {
        firebaseRepository.unsubscribeToConnectionStatus(user, selectedConversationId);
    }

    /**
     * Creates the group on Firebase; on success stores it locally, syncs membership, caches it,
     * sends the opening messages and returns the group. A null result from Firebase is passed on
     * as null.
     */
    public LiveData<GroupItem> createGroupItem(GroupItem groupItem, String mCurrentUser, Context context) {
        MutableLiveData<GroupItem> observable = new MutableLiveData<>();
        LiveData<GroupItem> groupItemObservable = firebaseRepository.createGroupItem(groupItem);
        groupItemsObservable.addSource(groupItemObservable, new Observer<GroupItem>() {
            @Override
            public void onChanged(GroupItem groupItem) {
                if (groupItem != null) {
                    ArrayList<GroupItem> groupItems = new ArrayList<>();
                    groupItems.add(groupItem);
                    new InsertGroupItemsToDB(databaseRepository, groupItems, groupItemsObservable, cacheOfGroupItems,
                            firebaseRepository, mCurrentUser).execute();
                    new UpdateGroupItemsUserBelongsTo(databaseRepository, firebaseRepository, mCurrentUser, groupItemsObservable).execute();
                    // The cache entry is set here, before the asynchronous insert finishes,
                    // because sendInitialMessagesToGroup goes through sendMessage, which only
                    // sends group messages for cached groups.
                    cacheOfGroupItems.put(groupItem.getGroupId(), groupItem);
                    sendInitialMessagesToGroup(groupItem, mCurrentUser, context);
                    observable.setValue(groupItem);
                } else {
                    observable.setValue(null);
                }
            }
        });
        return observable;
    }

    /**
     * Loads stored groups into the cache and groupItemsObservable, then syncs membership on
     * Firebase.
     */
    public void getGroupItemsFromLocal(String mCurrentUser) {
        new GetGroupItemsFromDB(databaseRepository, groupItemsObservable, cacheOfGroupItems,
                firebaseRepository, mCurrentUser).execute();
    }

    /**
     * Reloads groups from the database into the cache before sending, so sendMessage can find the
     * target group.
     */
    public void sendSharingMessageForGroup(ChatItem sharedContactChatItem, String mCurrentUser, Context context) {
        new SendSharingMessageForGroup(databaseRepository, sharedContactChatItem, mCurrentUser, context, cacheOfGroupItems).execute();
    }

    public void setWriting(boolean readConfirmationIsEnabled, boolean isAtBottom, String senderPhoneNumber,
                           String chatId, String chatIdBlocked, GroupItem groupItem,
                           HashMap<String, PreferenceUserItem> blockedUsers,
                           HashMap<String, PreferenceUserItem> unblockedUsers) {
        firebaseRepository.setWritingValue(readConfirmationIsEnabled, isAtBottom, senderPhoneNumber,
                chatId, chatIdBlocked, groupItem, blockedUsers, unblockedUsers);
    }

    public void unsubscribeToGroupItemInfo(String groupId) {
        firebaseRepository.unsubscribeGroupInfo(groupId);
    }

    /**
     * Clears the selection flag on every cached contact. put with an existing key keeps its
     * position in the LinkedHashMap, so the order does not change.
     */
    public void resetContactCache() {
        if (cacheOfContactItems != null) {
            ArrayList<String> contactsKeys = new ArrayList<>(cacheOfContactItems.keySet());
            for (int i = 0; i < contactsKeys.size(); i++) {
                ContactItem item = cacheOfContactItems.get(contactsKeys.get(i));
                item.setSelected(false);
                cacheOfContactItems.put(contactsKeys.get(i), item);
            }
        }
    }

    /**
     * Renames the group on Firebase; on success announces the rename as a message, stores the
     * group and returns it. The source is removed only after a non-null result.
     */
    public LiveData<GroupItem> changeGroupName(String groupId, String groupName, String mCurrentUser, Context context) {
        MediatorLiveData<GroupItem> groupItemMediatorLiveData = new MediatorLiveData<>();
        LiveData<GroupItem> groupItemObservable = firebaseRepository.changeGroupName(groupId, groupName);
        groupItemMediatorLiveData.addSource(groupItemObservable, new Observer<GroupItem>() {
            @Override
            public void onChanged(GroupItem groupItem) {
                if (groupItem != null) {
                    ChatItem chatItem = ChatItemGeneratorHelper.generateChangedGroupNameItemMessage(mCurrentUser, groupItem);
                    sendMessage(chatItem, mCurrentUser, context);
                    new UpdateGroupItemsToDB(databaseRepository, groupItemsObservable, cacheOfGroupItems,
                            firebaseRepository, mCurrentUser).execute(groupItem);
                    groupItemMediatorLiveData.setValue(groupItem);
                    // Removed after the first successful value, so later changes on Firebase are
                    // not observed through this LiveData.
                    groupItemMediatorLiveData.removeSource(groupItemObservable);
                }
            }
        });
        return groupItemMediatorLiveData;
    }

    /**
     * Removes a member on Firebase. If the user removes themselves, a "left" message goes through
     * sendMessage; otherwise a removal notice goes straight to Firebase. Either way the group is
     * stored and returned.
     */
    public LiveData<GroupItem> removeUserFromGroup(String groupId, String userToBeRemoved, String mCurrentUser, Context context) {
        MediatorLiveData<GroupItem> groupItemMediatorLiveData = new MediatorLiveData<>();
        LiveData<GroupItem> groupItemObservable = firebaseRepository.deleteUserFromGroup(groupId, userToBeRemoved);
        groupItemMediatorLiveData.addSource(groupItemObservable, new Observer<GroupItem>() {
            @Override
            public void onChanged(GroupItem groupItem) {
                if (groupItem != null) {
                    // sendMessage skips local processing for "left" events, so the user's own
                    // leave notice is sent without being added to the local conversation.
                    if (userToBeRemoved.equals(mCurrentUser)) {
                        ChatItem chatItem = ChatItemGeneratorHelper.generateUserHasLeftGroupMessage(mCurrentUser, groupItem);
                        sendMessage(chatItem, mCurrentUser, context);
                    } else {
                        // The group returned by Firebase no longer lists the removed member, so
                        // they are appended as a non-admin recipient to still receive the notice.
                        ArrayList<GroupUserItem> groupUserItems = groupItem.getArrayListOfUsers();
                        groupUserItems.add(new GroupUserItem(userToBeRemoved, GroupUserItem.IS_NOT_ADMIN));
                        ChatItem chatItem = ChatItemGeneratorHelper.generateWasRemovedUserFromGroupItemMessage(groupItem, mCurrentUser, userToBeRemoved);
                        firebaseRepository.sendMessageToGroup(chatItem, groupUserItems, context);
                    }
                    new UpdateGroupItemsToDB(databaseRepository, groupItemsObservable, cacheOfGroupItems,
                            firebaseRepository, mCurrentUser).execute(groupItem);
                    groupItemMediatorLiveData.setValue(groupItem);
                    groupItemMediatorLiveData.removeSource(groupItemObservable);
                }
            }
        });
        return groupItemMediatorLiveData;
    }

    /**
     * Returns Firebase's result directly; the local cache and database are not updated here.
     */
    public LiveData<GroupItem> makeUserAdmin(String groupId, String adminUser) {
        return firebaseRepository.setUserAsAdmin(groupId, adminUser);
    }

    /**
     * Adds members on Firebase; on success publishes the group, caches it and sends one "added"
     * message for each new member, in the order given.
     */
    public LiveData<GroupItem> addParticipantsToGroup(String groupId, ArrayList<GroupUserItem> addedUsers,
                                                      String mCurrentUser, Context context) {
        MediatorLiveData<GroupItem> groupItemMediatorLiveData = new MediatorLiveData<>();
        LiveData<GroupItem> groupItemObservable = firebaseRepository.addParticipantsToGroup(groupId, addedUsers);
        groupItemMediatorLiveData.addSource(groupItemObservable, new Observer<GroupItem>() {
            @Override
            public void onChanged(GroupItem groupItem) {
                if (groupItem != null) {
                    groupItemMediatorLiveData.setValue(groupItem);
                    // sendMessage sends to the cached group's members, so the added ones must be in
                    // it before their notices go out.
                    cacheOfGroupItems.put(groupItem.getGroupId(), groupItem);
                    for (int i = 0; i < addedUsers.size(); i++) {
                        ChatItem chatItem = ChatItemGeneratorHelper.generateUserAddedToGroupItem(mCurrentUser, groupItem, addedUsers.get(i).getNumber());
                        sendMessage(chatItem, mCurrentUser, context);
                    }
                }
            }
        });
        return groupItemMediatorLiveData;
    }

    /**
     * Must run before any method that uses sharedPrefUtil or mContext, including the profile
     * callback, getContactName, restoreUserGroups and unsubscribeToUser.
     */
    public void setContext(Context context) {
        this.mContext = context;
        sharedPrefUtil = new SharedPrefUtil(context);
    }

    /**
     * Returns the cached contact's display name for the number as given. Otherwise looks it up
     * among device contacts by its decoded, cleaned form, stores a match as a new contact and
     * returns the device name; with no match the input is returned unchanged.
     */
    public String getContactName(String numberTouCheck, Context context) {
        String decodePhoneNumber = StringUtils.decodeString(numberTouCheck);
        String finalNumber = cleanPhoneNumber(decodePhoneNumber);
        if (cacheOfContactItems.containsKey(numberTouCheck)) {
            return cacheOfContactItems.get(numberTouCheck).getDisplayName();
        } else {
            AndroidContactItem deviceContact = AndroidContactProvider.contactExists(context, finalNumber);
            if (deviceContact != null) { //Device has contact
                ContactItem contactItem = new ContactItem(
                        StringUtils.encodeString(deviceContact.userName),
                        StringUtils.encodeString(finalNumber));
                //Add contact to contact list
                if (!contactItem.getUsername().equals(sharedPrefUtil.getString("user_phone_number", "-"))) {
                    // Skipped when the contact's username equals the stored own number, so the
                    // user does not become their own contact.
                    addContact(contactItem);
                }
                return deviceContact.userName;
            }
            return numberTouCheck;
        }
    }

    /**
     * Sends the group-created message, then one "added" message for each member that is not admin,
     * passing that member's list index.
     */
    private void sendInitialMessagesToGroup(GroupItem groupItem, String mCurrentUser, Context context) {
        ChatItem chatItem = ChatItemGeneratorHelper.generateCreatedGroupItemMessage(groupItem, mCurrentUser);
        sendMessage(chatItem, mCurrentUser, context);
        //Create all initial messages to put on the chat
        for (int i = 0; i < groupItem.getArrayListOfUsers().size(); i++) {
            if (!groupItem.getArrayListOfUsers().get(i).getIsAdmin().equals(GroupUserItem.IS_ADMIN)) {
                ChatItem addedUserInfoItem = ChatItemGeneratorHelper.generateAddedUserToGroupItemMessage(i,
                        mCurrentUser, groupItem, groupItem.getArrayListOfUsers().get(i).getNumber());
                sendMessage(addedUserInfoItem, mCurrentUser, context);
            }
        }
    }

    /**
     * Replays group items and chat items kept by GroupItemHandler and ChatItemHandler: groups are
     * written to the database and cache, and each chat item goes through
     * ProcessMessageReceivedTask.
     */
    void processNotificationMessages(Context context, String currentUser) {
        ArrayList<GroupItem> groupItems = GroupItemHandler.getGroupItemArray(context);
        for (int i = 0; i < groupItems.size(); i++) {
            new UpdateGroupItemsToDB(databaseRepository, groupItemsObservable, cacheOfGroupItems, firebaseRepository, currentUser)
                    .execute(GroupItemHandler.getGroupItem(context, groupItems.get(i).getGroupId()));
            cacheOfGroupItems.put(groupItems.get(i).getGroupId(), groupItems.get(i));
        }
        ArrayList<ChatItem> chatItems = ChatItemHandler.getChatItemArray(context);
        for (int i = 0; i < chatItems.size(); i++) {
            ProcessMessageReceivedTask task = new ProcessMessageReceivedTask(currentUser, databaseRepository, firebaseRepository, cacheOfChatListItems,
                    cacheOfGroupItems, cacheOfContactItems, chatListItemsObservable, groupItemsObservable,
                    conversationMessagesObservable, cacheOfSelecetedConversation, pendingChatItemObservable, getSelectedConversationId(), context);
            task.execute(chatItems.get(i));
            // Removing the stored item right after queuing it keeps a later call from processing
            // the same message again.
            ChatItemHandler.removeChatItem(context, chatItems.get(i).getMessageId());
        }
    }

    /**
     * Merges loaded groups into the cache and publishes the cache instance itself. A null or empty
     * input leaves both untouched and publishes nothing.
     */
    private static void updateCacheOfGroupItems(LinkedHashMap<String, GroupItem> groupItems,
                                                LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                                                MutableLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable) {
        if (groupItems != null) {
            if (groupItems.size() > 0) {
                cacheOfGroupItems.putAll(groupItems);
                groupItemsObservable.setValue(cacheOfGroupItems);
            }
        }
    }

    /**
     * Deletes the group's conversation entry and messages and the group record, each in its own
     * task; the two may finish in either order.
     */
    public void deleteGroupFromDB(GroupItem groupItem) {
        new DeleteConversationByIdFromDB(databaseRepository, cacheOfChatListItems, chatListItemsObservable).execute(groupItem.getGroupId());
        new DeleteGroupItemFromDB(databaseRepository, cacheOfGroupItems, groupItemsObservable).execute(groupItem);
    }

    /**
     * Counts the message as unsent, shows it locally at once through ProcessMessageReceivedTask,
     * then sends it on one of four paths (text or media, to a user or to a cached group). When
     * Firebase reports it sent, it is processed again, and that run updates the stored copy only
     * if it changes from unsent to sent.
     */
    public void sendMessage(ChatItem chatItem, String mCurrentUser, Context context) {
        UserUtils.increaseUnsentMessages(context);
        boolean isGroupChatItem = chatItem.isGroupChatItem();
        String mediaType = StringUtils.decodeString(chatItem.getMediaType());
        boolean isLeftEvent = false;
        // Media type "13" content must decode to at least three "|"-separated fields, or the
        // indexing below throws. A second field of "left" marks a leave event.
        if (mediaType.equals("13")) {
            String[] infoItems = StringUtils.decodeString(chatItem.getContent()).split("\\|");
            String infoType = infoItems[0];
            String infoValue = infoItems[1];
            String mediaData = infoItems[2];
            isLeftEvent = infoValue.equals("left");
        }
        // Decoded media type "4" and leave events are not processed locally here, so they are sent
        // without being added to the local list first.
        if (!mediaType.equals("4") && !isLeftEvent) {
            ProcessMessageReceivedTask task = new ProcessMessageReceivedTask(mCurrentUser, databaseRepository, firebaseRepository, cacheOfChatListItems,
                    cacheOfGroupItems, cacheOfContactItems, chatListItemsObservable, groupItemsObservable,
                    conversationMessagesObservable, cacheOfSelecetedConversation, pendingChatItemObservable, getSelectedConversationId(), context);
            task.execute(chatItem);
        }
        LiveData<ChatItem> sentChatItemObservable;
        if (ModelConstants.isTextMediaType(mediaType)) {
            if (isGroupChatItem) {
                // A group missing from cacheOfGroupItems gets no send at all; the message stays
                // only in local storage, still counted as unsent.
                if (cacheOfGroupItems.containsKey(chatItem.getChat())) {
                    GroupItem groupItem = cacheOfGroupItems.get(chatItem.getChat());
                    sentChatItemObservable = firebaseRepository.sendMessageToGroup(chatItem, cacheOfGroupItems.get(chatItem.getChat()).getArrayListOfUsers(), context);
                } else {
                    sentChatItemObservable = null;
                }
            } else {
                sentChatItemObservable = firebaseRepository.sendMessageToUser(chatItem, mCurrentUser, context);
            }
        } else {
            if (isGroupChatItem) {
                if (cacheOfGroupItems.containsKey(chatItem.getChat())) {
                    GroupItem groupItem = cacheOfGroupItems.get(chatItem.getChat());
                    sentChatItemObservable = firebaseRepository.sendMediaToUser(chatItem, mCurrentUser,
                            groupItem.getArrayListOfUsers(), context);
                } else {
                    sentChatItemObservable = null;
                }
            } else {
                sentChatItemObservable = firebaseRepository.sendMediaToUser(chatItem, mCurrentUser, null, context);
            }
        }
        // The result is hosted on chatListItemsObservable and handled only while it has an active
        // observer.
        if (sentChatItemObservable != null) {
            chatListItemsObservable.addSource(sentChatItemObservable, new Observer<ChatItem>() {
                @Override
                public void onChanged(ChatItem sentChatItem) {
                    if (sentChatItem != null) {
                        boolean isLeftEvent = false;
                        if (StringUtils.decodeString(sentChatItem.getMediaType()).equals("13")) {
                            String[] infoItems = StringUtils.decodeString(chatItem.getContent()).split("\\|");
                            String infoType = infoItems[0];
                            String infoValue = infoItems[1];
                            String mediaData = infoItems[2];
                            isLeftEvent = infoValue.equals("left");
                        }
                        // The same type "4" and "left" exclusions as above apply to the echoed
                        // item, and the source is detached only after a run that processed it.
                        if (!StringUtils.decodeString(sentChatItem.getMediaType()).equals("4")
                                && !isLeftEvent) {
                            ProcessMessageReceivedTask task = new ProcessMessageReceivedTask(mCurrentUser, databaseRepository, firebaseRepository, cacheOfChatListItems,
                                    cacheOfGroupItems, cacheOfContactItems, chatListItemsObservable, groupItemsObservable,
                                    conversationMessagesObservable, cacheOfSelecetedConversation, pendingChatItemObservable, getSelectedConversationId(), context);
                            task.execute(sentChatItem);
                            chatListItemsObservable.removeSource(sentChatItemObservable);
                        }
                    }
                }
            });
        }
    }

    /**
     * Publishes the given map instance, or null when it is empty, so observers must handle null as
     * "no groups".
     */
    private static void publishGroupItems(MutableLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable,
                                          LinkedHashMap<String, GroupItem> groupItems) {
        if (groupItems.size() > 0) {
            groupItemsObservable.setValue(groupItems);
        } else {
            groupItemsObservable.setValue(null);
        }
    }

    /**
     * Loads stored contacts, drops duplicates and undecodable ones, fills the cache and publishes
     * the rest.
     */
    public void getContactsFromLocal() {
        new GetAllContactItemsFromDB(databaseRepository, cacheOfContactItems, contactsObservable).execute();
    }

    public ArrayList<ContactItem> getContactsFromCache() {
        return new ArrayList<>(cacheOfContactItems.values());
    }

    /**
     * Publishes the current cache at once and returns the LiveData, while CheckContactsOnFirebase
     * reads device contacts, prunes removed ones and adds contacts found on Firebase.
     */
    public LiveData<LinkedHashMap<String, ContactItem>> updateContacts(Context context) {
        new CheckContactsOnFirebase(firebaseRepository, databaseRepository,
                contactsObservable, cacheOfContactItems, cacheOfChatListItems,
                chatListItemsObservable, updateContactsObservable,
                mapOfContactsUpdateObservable, context).execute();
        if (cacheOfContactItems != null) {
            mapOfContactsUpdateObservable.setValue(cacheOfContactItems);
        }
        return mapOfContactsUpdateObservable;
    }

    /**
     * Caches and stores the contact, then renames any conversation whose chat id equals its
     * username. A null contact is ignored.
     */
    public void addContact(ContactItem contactItem) {
        if (contactItem != null) {
            cacheOfContactItems.put(contactItem.getUsername(), contactItem);
            new InsertContactItemToDB(databaseRepository).execute(contactItem);
            new MatchContactsWithChatList(databaseRepository, cacheOfContactItems, cacheOfChatListItems,
                    chatListItemsObservable, new LinkedHashMap<>()).execute();
            // postValue lets this run from any thread; observers get the shared cache instance.
            contactsObservable.postValue(cacheOfContactItems);
        }
    }

    public static String getCurrentUser() {
        return mCurrentUser;
    }

    public static void setCurrentUser(String mCurrentUser) {
        MainSharedViewModel.mCurrentUser = mCurrentUser;
    }

    /**
     * Records the user as current, subscribes to their incoming messages and message statuses, and
     * starts the unsent-message and connection-status timers. unsubscribeToUser is the matching
     * call.
     */
    public void subscribeToUser(String user, Context context) {
        Print.log(TAG, "[ SUBSCRIBE TO USER ] --- With phone number: " + user);
        setCurrentUser(user);
        userMessagesObservable = firebaseRepository.subscribeToUser(user, context);
        userMessagesStatusObservable = firebaseRepository.subscribeToMessageStatus(user);
        // Both observers are attached to chatListItemsObservable, so messages and statuses are
        // handled only while that LiveData has an active observer.
        chatListItemsObservable.addSource(userMessagesObservable, userMessagesObserver);
        chatListItemsObservable.addSource(userMessagesStatusObservable, userMessageStatusObserver);
        startTimer(context, user);
        startLastConnectionTimer(user);
    }

    /**
     * Unsubscribes the given user's streams. With a null user it falls back to the stored
     * "erasingPhone" number and then clears all stored preferences. The current user is reset and
     * both timers are stopped in every case.
     */
    public void unsubscribeToUser(String currentUser) {
        Print.log(TAG, "[ UNSUBSCRIBE TO USER ] --- With phone number: " + currentUser);
        if (currentUser != null) {
            firebaseRepository.unsubscribeToUser(currentUser);
            firebaseRepository.unsubscribeToUserStautsMessage(currentUser);
        } else if (sharedPrefUtil.getString("erasingPhone", null) != null) {
            String erasingPhone = sharedPrefUtil.getString("erasingPhone");
            firebaseRepository.unsubscribeToUser(erasingPhone);
            firebaseRepository.unsubscribeToUserStautsMessage(erasingPhone);
            sharedPrefUtil.clear();
        }
        setCurrentUser("");
        stopTimer();
        stopLastConnectionTimer();
    }

    /**
     * Does nothing unless the group is cached; otherwise deletes its conversation, messages and
     * group record.
     */
    public void deleteGroupConversation(String chatId, String mCurrentUser, Context context) {
        if (cacheOfGroupItems.containsKey(chatId)) {
            GroupItem groupItem = cacheOfGroupItems.get(chatId);
            new DeleteConversationByIdFromDB(databaseRepository, cacheOfChatListItems, chatListItemsObservable)
                    .execute(groupItem.getGroupId());
            new DeleteGroupItemFromDB(databaseRepository, cacheOfGroupItems, groupItemsObservable)
                    .execute(groupItem);
        }
    }

    public LiveData<ChatItem> downloadMediaFromFirebase(ChatItem chatItem, String mCurrentUser, Context context) {
        return firebaseRepository.downloadMediaFromUser(chatItem, mCurrentUser, context);
    }

    /**
     * Returns a new LiveData that receives the chat's media items once, or null if the repository
     * returns none.
     */
    public LiveData<ArrayList<ChatItem>> getMediaResourcesFromUser(String chatId) {
        MutableLiveData<ArrayList<ChatItem>> observable = new MutableLiveData<>();
        new GetMediaResourcesFromDB(databaseRepository, observable).execute(chatId);
        return observable;
    }

    /**
     * Marks the conversation's unread messages as read on Firebase, then locally, then reloads the
     * whole conversation into the cache and conversationMessagesObservable.
     */
    public void getConversationItemsFromDB(String chatId, boolean readConfirmationIsEnabled) {
        new UpdateMessageReadStatus(databaseRepository, readConfirmationIsEnabled,
                firebaseRepository, conversationMessagesObservable, cacheOfSelecetedConversation, sharedPrefUtil
                .getString("user_phone_number", "-")).execute(chatId);
    }

    public LiveData<HashMap<String, PreferenceUserItem>> getBlockedAndUnblockedUsers(String currentUser) {
        return firebaseRepository.getBlockedAndUnBlockedUsers(currentUser);
    }

    /**
     * Deletes stored messages according to maxAgeMillis; caches and LiveData are not refreshed.
     */
    public void deleteOldMessages(long maxAgeMillis) {
        new DeleteChatItemsFromDB(databaseRepository).execute(maxAgeMillis);
    }

    /**
     * Writes the item through insertChatItem, then republishes the open conversation with the item
     * put into its cache.
     */
    public void updateChatItem(ChatItem chatItem) {
        new UpdateChatItemToDB(databaseRepository, cacheOfSelecetedConversation, conversationMessagesObservable, getSelectedConversationId()).execute(chatItem);
    }

    /**
     * Merges the loaded items into the conversation cache by message id, then publishes the whole
     * cache sorted with date markers. An empty cache is published as an empty list directly,
     * because the marker task would produce the same.
     */
    private static void sortAndPublishChatItems(
            MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable,
            ArrayList<ChatItem> chatItems,
            LinkedHashMap<String, ChatItem> cacheOfSelecetedConversation) {
        if (chatItems != null) {
            if (chatItems.size() > 0) {
                for (int i = 0; i < chatItems.size(); i++) {
                    cacheOfSelecetedConversation.put(chatItems.get(i).getMessageId(), chatItems.get(i));
                }
            }

        }
        ArrayList<ChatItem> sortableChatItems = new ArrayList<>(cacheOfSelecetedConversation.values());
        Collections.sort(sortableChatItems, new ChatItem.ChatItemComparator());
        ArrayList<ChatItem> finalChatItems = new ArrayList<>();
        if (sortableChatItems.size() > 0) {
            new InsertConversationTimestampsTask(chatItemsObservable).execute(sortableChatItems);
        } else {
            chatItemsObservable.setValue(sortableChatItems);
        }
    }

    /**
     * Puts the item into the cache, replacing any entry with the same message id, and republishes
     * the whole sorted cache through InsertConversationTimestampsTask. Both branches do this; they
     * differ only in whether the id was new.
     */
    private static void addItemToConversation(ChatItem chatItem,
                                              MediatorLiveData<ArrayList<ChatItem>> observable,
                                              LinkedHashMap<String, ChatItem> cacheOfSelecetedConversation) {
        //If we are adding a chatitem that was not there, show timestamp
        if (cacheOfSelecetedConversation.put(chatItem.getMessageId(), chatItem) == null) {
            ArrayList<ChatItem> sortableChatItems = new ArrayList<>(cacheOfSelecetedConversation.values());
            Collections.sort(sortableChatItems, new ChatItem.ChatItemComparator());
            ArrayList<ChatItem> finalChatItems = new ArrayList<>();
            if (sortableChatItems.size() > 0) {
                new InsertConversationTimestampsTask(observable).execute(sortableChatItems);
            }
        } else {
            //If we are updating the chatitem, don't show the timestamp
            ArrayList<ChatItem> sortableChatItems = new ArrayList<>(cacheOfSelecetedConversation.values());
            Collections.sort(sortableChatItems, new ChatItem.ChatItemComparator());
            if (sortableChatItems.size() > 0) {
                new InsertConversationTimestampsTask(observable).execute(sortableChatItems);
            }
        }
    }

    //Takes all items in the cache and show the newest items according to the loadOffset
    public void loadMoreItems() {
        ArrayList<ChatItem> currentListWithTimestamps = new ArrayList<>(cacheOfSelecetedConversation.values());
        Collections.sort(currentListWithTimestamps, new ChatItem.ChatItemComparator());
        ArrayList<ChatItem> itemsToAdd = new ArrayList<>();
        // Example with 120 cached messages: the offset goes 0 to 50, then 100, then 120 (the last
        // step takes the remainder), and a fourth call adds nothing. Each step publishes the last
        // offset items of the sorted list.
        if (cacheOfSelecetedConversation.size() - getLoadOffset() > 0) {
            ArrayList<ChatItem> newListToAdd;
            if (cacheOfSelecetedConversation.size() - getLoadOffset() > LOAD_INTERVAL) {
                setLoadOffset(getLoadOffset() + LOAD_INTERVAL);
            } else {
                setLoadOffset(currentListWithTimestamps.size());
            }
            // The slice is the tail of the sorted list, of length equal to the new offset.
            newListToAdd = new ArrayList<>(currentListWithTimestamps.subList(
                    currentListWithTimestamps.size() - getLoadOffset(),
                    currentListWithTimestamps.size()));
            if (newListToAdd.size() > 0) {
                new InsertConversationTimestampsTask(conversationMessagesObservable).execute(newListToAdd);
            }
        }
    }

    /**
     * Rewrites messages and quotes of the open conversation whose media type is the encoded "5" or
     * "51" to the encoded "9", then empties the cached conversation, which must be reloaded.
     */
    public void setDestroyableTextMessagesToDestroyed() {
        new ChangeMediaTypes(databaseRepository, cacheOfSelecetedConversation, conversationMessagesObservable,
                getSelectedConversationId(),
                StringUtils.encodeString("5"),
                StringUtils.encodeString("51"),
                StringUtils.encodeString("9")).execute();
    }

    public LiveData<LinkedHashMap<String, ChatStatusContactItem>> getMessageInfo(String currentUser, String messageId) {
        return firebaseRepository.getMessageInfo(currentUser, messageId);
    }

    /**
     * Sorts in place with the comparator reversed; an empty list is published as null, not as an
     * empty list.
     */
    private static void sortAndPublishChatListItems(MutableLiveData<ArrayList<ChatListItem>> chatListItemsObservable,
                                                    ArrayList<ChatListItem> chatListItems) {
        Collections.sort(chatListItems, Collections.reverseOrder(new ChatListItem.ChatListItemComparator()));
        if (chatListItems.size() > 0) {
            chatListItemsObservable.setValue(chatListItems);
        } else {
            chatListItemsObservable.setValue(null);
        }
    }

    /**
     * Loads stored conversation entries into the cache and publishes them sorted.
     */
    public void getConversationItemsFromLocal() {
        new GetAllChatListItemsFromDB(databaseRepository, chatListItemsObservable, cacheOfChatListItems).execute();
    }

    /**
     * Resets the unread count of a cached conversation to 0 and stores it; an unknown chat id does
     * nothing.
     */
    public void updateChatListItemToDB(String chat) {
        if (cacheOfChatListItems.containsKey(chat)) {
            ChatListItem chatListItem = cacheOfChatListItems.get(chat);
            chatListItem.setUnreadMessages(0);
            new InsertChatListItemToDB(databaseRepository, cacheOfChatListItems, chatListItemsObservable).execute(chatListItem);
        }
    }

    /**
     * Deletes the conversation entry and all its messages, then republishes the list without it.
     */
    public void deleteConversation(String selectedConversationId) {
        new DeleteConversationByIdFromDB(databaseRepository, cacheOfChatListItems,
                chatListItemsObservable).execute(selectedConversationId);
    }

    public LiveData<ProfileInfoItem> subscribeToConversationProfileImage(String profileToUpdate,
                                                                         Context context, boolean isBigImage) {
        return firebaseRepository.subscribeToUserProfileImage(profileToUpdate, context, isBigImage);
    }

    public void unsubscribeToConversationProfileImage(String profileToUpdate) {
        firebaseRepository.unsubscribeToUserProfileImage(profileToUpdate);
    }

    public LiveData<ProfileInfoItem> subscribeToConversationProfileImageForProfilePage(String profileToUpdate,
                                                                                       Context context, boolean isBigImage) {
        return firebaseRepository.subscribeToUserProfileImageForProfilePage(profileToUpdate, context, isBigImage);
    }

    public void unsubscribeToConversationProfileImageForProfilePage(String profileToUpdate) {
        firebaseRepository.unsubscribeToUserProfileImageForProfilePage(profileToUpdate);
    }

    /**
     * Creates the profile executor once; later calls keep the existing one.
     */
    public void initProfileItemsThreads() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Queues two listing tasks on the single profile thread: groups first, then contacts together
     * with the user's own profile. Each queues one download per item, and those downloads run
     * after both listing tasks because the thread takes tasks in order.
     */
    public void initProfileSearch() {
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<GroupItem> groupItems = databaseRepository.getGroupItems();
                    //Queue a profile download for every group
                    for (int i = 0; i < groupItems.size(); i++) {
                        // A stored profile is reused as the starting item; with none, a new item
                        // with the id and an empty second field is queued.
                        ProfileInfoItem existingItem = sharedPrefUtil.getProfileInfoItemParcelable(
                                groupItems.get(i).getGroupId());
                        if (existingItem == null) {
                            existingItem = new ProfileInfoItem(groupItems.get(i).getGroupId(), "");
                        }
                        addProfileItemToQueue(existingItem);
                    }
                }
            });
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    List<ContactItem> contactItemList = databaseRepository.getContactItemList();
                    //Download self new profile
                    if (sharedPrefUtil.getString("user_phone_number", null) != null) {
                        // The user's own profile is downloaded only while no "profile_image" value
                        // is stored; once downloadProfileCallback saves one, it is not fetched
                        // again.
                        if (!sharedPrefUtil.exists("profile_image")) {
                            firebaseRepository.downloadUserProfile(sharedPrefUtil.getString("user_phone_number", "-"),
                                    mContext, downloadProfileCallback);
                        }
                    }
                    //Queue a profile download for every contact
                    for (int i = 0; i < contactItemList.size(); i++) {
                        ProfileInfoItem existingItem = sharedPrefUtil.getProfileInfoItemParcelable(
                                contactItemList.get(i).getUsername());
                        if (existingItem == null) {
                            existingItem = new ProfileInfoItem(contactItemList.get(i).getUsername(), "");
                        }
                        addProfileItemToQueue(existingItem);
                    }
                }
            });
        }
    }

    /**
     * Queues one download behind any work already on the profile thread; results reach
     * downloadProfileCallback. Does nothing before initProfileItemsThreads.
     */
    public void addProfileItemToQueue(ProfileInfoItem existingItem) {
        if (executorService != null) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    firebaseRepository.downloadProfileForUser(existingItem, mContext, downloadProfileCallback);
                }
            });
        }
    }

    public LiveData<ProfileInfoItem> getProfileInfoItemObservable() {
        return profileInfoItemMediatorLiveData;
    }

    public LiveData<String> removeImageForProfile(String minImageIdBeingUsed, String currentUserNumber) {
        return firebaseRepository.removeProfileImage(minImageIdBeingUsed, currentUserNumber);
    }

    public LiveData<String> uploadImagesForProfile(String bigFilePath, String smallFilePath,
                                                   Context context, String currentUserNumber, String imageToRemoveFromServer) {
        return firebaseRepository.uploadProfileImages(bigFilePath, smallFilePath, currentUserNumber, context, imageToRemoveFromServer);
    }

    public LiveData<String> getReadReceiptValue(String currentUserPhone) {
        return firebaseRepository.getReadReceiptStatus(currentUserPhone);
    }

    public LiveData<ArrayList<PreferenceUserItem>> getBlockedUsers(String currentUserPhone) {
        return firebaseRepository.getBlockedUsers(currentUserPhone);
    }

    public LiveData<HashMap<String, PreferenceUserItem>> updateBlockedAndUnblockedUsers(String currentUserPhone,
                                                                                        HashMap<String, PreferenceUserItem> unBlockedUsers,
                                                                                        HashMap<String, PreferenceUserItem> updatedBlockedUsers,
                                                                                        Context context) {
        return firebaseRepository.updateBlockedAndUnblockedUsers(currentUserPhone, unBlockedUsers,
                updatedBlockedUsers, context);
    }


    /**
     * Loads every stored conversation entry, merges it into the cache and publishes the loaded
     * entries sorted.
     */
    private static class GetAllChatListItemsFromDB extends AsyncTask<Void, Void, LinkedHashMap<String, ChatListItem>> {
        private DatabaseRepository databaseRepository;
        private MediatorLiveData<ArrayList<ChatListItem>> observable;
        private LinkedHashMap<String, ChatListItem> cacheOfChatListItems;

        GetAllChatListItemsFromDB(DatabaseRepository databaseRepository,
                                  MediatorLiveData<ArrayList<ChatListItem>> observable,
                                  LinkedHashMap<String, ChatListItem> cacheOfChatListItems) {
            this.databaseRepository = databaseRepository;
            this.observable = observable;
            this.cacheOfChatListItems = cacheOfChatListItems;
        }

        @Override
        protected LinkedHashMap<String, ChatListItem> doInBackground(Void... voids) {
            return databaseRepository.getChatListItems();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, ChatListItem> chatListItemsMap) {
            // Entries already cached but absent from the database stay in the cache, though this
            // publish lists only the loaded ones.
            cacheOfChatListItems.putAll(chatListItemsMap);
            sortAndPublishChatListItems(observable, new ArrayList<>(chatListItemsMap.values()));
        }
    }

    /**
     * Stores one conversation entry; on success caches it, then publishes the whole cache sorted.
     */
    private static class InsertChatListItemToDB extends AsyncTask<ChatListItem, Void, Long> {
        private final DatabaseRepository repository;
        private ChatListItem chatListItem;
        private LinkedHashMap<String, ChatListItem> cacheOfChatListItems;
        private MutableLiveData<ArrayList<ChatListItem>> conversationItemsObservable;

        InsertChatListItemToDB(DatabaseRepository repository,
                               LinkedHashMap<String, ChatListItem> cacheOfChatListItems,
                               MutableLiveData<ArrayList<ChatListItem>> conversationItemsObservable) {
            this.repository = repository;
            this.cacheOfChatListItems = cacheOfChatListItems;
            this.conversationItemsObservable = conversationItemsObservable;
        }

        @Override
        protected Long doInBackground(ChatListItem... conversationItems) {
            chatListItem = conversationItems[0];
            return repository.insertChatListItem(conversationItems[0]);
        }

        @Override
        protected void onPostExecute(Long aLong) {
            // A result of -1 is treated as failure and leaves the cache as it was, but the cache
            // is published either way.
            if (aLong != -1L) {
                cacheOfChatListItems.put(chatListItem.getChat(), chatListItem);
            }
            sortAndPublishChatListItems(conversationItemsObservable, new ArrayList<>(cacheOfChatListItems.values()));
        }
    }

    /**
     * Deletes the conversation entry and its messages in the background, then removes it from the
     * cache and republishes.
     */
    private static class DeleteConversationByIdFromDB extends AsyncTask<String, Void, Void> {
        private DatabaseRepository repository;
        private LinkedHashMap<String, ChatListItem> cacheOfConversationItems;
        private String conversationId;
        private MediatorLiveData<ArrayList<ChatListItem>> chatListItemsObservable;

        DeleteConversationByIdFromDB(DatabaseRepository repository,
                                     LinkedHashMap<String, ChatListItem> cacheOfConversationItems,
                                     MediatorLiveData<ArrayList<ChatListItem>> chatListItemsObservable) {
            this.repository = repository;
            this.cacheOfConversationItems = cacheOfConversationItems;
            this.chatListItemsObservable = chatListItemsObservable;
        }

        @Override
        protected Void doInBackground(String... strings) {
            conversationId = strings[0];
            repository.deleteChatListItemById(strings[0]);
            //Remove all messages from that conversation
            repository.deleteChatItemsFromConversationId(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void voidReturn) {
            cacheOfConversationItems.remove(conversationId);
            sortAndPublishChatListItems(chatListItemsObservable, new ArrayList<>(cacheOfConversationItems.values()));
        }
    }

    /**
     * Rewrites media types in one conversation: items of either origin type become the destination
     * type, for messages and for quotes.
     */
    private static class ChangeMediaTypes extends AsyncTask<Void, Void, Void> {
        private DatabaseRepository repository;
        private String mediaTypeOrigin;
        private String otherMediaTypeOrigin;
        private String mediaTypeDestination;
        private String conversationId;
        private LinkedHashMap<String, ChatItem> cacheOfSelectedConversation;
        private MediatorLiveData<ArrayList<ChatItem>> selectedConversationObservable;

        ChangeMediaTypes(DatabaseRepository repository,
                         LinkedHashMap<String, ChatItem> cacheOfSelectedConversation,
                         MediatorLiveData<ArrayList<ChatItem>> selectedConversationObservable,
                         String conversationId, String mediaTypeOrigin, String otherMediaTypeOrigin,
                         String mediaTypeDestination) {
            this.conversationId = conversationId;
            this.mediaTypeDestination = mediaTypeDestination;
            this.mediaTypeOrigin = mediaTypeOrigin;
            this.otherMediaTypeOrigin = otherMediaTypeOrigin;
            this.repository = repository;
            this.cacheOfSelectedConversation = cacheOfSelectedConversation;
            this.selectedConversationObservable = selectedConversationObservable;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            repository.setMediaTypeToChatItemsFromConversationId(conversationId,
                    mediaTypeOrigin,
                    otherMediaTypeOrigin,
                    mediaTypeDestination);
            //We also need to do the same for quotes
            repository.setMediaTypeToQuotesFromConversationId(conversationId,
                    mediaTypeOrigin,
                    otherMediaTypeOrigin,
                    mediaTypeDestination);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The cache is emptied and an empty list published instead of patching items, so the
            // screen must reload the conversation to see the new types.
            cacheOfSelectedConversation.clear();
            selectedConversationObservable.setValue(new ArrayList<>());
        }
    }

    /**
     * Builds the list shown in a conversation: a date marker before the first message and before
     * each message whose year, month or day differs from the previous one. It expects a list
     * already sorted with ChatItemComparator.
     */
    private static class InsertConversationTimestampsTask extends AsyncTask<ArrayList<ChatItem>, Void, ArrayList<ChatItem>> {
        private MediatorLiveData<ArrayList<ChatItem>> observable;

        InsertConversationTimestampsTask(MediatorLiveData<ArrayList<ChatItem>> observable) {
            this.observable = observable;
        }

        @SafeVarargs
        @Override
        protected final ArrayList<ChatItem> doInBackground(ArrayList<ChatItem>... chatItemsLists) {
            ArrayList<ChatItem> finalChatItems = new ArrayList<>();
            for (int x = 0; x < chatItemsLists[0].size(); x++) {
                // The first message always gets a marker. Each marker is built from
                // Constants.ARG_TIMESTAMP_ITEM with the message's chat id and a timestamp 11 below
                // the message's, which keeps it just ahead of the message when the list is sorted
                // again.
                if (x == 0) {
                    ChatItem timestampToAdd = new ChatItem(false, StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                            chatItemsLists[0].get(x).getTimestamp() - 11, StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                            StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                            StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                            1, 1, StringUtils.encodeString("0"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                            chatItemsLists[0].get(x).getChat(), 1);
                    finalChatItems.add(timestampToAdd);
                    finalChatItems.add(chatItemsLists[0].get(x));
                } else {
                    //Check to add timestamp value to the list
                    if (chatItemsLists[0].get(x - 1).getTimestampYear() != chatItemsLists[0].get(x).getTimestampYear()
                            || chatItemsLists[0].get(x - 1).getTimestampMonth() != chatItemsLists[0].get(x).getTimestampMonth()
                            || chatItemsLists[0].get(x - 1).getTimestampDay() != chatItemsLists[0].get(x).getTimestampDay()) {
                        // Example: messages at 1000 and 2000 on one day and 90000 on the next give
                        // marker(989), 1000, 2000, marker(89989), 90000.
                        ChatItem timestampToAdd = new ChatItem(false, StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                                chatItemsLists[0].get(x).getTimestamp() - 11, StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                                StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                                StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM),
                                1, 1, StringUtils.encodeString("0"), StringUtils.encodeString(" "), StringUtils.encodeString(" "),
                                chatItemsLists[0].get(x).getChat(), 1);
                        finalChatItems.add(timestampToAdd);
                        finalChatItems.add(chatItemsLists[0].get(x));
                    } else {
                        finalChatItems.add(chatItemsLists[0].get(x));
                    }
                }
            }
            // Sorting again settles the markers among the messages, using the same comparator as
            // the input.
            Collections.sort(finalChatItems, new ChatItem.ChatItemComparator());
            return finalChatItems;
        }

        @Override
        protected void onPostExecute(ArrayList<ChatItem> finalListToAdd) {
            observable.setValue(finalListToAdd);
        }
    }

    /**
     * Loads a conversation and merges it into the cache. The repository's list must be an
     * ArrayList, because of the cast.
     */
    private static class GetChatItemsFromDB extends AsyncTask<String, Void, List<ChatItem>> {
        private DatabaseRepository databaseRepository;
        private MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable;
        private LinkedHashMap<String, ChatItem> cacheOfChatItems;

        GetChatItemsFromDB(DatabaseRepository databaseRepository,
                           MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable,
                           LinkedHashMap<String, ChatItem> cacheOfChatItems) {
            this.databaseRepository = databaseRepository;
            this.chatItemsObservable = chatItemsObservable;
            this.cacheOfChatItems = cacheOfChatItems;
        }

        @Override
        protected List<ChatItem> doInBackground(String... strings) {
            return databaseRepository.getConversationById(strings[0]);
        }

        @Override
        protected void onPostExecute(List<ChatItem> chatItems) {
            sortAndPublishChatItems(chatItemsObservable, (ArrayList<ChatItem>) chatItems, cacheOfChatItems);
        }
    }

    /**
     * Writes one message, then republishes the open conversation with that message put into the
     * cache.
     */
    private static class UpdateChatItemToDB extends AsyncTask<ChatItem, Void, Void> {
        private DatabaseRepository repository;
        /**
         * Kept so onPostExecute can use the item written in doInBackground.
         */
        private ChatItem itemTobeUpdated;
        private LinkedHashMap<String, ChatItem> cacheOfSelectedConversation;
        private MediatorLiveData<ArrayList<ChatItem>> conversationMessagesObservable;
        private String conversationId;

        UpdateChatItemToDB(DatabaseRepository repository,
                           LinkedHashMap<String, ChatItem> cacheOfSelectedConversation,
                           MediatorLiveData<ArrayList<ChatItem>> conversationMessagesObservable,
                           String conversationId) {
            this.repository = repository;
            this.cacheOfSelectedConversation = cacheOfSelectedConversation;
            this.conversationMessagesObservable = conversationMessagesObservable;
            this.conversationId = conversationId;
        }

        @Override
        protected Void doInBackground(ChatItem... chatItems) {
            itemTobeUpdated = chatItems[0];
            repository.insertChatItem(chatItems[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            addItemToConversation(itemTobeUpdated, conversationMessagesObservable, cacheOfSelectedConversation);
        }
    }

    /**
     * Writes one message with no cache or LiveData update.
     */
    private static class InsertChatItemToDB extends AsyncTask<ChatItem, Void, Void> {
        private DatabaseRepository repository;

        InsertChatItemToDB(DatabaseRepository repository) {
            this.repository = repository;
        }

        @Override
        protected Void doInBackground(ChatItem... chatItems) {
            repository.insertChatItem(chatItems[0]);
            return null;
        }
    }

    /**
     * Passes the age limit straight to deleteOldChatItems.
     */
    private static class DeleteChatItemsFromDB extends AsyncTask<Long, Void, Void> {
        private DatabaseRepository repository;

        DeleteChatItemsFromDB(DatabaseRepository repository) {
            this.repository = repository;
        }

        @Override
        protected Void doInBackground(Long... longs) {
            repository.deleteOldChatItems(longs[0]);
            return null;
        }
    }

    /**
     * Central handler for incoming and own messages. In the background it sends receipts, stores
     * new messages and updates or creates the conversation entry with its display name; on the
     * main thread it refreshes group info, deletes the message on Firebase and adds it to the open
     * conversation.
     */
    private static class ProcessMessageReceivedTask extends AsyncTask<ChatItem, Void, ChatItem> {
        private DatabaseRepository databaseRepository;
        private FirebaseRepository firebaseRepository;
        private LinkedHashMap<String, ChatListItem> cacheOfChatListItems;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private LinkedHashMap<String, ContactItem> cacheOfContactItems;
        private MediatorLiveData<ArrayList<ChatListItem>> chatListItemsObservable;
        private MediatorLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable;
        private MediatorLiveData<ArrayList<ChatItem>> conversationObservable;
        private LinkedHashMap<String, ChatItem> cacheOfConversationItems;
        private MutableLiveData<ChatItem> pendingChatItemObservable;
        private String conversationId;
        private String userName;
        private Context context;

        ProcessMessageReceivedTask(String userName, DatabaseRepository databaseRepository,
                                   FirebaseRepository firebaseRepository, LinkedHashMap<String,
                ChatListItem> cacheOfChatListItems, LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                                   LinkedHashMap<String, ContactItem> cacheOfContactItems,
                                   MediatorLiveData<ArrayList<ChatListItem>> chatListItemsObservable,
                                   MediatorLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable,
                                   MediatorLiveData<ArrayList<ChatItem>> conversationObservable,
                                   LinkedHashMap<String, ChatItem> cacheOfConversationItems,
                                   MutableLiveData<ChatItem> pendingChatItemObservable,
                                   String conversationId, Context context) {
            this.databaseRepository = databaseRepository;
            this.firebaseRepository = firebaseRepository;
            this.cacheOfChatListItems = cacheOfChatListItems;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.cacheOfContactItems = cacheOfContactItems;
            this.chatListItemsObservable = chatListItemsObservable;
            this.groupItemsObservable = groupItemsObservable;
            this.conversationObservable = conversationObservable;
            this.cacheOfConversationItems = cacheOfConversationItems;
            this.pendingChatItemObservable = pendingChatItemObservable;
            this.conversationId = conversationId;
            this.userName = userName;
            this.context = context;
        }

        @Override
        protected ChatItem doInBackground(ChatItem... chatItems) {
            ChatItem chatItemReceived = chatItems[0];
            // Only messages from other users send receipts and get received and read flags set.
            if (!chatItemReceived.isMine()) {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
                // With read confirmation off, a one-to-one message gets a status write with a null
                // status. Otherwise it is marked received, and also read when its conversation is
                // open.
                if (!sharedPrefUtil.getBoolean("read_confirmation", true) && !chatItemReceived.isGroupChatItem()) {
                    firebaseRepository.setMessageStatus(chatItemReceived.getSender(), chatItemReceived.getMessageId(),
                            sharedPrefUtil.getString("user_phone_number", "-"), null);
                } else {
                    firebaseRepository.setMessageStatus(chatItemReceived.getSender(), chatItemReceived.getMessageId(),
                            sharedPrefUtil.getString("user_phone_number", "-"), ConfigParams.FirebaseConstants.FB_RECEIVED);
                    if (conversationId.equals(chatItemReceived.getChat())) {
                        firebaseRepository.setMessageStatus(chatItemReceived.getSender(), chatItemReceived.getMessageId(),
                                sharedPrefUtil.getString("user_phone_number", "-"), ConfigParams.FirebaseConstants.FB_READ);
                    }
                }
                // Always received; read only if the message belongs to the open conversation.
                chatItemReceived.setReceived(1);
                if (conversationId.equals(chatItemReceived.getChat())) {
                    chatItemReceived.setRead(1);
                } else {
                    chatItemReceived.setRead(0);
                }
            }
            // The database copy decides the outcome: a duplicate is ignored unless it moves from
            // unsent to sent.
            ChatItem chatItemInDB = databaseRepository.getChatItem(chatItemReceived);
            Print.log(TAG, "[ PROCESS MESSAGE ] --- Is chatitem in the database? " + chatItemInDB);
            if (chatItemInDB != null) {
                //Only update the stored item when it changes from unsent to sent
                if (chatItemInDB.getSent() == 0 && chatItemReceived.getSent() == 1) {
                    // Example: a message stored with sent 0 that arrives with sent 1 is rewritten;
                    // arriving again with sent 1 makes this task stop with null.
                    new InsertChatItemToDB(databaseRepository).execute(chatItemReceived);
                } else {
                    // Null ends the task, so onPostExecute does nothing for duplicates.
                    return null;
                }
            } else {
                new InsertChatItemToDB(databaseRepository).execute(chatItemReceived);
            }
            ChatListItem chatListItemToShowInConversation = null;
            // A known conversation gets its last timestamp moved to this message; unread grows
            // only for others' messages outside the open conversation.
            if (cacheOfChatListItems.containsKey(chatItemReceived.getChat())) {
                Print.log(TAG, "[ PROCESS MESSAGE ] --- Cache of chatlist Items contains the conversation");
                chatListItemToShowInConversation = cacheOfChatListItems.get(chatItemReceived.getChat());
                if (chatListItemToShowInConversation != null) {
                    if (!conversationId.equals(chatItemReceived.getChat())) {
                        if (!chatItemReceived.isMine()) {
                            chatListItemToShowInConversation.setUnreadMessages(chatListItemToShowInConversation.getUnreadMessages() + 1);
                        }
                    }
                    chatListItemToShowInConversation.setLastTimestamp(chatItemReceived.getTimestamp());
                }
            } else { //Create new conversation
                // A new entry starts with 1 unread only for another user's message outside the
                // open conversation, else 0.
                if (!conversationId.equals(chatItemReceived.getChat())) {
                    if (!chatItemReceived.isMine()) {
                        chatListItemToShowInConversation = new ChatListItem(chatItemReceived.getChat(),
                                chatItemReceived.getChat(), chatItemReceived.getTimestamp(), 1);
                    } else {
                        chatListItemToShowInConversation = new ChatListItem(chatItemReceived.getChat(),
                                chatItemReceived.getChat(), chatItemReceived.getTimestamp(), 0);
                    }
                } else {
                    chatListItemToShowInConversation = new ChatListItem(chatItemReceived.getChat(),
                            chatItemReceived.getChat(), chatItemReceived.getTimestamp(), 0);
                }
                // One-to-one names start as the chat id with its first two characters replaced by
                // "+", e.g. decoded "0012345" becomes "+12345". The id must decode to at least two
                // characters.
                if (!chatListItemToShowInConversation.isGroupChatListItem()) {
                    chatListItemToShowInConversation.setDisplayName(StringUtils.encodeString("+" + StringUtils.decodeString(
                            chatListItemToShowInConversation.getDisplayName()).substring(2)));
                }
            }
            //Now check if we have to update the name on the display for that conversation
            if (chatListItemToShowInConversation != null) {
                // Groups take their cached name; an uncached group keeps its current display name.
                if (chatListItemToShowInConversation.isGroupChatListItem()) {
                    //Use the cached group item name if we already have it
                    if (cacheOfGroupItems.containsKey(chatListItemToShowInConversation.getChat())) {
                        GroupItem groupItem = cacheOfGroupItems.get(chatListItemToShowInConversation.getChat());
                        if (groupItem != null) {
                            chatListItemToShowInConversation.setDisplayName(groupItem.getGroupName());
                        }
                    }
                } else {
                    // Contacts are looked up first by chat id in the cache, then by the cleaned
                    // number among device contacts.
                    String cleanNumber = cleanPhoneNumber(StringUtils.decodeString(chatListItemToShowInConversation.getChat()));
                    //First check with cached contacts
                    if (cacheOfContactItems.containsKey(chatListItemToShowInConversation.getChat())) {
                        ContactItem contactItem = cacheOfContactItems.get(chatListItemToShowInConversation.getChat());
                        if (contactItem != null) {
                            chatListItemToShowInConversation.setDisplayName(contactItem.getDisplayName());
                        }
                    } else if (AndroidContactProvider.contactExists(context, cleanNumber) != null) { //Check android contacts
                        // A device match is named, cached, stored and matched against the
                        // conversation list, so later messages find it in the cache.
                        AndroidContactItem deviceContact = AndroidContactProvider.contactExists(context, cleanNumber);
                        if (deviceContact != null) {
                            chatListItemToShowInConversation.setDisplayName(deviceContact.userName);
                            //Add contact to cache
                            ContactItem contactItemToAdd = new ContactItem(StringUtils.encodeString(deviceContact.userName),
                                    StringUtils.encodeString(cleanNumber));
                            cacheOfContactItems.put(contactItemToAdd.getUsername(), contactItemToAdd);
                            //Add contact to database
                            new InsertContactItemToDB(databaseRepository).execute(contactItemToAdd);
                            new MatchContactsWithChatList(databaseRepository, cacheOfContactItems, cacheOfChatListItems,
                                    chatListItemsObservable, new LinkedHashMap<>()).execute();
                        }
                    }
                }
                //First insert chat list item
                new InsertChatListItemToDB(databaseRepository, cacheOfChatListItems, chatListItemsObservable).execute(chatListItemToShowInConversation);
                // The entry is cached at once, before the asynchronous insert completes, so the
                // next message for this chat finds it.
                cacheOfChatListItems.put(chatListItemToShowInConversation.getChat(), chatListItemToShowInConversation);

                return chatItemReceived;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ChatItem chatItemEntered) {
            // Runs only for items returned above, so ignored duplicates skip all of this.
            if (chatItemEntered != null) {
                //Group message or info message: fetch and update the group info
                if (chatItemEntered.isGroupChatItem()
                        || StringUtils.decodeString(chatItemEntered.getMediaType()).equals("13")) {
                    Print.log(TAG, "[ GROUP INFO MESSAGE RECEIVED ] --- " + chatItemEntered.toString());
                    // Group messages and decoded type "13" messages fetch the group's current info
                    // once, store it and rename its conversation entry.
                    LiveData<GroupItem> groupItemInfoUpdateObservable = firebaseRepository.getGroupItemInfo(chatItemEntered.getChat());
                    groupItemsObservable.addSource(groupItemInfoUpdateObservable, new Observer<GroupItem>() {
                        @Override
                        public void onChanged(GroupItem groupItem) {
                            if (groupItem != null) {
                                Print.log(TAG, "[ GROUP ITEM RECEIVED ] --- " + groupItem.toString());
                                ArrayList<GroupItem> groupItems = new ArrayList<>();
                                groupItems.add(groupItem);
                                new UpdateGroupItemsToDB(databaseRepository, groupItemsObservable, cacheOfGroupItems, firebaseRepository,
                                        userName).execute(groupItem);
                                //Check if chatlist items contains this group item
                                if (cacheOfChatListItems.containsKey(groupItem.getGroupId())) {
                                    ChatListItem chatListItem = cacheOfChatListItems.get(groupItem.getGroupId());
                                    if (chatListItem != null) {
                                        chatListItem.setDisplayName(groupItem.getGroupName());
                                        new InsertChatListItemToDB(databaseRepository, cacheOfChatListItems, chatListItemsObservable)
                                                .execute(chatListItem);
                                    }
                                }
                            }
                            // Detached after the first value, even when it is null.
                            groupItemsObservable.removeSource(groupItemInfoUpdateObservable);
                        }
                    });
                }
                //Delete message from firebase as we have it in the device
                LiveData<Exception> deletionObservable = firebaseRepository.deleteMessage(getCurrentUser(), chatItemEntered);
                // The observer is empty; adding the source makes the mediator observe the deletion
                // LiveData while it is active.
                chatListItemsObservable.addSource(deletionObservable, new Observer<Exception>() {
                    @Override
                    public void onChanged(Exception e) {
                    }
                });
                //If its one of the opened conversation, insert it to the list
                if (chatItemEntered.getChat().equals(conversationId)) {
                    Print.log(TAG, "[ MATCHES WITH THE CONVERSATION ]");
                    //CHECK IF IT WAS A PENDING MESSAGE TO REMOVE PENDING COMPONENTS
                    if (getPendingChatItem() != null && getPendingChatItem().getMessageId().equals(chatItemEntered.getMessageId())) {
                        // Signals the screen when the pending item arrives, matched by message id.
                        pendingChatItemObservable.setValue(chatItemEntered);
                    }
                    // Only the open conversation's cache and LiveData are updated; other
                    // conversations just change their list entry.
                    addItemToConversation(chatItemEntered, conversationObservable, cacheOfConversationItems);
                }
            }
        }
    }

    /**
     * Syncs contacts with the device: removes cached contacts no longer on the device, then checks
     * device contacts on Firebase and adds each one found.
     */
    private static class CheckContactsOnFirebase extends AsyncTask<Void, Void, ArrayList<AndroidContactItem>> {
        private Context context;
        private FirebaseRepository firebaseRepository;
        private DatabaseRepository databaseRepository;
        private MediatorLiveData<LinkedHashMap<String, ContactItem>> contactItemObservable;
        private MediatorLiveData<ArrayList<ChatListItem>> chatListItemsObservable;
        private final LinkedHashMap<String, ContactItem> cacheOfConctactItems;
        private LinkedHashMap<String, ChatListItem> cacheOfChatListItems;
        private MutableLiveData<ContactItem> updateContactsObservable;
        private MutableLiveData<LinkedHashMap<String, ContactItem>> mapOfContactsObservable;
        private int numberOfContactsChecked = 0;

        CheckContactsOnFirebase(FirebaseRepository firebaseRepository, DatabaseRepository databaseRepository,
                                MediatorLiveData<LinkedHashMap<String, ContactItem>> contactItemObservable,
                                LinkedHashMap<String, ContactItem> mapOfContacts,
                                LinkedHashMap<String, ChatListItem> mapOfChatListItems,
                                MediatorLiveData<ArrayList<ChatListItem>> chatListItemsObservable,
                                MutableLiveData<ContactItem> updateContactsObservable,
                                MutableLiveData<LinkedHashMap<String, ContactItem>> mapOfContactsObservable,
                                Context context) {
            this.context = context;
            this.firebaseRepository = firebaseRepository;
            this.databaseRepository = databaseRepository;
            this.contactItemObservable = contactItemObservable;
            this.chatListItemsObservable = chatListItemsObservable;
            this.cacheOfConctactItems = mapOfContacts;
            this.cacheOfChatListItems = mapOfChatListItems;
            this.updateContactsObservable = updateContactsObservable;
            this.mapOfContactsObservable = mapOfContactsObservable;
        }

        @Override
        protected ArrayList<AndroidContactItem> doInBackground(Void... voids) {
            return AndroidContactProvider.getAndroidContacts(context);
        }

        @Override
        protected void onPostExecute(ArrayList<AndroidContactItem> androidContactItems) {
            // With no device contacts nothing happens, so the cache is neither pruned nor
            // extended.
            if (androidContactItems.size() > 0) {
                HashMap<String, ContactItem> allContacts = new HashMap<>(cacheOfConctactItems);
                if (!cacheOfConctactItems.isEmpty()) {
                    numberOfContactsChecked = allContacts.values().size();
                    //Keep only the cached contacts that are no longer on the device
                    for (int i = 0; i < androidContactItems.size(); i++) {
                        // Each device contact removes both its phone and intPhone forms, encoded,
                        // so what is left are cached contacts no longer on the device.
                        allContacts.remove(StringUtils.encodeString(androidContactItems.get(i).phone));
                        allContacts.remove(StringUtils.encodeString(androidContactItems.get(i).intPhone));
                    }
                    //Remove results from database
                    ArrayList<ContactItem> delete = new ArrayList<>(allContacts.values());
                    // The removed contacts are deleted from the database and cache; allContacts
                    // keeps them so MatchContactsWithChatList can show plain numbers.
                    for (int i = 0; i < delete.size(); i++) {
                        new DeleteContactTask(databaseRepository).execute(delete.get(i));
                        cacheOfConctactItems.remove(delete.get(i).getUsername());
                    }
                    // Observers get a copy, so later cache changes do not alter the published map.
                    mapOfContactsObservable.setValue(new LinkedHashMap<>(cacheOfConctactItems));
                }
                // Each contact Firebase reports is cached, stored, matched with conversations and
                // published, one at a time; the source is never detached.
                LiveData<ContactItem> checkUserObservable = firebaseRepository.checkUserOnFirebase(androidContactItems, context);
                contactItemObservable.addSource(checkUserObservable, new Observer<ContactItem>() {
                    @Override
                    public void onChanged(ContactItem contactItem) {
                        if (contactItem != null) {
                            cacheOfConctactItems.put(contactItem.getUsername(), contactItem);
                            new InsertContactItemToDB(databaseRepository).execute(contactItem);
                            new MatchContactsWithChatList(databaseRepository, cacheOfConctactItems, cacheOfChatListItems,
                                    chatListItemsObservable, allContacts).execute();
                            contactItemObservable.setValue(cacheOfConctactItems);
                            if (updateContactsObservable != null) {
                                updateContactsObservable.setValue(contactItem);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Loads stored contacts, deletes duplicates and empty names from the database, and publishes
     * the rest after merging them into the cache.
     */
    private static class GetAllContactItemsFromDB extends AsyncTask<Void, Void, LinkedHashMap<String, ContactItem>> {
        private DatabaseRepository repository;
        private LinkedHashMap<String, ContactItem> cacheOfConctacts;
        private MediatorLiveData<LinkedHashMap<String, ContactItem>> contactsObservable;

        GetAllContactItemsFromDB(DatabaseRepository repository,
                                 LinkedHashMap<String, ContactItem> cacheOfContacts,
                                 MediatorLiveData<LinkedHashMap<String, ContactItem>> contactsObservable) {
            this.repository = repository;
            this.cacheOfConctacts = cacheOfContacts;
            this.contactsObservable = contactsObservable;
        }

        @Override
        protected LinkedHashMap<String, ContactItem> doInBackground(Void... voids) {
            return repository.getContactList();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, ContactItem> contactItems) {
            if (contactItems != null && contactItems.size() > 0) {
                ArrayList<String> allKeys = new ArrayList<>(contactItems.keySet());
                //Check if any number is contained inside another number
                LinkedHashMap<String, ContactItem> cleanedContactItems = new LinkedHashMap<>();
                LinkedHashMap<String, ContactItem> correctContactItems = new LinkedHashMap<>();
                for (int i = 0; i < allKeys.size(); i++) {
                    boolean isContained = false;
                    for (int j = 0; j < allKeys.size(); j++) {
                        // A contact whose decoded username lies inside a longer one is deleted:
                        // "12345" is inside "0012345", so "12345" goes and "0012345" stays. Every
                        // pair is compared.
                        if (contactItems.get(allKeys.get(j)).getDecodedUsername()
                                .contains(contactItems.get(allKeys.get(i)).getDecodedUsername())
                                && !contactItems.get(allKeys.get(j)).getDecodedUsername()
                                .equals(contactItems.get(allKeys.get(i)).getDecodedUsername())) {
                            isContained = true;
                            break;
                        }
                    }
                    if (isContained) {
                        //Current contact is contained in a longer number: remove it from the database
                        new DeleteContactTask(repository).execute(contactItems.get(allKeys.get(i)));
                    } else { //If contact is not like that keep
                        cleanedContactItems.put(allKeys.get(i), contactItems.get(allKeys.get(i)));
                    }
                }
                ArrayList<String> finalKeys = new ArrayList<>(cleanedContactItems.keySet());
                for (int i = 0; i < finalKeys.size(); i++) {
                    // An empty decoded username is deleted rather than cached.
                    if (cleanedContactItems.get(finalKeys.get(i)).getDecodedUsername().equals("")) {
                        //Delete contact because it is not decoding properly
                        new DeleteContactTask(repository).execute(cleanedContactItems.get(finalKeys.get(i)));
                    } else {
                        cacheOfConctacts.put(finalKeys.get(i), cleanedContactItems.get(finalKeys.get(i)));
                        correctContactItems.put(finalKeys.get(i), cleanedContactItems.get(finalKeys.get(i)));
                    }
                }
                //Process valid contact items
                contactsObservable.setValue(correctContactItems);
            } else {
                // With no stored contacts, null is published and the cache is left untouched.
                contactsObservable.setValue(null);
            }
        }
    }

    /**
     * Marks a conversation's messages read in the database, then reloads it into the cache and
     * LiveData.
     */
    private static class UpdateMessagesAsRead extends AsyncTask<String, Void, Void> {
        private DatabaseRepository repository;
        private MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable;
        private LinkedHashMap<String, ChatItem> cacheOfChatItems;
        private String conversationId;

        UpdateMessagesAsRead(DatabaseRepository databaseRepository,
                             MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable,
                             LinkedHashMap<String, ChatItem> cacheOfChatItems) {
            this.repository = databaseRepository;
            this.chatItemsObservable = chatItemsObservable;
            this.cacheOfChatItems = cacheOfChatItems;
        }

        @Override
        protected Void doInBackground(String... strings) {
            conversationId = strings[0];
            repository.setMessagesAsRead(strings[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            new GetChatItemsFromDB(repository, chatItemsObservable, cacheOfChatItems).execute(conversationId);
        }
    }

    /**
     * Sends read statuses for a conversation's unread messages, then marks them read locally and
     * reloads the conversation.
     */
    private static class UpdateMessageReadStatus extends AsyncTask<String, Void, List<ChatItem>> {
        private boolean readConfirmationIsEnabled = true;
        private DatabaseRepository repository;
        private FirebaseRepository firebaseRepository;
        private MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable;
        private LinkedHashMap<String, ChatItem> cacheOfChatItems;
        private String userName;
        private String conversationId;

        UpdateMessageReadStatus(DatabaseRepository databaseRepository, boolean readConfirmationIsEnabled,
                                FirebaseRepository firebaseRepository,
                                MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable,
                                LinkedHashMap<String, ChatItem> cacheOfChatItems,
                                String userName) {
            this.repository = databaseRepository;
            this.readConfirmationIsEnabled = readConfirmationIsEnabled;
            this.firebaseRepository = firebaseRepository;
            this.chatItemsObservable = chatItemsObservable;
            this.cacheOfChatItems = cacheOfChatItems;
            this.userName = userName;
        }

        @Override
        protected List<ChatItem> doInBackground(String... strings) {
            conversationId = strings[0];
            return repository.getUnreadMessages(strings[0]);
        }

        @Override
        protected void onPostExecute(List<ChatItem> chatItems) {
            if (chatItems != null) {
                for (int i = 0; i < chatItems.size(); i++) {
                    // With read confirmation off, one-to-one messages get a null status; group
                    // messages always get FB_READ.
                    if (!readConfirmationIsEnabled && !chatItems.get(i).isGroupChatItem()) {
                        firebaseRepository.setMessageStatus(chatItems.get(i).getSender(), chatItems.get(i).getMessageId(),
                                userName, null);
                    } else {
                        firebaseRepository.setMessageStatus(chatItems.get(i).getSender(), chatItems.get(i).getMessageId(),
                                userName, ConfigParams.FirebaseConstants.FB_READ);
                    }
                }
                // A null unread list stops the chain, so the messages are not marked read and the
                // conversation is not reloaded.
                new UpdateMessagesAsRead(repository, chatItemsObservable, cacheOfChatItems).execute(conversationId);
            }
        }
    }

    /**
     * Loads a chat's media items into a LiveData given by the caller, once.
     */
    private static class GetMediaResourcesFromDB extends AsyncTask<String, Void, List<ChatItem>> {
        private DatabaseRepository databaseRepository;
        private MutableLiveData<ArrayList<ChatItem>> observable;

        GetMediaResourcesFromDB(DatabaseRepository databaseRepository, MutableLiveData<ArrayList<ChatItem>> observable) {
            this.databaseRepository = databaseRepository;
            this.observable = observable;
        }

        @Override
        protected List<ChatItem> doInBackground(String... strings) {
            return databaseRepository.getAllMediaResourcesById(strings[0]);
        }

        @Override
        protected void onPostExecute(List<ChatItem> chatItemList) {
            if (chatItemList != null) {
                observable.setValue(new ArrayList<>(chatItemList));
            } else {
                observable.setValue(null);
            }
        }
    }

    /**
     * Deletes one contact in the background; caches are not touched.
     */
    private static class DeleteContactTask extends AsyncTask<ContactItem, Void, Void> {
        private DatabaseRepository databaseRepository;

        DeleteContactTask(DatabaseRepository databaseRepository) {
            this.databaseRepository = databaseRepository;
        }

        @Override
        protected Void doInBackground(ContactItem... contactItems) {
            databaseRepository.deleteContactItem(contactItems[0]);
            return null;
        }
    }

    private static class DeleteAllContactItemsFromDB extends AsyncTask<Void, Void, Void> {
        private DatabaseRepository repository;

        DeleteAllContactItemsFromDB(DatabaseRepository repository) {
            this.repository = repository;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            repository.deleteAllContactItems();
            return null;
        }
    }

    /**
     * Stores one contact in the background.
     */
    private static class InsertContactItemToDB extends AsyncTask<ContactItem, Void, Void> {
        private final DatabaseRepository repository;

        InsertContactItemToDB(DatabaseRepository repository) {
            this.repository = repository;
        }

        @Override
        protected Void doInBackground(ContactItem... contactItems) {
            repository.inserContactItem(contactItems[0]);
            return null;
        }
    }

    /**
     * For each conversation, renames it after a matching contact, or after its number when that
     * contact was removed, and stores the change.
     */
    private static class MatchContactsWithChatList extends AsyncTask<Void, Void, Void> {
        private DatabaseRepository databaseRepository;
        private LinkedHashMap<String, ChatListItem> cacheOfChatListItems;
        private LinkedHashMap<String, ContactItem> cacheOfContactItems;
        private MediatorLiveData<ArrayList<ChatListItem>> chatListObservable;
        private HashMap<String, ContactItem> contactsRemovedMap;

        MatchContactsWithChatList(DatabaseRepository databaseRepository,
                                  LinkedHashMap<String, ContactItem> cacheOfContactItems,
                                  LinkedHashMap<String, ChatListItem> cacheOfChatListItems,
                                  MediatorLiveData<ArrayList<ChatListItem>> chatListObservable,
                                  HashMap<String, ContactItem> contactsRemoved) {
            this.databaseRepository = databaseRepository;
            this.cacheOfChatListItems = cacheOfChatListItems;
            this.cacheOfContactItems = cacheOfContactItems;
            this.chatListObservable = chatListObservable;
            this.contactsRemovedMap = contactsRemoved;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ArrayList<String> keys = new ArrayList<>(cacheOfChatListItems.keySet());
            //Check all conversations in chat list
            for (int i = 0; i < keys.size(); i++) {
                //If any contact item contained in the user contact list, match the contact data and update it
                if (cacheOfContactItems.containsKey(keys.get(i))) {
                    ChatListItem existingConversation = cacheOfChatListItems.get(keys.get(i));
                    if (existingConversation != null) {
                        if (cacheOfContactItems.get(keys.get(i)) != null) {
                            existingConversation.setDisplayName(cacheOfContactItems.get(keys.get(i)).getDisplayName());
                            new InsertChatListItemToDB(databaseRepository, cacheOfChatListItems,
                                    chatListObservable).execute(existingConversation);
                        }
                    }
                }//If the contact was removed, show the formatted phone number instead
                else if (contactsRemovedMap.containsKey(keys.get(i))) {
                    ChatListItem existingConversation = cacheOfChatListItems.get(keys.get(i));
                    if (existingConversation != null) {
                        // A removed contact's name is its decoded username with the first two
                        // characters replaced by "+", so "0012345" shows as "+12345".
                        existingConversation.setDisplayName(
                                StringUtils.encodeString("+" + StringUtils.decodeString(
                                        contactsRemovedMap.get(keys.get(i)).getUsername()).substring(2))
                        );
                        new InsertChatListItemToDB(databaseRepository, cacheOfChatListItems,
                                chatListObservable).execute(existingConversation);
                    }
                }
            }
            return null;
        }
    }

    /**
     * Loads stored groups into the cache and publishes them, then syncs membership on Firebase.
     */
    private static class GetGroupItemsFromDB extends AsyncTask<Void, Void, LinkedHashMap<String, GroupItem>> {
        private DatabaseRepository databaseRepository;
        private MediatorLiveData<LinkedHashMap<String, GroupItem>> observable;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private FirebaseRepository firebaseRepository;
        private String userName;

        GetGroupItemsFromDB(DatabaseRepository databaseRepository,
                            MediatorLiveData<LinkedHashMap<String, GroupItem>> observable,
                            LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                            FirebaseRepository firebaseRepository,
                            String userName) {
            this.databaseRepository = databaseRepository;
            this.observable = observable;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.firebaseRepository = firebaseRepository;
            this.userName = userName;
        }

        @Override
        protected LinkedHashMap<String, GroupItem> doInBackground(Void... voids) {
            return databaseRepository.getGroupItemList();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, GroupItem> groupItems) {
            updateCacheOfGroupItems(groupItems, cacheOfGroupItems, observable);
            //Update users in groups the user is belonging to
            new UpdateGroupItemsUserBelongsTo(databaseRepository, firebaseRepository, userName, observable).execute();
        }
    }

    /**
     * Deletes one group, then removes it from the cache and republishes (null when no groups are
     * left).
     */
    private static class DeleteGroupItemFromDB extends AsyncTask<GroupItem, Void, Void> {
        private DatabaseRepository databaseRepository;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private MediatorLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable;
        private String groupId;

        DeleteGroupItemFromDB(DatabaseRepository databaseRepository,
                              LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                              MediatorLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable) {
            this.databaseRepository = databaseRepository;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.groupItemsObservable = groupItemsObservable;
        }

        @Override
        protected Void doInBackground(GroupItem... groupItems) {
            groupId = groupItems[0].getGroupId();
            databaseRepository.deleteGroupItemById(groupItems[0].getGroupId());
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            cacheOfGroupItems.remove(groupId);
            publishGroupItems(groupItemsObservable, cacheOfGroupItems);
        }
    }

    /**
     * Stores one group, then reloads all groups so the cache and LiveData include it.
     */
    private static class UpdateGroupItemsToDB extends AsyncTask<GroupItem, Void, Void> {
        private final DatabaseRepository databaseRepository;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private MediatorLiveData<LinkedHashMap<String, GroupItem>> observable;
        private FirebaseRepository firebaseRepository;
        private String userName;

        UpdateGroupItemsToDB(DatabaseRepository databaseRepository, MediatorLiveData<LinkedHashMap<String, GroupItem>> observable,
                             LinkedHashMap<String, GroupItem> cacheOfGroupItems, FirebaseRepository firebaseRepository,
                             String userName) {
            this.databaseRepository = databaseRepository;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.observable = observable;
            this.firebaseRepository = firebaseRepository;
            this.userName = userName;
        }

        @Override
        protected Void doInBackground(GroupItem... groupItems) {
            databaseRepository.insertGroupItem(groupItems[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            new GetGroupItemsFromDB(databaseRepository, observable, cacheOfGroupItems, firebaseRepository, userName).execute();
        }
    }

    /**
     * Stores several groups at once, then reloads all groups.
     */
    private static class InsertGroupItemsToDB extends AsyncTask<Void, Void, Void> {
        private final DatabaseRepository databaseRepository;
        private ArrayList<GroupItem> groupItemsToInsert;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private MediatorLiveData<LinkedHashMap<String, GroupItem>> observable;
        private FirebaseRepository firebaseRepository;
        private String userName;

        InsertGroupItemsToDB(DatabaseRepository databaseRepository,
                             ArrayList<GroupItem> groupItemToInsert,
                             MediatorLiveData<LinkedHashMap<String, GroupItem>> observable,
                             LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                             FirebaseRepository firebaseRepository,
                             String userName) {
            this.databaseRepository = databaseRepository;
            this.groupItemsToInsert = groupItemToInsert;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.observable = observable;
            this.firebaseRepository = firebaseRepository;
            this.userName = userName;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            databaseRepository.insertGroupItems(groupItemsToInsert);
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            new GetGroupItemsFromDB(databaseRepository, observable, cacheOfGroupItems, firebaseRepository, userName).execute();
        }
    }

    /**
     * Builds the share list: visible conversations first, newest first, each wrapped as a
     * ContactItem, then contacts that have no conversation, sorted by ContactItemComparator.
     */
    private static class GetConversationItemsFromDB extends AsyncTask<Void, Void, LinkedHashMap<String, ChatListItem>> {
        private DatabaseRepository databaseRepository;
        private MutableLiveData<ArrayList<ContactItem>> observable;
        private LinkedHashMap<String, ContactItem> items;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private String userName;

        GetConversationItemsFromDB(DatabaseRepository databaseRepository,
                                   MutableLiveData<ArrayList<ContactItem>> observable,
                                   LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                                   LinkedHashMap<String, ContactItem> items,
                                   String userName) {
            this.databaseRepository = databaseRepository;
            this.observable = observable;
            this.items = items;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.userName = userName;
        }

        @Override
        protected LinkedHashMap<String, ChatListItem> doInBackground(Void... voids) {
            return databaseRepository.getChatListItems();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, ChatListItem> chatListItemsMap) {
            if (chatListItemsMap != null) {
                //Arraylist to add all extra contacts that are not within the chat list items
                ArrayList<ContactItem> itemsToShow = new ArrayList<>();
                //Add chat list items to the arraylistto post
                ArrayList<ChatListItem> chatListItems = new ArrayList<>(chatListItemsMap.values());
                ArrayList<ChatListItem> viewableChatListItems = new ArrayList<>();
                for (int x = 0; x < chatListItems.size(); x++) {
                    // A group conversation appears only if it is cached and the user is a member;
                    // one-to-one conversations always appear.
                    if (chatListItems.get(x).isGroupChatListItem()) {
                        if (cacheOfGroupItems.containsKey(chatListItems.get(x).getChat())) {
                            GroupItem groupItem = cacheOfGroupItems.get(chatListItems.get(x).getChat());
                            if (groupItem != null) {
                                if (groupItem.getUsers().containsKey(userName)) {
                                    viewableChatListItems.add(chatListItems.get(x));
                                }
                            }
                        }
                    } else {
                        viewableChatListItems.add(chatListItems.get(x));
                    }
                }
                //Most recent conversations first, then the remaining contacts sorted
                Collections.sort(viewableChatListItems, Collections.reverseOrder(new ChatListItem.ChatListItemComparator()));
                for (int x = 0; x < viewableChatListItems.size(); x++) {
                    // The conversation's display name and chat id become the contact fields, with
                    // GroupUserItem.IS_ADMIN as the third argument.
                    itemsToShow.add(new ContactItem(viewableChatListItems.get(x).getDisplayName(),
                            viewableChatListItems.get(x).getChat(), GroupUserItem.IS_ADMIN));
                }
                ArrayList<ContactItem> contactItems = new ArrayList<>(items.values());
                Collections.sort(contactItems, new ContactItem.ContactItemComparator());
                for (int x = 0; x < contactItems.size(); x++) {
                    // Contacts are skipped when a conversation exists for them, so no one is
                    // listed twice.
                    if (!chatListItemsMap.containsKey(contactItems.get(x).getUsername())) {
                        itemsToShow.add(contactItems.get(x));
                    }
                }
                observable.setValue(itemsToShow);
            }
        }
    }

    /**
     * Replaces the group cache with the database's groups, then starts GetConversationItemsFromDB.
     */
    private static class GetGroupItemsFromDBToShare extends AsyncTask<Void, Void, LinkedHashMap<String, GroupItem>> {
        private DatabaseRepository databaseRepository;
        private MutableLiveData<ArrayList<ContactItem>> observable;
        private LinkedHashMap<String, ContactItem> items;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private String userName;

        GetGroupItemsFromDBToShare(DatabaseRepository databaseRepository,
                                   MutableLiveData<ArrayList<ContactItem>> observable,
                                   LinkedHashMap<String, ContactItem> contactItems,
                                   LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                                   String userName) {
            this.databaseRepository = databaseRepository;
            this.observable = observable;
            this.items = contactItems;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.userName = userName;
        }

        @Override
        protected LinkedHashMap<String, GroupItem> doInBackground(Void... voids) {
            return databaseRepository.getGroupItemList();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, GroupItem> groupItems) {
            if (groupItems != null) {
                // Replaces rather than merges, so groups no longer stored are dropped from the
                // cache.
                cacheOfGroupItems.clear();
                cacheOfGroupItems.putAll(groupItems);
                new GetConversationItemsFromDB(databaseRepository, observable, cacheOfGroupItems, items, userName).execute();
            }
        }
    }

    /**
     * Loads contacts, then starts the groups step of the share chain; a null result ends it.
     */
    private static class GetContactItemsFromDB extends AsyncTask<Void, Void, LinkedHashMap<String, ContactItem>> {
        private DatabaseRepository repository;
        private MutableLiveData<ArrayList<ContactItem>> contactsObservable;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private String userName;

        GetContactItemsFromDB(DatabaseRepository repository,
                              MutableLiveData<ArrayList<ContactItem>> contactsObservable,
                              LinkedHashMap<String, GroupItem> cacheOfGroupItems,
                              String userName) {
            this.repository = repository;
            this.contactsObservable = contactsObservable;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.userName = userName;
        }

        @Override
        protected LinkedHashMap<String, ContactItem> doInBackground(Void... voids) {
            return repository.getContactList();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, ContactItem> contactsMap) {
            if (contactsMap != null) {
                new GetGroupItemsFromDBToShare(repository, contactsObservable, contactsMap, cacheOfGroupItems, userName).execute();
            }
        }
    }

    /**
     * Sends the user's stored groups to Firebase as the groups they belong to, and detaches after
     * the first result.
     */
    private static class UpdateGroupItemsUserBelongsTo extends AsyncTask<Void, Void, List<GroupItem>> {
        private DatabaseRepository databaseRepository;
        private FirebaseRepository firebaseRepository;
        private String userName;
        private MediatorLiveData<LinkedHashMap<String, GroupItem>> groupItemsObservable;

        UpdateGroupItemsUserBelongsTo(DatabaseRepository databaseRepository,
                                      FirebaseRepository firebaseRepository,
                                      String userName,
                                      MediatorLiveData<LinkedHashMap<String, GroupItem>> groupItemObservable) {
            this.databaseRepository = databaseRepository;
            this.firebaseRepository = firebaseRepository;
            this.userName = userName;
            this.groupItemsObservable = groupItemObservable;
        }

        @Override
        protected List<GroupItem> doInBackground(Void... voids) {
            return databaseRepository.getGroupItems();
        }

        @Override
        protected void onPostExecute(List<GroupItem> groupItems) {
            if (groupItems != null) {
                if (groupItems.size() > 0) {
                    ArrayList<GroupItem> groupsUserBelongTo = getGroupsUserBelong(groupItems, userName);
                    LiveData<Exception> processObservable = firebaseRepository.updateGroupItemsUserBelongTo(groupsUserBelongTo, userName);
                    groupItemsObservable.addSource(processObservable, new Observer<Exception>() {
                        @Override
                        public void onChanged(Exception e) {
                            groupItemsObservable.removeSource(processObservable);
                        }
                    });
                }
            }
        }
    }

    /**
     * Non-static so it can call sendMessage. It refreshes the group cache from the database first,
     * so the target group is found.
     */
    private class SendSharingMessageForGroup extends AsyncTask<Void, Void, LinkedHashMap<String, GroupItem>> {
        private DatabaseRepository databaseRepository;
        private String userName;
        private ChatItem chatItem;
        private LinkedHashMap<String, GroupItem> cacheOfGroupItems;
        private Context context;

        SendSharingMessageForGroup(DatabaseRepository databaseRepository, ChatItem chatItem, String userName,
                                   Context context, LinkedHashMap<String, GroupItem> cacheOfGroupItems) {
            this.databaseRepository = databaseRepository;
            this.userName = userName;
            this.chatItem = chatItem;
            this.cacheOfGroupItems = cacheOfGroupItems;
            this.context = context;
        }

        @Override
        protected LinkedHashMap<String, GroupItem> doInBackground(Void... voids) {
            return databaseRepository.getGroupItemList();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, GroupItem> groupItems) {
            if (groupItems != null) {
                cacheOfGroupItems.putAll(groupItems);
                sendMessage(chatItem, userName, context);
            }
        }
    }

    /**
     * Adds a conversation entry for each restored group that has none, stores each one, and
     * publishes the loaded entries plus the new ones.
     */
    private static class CreateChatListItemsTask extends AsyncTask<Void, Void, LinkedHashMap<String, ChatListItem>> {
        private DatabaseRepository databaseRepository;
        private ArrayList<GroupItem> groupItems;
        private long timeDifference;
        private MutableLiveData<ArrayList<ChatListItem>> chatListItemsObservable;
        private LinkedHashMap<String, ChatListItem> cacheOfChatListItems;

        CreateChatListItemsTask(DatabaseRepository databaseRepository,
                                ArrayList<GroupItem> groupItems,
                                long timeDifference,
                                MutableLiveData<ArrayList<ChatListItem>> chatListItemsObservable,
                                LinkedHashMap<String, ChatListItem> cacheOfChatListItems) {
            this.databaseRepository = databaseRepository;
            this.groupItems = groupItems;
            this.timeDifference = timeDifference;
            this.chatListItemsObservable = chatListItemsObservable;
            this.cacheOfChatListItems = cacheOfChatListItems;
        }

        @Override
        protected LinkedHashMap<String, ChatListItem> doInBackground(Void... voids) {
            return databaseRepository.getChatListItems();
        }

        @Override
        protected void onPostExecute(LinkedHashMap<String, ChatListItem> chatListItemsMap) {
            ArrayList<ChatListItem> chatListItems = new ArrayList<>(chatListItemsMap.values());
            //Process all new items created
            for (int index = 0; index < groupItems.size(); index++) {
                boolean itemIsFound = false;
                for (int chatListItemCounter = 0; chatListItemCounter < chatListItems.size(); chatListItemCounter++) {
                    if (groupItems.get(index).getGroupId().equals(chatListItems.get(chatListItemCounter).getChat())) {
                        itemIsFound = true;
                        break;
                    }
                }
                // New entries are dated timeDifference plus 240000 ms in the past: with now
                // 1,000,000 and timeDifference 60,000, the timestamp is 700,000.
                if (!itemIsFound) {
                    //Create a chat list item for the restored group, timestamped in the past
                    ChatListItem chatListItem = new ChatListItem(groupItems.get(index).getGroupId(),
                            groupItems.get(index).getGroupName(),
                            System.currentTimeMillis() - timeDifference - 240000, 0);
                    new InsertChatListItemToDB(databaseRepository, cacheOfChatListItems,
                            chatListItemsObservable).execute(chatListItem);
                    //Add item to the list of elements to show
                    chatListItems.add(chatListItem);
                }
            }
            // The published list is the database entries plus the new ones, not the whole cache.
            sortAndPublishChatListItems(chatListItemsObservable, chatListItems);
        }
    }

    /**
     * Non-static so it can call sendMessage and restart the outer timer. It resends every unsent
     * message, then restarts the wait.
     */
    private class GetUnsentMessagesTask extends AsyncTask<Void, Void, List<ChatItem>> {
        private MediatorLiveData<ArrayList<ChatListItem>> observable;
        private DatabaseRepository repository;
        private String userName;
        private Context context;

        GetUnsentMessagesTask(DatabaseRepository repository, Context context, String userName) {
            this.repository = repository;
            this.userName = userName;
            this.context = context;
        }

        @Override
        protected List<ChatItem> doInBackground(Void... voids) {
            return repository.getAllUnsentChatItem();
        }

        @Override
        protected void onPostExecute(List<ChatItem> chatItemList) {
            for (int x = 0; x < chatItemList.size(); x++) {
                sendMessage(chatItemList.get(x), userName, context);
            }
            // The restart only happens while the timer field is set, so stopTimer during a resend
            // ends the cycle.
            if (unsentMessagesCountDownTimer != null) {
                unsentMessagesCountDownTimer.start();
            }
        }
    }

    /**
     * Marks a message received in the database and reloads it. If it is in the open conversation
     * and already cached, the conversation is republished.
     */
    private static class SetMessageAsReceivedTask extends AsyncTask<ChatStatusItem, Void, ChatItem> {
        private DatabaseRepository repository;
        private ChatStatusItem chatStatusItem;
        private String selectedConversation;
        private MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable;
        private LinkedHashMap<String, ChatItem> cacheOfChatItems;
        private MutableLiveData<ChatItem> updaterObservable;

        SetMessageAsReceivedTask(DatabaseRepository databaseRepository, String selectedConversationId,
                                 MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable,
                                 LinkedHashMap<String, ChatItem> cacheOfChatItems,
                                 MutableLiveData<ChatItem> updaterObservable) {
            this.repository = databaseRepository;
            this.selectedConversation = selectedConversationId;
            this.chatItemsObservable = chatItemsObservable;
            this.cacheOfChatItems = cacheOfChatItems;
            this.updaterObservable = updaterObservable;
        }

        @Override
        protected ChatItem doInBackground(ChatStatusItem... chatStatusItems) {
            chatStatusItem = chatStatusItems[0];
            repository.setMessageAsReceived(chatStatusItems[0].getMessaId());
            return repository.getChatItemById(chatStatusItem.getMessaId());
        }

        @Override
        protected void onPostExecute(ChatItem chatItem) {
            if (chatItem != null) {
                if (chatStatusItem.getChat().equals(selectedConversation)) {
                    // An item already cached is removed and put back, which moves it to the end of
                    // the insertion order and makes the second put return null, so the sorted list
                    // is republished. An item not cached before is stored without a publish.
                    if (cacheOfChatItems.put(chatItem.getMessageId(), chatItem) != null) {
                        cacheOfChatItems.remove(chatItem.getMessageId());
                        if (cacheOfChatItems.put(chatItem.getMessageId(), chatItem) == null) {
                            ArrayList<ChatItem> chatItems = new ArrayList<>(cacheOfChatItems.values());
                            Collections.sort(chatItems, new ChatItem.ChatItemComparator());
                            new InsertConversationTimestampsTask(chatItemsObservable).execute(chatItems);
                        }
                    }
                }
            }
        }
    }

    /**
     * Same as SetMessageAsReceivedTask but marks the message both read and received in the
     * database.
     */
    private static class SetMessageAsReceivedAndReadTask extends AsyncTask<ChatStatusItem, Void, ChatItem> {
        private DatabaseRepository repository;
        private ChatStatusItem chatStatusItem;
        private String selectedConversation;
        private MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable;
        private LinkedHashMap<String, ChatItem> cacheOfChatItems;
        private MutableLiveData<ChatItem> updaterObservable;

        SetMessageAsReceivedAndReadTask(DatabaseRepository databaseRepository, String selectedConversationId,
                                        MediatorLiveData<ArrayList<ChatItem>> chatItemsObservable,
                                        LinkedHashMap<String, ChatItem> cacheOfChatItems,
                                        MutableLiveData<ChatItem> updaterObservable) {
            this.repository = databaseRepository;
            this.selectedConversation = selectedConversationId;
            this.chatItemsObservable = chatItemsObservable;
            this.cacheOfChatItems = cacheOfChatItems;
            this.updaterObservable = updaterObservable;
        }

        @Override
        protected ChatItem doInBackground(ChatStatusItem... chatStatusItems) {
            chatStatusItem = chatStatusItems[0];
            repository.setMessageAsReadAndReceived(chatStatusItems[0].getMessaId());
            return repository.getChatItemById(chatStatusItem.getMessaId());
        }

        @Override
        protected void onPostExecute(ChatItem chatItem) {
            if (chatItem != null) {
                // The same remove-and-put step as in SetMessageAsReceivedTask: only a message
                // already cached causes a republish.
                if (chatStatusItem.getChat().equals(selectedConversation)) {
                    if (cacheOfChatItems.put(chatItem.getMessageId(), chatItem) != null) {
                        cacheOfChatItems.remove(chatItem.getMessageId());
                        if (cacheOfChatItems.put(chatItem.getMessageId(), chatItem) == null) {
                            ArrayList<ChatItem> chatItems = new ArrayList<>(cacheOfChatItems.values());
                            Collections.sort(chatItems, new ChatItem.ChatItemComparator());
                            new InsertConversationTimestampsTask(chatItemsObservable).execute(chatItems);
                        }
                    }
                }
            }
        }
    }
}
