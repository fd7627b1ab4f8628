/*
 * Shows a full-screen dialog with one message drawn as a chat bubble, plus two lists of the other
 * group members: those who read it and those who only received it. The view model, the
 * conversation's chat adapter and the message are all passed to the constructor. Each onStart
 * builds the bubble list, wires the back button and subscribes to the message's status LiveData.
 * Every emission sorts the group's members into read and received lists. Those lists are turned
 * into ContactItems and submitted to two MessageInfoParticipantsListAdapter instances. The dialog
 * dismisses itself whenever the fragment pauses.
 */
package com.vallano.criptoo.newdesign.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chat.ChatStatusContactItem;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.databinding.FragmentMessageInfoBinding;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.utils.ParticipantsDividerItemDecoration;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class MessageInfoDialogFragment extends DialogFragment {
    private static final String TAG = "MessageInfoDialogFragment";
    private FragmentMessageInfoBinding mBinding;
    /**
     * Both adapters are created once with the fragment, so each later emission resubmits to the
     * same adapters instead of replacing them.
     */
    private final MessageInfoParticipantsListAdapter readUsersAdapter = new MessageInfoParticipantsListAdapter();
    private final MessageInfoParticipantsListAdapter receivedUsersAdapter = new MessageInfoParticipantsListAdapter();
    private ChatItem chatItem;
    private MainSharedViewModel viewModel;
    private ChatItemListAdapter chatItemListAdapter;
    private GroupItem groupItem;

    /**
     * The group item is taken from the conversation adapter at construction; setupRecyclerView
     * handles it being null.
     */
    public MessageInfoDialogFragment(MainSharedViewModel viewModel, ChatItemListAdapter chatItemListAdapter, ChatItem chatItem) {
        this.chatItem = chatItem;
        this.viewModel = viewModel;
        this.chatItemListAdapter = chatItemListAdapter;
        this.groupItem = chatItemListAdapter.getGroupItem();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the dialog is built so the full-screen theme takes effect.
        int style = DialogFragment.STYLE_NO_TITLE;
        setStyle(style, R.style.AppTheme_FullScreenDialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_info, container, false);
        view = mBinding.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }


    @Override
    public void onStart() {
        super.onStart();
        getDialog();
        setupBubbles();
        setupUI();
        setupRecyclerView();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing on pause means the dialog does not remain on screen when the user leaves it, for
        // example when the app goes to the background.
        dismiss();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void setupRecyclerView() {

        // Observing with the fragment as lifecycle owner stops deliveries while the fragment is
        // below the started state and drops the observer when it is destroyed.
        viewModel.getMessageInfo(chatItem.getSender(), chatItem.getMessageId()).observe(this, new Observer<LinkedHashMap<String, ChatStatusContactItem>>() {

            public void onChanged(LinkedHashMap<String, ChatStatusContactItem> chatStatusItems) {
                // The user's own number is read on each emission so the user is left out of both
                // lists.
                String userPhoneNumber = new SharedPrefUtil(requireContext()).getString("user_phone_number");
                if (chatStatusItems != null) {
                    if (groupItem != null) {
                        ArrayList<GroupUserItem> receivedArrayList = new ArrayList<>();
                        ArrayList<GroupUserItem> readArrayList = new ArrayList<>();
                        for (int i = 0; i < groupItem.getArrayListOfUsers().size(); i++) {
                            // Members other than the user are sorted as follows. A member with a
                            // status entry goes to read if getRead() is non-zero, otherwise to
                            // received if getReceived() is non-zero, otherwise to neither. A
                            // member with no entry goes to read. Example: A (read 5), B (read 0,
                            // received 3), C (0, 0) and D (no entry) give read [A, D] and received
                            // [B]. Both lists keep the group's order.
                            if (chatStatusItems.containsKey(groupItem.getArrayListOfUsers().get(i).getNumber()) && !groupItem.getArrayListOfUsers().get(i).getNumber().equals(userPhoneNumber)) {
                                if (chatStatusItems.get(groupItem.getArrayListOfUsers().get(i).getNumber()).getRead() != 0) {
                                    readArrayList.add(groupItem.getArrayListOfUsers().get(i));
                                } else if (chatStatusItems.get(groupItem.getArrayListOfUsers().get(i).getNumber()).getReceived() != 0) {
                                    receivedArrayList.add(groupItem.getArrayListOfUsers().get(i));
                                }
                            } else if (!groupItem.getArrayListOfUsers().get(i).getNumber().equals(userPhoneNumber)) {
                                readArrayList.add(groupItem.getArrayListOfUsers().get(i));
                            }
                        }
                        // Only reached with a group; when the map is present but groupItem is
                        // null, neither list is updated and the adapters keep their previous rows.
                        setupReadbyRecyclerView(readArrayList);
                        setupReceivedbyRecyclerView(receivedArrayList);
                    }

                } else {
                    // With no status map, every member other than the user is listed as read and
                    // the received list is empty; without a group both lists are empty.
                    ArrayList<GroupUserItem> receivedArrayList = new ArrayList<>();
                    ArrayList<GroupUserItem> readArrayList = new ArrayList<>();
                    if (groupItem != null) {
                        for (int i = 0; i < groupItem.getArrayListOfUsers().size(); i++) {
                            if (!groupItem.getArrayListOfUsers().get(i).getNumber().equals(userPhoneNumber)) {
                                readArrayList.add(groupItem.getArrayListOfUsers().get(i));
                            }
                        }
                    }
                    setupReadbyRecyclerView(readArrayList);
                    setupReceivedbyRecyclerView(receivedArrayList);
                }

            }
        });
    }

    private void setupReadbyRecyclerView(ArrayList<GroupUserItem> groupUserItemList) {
        ArrayList<ContactItem> contactItemList = new ArrayList<>();
        for (int i = 0; i < groupUserItemList.size(); i++) {
            // The display name comes from the view model's contact lookup for the member's number,
            // and the admin flag is carried over for the row's admin label.
            contactItemList.add(new ContactItem(viewModel.getContactName(groupUserItemList.get(i).getNumber(), getContext()), groupUserItemList.get(i).getNumber(), groupUserItemList.get(i).getIsAdmin()));
        }
        ParticipantsDividerItemDecoration dividerItemDecoration = new ParticipantsDividerItemDecoration(getContext());
        readUsersAdapter.setContext(getContext());
        // A divider is added only when none exists, so repeated emissions don't stack dividers.
        if (mBinding.rvReadByContacts.getItemDecorationCount() == 0) {
            mBinding.rvReadByContacts.addItemDecoration(dividerItemDecoration);
        }
        mBinding.rvReadByContacts.setAdapter(readUsersAdapter);
        readUsersAdapter.submitList(contactItemList);
        // Forces a full rebind on top of submitList's diff, because the diff compares only
        // username and admin flag and would skip rows whose name changed.
        readUsersAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors setupReadbyRecyclerView for the delivered list.
     */
    private void setupReceivedbyRecyclerView(ArrayList<GroupUserItem> groupUserItemList) {
        ArrayList<ContactItem> contactItemList = new ArrayList<>();
        for (int i = 0; i < groupUserItemList.size(); i++) {
            contactItemList.add(new ContactItem(viewModel.getContactName(groupUserItemList.get(i).getNumber(), getContext()), groupUserItemList.get(i).getNumber(), groupUserItemList.get(i).getIsAdmin()));
        }
        ParticipantsDividerItemDecoration dividerItemDecoration = new ParticipantsDividerItemDecoration(getContext());
        receivedUsersAdapter.setContext(getContext());
        if (mBinding.rvDeliveredToContacts.getItemDecorationCount() == 0) {
            mBinding.rvDeliveredToContacts.addItemDecoration(dividerItemDecoration);
        }
        mBinding.rvDeliveredToContacts.setAdapter(receivedUsersAdapter);
        receivedUsersAdapter.submitList(contactItemList);
        receivedUsersAdapter.notifyDataSetChanged();
    }

    private void setupUI() {
        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageInfoDialogFragment.this.dismiss();
            }
        });
    }

    private void setupBubbles() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getContext());
        boolean locked = sharedPrefUtil.getBoolean("locked", false);
        // A separate adapter holds just this dialog's two rows; show-status is copied from the
        // conversation's adapter, while the lock flag and encryption style come from preferences.
        ChatItemListAdapter chatItemListAdapter = new ChatItemListAdapter();
        chatItemListAdapter.setContext(requireContext());
        chatItemListAdapter.setShowStatus(this.chatItemListAdapter.getShowStatus());
        chatItemListAdapter.setLocked(locked);
        chatItemListAdapter.setEncryptionStyle(sharedPrefUtil.getString("encryption_style", "1"));
        // Group conversations are recognised by a decoded id starting with "G"; only then is the
        // cached group handed to the adapter.
        if (StringUtils.decodeString(viewModel.getSelectedConversationId()).substring(0, 1).equals("G")) {
            chatItemListAdapter.setGroupItem(viewModel.getGroupItemFromCache(viewModel.getSelectedConversationId()));
        }
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
        // Stacking from the end keeps the short list anchored at the bottom, as in the
        // conversation screen.
        layoutManager.setStackFromEnd(true); //set it from bottom to top
        mBinding.rvBubbles.setLayoutManager(layoutManager);
        mBinding.rvBubbles.setAdapter(chatItemListAdapter);
        // Removing the animator stops change animations when notifyDataSetChanged redraws the
        // rows.
        mBinding.rvBubbles.setItemAnimator(null);

        ArrayList<ChatItem> messageList = new ArrayList<>();
        // A header row is built from Constants.ARG_TIMESTAMP_ITEM and the message's chat, with a
        // timestamp just before the message's own, and is placed ahead of the message.
        messageList.add(new ChatItem(false, StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM), chatItem.getTimestamp() - 11L, StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM), StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM), StringUtils.encodeString(Constants.ARG_TIMESTAMP_ITEM), 1L, 1L, StringUtils.encodeString("0"), StringUtils.encodeString(" "), StringUtils.encodeString(" "), chatItem.getChat(), 1L));
        messageList.add(chatItem);

        chatItemListAdapter.submitList(messageList);
        chatItemListAdapter.notifyDataSetChanged();
    }
}
