/*
 * Screen listing contacts in a RecyclerView, fed by the activity-scoped MainSharedViewModel.
 * onActivityCreated fetches the view model, resets its contact cache and starts listening for
 * single added contacts. onStart then builds a fresh list, map and adapter and, if the host
 * activity reports contacts permission, asks the view model for the full contact map. The two
 * contact observers write into listOfContacts, the list the adapter displays, and into
 * mapOfContacts, which keys the same items by username. The search box filters that list through
 * the adapter, the back key jumps to the chats screen, and the group button hands the listed
 * contacts to group creation.
 */
package com.vallano.criptoo.newdesign.main.contacts;

import android.os.Bundle;
import android.os.Parcelable;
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
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.FragmentContactsNewBinding;
import com.vallano.criptoo.newdesign.utils.SimpleDividerItemDecoration;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.UIUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;

import dagger.android.support.AndroidSupportInjection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class ContactsFragment extends Fragment {
    private static final String TAG = "ContactsFragment";
    private static final int REQUEST_CONTACTS = 123;
    private FragmentContactsNewBinding mBinding;
    private MainSharedViewModel viewModel;
    /**
     * Same ArrayList instance the adapter renders; filtering replaces its contents, so it holds
     * the visible, possibly filtered rows rather than every contact.
     */
    private ArrayList<ContactItem> listOfContacts;
    /**
     * Username-keyed index of every loaded contact, used to ignore a single-contact update whose
     * username is already present.
     */
    private LinkedHashMap<String,ContactItem> mapOfContacts;
    private ContactsListAdapter contactsListAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_contacts_new,container,false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection runs first, then view model setup, before the views are wired; the view model
        // comes from the activity, so its data is shared with other fragments of that activity.
        configureDagger();
        configureViewModel();
        setupUI();
        setupInvite();
    }

    @Override
    public void onStart() {
        super.onStart();

        // A profile change only triggers a full redraw, because each row rereads its stored
        // profile info when it is bound.
        viewModel.getProfileInfoItemObservable().observe(this,profileInfoItemObserver);

        // Recreated on every start, so the adapter and list start empty before updateConctacts
        // requests the data again.
        setUpRecyclerView();
        updateConctacts();

    }

    /**
     * Chooses between loading contacts and showing the permission-denied state; the cast assumes
     * the host activity is MainActivity.
     */
    private void updateConctacts(){

        if(getActivity() != null) {
            if(((MainActivity)getActivity()).hasContactsPermission()) {
                // The returned LiveData is observed with the view lifecycle, so updates stop when
                // the view is destroyed; the empty view is hidden at once, before any data
                // arrives.
                viewModel.updateContacts(getContext()).observe(getViewLifecycleOwner(), contactsObserver);
                mBinding.emptyChats.setVisibility(View.GONE);
            } else {
                // Without permission the empty view stays visible but shows the denial text, with
                // the bubble hint hidden.
                mBinding.tvMessageEmpty.setText(getString(R.string.txt_permission_denied_contacts));
                mBinding.ivBubble.setVisibility(View.GONE);
                mBinding.tvBubble.setVisibility(View.GONE);
                mBinding.emptyChats.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Replaces the whole contact set with each emitted map. For example, a map of 3 contacts
     * clears both collections, refills them with those 3, sorts the list with
     * ContactItemComparator and hands the adapter a separate copy as its filter source.
     */
    private final Observer<LinkedHashMap<String, ContactItem>> contactsObserver = new Observer<LinkedHashMap<String, ContactItem>>() {
        @Override
        public void onChanged(final LinkedHashMap<String, ContactItem> map) {
            if(map != null){
                ArrayList<String> list = new ArrayList<>((map.keySet()));
                listOfContacts.clear();
                mapOfContacts.clear();
                mapOfContacts.putAll(map);
                listOfContacts.addAll((new ArrayList<>(mapOfContacts.values())));

                Collections.sort(listOfContacts, new ContactItem.ContactItemComparator());
                // A copy is required: filtering clears listOfContacts before refilling it, so
                // passing the same list would empty the filter source as well.
                contactsListAdapter.setOriginalContactList(new ArrayList<ContactItem>(listOfContacts));
                contactsListAdapter.notifyDataSetChanged();
                mBinding.emptyChats.setVisibility(View.GONE);
            } else {
                mBinding.emptyChats.setVisibility(View.VISIBLE);
                mBinding.tvBubble.setVisibility(View.VISIBLE);
                mBinding.ivBubble.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Adds one contact per emission and ignores usernames already in mapOfContacts, so a repeated
     * emission never duplicates a row.
     */
    private final Observer<ContactItem> updateContactsObserver = new Observer<ContactItem>() {
        @Override
        public void onChanged(final ContactItem contactItem) {

            if(!mapOfContacts.containsKey(contactItem.getUsername())) {
                mapOfContacts.put(contactItem.getUsername(), contactItem);
                listOfContacts.add(contactItem);
                // The visible list is sorted first so that indexOf gives the row where the new
                // item landed; the filter source is rebuilt from the map and sorted on its own so
                // it includes the new contact too.
                Collections.sort(listOfContacts, new ContactItem.ContactItemComparator());
                ArrayList<ContactItem> originalContacts = new ArrayList<ContactItem>(mapOfContacts.values());
                Collections.sort(originalContacts, new ContactItem.ContactItemComparator());
                contactsListAdapter.setOriginalContactList(originalContacts);
                contactsListAdapter.notifyItemInserted(listOfContacts.indexOf(contactItem));
            }

        }
    };

    private void configureDagger(){
        AndroidSupportInjection.inject(this);
    }

    private void configureViewModel(){
        if(getActivity() != null) {
            // Scoped to the activity, so the same instance and its data are shared with other
            // fragments hosted by that activity.
            viewModel = new ViewModelProvider(getActivity()).get(MainSharedViewModel.class);
            viewModel.resetContactCache();
            getContacts();
        }
    }

    /**
     * Shows the main navigation bars, installs the back-key handler and wires the search field and
     * the group button.
     */
    private void setupUI(){

        if(getActivity() != null){
            ((MainActivity)getActivity()).showBottomNavigationBar(true);
            ((MainActivity)getActivity()).showTopBar(true);
        }

        if(getView() != null) {
            // The root view must hold focus to receive key events, which is what lets the back-key
            // listener below fire.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();

            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Back is consumed: a true "pressed" flag is stored and the chats screen is
                    // opened in place of the default back action; other keys return false and pass
                    // on.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {

                        // handle back button
                        if(getView() != null) {
                            new SharedPrefUtil(getContext()).saveBoolean("pressed",true);
                            final NavController navController = Navigation.findNavController(getView());
                            navController.navigate(R.id.chatsFragmentNew);
                        }

                        return true;
                    }
                    return false;
                }
            });
        }

        // The clear icon starts hidden and appears only once the field is touched.
        mBinding.etSearch.setCompoundDrawables(null,null,null,null);
        mBinding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query is sent as "", which matches every contact because every name
                // contains the empty string, so the full list comes back.
                if (contactsListAdapter != null) {
                    if (TextUtils.isEmpty(s.toString())) {
                        if(contactsListAdapter.getFilter() != null) {
                            contactsListAdapter.getFilter().filter("");
                        }
                    } else {
                        if(contactsListAdapter.getFilter() != null) {
                            contactsListAdapter.getFilter().filter(s.toString());
                        }
                    }
                }
            }
        });

        mBinding.etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On press the clear icon is shown at the end of the field, so the hit test on
                // release below finds a drawable to measure.
                if(event.getAction() == MotionEvent.ACTION_DOWN){

                    mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, getResources().getDrawable(R.drawable.ic_creueta, null),null);
                }

                if(event.getAction() == MotionEvent.ACTION_UP){
                    // Hit test on the right drawable. For example, with a width of 1000 and an
                    // icon 48 wide, a release at X 952 or beyond clears the search.
                    if(event.getX() >= (mBinding.etSearch.getWidth() - mBinding.etSearch.getCompoundDrawables()[2].getBounds().width())){
                        // make text empty
                        mBinding.etSearch.setText("");
                        // After clearing, the icon is removed, focus is dropped and the keyboard
                        // hidden; setText("") has already fired afterTextChanged, which reset the
                        // filter.
                        mBinding.etSearch.setCompoundDrawables(null,null,null,null);
                        mBinding.etSearch.clearFocus();
                        if(getActivity() != null) {
                            UIUtils.hideKeyboard((AppCompatActivity) getActivity());
                        }
                        return true;
                    } else {
                        // Returning false lets the EditText handle the touch normally, placing the
                        // cursor and taking focus.
                        return false;
                    }
                }

                return false;
            }
        });

        mBinding.ivCreateGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // connection type 0 means no connection available
                if(viewModel.getConnectionModel().getType() == 0) {
                    if (getActivity() != null) {
                        DialogHelper.showOkDialog(getActivity(),
                                R.string.txt_connection_notavailable_title,
                                R.string.txt_connection_notavailable_text,
                                android.R.string.ok,
                                null);
                    }
                } else {
                    // Nothing happens when the list is empty; the list sent is the displayed one,
                    // so an active search limits the contacts handed to group creation under the
                    // "contacts" key.
                    if (listOfContacts.size() > 0) {
                        if (getView() != null) {
                            final NavController navController = Navigation.findNavController(getView());
                            final Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("contacts", new ArrayList<Parcelable>(listOfContacts));
                            navController.navigate(R.id.createGroupFragment, bundle);
                        }
                    }
                }
            }
        });
    }

    private void setupInvite(){
        mBinding.clInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(getContext() != null){
                    UIUtils.sendInvitation(getContext());
                }
            }
        });
    }

    private void setUpRecyclerView(){
        // Fresh collections on each start; the adapter keeps a reference to listOfContacts itself,
        // so later changes to it show after a notify call.
        listOfContacts = new ArrayList<ContactItem>();
        mapOfContacts = new LinkedHashMap<String, ContactItem>();

        contactsListAdapter = new ContactsListAdapter(listOfContacts);
        contactsListAdapter.setContext(getContext());
        contactsListAdapter.setContactItemLisener(contactItemClickListener);
        // The same RecyclerView can go through several onStart calls, so the divider is added only
        // once instead of stacking one per start.
        if (mBinding.rvContacts.getItemDecorationCount() == 0) {
            SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getContext());
            mBinding.rvContacts.addItemDecoration(dividerItemDecoration);
        }
        mBinding.rvContacts.setAdapter(contactsListAdapter);
        // With no item animator, inserts and full refreshes redraw without animation.
        mBinding.rvContacts.setItemAnimator(null);
        // The empty view with its bubble hint stays until an observer or the permission check
        // changes it.
        mBinding.emptyChats.setVisibility(View.VISIBLE);
        mBinding.tvBubble.setVisibility(View.VISIBLE);
        mBinding.ivBubble.setVisibility(View.VISIBLE);
    }

    /**
     * Tapping a contact opens its conversation, using the username as conversationId; the
     * selection count is ignored on this screen.
     */
    private final ContactsListAdapter.ContactItemClickListener contactItemClickListener = new ContactsListAdapter.ContactItemClickListener() {
        @Override
        public void onContactItemSelected(ContactItem contactItem, int numOfSelectedContacts) {

            if(contactItem != null){
                if(getView() != null) {
                    final NavController navController = Navigation.findNavController(getView());
                    final Bundle bundle = new Bundle();
                    bundle.putString("conversationId", contactItem.getUsername());
                    navController.navigate(R.id.conversationFragment, bundle);

                }
            }
        }

        @Override
        public void onProfileImageMissing(String contactName) {
            viewModel.addProfileItemToQueue(new ProfileInfoItem(contactName,""));
        }
    };




    private void getContacts(){
        // Observed with the view lifecycle owner, so values arrive only while the view lifecycle
        // is at least started, after setUpRecyclerView has created the collections.
        viewModel.getUpdateContacts().observe(getViewLifecycleOwner(), updateContactsObserver);
    }


    /**
     * Any profile change redraws every row, so each row can reload its avatar from stored profile
     * info.
     */
    private final Observer<ProfileInfoItem> profileInfoItemObserver = new Observer<ProfileInfoItem>() {
        @Override
        public void onChanged(final ProfileInfoItem profileInfoItem) {

            if(contactsListAdapter != null){
                contactsListAdapter.notifyDataSetChanged();
            }
        }
    };
}
