/*
 * Lets the user pick contacts from the "contacts" argument, name a group, and create it through
 * the activity-shared view model, then opens the new conversation. onActivityCreated wires
 * injection, the view model, the listeners and then the list, in that order. The adapter reports
 * each selection back so the participant counter stays current. Next needs at least one selection
 * and then asks for a name. The group is built with the current user as the only admin plus each
 * selected contact, and navigation happens once the view model's LiveData gives a non-null group.
 */
package com.vallano.criptoo.newdesign.main.contacts;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.FragmentCreategroupBinding;
import com.vallano.criptoo.newdesign.utils.SimpleDividerItemDecoration;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.UIUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class CreateGroupFragment extends Fragment {

    private static final String TAG = CreateGroupFragment.class.getSimpleName();

    /**
     * Scoped to the activity, not the fragment, so it is shared with other screens of
     * MainActivity.
     */
    private MainSharedViewModel viewModel;

    private FragmentCreategroupBinding mBinding;

    /**
     * The adapter is built around this same list object, so items added here after construction
     * show up once the adapter is notified.
     */
    private ArrayList<ContactItem> listOfContacts;

    //adapter for contact list
    private ContactsListAdapter contactsListAdapter;

    /**
     * Forwards adapter events. Selections refresh the counter, and missing avatars are queued for
     * a profile fetch.
     */
    private ContactsListAdapter.ContactItemClickListener contactItemClickListener =
            new ContactsListAdapter.ContactItemClickListener() {
                @Override
                public void onContactItemSelected(ContactItem contactItem, int size) {
                    // size is the current selection count reported by the adapter. It is written
                    // out against the same 50 that setupRecyclerView passes to setSelectableList.
                    // For example, 3 picked gives the txt_addparticipants text filled with 3 and
                    // 50.
                    if (contactItem != null) {
                        String textToSet =
                                getResources().getString(
                                        R.string.txt_addparticipants,
                                        size,
                                        Integer.valueOf(50));
                        mBinding.tvParcitipants.setText(textToSet);
                    }
                }

                @Override
                public void onProfileImageMissing(String otherUserPhoneNumber) {
                    // The second constructor argument is left empty; only the phone number
                    // identifies whose profile to load.
                    viewModel.addProfileItemToQueue(new ProfileInfoItem(otherUserPhoneNumber, ""));
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_creategroup, container, false);
        return mBinding.getRoot() ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Injection runs first, before anything that might depend on injected members. getParams
        // runs last because setupRecyclerView creates the adapter that the listeners from setupUI
        // call into when they fire.
        configureDagger();
        configureViewModel();
        setupUI();
        getParams();
    }

    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    private void configureViewModel() {
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(MainSharedViewModel.class);
            // Runs each time this screen's activity is created, so the shared contact cache starts
            // fresh for this flow.
            viewModel.resetContactCache();
        }
    }

    private void setupUI() {
        // Both bars are hidden while this screen is shown. The cast assumes the host is
        // MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBottomNavigationBar(false);
            ((MainActivity) getActivity()).showTopBar(false);
        }
        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getView() != null) {
                    NavController navController =
                            Navigation.findNavController(getView());
                    navController.popBackStack();
                }
            }
        });
        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts the keys of the adapter's selection map. With none picked, a short
                // Snackbar appears instead of the name dialog.
                if (contactsListAdapter.getSelectedContactItems().keySet().size() > 0) {
                    showGroupNameInputDialog();
                } else {
                    if (getView() != null) {
                        Snackbar.make(
                                getView(),
                                R.string.txt_error_nomembers,
                                Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // Starts with no drawables, so the clear icon only appears once the field is touched.
        mBinding.etSearch.setCompoundDrawables(null, null, null, null);
        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches hand the query to the adapter's filter. An empty query is passed
                // as "" so the full list comes back.
                if (TextUtils.isEmpty(s.toString())) {
                    contactsListAdapter.getFilter().filter("");
                } else {
                    contactsListAdapter.getFilter().filter(s.toString());
                }
            }
        });
        mBinding.etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On press, the clear icon is placed at the end of the field.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(R.drawable.ic_creueta, null),
                            null);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // On release, the tap counts as hitting the icon when x falls within the
                    // icon's width from the right edge. For example, with a width of 600 and an
                    // icon of 48, any x of 552 or more clears. Returning true consumes the event,
                    // so the field does not handle that tap further.
                    if (event.getX() >= (
                            mBinding.etSearch.getWidth() -
                                    mBinding
                                            .etSearch
                                            .getCompoundDrawables()[2]
                                            .getBounds()
                                            .width())) {// clear icon tapped: reset the search
                        mBinding.etSearch.setText("");
                        mBinding.etSearch.setCompoundDrawables(null, null, null, null);
                        mBinding.etSearch.clearFocus();
                        if (getActivity() != null) {
                            UIUtils.hideKeyboard((AppCompatActivity) getActivity());
                        }
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void getParams() {
        Bundle bundle = getArguments();
        // The list is only built when the caller passed a "contacts" parcelable list.
        if (bundle.containsKey("contacts")) {
            setupRecyclerView(bundle.getParcelableArrayList("contacts"));
        }
    }

    private void setupRecyclerView(ArrayList<ContactItem> contactItems) {
        listOfContacts = new ArrayList<>();
        // The adapter starts with the still-empty listOfContacts. The sorted items are added to it
        // later, then notifyDataSetChanged refreshes the view.
        contactsListAdapter = new ContactsListAdapter(listOfContacts);
        SimpleDividerItemDecoration simpleDividerItemDecoration =
                new SimpleDividerItemDecoration(getContext());
        mBinding.rvContacts.addItemDecoration(simpleDividerItemDecoration);
        mBinding.rvContacts.setAdapter(contactsListAdapter);
        // Sorts the argument list in place before it becomes the adapter's original list, so both
        // the filter source and the displayed copy share that order.
        Collections.sort(contactItems, new ContactItem.ContactItemComparator());
        // Multi-select mode with 50 as the limit argument, matching the number shown in the
        // counter text.
        contactsListAdapter.setSelectableList(true, 50);
        contactsListAdapter.setContext(getContext());
        contactsListAdapter.setContactItemLisener(contactItemClickListener);
        contactsListAdapter.setOriginalContactList(contactItems);
        listOfContacts.addAll(contactItems);
        contactsListAdapter.notifyDataSetChanged();

        //update ui
        String text = getResources().getString(R.string.txt_addparticipants, 0, 50);
        mBinding.tvParcitipants.setText(text);
    }

    private void showGroupNameInputDialog() {
        DialogHelper.showInputDialog(
                getContext(),
                R.string.txt_subtitle_newgroup_addsubject,
                R.string.txt_hint_newgroup_addsubject,
                android.R.string.ok,
                android.R.string.cancel,
                new DialogHelper.InputDialogInterface() {
                    @Override
                    public void onPositiveButtonClick(String input) {
                        // Only a zero-length name reopens the dialog. Any other input, even
                        // spaces, goes on to create the group.
                        if (input.isEmpty()) {
                            showGroupNameInputDialog();
                        } else {
                            createGroupItem(
                                    input,
                                    contactsListAdapter.getSelectedContactItems());
                        }
                    }
                });
    }

    /**
     * Builds the GroupItem and hands it to the view model. Both the name and the generated id go
     * through StringUtils.encodeString before use.
     */
    private void createGroupItem(String uGroupName,
                                 LinkedHashMap<String, ContactItem> selectedUsers) {
        //create participants array
        ArrayList<ContactItem> selectedContacts = new ArrayList<>(selectedUsers.values());

        String uEncodedGroupName = StringUtils.encodeString(uGroupName);

        //load user phone number
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(getContext());
        // Falls back to "-" when no phone number is stored, and that value then feeds both the id
        // and the admin entry.
        String userPhoneNumber = sharedPrefUtil.getString("user_phone_number", "-");

        // The id is "G" + the phone number + the current milliseconds, encoded. The same user
        // creating two groups in the same millisecond would produce the same input.
        String newGroupId =
                StringUtils.encodeString(
                        "G" + userPhoneNumber+ System.currentTimeMillis());

        //create users array
        ArrayList<GroupUserItem> groupUserItems = new ArrayList<>();

        //add userSelf
        GroupUserItem self = new GroupUserItem(
                userPhoneNumber,
                GroupUserItem.IS_ADMIN);

        // The creator is added first and is the only IS_ADMIN entry. With 2 contacts selected, the
        // list holds 3 users, with self at index 0.
        groupUserItems.add(self);

        //add others
        for (int i = 0; i < selectedContacts.size(); i++) {
            // Members are identified by each contact's getUsername value, kept in the selection
            // map's insertion order.
            GroupUserItem gitem = new GroupUserItem(
                    selectedContacts.get(i).getUsername(),
                    GroupUserItem.IS_NOT_ADMIN);
            groupUserItems.add(gitem);
        }

        GroupItem groupItem = new GroupItem(
                newGroupId,
                uEncodedGroupName,
                groupUserItems);

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        // Navigation uses the returned item's group id as conversationId.
        viewModel
                .createGroupItem(groupItem, userPhoneNumber, getContext())
                .observe(getViewLifecycleOwner(), new Observer<GroupItem>() {
                    @Override
                    public void onChanged(GroupItem item) {
                        if (item != null) {
                            //go to conversation fragment
                            Bundle conversationParams = new Bundle();
                            conversationParams.putString("conversationId", item.getGroupId());
                            if (getView() != null) {
                                Navigation
                                        .findNavController(getView())
                                        .navigate(
                                                R.id.action_createGroupFragment_to_conversationFragment,
                                                conversationParams);
                            }
                        }
                    }
                });
    }
}
