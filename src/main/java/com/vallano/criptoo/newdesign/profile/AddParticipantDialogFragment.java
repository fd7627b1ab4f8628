/*
 * Shows a full-screen picker of contacts that are not yet participants, with search and a
 * selection limit, and passes the chosen contacts to a listener when Next is tapped. The list is
 * built in the constructor, before any view exists, by removing every contact whose username is
 * already among the current participants. onStart then attaches the adapter and wires the buttons
 * and search field. The limit shown and passed to the adapter is 50 minus the number of current
 * participants.
 */
package com.vallano.criptoo.newdesign.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.databinding.FragmentDialogAddparticipantsBinding;
import com.vallano.criptoo.newdesign.utils.SimpleDividerItemDecoration;
import com.vallano.criptoo.newdesign.main.contacts.ContactsListAdapter;
import com.vallano.criptoo.newdesign.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;

public class AddParticipantDialogFragment extends DialogFragment {

    private static final String TAG =
            AddParticipantDialogFragment.class.getSimpleName();
    private ContactsListAdapter contactsListAdapter;
    private FragmentDialogAddparticipantsBinding mBinding;
    /**
     * The list passed to the adapter's constructor. loadContactsList refills it and
     * setupRecyclerView sorts it in place.
     */
    private ArrayList<ContactItem> listOfContacts = new ArrayList<>();
    /**
     * Current participants keyed by username. Their count sets the remaining limit, and their keys
     * decide which contacts are left out.
     */
    private LinkedHashMap<String, ContactItem> currentUsers;


    /**
     * Refreshes the counter text on each selection change. For example, with 12 current
     * participants and 3 selected, the string gets 3 and 38.
     */
    private ContactsListAdapter.ContactItemClickListener contactItemClickListener = new ContactsListAdapter.ContactItemClickListener() {
        @Override
        public void onContactItemSelected(ContactItem contactItem, int numOfSelectedContacts) {
            if (contactItem != null) {
                mBinding.tvParcitipants.setText(getResources().getString(R.string.txt_addparticipants, numOfSelectedContacts, 50 - currentUsers.size()));
            }
        }

        @Override
        public void onProfileImageMissing(String contactId) {
        }
    };
    private AddParticipantsInterface listener;


    /** Used by the system to recreate the dialog. What the caller passed is lost, so onCreate closes it. */
    public AddParticipantDialogFragment() {
    }

    /**
     * The only constructor that sets a listener and builds the contact list. Without it, onCreate
     * dismisses the dialog.
     */
    public AddParticipantDialogFragment(ArrayList<ContactItem> allContacts, ArrayList<ContactItem> currentContacts, AddParticipantsInterface listener) {
        this.listener = listener;
        loadContactsList(currentContacts, allContacts);
    }

    /**
     * Runs from the constructor, so it must not touch views. Only the adapter and the two
     * collections are prepared here.
     */
    private void loadContactsList(ArrayList<ContactItem> currentContacts, ArrayList<ContactItem> allContacts) {
        this.contactsListAdapter = new ContactsListAdapter(this.listOfContacts);
        this.currentUsers = new LinkedHashMap<>();
        // put overwrites on a repeated username, so duplicate current contacts collapse to one
        // entry (the last one). That also lowers the count used for the limit.
        for (int i = 0; i < currentContacts.size(); i++) {
            this.currentUsers.put(currentContacts.get(i).getUsername(), currentContacts.get(i));
        }
        ArrayList<ContactItem> overrall = new ArrayList<>();
        for (int i = 0; i < allContacts.size(); i++) {
            // Filtering compares usernames only. A contact listed twice in allContacts stays
            // listed twice.
            if (!currentUsers.containsKey(allContacts.get(i).getUsername())) {
                overrall.add(allContacts.get(i));
            }
        }
        this.listOfContacts.clear();
        this.listOfContacts.addAll(overrall);
        // No RecyclerView is attached yet at this point. setupRecyclerView later gives the adapter
        // the sorted list.
        this.contactsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        if (listener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_addparticipants, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();

        // onStart can run more than once in the fragment's life, so the setup below repeats each
        // time.
        setupRecyclerView(listOfContacts);
        setupListeners();
    }

    private void setupListeners() {
        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next only returns the selection and closes when a listener exists. Otherwise the
                // tap does nothing.
                if (listener != null) {
                    // Passes the adapter's selected items, keyed map.
                    listener.onParticipantsSelected(contactsListAdapter.getSelectedContactItems());
                    dismiss();
                }
            }
        });

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // The search field starts with no end icon. The clear icon is added on the first touch.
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
                // An empty query is passed as "" so the adapter's filter returns to the unfiltered
                // list.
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
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Pressing the field shows the clear icon, so the ACTION_UP check below always
                    // finds a drawable in slot 2 after a press.
                    mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_creueta, null), null);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 is the right-hand drawable. A release whose X falls within that
                    // icon's width from the field's right edge counts as a tap on it.
                    if (event.getX() >= mBinding.etSearch.getWidth() - mBinding.etSearch.getCompoundDrawables()[2].getBounds().width()) {
                        // Setting empty text fires afterTextChanged, which resets the filter
                        // before the icon is removed and the keyboard hidden.
                        mBinding.etSearch.setText("");
                        mBinding.etSearch.setCompoundDrawables(null, null, null, null);
                        mBinding.etSearch.clearFocus();
                        if (getActivity() != null)
                            UIUtils.hideKeyboard(((AppCompatActivity) getActivity()));
                        // Returning true consumes the release, so the EditText does not also place
                        // the cursor or take focus from this tap.
                        return true;
                    }
                }
                // Any other touch falls through to the EditText's normal handling.
                return false;
            }
        });
    }

    private void setupRecyclerView(ArrayList<ContactItem> listItems) {
        SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getContext());
        // The guard keeps repeated onStart calls from stacking extra dividers.
        if (mBinding.rvContacts.getItemDecorationCount() == 0) {
            mBinding.rvContacts.addItemDecoration(dividerItemDecoration);
        }
        mBinding.rvContacts.setAdapter(contactsListAdapter);
        // Sorting is in place on listOfContacts. The adapter then gets a separate copy as its
        // original list, which the search filter works from.
        Collections.sort(listItems, new ContactItem.ContactItemComparator());
        // The selection limit is 50 minus the number of current participants, for example 38 with
        // 12 participants.
        this.contactsListAdapter.setSelectableList(true, 50 - currentUsers.size());
        this.contactsListAdapter.setContext(getContext());
        this.contactsListAdapter.setContactItemLisener(contactItemClickListener);
        this.contactsListAdapter.setOriginalContactList(new ArrayList<>(listItems));
        // The counter restarts at zero selected each time the dialog starts.
        mBinding.tvParcitipants.setText(getResources().getString(R.string.txt_addparticipants, 0, 50 - currentUsers.size()));
    }

    public interface AddParticipantsInterface {
        /**
         * Receives the adapter's map of selected contacts.
         */
        void onParticipantsSelected(LinkedHashMap<String, ContactItem> listOfNewParticipants);
    }
}
