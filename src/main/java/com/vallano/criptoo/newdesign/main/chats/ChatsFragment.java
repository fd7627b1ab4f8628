/*
 * Shows the user's chats in a RecyclerView, fed by LiveData from the activity-scoped
 * MainSharedViewModel for chat items, contacts, groups and profile info. onCreateView inflates the
 * binding, onActivityCreated injects and wires the search field, back key and lock icon, onStart
 * builds a fresh adapter and then attaches observers and EventBus, and onResume refills the list
 * from the view model's cache. A "locked" flag in SharedPrefUtil is the shared state: lockUnlock
 * sets it directly or starts PinLockActivity to clear it, and the lock icon, the adapter and the
 * search field all read it. setUpRecyclerView must run before getChatListItems and updateUI,
 * because both use the adapter and listOfConversations that it creates.
 */
package com.vallano.criptoo.newdesign.main.chats;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.chatlist.ChatListItemManager;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.FragmentChatsNewBinding;
import com.vallano.criptoo.newdesign.utils.SimpleDividerItemDecoration;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.main.chats.events.GestureEvent;
import com.vallano.criptoo.newdesign.notifications.NotificationHelper;
import com.vallano.criptoo.newdesign.pincode.LockedDialog;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.newdesign.utils.UIUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.google.android.material.snackbar.Snackbar;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatsFragment extends Fragment {

    private static final String TAG = "ChatsFragment";

    /**
     * Scoped to the activity, so other fragments of the same activity see the same chat, contact
     * and group data.
     */
    private MainSharedViewModel viewModel;
    private FragmentChatsNewBinding mBinding;

    private ConversationItemListAdapter conversationItemListAdapter;
    /**
     * The adapter is built around this exact list instance, so the clear and addAll calls on it
     * change what the RecyclerView shows.
     */
    private ArrayList<ChatListItem> listOfConversations;

    /**
     * Request code that ties the PinLockActivity result back to onActivityResult.
     */
    private int PINCODE_REQUEST = 132;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToParent is false because the fragment system adds the returned root view itself.
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_chats_new, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful PIN entry unlocks; a cancelled or failed PinLockActivity leaves the
        // stored flag, adapter and icon locked.
        if (requestCode == PINCODE_REQUEST && resultCode == Activity.RESULT_OK) {
            // The flag is persisted first because updateUI and the search watcher read it from
            // preferences rather than from the adapter.
            new SharedPrefUtil(getContext()).saveBoolean("locked", false);
            conversationItemListAdapter.setLocked(false);
            mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_obert_nou, null));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection comes first, then the view model, then the UI wiring; setupUI needs getView,
        // which exists here because onCreateView has already returned.
        configureDagger();
        setupViewModel();
        setupUI();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The fragment itself is the owner here; LiveData ignores a second observe of the same
        // observer with the same owner, so repeated onStart calls don't stack callbacks.
        viewModel.getProfileInfoItemObservable().observe(this, profileInfoItemObserver);
        // A new list and adapter are created on each start, before any observer can push data into
        // them.
        setUpRecyclerView();
        getChatListItems();
        // Registered only between onStart and onStop, so gesture events posted while the fragment
        // is stopped never reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GestureEvent event) {
        // Only events whose type equals 999 toggle the lock; every other gesture type is ignored.
        if (event.getGestureType() == 999) {
            lockUnlock();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after onStart, so the adapter and list used by updateUI already exist.
        updateUI();
    }

    private void setupViewModel() {
        if (getActivity() != null) {
            // Stays null if the fragment has no activity at this point.
            viewModel = new ViewModelProvider(getActivity()).get(MainSharedViewModel.class);
        }
    }

    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    private void updateUI() {
        SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());
        // The icon always mirrors the stored flag, defaulting to unlocked when the key was never
        // written.
        if (prefUtil.getBoolean("locked", false)) {
            mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_nou_tancat, null));
        } else {
            mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_obert_nou, null));
        }

        // The visible list is rebuilt from the view model's cache; the adapter's unfiltered source
        // gets a second result from that same call.
        listOfConversations.clear();
        listOfConversations.addAll(viewModel.getChatListItemsFromCache());
        conversationItemListAdapter.setOriginalConversationList(viewModel.getChatListItemsFromCache());
        conversationItemListAdapter.setLocked(prefUtil.getBoolean("locked", false));
        conversationItemListAdapter.setEncryptionStyle(new SharedPrefUtil(getContext()).getString("encryption_style", "1"));
        // Clears the selected conversation whenever the chat list comes back into view.
        viewModel.setSelectedConversationId("");


    }

    private void lockUnlock() {
        SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());

        // Unlocking needs the PIN screen and completes in onActivityResult; locking takes effect
        // immediately with no check.
        if (prefUtil.getBoolean("locked", false)) {

            Intent lockIntent = new Intent(getActivity(), PinLockActivity.class);
            lockIntent.putExtra("type", 4);
            // Fingerprint use defaults to enabled when the preference was never saved.
            lockIntent.putExtra("enable_fingerprint", prefUtil.getBoolean("enable_fingerprint_auth", true));

            startActivityForResult(lockIntent, PINCODE_REQUEST);
        } else {
            prefUtil.saveBoolean("locked", true);
            conversationItemListAdapter.setLocked(true);
            mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_nou_tancat, null));
        }
    }

    private void getChatListItems() {
        // Observers bound to the view lifecycle stop receiving updates once the fragment's view is
        // destroyed.
        viewModel.getChatListItems().observe(getViewLifecycleOwner(), chatListItemsObserver);
        viewModel.getContacts().observe(getViewLifecycleOwner(), contactsObserver);
        viewModel.getGroupItems().observe(getViewLifecycleOwner(), groupItemObserver);
        // Calling the contact and group observers directly fills the adapter's caches with the
        // current values right away; null values are skipped inside the observers.
        contactsObserver.onChanged(viewModel.getContacts().getValue());
        groupItemObserver.onChanged(viewModel.getGroupItems().getValue());
    }

    private final Observer<ArrayList<ChatListItem>> chatListItemsObserver = new Observer<ArrayList<ChatListItem>>() {
        @Override
        public void onChanged(ArrayList<ChatListItem> chatListItems) {

            // A null list and an empty list both show the empty state, but only null also clears
            // the lock and reloads via updateUI.
            if (chatListItems != null) {

                if (chatListItems.size() > 0) {
                    // If there is no encrypted key saved for a ChatListItem, assign the default encryption style.
                    for (int index = 0; index < chatListItems.size(); index++) {
                            // Each chat without a stored key is given the current
                            // "encryption_style" preference, or "1" if that preference is unset.
                            if (ChatListItemManager.getEncryptedKey(requireContext(), chatListItems.get(index).getChat()) == null) {
                                ChatListItemManager.setEncryptedKey(requireContext(), chatListItems.get(index).getChat(), new SharedPrefUtil(getContext()).getString("encryption_style", "1"));
                            }
                    }



                    mBinding.rvChats.setVisibility(View.VISIBLE);
                    mBinding.emptyChats.setVisibility(View.GONE);

                    // The comparator's order is reversed, so the item it ranks highest ends up
                    // first in the list.
                    Collections.sort(chatListItems, Collections.reverseOrder(new ChatListItem.ChatListItemComparator()));

                    listOfConversations.clear();
                    listOfConversations.addAll(chatListItems);
                    // A copy of the sorted list becomes the filter's unfiltered source, so clearing a
                    // search restores this order.
                    conversationItemListAdapter.setOriginalConversationList(new ArrayList<>(listOfConversations));

                    conversationItemListAdapter.notifyDataSetChanged();
                } else {
                    // INVISIBLE keeps the list's layout space while the empty view is shown.
                    mBinding.rvChats.setVisibility(View.INVISIBLE);
                    mBinding.emptyChats.setVisibility(View.VISIBLE);
                }

            } else {
                mBinding.rvChats.setVisibility(View.INVISIBLE);
                mBinding.emptyChats.setVisibility(View.VISIBLE);

                // With no chat data the lock flag is reset, and updateUI then redraws the icon and
                // reloads from the cache.
                new SharedPrefUtil(requireContext()).saveBoolean("locked", false);
                updateUI();
            }
        }
    };

    //region RecyclerView Code - Conversations

    private void setUpRecyclerView() {
        // Each call replaces the list and adapter, so observers attached afterwards always feed
        // this new pair.
        listOfConversations = new ArrayList<>();
        conversationItemListAdapter = new ConversationItemListAdapter(listOfConversations);
        conversationItemListAdapter.setContext(getContext());
        conversationItemListAdapter.setEncryptionStyle(new SharedPrefUtil(getContext()).getString("encryption_style", "1"));
        // At first the filter source is the same instance as the shown list; the chat observer
        // later replaces it with a sorted copy.
        conversationItemListAdapter.setOriginalConversationList(listOfConversations);


        boolean isLocked = new SharedPrefUtil(getContext()).getBoolean("locked", false);

        conversationItemListAdapter.setLocked(isLocked);
        conversationItemListAdapter.setConversationItemListener(conversationListener);

        final SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getContext());

        // setUpRecyclerView runs on every onStart against the same RecyclerView, and this check
        // keeps dividers from stacking up.
        if (mBinding.rvChats.getItemDecorationCount() == 0) {
            mBinding.rvChats.addItemDecoration(dividerItemDecoration);
        }
        mBinding.rvChats.setAdapter(conversationItemListAdapter);
    }

    //endregion

    //region Setup UI
    private void setupUI() {

        // Show bottom navigation bar and toolbar
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBottomNavigationBar(true);
            ((MainActivity) getActivity()).showTopBar(true);
        }

        // Close app when Back button is pressed
        if (getView() != null) {
            // The root view has to be focusable and focused to receive key events through its
            // OnKeyListener.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // A false "pressed" flag makes Back close the activity; a true flag is
                        // reset to false and that one Back press is swallowed.
                        Boolean isPressed = new SharedPrefUtil(getContext()).getBoolean("pressed", false);

                        if (!isPressed) {
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                        } else {
                            new SharedPrefUtil(getContext()).saveBoolean("pressed", false);
                        }

                        // Every Back press is consumed here, so the system never handles back
                        // navigation on this screen.
                        return true;
                    }

                    return false;
                }
            });
        }

        // The clear icon starts hidden and is only added when the field is touched.
        mBinding.etSearch.setCompoundDrawables(null, null, null, null);
        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());

                // While unlocked, each text change reaches the adapter's filter, with empty text
                // passed as "".
                if (!prefUtil.getBoolean("locked", false)) {
                    if (conversationItemListAdapter != null) {
                        if (TextUtils.isEmpty(editable.toString())) {
                            conversationItemListAdapter.getFilter().filter("");
                        } else {
                            conversationItemListAdapter.getFilter().filter(editable.toString());
                        }
                    }
                } else {
                    // While locked, typed text is wiped at once, and the LockedDialog appears only
                    // when the field has focus.
                    if (getContext() != null) {
                        editable.clear();
                        if (mBinding.etSearch.hasFocus()) {
                            LockedDialog lockedDialog = new LockedDialog(getContext());
                            lockedDialog.show();
                        }

                    }
                }
            }
        });

        mBinding.etSearch.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A press on the field shows the clear icon at its end.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_creueta, null), null);
                }

                // Handle the event on the "end" drawable
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right drawable. A touch counts as hitting it when its x is
                    // within the icon's width of the field's right edge, e.g. width 1000 and icon
                    // width 48 accept x of 952 or more.
                    if (motionEvent.getX() >= (mBinding.etSearch.getWidth() - mBinding.etSearch.getCompoundDrawables()[2].getBounds().width())) {
                        // Setting empty text also triggers the watcher, which refilters with ""
                        // when unlocked; the icon, focus and keyboard are then dropped.
                        mBinding.etSearch.setText("");
                        mBinding.etSearch.setCompoundDrawables(null, null, null, null);
                        mBinding.etSearch.clearFocus();

                        if (getActivity() != null) {
                            UIUtils.hideKeyboard((AppCompatActivity) getActivity());
                        }

                        // Consuming the touch stops the EditText from moving the cursor or taking
                        // focus again.
                        return true;
                    }
                }
                // Touches outside the icon fall through to normal EditText handling.
                return false;
            }
        });

        mBinding.ivLock.setOnClickListener(view -> {
            // Tapping the icon behaves exactly like a gesture event of type 999.
            lockUnlock();
        });
    }

    //endregion

    //region Listeners

    private final ConversationItemListAdapter.ConversationItemClickListener conversationListener = new ConversationItemListAdapter.ConversationItemClickListener() {

        @Override
        public void onConversationItemClick(ChatListItem chatListItem) {

            if (getView() != null) {
                // The chat id is passed as "conversationId" for the conversation screen to read.
                NavController navController = Navigation.findNavController(getView());

                Bundle bundle = new Bundle();
                bundle.putString("conversationId", chatListItem.getChat());

                navController.navigate(R.id.conversationFragment, bundle);
            }
        }

        @Override
        public void onConversationItemLongClick(ChatListItem chatListItem, int position) {

            if (chatListItem != null) {

                if (getContext() != null) {
                    NotificationHelper.vibrateNotification(getContext(), 300);
                }

                Snackbar snackbar = null;


                // Invoke UI tasks
                if (getView() != null) {
                    // Group and single chats currently get the same snackbar text.
                    if (chatListItem.isGroupChatListItem()) {
                        snackbar = Snackbar.make(getView(), getResources().getString(R.string.txt_snackbar_message_chatlist_deletechat), Snackbar.LENGTH_LONG);
                    } else {
                        snackbar = Snackbar.make(getView(), getResources().getString(R.string.txt_snackbar_message_chatlist_deletechat), Snackbar.LENGTH_LONG);
                    }
                }

                if (snackbar != null) {
                    boolean isDarkModeOn = (new SharedPrefUtil(requireContext())).getBoolean("dark_mode", false);

                    snackbar.setAction(getResources().getString(R.string.txt_snackbar_action_chatlist_deletechat), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Deletion happens only if the action is tapped while the snackbar is
                            // showing; group deletes also pass the stored phone number, defaulting
                            // to "-".
                            if (chatListItem.isGroupChatListItem()) {
                                // Delete group conversation
                                viewModel.deleteGroupConversation(chatListItem.getChat(), new SharedPrefUtil(getContext()).getString("user_phone_number", "-"), getContext());
                            } else {
                                // Delete single conversation
                                viewModel.deleteConversation(chatListItem.getChat());
                            }
                        }
                    });

                    snackbar.setActionTextColor(Color.WHITE).show();
                }
            }
        }

        @Override
        public void onUpdateContact(ContactItem contactItem) {
            // Contact changes reported by the adapter are forwarded to the shared view model.
            viewModel.addContact(contactItem);
        }

        @Override
        public void onProfileItemMissing(String senderId) {
            // A sender with no profile is queued with an empty second field so the view model can
            // fetch it.
            viewModel.addProfileItemToQueue(new ProfileInfoItem(senderId, ""));
        }
    };

    private final Observer<ProfileInfoItem> profileInfoItemObserver = new Observer<ProfileInfoItem>() {
        @Override
        public void onChanged(ProfileInfoItem profileInfoItem) {
            // Any profile change redraws the whole list, since rows can show profile data.
            if (conversationItemListAdapter != null) {
                conversationItemListAdapter.notifyDataSetChanged();
            }
        }
    };

    private Observer<LinkedHashMap<String, ContactItem>> contactsObserver = new Observer<LinkedHashMap<String, ContactItem>>() {
        @Override
        public void onChanged(LinkedHashMap<String, ContactItem> contactItems) {
            // Null maps are ignored, so the adapter keeps its previous contact cache.
            if (contactItems != null) {
                conversationItemListAdapter.setCacheOfContacts(contactItems);
            }
        }
    };

    private Observer<LinkedHashMap<String, GroupItem>> groupItemObserver = new Observer<LinkedHashMap<String, GroupItem>>() {
        @Override
        public void onChanged(LinkedHashMap<String, GroupItem> mapOfGroupItems) {
            // As with contacts, a null group map leaves the adapter's group cache unchanged.
            if (mapOfGroupItems != null) {
                conversationItemListAdapter.setCacheOfGroups(mapOfGroupItems);
            }
        }
    };
    //endregion
}
