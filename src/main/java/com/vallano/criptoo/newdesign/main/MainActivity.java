/*
 * Hosts the app's main screen: a bottom-bar navigation graph with a gesture overlay, plus the
 * lifecycle work around locking, notifications, screenshot notices, shared content and contact and
 * block-list sync. onCreate checks purchases, inflates the layout, injects dependencies and only
 * then builds the view models, because the view models need the injected factory. onStart and
 * onStop pair up the EventBus registration, the user subscription and screenshot detection, and
 * onPause decides whether to lock and where navigation should rest. Flags in SharedPrefUtil
 * ("locked", "internal_transition", "isComingBack", "GOTOPREFS", "PREMIUM") carry state between
 * these callbacks and other screens.
 */
package com.vallano.criptoo.newdesign.main;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.ui.NavigationUI;

import com.vallano.criptoo.App;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.chatlist.ChatListItemManager;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.ActivityMainNewBinding;
import com.vallano.criptoo.newdesign.aux.ScreenshotDetectionDelegateForActivity;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.livedata.ConnectionLiveData;
import com.vallano.criptoo.newdesign.livedata.ConnectionModel;
import com.vallano.criptoo.newdesign.main.chats.events.GestureEvent;
import com.vallano.criptoo.newdesign.main.chats.events.GroupItemUpdateEvent;
import com.vallano.criptoo.newdesign.main.chats.events.TouchEvent;
import com.vallano.criptoo.newdesign.main.settings.SettingsViewModel;
import com.vallano.criptoo.newdesign.notifications.NotificationHelper;
import com.vallano.criptoo.newdesign.notifications.NotificationServiceEvent;
import com.vallano.criptoo.newdesign.pincode.LockedDialog;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.FirebaseAnalyticsUtils;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.RemoteMessage;

import dagger.android.AndroidInjection;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.UiCheckout;

/**
 * Gives fragments their Dagger injector through supportFragmentInjector and takes gesture
 * callbacks from the overlay in the layout.
 */
