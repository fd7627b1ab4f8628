/*
 * Shows the profile screen for one conversation, either a single user or a group, decided by
 * whether the decoded conversation id starts with "G". onActivityCreated stores the id in the
 * activity-scoped MainSharedViewModel, then fills the title, number, visibility and listeners;
 * onStart subscribes to live profile-image and blocked-status data and onStop unsubscribes. Block
 * and read-confirmation state lives in six maps loaded from SharedPrefUtil, changed by clicks and
 * observers, and saved when the view model reports success. Group edits round-trip through the
 * view model into groupInfoObserver, and new profile photos pass permission checks before
 * ChangeGroupProfileImageDialogFragment.
 */
package com.vallano.criptoo.newdesign.profile;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.FragmentProfileNewBinding;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.conversation.CameraActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.main.settings.PremiumDialogFragment;
import com.vallano.criptoo.newdesign.main.settings.SettingsViewModel;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.ParticipantsDividerItemDecoration;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.material.snackbar.Snackbar;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ProfileFragment extends Fragment {

    /**
     * Activity-scoped view model shared with other screens; nearly every method here reads the
     * selected conversation id from it, so getParams must store the id before setupUI runs.
     */
    private MainSharedViewModel viewModel;


    /**
     * Set in onCreateView; every UI method writes through it, so none of them may run before the
     * view is inflated.
     */
    private FragmentProfileNewBinding mBinding;
    /**
     * Looked up from the root view in setupUI and left null when there is no view, which is why
     * each navigation call checks it first.
     */
    private NavController navController;

    /**
     * Log tag used by Print.log in groupInfoObserver.
     */
    private static final String TAG = "ProfileFragment";
    /**
     * Created first in onActivityCreated; click handlers and observers read the user's phone
     * number, premium flag and stored maps through it.
     */
    private SharedPrefUtil sharedPrefUtil;

    private SettingsViewModel settingsViewModel;

    // READ CONFIRMATION GLOBAL VARIABLES

    private HashMap<String, ContactItem> mapOfBlockedContacts = new HashMap<>();
    /**
     * Blocked (read confirmation not allowed) entries keyed by conversation id: the
     * PreferenceUserItem map is sent to updateBlockedAndUnblockedUsers, while the ContactItem map
     * holds display names and is only persisted.
     */
    private HashMap<String, PreferenceUserItem> mapOfBlockedPreferenceItems = new HashMap<>();

    /**
     * Read-confirmation dialog labels, filled from resources in initOptions; being static, they
     * are shared by every instance and overwritten each time a profile opens.
     */
    public static String optionReadConfirmationAllow;
    public static String optionReadConfirmationDontAllow;
    public static String optionReadConfirmationCancel;
    public static String optionReadConfirmationDefault;
    /**
     * Allowed counterparts of the blocked maps; every handler here that touches them removes the
     * id from one side before adding it to the other, so after a click an id sits in at most one
     * side.
     */
    private HashMap<String, ContactItem> mapOfUnBlockedContacts = new HashMap<>();

    private HashMap<String, PreferenceUserItem> mapOfUnBlockedPreferenceItems = new HashMap<>();

    // BLOCK/UNBLOCK CONTACT GLOBAL VARIABLES

        // SUPERBLOCK VARIABLES

        private HashMap<String, PreferenceUserItem> mapOfSuperblockedPrefenceItems = new HashMap<>();
        /**
         * Ids blocked through the block button; a key in the preference map makes the
         * read-confirmation button show the user-is-blocked dialog and makes the block button read
         * "unblock".
         */
        private HashMap<String, ContactItem> mapOfSuperblockedContactItems = new HashMap<>();

    // GROUP INFO GLOBAL VARIABLES

    private final GroupParticipantsListAdapter participantsListAdapter = new GroupParticipantsListAdapter();

    /**
     * Three codes identify runtime permission requests in onRequestPermissionsResult, and two
     * identify camera and gallery results in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 123;
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int REQUEST_CAMERA_STORAGE = 159;
    private static final int REQUEST_TAKE_PHOTO = 9;
    private static final int REQUEST_PICK_FROM_GALLERY = 10;

    /**
     * Set by updateGroupInfo from the current user's own group entry; participantListener uses it
     * to decide whether make-admin and remove options are offered.
     */
    private boolean userIsAdmin;

    /**
     * Kept so onStop can dismiss the preview dialog; replaced with a new instance each time a
     * camera or gallery image is processed.
     */
    private ChangeGroupProfileImageDialogFragment changeProfileImageDialogFragment;

    private PremiumDialogFragment premiumDialogFragment;

    // INITIALIZE LOCALIZED STRINGS


    public static String optionViewProfile;
    /**
     * Labels for the participant options dialog, filled in initOptions before setupUI can create
     * the list.
     */
    public static String optionSendMessage;
    public static String optionMakeAdmin;
    public static String optionRemoveUser;


    /**
     * Inflates through data binding and keeps the binding; attachToRoot is false because the
     * fragment manager attaches the returned root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return (mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_new, container, false)).getRoot();

    }

    /**
     * The setup order matters: the view model must exist before getParams stores the id in it, and
     * the labels, id and preferences must all be ready before setupUI reads them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // INITIALIZE PREFERENCES

        sharedPrefUtil = new SharedPrefUtil(requireContext());

        // CONFIGURE DAGGER

        configureDagger();

        // CONFIGURE VIEWMODEL

        configureViewModel();

        // INIT OPTIONS STRINGS

        initOptions();

        // INITIALIZE THE STRINGS FOR PROFILE IMAGE OPTION DIALOG

        initProfileImageOptions();

        // GET PARAMETERS

        getParams();

        // SETUP THE UI

        setupUI();

    }



    @Override
    public void onStart() {
        // Subscriptions are made on every start so they pair with the unsubscribe in onStop; the
        // blocked-status query takes the current user's number, defaulting to "-" when none is
        // stored.
        super.onStart();
        // Uses the fragment itself as lifecycle owner, while the blocked-status observer below is
        // tied to the view lifecycle.
        viewModel.subscribeToConversationProfileImageForProfilePage(viewModel.getSelectedConversationId(), requireContext(), true).observe(this, profileInfoItemObserver);
        viewModel.checkUserBlockedStatus(viewModel.getSelectedConversationId(), sharedPrefUtil.getString("user_phone_number", "-")).observe(getViewLifecycleOwner(), blockedStatusObserver);
    }

    @Override
    public void onStop() {
        // Tears down what onStart and setupListeners subscribed, and closes any open image
        // preview.
        super.onStop();

        // DISMISS CHANGEPROFILEIMGDIALOMFRAGMENT

        if (changeProfileImageDialogFragment != null) {
            // dismissAllowingStateLoss is used because onStop can run after state has been saved,
            // when a normal dismiss would throw.
            changeProfileImageDialogFragment.dismissAllowingStateLoss();
        }

        // Matches the subscription made in onStart, so each restart begins with a fresh
        // subscription.
        viewModel.unsubscribeToConversationProfileImageForProfilePage(viewModel.getSelectedConversationId());

        // GROUP CHATS

        if (StringUtils.decodeString(viewModel.getSelectedConversationId()).startsWith("G")) {

            // The group-info subscription is made in setupListeners for group conversations, so
            // only decoded ids starting with "G" need it removed.
            viewModel.unsubscribeToGroupItemInfo(viewModel.getSelectedConversationId());

        }

    }

    /**
     * Copies localized labels into the static option fields used by the read-confirmation and
     * participant dialogs.
     */
    private void initOptions() {

        optionViewProfile = getResources().getString(R.string.txt_action_viewprofile);
        optionSendMessage = getResources().getString(R.string.txt_action_sendmessage);
        optionMakeAdmin = getResources().getString(R.string.txt_action_makeadmin);
        optionRemoveUser = getResources().getString(R.string.txt_action_removeuser);
        optionReadConfirmationCancel = getResources().getString(android.R.string.cancel);
        optionReadConfirmationDefault = getResources().getString(R.string.preference_readconfirmation_default);
        optionReadConfirmationAllow = getResources().getString(R.string.preference_readconfirmation_allow);
        optionReadConfirmationDontAllow = getResources().getString(R.string.preference_readconfirmation_dontallow);


    }

    /**
     * Injects dependencies before configureViewModel asks for view models.
     */
    private void configureDagger() {

        AndroidSupportInjection.inject(this);

    }

    /**
     * Both view models come from the activity scope, so their state outlives this fragment and is
     * shared with other screens of the same activity.
     */
    private void configureViewModel() {

        if (getActivity() != null) {

            viewModel = new ViewModelProvider(getActivity()).get(MainSharedViewModel.class);
            // RESETEAR LA CACHE DE CONTACTOS SELECCIONADOS
            viewModel.resetContactCache();

            settingsViewModel = new ViewModelProvider(getActivity()).get(SettingsViewModel.class);
        }

    }


    // CHECK FOR GET PARAMETERS (CONVERSATION ID FROM CHAT FRAGMENT)

    private void getParams () {

        // The stored id is replaced only when arguments carry a non-null "conversationId";
        // otherwise the id already held by the shared view model is shown.
        if (getArguments() != null) {
            if (getArguments().containsKey("conversationId")) {
                String selectedConversationId = getArguments().getString("conversationId");
                if (selectedConversationId != null) {
                    viewModel.setSelectedConversationId(selectedConversationId);
                }
            }
        }

    }

    /**
     * Wires the fixed buttons, then fills the title, visibility, profile image and block state in
     * that order.
     */
    private void setupUI () {

        if (getView() != null) {
            // The NavController is found from the fragment's own root view.
            navController = Navigation.findNavController(getView());
        }

        // HIDE MAIN BOTTOM NAVIGATION BAR

        if (getActivity() != null) {

            ((MainActivity)getActivity()).showBottomNavigationBar(false);
            ((MainActivity)getActivity()).showTopBar(false);

        }

        // BACKBUTTON

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getActivity() != null) {
                    // Back is delegated to the activity so the normal back stack handling applies.
                    getActivity().onBackPressed();
                }

            }
        });

        // PROFILE IMAGEVIEW

        mBinding.ivProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping the small picture swaps it for the large image view; nothing in this
                // class swaps it back.
                mBinding.ivProfileImage.setVisibility(View.GONE);
                mBinding.ivProfileImageBig.setVisibility(View.VISIBLE);

                 // The edit-picture button is revealed only for group conversations; substring(0,
                 // 1) needs a decoded id of at least one character.
                 if (StringUtils.decodeString(viewModel.getSelectedConversationId()).substring(0, 1).equals("G")) {

                    mBinding.btnEditProfile.setVisibility(View.VISIBLE);

                }

            }
        });

        // BUTTON TO CHANGE PROFILE IMAGE

        mBinding.btnEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A connection type of 0 is handled as offline, and the not-available dialog is
                // shown instead of the picture options.
                if (viewModel.getConnectionModel().getType() != 0) {

                    initMediaDialog(requireActivity());

                } else {

                    DialogHelper.showOkDialog(getContext(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                }

            }
        });

        // BUTTON FOR READ CONFIRMATION FOR USERS

        mBinding.btnReadConfirmation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (viewModel.getConnectionModel().getType() != 0) {

                    // Only users with the "criptoo_premium" flag get the dialog; others are sent
                    // to the premium screen.
                    if (sharedPrefUtil.getBoolean("criptoo_premium", false)) {

                        // An id blocked through the block button skips the choice dialog and shows
                        // the user-is-blocked message.
                        if (!mapOfSuperblockedPrefenceItems.containsKey(viewModel.getSelectedConversationId())) {

                            // Four slots: three states plus cancel; the current state is shown by
                            // wrapping its label in a span colored colorPrimary, e.g. an id in the
                            // blocked map gives [Default, Allow, colored Don't allow, Cancel].
                            CharSequence[] options = new CharSequence[4];

                            // The blocked map is checked before the allowed map, so an id present
                            // in both highlights "Don't allow"; an id in neither highlights
                            // "Default".
                            if (mapOfBlockedContacts.containsKey(viewModel.getSelectedConversationId())) {

                        SpannableString spannableString = new SpannableString(optionReadConfirmationDontAllow);
                        // The span covers the whole label, from index 0 to its length, with no
                        // span flags.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, optionReadConfirmationDontAllow.length(), 0);

                                options[0] = optionReadConfirmationDefault;
                                options[1] = optionReadConfirmationAllow;
                                options[2] = spannableString;

                            } else if (mapOfUnBlockedContacts.containsKey(viewModel.getSelectedConversationId())) {

                        SpannableString spannableString = new SpannableString(optionReadConfirmationAllow);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, optionReadConfirmationAllow.length(), 0);

                                options[0] = optionReadConfirmationDefault;
                                options[1] = spannableString;
                                options[2] = optionReadConfirmationDontAllow;

        } else {

                        SpannableString spannableString = new SpannableString(optionReadConfirmationDefault);
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)), 0, optionReadConfirmationDefault.length(), 0);

                        options[0] = spannableString;
                        options[1] = optionReadConfirmationAllow;
                        options[2] = optionReadConfirmationDontAllow;

        }

                            // Cancel always takes the last slot, after whichever of the three
                            // states was highlighted.
                            options[3] = optionReadConfirmationCancel;

                            // Each non-cancel choice edits the maps, disables the button and sends
                            // the full maps; readConfirmationObserver saves them and re-enables
                            // the button.
                            DialogHelper.showReadConfirmationDialog(requireActivity(), options, new DialogHelper.ProfileReadConfirmationInterface() {
                        @Override
                        public void onDefault() {
                                    // Default removes the id from all four maps, so the contact
                                    // has no per-contact setting left.
                                    mapOfBlockedContacts.remove(viewModel.getSelectedConversationId());
                                    mapOfBlockedPreferenceItems.remove(viewModel.getSelectedConversationId());
                                    mapOfUnBlockedContacts.remove(viewModel.getSelectedConversationId());
                                    mapOfUnBlockedPreferenceItems.remove(viewModel.getSelectedConversationId());

                                    // Disabled so the user cannot start a second update while the
                                    // first is pending.
                                    mBinding.btnReadConfirmation.setEnabled(false);

                                    // Sends the whole blocked and allowed preference maps along
                                    // with the current user's number, not only the changed entry.
                                    viewModel.updateBlockedAndUnblockedUsers(sharedPrefUtil.getString("user_phone_number", "-"), mapOfBlockedPreferenceItems, mapOfUnBlockedPreferenceItems, requireContext()).observe(getViewLifecycleOwner(), readConfirmationObserver);

                                }

                        @Override
                        public void onAllow() {
                                    mapOfBlockedContacts.remove(viewModel.getSelectedConversationId());
                                    mapOfBlockedPreferenceItems.remove(viewModel.getSelectedConversationId());
                                    // The contact entry stores the display name looked up by the
                                    // view model with the conversation id as second argument.
                                    mapOfUnBlockedContacts.put(viewModel.getSelectedConversationId(), new ContactItem(viewModel.getContactName(viewModel.getSelectedConversationId(), requireContext()), viewModel.getSelectedConversationId()));
                                    // Allowed entries carry the unblocked status constant;
                                    // onDontAllow stores the blocked constant instead.
                                    mapOfUnBlockedPreferenceItems.put(viewModel.getSelectedConversationId(), new PreferenceUserItem(viewModel.getSelectedConversationId(), ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS));

                                    mBinding.btnReadConfirmation.setEnabled(false);

                                    viewModel.updateBlockedAndUnblockedUsers(sharedPrefUtil.getString("user_phone_number", "-"), mapOfBlockedPreferenceItems, mapOfUnBlockedPreferenceItems, requireContext()).observe(getViewLifecycleOwner(), readConfirmationObserver);

                                }

                        @Override
                        public void onDontAllow() {
                                    mapOfUnBlockedContacts.remove(viewModel.getSelectedConversationId());
                                    mapOfUnBlockedPreferenceItems.remove(viewModel.getSelectedConversationId());
                                    mapOfBlockedContacts.put(viewModel.getSelectedConversationId(), new ContactItem(viewModel.getContactName(viewModel.getSelectedConversationId(), requireContext()), viewModel.getSelectedConversationId()));
                                    // Mirror of onAllow: the id leaves the allowed maps and enters
                                    // the blocked maps with the blocked status constant.
                                    mapOfBlockedPreferenceItems.put(viewModel.getSelectedConversationId(), new PreferenceUserItem(viewModel.getSelectedConversationId(), ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS));

                                    mBinding.btnReadConfirmation.setEnabled(false);

                                    viewModel.updateBlockedAndUnblockedUsers(sharedPrefUtil.getString("user_phone_number", "-"), mapOfBlockedPreferenceItems, mapOfUnBlockedPreferenceItems, requireContext()).observe(getViewLifecycleOwner(), readConfirmationObserver);

                                }

                        // Cancel leaves the maps and the button untouched.
                        @Override
                        public void onCancel() {

                        }
                    });


                        } else {

                            // The listener passed here has an empty body, so the button only
                            // closes the dialog.
                            DialogHelper.showOkDialog(requireContext(), -1, R.string.txt_message_userisblocked, android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });


                        }

                    } else {

                        // Reached when the premium flag is false.
                        startPremiumScreen();

                    }

                } else {
                    // Same offline handling as the other buttons when the connection type is 0.
                    DialogHelper.showOkDialog(getContext(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                }

            }
        });


        // SET CONVERSATION TITLE

        setConversationTitle();

        // SET CORRECT COMPONENT VISIBILITY

        setComponentsVisibility();

        // CHECK FOR PROFILE IMAGE

        checkForProfileImage();

        // INITIALIZE READ CONFIRMATION MAPS

        initReadConfirmationMaps();

    }

    // INIT READ CONFIRMATION MAPS

    private void initReadConfirmationMaps () {

        // Replaces the field maps, including the empty ones created at declaration, with the maps
        // stored under six preference keys.
        mapOfBlockedContacts = sharedPrefUtil.getPreferenceConctactItemMap("pref_blocked_contacts");
        mapOfBlockedPreferenceItems = sharedPrefUtil.getPreferenceUsersMap("pref_blocked_users");
        mapOfUnBlockedContacts = sharedPrefUtil.getPreferenceConctactItemMap("pref_unblocked_contacts");
        mapOfUnBlockedPreferenceItems = sharedPrefUtil.getPreferenceUsersMap("pref_unblocked_users");
        mapOfSuperblockedPrefenceItems = sharedPrefUtil.getPreferenceUsersMap("pref_superblocked_users");
        mapOfSuperblockedContactItems = sharedPrefUtil.getPreferenceConctactItemMap("pref_superblocked_contacts");

        // Missing stored maps become empty ones so later put and remove calls have a map to work
        // on; each preference map is replaced only when its contact map was also missing.
        if (mapOfUnBlockedContacts == null) {
            mapOfUnBlockedContacts = new HashMap<>();
            if (mapOfUnBlockedPreferenceItems == null) {
                mapOfUnBlockedPreferenceItems = new HashMap<>();
            }
        }

        if (mapOfBlockedContacts == null) {
            mapOfBlockedContacts = new HashMap<>();
            if (mapOfBlockedPreferenceItems == null) {
                mapOfBlockedPreferenceItems = new HashMap<>();
            }
        }

                if (mapOfSuperblockedContactItems == null) {
                    mapOfSuperblockedContactItems = new HashMap<>();
            if (mapOfSuperblockedPrefenceItems == null) {
                mapOfSuperblockedPrefenceItems = new HashMap<>();
            }
                }

                // INITIALIZE BLOCKED STATUS TEXT FOR BLOCK/UNBLOCK USER

                boolean isBlocked = mapOfSuperblockedPrefenceItems.containsKey(viewModel.getSelectedConversationId());

                // Gives the block button its first label from the locally stored block list;
                // blockedStatusObserver later overwrites it with the server answer.
                mBinding.btnBlockUser.setText(getString(isBlocked ? R.string.txt_chatprofile_action_unblockuser : R.string.txt_chatprofile_action_blockuser));
                // Enabled here and in blockedStatusObserver; the block click handler acts on
                // whichever label is showing.
                mBinding.btnBlockUser.setEnabled(true);

    }

    private void setConversationTitle() {

        // The "locked" flag replaces the real name with generated placeholder text.
        boolean isLocked = sharedPrefUtil.getBoolean("locked", false);

        // The title comes back encoded and is decoded before display in the unlocked case.
        String convTitle = viewModel.getSelectedConversationTitle(viewModel.getSelectedConversationId());

        // SET CONVERSATION TITLE FOR USERS DYNAMICALLY


        if (StringUtils.decodeString(viewModel.getSelectedConversationId()).substring(0, 1).equals("G")) {

            // The screen heading depends only on the group check, not on the lock state.
            mBinding.tvConversationTitle.setText(getString(R.string.txt_chatprofile_title_group));

        } else {

            mBinding.tvConversationTitle.setText(getString(R.string.txt_chatprofile_title_user));

        }

        // SET NAME TEXT

        if (isLocked) {
            // Produces a 10-character string in the style stored under "encryption_style",
            // defaulting to "1".
            mBinding.tvName.setText(StringUtils.getEncryptedStringWithLength(10, sharedPrefUtil.getString("encryption_style", "1"), getContext()));
        } else {
            mBinding.tvName.setText(StringUtils.decodeString(convTitle));
        }

        // SET NUMBER FROM CONVERSATION ID

        String finalNumber = "+" + StringUtils.decodeString(viewModel.getSelectedConversationId()).substring(2);

        // The number drops the first two characters of the decoded id and adds "+", e.g. a decoded
        // id "AB34600" shows "+34600"; group ids go through the same derivation.
        mBinding.tvNumber.setText(finalNumber);

    }

    /**
     * Shows group-only or user-only controls, then draws cached group data and installs listeners;
     * with an empty conversation id none of this runs.
     */
    private void setComponentsVisibility() {

        // CHECK WITH CONVERSATION ID AND DETERMINE THE CORRECT COMPONENT VISIBILITY

        if (!viewModel.getSelectedConversationId().equals("")) {


            // Shared test for groups, also used by setConversationTitle and the image code: the
            // decoded id starts with "G".
            boolean isGroup = StringUtils.decodeString(viewModel.getSelectedConversationId()).substring(0, 1).equals("G");

            // Participant count, add-participant, participant list and exit button are group-only.
            mBinding.tvParticipantsNumber.setVisibility(isGroup ? View.VISIBLE : View.GONE);
            mBinding.tvAddParticipant.setVisibility(isGroup ? View.VISIBLE : View.GONE);
            mBinding.rvParticipants.setVisibility(isGroup ? View.VISIBLE : View.GONE);
            mBinding.btnExitGroup.setVisibility(isGroup ? View.VISIBLE : View.GONE);

            // Report, block, phone row and read-confirmation controls are user-only.
            mBinding.btnReportUser.setVisibility(isGroup ? View.GONE : View.VISIBLE);
            mBinding.btnBlockUser.setVisibility(isGroup ? View.GONE : View.VISIBLE);

            mBinding.containerPhone.setVisibility(isGroup ? View.GONE : View.VISIBLE);

            mBinding.btnReadConfirmation.setVisibility(isGroup ? View.GONE : View.VISIBLE);
            mBinding.tvReadConfirmation.setVisibility(isGroup ? View.GONE : View.VISIBLE);

            if (!isGroup) {

                // Removes any drawables around the name for user profiles, since renaming is only
                // possible for groups.
                mBinding.tvName.setCompoundDrawables(null, null, null, null);

            } else {

                // Draws cached group data at once so the screen is filled before the live
                // subscription in setupListeners delivers its first value.
                GroupItem groupItem = viewModel.getGroupItemFromCache(viewModel.getSelectedConversationId());

                if (groupItem != null) {

                    updateGroupInfo(groupItem);

                }

            }

            // Listeners are installed only for a non-empty id, so the group subscription and block
            // handlers are skipped for an empty one.
            setupListeners(isGroup);

        }

    }

    /**
     * Installs group or user specific handlers, then the media-gallery button that both kinds
     * share.
     */
    private void setupListeners (boolean isGroupChat) {

        // BUTTONS OR OTHER COMPONENTS ACTIONS/LISTENERS/OBSERVERS DEPEND ON CHAT TYPE

        if (isGroupChat) {

            // SETUP LISTENER FOR CHOOSE NEW NAME FOR GROUP

            mBinding.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Renaming is offered only when online; the tap has no effect once
                    // updateGroupInfo disables the name for non-members.
                    if (viewModel.getConnectionModel().getType() != 0) {

                        showChooseNameDialog();

                    } else {

                        DialogHelper.showOkDialog(getContext(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);

                    }

                }
            });

            // LISTENER FOR EXIT GROUP BUTTON

            mBinding.btnExitGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The action is picked from the button label that updateGroupInfo sets: leave
                    // for members, delete for non-members; any other label makes the tap do
                    // nothing.
                    if (viewModel.getConnectionModel().getType() != 0) {

                        // EXIT GROUP DEPEND OF USER

                        if (mBinding.btnExitGroup.getText().toString().equals(getResources().getString(R.string.txt_chatprofile_action_abandongroup))) {

                            // EXIT GROUP

                            Snackbar snackbar = Snackbar.make(getView(), getResources().getString(R.string.txt_chatprofile_action_abandongroup), Snackbar.LENGTH_LONG);

                            // The snackbar action confirms the exit; dismissing the snackbar
                            // without tapping leaves the group unchanged.
                            snackbar.setAction(getResources().getString(R.string.txt_snackbar_action_chatlist_deletechat), new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    // REMOVE USER FROM GROUP

                                    String userNumber = sharedPrefUtil.getString("user_phone_number");

                                    // The current user's number is passed both as the member to
                                    // remove and as the member acting, and the updated group comes
                                    // back through groupInfoObserver.
                                    viewModel.removeUserFromGroup(viewModel.getSelectedConversationId(), userNumber, userNumber, getContext()).observe(getViewLifecycleOwner(), groupInfoObserver);

                                }
                            });
                            snackbar.setActionTextColor(Color.WHITE);
                            snackbar.show();


                        } else if (mBinding.btnExitGroup.getText().toString().equals(getResources().getString(R.string.txt_chatprofile_action_deletegroup))) {

                            // DELETE GROUP

                            Snackbar snackbar = Snackbar.make(getView(), getResources().getString(R.string.txt_chatprofile_action_deletegroup), Snackbar.LENGTH_LONG);

                            // Deleting runs only after the snackbar action is tapped.
                            snackbar.setAction(getResources().getString(R.string.txt_snackbar_action_chatlist_deletechat), new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {

                                    // DELETE GROUP FROM DB

                                    viewModel.deleteGroupFromDB(viewModel.getGroupItemFromCache(viewModel.getSelectedConversationId()));

                                    // NAVIGATE TO CHATS FRAGMENT


                                    if (navController != null) {

                                        // Navigates by destination id rather than by an action.
                                        navController.navigate(R.id.chatsFragmentNew);

                                    }
                                }
                            });
                            snackbar.setActionTextColor(Color.WHITE);
                            snackbar.show();

        }
                    } else {

                        DialogHelper.showOkDialog(getContext(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);

                    }

                }
            });


            // LISTENER TO ADD PARTICIPANT BUTTON

            mBinding.tvAddParticipant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (viewModel.getConnectionModel().getType() != 0) {

                        // The dialog gets the cached contacts and a new list copied from the
                        // adapter's current participants, plus addParticipantsListener for the
                        // result.
                        AddParticipantDialogFragment addParticipantsFragment = new AddParticipantDialogFragment(viewModel.getContactsFromCache(), new ArrayList<>(participantsListAdapter.getCurrentList()), addParticipantsListener);

                        // SHOW FRAGMENT

                        if (getActivity() != null) {

                            // Shown on the activity's fragment manager under the tag "FRAGMENT".
                            addParticipantsFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");

                        }

                    } else {

                        DialogHelper.showOkDialog(getContext(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);

                    }

                }
            });

            // SETUP PARTICIPANTS RECYCLERVIEW

            setupParticipantsRecyclerView();


            // SUBSCRIBE TO GROUP INFO

            viewModel.subscribeToGroupItemInfo(viewModel.getSelectedConversationId(), sharedPrefUtil.getString("user_phone_number", "-")).observe(getViewLifecycleOwner(), groupInfoObserver);

        } else {

            // BLOCK USER BUTTON LISTENER

            mBinding.btnBlockUser.setOnClickListener(new View.OnClickListener() {
                // Block and unblock are chosen by the button label, which initReadConfirmationMaps
                // and blockedStatusObserver set and blockUnblockUserObserver flips after success.
                @Override
                public void onClick(View view) {

                    if (viewModel.getConnectionModel().getType() != 0) {

                        // "-" is used when no phone number is stored.
                        String myNumber = sharedPrefUtil.getString("user_phone_number", "-");

                        // Compares the label text with the localized strings, so the label must
                        // match one of them exactly for anything to happen.
                        if (mBinding.btnBlockUser.getText().equals(getString(R.string.txt_chatprofile_action_unblockuser))) {

                            viewModel.unblockUser(viewModel.getSelectedConversationId(), myNumber).observe(getViewLifecycleOwner(), blockUnblockUserObserver);

                        } else if (mBinding.btnBlockUser.getText().equals(getString(R.string.txt_chatprofile_action_blockuser))) {

                            viewModel.blockUser(viewModel.getSelectedConversationId(), myNumber).observe(getViewLifecycleOwner(), blockUnblockUserObserver);

                        }

                    } else {

                        DialogHelper.showOkDialog(getContext(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);

                    }
                }
            });

            // REPORT USER LISTENER

            mBinding.btnReportUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (viewModel.getConnectionModel().getType() != 0) {

                        // reportedUserObserver gets the reported id on success and null on
                        // failure.
                        viewModel.reportUser(viewModel.getSelectedConversationId(), sharedPrefUtil.getString("user_phone_number", "-")).observe(getViewLifecycleOwner(), reportedUserObserver);

                    } else {

                        DialogHelper.showOkDialog(getContext(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);

                    }

                }
            });

        }

        // Shown for both conversation kinds; passes the conversation id on to the media gallery
        // screen.
        mBinding.btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // NAVIGATE TO MEDIA GALLERY FRAGMENT

                if (navController != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", viewModel.getSelectedConversationId());

                    // The id is sent under the same "conversationId" key that getParams reads.
                    navController.navigate(R.id.action_profileFragment_to_mediaGalleryFragment, bundle);

                }

            }
        });

    }

    /**
     * Attaches the divider decoration, click listener and adapter to the participant list;
     * updateGroupInfo supplies the data.
     */
    private void setupParticipantsRecyclerView() {

        // CREATE PARTICIPANTS DIVIDER

        ParticipantsDividerItemDecoration dividerItemDecoration = new ParticipantsDividerItemDecoration(getContext());

        // The listener is participantListener, which opens the per-participant options dialog.
        participantsListAdapter.setGroupParticipantListener(participantListener);

        participantsListAdapter.setContext(getContext());

        // ADD ITEM DECORATION (PARTICIPANTS LINE DIVIDER)

        mBinding.rvParticipants.addItemDecoration(dividerItemDecoration);

        // CONFIGURE RECYCLERVIEW ADAPTER

        mBinding.rvParticipants.setAdapter(participantsListAdapter);

    }

    // SHOW CHOOSE NAME DIALOG FOR GROUP CHATS

    private void showChooseNameDialog () {

        // An empty entry reopens the same dialog; a non-empty name is encoded with
        // StringUtils.encodeString before being sent, and the updated group comes back through
        // groupInfoObserver.
        DialogHelper.showInputDialog(getContext(), R.string.txt_subtitle_newgroup_addsubject, R.string.txt_hint_newgroup_addsubject, android.R.string.ok, android.R.string.cancel, new DialogHelper.InputDialogInterface() {
            @Override
            public void onPositiveButtonClick(String textEnter) {

                if (textEnter.isEmpty()) {

                    // RECALL METHOD

                    showChooseNameDialog();

                } else {

                    // UPDATE VALUE IN DATABASE

                    viewModel.changeGroupName(viewModel.getSelectedConversationId(), StringUtils.encodeString(textEnter), sharedPrefUtil.getString("user_phone_number", "-"), getContext()).observe(getViewLifecycleOwner(), groupInfoObserver);

                }

            }
        });

    }

    /**
     * Rebuilds name, count and participant list from a group item and sets admin and membership
     * state; called for cached data and for every groupInfoObserver value.
     */
    private void updateGroupInfo (GroupItem groupItem) {

        // UPDATE GROUP INFO ELEMENTS

        // DISPLAY GROUP NAME IN TEXTVIEW

        mBinding.tvName.setText(StringUtils.decodeString(groupItem.getGroupName()));

        // DISPLAY NUMBER OF PARTICIPANTS IN TEXTVIEW

        mBinding.tvParticipantsNumber.setText(getResources().getString(R.string.txt_chatprofile_participants_number, groupItem.getArrayListOfUsers().size()));

        // CREATE ARRAY OF CONTACT ITEMS

        ArrayList<ContactItem> arrayListOfParticipants = new ArrayList<>();

        // GET USERS FROM GROUP ITEM REFERENCE

        ArrayList<GroupUserItem> arrayList = groupItem.getArrayListOfUsers();

        // CHECK FOR "YOU", GET VALUES DEPEND OF IF IS YOU OR NOT

        for (int i = 0; i < arrayList.size(); i++) {

            // The current user is recognized by matching the stored "user_phone_number",
            // defaulting to "-".
            boolean isMyNumber = arrayList.get(i).getNumber().equals(sharedPrefUtil.getString("user_phone_number", "-"));

            if (isMyNumber) {

                // The current user's row gets the localized "you" label, encoded so that
                // getDecodedDisplayName returns it plainly and participantListener can skip this
                // row.
                ContactItem contactItem = new ContactItem(StringUtils.encodeString(getResources().getString(R.string.txt_infomessage_user_you)), arrayList.get(i).getNumber(), arrayList.get(i).getIsAdmin());
                arrayListOfParticipants.add(contactItem);

            } else {

                // Other members show the contact name the view model finds for their number.
                ContactItem contactItem = new ContactItem(viewModel.getContactName(arrayList.get(i).getNumber(), getContext()), arrayList.get(i).getNumber(), arrayList.get(i).getIsAdmin());
                arrayListOfParticipants.add(contactItem);

            }

        }

        // SORT ARRAYLIST

        Collections.sort(arrayListOfParticipants, new ContactItem.ContactItemComparator());

        // SUBMIT LIST TO PARTICIPANTS ADAPTER

        participantsListAdapter.submitList(arrayListOfParticipants);
        // Forces every row to rebind in addition to the list submission.
        participantsListAdapter.notifyDataSetChanged();

        // CHECK IF YOU ARE ADMIN TO OPEN ADD PARTICIPANT OPTION

        if (groupItem.getUsers().containsKey(sharedPrefUtil.getString("user_phone_number", "-"))) {

            // The current user's own entry decides the admin-only controls.
            GroupUserItem groupUserItem = groupItem.getUsers().get(sharedPrefUtil.getString("user_phone_number", "-"));

            if (groupUserItem != null) {

                // Admins see the add-participant action; other members do not.
                if (groupUserItem.getIsAdmin().equals(GroupUserItem.IS_ADMIN)) {

                    // IF USER IS ADMIN SHOW ADD PARTICIPANT BUTTON

                    mBinding.tvAddParticipant.setVisibility(View.VISIBLE);
                    mBinding.tvParticipantsNumber.setVisibility(View.VISIBLE);

                } else {

                    mBinding.tvAddParticipant.setVisibility(View.GONE);

                }

                // Recorded for participantListener, which builds the options dialog from it.
                userIsAdmin = groupUserItem.getIsAdmin().equals(GroupUserItem.IS_ADMIN);
                userBelongsToGroup = true;
                // The exit button label for members selects the leave-group branch of its click
                // handler.
                mBinding.btnExitGroup.setText(getResources().getString(R.string.txt_chatprofile_action_abandongroup));

            }

        } else {

            // When the current user is not in the member map, the name cannot be edited and the
            // exit button switches to delete.
            userBelongsToGroup = false;
            userIsAdmin = false;

            mBinding.tvName.setEnabled(false);
            mBinding.tvAddParticipant.setVisibility(View.GONE);
            // This label selects the delete branch of the exit button handler.
            mBinding.btnExitGroup.setText(getResources().getString(R.string.txt_chatprofile_action_deletegroup));

        }


    }

    /**
     * Loads the stored profile picture for the current conversation into the small and large
     * views, or falls back to default pictures when no usable file is recorded.
     */
    private void checkForProfileImage() {

        String selectedConversationId = viewModel.getSelectedConversationId();
// Stored under "PROF_IMG_" plus the conversation id; profileInfoItemObserver writes the same key
// and then calls this method again.
ProfileInfoItem profileInfoItem = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" + selectedConversationId);

        if (profileInfoItem != null) {

            if (!TextUtils.isEmpty(profileInfoItem.getFileName())) {

                // Two files share one name: the small version has "_" appended, e.g. a decoded
                // file name "abc" gives ".../abc_" for small and ".../abc" for large.
                String sPath = FileProvider.getProfileStoragePath(requireContext()) + "/" + StringUtils.decodeString(profileInfoItem.getFileName()) + "_";
                String mPath = FileProvider.getProfileStoragePath(requireContext()) + "/" + StringUtils.decodeString(profileInfoItem.getFileName());

                File smallFile = new File(sPath);

        // Nothing is loaded unless the small file exists; without it both views show defaults.
        if (smallFile.exists()) {

                    int placeholder;

                    if (StringUtils.decodeString(selectedConversationId).startsWith("G")) {

                        placeholder = R.drawable.img_foto_perfil_group_default;

        } else {

                        placeholder = R.drawable.img_foto_perfil_default;

        }

                // Glide loads the local file with the group or user default as placeholder and
                // caches all versions on disk.
                Glide.with(this).load(Uri.fromFile(smallFile)).placeholder(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter().into(mBinding.ivProfileImage);

                    File bigFile = new File(mPath);

                    int placeholderBig;

                    if (StringUtils.decodeString(selectedConversationId).startsWith("G")) {

                        placeholderBig = R.drawable.img_foto_perfil_group_default;

                    } else {

                        placeholderBig = R.drawable.img_foto_perfil_default;

                    }

                    // The large view falls back to the small file when the full-size file is
                    // absent.
                    if (bigFile.exists()) {

                        Glide.with(this).load(Uri.fromFile(bigFile)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderBig).into(mBinding.ivProfileImageBig);

                    } else {

                        Glide.with(this).load(Uri.fromFile(smallFile)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderBig).into(mBinding.ivProfileImageBig);

    }

                } else {

                    // SI NO EXISTE, REMPLAZAR NORMAL

                    if (StringUtils.decodeString(selectedConversationId).startsWith("G")) {

                        // Group conversations use the group default picture in both views.
                        mBinding.ivProfileImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_group_default));
                        mBinding.ivProfileImageBig.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_group_default));

                    } else {

                        mBinding.ivProfileImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_default));
                        mBinding.ivProfileImageBig.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_default));
                    }

                }

            } else {

                if (StringUtils.decodeString(selectedConversationId).startsWith("G")) {

                    mBinding.ivProfileImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_group_default));
                    mBinding.ivProfileImageBig.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_group_default));

                } else {

                    mBinding.ivProfileImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_default));
                    mBinding.ivProfileImageBig.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_default));

                }

            }

        } else {

            if (StringUtils.decodeString(selectedConversationId).startsWith("G")) {

                mBinding.ivProfileImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_group_default));
                mBinding.ivProfileImageBig.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_group_default));

            } else {

                mBinding.ivProfileImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_default));
                mBinding.ivProfileImageBig.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.img_foto_perfil_default));

            }

        }

    }


    /**
     * Picture option labels filled in initProfileImageOptions; cancel is an instance field while
     * the other three are static.
     */
    public static CharSequence optionCamera, optionGallery, optionErase;
    public CharSequence optionCancel;

    /**
     * Must run before any picture dialog is built, since the option arrays read these fields.
     */
    private void initProfileImageOptions() {

        optionCamera = getResources().getString(R.string.txt_option_mediamessage_camera);
        optionGallery = getResources().getString(R.string.txt_option_mediamessage_library);
        optionCancel = getResources().getString(R.string.txt_option_mediamessage_cancel);
        optionErase = getResources().getString(R.string.txt_option_erasephoto);

    }

    /**
     * Requests whichever of camera and storage permission is missing; the picture options dialog
     * opens here only when both are already granted, otherwise onRequestPermissionsResult opens
     * it.
     */
    private void initMediaDialog(final Activity activity) {

        if (getActivity() != null) {

            if (!hasStoragePermission(activity) && !hasCameraPermission(activity)) {

                requestCameraAndStoragePermission();

            } else if (!hasStoragePermission(activity) && hasCameraPermission(activity)) {

                requestStoragePermission();

            } else if (hasStoragePermission(activity) && !hasCameraPermission(activity)) {

                requestCameraPermission();

            } else {

                // Full list of options used when both permissions are present.
                CharSequence options[] = new CharSequence[]{optionCamera, optionGallery, optionErase, optionCancel};

                DialogHelper.showOpenGroupProfileDialog(getActivity(), options, profilePhotoInterface);

            }

        }

    }

    /**
     * With a rationale needed for both, an explanation dialog asks first; otherwise the request is
     * sent only while the two asked flags are not both set.
     */
    private void requestCameraAndStoragePermission() {

        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_camerastorage, android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    // The requested order puts camera at index 0 and storage at index 1, and
                    // onRequestPermissionsResult reads results in that order.
                    requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_STORAGE);

                    // Saves the same two preference flags that openCamera and openGallery set.
                    sharedPrefUtil.saveBoolean("GOTOPROFILE", true);
                    sharedPrefUtil.saveBoolean("internal_transition", true);

                }
            });

        } else {

            // A separate SharedPrefUtil on the same context is used here instead of the field.
            SharedPrefUtil util = new SharedPrefUtil(getContext());

            // True unless both asked flags are set; onRequestPermissionsResult sets them only
            // after a grant, so e.g. after both have been granted once, this branch sends no
            // request.
            boolean doesNotnApplied = !(util.getBoolean("camera_permission_asked", false) && util.getBoolean("storage_permission_asked", false));

            if (doesNotnApplied) {

                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_STORAGE);

                util.saveBoolean("GOTOPROFILE", true);
                util.saveBoolean("internal_transition", true);

            }

        }

    }

    /**
     * Same pattern as the combined request, for the camera permission alone.
     */
    private void requestCameraPermission() {

        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {

            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_camera, android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

                    sharedPrefUtil.saveBoolean("GOTOPROFILE", true);
                    sharedPrefUtil.saveBoolean("internal_transition", true);

                }
            });

        } else {

            SharedPrefUtil util = new SharedPrefUtil(getContext());

            // Requests only while "camera_permission_asked" is unset.
            if (!util.getBoolean("camera_permission_asked", false)) {

                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);

                util.saveBoolean("GOTOPROFILE", true);
                util.saveBoolean("internal_transition", true);

            }

        }

    }

    /**
     * Same pattern, for write-storage permission alone.
     */
    private void requestStoragePermission() {

        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_storage, android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);

                    sharedPrefUtil.saveBoolean("GOTOPROFILE", true);
                    sharedPrefUtil.saveBoolean("internal_transition", true);

                }
            });

        } else {

            SharedPrefUtil util = new SharedPrefUtil(getContext());

            // Requests only while "storage_permission_asked" is unset.
            if (!util.getBoolean("storage_permission_asked", false)) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);

                util.saveBoolean("GOTOPROFILE", true);
                util.saveBoolean("internal_transition", true);

            }

        }

    }

    /**
     * Opens the premium dialog through the navigation action; called when a non-premium user taps
     * read confirmation.
     */
    private void startPremiumScreen () {

        NavHostFragment.findNavController(this).navigate(R.id.action_profileFragment_to_premiumDialogFragment);

    }

    // CHECK PERMISSIONS

    private boolean hasStoragePermission(Activity activity) {

        // Checks write-storage permission against the given activity.
        int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return storagePermission == PackageManager.PERMISSION_GRANTED;

    }

    private boolean hasCameraPermission(Activity activity) {

        // Checks camera permission against the given activity.
        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);

        return cameraPermission == PackageManager.PERMISSION_GRANTED;

    }

    // DIALOGS LISTENER

    private void openCamera() {

        // Flags are saved before leaving for the camera screen.
        sharedPrefUtil.saveBoolean("internal_transition", true);
        sharedPrefUtil.saveBoolean("GOTOPROFILE", true);

        Intent cameraIntent = new Intent(getActivity(), CameraActivity.class);
        cameraIntent.putExtra("onlyphoto", true);
        // CameraActivity runs in photo-only mode and answers under REQUEST_TAKE_PHOTO, which
        // onActivityResult sends to processImageFromCamera.
        startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);

    }

    private void openGallery() {

        sharedPrefUtil.saveBoolean("internal_transition", true);
        sharedPrefUtil.saveBoolean("GOTOPROFILE", true);

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.txt_option_profile_photo)), REQUEST_PICK_FROM_GALLERY);

    }



    /**
     * Resolves the picked URI to a file path, copies the file into the app's folder and opens the
     * preview dialog on the copy, together with the name of the image it replaces.
     */
    private void processImageFromGallery(Uri imageUri) {

        String path = FileUtils.getPath(getContext(), imageUri);

        File file = new File(path);

        // COPY IMAGE TO LOCAL STORAGE FOLDER

        if (file.exists()) {

            // The copy's path is passed back in as a URI built from the resolved path.
            String finalStorePath = FileUtils.copyImageToFolder(getContext(), Uri.parse(path));

            if (getContext() != null) {

                    String finalBitmapPathPreview = "file://" + finalStorePath;

                // CHECK FOR HAVING A PROFILE IMAGE

                ProfileInfoItem profileInfoItem = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" + viewModel.getSelectedConversationId());

                // Stays null when no earlier picture is stored, so the dialog has nothing to
                // replace.
                String fileNamePreviousImage = null;

                if (profileInfoItem != null) {
                    if (!TextUtils.isEmpty(profileInfoItem.getFileName())) {
                        fileNamePreviousImage = StringUtils.decodeString(profileInfoItem.getFileName());
                    }
                }

                // The dialog receives the shared view model, the preview path, the completion
                // listener, the conversation id and the previous file name.
                changeProfileImageDialogFragment = new ChangeGroupProfileImageDialogFragment(viewModel, finalBitmapPathPreview, listener, viewModel.getSelectedConversationId(), fileNamePreviousImage);

                if (getActivity() != null) {
                    changeProfileImageDialogFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");
                }

            } else {

                if (getView() != null) {
                    Snackbar.make(getView(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
                }

            }

        } else {

            if (getView() != null) {
                Snackbar.make(getView(), R.string.txt_message_mediamessage_filedoesnotexists, Snackbar.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * Accepts only results whose "media_type" extra is "1" and that carry "media_bitmap"; in every
     * other case bitmapPathPreview stays null and a generic error is shown.
     */
    private void processImageFromCamera(Intent intent) {

        boolean isCorrectType = intent.getStringExtra("media_type").equals("1");

        String bitmapPathPreview = null;

        String fileNamePreviousImage = null;

        // CALCULATE MEDIA PATHS AND CALL IMAGE PREVIEW DIALOG

        if (isCorrectType) {

            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey("media_bitmap")) {

                    bitmapPathPreview = "file://" + intent.getStringExtra("media_bitmap");

                    ProfileInfoItem profileInfoItem = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" + viewModel.getSelectedConversationId());

                    if (profileInfoItem != null) {
                        if (!profileInfoItem.getFileName().equals("")) {
                            fileNamePreviousImage = StringUtils.decodeString(profileInfoItem.getFileName());
                        }
                    }

                    changeProfileImageDialogFragment = new ChangeGroupProfileImageDialogFragment(viewModel, bitmapPathPreview, listener, viewModel.getSelectedConversationId(), fileNamePreviousImage);

                    if (getActivity() != null) {
                        changeProfileImageDialogFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");
                    }

                }

            }

        }

        // Null here means no preview dialog was opened.
        if (bitmapPathPreview == null) {

            if (getView() != null) {
                Snackbar.make(getView(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
            }

        }

    }

    // ON REQUEST PERMISSION RESULT

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Set only when a picture dialog was shown; only then are the asked flags stored.
        boolean permissionGranted = false;

        switch (requestCode) {

            case REQUEST_CAMERA_STORAGE:

                // Index 0 is camera and index 1 storage, as requested; both granted gives all
                // options, camera only drops gallery, storage only drops camera, anything else
                // shows the storage-denied message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    CharSequence options[] = new CharSequence[]{optionCamera, optionGallery, optionErase, optionCancel};

                    DialogHelper.showOpenGroupProfileDialog(getActivity(), options, profilePhotoInterface);

                    permissionGranted = true;

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_DENIED) {

                    CharSequence options[] = new CharSequence[]{optionCamera, optionErase, optionCancel};

                    DialogHelper.showOpenGroupProfileDialog(getActivity(), options, profilePhotoInterface);

                    permissionGranted = true;

                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    CharSequence options[] = new CharSequence[]{optionGallery, optionErase, optionCancel};

                    DialogHelper.showOpenGroupProfileDialog(getActivity(), options, profilePhotoInterface);

                    permissionGranted = true;

                } else {

                    if (getView() != null) {
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();
                    }

                }

                if (permissionGranted) {

                    SharedPrefUtil util = new SharedPrefUtil(getContext());
                    util.saveBoolean("camera_permission_asked", true);
                    util.saveBoolean("storage_permission_asked", true);

                }

                break;

            case REQUEST_CAMERA:

                // Camera granted alone still offers the gallery option too.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    CharSequence options[] = new CharSequence[]{optionCamera, optionGallery, optionErase, optionCancel};

                    DialogHelper.showOpenGroupProfileDialog(getActivity(), options, profilePhotoInterface);

                    permissionGranted = true;

                } else {

                    if (getView() != null) {
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_camera), Snackbar.LENGTH_SHORT).show();
                    }
                }

                if (permissionGranted) {

                    SharedPrefUtil util = new SharedPrefUtil(getContext());
                    util.saveBoolean("camera_permission_asked", true);

                }

                break;

            case REQUEST_WRITE_STORAGE:

                // Storage granted alone still offers the camera option too.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    CharSequence options[] = new CharSequence[]{optionCamera, optionGallery, optionErase, optionCancel};

                    DialogHelper.showOpenGroupProfileDialog(getActivity(), options, profilePhotoInterface);

                    permissionGranted = true;

                } else {

                    if (getView() != null) {
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();
                    }


                }

                if (permissionGranted) {

                    SharedPrefUtil util = new SharedPrefUtil(getContext());
                    util.saveBoolean("storage_permission_asked", true);

                }

                break;

        }

        // The superclass is called after this class has handled the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // ON ACTIVITY RESULT

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Routes camera and gallery results to their processors; canceled results and null intents
        // are ignored.
        switch (requestCode) {

            case REQUEST_TAKE_PHOTO:

                if (resultCode == Activity.RESULT_OK) {

                    if (intent != null) {

                        processImageFromCamera(intent);

                    }

                }

                break;

            case REQUEST_PICK_FROM_GALLERY:

                if (resultCode == Activity.RESULT_OK) {

                    if (intent != null) {

                        processImageFromGallery(intent.getData());

                    }

                }

                break;

        }

    }

    // ON PROFILE IMAGE CHANGED

    private final ChangeGroupProfileImageDialogFragment.OnProfileImageChangeInterface listener = new ChangeGroupProfileImageDialogFragment.OnProfileImageChangeInterface() {
        // Completion callback handed to every ChangeGroupProfileImageDialogFragment that this
        // class opens.
        @Override
        public void onImageChangeCompleted() {

            if (sharedPrefUtil != null) {
                sharedPrefUtil.getString("profile_image", "-----").equals("-----");
            }

        }

    };

    // PROFILE IMAGE LISTENER

    private final DialogHelper.ProfilePhotoInterface profilePhotoInterface = new DialogHelper.ProfilePhotoInterface() {
        // Callbacks from the picture options dialog opened by initMediaDialog and
        // onRequestPermissionsResult.
        @Override
        public void onCameraClicked() {

            openCamera();

        }

        @Override
        public void onGalleryClicked() {

            openGallery();

        }

        // Needs a stored picture with a non-empty name other than "-----"; once the view model
        // confirms removal, both local files and the stored entry are deleted.
        @Override
        public void onDeleteClicked() {

            ProfileInfoItem profileInfoItem = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" + viewModel.getSelectedConversationId());

            if (profileInfoItem != null) {

                if (!TextUtils.isEmpty(profileInfoItem.getFileName())) {

                    String fileNamePreviousImage = StringUtils.decodeString(profileInfoItem.getFileName());

                    if (!fileNamePreviousImage.equals("-----")) {

                        // The local cleanup runs inside the observer, so files stay in place until
                        // the view model emits.
                        viewModel.removeImageForProfile(fileNamePreviousImage, viewModel.getSelectedConversationId()).observe(getViewLifecycleOwner(), new Observer<String>() {
                            @Override
                            public void onChanged(String s) {

                                // DELETE LOCAL IMAGE FILES (FULL SIZE AND SMALL "_" VERSION)

                                String profileImagePath = FileProvider.getProfileStoragePath(requireContext()) + "/" + fileNamePreviousImage;

                                // Deletes the full-size file and its "_" small copy, the same pair
                                // checkForProfileImage loads.
                                new File(profileImagePath).delete();
                                new File(profileImagePath + "_").delete();

                                // Removing the stored item makes the next checkForProfileImage
                                // call show the default picture.
                                sharedPrefUtil.removeKey("PROF_IMG_" + viewModel.getSelectedConversationId());

                            }
                        });

                    }

                }
            }

        }
    };

    // SAVE THE READ CONFIRMATION PREFERENCES ONCE UPDATED

    private final Observer<HashMap<String, PreferenceUserItem>> readConfirmationObserver = new Observer<HashMap<String, PreferenceUserItem>>() {
        // Receives the result of updateBlockedAndUnblockedUsers; a non-null map means success and
        // triggers saving all four read-confirmation maps.
        @Override
        public void onChanged(HashMap<String, PreferenceUserItem> unselectedItems) {

            if (unselectedItems != null) {

                sharedPrefUtil.savePreferenceUsersMap("pref_blocked_users", mapOfBlockedPreferenceItems);
                sharedPrefUtil.savePreferenceContactItemMap("pref_blocked_contacts", mapOfBlockedContacts);

                sharedPrefUtil.savePreferenceUsersMap("pref_unblocked_users", mapOfUnBlockedPreferenceItems);
                sharedPrefUtil.savePreferenceContactItemMap("pref_unblocked_contacts", mapOfUnBlockedContacts);

            }

            // Re-enabled on null too, so a failed update does not leave the button disabled.
            mBinding.btnReadConfirmation.setEnabled(true);

        }
    };

    private final AddParticipantDialogFragment.AddParticipantsInterface addParticipantsListener = new AddParticipantDialogFragment.AddParticipantsInterface() {
        // An empty or null selection is ignored; otherwise each chosen contact joins as a
        // non-admin member identified by its username.
        @Override
        public void onParticipantsSelected(LinkedHashMap<String, ContactItem> contactsHashmap) {

            if (contactsHashmap != null && contactsHashmap.size() > 0) {

                // GET HASHMAP VALUES

                ArrayList<GroupUserItem> participantsToAdd = new ArrayList<>();

                ArrayList<ContactItem> listOfChosenParticipants = new ArrayList<>(contactsHashmap.values());

                for (int i = 0; i < listOfChosenParticipants.size(); i++) {

                    participantsToAdd.add(new GroupUserItem(listOfChosenParticipants.get(i).getUsername(), GroupUserItem.IS_NOT_ADMIN));

                }

                // SEND PARTICIPANTS

                viewModel.addParticipantsToGroup(viewModel.getSelectedConversationId(), participantsToAdd, sharedPrefUtil.getString("user_phone_number", "-"), getContext()).observe(getViewLifecycleOwner(), groupInfoObserver);

            }

        }
    };

    // PARTICIPANTS LISTENER

    private boolean userBelongsToGroup = false;

    private final GroupParticipantsListAdapter.GroupParticipantListener participantListener = new GroupParticipantsListAdapter.GroupParticipantListener() {
        // Opens an options dialog for a tapped participant, except for the current user's own
        // "you" row, which does nothing.
        @Override
        public void onGroupItemClicked(ContactItem groupUserItem) {

            // SHOW DIALOG WITH OPTIONS

                // SHOW DIALOG WITH MORE OPTIONS DEPEND IF YOU ARE ADMIN

                if (!groupUserItem.getDecodedDisplayName().equals(getResources().getString(R.string.txt_infomessage_user_you))) {

        CharSequence[] options;

                    // Admins viewing an admin get view, message and remove; viewing a non-admin
                    // they also get make-admin (four options); non-admins get view and message
                    // only.
                    if (userIsAdmin) {

                if (groupUserItem.getIsAdmin().equals(GroupUserItem.IS_ADMIN)) {

                    options = new CharSequence[]{optionViewProfile, optionSendMessage, optionRemoveUser};

                } else {

                    options = new CharSequence[]{optionViewProfile, optionSendMessage, optionMakeAdmin, optionRemoveUser};

                }

            } else {

                options = new CharSequence[]{optionViewProfile, optionSendMessage};

            }

            // DialogHelper calls back the method that matches the chosen option.
            DialogHelper.showGroupOptionsDialog(getActivity(), groupUserItem.getDecodedDisplayName(), options, new DialogHelper.GroupProfileInterface() {
                @Override
                public void onProfileClicked() {

                    // NAVIGATE TO SELECTED USER PROFILE

                    if (navController != null) {

                        Bundle bundle = new Bundle();
                        // The participant's username is used as the conversation id, so this
                        // screen opens again for that user.
                        bundle.putString("conversationId", groupUserItem.getUsername());

                        navController.navigate(R.id.profileFragment, bundle);

                    }

                }

                @Override
                public void onSendMessageClicked() {

                    // NAVIGATE TO USER CONVERSATION FOR SELECTED RECIPIENT

                    if (navController != null) {

                        // Pops back to the chat list without removing it, so back from the new
                        // conversation returns to the chat list.
                        NavOptions options = new NavOptions.Builder().setPopUpTo(R.id.chatsFragmentNew, false).build();

                        // PUT SELECTED CONVERSATION ID TO NAVIGATE TO CONVERSATION FRAGMENT

                        Bundle bundle = new Bundle();
                        bundle.putString("conversationId", groupUserItem.getUsername());

                        navController.navigate(R.id.action_profileFragment_to_conversationFragment, bundle, options);

                    }

                }

                @Override
                public void onKickFromGroupClicked() {

                    if (viewModel.getConnectionModel().getType() != 0) {

                        // Arguments are the group id, the member to remove and the acting member's
                        // number.
                        viewModel.removeUserFromGroup(viewModel.getSelectedConversationId(), groupUserItem.getUsername(), sharedPrefUtil.getString("user_phone_number", "-"), getContext()).observe(getViewLifecycleOwner(), groupInfoObserver);

                    } else {

                        if (getActivity() != null) {
                            DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                        }
                    }

                }

                @Override
                public void onMakeAdminClicked() {

                    if (viewModel.getConnectionModel().getType() != 0) {

                        // The updated group returns through groupInfoObserver, which redraws the
                        // list and admin state.
                        viewModel.makeUserAdmin(viewModel.getSelectedConversationId(), groupUserItem.getUsername()).observe(getViewLifecycleOwner(), groupInfoObserver);

                    } else {

                        if (getActivity() != null) {
                            DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title, R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                        }

                    }

                }
            });

                }

        }
    };

    // GROUP INFO OBSERVER

    private final Observer<GroupItem> groupInfoObserver = new Observer<GroupItem>() {
        // Shared by every group operation and by the live group subscription; a null value leaves
        // the screen as it is.
        @Override
        public void onChanged(@Nullable GroupItem groupItem) {

            // DISPLAY ALL ELEMENTS ACCORDING GROUPITEM

            if (groupItem != null) {

                Print.log(TAG, "[ GROUP ITEM IN OBSERVER: " + groupItem.toString());

                // UPDATE GROUP INFO UI

                updateGroupInfo(groupItem);

            }

        }
    };

    // REPORTED USER OBSERVER

    private final Observer<String> reportedUserObserver = new Observer<String>() {
        // A non-null id means the report succeeded; the message combines the shown name with the
        // decoded id.
        @Override
        public void onChanged(@Nullable String reportedUserId) {

            if (reportedUserId != null) {

                if (getView() != null) {
                    Snackbar.make(getView(), getString(R.string.txt_message_userreported_success) + " " + mBinding.tvName.getText().toString() + " " + getString(R.string.txt_message_userreported_success_phone) + " " + StringUtils.decodeString(reportedUserId), Snackbar.LENGTH_SHORT).show();
                }

            } else {

                if (getView() != null) {
                    Snackbar.make(getView(), getString(R.string.txt_message_userreported_failure), Snackbar.LENGTH_SHORT).show();
                }

            }

        }
    };

    // INITIALIZE PROFILE IMAGE OBSERVER TO CHECK FOR PROFILE IMAGE

    private final Observer<ProfileInfoItem> profileInfoItemObserver = new Observer<ProfileInfoItem>() {
        // Items for other conversations are ignored; a matching item is marked INIT, stored under
        // the key checkForProfileImage reads, and the pictures are redrawn.
        @Override
        public void onChanged(@Nullable ProfileInfoItem profileInfoItem) {

            if (profileInfoItem != null) {

                if (profileInfoItem.getId().equals(viewModel.getSelectedConversationId())) {

                    // REPLACE SHAREDPREFERENCE PROFILEINFOITEM

                    profileInfoItem.setChanged(ProfileInfoItem.INIT);

                    sharedPrefUtil.saveProfileInfoItemParcelable("PROF_IMG_" + profileInfoItem.getId(), profileInfoItem);

                    checkForProfileImage();

                }

            }

        }
    };

    // INITIALIZE BLOCKED STATUS OBSERVER

    private final Observer<Boolean> blockedStatusObserver = new Observer<Boolean>() {
        // A null value leaves the label from initReadConfirmationMaps in place.
        @Override
        public void onChanged(@Nullable Boolean isBlocked) {

            if (isBlocked != null) {

                mBinding.btnBlockUser.setText(getString(isBlocked ? R.string.txt_chatprofile_action_unblockuser : R.string.txt_chatprofile_action_blockuser));
                mBinding.btnBlockUser.setEnabled(true);

            }

        }
    };

    // BLOCK/UNBLOCK USER OBSERVER

    private final Observer<String> blockUnblockUserObserver = new Observer<String>() {
        // The action taken is read from the label at the moment the result arrives, then the label
        // is flipped; on success all six maps are saved and the read-confirmation lists are sent
        // again.
        @Override
        public void onChanged(@Nullable String userId) {

            if (userId != null) {

                // Unblocking removes the id from all six maps, returning the contact to the
                // default read-confirmation state.
                if (mBinding.btnBlockUser.getText().equals(getString(R.string.txt_chatprofile_action_unblockuser))) {

                    Snackbar.make(getView(), getString(R.string.txt_message_userunblocked_success) + " " + mBinding.tvName.getText().toString() + " " + getString(R.string.txt_message_userblocked_success_phone) + " " + StringUtils.decodeString(userId), Snackbar.LENGTH_SHORT).show();

                    mBinding.btnBlockUser.setText(getString(R.string.txt_chatprofile_action_blockuser));

                    // UNBLOCK USER FROM ALL PREFERENCES

                    mapOfSuperblockedPrefenceItems.remove(viewModel.getSelectedConversationId());
                    mapOfSuperblockedContactItems.remove(viewModel.getSelectedConversationId());

                    // CHECK FOR CONTAINMENT ON BLOCKED AND UNBLOCKED MAPS

                    mapOfBlockedPreferenceItems.remove(viewModel.getSelectedConversationId());
                    mapOfBlockedContacts.remove(viewModel.getSelectedConversationId());
                    mapOfUnBlockedContacts.remove(viewModel.getSelectedConversationId());
                    mapOfUnBlockedPreferenceItems.remove(viewModel.getSelectedConversationId());

                } else if (mBinding.btnBlockUser.getText().equals(getString(R.string.txt_chatprofile_action_blockuser))) {

                    Snackbar.make(getView(), getString(R.string.txt_message_userblocked_success) + " " + mBinding.tvName.getText().toString() + " " + getString(R.string.txt_message_userblocked_success_phone) + " " + StringUtils.decodeString(userId), Snackbar.LENGTH_SHORT).show();

                    // BLOCK USER FOR ALL PREFERENCES

                    mapOfSuperblockedPrefenceItems.put(viewModel.getSelectedConversationId(), new PreferenceUserItem(viewModel.getSelectedConversationId(), ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS));
                    // Blocking adds the id to both block lists and both blocked read-confirmation
                    // maps, and removes it from the allowed maps.
                    mapOfSuperblockedContactItems.put(viewModel.getSelectedConversationId(), new ContactItem(viewModel.getContactName(viewModel.getSelectedConversationId(), requireContext()), viewModel.getSelectedConversationId()));

                    // CHECK FOR CONTAINMENT ON BLOCKED AND UNBLOCKED MAPS

                    mapOfBlockedPreferenceItems.put(viewModel.getSelectedConversationId(), new PreferenceUserItem(viewModel.getSelectedConversationId(), ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS));
                    mapOfBlockedContacts.put(viewModel.getSelectedConversationId(), new ContactItem(viewModel.getContactName(viewModel.getSelectedConversationId(), requireContext()), viewModel.getSelectedConversationId()));

                    mapOfUnBlockedContacts.remove(viewModel.getSelectedConversationId());
                    mapOfUnBlockedPreferenceItems.remove(viewModel.getSelectedConversationId());

                    mBinding.btnBlockUser.setText(getString(R.string.txt_chatprofile_action_unblockuser));

                }

                // All six maps are saved here; readConfirmationObserver saves the four
                // read-confirmation maps again when the server update below completes.
                sharedPrefUtil.savePreferenceUsersMap("pref_blocked_users", mapOfBlockedPreferenceItems);
                sharedPrefUtil.savePreferenceContactItemMap("pref_blocked_contacts", mapOfBlockedContacts);

                sharedPrefUtil.savePreferenceUsersMap("pref_superblocked_users", mapOfSuperblockedPrefenceItems);
                sharedPrefUtil.savePreferenceContactItemMap("pref_superblocked_contacts", mapOfSuperblockedContactItems);
                sharedPrefUtil.savePreferenceUsersMap("pref_unblocked_users", mapOfUnBlockedPreferenceItems);
                sharedPrefUtil.savePreferenceContactItemMap("pref_unblocked_contacts", mapOfUnBlockedContacts);

                // UPDATE BLOCKED USERS LIST

                viewModel.updateBlockedAndUnblockedUsers(sharedPrefUtil.getString("user_phone_number", "-"), mapOfBlockedPreferenceItems, mapOfUnBlockedPreferenceItems, requireContext()).observe(getViewLifecycleOwner(), readConfirmationObserver);

            }

        }
    };


}
