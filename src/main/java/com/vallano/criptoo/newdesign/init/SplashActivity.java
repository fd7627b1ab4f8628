/*
 * Decides at launch where the app goes next. A user with no stored credentials goes to the
 * tutorial or validation screen; otherwise there is a Firebase sign-in, a token registration and
 * then the main screen. onCreate sets up theme, injection, view model, repository, notification
 * channel and layout, in that order, and onStart starts the sign-in check, sometimes after a
 * brand-specific auto-start dialog. A stored username holding "-", "(" or ")" is first moved to a
 * cleaned account: the Firebase email is changed, the user's database node is copied to the new
 * phone key and the user is swapped in each group before login. Most paths end by starting another
 * activity and finishing this one; some failure branches only log.
 */
package com.vallano.criptoo.newdesign.init;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.newdesign.constants.ConfigParams.FirebaseConstants;
import com.vallano.criptoo.newdesign.init.validation.ValidationActivity;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.notifications.NotificationHelper;
import com.vallano.criptoo.newdesign.repository.FirebaseRepository;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.FacebookUtils;
import com.vallano.criptoo.newdesign.utils.NotificationsUtils;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * Implements HasSupportFragmentInjector so fragments attached to this activity can get their
 * Dagger injector from supportFragmentInjector.
 */