public class MainActivity extends AppCompatActivity implements HasSupportFragmentInjector, GestureOverlayView.OnGesturePerformedListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code matched in onRequestPermissionsResult for the READ_CONTACTS request made in
     * getContacts.
     */
    private static final int REQUEST_CONTACTS = 123;
    /**
     * onActivityResult handles this code exactly like PINCODE_REQUEST, setting or clearing
     * "locked" from the result.
     */
    private static final int PINCODE_CHANGE_REQUEST = 135;
    /**
     * Set in setupUI; every view access below (bottom bar, app bar, overlay, snackbars) depends on
     * it.
     */
    private ActivityMainNewBinding mBinding;
    /**
     * Set in setupUI from the nav host fragment; listeners that can fire early check it for null.
     */
    private NavController navController;
    /**
     * Activity-scoped view model from setupViewModel; everything from onStart on assumes it
     * exists.
     */
    private MainSharedViewModel viewModel;
    private SettingsViewModel settingsViewModel;
    /**
     * Reloaded from the raw gesture resource on each onStart and read by onGesturePerformed.
     */
    private GestureLibrary gestureLibrary;
    /**
     * Started in checkForPremium, which runs before the layout is set.
     */
    private UiCheckout mCheckout;
    /**
     * Written by PurchasedInventory when the inventory finishes loading.
     */
    private Purchase mPurchase;

    private ConnectionLiveData connectionLiveData;
    /**
     * A new delegate is made on each onStart and stopped in onStop, so detection runs only while
     * the activity is visible.
     */
    private ScreenshotDetectionDelegateForActivity screenshotDelegate;

    @Inject
    ViewModelProvider.Factory viewModelFactory;

    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    /**
     * Request code for the PIN screen started by needToShowAuthentication.
     */
    private int PINCODE_REQUEST = 132;

    /**
     * "-" means no phone number is stored; updateUserData and subscribeToUser do nothing while it
     * holds this value.
     */
    private String userName = "-";

    /**
     * Both callbacks below behave the same. A screenshot produces a notice only while a
     * conversation, media gallery, media detail or profile screen is shown.
     */
    private ScreenshotDetectionDelegateForActivity.ScreenshotDetectionListener screenshotListener = new ScreenshotDetectionDelegateForActivity.ScreenshotDetectionListener() {
        @Override
        public void onScreenCaptured(String path) {
            if (navController != null) {
                Print.log(TAG, "[ SCREENSHOT ] - SCREENSHOT WITH PERMISSION");
                if (navController.getCurrentDestination().getId() == R.id.conversationFragment ||
                        navController.getCurrentDestination().getId() == R.id.mediaGalleryFragment ||
                        navController.getCurrentDestination().getId() == R.id.mediaGalleryDetailFragment ||
                        navController.getCurrentDestination().getId() == R.id.profileFragment) {
                    // Sends the localized screenshot notice to the selected conversation with
                    // media type "4" and a single-space path; sendMessage drops it if another one
                    // went out within 500 ms.
                    sendMessage(getResources().getString(R.string.txt_infomessage_screenshot), "4", " ");
                    // Also tells the conversation screen about the capture, but only when that
                    // screen is the current destination.
                    sendScreenshotEventToConversation();
                }
            }
        }

        // Reached when the capture is detected without the storage permission; the notice is still
        // sent.
        @Override
        public void onScreenCapturedWithDeniedPermission() {
            if (navController != null) {
                Print.log(TAG, "[ SCREENSHOT ] - SCREENSHOT WITH DENIED PERMISSION");
                if (navController.getCurrentDestination().getId() == R.id.conversationFragment ||
                        navController.getCurrentDestination().getId() == R.id.mediaGalleryFragment ||
                        navController.getCurrentDestination().getId() == R.id.mediaGalleryDetailFragment ||
                        navController.getCurrentDestination().getId() == R.id.profileFragment) {
                    sendMessage(getResources().getString(R.string.txt_infomessage_screenshot), "4", " ");
                    sendScreenshotEventToConversation();
                }
            }
        }
    };

    /**
     * Posts a TouchEvent with no MotionEvent and the flag set to true; dispatchTouchEvent posts
     * the same event type with a real MotionEvent and false, so subscribers can tell the two
     * apart.
     */
    private void sendScreenshotEventToConversation() {
        if (navController != null && navController.getCurrentDestination() != null) {
            if (navController.getCurrentDestination().getId() == R.id.conversationFragment) {
                EventBus.getDefault().post(new TouchEvent(null, true));
            }
        }
    }

    /**
     * Does the same as showBottomNavigationBar.
     */
    public void hideShowBottomBar(boolean show) {
        if (show) {
            mBinding.navBottomBar.setVisibility(View.VISIBLE);
        } else {
            mBinding.navBottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public DispatchingAndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * If the contacts permission is granted, reloads local groups and conversations and loads
     * contacts with a remote update. Denial, or any other request code, only reaches super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CONTACTS) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initData();
                initContacts(true);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The call order matters: the premium check needs only the billing object, setupUI must give
     * navController and mBinding before anything navigates, and injection must come before
     * setupViewModel reads viewModelFactory.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkForPremium();
        setupUI();
        setupDagger();
        setupViewModel();

        // Read after setupViewModel, so getContacts and restoreGroups inside it read the phone
        // number from preferences directly rather than from this field.
        userName = getUserName();
        FirebaseAnalyticsUtils.initFirebaseAnalytics(this, userName);
        // Needs viewModel, so it must stay after setupViewModel.
        checkForOldMessages();
        updateUserData();
    }

    /**
     * Runs on every return to the foreground. A pending share intent is handled first, then queued
     * notification messages, then the PIN check. Badges and notifications are cleared, and the
     * bus, the user subscription, gestures and screenshot detection are started; onStop undoes the
     * bus, the subscription and the detection.
     */
    @Override
    protected void onStart() {
        super.onStart();
        processIntent(getIntent());
        viewModel.processNotificationMessages(this, new SharedPrefUtil(this).getString("user_phone_number", "-"));
        needToShowAuthentication();
        removeNotificationBadgeCount();
        EventBus.getDefault().register(this);
        subscribeToUser();
        initRecognitionLibrary();
        initScreenshotDetection();
        viewModel.getProfileInfoItemObservable().observe(this, profileInfoItemObserver);
    }

    /**
     * Fixes navigation first, because restoreNavigation reads the PREMIUM and GOTOPREFS flags.
     * needToEncrypt then decides whether to lock and wipe keys.
     */
    @Override
    protected void onPause() {
        super.onPause();
        restoreNavigation();
        needToEncrypt();
    }

    /**
     * Mirrors onStart: stops EventBus delivery, the server subscription for the stored number and
     * screenshot detection.
     */
    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        viewModel.unsubscribeToUser(new SharedPrefUtil(this).getString("user_phone_number"));
        screenshotDelegate.stopScreenshotDetection();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (navController != null) {
            navController.getGraph().getStartDestination();
        }
    }


    /**
     * Acts only when the best prediction is named "C" and scores above 3.5. For example, C at 4.2
     * on the contacts screen sets "locked" and jumps to chats, while C at 3.1 is ignored. On chats
     * or a conversation it posts a GestureEvent with 999 or 998 for those screens to handle; other
     * destinations do nothing.
     */
    @Override
    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
        ArrayList<Prediction> predictions = gestureLibrary.recognize(gesture);
        if (predictions.size() > 0 && predictions.get(0).score > 3.5) {
            String result = predictions.get(0).name;
            if (result.equals("C")) {
                //The gesture is correct: C
                if (navController.getCurrentDestination().getId() == R.id.settingsFragmentNew || navController.getCurrentDestination().getId() == R.id.contactsFragment) {
                    new SharedPrefUtil(this).saveBoolean("locked", true);
                    navController.navigate(R.id.chatsFragmentNew);
                } else if (navController.getCurrentDestination().getId() == R.id.chatsFragmentNew) {
                    EventBus.getDefault().post(new GestureEvent(999));
                } else if (navController.getCurrentDestination().getId() == R.id.conversationFragment) {
                    EventBus.getDefault().post(new GestureEvent(998));
                }
            }
        }
    }

    /**
     * Runs on the main thread because it touches views and navigation. A remote message is routed
     * by the current screen in handleNotification, and a buzz-type message also shakes the whole
     * layout. A non-empty token is pushed to the server for the stored user.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationServiceEvent event) {
        Print.log(TAG, "[ NOTIFICATION EVENT ] --- Event received on MainActivity: " + event);
        if (event.getRemoteMessage() != null) {
            handleNotification(event.getRemoteMessage());
            if (NotificationHelper.NOTIFICATION_BUZZ.equals(event.getRemoteMessage().getData().get("type"))) {
                mBinding.getRoot().startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
            }
        }

        if (!event.getToken().equals("")) {
            updateUserToken(event.getToken());
        }
    }

    /**
     * Hides with GONE so the content can take up the freed space.
     */
    public void showBottomNavigationBar(boolean show) {
        mBinding.navBottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showTopBar(boolean show) {
        mBinding.includeAppbar.appBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads synchronously on the main thread from the raw resource each time the activity starts.
     */
    private void initRecognitionLibrary() {
        gestureLibrary = GestureLibraries.fromRawResource(this, R.raw.gesture);
        gestureLibrary.load();
    }

    /**
     * Creates a fresh delegate each start; onStop stops it.
     */
    private void initScreenshotDetection() {
        screenshotDelegate = new ScreenshotDetectionDelegateForActivity(this, screenshotListener);
        screenshotDelegate.startScreenshotDetection();
    }

    /**
     * Handles a share that arrives while the activity already exists. getIntent() still returns
     * the original intent, so the next onStart does not process this one a second time.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Print.log(TAG, "[ NEWINTENT ] - New Intent received on MainActivity: " + intent);
        if (intent != null) {
            processIntent(intent);
        }
    }

    /**
     * Loads contacts from local storage first. The remote refresh runs only when update is true,
     * which happens after the permission has just been granted; profile threads and search are set
     * up in both cases.
     */
    private void initContacts(boolean update) {
        viewModel.getContactsFromLocal();
        if (update) {
            viewModel.updateContacts(MainActivity.this);
        }
        viewModel.initProfileItemsThreads();
        viewModel.initProfileSearch();
    }

    /**
     * Fills viewModelFactory and dispatchingAndroidInjector; setupViewModel relies on this having
     * run.
     */
    private void setupDagger() {
        AndroidInjection.inject(this);
    }

    /**
     * Locks portrait and wires the bottom bar to the nav graph. The bar's selection listener is
     * then replaced with bottomNavigationListener, so every tab change passes through the lock
     * check instead of navigating directly.
     */
    private void setupUI() {
        mBinding = DataBindingUtil.setContentView(MainActivity.this, R.layout.activity_main_new);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupWithNavController(mBinding.navBottomBar, navController);

        mBinding.navBottomBar.setTextSize(12f);
        mBinding.navBottomBar.enableShiftingMode(false);
        mBinding.navBottomBar.setIconsMarginTop(20);
        mBinding.navBottomBar.setOnNavigationItemSelectedListener(bottomNavigationListener);

        // This activity receives the recognized gestures, and the overlay starts enabled.
        mBinding.gestureOverlay.addOnGesturePerformedListener(this);
        addGestureListener(true);
    }

    /**
     * Starts billing for this activity and asks for all purchases. The result arrives
     * asynchronously in PurchasedInventory, which writes the "criptoo_premium" flag.
     */
    public void checkForPremium() {
        mCheckout = Checkout.forActivity(this, App.get().getmBilling());
        mCheckout.start();
        final Inventory.Request request = Inventory.Request.create();
        request.loadAllPurchases();
        request.loadSkus(ProductTypes.IN_APP, "criptoo_premium");
        mCheckout.loadInventory(Inventory.Request.create().loadAllPurchases(), new PurchasedInventory());
    }

    /**
     * Disabling the overlay stops it from intercepting strokes, so onGesturePerformed is not
     * called.
     */
    public void addGestureListener(boolean add) {
        mBinding.gestureOverlay.setEnabled(add);
    }

    /**
     * Returns "-" when no phone number has been stored yet.
     */
    private String getUserName() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
        return sharedPrefUtil.getString("user_phone_number", "-");
    }

    /**
     * The stored value is a count of days, defaulting to "9999". For example, "30" becomes 30 ×
     * 86,400,000 = 2,592,000,000 ms passed to deleteOldMessages. The value "5" skips deletion
     * altogether, and a non-numeric value would throw in parseLong.
     */
    private void checkForOldMessages() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
        String time = sharedPrefUtil.getString("changetime_key", "9999");
        if (!time.equals("5")) {
            long milis = TimeUnit.DAYS.toMillis(Long.parseLong(time));
            viewModel.deleteOldMessages(milis);
        }
    }

    /**
     * Only for a known user; the returned LiveData carries null on success, and errors are not
     * acted on.
     */
    private void updateUserData() {
        if (!userName.equals("-")) {
            viewModel.updateUserData(userName, this).observe(MainActivity.this, new Observer<Exception>() {
                @Override
                public void onChanged(Exception e) {
                    if (e == null) {
                        Print.log(TAG, "[ UPDATE DATA ] --- With no error");
                    }
                }
            });
        }
    }

    /**
     * Runs on each start, so opening the app clears the launcher badge and every notification
     * posted by the app.
     */
    private void removeNotificationBadgeCount() {
        ShortcutBadger.removeCount(this);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Starts the server subscription for the stored number and observes the read-receipt setting
     * and the blocked-user list; onStop unsubscribes the same number.
     */
    private void subscribeToUser() {
        if (!userName.equals("-")) {
            String usernumber = new SharedPrefUtil(this).getString("user_phone_number");
            viewModel.subscribeToUser(usernumber, this);
            viewModel.getReadReceiptValue(usernumber).observe(this, readReceiptStatusObserver);
            viewModel.getBlockedUsers(usernumber).observe(this, blockedUsersObserver);
        }
    }

    /**
     * Shown when a bottom-bar tab is chosen while "locked" is true.
     */
    public void showLockedDialog() {
        LockedDialog dialog = new LockedDialog(MainActivity.this);
        dialog.show();
    }

    public boolean hasContactsPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Called on pause. It stays put when settings was opened for preferences or premium, when the
     * premium dialog is open with PREMIUM set, or when the profile is open with GOTOPROFILE set.
     * Otherwise it falls back to chats from settings, contacts, premium or read-confirmation, and
     * to the conversation from profile or media screens. Since && binds tighter than ||, the
     * second group reads (premium dialog && premium) || (profile && GOTOPROFILE).
     */
    private void restoreNavigation() {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        boolean gotoPrefs = sharedPrefUtil.getBoolean("GOTOPREFS");
        boolean premium = sharedPrefUtil.getBoolean("PREMIUM");
        boolean imageFromProfile = sharedPrefUtil.getBoolean("GOTOPROFILE");
        if (navController.getCurrentDestination() != null) {
            if ((navController.getCurrentDestination().getId() == R.id.settingsFragmentNew && (gotoPrefs || premium)) ||
                    (navController.getCurrentDestination().getId() == R.id.premiumDialogFragment && premium ||
                            navController.getCurrentDestination().getId() == R.id.profileFragment && imageFromProfile)) {
                // Stay on the current screen
            } else if (navController.getCurrentDestination().getId() == R.id.settingsFragmentNew ||
                    navController.getCurrentDestination().getId() == R.id.contactsFragment ||
                    navController.getCurrentDestination().getId() == R.id.premiumDialogFragment ||
                    navController.getCurrentDestination().getId() == R.id.readConfirmationDialogFragment) {
                navController.navigate(R.id.chatsFragmentNew);
            } else if (navController.getCurrentDestination().getId() == R.id.profileFragment ||
                    navController.getCurrentDestination().getId() == R.id.mediaGalleryFragment ||
                    navController.getCurrentDestination().getId() == R.id.mediaGalleryDetailFragment) {
                navController.navigate(R.id.conversationFragment);
            }
        }

        // PREMIUM protects only one pause. For example, the premium dialog stays open once, but
        // the next pause sends it back to chats.
        if (premium) {
            sharedPrefUtil.saveBoolean("PREMIUM", false);
        }
    }

    /**
     * Applies the stored dark_mode preference process-wide, defaulting to light.
     */
    private void checkForDarkMode() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        boolean dark = sharedPrefUtil.getBoolean("dark_mode", false);
        if (dark) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    /**
     * With "whentoencrypt" at "3" (the default is "2") and "locked" set, opens the PIN screen in
     * mode 4. It then sets "isComingBack" so the onStart that follows the PIN screen does not
     * prompt again; that onStart clears the flag instead. Separately, a pending GOTOPREFS request
     * selects the first tab, opens settings and clears itself.
     */
    private void needToShowAuthentication() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        String selected = sharedPrefUtil.getString("whentoencrypt", "2");
        boolean isComingBack = sharedPrefUtil.getBoolean("isComingBack", false);
        if (selected.equals("3") && !isComingBack && sharedPrefUtil.getBoolean("locked", false)) {
            Intent intent = new Intent(this, PinLockActivity.class);
            intent.putExtra("type", 4);
            intent.putExtra("enable_fingerprint", sharedPrefUtil.getBoolean("enable_fingerprint_auth", true));
            startActivityForResult(intent, PINCODE_REQUEST);
            sharedPrefUtil.saveBoolean("isComingBack", true);
        } else if (isComingBack) {
            sharedPrefUtil.saveBoolean("isComingBack", false);
        }

        if (sharedPrefUtil.getBoolean("GOTOPREFS")) {
            mBinding.navBottomBar.setCurrentItem(0);
            NavController controller = Navigation.findNavController(this, R.id.nav_host_fragment);
            controller.navigate(R.id.settingsFragmentNew);
            sharedPrefUtil.saveBoolean("GOTOPREFS", false);
        }
    }

    /**
     * Any result other than RESULT_OK, including a back press on the PIN screen, leaves the app
     * locked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PINCODE_REQUEST || requestCode == PINCODE_CHANGE_REQUEST) {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
            if (resultCode == Activity.RESULT_OK) {
                sharedPrefUtil.saveBoolean("locked", false);
            } else {
                sharedPrefUtil.saveBoolean("locked", true);
            }
        }
    }

    /**
     * For settings "2" and "3", each pause locks the app and removes encrypted keys unless
     * "internal_transition" was set. The flag is always cleared afterwards, so it covers exactly
     * one pause. Example: the contacts permission request sets it, the system dialog pauses the
     * activity, nothing is locked, and the next ordinary pause locks again.
     */
    private void needToEncrypt() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
        String selected = sharedPrefUtil.getString("whentoencrypt", "2");
        boolean onInternalAction = sharedPrefUtil.getBoolean("internal_transition", false);
        if (selected.equals("2") || (selected.equals("3"))) {
            if (!onInternalAction) {
                sharedPrefUtil.saveBoolean("locked", true);
                ChatListItemManager.removeEncryptedKeys(this);
            }
        }

        sharedPrefUtil.saveBoolean("internal_transition", false);
    }

    /**
     * With permission granted, it loads contacts without a remote refresh. Without it, it shows a
     * rationale dialog when Android asks for one, or asks directly only the first time (tracked by
     * "contacts_permission_aked"). Each request sets "internal_transition" so the permission
     * dialog does not lock the app. initData runs on every path, even while permission is pending.
     */
    private void getContacts() {
        if (hasContactsPermission()) {
            initContacts(false);
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_CONTACTS)) {
                DialogHelper.showOkCancelDialog(this,
                        R.string.txt_nopermission_title,
                        R.string.txt_nopermission_contacts,
                        android.R.string.ok,
                        android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.READ_CONTACTS},
                                        REQUEST_CONTACTS);
                                new SharedPrefUtil(MainActivity.this).saveBoolean("internal_transition", true);
                            }
                        });
            } else {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(this);
                if (!sharedPrefUtil.getBoolean("contacts_permission_aked", false)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CONTACTS);
                    sharedPrefUtil.saveBoolean("contacts_permission_aked", true);
                    sharedPrefUtil.saveBoolean("internal_transition", true);
                }
            }
        }
        initData();
    }

    /**
     * Restores groups only for a known user while the restore flag is still true, which is also
     * its default, passing the stored server time offset.
     */
    private void restoreGroups() {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
        boolean groupsJob = sharedPrefUtil.getBoolean("GROUP_RESTORE_PROCESS_7", true);
        long timeshift = sharedPrefUtil.getLong("timeStampDifference");
        String currentUser = sharedPrefUtil.getString("user_phone_number", "-");
        if (!currentUser.equals("-") && groupsJob) {
            viewModel.restoreUserGroups(currentUser, timeshift);
        }
    }

    /**
     * Sends to the conversation currently selected in the view model and does nothing if none is
     * selected. Type "4" messages are throttled: with the last one at 10,000 ms, one at 10,300 ms
     * (difference 300) is dropped, and one at 10,600 ms is sent and becomes the new reference. The
     * first one always passes because the reference starts at 0.
     */
    private void sendMessage(String message, String mediaType, String mediaPath) {
        if (!viewModel.getSelectedConversationId().equals("")) {
            if (mediaType.equals("4")) {
                long current = System.currentTimeMillis();
                Print.log(TAG, "[[[ VALUES: " + lastScreenshotTimestamp + "||" + current);
                if (Math.abs(lastScreenshotTimestamp - current) > 500) {
                    Print.log(TAG, "[[ ITS BIGGER, SO NO PROBLEM");
                    lastScreenshotTimestamp = System.currentTimeMillis();
                } else {
                    Print.log(TAG, "[[ ITS SMALLER, HAVE A PROBLEM");
                    return;
                }
            }

            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
            String currentUser = sharedPrefUtil.getString("user_phone_number", "-");
            // The message id is the local millisecond clock concatenated with the sender number,
            // while the timestamp below is corrected by the stored server offset.
            String guId = System.currentTimeMillis() + currentUser;
            ChatItem item = new ChatItem(true, guId, System.currentTimeMillis() - sharedPrefUtil.getLong("timeStampDifference"), currentUser,
                    viewModel.getSelectedConversationId(), StringUtils.encodeString(message), 0L, 0L, StringUtils.encodeString(mediaType),
                    StringUtils.encodeString(mediaPath), StringUtils.encodeString(mediaPath), viewModel.getSelectedConversationId(), 0L);

            viewModel.sendMessage(item, sharedPrefUtil.getString("user_phone_number", "-"), this);
        }
    }

    /**
     * Used for shared content: the destination serves as both recipient and conversation id. Items
     * that ChatItem reports as group items go through the group sharing path, and the rest through
     * a normal send.
     */
    private void sendMessage(String destination, String message, String mediaType, String mediaPath) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
        String currentUser = sharedPrefUtil.getString("user_phone_number", "-");
        String guId = System.currentTimeMillis() + currentUser;
        ChatItem item = new ChatItem(true, guId, System.currentTimeMillis() - sharedPrefUtil.getLong("timeStampDifference"), currentUser,
                destination, StringUtils.encodeString(message), 0L, 0L, StringUtils.encodeString(mediaType),
                StringUtils.encodeString(mediaPath), StringUtils.encodeString(mediaPath), destination, 0L);

        if (item.isGroupChatItem()) {
            viewModel.sendSharingMessageForGroup(item, sharedPrefUtil.getString("user_phone_number", "-"), this);
        } else {
            viewModel.sendMessage(item, sharedPrefUtil.getString("user_phone_number", "-"), this);
        }
    }

    /**
     * Copies the file into the app folder and picks the message type from the top-level MIME type.
     * For example, "image/jpeg" gives "6" if premium and "1" otherwise, and "video/mp4" gives "7"
     * or "2". Any other top-level type, such as "audio", is sent as-is. A missing file or an
     * unknown content type shows a snackbar instead.
     */
    private void processImageFromGallery(String conversationId, Uri uri, boolean premium) {
        String uriPath = FileUtils.getPath(this, uri);
        if (new File(uriPath).exists()) {
            String path = FileUtils.copyImageToFolder(this, Uri.parse(uriPath));
            String type = getContentResolver().getType(uri);
            if (type != null) {
                String tipo = type.split("/")[0];
                String messageType;
                if (tipo.equals("image")) {
                    messageType = premium ? "6" : "1";
                } else if (tipo.equals("video")) {
                    messageType = premium ? "7" : "2";
                } else {
                    messageType = tipo;
                }

                sendMessage(conversationId, " ", messageType, "file://" + path);
            } else {
                Snackbar.make(mBinding.getRoot(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(mBinding.getRoot(), R.string.txt_message_mediamessage_filedoesnotexists, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Every touch is forwarded to the conversation screen while it is shown, before normal
     * dispatch. The super call keeps ordinary touch handling unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (navController != null && navController.getCurrentDestination() != null) {
            if (navController.getCurrentDestination().getId() == R.id.conversationFragment) {
                EventBus.getDefault().post(new TouchEvent(ev, false));
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The token is encoded before upload. The result LiveData is observed but not acted on, and
     * without a stored user nothing is sent.
     */
    private void updateUserToken(String token) {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
        String currentUser = sharedPrefUtil.getString("user_phone_number", "-");
        if (!currentUser.equals("-")) {
            String encodedToken = StringUtils.encodeString(token);
            viewModel.updateUserFirebaseToken(currentUser, encodedToken).observe(MainActivity.this, new Observer<Exception>() {
                @Override
                public void onChanged(Exception e) {
                }
            });
        }
    }

    /**
     * A missing or null "type" defaults to "1". On settings or contacts, a system notification is
     * posted; on the chat list, the device only vibrates for 500 ms, since the list is visible. On
     * a conversation or profile, a notification is posted only when the message's "chat" differs
     * from the open conversation, and other screens get nothing.
     */
    private void handleNotification(RemoteMessage remoteMessage) {
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        String notificationType = "";
        if (remoteMessage.getData().containsKey("type") && remoteMessage.getData().get("type") != null) {
            notificationType = remoteMessage.getData().get("type");
        } else {
            notificationType = "1";
        }

        if (navController.getCurrentDestination() != null) {
            if (navController.getCurrentDestination().getId() == R.id.settingsFragmentNew ||
                    navController.getCurrentDestination().getId() == R.id.contactsFragment) {
                NotificationHelper.createNotification(this, notificationType);
            } else if (navController.getCurrentDestination().getId() == R.id.chatsFragmentNew) {
                NotificationHelper.vibrateNotification(this, 500);
            } else if (navController.getCurrentDestination().getId() == R.id.conversationFragment ||
                    navController.getCurrentDestination().getId() == R.id.profileFragment) {
                if (!viewModel.getSelectedConversationId().equals(remoteMessage.getData().get("chat"))) {
                    NotificationHelper.createNotification(this, notificationType);
                }
            }
        }
    }

    /**
     * Acts only when all four extras are present. Each destination gets its own message. A single
     * recipient opens that conversation with chats kept below it on the back stack; more than one
     * returns to chats. Removing "sharing" stops the next onStart from sending everything again.
     */
    private void processIntent(Intent intent) {
        if (intent != null && intent.hasExtra("sharing") && intent.getBooleanExtra("sharing", false)) {
            ArrayList<ContactItem> contactListIntent = intent.hasExtra("destinations") ? intent.getParcelableArrayListExtra("destinations") : null;
            String messageIntent = intent.hasExtra("message") ? intent.getStringExtra("message") : null;
            String mediaType = intent.hasExtra("mediatype") ? intent.getStringExtra("mediatype") : null;
            String mediaPath = intent.hasExtra("mediapath") ? intent.getStringExtra("mediapath") : null;

            if (contactListIntent != null && messageIntent != null && mediaType != null && mediaPath != null) {
                for (int a = 0; a < contactListIntent.size(); a++) {
                    sendMessage(contactListIntent.get(a).getUsername(), messageIntent, mediaType, mediaPath);
                }

                if (contactListIntent.size() == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("conversationId", contactListIntent.get(0).getUsername());
                    navController.navigate(R.id.conversationFragment,
                            bundle,
                            new NavOptions.Builder().setPopUpTo(R.id.chatsFragmentNew, false).build());
                } else {
                    navController.navigate(R.id.chatsFragmentNew);
                }
                intent.removeExtra("sharing");
            }
        }
    }

    /**
     * Last accepted type "4" send, compared in sendMessage.
     */
    long lastScreenshotTimestamp = 0;
    /**
     * Returning false while locked stops the bar from marking the tapped item as selected. Items
     * outside the three known tabs are also refused.
     */
    private final BottomNavigationView.OnNavigationItemSelectedListener bottomNavigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
            if (!sharedPrefUtil.getBoolean("locked", false)) {
                switch (item.getItemId()) {
                    case R.id.chatsFragmentNew:
                        navController.navigate(R.id.chatsFragmentNew);
                        return true;
                    case R.id.contactsFragment:
                        navController.navigate(R.id.contactsFragment);
                        return true;
                    case R.id.settingsFragmentNew:
                        navController.navigate(R.id.settingsFragmentNew);
                        return true;
                }
                return false;
            } else {
                showLockedDialog();
                return false;
            }
        }
    };


    /**
     * Both view models come from the injected factory, with this activity as owner. The observers
     * are attached before getContacts and the local loads in initData can publish data. The
     * connection LiveData then feeds network state into the view model.
     */
    private void setupViewModel() {
        settingsViewModel = new ViewModelProvider(MainActivity.this, viewModelFactory).get(SettingsViewModel.class);
        viewModel = new ViewModelProvider(MainActivity.this, viewModelFactory).get(MainSharedViewModel.class);
        viewModel.setContext(this);
        viewModel.getContacts().observe(MainActivity.this, contactsObserver);
        viewModel.resetContactCache();
        viewModel.getChatListItems().observe(MainActivity.this, chatListItemsObserver);
        viewModel.getGroupItems().observe(MainActivity.this, groupItemObserver);
        getContacts();
        connectionLiveData = new ConnectionLiveData(MainActivity.this);
        connectionLiveData.observe(this, connectionObserver);
    }


    /**
     * Lets fragments reach the activity-owned settings view model.
     */
    public SettingsViewModel getSettingsViewModel() {
        return settingsViewModel;
    }

    /**
     * Loads groups for the stored number and cached conversations from local storage, then may
     * start the group restore.
     */
    private void initData() {
        viewModel.getGroupItemsFromLocal(new SharedPrefUtil(this).getString("user_phone_number", "-"));
        viewModel.getConversationItemsFromLocal();
        restoreGroups();
    }

    /**
     * Has no body. Observing keeps the LiveData active while the activity is started.
     */
    private final Observer<ProfileInfoItem> profileInfoItemObserver = new Observer<ProfileInfoItem>() {
        @Override
        public void onChanged(ProfileInfoItem profileInfoItem) {
        }
    };

    /**
     * Has no body; it only keeps the chat list LiveData active.
     */
    private final Observer<ArrayList<ChatListItem>> chatListItemsObserver = new Observer<ArrayList<ChatListItem>>() {
        @Override
        public void onChanged(ArrayList<ChatListItem> chatListItems) {

        }
    };

    /**
     * When the open conversation's decoded id starts with "G", the cached group is pushed to that
     * screen on every change to the group map. Other screens and one-to-one conversations are
     * ignored.
     */
    private final Observer<LinkedHashMap<String, GroupItem>> groupItemObserver = new Observer<LinkedHashMap<String, GroupItem>>() {
        @Override
        public void onChanged(LinkedHashMap<String, GroupItem> stringGroupItemLinkedHashMap) {
            if (navController != null) {
                if (navController.getCurrentDestination().getId() == R.id.conversationFragment) {
                    if (viewModel.getSelectedConversationId() != null && StringUtils.decodeString(viewModel.getSelectedConversationId()).substring(0, 1).equals("G")) {
                        GroupItem item = viewModel.getGroupItemFromCache(viewModel.getSelectedConversationId());
                        if (item != null) {
                            EventBus.getDefault().post(new GroupItemUpdateEvent(item));
                        }
                    }
                }
            }
        }
    };

    /**
     * Null updates are skipped, so the view model keeps the last known connection state.
     */
    private final Observer<ConnectionModel> connectionObserver = new Observer<ConnectionModel>() {
        @Override
        public void onChanged(ConnectionModel connectionModel) {
            if (connectionModel != null) {
                viewModel.setConnectionModel(connectionModel);
            }
        }
    };

    private Observer<ChatItem> conversationChatItemObserver = new Observer<ChatItem>() {
        @Override
        public void onChanged(ChatItem chatItem) {
        }
    };
    /**
     * Merges the server's list into both the blocked and superblocked maps and drops those ids
     * from the unblocked maps, then saves all six maps. Stored maps that are null start empty. For
     * each entry, the contact name comes from the view model and is saved alongside the id.
     */
    private final Observer<ArrayList<PreferenceUserItem>> blockedUsersObserver = new Observer<ArrayList<PreferenceUserItem>>() {
        @Override
        public void onChanged(ArrayList<PreferenceUserItem> preferenceUserItems) {
            if (preferenceUserItems != null) {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
                HashMap<String, ContactItem> blocked = sharedPrefUtil.getPreferenceConctactItemMap("pref_blocked_contacts");
                HashMap<String, PreferenceUserItem> blockedUsers = sharedPrefUtil.getPreferenceUsersMap("pref_blocked_users");

                HashMap<String, ContactItem> unblocked = sharedPrefUtil.getPreferenceConctactItemMap("pref_unblocked_contacts");
                HashMap<String, PreferenceUserItem> unblockedUsers = sharedPrefUtil.getPreferenceUsersMap("pref_unblocked_users");

                HashMap<String, PreferenceUserItem> superblockedUsers = sharedPrefUtil.getPreferenceUsersMap("pref_superblocked_users");
                HashMap<String, ContactItem> superblocked = sharedPrefUtil.getPreferenceConctactItemMap("pref_superblocked_contacts");

                if (unblocked == null) {
                    unblocked = new HashMap<>();
                    if (unblockedUsers == null) {
                        unblockedUsers = new HashMap<>();
                    }
                }

                if (blocked == null) {
                    blocked = new HashMap<>();
                    if (blockedUsers == null) {
                        blockedUsers = new HashMap<>();
                    }
                }

                if (superblocked == null) {
                    superblocked = new HashMap<>();
                    if (superblockedUsers == null) {
                        superblockedUsers = new HashMap<>();
                    }
                }

                for (int i = 0; i < preferenceUserItems.size(); i++) {
                    superblockedUsers.put(preferenceUserItems.get(i).getUserId(), preferenceUserItems.get(i));
                    blockedUsers.put(preferenceUserItems.get(i).getUserId(), preferenceUserItems.get(i));
                    String name = viewModel.getContactName(preferenceUserItems.get(i).getUserId(), MainActivity.this);
                    superblocked.put(preferenceUserItems.get(i).getUserId(), new ContactItem(name, preferenceUserItems.get(i).getUserId()));
                    blocked.put(preferenceUserItems.get(i).getUserId(), new ContactItem(name, preferenceUserItems.get(i).getUserId()));
                    unblocked.remove(preferenceUserItems.get(i).getUserId());
                    unblockedUsers.remove(preferenceUserItems.get(i).getUserId());
                }

                sharedPrefUtil.savePreferenceUsersMap("pref_blocked_users", blockedUsers);
                sharedPrefUtil.savePreferenceContactItemMap("pref_blocked_contacts", blocked);
                sharedPrefUtil.savePreferenceUsersMap("pref_superblocked_users", superblockedUsers);
                sharedPrefUtil.savePreferenceContactItemMap("pref_superblocked_contacts", superblocked);
                sharedPrefUtil.savePreferenceUsersMap("pref_unblocked_users", unblockedUsers);
                sharedPrefUtil.savePreferenceContactItemMap("pref_unblocked_contacts", unblocked);
            }
        }
    };

    /**
     * Only the two known status values change "read_confirmation"; blocked turns it off and
     * unblocked turns it on, and anything else leaves it as it was.
     */
    private final Observer<String> readReceiptStatusObserver = new Observer<String>() {
        @Override
        public void onChanged(String status) {
            if (status != null) {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
                if (status.equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS)) {
                    sharedPrefUtil.saveBoolean("read_confirmation", false);
                } else if (status.equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS)) {
                    sharedPrefUtil.saveBoolean("read_confirmation", true);
                }
            }
        }
    };

    /**
     * Each contacts update starts a new observation of the block statuses so names can be resolved
     * against the fresh contacts. A non-empty result rebuilds the blocked and unblocked maps from
     * scratch, replacing what was stored; entries with any other status are dropped, and the
     * superblocked maps are untouched. A null or empty result changes nothing.
     */
    private final Observer<LinkedHashMap<String, ContactItem>> contactsObserver = new Observer<LinkedHashMap<String, ContactItem>>() {
        @Override
        public void onChanged(LinkedHashMap<String, ContactItem> contactItems) {
            if (contactItems != null) {
                SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
                viewModel.getBlockedAndUnblockedUsers(sharedPrefUtil.getString("user_phone_number", "-")).observe(MainActivity.this,
                        new Observer<HashMap<String, PreferenceUserItem>>() {
                            @Override
                            public void onChanged(HashMap<String, PreferenceUserItem> stringPreferenceUserItemHashMap) {
                                if (stringPreferenceUserItemHashMap != null && stringPreferenceUserItemHashMap.size() > 0) {
                                    HashMap<String, PreferenceUserItem> blocked = new HashMap<>();
                                    HashMap<String, PreferenceUserItem> unblocked = new HashMap<>();
                                    HashMap<String, ContactItem> blockedContacts = new HashMap<>();
                                    HashMap<String, ContactItem> unblockedContacts = new HashMap<>();

                                    ArrayList<PreferenceUserItem> values = new ArrayList<>(stringPreferenceUserItemHashMap.values());

                                    for (int i = 0; i < values.size(); i++) {
                                        if (values.get(i).getUserStatus().equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS)) {
                                            unblocked.put(values.get(i).getUserId(), values.get(i));
                                            String name = viewModel.getContactName(values.get(i).getUserId(), MainActivity.this);
                                            unblockedContacts.put(values.get(i).getUserId(), new ContactItem(name, values.get(i).getUserId()));
                                        } else if (values.get(i).getUserStatus().equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS)) {
                                            blocked.put(values.get(i).getUserId(), values.get(i));
                                            String name = viewModel.getContactName(values.get(i).getUserId(), MainActivity.this);
                                            blockedContacts.put(values.get(i).getUserId(), new ContactItem(name, values.get(i).getUserId()));
                                        }
                                    }

                                    sharedPrefUtil.savePreferenceUsersMap("pref_blocked_users", blocked);
                                    sharedPrefUtil.savePreferenceContactItemMap("pref_blocked_contacts", blockedContacts);
                                    sharedPrefUtil.savePreferenceUsersMap("pref_unblocked_users", unblocked);
                                    sharedPrefUtil.savePreferenceContactItemMap("pref_unblocked_contacts", unblockedContacts);
                                }
                            }
                        });
            }
        }
    };
    /**
     * If in-app products are unsupported, it returns without touching the premium flag. Otherwise
     * the flag becomes true only when a purchased item for the premium SKU is found, and false
     * when none is.
     */
    private class PurchasedInventory implements Inventory.Callback {

        @Override
        public void onLoaded(Inventory.Products products) {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(MainActivity.this);
            final Inventory.Product paidInAppProduct = products.get(ProductTypes.IN_APP);
            if (!paidInAppProduct.supported) {
                return;
            }
            mPurchase = paidInAppProduct.getPurchaseInState("criptoo_premium", Purchase.State.PURCHASED);
            if (mPurchase != null) {
                if (mPurchase.sku.equals("criptoo_premium") && mPurchase.state.equals(Purchase.State.PURCHASED)) {
                    Print.log(TAG, "[[ Here purchase correct");
                    sharedPrefUtil.saveBoolean("criptoo_premium", true);
                } else if (mPurchase.sku.equals("criptoo_premium") && !mPurchase.state.equals(Purchase.State.PURCHASED)) {
                    Print.log(TAG, "[[ Here purchase correct but not correct");
                    sharedPrefUtil.saveBoolean("criptoo_premium", false);
                }
            } else {
                Print.log(TAG, "[[ Here no purchase");
                sharedPrefUtil.saveBoolean("criptoo_premium", false);
            }
        }
    }
}
