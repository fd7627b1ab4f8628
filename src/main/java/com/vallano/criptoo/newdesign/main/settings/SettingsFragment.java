/*
 * Runs the settings screen as a preference fragment hosted by MainActivity, keeping two stores in
 * step: the preference framework's own SharedPreferences and the values held through
 * SharedPrefUtil. Preferences are inflated in onCreatePreferences and reloaded from SharedPrefUtil
 * on every onResume by startDefaultValues. User edits flow back through per-preference change
 * listeners, or through onSharedPreferenceChanged, which is registered only between onStart and
 * onStop. Network-backed actions (offline mode, the legal file, account deletion, profile photo
 * removal) go through the SettingsViewModel taken from the host and are gated on the last
 * ConnectionModel received, where type 0 means no connection. Results from the PIN, camera and
 * gallery screens and from permission prompts come back through onActivityResult and
 * onRequestPermissionsResult, keyed by the request-code constants.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chatlist.ChatListItemManager;
import com.vallano.criptoo.newdesign.aux.GeneralConditionsFragment;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.conversation.CameraActivity;
import com.vallano.criptoo.newdesign.init.SplashActivity;
import com.vallano.criptoo.newdesign.init.TutorialActivity;
import com.vallano.criptoo.newdesign.libs.emojify.EmojiParser;
import com.vallano.criptoo.newdesign.livedata.ConnectionLiveData;
import com.vallano.criptoo.newdesign.livedata.ConnectionModel;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

/**
 * Also listens to the framework's SharedPreferences, so edits to changetime_key, whentoencrypt,
 * encryption_style and enable_fingerprint_auth are copied into SharedPrefUtil; other keys fall
 * through the switch untouched.
 */
