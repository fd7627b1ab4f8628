/*
 * A full-screen dialog that lists registered contacts not already among the given admin-group
 * contacts, and returns a single picked contact to the caller. The constructor filters the
 * contacts into listOfContacts before any view exists. onStart then binds that list to a
 * non-selectable, searchable adapter and attaches the listeners. Tapping a contact forwards it
 * through AddParticipantsInterface and closes the dialog.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class AddReadConfirmationUserDialogFragment extends DialogFragment  {

    private static final String TAG = AddReadConfirmationUserDialogFragment.class.getSimpleName();
    public interface AddParticipantsInterface {
        void onParticipantSelected(ContactItem contact);
    }

    /**
     * Created at field initialisation so loadContactsList can fill it from the constructor. The
     * adapter wraps this same object.
     */
    private ArrayList<ContactItem> listOfContacts = new ArrayList<>();

    private ContactsListAdapter contactsListAdapter;

    /**
     * Keyed by username, used only to exclude those users and to size the counter text.
     */
    private LinkedHashMap<String, ContactItem> currentUsers;

    private AddParticipantsInterface listener;

    private FragmentDialogAddparticipantsBinding mBinding;

    /** Used by the system to recreate the dialog. What the caller passed is lost, so onCreate closes it. */
    public AddReadConfirmationUserDialogFragment() {
    }

    /**
     * The admin-group contacts become the exclusion set and the registered contacts become the
     * candidates. Note the argument order swap in the call.
     */
    public AddReadConfirmationUserDialogFragment(
            ArrayList<ContactItem> registered,
            ArrayList<ContactItem> adminGroupContacts,
            AddParticipantsInterface listener) {
        this.listener = listener;
        loadContactsList(adminGroupContacts, registered);
    }

    private void loadContactsList(ArrayList<ContactItem> currentUsers,
                                  ArrayList<ContactItem> contacts) {
        contactsListAdapter = new ContactsListAdapter(listOfContacts);
        this.currentUsers = new LinkedHashMap<>();
        // Duplicate usernames collapse into one key, with the later item kept.
        for (int i = 0; i < currentUsers.size(); i++) {
            this.currentUsers.put(currentUsers.get(i).getUsername(), currentUsers.get(i));
        }
        ArrayList<ContactItem> availableContacts = new ArrayList<>();
        for (int i = 0; i < contacts.size(); i++) {
            ContactItem contact = contacts.get(i);
            // Keeps candidates whose username is not excluded. For example, registered A, B, C
            // with admin-group B leaves A and C.
            if (!this.currentUsers.containsKey(contact.getUsername()) ) {
                availableContacts.add(contacts.get(i));
            }
        }
        listOfContacts.clear();
        listOfContacts.addAll(availableContacts);

        // No RecyclerView is attached yet at this point. The list is shown once onStart sets the
        // adapter.
        contactsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the full-screen theme
        // to apply.
        setStyle(
                DialogFragment.STYLE_NO_TITLE,
                R.style.AppTheme_FullScreenDialog);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_dialog_addparticipants,
                container,
                false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
        // Runs on every start, not just the first, which is why setupRecyclerView only adds a
        // divider when none is present.
        setupRecyclerView(listOfContacts);
        setupListeners();
    }

    private void setupListeners(){
        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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
                    mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null,
                            null,
                            getResources().getDrawable(R.drawable.ic_creueta, null),
                            null);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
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

    private final ContactsListAdapter.ContactItemClickListener contactItemClickListener =
            new ContactsListAdapter.ContactItemClickListener() {
                @Override
                public void onContactItemSelected(ContactItem contactItem, int size) {
                    // Single pick: the first non-null selection is forwarded and the dialog closes
                    // at once.
                    if (contactItem != null && listener != null) {
                        listener.onParticipantSelected(contactItem);
                        dismiss();
                    }
                }

                @Override
                public void onProfileImageMissing(String otherUserPhoneNumber) {
                }
            };

    private void setupRecyclerView(ArrayList<ContactItem> contactItems) {
        SimpleDividerItemDecoration simpleDividerItemDecoration = new SimpleDividerItemDecoration(getContext());
        // Guards against stacking dividers when onStart runs again after the dialog returns to the
        // foreground.
        if (mBinding.rvContacts.getItemDecorationCount() == 0) {
            mBinding.rvContacts.addItemDecoration(simpleDividerItemDecoration);
        }
        mBinding.rvContacts.setAdapter(contactsListAdapter);
        // Sorts listOfContacts itself in place, since it is the list passed in from onStart. The
        // adapter shows and filters that same sorted list.
        Collections.sort(contactItems, new ContactItem.ContactItemComparator());
        // Plain tap-to-pick mode, with no selection limit used.
        contactsListAdapter.setSelectableList(false, 0);
        contactsListAdapter.setContext(getContext());
        contactsListAdapter.setContactItemLisener(contactItemClickListener);
        contactsListAdapter.setOriginalContactList(contactItems);
        mBinding.tvParcitipants.setVisibility(View.GONE);
        // The text is computed as 0 out of 50 minus the excluded count, though the counter view
        // stays hidden.
        String text = getResources().getString(
                R.string.txt_addparticipants,
                0,
                (50 - currentUsers.size()));
        mBinding.tvParcitipants.setText(text);
        mBinding.btnNext.setVisibility(View.GONE);
    }

}