public class SplashActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    /**
     * Set by AndroidInjection.inject in setupDagger and handed to fragments through
     * supportFragmentInjector.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;
    /**
     * Also set by injection, so it is null until setupDagger has run; this is why setupViewModel
     * must come after it.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    /**
     * Used here only to store updated group items in the local database during the account move.
     */
    private SplashViewModel viewModel;


    private static String TAG = "SplashActivity";

    /**
     * Built directly in initExternalApis rather than injected. onCreate always runs before
     * onStart, so it exists before any login, token or group call uses it.
     */
    private FirebaseRepository firebaseRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView in initUI, so the splash layout is inflated under the chosen
        // night mode.
        checkForDarkMode();
        // Injection must come before setupViewModel, which reads viewModelFactory.
        setupDagger();
        setupViewModel();
        initExternalApis();
        createNotificationChannel();
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first. When the helper reports that this device brand
        // needs the auto-start prompt, sign-in waits for the user's choice in the dialog.
        if (NotificationsUtils.enableAutoStart(this, Build.BRAND)) {
            NotificationsUtils.dispayDialog(this, Build.BRAND, new NotificationsUtils.DialogDisplayInterface() {
                @Override
                public void onClick(String option) {
                    // Only the "ko" choice goes on to sign-in here; any other choice ends this
                    // callback without navigating.
                    if (option.equals("ko")) {
                        signUpOrSignInUser();
                    }
                }
            });
        } else {
            Print.log(TAG, "[ INIT ] --- Time to check for sign in user");
            signUpOrSignInUser();
        }
    }

    private void setupDagger() {
        AndroidInjection.inject(this);
    }

    private void setupViewModel() {
        // ViewModelProvider keeps one SplashViewModel for this activity across configuration
        // changes, built by the injected factory.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(SplashViewModel.class);
    }

    private void initExternalApis() {
        firebaseRepository = new FirebaseRepository();
        FacebookUtils.initFacebookLinks(this);
    }

    private void createNotificationChannel() {
        NotificationHelper.createNotifictionChannel(this);
    }

    private void initUI() {
        setContentView(R.layout.activity_splash);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Reads the stored username and password and takes one of three routes: first run with no
     * credentials, a direct login, or an account move when the username holds formatting
     * characters. The stored username may be kept encoded or plain, and both forms are handled.
     */
    private void signUpOrSignInUser() {
        //Set the stuff needed to login
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        String unencryptedUsername;
        // This key holds the full username, encoded or plain, and the phone is cut out of it
        // below.
        String phoneNumber = sharedPrefUtil.getString("user_name_phone_1");
        String encryptedPhoneNumber;
        if (phoneNumber != null) {
            String decodedString = StringUtils.decodeString(phoneNumber);
            // If decoding changes nothing, the stored value is taken as plain text; otherwise the
            // decoded form is used from here on.
            if (decodedString.equals(phoneNumber)) {
                // The phone is the text before the first Constants.SYMBOL_AT_STRING match; if
                // there is no match, split returns the whole username as element zero.
                encryptedPhoneNumber = phoneNumber.split(Constants.SYMBOL_AT_STRING)[0];
                unencryptedUsername = phoneNumber;
            } else {
                unencryptedUsername = StringUtils.decodeString(phoneNumber);
                encryptedPhoneNumber = unencryptedUsername.split(Constants.SYMBOL_AT_STRING)[0];
            }

            // Saved encoded under user_phone_number on every start, before any login has
            // succeeded; later code reads this value as the user's key.
            String phoneEncrypted = StringUtils.encodeString(encryptedPhoneNumber);
            sharedPrefUtil.saveString("user_phone_number", phoneEncrypted);
            Print.log(TAG, "[ INIT ] --- Saved encrypted phone number: " + phoneEncrypted);
        } else {
            unencryptedUsername = null;
        }

        // Read after the phone handling, so user_phone_number is saved even when the password
        // turns out to be missing.
        String password = sharedPrefUtil.getString("user_password_1");


        // A missing value of either kind counts as a first run. Storage is set up, fingerprint
        // auth defaults to on, and the user is sent to the tutorial or to validation.
        if (phoneNumber == null || password == null) {
            Print.log(TAG, "[ INIT ] --- Nothing setup yet, so let's init the file system");
            FileUtils.initFileSystem(this);
            sharedPrefUtil.saveBoolean("enable_fingerprint_auth", true);
            startTutorialOrValidationActivity();
        } else {
            Print.log(TAG, "[ INIT ] --- Got username and password, time to login: " + phoneNumber + " || " + unencryptedUsername);
            // unencryptedUsername cannot be null here because phoneNumber is not null, so these
            // contains calls are safe to make.
            Print.log(TAG, "[ INIT ] --- Ojo, let's check the user" + phoneNumber.contains("-") + "||" + unencryptedUsername.contains("-"));
            // Only "-", "(" and ")" start the move. A username whose only extra characters are
            // spaces skips it and logs in unchanged. Example: "(600) 123-456" is cleaned to
            // "600123456".
            if (unencryptedUsername.contains("-") || unencryptedUsername.contains("(") || unencryptedUsername.contains(")")) {
                //The username holds formatting characters, so move the account to the cleaned up one
                String finalUnencryptedUsername = unencryptedUsername.replace("-", "")
                        .replace("(", "")
                        .replace(")", "")
                        .replace(" ", "");
                Print.log(TAG, "[ INIT ] --- User cleaned up: " + finalUnencryptedUsername);
                // Signs in with the old, uncleaned username first, because updateEmail is called
                // on the signed-in FirebaseUser.
                FirebaseAuth.getInstance().signInWithEmailAndPassword(unencryptedUsername, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
                            if (firebaseUser != null) {
                                // Changes the account's email to the cleaned username; the
                                // password stays the same.
                                firebaseUser.updateEmail(finalUnencryptedUsername).addOnCompleteListener(new OnCompleteListener<Void>() {
                                    @Override
                                    public void onComplete(@NonNull Task<Void> task) {
                                        if (task.isSuccessful()) {
                                            // oldPhone gives the same value that was saved as
                                            // user_phone_number earlier in this method, in both
                                            // cases, because decoding a plain value returned it
                                            // unchanged there. It is used as the key of the
                                            // existing user node.
                                            String oldPhone = StringUtils.encodeString(StringUtils.decodeString(phoneNumber).split(Constants.SYMBOL_AT_STRING)[0]);
                                            // newPhone is the key the copied node is written to,
                                            // and it is also stored as the new user_phone_number.
                                            String newPhone = StringUtils.encodeString(StringUtils.decodeString(finalUnencryptedUsername.split(Constants.SYMBOL_AT_STRING)[0]));
                                            //The email has been correctly updated, now, get the old user data and move it to the new path
                                            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(SplashActivity.this);
                                            // The cleaned username is stored encoded, so every
                                            // later read of user_name_phone_1 in this chain
                                            // decodes it.
                                            sharedPrefUtil.saveString("user_name_phone_1", StringUtils.encodeString(finalUnencryptedUsername));
                                            sharedPrefUtil.saveString("user_phone_number", newPhone);

                                            Print.log(TAG, "[ INIT ] - New phone number: " + newPhone);

                                            DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference();
                                            // Reads the old node once; the listener is not kept
                                            // for later changes.
                                            databaseReference.child(FirebaseConstants.FB_CHILD_USERS).child(oldPhone).addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(@NonNull DataSnapshot snapshot) {
                                                    //Get the stuff we want to copy
                                                    Object appVersion = snapshot.child(FirebaseConstants.FB_USER_APPVERSION).getValue();
                                                    Object email = snapshot.child(FirebaseConstants.FB_USER_EMAIL).getValue();
                                                    Object serverTimestamp = snapshot.child(FirebaseConstants.FB_SERVERTIMESTAMP).getValue();
                                                    Object myTimestamp = snapshot.child(FirebaseConstants.FB_MYTIMESTAMP).getValue();
                                                    Object firebasetoken = snapshot.child(FirebaseConstants.FB_SENDER_FIREBASETOKEN).getValue();
                                                    Object offlineMode = snapshot.child(FirebaseConstants.FB_USER_OFFLINEMODE).getValue();
                                                    Object platform = snapshot.child(FirebaseConstants.FB_USER_PLATFORM).getValue();
                                                    HashMap<String, Object> groupsMap = new HashMap<>();
                                                    // Groups and chats default to empty maps when
                                                    // absent, so the group loop below then sees zero
                                                    // keys and logs in at once.
                                                    if (snapshot.child(FirebaseConstants.FB_CHILD_GROUPS).exists()) {
                                                        // When present, the groups child is read as a map,
                                                        // and its keys are the group keys passed to the
                                                        // repository below.
                                                        groupsMap = (HashMap<String, Object>) snapshot.child(FirebaseConstants.FB_CHILD_GROUPS).getValue();
                                                    }

                                                    HashMap<String, Object> chatMap = new HashMap<>();
                                                    if (snapshot.child(FirebaseConstants.FB_CHILD_CHATS).exists()) {
                                                        chatMap = (HashMap<String, Object>) snapshot.child(FirebaseConstants.FB_CHILD_CHATS).getValue();
                                                    }


                                                    // Only these listed fields plus groups and chats are
                                                    // copied; any other child of the old node does not
                                                    // reach the new key.
                                                    HashMap<String, Object> newValues = new HashMap<>();
                                                    newValues.put(FirebaseConstants.FB_USER_APPVERSION, appVersion);
                                                    newValues.put(FirebaseConstants.FB_USER_EMAIL, email);
                                                    newValues.put(FirebaseConstants.FB_SERVERTIMESTAMP, serverTimestamp);
                                                    newValues.put(FirebaseConstants.FB_MYTIMESTAMP, myTimestamp);
                                                    newValues.put(FirebaseConstants.FB_SENDER_FIREBASETOKEN, firebasetoken);
                                                    newValues.put(FirebaseConstants.FB_USER_OFFLINEMODE, offlineMode);
                                                    newValues.put(FirebaseConstants.FB_USER_PLATFORM, platform);
                                                    newValues.put(FirebaseConstants.FB_CHILD_GROUPS, groupsMap);
                                                    newValues.put(FirebaseConstants.FB_CHILD_CHATS, chatMap);

                                                    //Let's add the user into the database
                                                    HashMap<String, Object> finalGroupsMap = groupsMap;
                                                    // setValue replaces whatever is already stored at
                                                    // the new key with the copied map.
                                                    databaseReference.child(FirebaseConstants.FB_CHILD_USERS).child(newPhone).setValue(newValues).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            if (task.isSuccessful()) {
                                                                //It worked, now replace the old user with the new one in every group
                                                                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(SplashActivity.this);
                                                                // Re-reads the credentials just saved: the username
                                                                // is decoded from the encoded form stored above, and
                                                                // the phone is newPhone.
                                                                String usernamenew = StringUtils.decodeString(sharedPrefUtil.getString("user_name_phone_1"));
                                                                String phoneNumberEncrypted = sharedPrefUtil.getString("user_phone_number");
                                                                String password = sharedPrefUtil.getString("user_password_1");

                                                                // Built from finalGroupsMap, an effectively final
                                                                // alias of groupsMap. The alias is needed because
                                                                // groupsMap is reassigned above and anonymous
                                                                // classes can capture only effectively final locals.
                                                                ArrayList<String> keys = new ArrayList<>(finalGroupsMap.keySet());
                                                                if (keys.size() > 0) {
                                                                    ArrayList<GroupUserItem> groupUserItems = new ArrayList<>();
                                                                    // The same one-item list, naming the new phone as
                                                                    // admin, is passed for every group.
                                                                    groupUserItems.add(new GroupUserItem(phoneNumberEncrypted, GroupUserItem.IS_ADMIN));
                                                                    // Login waits until every group has finished its
                                                                    // chain. If any step for a group yields null, login
                                                                    // is never reached.
                                                                    final int[] completedGroups = {0};

                                                                    // Starts all group chains at once; they may finish
                                                                    // in any order, and the counter handles that.
                                                                    for (int i = 0; i < keys.size(); i++) {
                                                                        // key is a fresh local on each pass, so each
                                                                        // observer chain keeps its own group key.
                                                                        String key = keys.get(i);
                                                                        //Add User to be administrator on that group
                                                                        firebaseRepository.addParticipantsToGroup(key, groupUserItems)
                                                                                .observe(SplashActivity.this, new Observer<GroupItem>() {
                                                                                    @Override
                                                                                    public void onChanged(@Nullable GroupItem groupItem) {
                                                                                        if (groupItem != null) {
                                                                                            // The old phone is removed from a group only after
                                                                                            // the new admin has been added to it.
                                                                                            firebaseRepository.deleteUserFromGroup(key, oldPhone)
                                                                                                    .observe(SplashActivity.this, new Observer<GroupItem>() {
                                                                                                        @Override
                                                                                                        public void onChanged(@Nullable GroupItem groupItem) {
                                                                                                            if (groupItem != null) {
                                                                                                                //All good
                                                                                                                viewModel.updateGroupItemToDb(groupItem).observe(SplashActivity.this, new Observer<GroupItem>() {
                                                                                                                    @Override
                                                                                                                    public void onChanged(@Nullable GroupItem groupItem) {
                                                                                                                        // The short-circuit moves the counter only on a
                                                                                                                        // non-null result. Example: with three groups, login
                                                                                                                        // starts on the third successful local update,
                                                                                                                        // whichever group finishes last.
                                                                                                                        if (groupItem != null && ++completedGroups[0] == keys.size()) {
                                                                                                                            //All done, allow the user to loginuser to firebase
                                                                                                                            loginUserToFirebase(usernamenew, password);
                                                                                                                        }
                                                                                                                    }
                                                                                                                });

                                                                                                            }
                                                                                                        }
                                                                                                    });
                                                                                        }
                                                                                    }
                                                                                });
                                                                    }

                                                                } else {
                                                                    // There are no groups to move, so login starts
                                                                    // straight away.
                                                                    loginUserToFirebase(usernamenew, password);
                                                                }

                                                            } else {
                                                                // The copy failed, but the email has already
                                                                // changed, so login still uses the cleaned username;
                                                                // the old node and the group entries are left as
                                                                // they were.
                                                                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(SplashActivity.this);
                                                                String usernamenew = StringUtils.decodeString(sharedPrefUtil.getString("user_name_phone_1"));
                                                                String password = sharedPrefUtil.getString("user_password_1");
                                                                loginUserToFirebase(usernamenew, password);
                                                            }
                                                        }
                                                    });


                                                }

                                                @Override
                                                public void onCancelled(@NonNull DatabaseError error) {
                                                    // As with a failed copy, log in with the cleaned
                                                    // username already saved.
                                                    SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(SplashActivity.this);
                                                    loginUserToFirebase(StringUtils.decodeString(sharedPrefUtil.getString("user_name_phone_1")),
                                                            sharedPrefUtil.getString("user_password_1"));
                                                }
                                            });


                                        } else {
                                            // The email change failed, so all stored credentials
                                            // are dropped and the user starts over through the
                                            // tutorial or validation.
                                            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(SplashActivity.this);
                                            sharedPrefUtil.removeKey("user_name_phone_1");
                                            sharedPrefUtil.removeKey("user_phone_number");
                                            sharedPrefUtil.removeKey("user_password_1");
                                            startTutorialOrValidationActivity();
                                        }
                                    }
                                });
                            } else {
                                // No current user after a successful sign-in; this branch only
                                // logs and does not navigate.
                                Print.log(TAG, "[ INIT ] - Something went wrong here");
                            }

                        } else {
                            // Sign-in with the old username failed; this branch only logs, so the
                            // splash stays on screen.
                            Print.log(TAG, "[ INIT ] - ERROR HERE: " + task.getException().getLocalizedMessage());
                        }
                    }
                });
            } else {
                //All good, let's login
                loginUserToFirebase(unencryptedUsername, password);
            }
        }
    }

    /**
     * Logs in through the repository and acts on its result code. Success registers a fresh token
     * and opens MainActivity; bad credentials show a dialog; a generic error restarts onboarding;
     * a network error opens MainActivity without a confirmed login.
     */
    private void loginUserToFirebase(String username, String password) {
        // Named reference to the activity, used as context and lifecycle owner inside the nested
        // observers.
        SplashActivity activity = this;
        firebaseRepository.loginUserToFirebase(username, password).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                switch (integer) {
                    case FirebaseRepository.LOGIN_OK: {
                        //Login worked, so force a token update
                        Print.log(TAG, "[ INIT ] --- Login is correct, now force a token update");
                        firebaseRepository.forceTokenUpdate()
                                .observe(activity, new Observer<String>() {
                                    @Override
                                    public void onChanged(@Nullable String token) {
                                        // A null token ends the flow with a log entry, and
                                        // MainActivity is not opened.
                                        if (token != null) {
                                            firebaseRepository.sendRegistration(token, new SharedPrefUtil(activity))
                                                    .observe(activity, new Observer<Boolean>() {
                                                        @Override
                                                        public void onChanged(@Nullable Boolean value) {
                                                            // MainActivity opens only when the registration
                                                            // reports true; false only logs.
                                                            if (value) {
                                                                Print.log(TAG, "[ INIT ] --- Everything wen't smoothly, so lets go to main activity");
                                                                startNextActivity(MainActivity.class);
                                                            } else {
                                                                Print.log(TAG, "[ ERROR ] --- Error setting token to database");
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Print.log(TAG, "[ ERROR ] --- Error updating the user token");
                                        }
                                    }
                                });

                        break;
                    }
                    case FirebaseRepository.LOGIN_CREDENTIALS_KO: {
                        //The user or password are not correct
                        Print.log(TAG, "[ INIT ] --- Credentials exception");
                        // The dialog's OK button is the only way forward from bad credentials. It
                        // leads to the tutorial or validation, and the stored credentials are
                        // kept.
                        DialogHelper.showOkDialog(activity, R.string.ab_title_checkmobi_error, R.string.txt_error_badpassword, android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startTutorialOrValidationActivity();
                            }
                        });
                        break;
                    }
                    case FirebaseRepository.LOGIN_ERROR_GENERIC: {
                        //Something else wrong happened
                        Print.log(TAG, "[ INIT ] --- Generic error");
                        // Stored credentials are left in place; only the screen changes.
                        startTutorialOrValidationActivity();
                        break;
                    }
                    // This is the last case, so it needs no break to avoid falling through.
                    case FirebaseRepository.LOGIN_ERROR_NETWORK: {
                        Print.log(TAG, "[ INIT ] --- Network exception");
                        //Network exception, so just start the MainActivity
                        startNextActivity(MainActivity.class);
                    }
                }
            }
        });
    }

    private void startTutorialOrValidationActivity() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        // The walkthrough flag defaults to true when it was never saved, so the tutorial comes
        // first. The key is read exactly as spelled here.
        boolean showTutorial = sharedPrefUtil.getBoolean("SHOW_WALKTHGOURH", true);
        if (showTutorial) {
            Print.log(TAG, "[ INIT ] --- Start Tutorial activity");
            startTutorialActivity();
        } else {
            Print.log(TAG, "[ INIT ] --- Start Validation activity");
            startNextActivity(ValidationActivity.class);
        }
    }

    private void startTutorialActivity() {
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.putExtra("nextactivity", "validationactivity");
        intent.putExtra("initialtutorial", true);
        // Fade transitions are set on the window before the next activity starts.
        getWindow().setEnterTransition(new Fade(Fade.IN));
        getWindow().setExitTransition(new Fade(Fade.OUT));
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back on the next screen does
        // not return here.
        finish();
    }

    /**
     * Takes a raw Class, so any activity can be started with the same fade, and the splash is then
     * finished.
     */
    private void startNextActivity(Class nextActivity) {
        Intent intent = new Intent(this, nextActivity);
        getWindow().setEnterTransition(new Fade(Fade.IN));
        getWindow().setExitTransition(new Fade(Fade.OUT));
        startActivity(intent);
        finish();
    }

    private void checkForDarkMode() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        // Dark mode stays off unless it was saved as on.
        boolean darkMode = sharedPrefUtil.getBoolean("dark_mode",false);
        if (darkMode) {
            // setDefaultNightMode applies to the whole app, so the choice also holds for the
            // activities started next.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        // Returns the injected dispatcher, which fragments of this activity use for their own
        // injection.
        return dispatchingAndroidInjector;
    }
}