public class SettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "SettingsFragment";

    /**
     * Labels for the profile-photo option dialog, filled from string resources by initOptions. The
     * three static ones are shared by every instance, so the most recently created fragment sets
     * them; optionCancel belongs to each instance.
     */
    public static CharSequence optionCamera, optionGallery, optionErase;
    public CharSequence optionCancel;

    /**
     * Request codes for runtime permission prompts; onRequestPermissionsResult routes on these
     * values, so they must stay distinct from one another.
     */
    private static final int REQUEST_WRITE_STORAGE = 112, REQUEST_CAMERA = 123, REQUEST_CONTACTS = 124;
    /**
     * Activity-result codes for the camera screen and the gallery chooser; onActivityResult
     * processes them only on RESULT_OK with non-null data.
     */
    private static final int REQUEST_TAKE_PHOTO = 9, REQUEST_PICK_FROM_GALLERY = 10;
    /**
     * Used both for the user-started PIN change and for the PIN screen reopened after a failed
     * account deletion, so both outcomes land in the same toast-or-log branch.
     */
    private static final int PINCODE_CHANGE_REQUEST = 135;
    /**
     * Marks the PIN confirmation that precedes account deletion; its result decides whether the
     * deletion request is sent.
     */
    private static final int PINCODE_DELETE_ACCOUNT = 9987;
    /**
     * Return values of checkFingerprintSensorAvailable; callers only compare against
     * FINGERPRINT_AUTH_NOERROR, so every other value is handled the same way, as a failure.
     */
    private static final int FINGERPRINT_AUTH_NOERROR = 1, FINGERPRINT_AUTH_ERROR_NOHW = 2,
            FINGERPRINT_AUTH_ERROR_NOPERM = 3, FINGERPRINT_AUTH_ERROR_NOFINGERPRINTS = 4;
    /**
     * Combined camera-and-storage request; grant results come back in request order, with index 0
     * for the camera and index 1 for storage.
     */
    private static final int REQUEST_CAMERA_STORAGE = 159;

    /**
     * Created in onViewCreated and observed with the view lifecycle, so its updates stop when the
     * view is destroyed.
     */
    private ConnectionLiveData connectionLiveData;

    /**
     * Set first in onCreatePreferences; every later setup step and listener reads from it.
     */
    private SharedPrefUtil sharedPrefUtil;
    private ProfilePreference profilePreference;
    /**
     * offlineModePreference and useFingerprintAuthPreference are looked up in startDefaultValues,
     * so they stay null until the first onResume.
     */
    private CheckBoxPreference offlineModePreference, readConfirmationEnablePreference, useFingerprintAuthPreference;

    private ChangeProfileImageDialogFragment changeProfileImageDialogFragment;
    private PremiumDialogFragment premiumDialogFragment;
    /**
     * Indeterminate, non-cancelable progress shown during account deletion; created when the user
     * confirms, dismissed in every branch of the deletion result and in onPause.
     */
    private ProgressDialog deleteaccountDialog;
    private ReadConfirmationDialogFragment readConfirmationDialogFragment;

    @Inject
    ViewModelProvider.Factory viewModelFactory;
    /**
     * Taken from MainActivity in setupViewModel rather than built here, so the fragment and its
     * host share one instance; it stays null if no activity is attached at that moment.
     */
    private SettingsViewModel viewmodel;

    //OBSERVERS

    //This observer handles the response from the server when the user activates or deactivates the offline mode
    private final Observer<Exception> offlineModeObserver = new Observer<Exception>() {
        @Override
        public void onChanged(Exception exception) {
            // The LiveData emits null on success and the exception otherwise. By the time this
            // runs, the change listener has already returned true, so the checkbox already shows
            // the new value.
            if (exception == null) {
                Print.log(TAG, "[ SETTINGS ] --- [ OFFLINE MODE ] - No exception thrown, so perfect, changed");
                //No exception. Everything is alright
                SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());
                // Mirrors the confirmed state into SharedPrefUtil; startDefaultValues rebuilds the
                // checkbox from this value, and the change listener compares against it to skip
                // requests that would change nothing.
                if (offlineModePreference.isChecked())
                    prefUtil.saveBoolean(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, true);
                else
                    prefUtil.saveBoolean(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, false);
            } else {
                Print.log(TAG, "[ SETTINGS ] --- [ OFFLINE MODE ] --- Exception in the process, revert the changes");
                //Any kind of error or exception, set toggle to the previous state
                offlineModePreference.setChecked(!(offlineModePreference.isChecked()));
            }
        }
    };

    //This observer handles the response from the server when the user activates or deactivates the read receipts
    private final Observer<Exception> readReceiptsStatusObserver = new Observer<Exception>() {
        @Override
        public void onChanged(Exception exception) {
            // Same pattern as the offline-mode observer, with the confirmed state stored under the
            // read_confirmation key and the toggle inverted on failure.
            if (exception == null) {
                Print.log(TAG, "[ SETTINGS ] --- [ READ RECEIPTS MODE ] - No exception thrown, so perfect, changed");
                //No exception. Everything is alright
                SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());
                if (readConfirmationEnablePreference.isChecked())
                    prefUtil.saveBoolean("read_confirmation", true);
                else
                    prefUtil.saveBoolean("read_confirmation", false);
            } else {
                Print.log(TAG, "[ SETTINGS ] --- [ READ RECEIPTS MODE ] --- Exception in the process, revert the changes");
                //Any kind of error or exception, set toggle to the previous state
                readConfirmationEnablePreference.setChecked(!(readConfirmationEnablePreference.isChecked()));
            }
        }
    };

    /**
     * Starts at type 0, which every network-gated action treats as offline, so those actions show
     * the no-connection dialog until ConnectionLiveData first emits.
     */
    private ConnectionModel connectionModel = new ConnectionModel(0, "");
    private final Observer<ConnectionModel> connectionObserver = new Observer<ConnectionModel>() {
        @Override
        public void onChanged(ConnectionModel connectionModel) {
            // Null updates are ignored, so the last known connection state is kept.
            if (connectionModel != null) {
                SettingsFragment.this.connectionModel = connectionModel;
            }
        }
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must come first, because setupListeners and every later findPreference call look
        // preferences up by key in this hierarchy.
        setPreferencesFromResource(R.xml.fragment_settings_new, rootKey);

        // Order matters: sharedPrefUtil must exist before setupListeners, and the viewmodel is
        // fetched before any listener can call into it; initOptions only fills labels that are
        // needed later, when the photo dialog opens.
        sharedPrefUtil = new SharedPrefUtil(requireContext());
        setupDagger();
        setupViewModel();
        setupListeners();
        initOptions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the dialogs here keeps them from staying on a paused screen; each field may
        // still be null if its dialog was never created.
        if (changeProfileImageDialogFragment!=null) {
            changeProfileImageDialogFragment.dismiss();
        }

        if (deleteaccountDialog != null) {
            deleteaccountDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onStart, so onSharedPreferenceChanged only runs while
        // the fragment is started.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routes results from the camera screen, the gallery chooser and the two PIN flows; any
        // other code is ignored.
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    processImageFromCamera(data);
                }
                break;
            case REQUEST_PICK_FROM_GALLERY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The gallery result carries the chosen content Uri in getData.
                    processImageFromGallery(data.getData());
                }
                break;
            case PINCODE_CHANGE_REQUEST: {
                // Only RESULT_OK produces a toast; any other result is only logged.
                if (resultCode == Activity.RESULT_OK) {
                    //User successfully changed the pincode
                    Print.log(TAG, "[ PIN SET UP ] --- Pin changed successfully");
                    Toast.makeText(getContext(), R.string.preference_fingerprintenable_prompt_changeok, Toast.LENGTH_SHORT).show();
                } else {
                    Print.log(TAG, "[ PIN SET UP ] --- Failed to change pin");
                    //TODO Notify user of problems storing a new pin
                }
            }
            break;
            //DELETE ACCOUNT REQUEST
            case PINCODE_DELETE_ACCOUNT: {
                // "-" means no phone number is stored. In that case, or when the PIN was not
                // confirmed, no deletion request is sent and only the progress dialog is closed.
                String userName = sharedPrefUtil.getString("user_phone_number", "-");
                if (resultCode == Activity.RESULT_OK && !userName.equals("-")) {
                    // Observed with the activity as owner rather than the view, so the response is
                    // still delivered independently of this fragment's view lifecycle.
                    viewmodel.deleteUserAccount(userName).observe(requireActivity(), new Observer<String>() {
                        @Override
                        public void onChanged(String response) {
                            if (response != null) {
                                // Only the exact string "OK" counts as success. Any other
                                // response, or a null one, dismisses the progress dialog and
                                // reopens the PIN screen with type 0 under PINCODE_CHANGE_REQUEST.
                                if (response.equals("OK")) {
                                    //Clear all the local data
                                    sharedPrefUtil.clear();
                                    sharedPrefUtil.saveString("erasingPhone", userName);
                                    //Clear the data in the local database
                                    viewmodel.deleteDatabaseItems();
                                    if (getActivity() != null) {
                                        // Starting SplashActivity and finishing the host activity
                                        // sends the user back to the start flow with the cleared
                                        // data; this is skipped if the fragment has already
                                        // detached.
                                        Intent intent = new Intent(getActivity(), SplashActivity.class);
                                        startActivity(intent);
                                        getActivity().finish();
                                    }

                                    if (deleteaccountDialog != null) {
                                        deleteaccountDialog.dismiss();
                                    }

                                } else {
                                    if (deleteaccountDialog != null) {
                                        deleteaccountDialog.dismiss();
                                    }

                                    Intent intent = new Intent(getActivity(), PinLockActivity.class);
                                    intent.putExtra("type", 0);
                                    intent.putExtra("enable_fingerprint", sharedPrefUtil.getBoolean("enable_fingerprint_auth", true));
                                    startActivityForResult(intent, PINCODE_CHANGE_REQUEST);
                                }
                            } else {
                                if (deleteaccountDialog != null) {
                                    deleteaccountDialog.dismiss();
                                }
                                Intent intent = new Intent(getActivity(), PinLockActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("enable_fingerprint", sharedPrefUtil.getBoolean("enable_fingerprint_auth", true));
                                startActivityForResult(intent, PINCODE_CHANGE_REQUEST);
                            }
                        }
                    });
                } else {
                    // Reached when the PIN was not confirmed or no phone number is stored; only
                    // the progress dialog is closed, and nothing is sent.
                    if (deleteaccountDialog != null) {
                        deleteaccountDialog.dismiss();
                    }
                }
            }
            break;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Copies framework-side edits into SharedPrefUtil, using the same fallback defaults as
        // startDefaultValues ("9999", "2", "1") so both stores agree when a key is absent.
        switch (key) {
            case "changetime_key":
                sharedPrefUtil.saveString("changetime_key", sharedPreferences.getString("changetime_key", "9999"));
                break;
            case "whentoencrypt":
                sharedPrefUtil.saveString("whentoencrypt", sharedPreferences.getString("whentoencrypt", "2"));
                break;
            // Runs for every stored change of style, including setValue calls made by this class,
            // so those calls also trigger the key removal below.
            case "encryption_style":
                sharedPrefUtil.saveString("encryption_style",
                        sharedPreferences.getString("encryption_style", "1"));

                //Produce delete of encryption keys
                ChatListItemManager.removeEncryptedKeys(getContext());
                break;
            case "enable_fingerprint_auth":
                // The check runs with showprompt true, so a missing permission also shows a
                // snackbar; on any failure the box is forced off and false is saved, overriding
                // the user's tick.
                if (checkFingerprintSensorAvailable(useFingerprintAuthPreference, sharedPrefUtil, true)
                        == FINGERPRINT_AUTH_NOERROR) {
                    //NOERROR. Proceed and save changes
                    sharedPrefUtil.saveBoolean("enable_fingerprint_auth",
                            sharedPreferences.getBoolean("enable_fingerprint_auth", true));
                } else {
                    //ERROR. Disable option in preferences and save changes in sharedpref
                    useFingerprintAuthPreference.setChecked(false);
                    sharedPrefUtil.saveBoolean("enable_fingerprint_auth", false);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        // Showing the bottom bar casts the host to MainActivity, so this fragment assumes that
        // host.
        super.onStart();

        //Set bottom navigator
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showBottomNavigationBar(true);
        }

        // Because onResume runs after this, the setValue and setChecked calls in
        // startDefaultValues reach onSharedPreferenceChanged whenever they change a stored
        // framework value.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // For non-premium users the host runs its premium check on every resume;
        // startDefaultValues then reloads every preference from SharedPrefUtil, so changes made on
        // other screens show up on return.
        if (!sharedPrefUtil.getBoolean("criptoo_premium", false)) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).checkForPremium();
            }
        }
        startDefaultValues();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Removes the list's overscroll effect and the dividers between items.
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        setDivider(null);
        //Start default values
        if (getActivity() != null) {
            // The window background follows the stored dark_mode flag: black when true, white
            // otherwise, with false as the default.
            getActivity().getWindow().getDecorView().setBackgroundColor(sharedPrefUtil.getBoolean("dark_mode", false)
                    ? Color.BLACK : Color.WHITE);

            if (getView() != null) {
                // The root view must be focusable and hold focus to receive key events; otherwise
                // the OnKeyListener below never sees the back key.
                getView().setFocusableInTouchMode(true);
                getView().requestFocus();

                getView().setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                        // Back is consumed (true is returned): the pressed flag is set and the app
                        // navigates to the chat list destination instead of using default back
                        // handling. Other keys return false and keep their normal handling.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            if (getView() != null) {
                                sharedPrefUtil.saveBoolean("pressed",true);
                                NavHostFragment.findNavController(SettingsFragment.this).navigate(R.id.chatsFragmentNew);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
        //get connection stuff
        connectionLiveData = new ConnectionLiveData(getContext());
        // Bound to the view lifecycle, so connection updates arrive only while the view exists.
        connectionLiveData.observe(getViewLifecycleOwner(), connectionObserver);
    }

    private void setupDagger() {
    }

    private void setupViewModel() {
        // The cast assumes MainActivity as host; if no activity is attached yet, the viewmodel is
        // not set.
        if (getActivity() != null) {
            this.viewmodel = ((MainActivity) getActivity()).getSettingsViewModel();
        }
    }

    //region UTILITY STARTERS
    private void startPremiumScreen() {
        // Uses a navigation action from this destination, so the nav graph must define it for the
        // current destination.
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_settingsFragmentNew_to_premiumDialogFragment);
    }

    //endregion
    //region CONTACTS_PERMISSIONS
    public boolean hasContactsPermission() {
        // Checked against the fragment's context; returns true only for an explicit grant.
        return (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED);
    }

    public void initReadConfirmationDialog() {
        NavHostFragment.findNavController(this)
                .navigate(R.id.action_settingsFragmentNew_to_readConfirmationDialogFragment);
    }

    /**
     * Three outcomes: with permission, the dialog opens directly; if Android asks for a rationale,
     * an explanation is shown and the request is made from its OK button; otherwise the request is
     * made once, remembered by contacts_permission_aked. When none applies (permission denied,
     * already asked, no rationale), nothing happens.
     */
    private void startReadConfirmationScreen() {
        //Proceed to ask for contact's permissions if not already stated
        if (hasContactsPermission()) {
            initReadConfirmationDialog();
        }
        else if (ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.READ_CONTACTS)) {
            DialogHelper.showOkCancelDialog(requireContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_contacts,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
                            sharedPrefUtil.saveBoolean("GOTOPREFS", true);
                            //Define internal transition so app is not locked
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else if (!sharedPrefUtil.getBoolean("contacts_permission_aked", false)) {
            // The flag is set right after the first request, so this branch never asks twice;
            // later requests can only come through the rationale branch.
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CONTACTS);
            sharedPrefUtil.saveBoolean("contacts_permission_aked", true);
            sharedPrefUtil.saveBoolean("GOTOPREFS", true);
            //Define internal transition so app is not locked
            sharedPrefUtil.saveBoolean("internal_transition", true);
        }
    }
    //endregion

    //region LISTENERS
    private void setupListeners() {
        //PROFILE_PREFERENCE
        profilePreference = findPreference("preference_profile");
        if (profilePreference != null) {
            profilePreference.setImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The photo dialog opens only when a connection is known; with type 0, an OK
                    // dialog explains that no connection is available.
                    if (connectionModel.getType() != 0) {
                        initMediaDialog(requireActivity());
                    } else {
                        if (getActivity() != null) {
                            DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title,
                                    R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                        }
                    }
                }
            });
        }

        //PREMIUM
        Preference pref = findPreference("criptoo_premium");
        // findPreference returns null for a missing key, so every key used below must exist in
        // fragment_settings_new or setup throws. Returning false from each click listener leaves
        // any default handling to the framework.
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startPremiumScreen();
                return false;
            }
        });

        //READ_CONFIRMATION TOO
        pref = findPreference("read_confirmation_screen");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startReadConfirmationScreen();
                return false;
            }
        });

        //HELP
        pref = findPreference("preference_help");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startTutorialActivity();
                return false;
            }
        });

        //CHANGE PASSCODE
        pref = findPreference("change_passcode");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // isfingerempty holds the enable_fingerprint_auth flag (default true) and is
                // passed on as enable_fingerprint. Type 2 is the value used for this flow; type 1
                // is sent before deletion and type 0 after a failed deletion.
                boolean isfingerempty = sharedPrefUtil.getBoolean("enable_fingerprint_auth", true);
                //Define internal transition so app is not locked
                sharedPrefUtil.saveBoolean("internal_transition", true);
                Intent intent = new Intent(getActivity(), PinLockActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("enable_fingerprint", isfingerempty);
                startActivityForResult(intent, PINCODE_CHANGE_REQUEST);
                return false;
            }
        });

        //CONTACT TOO
        pref = findPreference("preference_contact");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // ACTION_SENDTO with a mailto Uri limits the chooser to apps that handle mail.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@app.example", null));
                startActivity(Intent.createChooser(intent,
                        getResources().getString(R.string.preference_intent_contact)));
                return false;
            }
        });

        //FAQ TOO
        pref = findPreference("preference_faqs");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Opens the FAQ page in a browser only when connected; otherwise the shared
                // no-connection dialog is shown.
                if (connectionModel.getType() != 0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://app.example/faq/"));
                    startActivity(intent);
                } else {
                    if (getActivity() != null) {
                        DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title,
                                R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                    }
                }
                return false;
            }
        });

        //LEGAL TOO
        pref = findPreference("preference_legal");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                if (connectionModel.getType() != 0) {
                    viewmodel.getLegalAndTermsFile(getContext()).observe(getViewLifecycleOwner(), new Observer<File>() {
                        @Override
                        public void onChanged(File file) {
                            if (file != null) {
                                GeneralConditionsFragment generalConditionsFragment = new GeneralConditionsFragment("file://" + file.getPath());
                                if (getActivity() != null) {
                                    generalConditionsFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");
                                }
                            }
                        }
                    });
                } else {
                    if (getActivity() != null) {
                        DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title,
                                R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                    }
                }
                return false;
            }
        });

        //ENCRYPTACHAT STUFF
        final ListPreference visualEncryptionPreference = findPreference("encryption_style");
        // Returning true lets the framework store the new value, which then reaches
        // onSharedPreferenceChanged; returning false rejects it. Values "9", "10", "11" and "12"
        // require premium, and non-premium users are sent to the premium screen while the old
        // value stays.
        visualEncryptionPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                //Verify if user is Premium
                boolean premium = sharedPrefUtil.getBoolean("criptoo_premium", false);

                //If custom option or other premium option chosen
                if (newValue.equals("12") || newValue.equals("10") || newValue.equals("11") || newValue.equals("9")) {
                    //Premium option chosen, only allowed for premium users
                    if (premium) {
                        //If custom selected, present dialog
                        if (newValue.equals("12")) {
                            //Fetch key if any
                            String defaultKey = sharedPrefUtil.getString("custom_encrypt_key", "-1");
                            //Show custom key input dialog
                            if (!defaultKey.equals("-1")) {
                                // The stored key is a run of characters, each followed by "@";
                                // split drops the trailing empty piece, so joining the pieces
                                // rebuilds the text shown in the input field. For example, "a@b@"
                                // splits to [a, b] and shows as "ab".
                                String[] keys = defaultKey.split("@");
                                StringBuilder sb = new StringBuilder();
                                for (String s : keys) {
                                    sb.append(s);
                                }
                                defaultKey = sb.toString();
                            } else {
                                defaultKey = "";
                            }
                            // The dialog reports back asynchronously, so the listener returns
                            // false below and the value is applied later, only if the user enters
                            // a usable key.
                            DialogHelper.showInputLimitedWithMessageDialog(requireContext(), R.string.preference_encryptiton_custom,
                                    R.string.preference_encryption_custom_message, android.R.string.ok,
                                    android.R.string.cancel, defaultKey, new DialogHelper.InputDialogInterface() {
                                        @Override
                                        public void onPositiveButtonClick(String data) {
                                            //Handle input and change key setting
                                            if (!data.equals("") && !data.equals("-1")) {
                                                //Save the key type selected by the user to account
                                                sharedPrefUtil.saveString("encryption_style", "12");
                                                //Proceed to save the key for faster processing when encrypting messages
                                                List<String> emojis = EmojiParser.extractEmojis(data);
                                                String dataNoEmojis = EmojiParser.removeAllEmojis(data);
                                                // offsetByCodePoints moves past a surrogate pair in
                                                // one step, so a character outside the Basic
                                                // Multilingual Plane is kept whole rather than split
                                                // into two halves.
                                                for (int i = 0; i < dataNoEmojis.length(); i = dataNoEmojis.offsetByCodePoints(i, 1)) {
                                                    emojis.add(new String(Character.toChars(dataNoEmojis.codePointAt(i))));
                                                }
                                                // Every token, emoji or not, is followed by "@". For
                                                // example, if extractEmojis yields nothing for "ab",
                                                // the stored key is "a@b@". Emoji tokens always come
                                                // first, so the stored order can differ from the
                                                // typed order when emojis and other characters are
                                                // mixed.
                                                StringBuilder sb = new StringBuilder();
                                                for (int i = 0; i < emojis.size(); i++) {
                                                    sb.append(emojis.get(i));
                                                    sb.append("@");
                                                }
                                                sharedPrefUtil.saveString("custom_encrypt_key",
                                                        sb.toString());
                                                //Produce delete of encryption keys
                                                ChatListItemManager.removeEncryptedKeys(getContext());
                                                // setValue stores "12" in the framework store, so
                                                // while the listener is registered,
                                                // onSharedPreferenceChanged also copies it and
                                                // removes the keys once more.
                                                visualEncryptionPreference.setValue("12");
                                            }
                                        }
                                    });
                            // Always false for the custom choice, so the framework does not store
                            // "12" before a key has been entered.
                            return false;
                        }
                        //Other premium encryption style
                        else {
                            return true;
                        }
                    } else {
                        startPremiumScreen();
                        return false;
                    }
                } else {
                    // Non-premium styles are accepted as they are.
                    return true;
                }
            }
        });
        //Delete account
        pref = findPreference("pref_delete_account");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                //IF CONNECTED, DELETE USER'S ACCOUNT
                if (connectionModel.getType() != 0) {
                    //Ask the user to confirm the account deletion
                    DialogHelper.showOkCancelDialog(requireContext(), R.string.preference_delete_account_title,
                            R.string.preference_delete_account_confirmation, android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The progress dialog is opened before the PIN screen (type 1)
                                    // starts; onActivityResult under PINCODE_DELETE_ACCOUNT
                                    // dismisses it on every outcome.
                                    deleteaccountDialog = new ProgressDialog(requireContext());
                                    deleteaccountDialog.setIndeterminate(true);
                                    deleteaccountDialog.setCancelable(false);
                                    deleteaccountDialog.show();
                                    sharedPrefUtil.getString("user_phone_number", "-");
                                    sharedPrefUtil.saveBoolean("GOTOPREFS", true);
                                    //Define internal transition so app is not locked
                                    sharedPrefUtil.saveBoolean("internal_transition", true);
                                    Intent intent = new Intent(getActivity(), PinLockActivity.class);
                                    intent.putExtra("type", 1);
                                    intent.putExtra("enable_fingerprint", sharedPrefUtil.getBoolean("enable_fingerprint_auth", true));
                                    // The deletion request itself is sent only from
                                    // onActivityResult, after the PIN screen reports RESULT_OK.
                                    startActivityForResult(intent, PINCODE_DELETE_ACCOUNT);
                                }
                            });

                } else {
                    if (getActivity() != null) {
                        DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title,
                                R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Called on every onResume to rebuild preference state from SharedPrefUtil, and it re-attaches
     * the offline-mode listener each time. The "-----" default marks a missing profile image, and
     * a path that is a directory is treated the same as no image.
     */
    private void startDefaultValues() {
        //Set profilepreference photo
        String profileimagepath = sharedPrefUtil.getString("profile_image", "-----");
        if (!profileimagepath.equals("-----")) {
            File imageFile = new File(profileimagepath);
            if (!imageFile.isDirectory()) {
                profilePreference.setImageView(imageFile);
            } else {
                profilePreference.setImageView(null);
            }
        } else {
            profilePreference.setImageView(null);
        }

        offlineModePreference = findPreference("enable_offline_mode");
        // The two branches together set the checkbox to the stored offline flag, with false as the
        // default.
        if (!sharedPrefUtil.getBoolean(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, false)) {
            offlineModePreference.setChecked(false);
        } else if (sharedPrefUtil.getBoolean(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, false)) {
            offlineModePreference.setChecked(true);
        }

        //This listener will only be triggered when a preference is changed. Not at the beginning.
        offlineModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                //If user is connected
                if (connectionModel.getType() != 0) {
                    boolean mode = (Boolean) newValue;
                    String type = mode ? "1" : "0";
                    // A request goes out only when the new value differs from the stored one and a
                    // phone number is stored, and offlineModeObserver handles the result. For
                    // example, with false stored and the box ticked, type "1" is sent. Returning
                    // true lets the box change at once; the observer reverts it on error.
                    if (sharedPrefUtil.getBoolean(ConfigParams.FirebaseConstants.FB_USER_OFFLINEMODE, false) != mode) {
                        final String phoneNumber = sharedPrefUtil.getString("user_phone_number", null);
                        if (phoneNumber != null) {
                            viewmodel.settOfflineMode(phoneNumber, type)
                                    .observe(getViewLifecycleOwner(), offlineModeObserver);
                        }
                    }
                    return true;
                }
                //if user is offline
                else {
                    if (getActivity() != null) {
                        DialogHelper.showOkDialog(getActivity(), R.string.txt_connection_notavailable_title,
                                R.string.txt_connection_notavailable_text, android.R.string.ok, null);
                    }
                    // Offline, the change is rejected, so the checkbox keeps its old state.
                    return false;
                }
            }
        });

        CheckBoxPreference darkMode = findPreference("dark_mode");
        // The box is set from SharedPrefUtil, not from the framework store, so the app's own value
        // wins on every resume.
        darkMode.setChecked(sharedPrefUtil.getBoolean("dark_mode", false));
        darkMode.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                //If criptoo premium, enable theme, else start premium mode activity
                boolean premium = sharedPrefUtil.getBoolean("criptoo_premium", false);
                // Premium only: the flag is saved and applied through AppCompatDelegate's default
                // night mode. Non-premium users are sent to the premium screen, and the box stays
                // unchanged.
                if (premium) {
                    boolean darkMode = ((boolean) newValue);
                    sharedPrefUtil.saveBoolean("dark_mode", darkMode);
                    if (darkMode)
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    else
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    sharedPrefUtil.saveBoolean("GOTOPREFS", true);
                    //Define internal transition so app is not locked
                    sharedPrefUtil.saveBoolean("internal_transition", true);
                    return true;
                } else {
                    startPremiumScreen();
                    return false;
                }
            }
        });

        ListPreference lp1 = findPreference("changetime_key");
        // Setting these values from SharedPrefUtil keeps the framework store in line with the
        // app's store; the defaults match those in onSharedPreferenceChanged.
        lp1.setValue(sharedPrefUtil.getString("changetime_key", "9999"));

        ListPreference lp2 = findPreference("whentoencrypt");
        lp2.setValue(sharedPrefUtil.getString("whentoencrypt", "2"));

        ListPreference lp3 = findPreference("encryption_style");

        // API 26 and later add the Egyptian entry, giving 12 labels instead of 11; each label list
        // must line up one-to-one with its resource values array, with the custom label last.
        if (Build.VERSION.SDK_INT >= 26) {
            //Includes the Egyptian option
            CharSequence[] entries = new CharSequence[]{
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_BINARY_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_CURRENCY_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_MUSIC_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_LATINALPHABET_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_BLANK_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_DOT_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_SYMBOLS_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_CHINESE_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_GREEK_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_ARABIC_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_EGYPTIAN_DISPLAY,
                    getResources().getString(R.string.preference_encryptiton_custom)
            };
            lp3.setEntries(entries);
            lp3.setEntryValues(R.array.encryption_styles_values_oreo);
        } else {
            CharSequence[] entries = new CharSequence[]{
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_BINARY_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_CURRENCY_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_MUSIC_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_LATINALPHABET_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_BLANK_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_DOT_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_SYMBOLS_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_CHINESE_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_GREEK_DISPLAY,
                    ConfigParams.PreferenceConstants.ENCRYPT_OPTION_ARABIC_DISPLAY,
                    getResources().getString(R.string.preference_encryptiton_custom)
            };

            lp3.setEntries(entries);
            lp3.setEntryValues(R.array.encryption_styles_values);
        }
        // The value is set after the entries and values, so it is matched against the values array
        // chosen for this API level.
        lp3.setValue(sharedPrefUtil.getString("encryption_style", "1"));

        useFingerprintAuthPreference = findPreference("enable_fingerprint_auth");

        // Called with showprompt false, so no snackbar appears on load; any result other than
        // NOERROR unticks the box and saves false.
        if (checkFingerprintSensorAvailable(useFingerprintAuthPreference, sharedPrefUtil, false)
                == FINGERPRINT_AUTH_NOERROR) {
            //NOERROR. Proceed and save changes
            useFingerprintAuthPreference.setChecked(sharedPrefUtil.getBoolean("enable_fingerprint_auth", true));
        } else {
            //ERROR. Disable option in preferences and save changes in sharedpref
            useFingerprintAuthPreference.setChecked(false);
            sharedPrefUtil.saveBoolean("enable_fingerprint_auth", false);
        }
    }

    private void startTutorialActivity() {
        if (getActivity() != null) {
            // internal_transition is set before leaving, and "mainactivity" is passed as the
            // nextactivity extra to the tutorial.
            sharedPrefUtil.saveBoolean("internal_transition", true);
            Intent intent = new Intent(getActivity(), TutorialActivity.class);
            intent.putExtra("nextactivity", "mainactivity");
            startActivity(intent);
        }
    }
    //endregion

    //region CHAT MEDIA DATA
    private void initOptions() {
        // Read once from resources in onCreatePreferences and reused by every option dialog built
        // later.
        optionCamera = getResources().getString(R.string.txt_option_mediamessage_camera);
        optionGallery = getResources().getString(R.string.txt_option_mediamessage_library);
        optionCancel = getResources().getString(R.string.txt_option_mediamessage_cancel);
        optionErase = getResources().getString(R.string.txt_option_erasephoto);
    }

    private void initMediaDialog(Activity activity) {
        if (getActivity() != null) {
            // Each of the four combinations of storage and camera permission takes its own branch,
            // and only when both are granted does the photo dialog open directly. Otherwise the
            // matching request runs, and onRequestPermissionsResult opens the dialog after a
            // grant.
            if (!hasStoragePermission(activity) && !hasCameraPermission(activity)) {
                requestCameraAndStoragePermission();
            } else if (!hasStoragePermission(activity) && hasCameraPermission(activity)) {
                requestStoragePermission();
            } else if (hasStoragePermission(activity) && !hasCameraPermission(activity)) {
                requestCameraPermission();
            } else {
                CharSequence[] options = new CharSequence[]{
                        optionCamera,
                        optionGallery,
                        optionErase,
                        optionCancel
                };
                // The options are in camera, gallery, erase, cancel order, the same full set that
                // onRequestPermissionsResult builds after a single grant.
                DialogHelper.showOpenProfileDialog(getActivity(), options, profilePhotoInterface);
            }
        }
    }

    private void requestCameraAndStoragePermission() {
        // The rationale dialog is shown only when both permissions call for one; otherwise the
        // request goes out unless both asked flags are already set. Those flags are written only
        // after a grant in onRequestPermissionsResult, so a denied request can be repeated on the
        // next tap.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title,
                    R.string.txt_nopermission_camerastorage, android.R.string.ok, android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_STORAGE);
                            sharedPrefUtil.saveBoolean("PREMIUM", true);
                            //Define internal transition so app is not locked
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else {
            boolean p = sharedPrefUtil.getBoolean("camera_permission_asked", false);
            boolean q = sharedPrefUtil.getBoolean("storage_permission_asked", false);
            if (p && q) {
                //ignore
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CAMERA_STORAGE);
                sharedPrefUtil.saveBoolean("PREMIUM", true);
                //Define internal transition so app is not locked
                sharedPrefUtil.saveBoolean("internal_transition", true);
            }
        }
    }

    private void requestCameraPermission() {
        // Same pattern for the camera alone: a rationale dialog first when Android asks for one,
        // otherwise a request unless camera_permission_asked is already set.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title,
                    R.string.txt_nopermission_camera, android.R.string.ok, android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                            sharedPrefUtil.saveBoolean("PREMIUM", true);
                            //Define internal transition so app is not locked
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else {
            if (!sharedPrefUtil.getBoolean("camera_permission_asked", false)) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                sharedPrefUtil.saveBoolean("PREMIUM", true);
                //Define internal transition so app is not locked
                sharedPrefUtil.saveBoolean("internal_transition", true);
            }
        }
    }

    private void requestStoragePermission() {
        // Same pattern for storage alone, gated on storage_permission_asked when no rationale is
        // needed.
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title,
                    R.string.txt_nopermission_storage, android.R.string.ok, android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                            sharedPrefUtil.saveBoolean("PREMIUM", true);
                            //Define internal transition so app is not locked
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else {
            if (!sharedPrefUtil.getBoolean("storage_permission_asked", false)) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                sharedPrefUtil.saveBoolean("PREMIUM", true);
                //Define internal transition so app is not locked
                sharedPrefUtil.saveBoolean("internal_transition", true);
            }
        }
    }

    /**
     * Storage access is judged by WRITE_EXTERNAL_STORAGE alone.
     */
    private boolean hasStoragePermission(Activity a) {
        return (ContextCompat.checkSelfPermission(a,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasCameraPermission(Activity a) {
        return (ContextCompat.checkSelfPermission(a,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }
    //endregion

    private final DialogHelper.ProfilePhotoInterface profilePhotoInterface = new DialogHelper.ProfilePhotoInterface() {
        @Override
        public void onCameraClicked() {
            openCamera();
        }

        @Override
        public void onGalleryClicked() {
            openGallery();
        }

        @Override
        public void onDeleteClicked() {
            // Deletion needs a stored image path that is not a directory; otherwise the tap does
            // nothing.
            final String mediaPath = sharedPrefUtil.getString("profile_image", "-----");
            if (!mediaPath.equals("-----")) {
                File testfile = new File(mediaPath);
                if (!testfile.isDirectory()) {
                    //Remove the profile image on the server
                    viewmodel.removeImageForProfile(mediaPath, sharedPrefUtil.getString("user_phone_number", "-"))
                            .observe(getViewLifecycleOwner(), new Observer<String>() {
                                @Override
                                public void onChanged(String s) {
                                    //Delete no matter what result is taken from server
                                    new File(mediaPath).delete();
                                    new File(mediaPath + "_").delete();
                                    //Wipe out the imageview if it existes
                                    if (profilePreference != null) {
                                        profilePreference.setImageView(null);
                                    }

                                    //Notify the shared preference object
                                    sharedPrefUtil.removeKey("profile_image");
                                }
                            });
                }
            }
        }
    };

    private void openCamera() {
        // Both flags are written before the camera activity opens, matching the pattern used
        // before every other screen change here.
        sharedPrefUtil.saveBoolean("internal_transition", true);
        sharedPrefUtil.saveBoolean("PREMIUM", true);
        Intent selection = new Intent(getActivity(), CameraActivity.class);
        selection.putExtra("onlyphoto", true);
        startActivityForResult(selection, REQUEST_TAKE_PHOTO);
    }

    private void openGallery() {
        sharedPrefUtil.saveBoolean("internal_transition", true);
        sharedPrefUtil.saveBoolean("PREMIUM", true);
        Intent selection = new Intent(Intent.ACTION_GET_CONTENT);
        selection.setType("*/*");
        selection.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimetypes = {"image/*"};
        selection.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
        startActivityForResult(Intent.createChooser(selection, getResources().getString(R.string.txt_option_profile_photo)), REQUEST_PICK_FROM_GALLERY);
    }

    //region CHANGE PROFILE IMAGE
    private void processImageFromGallery(final Uri photostring) {
        String path = FileUtils.getPath(getContext(), photostring);
        if (new File(path).exists()) {
            String imagepath = FileUtils.copyImageToFolder(getContext(), Uri.parse(path));
            if (getContext() != null) {
                String url = "file://" + imagepath;
                changeProfileImageDialogFragment = new ChangeProfileImageDialogFragment(viewmodel, url,
                        listener);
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
                Snackbar.make(getView(), R.string.txt_message_mediamessage_filedoesnotexists,
                        Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void processImageFromCamera(final Intent data) {
        String url = null;
        // The camera screen must report media_type "1" with a path in the media_bitmap extra; any
        // other reply leaves url null, and the generic error is shown.
        String mediaType = data.getStringExtra("media_type");
        if (mediaType.equals("1") && data.getExtras() != null && data.getExtras().containsKey("media_bitmap")) {
            String mediaPath = data.getStringExtra("media_bitmap");
            url = "file://" + mediaPath;
            changeProfileImageDialogFragment = new ChangeProfileImageDialogFragment(viewmodel, url,
                    listener);
            if (getActivity() != null) {
                changeProfileImageDialogFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");
            }
        }

        if (url == null) {
            if (getView() != null) {
                Snackbar.make(getView(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private final ChangeProfileImageDialogFragment.OnProfileImageChangeInterface listener =
            new ChangeProfileImageDialogFragment.OnProfileImageChangeInterface() {
                @Override
                public void onImageChangeCompleted() {
                    // Reloads the image from the profile_image path in SharedPrefUtil; nothing
                    // changes while that key is still missing.
                    if (profilePreference != null && sharedPrefUtil != null) {
                        final String path = sharedPrefUtil.getString("profile_image", "-----");
                        if (!path.equals("-----")) {
                            File imageFile = new File(path);
                            profilePreference.setImageView(imageFile);
                        }
                    }
                }
            };
    //endregion

    //region PERMISSION HANDLING
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Each grant opens the photo dialog and records that the permission was asked; a denial
        // shows a snackbar and leaves the asked flag unset, so the next tap can ask again.
        switch (requestCode) {
            case REQUEST_CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initReadConfirmationDialog();
                }

                break;
            case REQUEST_WRITE_STORAGE:
                boolean g1 = false;

                // Check if request is granted or not
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] options = new CharSequence[]{
                            optionCamera,
                            optionGallery,
                            optionErase,
                            optionCancel
                    };
                    DialogHelper.showOpenProfileDialog(getActivity(), options, profilePhotoInterface);
                    g1 = true;
                } else {
                    if (getView() != null) {
                        String message = getResources().getString(R.string.txt_permission_denied_storage);
                        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                    }
                }

                if (g1) {
                    SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());
                    prefUtil.saveBoolean("storage_permission_asked", true);
                }
                break;

            case REQUEST_CAMERA:
                boolean g2 = false;
                //Check to see if request is granted or denied
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] options = new CharSequence[]{
                            optionCamera,
                            optionGallery,
                            optionErase,
                            optionCancel
                    };
                    DialogHelper.showOpenProfileDialog(getActivity(), options, profilePhotoInterface);
                    g2 = true;
                } else {
                    if (getView() != null) {
                        String message = getResources().getString(R.string.txt_permission_denied_camera);
                        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                    }
                }

                if (g2) {
                    SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());
                    prefUtil.saveBoolean("camera_permission_asked", true);
                }
                break;
            case REQUEST_CAMERA_STORAGE:
                boolean g3 = false;
                //Check to see if request is granted or denied
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] ==
                        PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] options = new CharSequence[]{
                            optionCamera,
                            optionGallery,
                            optionErase,
                            optionCancel
                    };
                    DialogHelper.showOpenProfileDialog(getActivity(), options, profilePhotoInterface);
                    g3 = true;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    CharSequence[] options = new CharSequence[]{
                            optionCamera,
                            optionErase,
                            optionCancel
                    };
                    DialogHelper.showOpenProfileDialog(getActivity(), options, profilePhotoInterface);
                    g3 = true;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] options = new CharSequence[]{
                            optionGallery,
                            optionErase,
                            optionCancel
                    };
                    DialogHelper.showOpenProfileDialog(getActivity(), options, profilePhotoInterface);
                    g3 = true;
                } else {
                    // The remaining cases, both permissions denied or an empty result array from a
                    // cancelled prompt, show the storage-denied message.
                    if (getView() != null) {
                        String message = getResources().getString(R.string.txt_permission_denied_storage);
                        Snackbar.make(getView(), message, Snackbar.LENGTH_SHORT).show();
                    }
                }

                if (g3) {
                    SharedPrefUtil prefUtil = new SharedPrefUtil(getContext());
                    prefUtil.saveBoolean("camera_permission_asked", true);
                    prefUtil.saveBoolean("storage_permission_asked", true);
                }
                break;
        }
        // super is called after handling, whatever the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Returns NOERROR below API 23 without checking anything. From API 23 it first checks for
     * hardware; when none is found, the box is disabled and unticked and false is saved. It then
     * checks the USE_FINGERPRINT permission on its own: if missing, the box is re-enabled but
     * unticked, a snackbar may show, and NOPERM replaces any earlier result. A null
     * FingerprintManager gives NOHW without touching the box.
     */
    private int checkFingerprintSensorAvailable(CheckBoxPreference fingerprintEnablePreference,
                                                SharedPrefUtil sharedPrefUtil, boolean showprompt) {
        int returnFlag;

        if (Build.VERSION.SDK_INT >= 23) {
            FingerprintManager fm = (FingerprintManager) getContext().getSystemService(Context.FINGERPRINT_SERVICE);

            if (fm != null) {
                //Check for fingerprint hardware
                if (!fm.isHardwareDetected()) {
                    fingerprintEnablePreference.setEnabled(false);
                    fingerprintEnablePreference.setChecked(false);
                    sharedPrefUtil.saveBoolean("enable_fingerprint_auth", false);
                    returnFlag = FINGERPRINT_AUTH_ERROR_NOHW;
                } else {
                    returnFlag = FINGERPRINT_AUTH_NOERROR;
                }

                //Check permission
                if (ActivityCompat.checkSelfPermission(getContext(),
                        Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                    fingerprintEnablePreference.setEnabled(true);//Set enabled true since sensor could be there
                    fingerprintEnablePreference.setChecked(false);
                    if (showprompt) {
                        if (getView() != null) {
                            Snackbar.make(getView(), R.string.preference_fingerprintenable_prompt_nopermission,
                                    Snackbar.LENGTH_LONG).show();
                        }
                    }
                    returnFlag = FINGERPRINT_AUTH_ERROR_NOPERM;
                }
            } else {
                returnFlag = FINGERPRINT_AUTH_ERROR_NOHW;
            }
        } else {
            returnFlag = FINGERPRINT_AUTH_NOERROR;
        }
        return returnFlag;
    }
    //endregion
}
