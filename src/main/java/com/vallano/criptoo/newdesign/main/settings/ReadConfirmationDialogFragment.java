/*
 * Drives the read-confirmation settings screen, with one switch for read receipts and two contact
 * lists: an allow list backed by the unblocked maps and a deny list backed by the blocked maps. On
 * each start, initUI builds the controls and their listeners, then initContacts loads the maps
 * from shared preferences and fills both adapters. Adding or deleting a contact moves its username
 * between the maps and sends both preference maps through
 * settingsViewModel.updateBlockedAndUnblockedUsers. The shared observer then saves the maps back
 * to preferences and redraws both lists. Superblocked users are merged into the blocked maps
 * before each update and stripped out again before the deny list is shown.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.navigation.fragment.NavHostFragment;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.databinding.FragmentDialogSettingsReadconfirmationBinding;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.livedata.ConnectionLiveData;
import com.vallano.criptoo.newdesign.livedata.ConnectionModel;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.utils.SharedPrefUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nonnull;

public class ReadConfirmationDialogFragment extends Fragment {

    private FragmentDialogSettingsReadconfirmationBinding mBinding;

    private static final String TAG = "ReadConfirmationDialogFragment";
    /**
     * Both lists use the same adapter class and differ only in their data and delete listener;
     * edit mode is toggled on the two together.
     */
    private final ReadConfirmationContactsListAdapter allowAdapter = new ReadConfirmationContactsListAdapter();
    private final ReadConfirmationContactsListAdapter denyAdapter = new ReadConfirmationContactsListAdapter();

    private SettingsViewModel settingsViewModel;
    private SharedPrefUtil sharedPrefUtil;
    /**
     * Filled only by the view-model contacts observer; while it is empty, the add buttons on the
     * allow and deny lists open no picker.
     */
    private final ArrayList<ContactItem> listOfContacts = new ArrayList<>();

    /**
     * Every map in this group is keyed by ContactItem username, so putting an existing username
     * replaces its entry instead of adding a duplicate.
     */
    private HashMap<String, ContactItem> mapOfBlockedContacts = new HashMap<>();
    private HashMap<String, PreferenceUserItem> mapOfBlockedPreferenceItems = new HashMap<>();
    /**
     * Refilled with the superblocked contacts just before it is passed as the second argument of
     * the picker dialog for the deny list.
     */
    private final ArrayList<ContactItem> listOfBlockedContacts = new ArrayList<>();

    private HashMap<String, ContactItem> mapOfUnBlockedContacts = new HashMap<>();
    private HashMap<String, PreferenceUserItem> mapOfUnBlockedPreferenceItems = new HashMap<>();
    private HashMap<String, PreferenceUserItem> mapOfSuperBlockedPreferenceItems = new HashMap<>();
    private HashMap<String, ContactItem> mapOfSuperblockedContactItems = new HashMap<>();
    /**
     * Refilled with the superblocked contacts just before it is passed as the second argument of
     * the picker dialog for the allow list.
     */
    private final ArrayList<ContactItem> listOfUnblockedContacts = new ArrayList<>();
    private PremiumDialogFragment premiumDialogFragment;
    private ConnectionLiveData connectionLiveData;
    /**
     * Starts as type 0, which the switch handler treats as having no connection until
     * connectionObserver delivers a real state.
     */
    private ConnectionModel connectionModel = new ConnectionModel(0, "");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(@Nonnull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without the container argument, so the root is not attached to a parent here.
        mBinding = FragmentDialogSettingsReadconfirmationBinding.inflate(LayoutInflater.from(requireContext()));
        return mBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The order matters because initUI creates sharedPrefUtil, which initContacts reads at
        // once. Both calls run on every start, so listeners and observers are set again and the
        // maps are reloaded from preferences each time the screen becomes visible.
        initUI();
        initContacts();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void initContacts() {
        if (getActivity() != null) {
            settingsViewModel = ((MainActivity) getActivity()).getSettingsViewModel();
        }
        // Each of these getters may return null, and the branches below replace a null map with an
        // empty one so that later put, remove and putAll calls have a target.
        mapOfBlockedContacts = sharedPrefUtil.getPreferenceConctactItemMap("pref_blocked_contacts");
        mapOfBlockedPreferenceItems = sharedPrefUtil.getPreferenceUsersMap("pref_blocked_users");
        mapOfUnBlockedContacts = sharedPrefUtil.getPreferenceConctactItemMap("pref_unblocked_contacts");
        mapOfUnBlockedPreferenceItems = sharedPrefUtil.getPreferenceUsersMap("pref_unblocked_users");
        mapOfSuperBlockedPreferenceItems = sharedPrefUtil.getPreferenceUsersMap("pref_superblocked_users");
        mapOfSuperblockedContactItems = sharedPrefUtil.getPreferenceConctactItemMap("pref_superblocked_contacts");
        if (mapOfSuperblockedContactItems == null) {
            mapOfSuperblockedContactItems = new HashMap<>();
            if (mapOfSuperBlockedPreferenceItems == null) {
                mapOfSuperBlockedPreferenceItems = new HashMap<>();
            }
        }

        // The allow list is first shown in map order here; sorting with ContactItemComparator only
        // happens after an update succeeds.
        if (mapOfUnBlockedContacts != null) {
            allowAdapter.submitList(new ArrayList<>(mapOfUnBlockedContacts.values()));
        } else {
            mapOfUnBlockedContacts = new HashMap<>();
            if (mapOfUnBlockedPreferenceItems == null) {
                mapOfUnBlockedPreferenceItems = new HashMap<>();
            }
        }

        // For example, if the superblocked keys are {a} and the blocked keys are {a, b}, the deny
        // list shows only b. Only the in-memory maps change here, and preferences keep a until the
        // observer saves again.
        if (mapOfBlockedContacts != null) {
            // Superblocked users are not shown in the deny list
            ArrayList<String> blockedUserToRemove = new ArrayList<>(mapOfSuperBlockedPreferenceItems.keySet());
            for (int i = 0; i < blockedUserToRemove.size(); i++) {
                mapOfBlockedContacts.remove(blockedUserToRemove.get(i));
                mapOfBlockedPreferenceItems.remove(blockedUserToRemove.get(i));
            }
            denyAdapter.submitList(new ArrayList<>(mapOfBlockedContacts.values()));
        } else {
            mapOfBlockedContacts = new HashMap<>();
            if (mapOfBlockedPreferenceItems == null) {
                mapOfBlockedPreferenceItems = new HashMap<>();
            }
        }

        // Tied to the fragment's own lifecycle rather than the view's, and it replaces the whole
        // contact list on each emission.
        settingsViewModel.getContacts().observe(this, new Observer<List<ContactItem>>() {
            @Override
            public void onChanged(List<ContactItem> contactItems) {
                listOfContacts.clear();
                listOfContacts.addAll(contactItems);
            }
        });

    }

    /**
     * Non-premium users are sent to the premium screen; premium users get the picker only once
     * contacts have loaded.
     */
    private void initContactListForUnblockedContacts() {
        if (sharedPrefUtil.getBoolean("criptoo_premium", false)) {
            if (listOfContacts.size() > 0) {
                listOfUnblockedContacts.clear();
                listOfUnblockedContacts.addAll(new ArrayList<>(mapOfSuperblockedContactItems.values()));

                AddReadConfirmationUserDialogFragment addReadConfirmationUserDialogFragment =
                        new AddReadConfirmationUserDialogFragment(listOfContacts, listOfUnblockedContacts,
                                new AddReadConfirmationUserDialogFragment.AddParticipantsInterface() {
                                    @Override
                                    public void onParticipantSelected(ContactItem participant) {
                                        String userPhoneNumber = sharedPrefUtil.getString("user_phone_number", "-");

                                        // The contact is taken out of the blocked maps before
                                        // being added to the unblocked maps, so one username never
                                        // sits in both.
                                        mapOfBlockedContacts.remove(participant.getUsername());
                                        mapOfBlockedPreferenceItems.remove(participant.getUsername());

                                        mapOfUnBlockedContacts.put(participant.getUsername(), participant);
                                        mapOfUnBlockedPreferenceItems.put(participant.getUsername(),
                                                new PreferenceUserItem(participant.getUsername(),
                                                        ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS));

                                        // The superblocked entries were stripped from the blocked
                                        // maps for display, so they are merged back in here. The
                                        // update then carries them too.
                                        mapOfBlockedContacts.putAll(mapOfSuperblockedContactItems);
                                        mapOfBlockedPreferenceItems.putAll(mapOfSuperBlockedPreferenceItems);

                                        // The returned LiveData is observed with the view
                                        // lifecycle, and its non-null result triggers the shared
                                        // observer that saves the maps and redraws the lists.
                                        settingsViewModel.updateBlockedAndUnblockedUsers(userPhoneNumber,
                                                        mapOfBlockedPreferenceItems,
                                                        mapOfUnBlockedPreferenceItems,
                                                        requireContext())
                                                .observe(getViewLifecycleOwner(), observer);
                                    }
                                });
                if (getActivity() != null) {
                    addReadConfirmationUserDialogFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");
                }
            }
        } else {
            startPremiumScreen();
        }
    }

    private void initContactListForBlockedContacts() {
        if (sharedPrefUtil.getBoolean("criptoo_premium", false)) {
            if (listOfContacts.size() > 0) {
                listOfBlockedContacts.clear();
                listOfBlockedContacts.addAll(new ArrayList<>(mapOfSuperblockedContactItems.values()));

                AddReadConfirmationUserDialogFragment addReadConfirmationUserDialogFragment =
                        new AddReadConfirmationUserDialogFragment(listOfContacts, listOfBlockedContacts,
                                new AddReadConfirmationUserDialogFragment.AddParticipantsInterface() {
                                    @Override
                                    public void onParticipantSelected(ContactItem participant) {
                                        String userPhoneNumber = sharedPrefUtil.getString("user_phone_number", "-");

                                        // This mirrors the allow-list path: the contact leaves the
                                        // unblocked maps and enters the blocked maps with the
                                        // blocked status value.
                                        mapOfUnBlockedContacts.remove(participant.getUsername());
                                        mapOfUnBlockedPreferenceItems.remove(participant.getUsername());

                                        mapOfBlockedContacts.put(participant.getUsername(), participant);
                                        mapOfBlockedPreferenceItems.put(participant.getUsername(),
                                                new PreferenceUserItem(participant.getUsername(),
                                                        ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS));

                                        mapOfBlockedContacts.putAll(mapOfSuperblockedContactItems);
                                        mapOfBlockedPreferenceItems.putAll(mapOfSuperBlockedPreferenceItems);

                                        settingsViewModel.updateBlockedAndUnblockedUsers(userPhoneNumber,
                                                        mapOfBlockedPreferenceItems,
                                                        mapOfUnBlockedPreferenceItems,
                                                        requireContext())
                                                .observe(getViewLifecycleOwner(), observer);
                                    }
                                });
                if (getActivity() != null) {
                    addReadConfirmationUserDialogFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");
                }
            }
        } else {
            startPremiumScreen();
        }
    }

    private void startPremiumScreen() {
        // Goes to the premium screen through this fragment's navigation graph action; every
        // premium-gated control in this screen ends here for non-premium users.
        NavHostFragment.findNavController(ReadConfirmationDialogFragment.this).navigate(
                R.id.action_readConfirmationDialogFragment_to_premiumDialogFragment3);
    }

    private void initUI() {
        // Hides the activity's bottom navigation bar while this screen is shown.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBottomNavigationBar(false);
        }
        sharedPrefUtil = new SharedPrefUtil(requireContext());
        // The connection state is observed with the view lifecycle, and the latest non-null value
        // is kept in connectionModel for the switch handler.
        connectionLiveData = new ConnectionLiveData(getContext());
        connectionLiveData.observe(getViewLifecycleOwner(), connectionObserver);

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });

        mBinding.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-premium users cannot enter edit mode and are sent to the premium screen
                // instead.
                if (sharedPrefUtil.getBoolean("criptoo_premium", false)) {
                    allowAdapter.setEditMode(!allowAdapter.getEditMode());
                    allowAdapter.notifyDataSetChanged();

                    denyAdapter.setEditMode(!denyAdapter.getEditMode());
                    denyAdapter.notifyDataSetChanged();
                } else {
                    startPremiumScreen();
                }
            }
        });

        mBinding.tvAddNewAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initContactListForUnblockedContacts();
            }
        });

        mBinding.ivIconAllow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initContactListForUnblockedContacts();
            }
        });

        mBinding.tvAddNewDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initContactListForBlockedContacts();
            }
        });

        mBinding.ivIconDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initContactListForBlockedContacts();
            }
        });

        // Preferences default to true, so the switch starts checked when no value has been stored
        // yet.
        if (!sharedPrefUtil.getBoolean("read_confirmation", true)) {
            mBinding.tvCheck.setChecked(false);
        } else if (sharedPrefUtil.getBoolean("read_confirmation", true)) {
            mBinding.tvCheck.setChecked(true);
        }

        mBinding.tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 means offline here, and only an information dialog is shown. The switch
                // is not reverted in that case.
                if (connectionModel.getType() != 0) {
                    boolean isChecked = mBinding.tvCheck.isChecked();

                    // An unchecked switch maps to the blocked status and a checked switch to the
                    // unblocked status.
                    String readReceiptsValue = ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS;
                    if (isChecked) {
                        readReceiptsValue = ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS;
                    }

                    boolean isReadReceiptsAllowed = sharedPrefUtil.getBoolean("read_confirmation", true);
                    // A request is sent only when the switch differs from the stored value, so a
                    // click that leaves them equal does nothing.
                    if (isReadReceiptsAllowed != isChecked) {
                        // With no stored phone number no request is made, so the new switch state
                        // is neither saved nor reverted.
                        String userPhoneNumber = sharedPrefUtil.getString("user_phone_number", null);
                        if (userPhoneNumber != null) {
                            settingsViewModel.setReadReceiptsStatus(userPhoneNumber, readReceiptsValue)
                                    .observe(getViewLifecycleOwner(), readReceiptsStatusObserver);
                        }
                    }
                } else {
                    if (getActivity() != null) {
                        DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title,
                                R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                    }
                }
            }
        });

        allowAdapter.setContext(getContext());
        allowAdapter.setContactItemLisener(new ReadConfirmationContactsListAdapter.ContactItemClickListener() {
            @Override
            public void onProfileImageMissing(String userName) {

            }

            @Override
            public void onContactItemSelected(ContactItem contactItem, int selectedItemCount) {

            }

            @Override
            public void onDeletePressed(ContactItem contactItem, int position) {
                // Deleting from the allow list drops the user from the unblocked maps without
                // adding them to the blocked maps, so they end up in neither list.
                mapOfUnBlockedContacts.remove(contactItem.getUsername());
                mapOfUnBlockedPreferenceItems.remove(contactItem.getUsername());
                mapOfBlockedContacts.putAll(mapOfSuperblockedContactItems);
                mapOfBlockedPreferenceItems.putAll(mapOfSuperBlockedPreferenceItems);

                String userPhoneNumber = sharedPrefUtil.getString("user_phone_number", "-");

                settingsViewModel.updateBlockedAndUnblockedUsers(userPhoneNumber,
                                mapOfBlockedPreferenceItems, mapOfUnBlockedPreferenceItems, requireContext())
                        .observe(getViewLifecycleOwner(), observer);
            }
        });
        allowAdapter.setEditMode(false);
        mBinding.rvAllow.setAdapter(allowAdapter);
        // With no item animator, the notifyDataSetChanged redraws after each update show no
        // animations.
        mBinding.rvAllow.setItemAnimator(null);

        denyAdapter.setContext(getContext());
        denyAdapter.setContactItemLisener(new ReadConfirmationContactsListAdapter.ContactItemClickListener() {
            @Override
            public void onProfileImageMissing(String userName) {

            }

            @Override
            public void onContactItemSelected(ContactItem contactItem, int selectedItemCount) {

            }

            // Removing from the deny list merges superblocked users back before sending the
            // current maps.
            @Override
            public void onDeletePressed(ContactItem contactItem, int position) {
                // Deleting from the deny list drops the user from the blocked maps only, and the
                // superblocked entries are merged back before the update as on the other paths.
                mapOfBlockedContacts.remove(contactItem.getUsername());
                mapOfBlockedPreferenceItems.remove(contactItem.getUsername());
                mapOfBlockedContacts.putAll(mapOfSuperblockedContactItems);
                mapOfBlockedPreferenceItems.putAll(mapOfSuperBlockedPreferenceItems);

                String userPhoneNumber = sharedPrefUtil.getString("user_phone_number", "-");

                settingsViewModel.updateBlockedAndUnblockedUsers(userPhoneNumber,
                                mapOfBlockedPreferenceItems, mapOfUnBlockedPreferenceItems, requireContext())
                        .observe(getViewLifecycleOwner(), observer);
            }
        });
        denyAdapter.setEditMode(false);
        mBinding.rvDeny.setAdapter(denyAdapter);
        mBinding.rvDeny.setItemAnimator(null);
    }

    /**
     * Null emissions are ignored, so the last known connection state stays in effect.
     */
    private final Observer<ConnectionModel> connectionObserver = new Observer<ConnectionModel>() {
        @Override
        public void onChanged(ConnectionModel connectionLiveData) {
            if (connectionLiveData != null) {
                connectionModel = connectionLiveData;
            }
        }
    };

    /**
     * When the update returns a non-null map, this saves all four in-memory maps to preferences,
     * then sorts and shows both lists with edit mode off. The blocked maps are saved before the
     * superblocked entries are stripped out again, so preferences keep those entries while the
     * deny list hides them. A null result leaves preferences and the lists unchanged.
     */
    private final Observer<HashMap<String, PreferenceUserItem>> observer = new Observer<HashMap<String, PreferenceUserItem>>() {
        @Override
        public void onChanged(HashMap<String, PreferenceUserItem> contactItemHashMap) {
            if (contactItemHashMap != null) {
                sharedPrefUtil.savePreferenceUsersMap("pref_blocked_users", mapOfBlockedPreferenceItems);
                sharedPrefUtil.savePreferenceContactItemMap("pref_blocked_contacts", mapOfBlockedContacts);
                sharedPrefUtil.savePreferenceUsersMap("pref_unblocked_users", mapOfUnBlockedPreferenceItems);
                sharedPrefUtil.savePreferenceContactItemMap("pref_unblocked_contacts", mapOfUnBlockedContacts);

                ArrayList<ContactItem> unblockedContacts = new ArrayList<>(mapOfUnBlockedContacts.values());
                Collections.sort(unblockedContacts, new ContactItem.ContactItemComparator());
                allowAdapter.setEditMode(false);
                allowAdapter.submitList(unblockedContacts);
                allowAdapter.notifyDataSetChanged();

                ArrayList<String> blockedUserToRemove = new ArrayList<>(mapOfSuperBlockedPreferenceItems.keySet());
                for (int i = 0; i < blockedUserToRemove.size(); i++) {
                    mapOfBlockedContacts.remove(blockedUserToRemove.get(i));
                    mapOfBlockedPreferenceItems.remove(blockedUserToRemove.get(i));
                }
                ArrayList<ContactItem> blockedContacts = new ArrayList<>(mapOfBlockedContacts.values());
                Collections.sort(blockedContacts, new ContactItem.ContactItemComparator());
                denyAdapter.setEditMode(false);
                denyAdapter.submitList(blockedContacts);
                denyAdapter.notifyDataSetChanged();

            }
        }
    };

    /**
     * The switch has already been toggled by the click, so success stores its current state, and
     * any exception flips it back to match the value still stored.
     */
    private final Observer<Exception> readReceiptsStatusObserver = new Observer<Exception>() {
        @Override
        public void onChanged(Exception exception) {
            if (exception == null) {
                sharedPrefUtil.saveBoolean("read_confirmation", mBinding.tvCheck.isChecked());
            } else {
                // Revert the switch when the server update failed
                mBinding.tvCheck.setChecked(!mBinding.tvCheck.isChecked());
            }
        }
    };

}
