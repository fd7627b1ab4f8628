package com.vallano.criptoo.newdesign.conversation;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.contacts.AndroidContactItem;
import com.vallano.criptoo.data.contacts.AndroidContactProvider;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.contacts.PreferenceUserItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.ElementPopupBinding;
import com.vallano.criptoo.databinding.FragmentConversationBinding;
import com.vallano.criptoo.newdesign.constants.ConfigParams;
import com.vallano.criptoo.newdesign.conversation.recordanimation.AnimationHelper;
import com.vallano.criptoo.newdesign.conversation.recordanimation.ScaleAnim;
import com.vallano.criptoo.newdesign.conversation.swipecontroller.DimensionUtils;
import com.vallano.criptoo.newdesign.conversation.swipecontroller.SwipeController;
import com.vallano.criptoo.newdesign.conversation.swipecontroller.SwipeControllerActions;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.main.chats.events.GestureEvent;
import com.vallano.criptoo.newdesign.main.chats.events.GroupItemUpdateEvent;
import com.vallano.criptoo.newdesign.main.chats.events.TouchEvent;
import com.vallano.criptoo.newdesign.notifications.NotificationHelper;
import com.vallano.criptoo.newdesign.pincode.LockedDialog;
import com.vallano.criptoo.newdesign.pincode.PinLockActivity;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.TooltipHelper;
import com.vallano.criptoo.newdesign.utils.UIUtils;
import com.vallano.criptoo.utils.DisplayUtils;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeUtils;
import com.vallano.criptoo.utils.TooltipUtils;
import com.google.android.material.snackbar.Snackbar;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Conversation fragment
 */
public class ConversationFragment extends Fragment {

    /**
     * Log tag used by Print.log when showContextPopUp catches an IllegalStateException.
     */
    private static final String TAG = "ConversationFragment";

    /**
     * Origin markers passed to showAutoDestroyMediaDialog so its neutral button can reopen the
     * same source: PICK_FROM_CAMERA reopens the camera and any other non-null origin reopens the
     * gallery.
     */
    private static final String PICK_FROM_CAMERA = "FROMCAMERA";
    private static final String PICK_FROM_GALLERY = "FROMGALLERY";

    /**
     * Localised media dialog labels filled by initOptions on every onActivityCreated; being
     * static, every instance of the fragment shares and overwrites the same two values.
     */
    public static CharSequence optionCamera;
    public static CharSequence optionGallery;

    /**
     * Activity result codes read in onActivityResult: REQUEST_TAKE_PHOTO for CameraActivity,
     * REQUEST_PICK_FROM_GALLERY for the content chooser and PINCODE_REQUEST for PinLockActivity.
     * Only RESULT_OK results reach their handlers.
     */
    private static final int REQUEST_TAKE_PHOTO = 9;
    private static final int REQUEST_PICK_FROM_GALLERY = 10;
    private static final int PINCODE_REQUEST = 132;

    /**
     * Permission request codes, one per permission set asked by the request methods further down.
     * onRequestPermissionsResult reads grantResults by index in the order each method lists its
     * permissions, so reordering a request array means changing the matching case as well.
     */
    private static final int REQUEST_CAMERA = 123;
    private static final int REQUEST_MICROPHONE = 145;
    private static final int REQUEST_WRITE_STORAGE = 112;
    private static final int REQUEST_CAMERA_STORAGE_RECORD = 158;
    private static final int REQUEST_CAMERA_STORAGE= 159;
    private static final int REQUEST_CAMERA_RECORD = 160;
    private static final int REQUEST_RECORD_STORAGE = 161;
    private static final int REQUEST_RECORD = 162;

    // Binding
    private FragmentConversationBinding mBinding;

    // Navigation
    private NavController navController;

    // Internal objects
    private SharedPrefUtil sharedPrefUtil;
    /**
     * Fetched with ViewModelProvider(getActivity()), so the selected conversation id and the
     * quoted item live with the activity rather than with this fragment instance.
     */
    private MainSharedViewModel viewModel;

    /**
     * Cancel label, set together with the two static options in initOptions and appended to every
     * media dialog item array.
     */
    public CharSequence optionCancel;

    /**
     * Gesture flags shared by the item listener, the swipe controller callbacks and
     * MediaDisplayRunnable. clickedViewBeingSwiped blocks the full-screen media and the tap
     * tooltip, clickedViewSwipeComplete marks a swipe past the reply threshold, and
     * clickedUpDispatch marks that the up event was re-dispatched from a TouchEvent; a media
     * item's up or cancel clears all of them together.
     */
    private boolean clickedViewBeingSwiped;
    private boolean clickedViewSwipeComplete;
    private boolean clickedUpDispatch;
    /**
     * Bubble currently under the finger. Media and context-menu touches set it, their up handling
     * clears it, and onMessageEvent(TouchEvent) forwards the activity's up event to it while it is
     * set.
     */
    private View clickedView;

    /**
     * Record animation helpers, created in setupRecordView; the mic touch listener uses them from
     * its first down event onward.
     */
    private AnimationHelper animationHelper;
    private ScaleAnim scaleAnim;

    // Recording logic
    private float startedDraggingX = -1F;
    /**
     * initialDistance is the start margin of tvSlideToCancel at press time: it is restored on
     * release or cancel and also sets the leftward drag, minus 10 px, that cancels a recording.
     * initialY is the basket's animation target, 90 px below its Y at press time.
     */
    private float initialDistance = -1F;
    private float initialY = 0F;
    /**
     * Set by a far enough slide to the left or by a failed MediaRecorder prepare; on release it
     * routes to stopRecording(false), which deletes the file, and is then reset to false for the
     * next press.
     */
    private boolean isCanceled = false;
    /**
     * Raw sounds played at record start, on a successful finish and on a release that came too
     * soon; playSound does nothing for 0.
     */
    private int RECORD_START = R.raw.record_start;
    private int RECORD_FINISHED = R.raw.record_finished;
    private int RECORD_ERROR = R.raw.record_error;
    /**
     * Recorder and output path of the current voice note. startRecording replaces both on each
     * press, and stopRecording releases the recorder and then either deletes or offers to send the
     * file.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Wall-clock time of the mic press, compared on release to reject recordings shorter than one
     * second.
     */
    private long startTime;
    private String mediaRecordingOutputFile;
    private Uri mediaUri;

    /**
     * Info dialog opened from the context popup's info entry; it receives the view model and the
     * main adapter.
     */
    private MessageInfoDialogFragment messageInfoDialogFragment;
    /**
     * Main-looper handlers for the long-press actions. Each up or cancel removes its pending
     * runnable, so a touch released before the long-press timeout never opens the full-screen
     * media or the popup.
     */
    private final Handler longtouchHandler = new Handler(Looper.getMainLooper());
    private final Handler contextPopupHandler = new Handler(Looper.getMainLooper());
    /**
     * Latest pending long-press actions, replaced on every down event so that removeCallbacks on
     * the following up cancels the right one.
     */
    private MediaDisplayRunnable mediaDisplayRunnable;
    private ContextPopupRunnable contextPopupRunnable;
    /**
     * Full-screen dialog created by displayMedia; hideMedia and screenshot TouchEvents dismiss it.
     */
    private MediaDialogFragment fullscreenMediaFragment;
    /**
     * Set by MediaDisplayRunnable; on the media item's up it decides between closing the media and
     * rewriting its type, or showing a tooltip.
     */
    private boolean mediaIsBeingDisplayed = false;

    /**
     * Status line state. connectionString is what tvConnectionStatus shows, oldConnectionString
     * keeps the last last-seen text so it can come back when writing stops, and connectionMillis
     * is the raw last-seen timestamp that the 8 second timer reformats.
     */
    private String connectionString = "";
    private String oldConnectionString = "";
    private long connectionMillis = 0L;
    /**
     * Whether the status line may show; the writing and connection observers clear it when the
     * status must be hidden and each allowed connection update sets it again.
     */
    private boolean shouldShowConnectionStatus = true;

    // Recycler view
    private final ChatItemListAdapter chatItemListAdapter = new ChatItemListAdapter();
    /**
     * Custom manager whose setScrollEnabled(false) freezes the list while full-screen media or the
     * context popup is open.
     */
    private CustomLinearLayoutManager linearLayoutManager;
    /**
     * Guard for the near-top check in onScrolled; set there and cleared 200 ms after each
     * conversation list update.
     */
    private boolean isLoading;

    // Side scroll
    private SwipeController swipeController;

    /**
     * Inflates the data-bound layout; every later view access goes through mBinding, which exists
     * from this point on.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_conversation, container, false);
        return mBinding.getRoot();
    }

    /**
     * Setup order matters: the view model has to exist before getParams stores the conversation
     * id, and that id has to be stored before setupUI reads it for the title, status line and
     * adapter.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedPrefUtil = new SharedPrefUtil(requireContext());
        configureDagger();
        configureViewModel();
        initOptions();
        getParams();
        setupUI();
        initBackKeyListener();
    }

    /**
     * Registers for GestureEvent, GroupItemUpdateEvent and TouchEvent; onStop unregisters, so
     * events only arrive while the fragment is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }


    /**
     * Redraws the lock-dependent UI and opens the remote subscriptions that onStop closes again,
     * so every return to the screen starts them afresh.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateUI();
        // Loads the conversation from the database with the read confirmation setting; the items
        // arrive through conversationObserver.
        boolean read_confirmation = sharedPrefUtil.getBoolean("read_confirmation", true);
        viewModel.getConversationItemsFromDB(viewModel.getSelectedConversationId(), read_confirmation);
        // Writing state goes to writingStatusObserver and profile image updates to
        // profileInfoItemObserver; both observe with the fragment itself as lifecycle owner.
        viewModel.subscribeToWriting(sharedPrefUtil.getString("user_phone_number", "-"), viewModel.getSelectedConversationId())
                .observe(this, writingStatusObserver);
        viewModel.subscribeToConversationProfileImage(viewModel.getSelectedConversationId(), requireContext(), false)
                .observe(this, profileInfoItemObserver);

        // If it is blocked by the other user, "last seen" won't show
        if (!StringUtils.decodeString(viewModel.getSelectedConversationId()).startsWith("G")) {
            // Last seen is subscribed only for individual chats that pass shouldShowConnection;
            // group conversations get no connection subscription here.
            if (shouldShowConnection(viewModel.getSelectedConversationId())) {
                viewModel.subscribeToConnectionStatus(sharedPrefUtil.getString("user_phone_number", "-"),
                        viewModel.getSelectedConversationId()).observe(this, connectionStatusObserver);
            }
        }
    }

    /**
     * Undoes what onStart and onResume set up: the event bus, the keyboard, the audio player, the
     * quote, the remote subscriptions and the last-seen timer, then sends a final not-writing
     * state.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

        if (getActivity() != null) {
            UIUtils.hideKeyboard((AppCompatActivity) getActivity());
        }

        if (chatItemListAdapter != null) {
            chatItemListAdapter.stopPlayer();
        }

        // Clears the quote in the model and on screen, so a reply target does not carry over to
        // the next visit.
        viewModel.setQuotedChatItem(null);
        setQuote(null);

        // Unsubscribe to writing
        viewModel.unsubscribeToWriting(sharedPrefUtil.getString("user_phone_number", "-"), viewModel.getSelectedConversationId());
        viewModel.unsubscribeToConnectionStatus(sharedPrefUtil.getString("user_phone_number", "-"), viewModel.getSelectedConversationId());
        viewModel.unsubscribeToConversationProfileImage(viewModel.getSelectedConversationId());
        // Stopping the last-seen timer and blanking its text keeps onFinish from writing old text
        // after the screen returns.
        if (connectionStatusCountdownTimer != null) {
            connectionStatusCountdownTimer.cancel();
            connectionString = "";
            connectionMillis = 0L;
        }

        // Reset writing
        textChanged(false);
        // textChanged(false) sends the state without restarting the debounce timer and marks
        // isWriting true, so the flag is reset afterwards for the next keystroke to start a new
        // session.
        isWriting = false;
        // Final status update for the own user id, sent through the view model as the screen
        // stops.
        viewModel.setConnectionStatus(sharedPrefUtil.getString("user_phone_number", "-"));
    }

    /**
     * Each case matches one request method and reads grantResults in that method's permission
     * order. A grant stores the matching *_permission_asked flags, which the request methods read
     * to avoid asking again, and in every case except REQUEST_MICROPHONE also opens the media
     * dialog with the options the grants allow; a full denial shows a Snackbar when a view exists
     * and stores nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = false;
                // Camera granted alone still offers camera and gallery; the gallery entry is not
                // tied to the storage grant in this case.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else {
                    if (getView() != null)
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_camera), Snackbar.LENGTH_SHORT).show();
                }
                if (granted) {
                    sharedPrefUtil.saveBoolean("camera_permission_asked", true);
                }
                break;
            } case REQUEST_MICROPHONE: {
                // Asked from the mic button: a grant only stores the flag, and the user presses
                // the mic again to record.
                boolean granted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    granted = true;
                } else {
                    if (getView() != null)
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_mic), Snackbar.LENGTH_SHORT).show();
                }

                if (granted) {
                    sharedPrefUtil.saveBoolean("microphone_permission_asked", true);
                }
                break;
            } case REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = false;
                // Storage granted offers both camera and gallery.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (getView() != null) {
                    Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();
                }

                if (granted) {
                    sharedPrefUtil.saveBoolean("storage_permission_asked", true);
                }
                break;
            } case REQUEST_CAMERA_STORAGE: {
                // Order is CAMERA then WRITE_EXTERNAL_STORAGE: both granted offers camera and
                // gallery, camera alone offers camera, storage alone offers gallery, and both
                // asked flags are stored on any of these.
                boolean granted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    CharSequence[] items = {optionCamera, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else {
                    if (getView() != null)
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();

                }
                if (granted) {
                    sharedPrefUtil.saveBoolean("camera_permission_asked", true);
                    sharedPrefUtil.saveBoolean("storage_permission_asked", true);
                }
                break;
            } case REQUEST_CAMERA_STORAGE_RECORD: {
                // Order is CAMERA, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO. All three granted offers
                // camera and gallery; camera and audio without storage offers camera only; camera
                // denied with storage granted offers gallery whatever the audio result; every
                // other mix, such as camera and storage granted with audio denied, shows the
                // storage Snackbar.
                boolean granted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_DENIED && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else {
                    if (getView() != null)
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();

                }
                if (granted) {
                    sharedPrefUtil.saveBoolean("camera_permission_asked", true);
                    sharedPrefUtil.saveBoolean("storage_permission_asked", true);
                    sharedPrefUtil.saveBoolean("microphone_permission_asked", true);
                }
                break;
            } case REQUEST_CAMERA_RECORD: {
                // Order is CAMERA then RECORD_AUDIO; both granted branches offer camera and
                // gallery, so only a camera denial reaches the Snackbar.
                boolean granted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else {
                    if (getView() != null)
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_camera), Snackbar.LENGTH_SHORT).show();

                }
                if (granted) {
                    sharedPrefUtil.saveBoolean("camera_permission_asked", true);
                    sharedPrefUtil.saveBoolean("microphone_permission_asked", true);
                }
                break;
            } case REQUEST_RECORD_STORAGE: {
                // Order is WRITE_EXTERNAL_STORAGE then RECORD_AUDIO: both granted, or storage
                // without audio, offers camera and gallery; audio without storage offers camera
                // only.
                boolean granted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    CharSequence[] items = {optionCamera, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else if (grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_DENIED && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else {
                    if (getView() != null)
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();

                }
                if (granted) {
                    sharedPrefUtil.saveBoolean("storage_permission_asked", true);
                    sharedPrefUtil.saveBoolean("microphone_permission_asked", true);
                }
                break;
            } case REQUEST_RECORD: {
                // Audio asked from the media dialog path; a grant opens the full dialog.
                boolean granted = false;
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CharSequence[] items = {optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                    granted = true;
                } else {
                    if (getView() != null)
                        Snackbar.make(getView(), getResources().getString(R.string.txt_permission_denied_mic), Snackbar.LENGTH_SHORT).show();


                }
                if (granted) {
                    sharedPrefUtil.saveBoolean("microphone_permission_asked", true);
                }
                break;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Results from the camera, gallery and PIN screens; cancelled results are ignored, so leaving
     * the PIN screen without success keeps the screen locked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    if (data != null) {
                        processImageFromCamera(data);
                    }
                    break;
                case REQUEST_PICK_FROM_GALLERY:
                    if (data != null) {
                        processImageFromGallery(data.getData());
                    }
                    break;
                // A correct PIN clears the locked flag and redraws the status line, adapter, lock
                // icon, input mode and title; this is the unlock half of lockUnlock.
                case PINCODE_REQUEST: {
                    sharedPrefUtil.saveBoolean("locked", false);
                    showConnectionAndMessageStatus(shouldShowConnectionStatus, null);
                    chatItemListAdapter.setLocked(false);
                    mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_obert_nou, null));
                    switchEditTextInputType();
                    setConversationTitle();
                    break;
                }
            }
        }
    }


    // EVENT BUS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GestureEvent event) {
        // Gesture type 998 toggles the lock through the same path as the lock icon.
        if (event.getGestureType() == 998) {

            lockUnlock();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupItemUpdateEvent groupItemUpdateEvent) {
        // Group membership may have changed, so the box is shown again or replaced by the
        // not-in-group label.
        if (groupItemUpdateEvent != null) {
            setUpInputFieldVisibility(StringUtils.decodeString(viewModel.getSelectedConversationId()),
                    viewModel.doesUserBelongToGroupItem(viewModel.getSelectedConversationId(), sharedPrefUtil.getString("user_phone_number", "-")));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TouchEvent touchEvent) {
        // The activity forwards its touch stream as TouchEvents. An up event is re-dispatched to
        // whichever of the eye button, the send button or the pressed bubble is marked as held, so
        // their own up handling runs; an event without a MotionEvent but with the screenshot flag
        // closes the full-screen media dialog.
        if (touchEvent.getEvent() != null) {
            if (touchEvent.getEvent().getAction() == MotionEvent.ACTION_UP) {
                if (mBinding.btnEye.getTag().equals("clicked")) {
                    mBinding.btnEye.dispatchTouchEvent(touchEvent.getEvent());
                }

                // Any held expiry or ivZumbido button means the send button's long press is in
                // progress, so the up goes to btnSend, which picks the action from the raw
                // coordinates, and activity gestures are turned back on.
                if (mBinding.ivAutoDestroyTop.getTag().equals("clicked") ||
                        mBinding.ivAutoDestroyMiddle.getTag().equals("clicked") ||
                        mBinding.ivAutoDestroyBottom.getTag().equals("clicked") ||  mBinding.ivZumbido.getTag().equals("clicked")) {
                    mBinding.btnSend.dispatchTouchEvent(touchEvent.getEvent());
                    if (getActivity() != null) {
                        ((MainActivity)getActivity()).addGestureListener(true);
                    }
                }

                // clickedUpDispatch then keeps the item listener's own up handling from showing
                // the tap tooltip.
                if (clickedView != null) {
                    clickedView.dispatchTouchEvent(touchEvent.getEvent());
                    clickedUpDispatch = true;
                }
            }
        } else {

            if (touchEvent.isScreenshotEvent()) {
               if (fullscreenMediaFragment != null) {
                   fullscreenMediaFragment.dismiss();
               }
            }

        }
    }

    // Copy content from context menu
    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        // Item 998 copies the text stored earlier under text_to_copy in preferences to the
        // clipboard.
        if (item.getItemId() == 998) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text_to_copy", sharedPrefUtil.getString("text_to_copy"));
            clipboard.setPrimaryClip(clip);
        }
        return super.onContextItemSelected(item);
    }

    // CONVERSATION LISTENERS

    private final DialogHelper.MediaDialogInterface mediaDialogListener = new DialogHelper.MediaDialogInterface() {
        // The dialog's two choices start the camera or the chooser; their results come back
        // through onActivityResult.
        @Override
        public void onCameraClicked() {
            openCamera();
        }

        @Override
        public void onGalleryClicked() {
            openGallery();
        }
    };


    // CHAT ITEM LISTENERS

    /**
     * Chat item listener, all operations in conversation items
      */
    private final ChatItemListAdapter.ChatItemListener chatItemListener = new ChatItemListAdapter.ChatItemListener() {

        // Stores an edited item and lets the model refresh any quotes of it held by the adapter.
        @Override
        public void onItemUpdate(ChatItem chatItem) {
            viewModel.updateChatItem(chatItem);
            viewModel.checkForQuoteUpdates(chatItem, chatItemListAdapter);
        }

        // Starts a media download; downloadObserver clears the item's downloading flag when the
        // model reports it.
        @Override
        public void onDownloadMedia(ChatItem chatItem) {
            viewModel.downloadMediaFromFirebase(chatItem, sharedPrefUtil.getString("user_phone_number", "-"),
                    getContext()).observe(getViewLifecycleOwner(), downloadObserver);
        }

        // Remembers the pressed media view and stops activity gestures until an up handler turns
        // them back on.
        @Override
        public void onMediaPressed(View clickedView) {
            if (clickedView != null) {
                ConversationFragment.this.clickedView = clickedView;
            }

            if (getActivity() != null)
                ((MainActivity)getActivity()).addGestureListener(false);
        }

        @Override
        public void onDisplayMedia(View clickedView, ChatItem chatItem) {
            if (chatItem != null) {
                displayMedia(clickedView, chatItem);
            }
        }

        @Override
        public void onDismissMedia(View clickedView) {
            hideMedia();
        }

        @Override
        public void onDisplayTooltip(View clickedView, ChatItem chatItem) {
            if (chatItem != null) {
               TooltipUtils.displayMediaMessageTooltip(StringUtils.decodeString(chatItem.getMediaType()), clickedView, getContext());
            }
        }

        @Override
        public void onUpdateContact(ContactItem contactItem) {
            viewModel.addContact(contactItem);
        }

        // Press-and-hold viewing for media items; decoded types other than 2, 7, 1 and 6 return at
        // once. Down posts MediaDisplayRunnable after the long-press timeout. Up or cancel either
        // closes the shown media, or, when nothing was shown and there was no swipe or forwarded
        // up, shows a tooltip; then the shared gesture flags reset and swiping and activity
        // gestures come back. While locked any touch shows LockedDialog.
        @Override
        public void onTouchEvent(View view, MotionEvent event, ChatItem chatItem) {

            String decodedMediaType;
            if (!sharedPrefUtil.getBoolean("locked", false)) {

                decodedMediaType = StringUtils.decodeString(chatItem.getMediaType());
                if (!decodedMediaType.equals("2") &&
                        !decodedMediaType.equals("7") &&
                        !decodedMediaType.equals("1") &&
                                !decodedMediaType.equals("6")) {
                    return;
                }

                ConversationFragment.this.clickedView = view;

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (getActivity() != null)
                        ((MainActivity)getActivity()).addGestureListener(false);

                    view.getLocationInWindow(new int[2]);

                    mediaDisplayRunnable = new MediaDisplayRunnable(clickedView, chatItem);
                    longtouchHandler.postDelayed(mediaDisplayRunnable, ViewConfiguration.getLongPressTimeout());
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    if (mediaIsBeingDisplayed) {
                        hideMedia();
                        // After viewing, type 7 is stored as 11 and 6 as 10, and other types are
                        // written back unchanged; the item is saved and quotes of it refreshed.
                        switch (StringUtils.decodeString(chatItem.getMediaType())) {
                            case "7":
                                decodedMediaType = "11";
                                break;
                            case "6":
                                decodedMediaType = "10";
                                break;
                            default:
                                decodedMediaType = StringUtils.decodeString(chatItem.getMediaType());
                                break;
                        }

                        chatItem.setMediaType(StringUtils.encodeString(decodedMediaType));
                        viewModel.updateChatItem(chatItem);
                        viewModel.checkForQuoteUpdatesInMedia(chatItem, chatItemListAdapter);

                    } else {
                        if (!clickedViewBeingSwiped && !clickedUpDispatch) {
                           TooltipUtils.displayMediaMessageTooltip(StringUtils.decodeString(chatItem.getMediaType()), view, getContext());
                        }
                    }
                    // Removing the runnable here keeps a touch released early from opening the
                    // media afterwards.
                    longtouchHandler.removeCallbacks(mediaDisplayRunnable);

                    // The chained assignment sets all four flags to false in one statement.
                    mediaIsBeingDisplayed = clickedViewBeingSwiped = clickedViewSwipeComplete = clickedUpDispatch = false;
                    clickedView = null;

                    if (getActivity() != null)
                        ((MainActivity)getActivity()).addGestureListener(true);

                    if (swipeController != null)
                        swipeController.setSwipeEnable(true);
                }
            } else {
                new LockedDialog(requireContext()).show();
            }
        }

        // Long-press handling for the context popup: down posts ContextPopupRunnable after the
        // long-press timeout and up or cancel removes it, so an earlier release shows nothing.
        // clickedView is set before the lock check, so it is set even when locked.
        @Override
        public void onContextMenuTouchEvent(View view, MotionEvent event, ChatItem chatItem) {

            ConversationFragment.this.clickedView = view;

            if (!sharedPrefUtil.getBoolean("locked", false)) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity() != null)
                        ((MainActivity)getActivity()).addGestureListener(false);

                    contextPopupRunnable = new ContextPopupRunnable(clickedView, chatItem);
                    contextPopupHandler.postDelayed(contextPopupRunnable, ViewConfiguration.getLongPressTimeout());
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    contextPopupHandler.removeCallbacks(contextPopupRunnable);

                    clickedView = null;
                    if (swipeController != null)
                        swipeController.setSwipeEnable(true);
                    if (getActivity() != null)
                        ((MainActivity)getActivity()).addGestureListener(true);
                }
            } else {
                new LockedDialog(requireContext()).show();
            }

        }
    };


    // OBSERVERS

    /**
     * Observer for the conversation items live data
     */
    private final Observer<ArrayList<ChatItem>> conversationObserver = new Observer<ArrayList<ChatItem>>() {
        @Override
        public void onChanged(ArrayList<ChatItem> chatItems) {
            // A list whose first item belongs to another chat is replaced by an empty one, so
            // items of the previously opened conversation do not show here.
            if (chatItems != null) {
                if (chatItems.size() > 0) {
                    if (!chatItems.get(0).getChat().equals(viewModel.getSelectedConversationId())) {
                        chatItems = new ArrayList<>();
                    }
                }

                chatItemListAdapter.submitList(chatItems);

                // After submitting, the list scrolls to the end 200 ms later when the incoming
                // list is larger than the adapter's current list or the adapter is empty; equal
                // sizes force a full rebind instead.
                if (chatItems.size() > chatItemListAdapter.getCurrentList().size() || chatItemListAdapter.getCurrentList().size() == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mBinding.rvConversation.smoothScrollToPosition(chatItemListAdapter.getItemCount());
                        }
                    }, 200);
                } else if (chatItems.size() == chatItemListAdapter.getCurrentList().size()) {
                    chatItemListAdapter.notifyDataSetChanged();
                }

                // The loading guard is released 200 ms after each update, which lets onScrolled
                // set it again.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isLoading = false;
                    }
                }, 200);
            }
        }
    };

    /**
     * Observer for contact info, which is passed to the adapter
     */
    private final Observer<LinkedHashMap<String, ContactItem>> contactsObserver = new Observer<LinkedHashMap<String, ContactItem>>() {
        @Override
        public void onChanged(LinkedHashMap<String, ContactItem> contactItems) {
            // Passes the contact map to the adapter; setQuote and the writing observer later take
            // display names from it.
            if (contactItems != null) {
                chatItemListAdapter.setContactItems(contactItems);
            }
        }
    };

    /**
     * Observer for conversation profile image. Stores the received item and updates the image.
     */
    private final Observer<ProfileInfoItem> profileInfoItemObserver = new Observer<ProfileInfoItem>() {
        @Override
        public void onChanged(ProfileInfoItem profileInfoItem) {
            // Only items for the selected conversation are used: the change marker is reset to
            // INIT, the item is cached under PROF_IMG_ plus the id, and checkForProfileImage
            // redraws from that cache.
            if (profileInfoItem != null) {
                if (profileInfoItem.getId().equals(viewModel.getSelectedConversationId())) {
                    profileInfoItem.setChanged(ProfileInfoItem.INIT);
                    sharedPrefUtil.saveProfileInfoItemParcelable("PROF_IMG_" + profileInfoItem.getId(), profileInfoItem);
                    checkForProfileImage(sharedPrefUtil.getBoolean("locked", false));
                }
            }
        }
    };

    /**
     * Observer for pending messages, which clears the text fields when an own unsent message arrives
     */
    private final Observer<ChatItem> messageSentObserver = new Observer<ChatItem>() {
        @Override
        public void onChanged(ChatItem chatItem) {
            // An own pending item with sent 0 is the message just queued by sendMessage, so the
            // input is cleared and the send button enabled again, and a quote it carried is
            // dropped.
            if (chatItem != null) {
                if (chatItem.isMine()) {
                    if (chatItem.getSent() == 0L) {
                        resetSendInputs(true);

                        if (chatItem.getIsQuote() == 1L) {
                            viewModel.setQuotedChatItem(null);
                            setQuote(null);
                        }
                    }
                }
            }
        }
    };

    /**
     * Observer for file downloading. Clears the downloading flag of the downloaded item
     */
    private final Observer<ChatItem> downloadObserver = new Observer<ChatItem>() {
        @Override
        public void onChanged(ChatItem chatItem) {
            // Finds the first current item with the same message id, clears its downloading flag
            // on that object, resubmits a copy of the list and refreshes that row; index stays -1
            // when no id matches.
            if (chatItem != null) {
                int index = -1;
                ArrayList<ChatItem> chatItems = new ArrayList<>(chatItemListAdapter.getCurrentList());
                for (int i = 0; i < chatItems.size(); i++) {
                    if (chatItems.get(i).getMessageId().equals(chatItem.getMessageId())) {
                        chatItems.get(i).setDownloading(0L);
                        index = i;
                        break;
                    }
                }

                chatItemListAdapter.submitList(chatItems);
                chatItemListAdapter.notifyItemChanged(index);
            }
        }
    };

    /**
     * isWriting tracks the own typing session between textChanged and the typing timer;
     * userIsWriting tracks whether the other side is writing, which keeps
     * showConnectionAndMessageStatus from replacing the writing text.
     */
    private boolean isWriting = false;
    private boolean userIsWriting = false;
    /**
     * Observer for user writing status in a particular conversation. It shows the writing status in the place where the connection status usually is
     */
    private final Observer<String> writingStatusObserver = new Observer<String>() {
        // In groups writingStatus carries the encoded writer id, and an empty or --- value means
        // nobody writes; in individual chats any value except --- means the other user writes.
        // Writing puts the localised text in connectionString and passes a non-null marker so it
        // shows in italics; a stop restores oldConnectionString. A null status or a disallowed
        // connection hides the line; while locked nothing changes but the line stays hidden.
        @Override
        public void onChanged(String writingStatus) {

            boolean isLocked = sharedPrefUtil.getBoolean("locked", false);
            boolean shouldShowConnection = shouldShowConnection(viewModel.getSelectedConversationId());
            String string = "YES";
            if (shouldShowConnection) {
               if (!isLocked) {
                   if (writingStatus != null) {
                       if (StringUtils.decodeString(viewModel.getSelectedConversationId()).startsWith("G")) {
                           if (!writingStatus.equals("") && !writingStatus.equals("---")) {
                               String contactName = StringUtils.decodeString(writingStatus);
                               if (chatItemListAdapter != null) {
                                   contactName = chatItemListAdapter.getContactDisplayName(writingStatus);
                               }
                               // The writer's display name from the adapter replaces NAME in the
                               // localised group writing text.
                               contactName = getString(R.string.info_chat_group_writing).replace("NAME", contactName);
                               connectionString = contactName;
                               userIsWriting = true;
                           } else {
                               userIsWriting = false;
                               connectionString = oldConnectionString;
                               string = null;
                           }
                       } else {
                           if (!writingStatus.equals("---")) {
                               if (chatItemListAdapter != null) {
                                   chatItemListAdapter.getContactDisplayName(viewModel.getSelectedConversationId());
                               }
                               String contactName = getString(R.string.info_chat_writing);
                               connectionString = contactName;
                               userIsWriting = true;
                           } else {
                               userIsWriting = false;
                               connectionString = oldConnectionString;
                               string = null;
                           }

                       }
                   } else {
                       // A null status hides the line until the next connection update sets
                       // shouldShowConnectionStatus again.
                       shouldShowConnectionStatus = false;
                       string = null;
                   }
               } else {
                   string = null;
               }

            } else {
                userIsWriting = false;
                shouldShowConnectionStatus = false;
                string = null;
            }

            showConnectionAndMessageStatus(shouldShowConnectionStatus, string);
        }
    };

    /**
     * Observer for new participant last seen status. This time stamp is calculated into a readable string in an 8 seconds count down timer
     * when it finishes, it automatically updates the status to the next readable string
     */
    private final Observer<String> connectionStatusObserver = new Observer<String>() {
        // The status is a millisecond timestamp in text form; it is shifted by the stored
        // timeStampDifference and formatted into readable text, and the 8 second timer starts to
        // reformat it. While locked the text is not refreshed but the timer still starts.
        // oldConnectionString is saved after every non-null update for the writing observer to
        // restore. Example: a status of 1000 with a difference of 250 is formatted from 1250.
        @Override
        public void onChanged(String connectionStatus) {
            if (connectionStatus != null) {
                boolean isLocked = sharedPrefUtil.getBoolean("locked", false);
                boolean shouldShowConnection = shouldShowConnection(viewModel.getSelectedConversationId());
                if (shouldShowConnection) {
                    if (!isLocked) {
                        connectionString = TimeUtils.formatConnectionStatusTimestamp(requireContext(), Long.parseLong(connectionStatus) + sharedPrefUtil.getLong("timeStampDifference"));
                        connectionMillis = Long.parseLong(connectionStatus);
                    }
                    shouldShowConnectionStatus = true;
                    connectionStatusCountdownTimer.start();
                } else {
                   shouldShowConnectionStatus = false;
                   if (connectionStatusCountdownTimer != null) {
                       connectionStatusCountdownTimer.cancel();
                   }
                }
                oldConnectionString = connectionString;
            } else {
                shouldShowConnectionStatus = false;
                connectionString = null;
            }
            showConnectionAndMessageStatus(shouldShowConnectionStatus, null);
        }
    };

    /**
     * Interval equals duration, so onTick does nothing and onFinish runs once, 8 seconds after
     * start, reformatting the stored last-seen time so relative text keeps up; it does not restart
     * itself, only the next connection update starts it again.
     */
    private final CountDownTimer connectionStatusCountdownTimer = new CountDownTimer(8000, 8000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            if (connectionString != null) {
                connectionString = TimeUtils.formatConnectionStatusTimestamp(requireContext(), connectionMillis + sharedPrefUtil.getLong("timeStampDifference"));
                // While the own user is typing the display is left as it is; the new text shows on
                // the next status refresh.
                if (!isWriting)
                    showConnectionAndMessageStatus(shouldShowConnectionStatus, null);
            }
        }
    };

    /**
     * Countdown that resets the own writing status when no text was typed for 1.5 seconds
     */
    private final CountDownTimer typingCountDownTimer = new CountDownTimer(1500, 1500) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        // Ends the own writing session without debounce; every keystroke cancels and restarts this
        // timer through textChanged(true), so it fires 1.5 s after the last one.
        @Override
        public void onFinish() {
            textChanged(false);
            isWriting = false;
        }
    };


    /**
     * Watches for text change to rewrite encrypted text
     */
    public class CustomTextWatcher extends com.vallano.criptoo.newdesign.aux.CustomTextWatcher {
        @Override
        protected void beforeTextChange(CharSequence s, int start, int count, int after) {

        }

        @Override
        protected void onTextChange(CharSequence s, int start, int before, int count) {

        }

        /**
         * Rebuilds the masked mirror from the length of etMessage alone, using the stored
         * encryption style, and keeps the cursor at its end; a 5-character message gives a
         * 5-character mirror string.
         */
        @Override
        protected void afterTextChange(Editable s) {
            encryptedString = StringUtils.getEncryptedStringWithLength(mBinding.etMessage.getText().toString().length(),
                    sharedPrefUtil.getString("encryption_style", "1"), requireContext());
            mBinding.etMessageEncrypted.setText(encryptedString);
            mBinding.etMessageEncrypted.setSelection(mBinding.etMessageEncrypted.getText().length());
        }
    }

    /**
     * Attached to etMessage in setupUI after the plain watcher; encryptedString holds the last
     * mirror text.
     */
    private final CustomTextWatcher customTextWatcher = new CustomTextWatcher();
    private String encryptedString = "";

    // INITIAL CONFIGURATION METHODS

    /**
     * Initializer of the translated constants according to the used language
     */
    private void initOptions() {
        // Runs before any permission result or media dialog builds its item arrays from these
        // labels.
        optionCamera = getResources().getString(R.string.txt_option_mediamessage_camera);
        optionGallery = getResources().getString(R.string.txt_option_mediamessage_library);
        optionCancel = getResources().getString(R.string.txt_option_mediamessage_cancel);
    }

    /**
     * Initializer of Dagger dependency injection
     */
    private void configureDagger() {
        // Injection runs before the view model is fetched.
        AndroidSupportInjection.inject(this);
    }

    /**
     * Initializer or binding for the view model live data
     */
    private void configureViewModel() {
        // These three streams observe with the view lifecycle owner, unlike the onResume
        // subscriptions, which use the fragment.
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(MainSharedViewModel.class);
            viewModel.getConversationObservable().observe(getViewLifecycleOwner(), conversationObserver);
            viewModel.getContacts().observe(getViewLifecycleOwner(), contactsObserver);
            viewModel.getPendingChatItemObservable().observe(getViewLifecycleOwner(), messageSentObserver);
        }
    }

    /**
     * Navigation argument getter. It receives the conversation Id to search for the database
     */
    private void getParams() {
        // Without arguments, the key or a value, the shared model keeps whatever id it already
        // had; a present id is stored and the chat list entry updated in the database.
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("conversationId")) {
                String conversationId = arguments.getString("conversationId");
                if (conversationId != null) {
                    viewModel.setSelectedConversationId(conversationId);
                    viewModel.updateChatListItemToDB(viewModel.getSelectedConversationId());
                }
            }
        }
    }


    /**
     * Main UI configuration, sets click listeners and set the initial values for the views
     *
     * Ensures to call this AFTER the view model was instantiated. Otherwise there will be a null object reference in the methods where it is used.
     */
    private void setupUI() {
        // The NavController stays null when no view is attached, and every navigation call checks
        // for that.
        if (getView() != null) {
            navController = Navigation.findNavController(getView());
        }

        // Hides the activity's bottom and top bars and sets the chat background on the window
        // while this screen shows.
        if (getActivity() != null) {
            ((MainActivity)getActivity()).showBottomNavigationBar(false);
            ((MainActivity)getActivity()).showTopBar(false);
            getActivity().getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.chat_background, null));
        }

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backPressed(true);
            }
        });

        setConversationTitle();
        setupLockButton();

        mBinding.tvConversationTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title and header image both open the profile screen for the selected id, or show
                // LockedDialog while locked.
                if (!sharedPrefUtil.getBoolean("locked", false)) {
                    if (navController != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("conversationId", viewModel.getSelectedConversationId());
                        navController.navigate(R.id.profileFragment, bundle);
                    }
                } else {
                    new LockedDialog(requireActivity()).show();
                }
            }
        });

        mBinding.ivConversationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!sharedPrefUtil.getBoolean("locked", false)) {
                    if (navController != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("conversationId", viewModel.getSelectedConversationId());
                        navController.navigate(R.id.profileFragment, bundle);
                    }
                } else {
                    new LockedDialog(requireActivity()).show();
                }
            }
        });

        setupConnectionStatusText();

        // The box is cleared before the watchers attach, so no writing state is sent for it.
        mBinding.etMessage.setText("");
        mBinding.etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every non-empty change reports writing with debounce; clearing the box sends
                // nothing and leaves the timer to end the session.
                if (s.toString().length() > 0) {
                    textChanged(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isLocked = sharedPrefUtil.getBoolean("locked", false);
                // Button visibility follows the text length after each edit.
                setUpMessageBoxUI(s.length());
            }
        });
        mBinding.etMessage.addTextChangedListener(customTextWatcher);

        // The masked field never keeps focus: focus moves to etMessage and the keyboard is
        // requested 200 ms later, so typing always goes to the real field behind the mask.
        mBinding.etMessageEncrypted.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mBinding.etMessageEncrypted.clearFocus();
                    mBinding.etMessage.requestFocus();
                    mBinding.etMessage.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager keyboard = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                            keyboard.showSoftInput(mBinding.etMessage, 0);
                        }
                    }, 200);
                }
            }
        });

        // Input mode, buttons and the record view are set up before the list, whose setup also
        // draws the status line.
        setupMessageFieldEncryption();
        switchEditTextInputType();
        setAutoDestroyButtonsVisibility(false);
        setupSendButton();
        setupRecordView();
        setupMediaButton();

        setupRecyclerView();

    }

    /**
     * Called when a new conversation is opened. Checks if connection should show, if it is group or out of the rule settings.
     */
    private void setupConnectionStatusText() {
        // Checks the id as stored, without decoding, for a leading G; for other ids
        // shouldShowConnection decides, and the adapter is redrawn in both cases.
        boolean isGroup = viewModel.getSelectedConversationId().startsWith("G");
        if (isGroup) {
            chatItemListAdapter.setShowStatus(true);
        } else {
            boolean shouldShow = shouldShowConnection(viewModel.getSelectedConversationId());
            chatItemListAdapter.setShowStatus(shouldShow);
        }
        chatItemListAdapter.notifyDataSetChanged();
    }

    /**
     * Auto destroy buttons UI and visibility status when user performs a long click on send button
     */
    private void setAutoDestroyButtonsVisibility(boolean visible) {
        // Showing depends on the box: premium with an empty box shows only ivZumbido, any text
        // shows the three expiry buttons, and an empty box without premium shows nothing. Hiding
        // hides all four.
        boolean isPremium = sharedPrefUtil.getBoolean("criptoo_premium", false);
        int length = mBinding.etMessage.getText().length();
        if (visible) {
            if (isPremium && length == 0) {
                mBinding.ivZumbido.setVisibility(View.VISIBLE);

            } else if (length > 0) {
                mBinding.ivAutoDestroyTop.setVisibility(visible ? View.VISIBLE : View.GONE);
                mBinding.ivAutoDestroyMiddle.setVisibility(visible ? View.VISIBLE : View.GONE);
                mBinding.ivAutoDestroyBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            mBinding.ivZumbido.setVisibility(View.GONE);
            mBinding.ivAutoDestroyTop.setVisibility(View.GONE);
            mBinding.ivAutoDestroyMiddle.setVisibility(View.GONE);
            mBinding.ivAutoDestroyBottom.setVisibility(View.GONE);
        }
    }

    /**
     * General sound player for raw resources
     * @param soundFileResourceId - the raw resource to play, 0 plays nothing
     */
    private void playSound(int soundFileResourceId) {
        // A new MediaPlayer is made per call and releases itself when playback completes, so
        // overlapping sounds each get their own player.
        if (soundFileResourceId == 0) return;
        try {
            MediaPlayer player = new MediaPlayer();
            AssetFileDescriptor afd = getResources().openRawResourceFd(soundFileResourceId);
            if (afd == null) return;
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();

            player.prepare();
            player.start();

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.setLooping(false);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method for when the user changes the text in the message box. Sends the own writing status
     * for the selected conversation and, when debouncing, restarts the 1.5 seconds countdown.
     * @param debounce - if it should run the countdown
     */
    private void textChanged(boolean debounce) {
        // Marks isWriting; with debounce the 1.5 s timer restarts. The view model receives the
        // read confirmation setting, the debounce flag, the user id, the conversation id twice,
        // the adapter's group item and the blocked and unblocked maps.
        if (getContext() != null) {
            String userId = sharedPrefUtil.getString("user_phone_number", "-");
            boolean read_confirmation = sharedPrefUtil.getBoolean("read_confirmation", true);
            if (!isWriting) {
                isWriting = true;
            }
            if (debounce) {
                typingCountDownTimer.cancel();
                typingCountDownTimer.start();
            }

            if (viewModel.getSelectedConversationId() != null) {
               viewModel.setWriting(read_confirmation, debounce, userId, viewModel.getSelectedConversationId(),
                       viewModel.getSelectedConversationId(), chatItemListAdapter.getGroupItem(),
                       sharedPrefUtil.getPreferenceUsersMap("pref_blocked_users"),
                       sharedPrefUtil.getPreferenceUsersMap("pref_unblocked_users"));
            }
        }
    }

    /**
     * Initialization for the AnimationHelper class and voice recording logic
     */
    private void setupRecordView() {
        // Basket and glowing mic animate through AnimationHelper, the mic button pulses through
        // ScaleAnim.
        animationHelper = new AnimationHelper(requireContext(), mBinding.ivBasket, mBinding.ivGlowingMic);
        scaleAnim = new ScaleAnim(mBinding.btnMic);

        // Hold to record, slide left to cancel. The listener consumes every event and also hands
        // it to the view's own onTouchEvent. Without record permission only the down event asks
        // for it; while locked any event shows LockedDialog.
        mBinding.btnMic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

               boolean locked = sharedPrefUtil.getBoolean("locked", false);
               if (!locked) {
                   if (hasRecordPermission(getActivity())) {

                       float currentX = motionEvent.getRawX();
                       if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

                           // Child clipping is turned off so the record animations can draw
                           // outside their parents, and the parent is told not to intercept so the
                           // whole gesture stays on the button.
                           mBinding.clConversationContainer.setClipChildren(false);
                           mBinding.btnMic.getParent().requestDisallowInterceptTouchEvent(true);

                           if (getActivity() != null)
                               ((MainActivity) getActivity()).addGestureListener(false);

                           mBinding.etMessage.setVisibility(View.INVISIBLE);
                           mBinding.etMessageEncrypted.setVisibility(View.GONE);
                           mBinding.clRecordPanel.setVisibility(View.VISIBLE);
                           mBinding.ivGlowingMic.setVisibility(View.VISIBLE);
                           mBinding.tvTimer.setBase(SystemClock.elapsedRealtime());

                           // Two clocks: the chronometer counts from elapsedRealtime for display,
                           // while startTime uses wall time for the one-second minimum.
                           startTime = System.currentTimeMillis();
                           mBinding.tvTimer.start();

                           startRecording();

                           startedDraggingX = motionEvent.getRawX();

                           // The label's current start margin becomes both the cancel distance and
                           // the value restored later.
                           ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tvSlideToCancel.getLayoutParams();
                           initialDistance = params.getMarginStart();
                           initialY = mBinding.ivBasket.getY() + 90F;

                           animationHelper.setStartRecorded(true);
                           animationHelper.resetBasketAnimation();
                           animationHelper.resetSmallMic();
                           animationHelper.animateSmallMicAlpha();

                           playSound(RECORD_START);
                           scaleAnim.start();

                       } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {

                           // Release restores the message box, media button and hidden record
                           // panel and puts the slide label back at its starting margin.
                           mBinding.clConversationContainer.setClipChildren(true);
                           if (getActivity() != null)
                               ((MainActivity) getActivity()).addGestureListener(true);

                           mBinding.etMessage.setVisibility(View.VISIBLE);
                           if (locked) {
                               mBinding.etMessageEncrypted.setVisibility(View.VISIBLE);
                           } else {
                               mBinding.etMessageEncrypted.setVisibility(View.GONE);
                           }
                           mBinding.btnMedia.setVisibility(View.VISIBLE);
                           mBinding.clRecordPanel.setVisibility(View.GONE);
                           mBinding.ivBasket.setVisibility(View.INVISIBLE);
                           mBinding.ivGlowingMic.setVisibility(View.INVISIBLE);

                           startedDraggingX = -1;
                           ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tvSlideToCancel.getLayoutParams();
                           params.setMarginStart((int) initialDistance);
                           mBinding.tvSlideToCancel.setLayoutParams(params);

                           scaleAnim.stop();

                           // Three outcomes: under one second and not cancelled plays the error
                           // sound and discards; cancelled discards silently; otherwise the finish
                           // sound plays and the file goes to the expiry dialog. Example: a
                           // release 700 ms after the press takes the error branch.
                           if ((System.currentTimeMillis() - startTime < 1000) && !isCanceled) {
                               playSound(RECORD_ERROR);
                               stopRecording(false);
                           } else if (isCanceled) {
                               stopRecording(false);
                           } else {
                               playSound(RECORD_FINISHED);
                               stopRecording(true);
                           }
                           animationHelper.setStartRecorded(false);
                           isCanceled = false;

                       } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {

                           // Only leftward drags count. Example: press at x 800 with a 200 px
                           // margin; at x 700 the drag is 100, under the 190 threshold, so the
                           // margin becomes 100; at x 605 the drag is 195, so the recording is
                           // cancelled, the basket animates, the timer stops and the margin
                           // returns to 200. Later moves are ignored once cancelled.
                           if (!isCanceled && currentX <= startedDraggingX) {

                               if (startedDraggingX - currentX < initialDistance - 10F) {

                                   ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tvSlideToCancel.getLayoutParams();
                                   params.setMarginStart((int) initialDistance - (int) (startedDraggingX - currentX));
                                   mBinding.tvSlideToCancel.setLayoutParams(params);

                               } else if (startedDraggingX - currentX >= initialDistance - 10F) {
                                   // Canceled
                                   isCanceled = true;

                                   animationHelper.animateBasket(initialY);
                                   mBinding.tvTimer.stop();

                                   ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.tvSlideToCancel.getLayoutParams();
                                   params.setMarginStart((int) initialDistance);
                                   mBinding.tvSlideToCancel.setLayoutParams(params);

                               }

                           }

                       }
                   } else {
                       if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                           requestMicPermission();
                       }
                   }
               } else {
                   new LockedDialog(requireActivity()).show();
               }
                // Lets the view run its default touch handling as well; returning true keeps the
                // rest of the gesture on this listener.
                view.onTouchEvent(motionEvent);

                return true;
            }
        });

    }

    /**
     * Conversation title text setter
     */
    private void setConversationTitle() {
        // While locked a 10-character masked string replaces the name; both paths then refresh the
        // header image.
        boolean locked = sharedPrefUtil.getBoolean("locked", false);
        String userName = viewModel.getSelectedConversationTitle(viewModel.getSelectedConversationId());
        if (locked) {
            mBinding.tvConversationTitle.setText(StringUtils.getEncryptedStringWithLength(10,
                    sharedPrefUtil.getString("encryption_style", "1"), getContext()));
        } else {
            mBinding.tvConversationTitle.setText(StringUtils.decodeString(userName));
        }
        checkForProfileImage(locked);
    }

    /**
     * Setup lock button click listener.
     */
    private void setupLockButton() {
        // Icon follows the stored lock state; a click toggles it through lockUnlock.
        boolean locked = sharedPrefUtil.getBoolean("locked", false);
        if (locked) {
            mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_nou_tancat, null));
        } else {
            mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_obert_nou, null));
        }

        mBinding.ivLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockUnlock();
            }
        });
    }


    // SIDE BUTTONS UI METHODS

    /**
     * Changes the message box UI according to text length and lock state
     * @param length - the message box text length
     */
    private void setUpMessageBoxUI(int length) {
        // Trace: unlocked with text hides media, mic and eye; unlocked and empty shows mic and
        // media; locked with text hides media and mic but keeps the eye; locked and empty shows
        // eye and media. Send shows and the record panel hides in every case.
        boolean locked = sharedPrefUtil.getBoolean("locked", false);
        if (locked) {
            mBinding.btnMic.setVisibility(View.GONE);
            mBinding.btnEye.setVisibility(View.VISIBLE);
        } else {
            mBinding.btnMic.setVisibility(View.VISIBLE);
            mBinding.btnEye.setVisibility(View.INVISIBLE);
        }

        if (length > 0) {
            mBinding.btnMedia.setVisibility(View.GONE);
            mBinding.btnMic.setVisibility(View.GONE);
            if (!locked) {
                mBinding.btnEye.setVisibility(View.GONE);
            }
        } else {
            if (!locked) mBinding.btnMic.setVisibility(View.VISIBLE);
            mBinding.btnMedia.setVisibility(View.VISIBLE);
        }
        mBinding.btnSend.setVisibility(View.VISIBLE);
        mBinding.divider.setVisibility(View.GONE);
        mBinding.clRecordPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the message box or substitutes it by the 'not in group' text label
     * @param conversationId - the selected conversation id
     * @param userInGroup - if the user belongs to the selected group
     */
    private void setUpInputFieldVisibility(String conversationId, boolean userInGroup) {
        float scale = getResources().getDisplayMetrics().density;
        boolean locked = sharedPrefUtil.getBoolean("locked", false);

        // The not-in-group label replaces the box only for group ids, decoded to start with G,
        // when the user is not a member; swiping to quote is turned off and the side padding
        // removed there.
        if (!userInGroup && conversationId.startsWith("G")) {
            mBinding.tvUserNotInGroup.setVisibility(View.VISIBLE);
            mBinding.etMessage.setVisibility(View.INVISIBLE);
            mBinding.etMessageEncrypted.setVisibility(View.GONE);
            if (swipeController != null) {
                swipeController.setSwipeEnable(false);
            }
            mBinding.fieldbox.setPadding(0, mBinding.fieldbox.getPaddingTop(), 0, mBinding.fieldbox.getPaddingBottom());
        } else {
            mBinding.tvUserNotInGroup.setVisibility(View.GONE);
            mBinding.etMessage.setVisibility(View.VISIBLE);
            if (locked) {
                mBinding.etMessageEncrypted.setVisibility(View.VISIBLE);
            } else {
                mBinding.etMessageEncrypted.setVisibility(View.GONE);
            }
            // Padding in dp is converted with rounding: at density 2.0, 6 dp gives (int) 12.5 = 12
            // px and 3 dp gives (int) 6.5 = 6 px.
            int dpAsPixelsRight = (int) (6 * scale + 0.5f);
            int dpAsPixelsLeft = (int) (3 * scale + 0.5f);
            mBinding.fieldbox.setPadding(dpAsPixelsLeft, mBinding.fieldbox.getPaddingTop(), dpAsPixelsRight, mBinding.fieldbox.getPaddingBottom());
        }
    }

    /**
     * Initialises the show / hide logic for locked mode
     */
    private void setupMessageFieldEncryption() {
        // Holding the eye hides the masked overlay so the real text shows, and release brings it
        // back; a release within 250 ms of the press counts as a tap and shows a tooltip. The
        // clicked tag lets onMessageEvent(TouchEvent) forward an up the button missed. While
        // unlocked the listener returns false and leaves the touch unconsumed.
        mBinding.btnEye.setTag("notclicked");

        mBinding.btnEye.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                if (sharedPrefUtil.getBoolean("locked", false)) {

                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mBinding.etMessageEncrypted.setVisibility(View.INVISIBLE);
                        mBinding.etMessage.setSelection(mBinding.etMessage.getText().length());
                        mBinding.btnEye.setTag("clicked");
                        return true;
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (event.getEventTime() - event.getDownTime() < 250) {
                           TooltipHelper.showToolTip(mBinding.etMessage, R.string.txt_tooltip_encryptmessage, getContext());
                        }
                        mBinding.etMessageEncrypted.setVisibility(View.VISIBLE);
                        mBinding.etMessage.setSelection(mBinding.etMessage.getText().length());
                        mBinding.btnEye.setTag("notclicked");
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Send button initialization logic. Sets all states regarding other buttons state
     */
    private void setupSendButton() {
        mBinding.ivAutoDestroyBottom.setTag("notclicked");
        mBinding.ivAutoDestroyMiddle.setTag("notclicked");
        mBinding.ivAutoDestroyTop.setTag("notclicked");
        mBinding.ivZumbido.setTag("notclicked");

        // Down marks btnSend clicked and posts DestroyTouchHandler after the long-press timeout to
        // reveal the extra buttons. Moves highlight the button under the finger. Up chooses the
        // action from the screen coordinates of the release.
        mBinding.btnSend.setOnTouchListener(new View.OnTouchListener() {

            // Reveals the extra buttons only if btnSend is still tagged clicked when the long
            // press fires.
            class DestroyTouchHandler implements Runnable {
                View v;
                DestroyTouchHandler(View view) {
                    this.v = view;
                }

                @Override
                public void run() {
                    if (mBinding.btnSend.getTag().equals("clicked")) {
                        setAutoDestroyButtonsVisibility(true);
                    }
                }
            }

            private Handler handler = new Handler();
            private DestroyTouchHandler runnable;

            // Compares screen coordinates with the view's drawing rect shifted to its on-screen
            // position; raw event coordinates are also screen-based, so they compare directly.
            private boolean isViewInBounds(View view, int x, int y) {
                Rect outRect = new Rect();
                int[] location = new int[2];
                view.getDrawingRect(outRect);
                view.getLocationOnScreen(location);
                outRect.offset(location[0], location[1]);
                return outRect.contains(x, y);
            }


            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Raw coordinates are used because the finger travels over other views while
                // btnSend keeps the gesture.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    if (getActivity() != null)
                        ((MainActivity) getActivity()).addGestureListener(false);

                    mBinding.btnSend.setTag("clicked");

                    runnable = new DestroyTouchHandler(view);
                    handler.postDelayed(runnable, ViewConfiguration.getLongPressTimeout());

                    // The down event already highlights any button under the finger: white icon on
                    // the red background inside, the plain pair outside.
                    if (isViewInBounds(mBinding.ivAutoDestroyBottom, x, y)) {
                        mBinding.ivAutoDestroyBottom.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sendautodestroy_5sec_white, null));
                        mBinding.ivAutoDestroyBottom.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));
                    } else {
                        mBinding.ivAutoDestroyBottom.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sendautodestroy_5sec_red, null));
                        mBinding.ivAutoDestroyBottom.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                    }

                    if (isViewInBounds(mBinding.ivAutoDestroyMiddle, x, y)) {
                        mBinding.ivAutoDestroyMiddle.setImageDrawable(getResources().getDrawable(R.drawable.ic_thirtywhite, null));
                        mBinding.ivAutoDestroyMiddle.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));

                    } else {
                        mBinding.ivAutoDestroyMiddle.setImageDrawable(getResources().getDrawable(R.drawable.ic_thirtyred, null));
                        mBinding.ivAutoDestroyMiddle.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                    }

                    if (isViewInBounds(mBinding.ivAutoDestroyTop, x, y)) {
                        mBinding.ivAutoDestroyTop.setImageDrawable(getResources().getDrawable(R.drawable.ic_sixtywhite, null));
                        mBinding.ivAutoDestroyTop.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));
                    } else {
                        mBinding.ivAutoDestroyTop.setImageDrawable(getResources().getDrawable(R.drawable.ic_sixtyred, null));
                        mBinding.ivAutoDestroyTop.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                    }

                    if (isViewInBounds(mBinding.ivZumbido, x, y)) {
                        mBinding.ivZumbido.setImageDrawable(getResources().getDrawable(R.drawable.ic_zumbido_white, null));
                        mBinding.ivZumbido.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));
                    } else {
                        mBinding.ivZumbido.setImageDrawable(getResources().getDrawable(R.drawable.ic_zumbido, null));
                        mBinding.ivZumbido.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                    }

                    return true;
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                     // Cancels the pending reveal, so a short tap does not show the extra buttons
                     // after release.
                     handler.removeCallbacks(runnable);

                    int length = mBinding.etMessage.length();
                    // Checked in this order: expiry buttons with text send type 5 with expiration
                    // 5, 30 or 60; btnSend with text sends type 0 with a single space; ivZumbido
                    // with an empty box sends the txt_message_buzz string as type 14. A release
                    // anywhere else sends nothing.
                    if (isViewInBounds(mBinding.ivAutoDestroyBottom, x, y) && (length > 0)) {
                        sendMessage(mBinding.etMessage.getText().toString(), "5", 5 + "");
                    } else if (isViewInBounds(mBinding.ivAutoDestroyMiddle, x, y) && (length > 0)) {
                        sendMessage(mBinding.etMessage.getText().toString(), "5", 30 + "");
                    } else if (isViewInBounds(mBinding.ivAutoDestroyTop, x, y) && (length > 0)) {
                        sendMessage(mBinding.etMessage.getText().toString(), "5", 60 + "");
                    } else if (isViewInBounds(mBinding.btnSend, x, y) && (length > 0)) {
                        sendMessage(mBinding.etMessage.getText().toString(), "0", " ");
                    } else if (isViewInBounds(mBinding.ivZumbido, x, y) && (length == 0)) {
                        sendMessage(getString(R.string.txt_message_buzz), "14", " ");
                    }
                    // Tags reset and the extra buttons hide after every release, whether or not
                    // something was sent.
                    mBinding.ivAutoDestroyBottom.setTag("notclicked");
                    mBinding.ivAutoDestroyMiddle.setTag("notclicked");
                    mBinding.ivAutoDestroyTop.setTag("notclicked");
                    mBinding.ivZumbido.setTag("notclicked");

                    setAutoDestroyButtonsVisibility(false);
                    if (getActivity() != null)
                        ((MainActivity) getActivity()).addGestureListener(true);
                    return true;
                }

                // Highlight the button under the finger while moving
                if (isViewInBounds(mBinding.ivAutoDestroyBottom, x, y)) {
                    mBinding.ivAutoDestroyBottom.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sendautodestroy_5sec_white, null));
                    mBinding.ivAutoDestroyBottom.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));
                } else {
                    mBinding.ivAutoDestroyBottom.setImageDrawable(getResources().getDrawable(R.mipmap.ic_sendautodestroy_5sec_red, null));
                    mBinding.ivAutoDestroyBottom.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                }

                if (isViewInBounds(mBinding.ivAutoDestroyMiddle, x, y)) {
                    mBinding.ivAutoDestroyMiddle.setImageDrawable(getResources().getDrawable(R.drawable.ic_thirtywhite, null));
                    mBinding.ivAutoDestroyMiddle.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));
                } else {
                    mBinding.ivAutoDestroyMiddle.setImageDrawable(getResources().getDrawable(R.drawable.ic_thirtyred, null));
                    mBinding.ivAutoDestroyMiddle.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                }

                if (isViewInBounds(mBinding.ivAutoDestroyTop, x, y)) {
                    mBinding.ivAutoDestroyTop.setImageDrawable(getResources().getDrawable(R.drawable.ic_sixtywhite, null));
                    mBinding.ivAutoDestroyTop.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));
                } else {
                    mBinding.ivAutoDestroyTop.setImageDrawable(getResources().getDrawable(R.drawable.ic_sixtyred, null));
                    mBinding.ivAutoDestroyTop.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                }

                if (isViewInBounds(mBinding.ivZumbido, x, y)) {
                    mBinding.ivZumbido.setImageDrawable(getResources().getDrawable(R.drawable.ic_zumbido_white, null));
                    mBinding.ivZumbido.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy_red, null));
                } else {
                    mBinding.ivZumbido.setImageDrawable(getResources().getDrawable(R.drawable.ic_zumbido, null));
                    mBinding.ivZumbido.setBackground(getResources().getDrawable(R.drawable.chat_rounded_rect_bg_autodestroy, null));
                }
                // Moves and any other action are consumed too, so btnSend keeps the whole gesture.
                return true;
            }
        });
    }

    /**
     * Switches input for visible or invisible according to lock status
     */
    private void switchEditTextInputType() {

        // Locked shows the masked field and eye and hides the mic; unlocked is the reverse. The
        // cursor then moves to the end of the real text.
        if (!sharedPrefUtil.getBoolean("locked", false)) {
            mBinding.etMessageEncrypted.setVisibility(View.GONE);
            mBinding.btnEye.setVisibility(View.INVISIBLE);
            mBinding.btnMic.setVisibility(View.VISIBLE);
        } else {
            mBinding.etMessageEncrypted.setVisibility(View.VISIBLE);
            mBinding.btnEye.setVisibility(View.VISIBLE);
            mBinding.btnMic.setVisibility(View.GONE);
        }

        mBinding.etMessage.setSelection(mBinding.etMessage.getText().length());
        mBinding.etMessage.setFocusable(true);

    }

    /**
     * Locks / unlocks the top bar, UI and layout when a lock gesture is performed
     */
    private void lockUnlock() {

        // Locking happens at once; unlocking opens PinLockActivity with type 4 and the fingerprint
        // setting and only completes in onActivityResult. In both paths the quote is redrawn with
        // the lock state current at that moment.
        boolean locked = sharedPrefUtil.getBoolean("locked", false);
        UIUtils.hideKeyboard((AppCompatActivity) requireActivity());
        if (locked) {
            Intent i = new Intent(getActivity(), PinLockActivity.class);
            i.putExtra("type", 4);
            i.putExtra("enable_fingerprint", sharedPrefUtil.getBoolean("enable_fingerprint_auth", true));
            startActivityForResult(i, PINCODE_REQUEST);

        } else {
            sharedPrefUtil.saveBoolean("locked", true);
            showConnectionAndMessageStatus(shouldShowConnectionStatus, null);
            chatItemListAdapter.setLocked(true);
            mBinding.ivLock.setImageDrawable(getResources().getDrawable(R.drawable.ic_candau_nou_tancat, null));
            switchEditTextInputType();
            setConversationTitle();
        }
        setQuote(viewModel.getQuotedChatItem());
    }

    /**
     * Checks if the connection status of the conversation may be shown, according to the
     * read confirmation setting and the blocked / unblocked users
     * @param conversationId - the conversation id
     */
    private boolean shouldShowConnection(String conversationId) {
        // Groups return true. For individual chats with read confirmation on, only a blocked-map
        // entry with the all-users-blocked status hides the status; with it off, the status shows
        // only when the unblocked map holds the id with the unblocked status.
        sharedPrefUtil.getBoolean("locked", false);
        boolean readConfirmation = sharedPrefUtil.getBoolean("read_confirmation", true);
        boolean isGroup = StringUtils.decodeString(conversationId).startsWith("G");
        HashMap<String, PreferenceUserItem> blockedUsers = sharedPrefUtil.getPreferenceUsersMap("pref_blocked_users");
        HashMap<String, PreferenceUserItem> unblockedUsers = sharedPrefUtil.getPreferenceUsersMap("pref_unblocked_users");
        sharedPrefUtil.getPreferenceUsersMap("pref_superblocked_users");

        if (!isGroup) {
            if (readConfirmation) {
                if (blockedUsers != null && blockedUsers.containsKey(conversationId)) {
                    if (Objects.requireNonNull(blockedUsers.get(conversationId)).getUserStatus()
                            .equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_BLOCKEDSTATUS)) {
                        return false;
                    }
                }
            } else {
                if (unblockedUsers == null || !unblockedUsers.containsKey(conversationId)) {
                    return false;
                }
                if (!Objects.requireNonNull(unblockedUsers.get(conversationId)).getUserStatus()
                        .equals(ConfigParams.FirebaseConstants.FB_BLOCKED_ALLUSERS_UNBLOCKEDSTATUS)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Shows or hides the 'writing' or 'connection status' message indicator
     * @param show - if the connection status should show or not
     * @param chatStatus - the chat writing status
     */
    private void showConnectionAndMessageStatus(boolean show, String chatStatus) {
        // Locked forces show to false. Text and visibility are rewritten unless show is true, no
        // marker was passed and the other user is writing; that case keeps the timer and lock
        // changes from replacing the writing text. A non-null marker sets italics, null resets to
        // normal. Shown but empty text stays hidden, and the adapter's status flag follows show.
        boolean locked = sharedPrefUtil.getBoolean("locked", false);
        if (connectionString == null) {
            connectionString = "";
        }

        if (locked) show = false;
        if (!show || chatStatus != null || !userIsWriting) {
            if (chatStatus != null) {
                mBinding.tvConnectionStatus.setTypeface(mBinding.tvConnectionStatus.getTypeface(), Typeface.ITALIC);
            } else {
                mBinding.tvConnectionStatus.setTypeface(null, Typeface.NORMAL);
            }
            mBinding.tvConnectionStatus.setText(connectionString);
            mBinding.tvConnectionStatus.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        if (show && connectionString.equals("")) {
            mBinding.tvConnectionStatus.setVisibility(View.GONE);
        }

        chatItemListAdapter.setShowStatus(show);
        chatItemListAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the quotation in the text box of the selected chat item to send it with a quote content
     * @param chatItem - the selected chat item to reply with
     */
    private void setQuote(ChatItem chatItem) {
        // Fills the quote box without changing its visibility, which callers set; null only hides
        // it. For group items the sender's index in the group's user key order selects the name
        // colour; -1 means no group colour, so own messages take the primary dark colour and
        // others the quote colour.
        if (chatItem != null) {
            int colorId = -1;
            if (chatItem.isGroupChatItem()) {
                GroupItem groupItem = chatItemListAdapter.getGroupItem();
                if (groupItem != null && groupItem.getUsers().containsKey(chatItem.getSender())) {
                    ArrayList<String> usersIds = new ArrayList<>(groupItem.getUsers().keySet());
                    colorId = usersIds.indexOf(chatItem.getSender());
                }
            }

            String sender = StringUtils.decodeString(chatItem.getSender());
            // Name lookup: the adapter's contacts first, then the device contacts by cleaned phone
            // number, where a match is also added to the model's contacts. Without an adapter
            // contact map the decoded sender id stays.
            if (chatItemListAdapter.getContactItems() != null) {
                if (chatItemListAdapter.getContactItems().containsKey(chatItem.getSender())) {
                    sender = chatItemListAdapter.getContactItems().get(chatItem.getSender()).getDecodedDisplayName();
                } else {
                    String sanitizedPhoneNumber = StringUtils.cleanPhoneNumber(StringUtils.decodeString(chatItem.getSender()));
                    final AndroidContactItem contactExists = AndroidContactProvider.contactExists(requireContext(), sanitizedPhoneNumber);

                    if (contactExists != null) {
                        sender = contactExists.userName;
                        ContactItem contactItem = new ContactItem(StringUtils.encodeString(contactExists.userName), StringUtils.encodeString(sanitizedPhoneNumber));
                        viewModel.addContact(contactItem);
                    }
                }
            }

            // Check if it was the owner that sent it
            if (chatItem.isMine()) sender = getResources().getString(R.string.txt_infomessage_user_you);

            boolean locked = sharedPrefUtil.getBoolean("locked", false);

            if (locked) {
                mBinding.tvQuoteName.setText(ChatItem.getEncryptedChat(sender, chatItemListAdapter.getEncryptionStyle(), getContext()));
            } else {
                mBinding.tvQuoteName.setText(sender);
            }

            // Decoded types 5, 9, 51 and 0 show text prepared by the adapter with emoji and lock
            // handling; other types show the adapter's media icon instead.
            String decodedType = StringUtils.decodeString(chatItem.getMediaType());
            if (decodedType.equals("5") ||
                    decodedType.equals("9") ||
                    decodedType.equals("51") ||
                    decodedType.equals("0")) {
                mBinding.ivQuoteImage.setVisibility(View.GONE);
                mBinding.tvQuoteText.setVisibility(View.VISIBLE);
                chatItemListAdapter.checkForEmojis(chatItem, mBinding.tvQuoteText);
                chatItemListAdapter.setTextViewProperties(chatItem, mBinding.tvQuoteText, locked);
                mBinding.tvQuoteText.setText(chatItemListAdapter.getContentString(chatItem));

            } else {
                mBinding.ivQuoteImage.setVisibility(View.VISIBLE);
                mBinding.tvQuoteText.setVisibility(View.GONE);
                mBinding.ivQuoteImage.setImageResource(chatItemListAdapter.getMediaIcon(chatItem));
            }

            // The group colour applies unless the sender resolved to the own you label; the
            // adapter picks it from the dark mode flag and the index.
            if (colorId != -1) {
                if (!sender.equals(getResources().getString(R.string.txt_infomessage_user_you))) {
                    int id = chatItemListAdapter.getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), colorId);
                    mBinding.tvQuoteName.setTextColor(getResources().getColor(id));
                    mBinding.ivLine.setBackgroundColor(getResources().getColor(id));
                } else {
                    mBinding.tvQuoteName.setTextColor(requireContext().getResources().getColor(R.color.colorPrimaryDark));
                    mBinding.ivLine.setBackgroundColor(requireContext().getResources().getColor(R.color.colorPrimaryDark));
                }
            } else {
                if (chatItem.isMine()) {
                    mBinding.tvQuoteName.setTextColor(requireContext().getResources().getColor(R.color.colorPrimaryDark));
                    mBinding.ivLine.setBackgroundColor(requireContext().getResources().getColor(R.color.colorPrimaryDark));
                } else {
                    mBinding.tvQuoteName.setTextColor(requireContext().getResources().getColor(R.color.colorQuoteOther));
                    mBinding.ivLine.setBackgroundColor(requireContext().getResources().getColor(R.color.colorQuoteOther));
                }
            }
        } else {
            mBinding.clQuote.setVisibility(View.GONE);
        }
    }


    // MEDIA METHODS

    private void displayMedia(View view, ChatItem chatItem) {
        // Shows the item in a full-screen dialog and freezes list scrolling until hideMedia.
        clickedView = view;
        fullscreenMediaFragment = new MediaDialogFragment(chatItem);
        if (getActivity() != null)
            fullscreenMediaFragment.show(getActivity().getSupportFragmentManager(), "FRAGMENT");
        linearLayoutManager.setScrollEnabled(false);
    }

    /**
     * Closes the dialog if one was made and lets the list scroll again.
     */
    private void hideMedia() {
        if (fullscreenMediaFragment != null) {
            fullscreenMediaFragment.dismiss();
        }
        linearLayoutManager.setScrollEnabled(true);
    }


    /**
     * Custom handler to check if media is being pressed to display it in full screen
     */
    private class MediaDisplayRunnable implements Runnable {
        private final View v;
        private ChatItem chatItem;

        MediaDisplayRunnable(View v, ChatItem chatItem) {
            this.v = v;
            this.chatItem = chatItem;
        }

        /**
         * Runs after the long-press timeout; a swipe that began in the meantime stops the display.
         * Otherwise it sets mediaIsBeingDisplayed for the up handler and turns off swiping while
         * the media is open.
         */
        @Override
        public void run() {
            if (!clickedViewBeingSwiped) {
                mediaIsBeingDisplayed = true;

                if (swipeController != null)
                    swipeController.setSwipeEnable(false);

                if (chatItem != null) {
                    displayMedia(v, chatItem);
                }
            }
        }
    }

    /**
     * Opens the camera activity with request code 9
     */
    private void openCamera() {
        // internal_transition is stored before leaving for another activity, here and before each
        // permission request.
        sharedPrefUtil.saveBoolean("internal_transition", true);
        Intent intent = new Intent(getActivity(), CameraActivity.class);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Opens a content chooser for images and videos
     */
    private void openGallery() {
        sharedPrefUtil.saveBoolean("internal_transition", true);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] mimeTypes = {"image/*", "video/*"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        startActivityForResult(Intent.createChooser(intent,
                getResources().getString(R.string.txt_option_mediamessage_library)),
                REQUEST_PICK_FROM_GALLERY);
    }


    // OPTIONS & PERMISSIONS

    /**
     * Updates conversation and writing status when the fragment is resumed
     */
    private void updateUI() {

        // Redraws every lock-dependent view from the stored flag on each resume, then empties the
        // adapter; the list fills again when conversationObserver gets the items loaded in
        // onResume.
        boolean isLocked = sharedPrefUtil.getBoolean("locked", false);
        setUpInputFieldVisibility(StringUtils.decodeString(viewModel.getSelectedConversationId()),
                viewModel.doesUserBelongToGroupItem(viewModel.getSelectedConversationId(),
                        sharedPrefUtil.getString("user_phone_number", "-")));
        if (isLocked) {
            mBinding.ivLock.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_candau_nou_tancat, null));
        } else {
            mBinding.ivLock.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_candau_obert_nou, null));
        }

        switchEditTextInputType();
        setUpMessageBoxUI(mBinding.etMessage.getText().length());

        setConversationTitle();
        setQuote(viewModel.getQuotedChatItem());
        showConnectionAndMessageStatus(shouldShowConnectionStatus, null);
        chatItemListAdapter.setLocked(isLocked);
        chatItemListAdapter.submitList(new ArrayList<>());
        checkForProfileImage(isLocked);
    }

    /**
     * Sets the appropriate image to the Glide image view when the selected conversation is group,
     * individual or has an image available
     *
     * @param isLocked - if the conversation UI is locked or not
     */
    private void checkForProfileImage(boolean isLocked) {
        // Locked shows the default group or individual icon. Unlocked reads the cached item under
        // PROF_IMG_ plus the id: an existing file loads through Glide with the matching
        // placeholder, a missing file or missing cache entry queues the id in the model and shows
        // the default icon, and an empty file name shows the default without queuing.
        String conversationId = viewModel.getSelectedConversationId();
        if (isLocked) {
            if (StringUtils.decodeString(conversationId).startsWith("G")) {
                mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_group_small));
            } else {
                mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_ind_small));
            }
        } else {
            ProfileInfoItem profileInfoItemParcelable = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" + conversationId);
            if (profileInfoItemParcelable != null) {
                if (!TextUtils.isEmpty(profileInfoItemParcelable.getFileName())) {
                    // The file sits in the profile storage folder under the decoded file name with
                    // a trailing underscore; a file name abc gives folder/abc_.
                    String storageLocation = FileProvider.getProfileStoragePath(requireContext()) + "/" + StringUtils.decodeString(profileInfoItemParcelable.getFileName()) + "_";
                    File file = new File(storageLocation);
                    if (file.exists()) {
                        int placeholderDrawableId;
                        if (StringUtils.decodeString(conversationId).startsWith("G")) {
                            placeholderDrawableId = R.drawable.ic_profile_default_group_small;
                        } else {
                            placeholderDrawableId = R.drawable.ic_profile_default_ind_small;
                        }

                        Glide.with(this)
                                .load(Uri.fromFile(file))
                                .placeholder(placeholderDrawableId)
                                .fitCenter()
                                .into(mBinding.ivConversationImage);

                    } else {
                        // A cache entry whose file is gone asks the model to fetch the image
                        // again.
                        viewModel.addProfileItemToQueue(new ProfileInfoItem(conversationId, ""));
                        if (StringUtils.decodeString(conversationId).startsWith("G")) {
                            mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_group_small));
                        } else {
                            mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_ind_small));
                        }
                    }
                } else {

                    if (StringUtils.decodeString(conversationId).startsWith("G")) {
                        mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_group_small));
                    } else {
                        mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_ind_small));
                    }
                }
            } else {
                viewModel.addProfileItemToQueue(new ProfileInfoItem(conversationId, ""));
                if (StringUtils.decodeString(conversationId).startsWith("G")) {
                    mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_group_small));
                } else {
                    mBinding.ivConversationImage.setImageDrawable(ContextCompat.getDrawable(requireContext(),R.drawable.ic_profile_default_ind_small));
                }
            }
        }
    }

    /**
     * Fragment listener for native back button
     */
    private void initBackKeyListener() {
        // The root view must hold focus to get key events, so it becomes focusable in touch mode
        // and takes focus. Only the back key's up calls backPressed(false); returning false leaves
        // the key to normal handling as well.
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener( new View.OnKeyListener() {
                @Override
                public boolean onKey( View v, int keyCode, KeyEvent event )
                {
                    if( keyCode == KeyEvent.KEYCODE_BACK )
                    {
                        if( event.getAction() == KeyEvent.ACTION_UP )
                        {
                            backPressed(false);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Handles going back from the back arrow or the back key
     */
    private void backPressed(boolean isDefault) {

        // Destroyable text messages are marked destroyed on every exit. From the arrow, locked
        // goes straight to chatsFragmentNew and unlocked uses the activity's back; from the back
        // key only the locked case navigates, since the key itself is not consumed.
        viewModel.setDestroyableTextMessagesToDestroyed();

        boolean locked = sharedPrefUtil.getBoolean("locked", false);
        if (isDefault) {
            if (locked) {
                if (navController != null)
                    navController.navigate(R.id.chatsFragmentNew);
            } else {
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        } else {
            if (locked) {
                if (navController != null)
                    navController.navigate(R.id.chatsFragmentNew);
            }
        }
    }

    /**
     * Enables or disables the send button; when enabling, clears the message inputs
     */
    private void resetSendInputs(boolean reset) {
        // sendMessage calls it with false to disable send until messageSentObserver sees the
        // pending item and calls it with true to clear the box and quote.
        mBinding.btnSend.setEnabled(reset);
        if (reset) {
            mBinding.etMessage.setText("");
            mBinding.tvQuoteText.setText("");
            mBinding.clQuote.setVisibility(View.GONE);
        }
    }

    private void setupRecyclerView() {

        // Adapter settings are applied before the layout manager and adapter are attached, so the
        // first bind already has the context, lock state and style.
        chatItemListAdapter.setContext(getContext());
        boolean locked = sharedPrefUtil.getBoolean("locked", false);

        showConnectionAndMessageStatus(shouldShowConnectionStatus, null);

        chatItemListAdapter.setLocked(locked);

        String encryptionStyle = sharedPrefUtil.getString("encryption_style", "1");
        chatItemListAdapter.setEncryptionStyle(encryptionStyle);

        // Group conversations hand the adapter the cached group item, which setQuote and
        // textChanged read back.
        if (StringUtils.decodeString(viewModel.getSelectedConversationId()).startsWith("G")) {
            chatItemListAdapter.setGroupItem(viewModel.getGroupItemFromCache(viewModel.getSelectedConversationId()));
        }

        // stackFromEnd keeps the newest messages at the bottom.
        linearLayoutManager = new CustomLinearLayoutManager(getContext());
        linearLayoutManager.setStackFromEnd(true);
        mBinding.rvConversation.setLayoutManager(linearLayoutManager);

        chatItemListAdapter.setListener(chatItemListener);

        // Swiping a row far enough opens the quote box and stores that row as the quoted item.
        swipeController = new SwipeController(requireContext(), new SwipeControllerActions() {
            @Override
            public void onSwipePerformed(int position) {

                boolean darkMode = sharedPrefUtil.getBoolean("dark_mode", false);
                mBinding.clQuote.setVisibility(View.VISIBLE);
                mBinding.clMessageBox.setBackgroundColor(requireContext().getResources().getColor(darkMode ? R.color.colorDarkModeBackground : R.color.grey_200));

                if (getActivity() != null)
                    ((MainActivity)getActivity()).addGestureListener(true);

                // NO_POSITION means no row was resolved, so no quote is set, although the quote box has
                // already been shown.
                if (position != RecyclerView.NO_POSITION && chatItemListAdapter != null) {
                    viewModel.setQuotedChatItem(chatItemListAdapter.getCurrentList().get(position));
                    setQuote(viewModel.getQuotedChatItem());
                }

                clickedViewBeingSwiped = false;
            }

            @Override
            public void beingSwiped(float pos, int position) {
                if (getActivity() != null)
                    ((MainActivity)getActivity()).addGestureListener(false);

                // The offset pos is converted from dp to px and sorts the gesture: under 5 counts
                // as not swiping, 5 to under 100 as swiping, 100 or more as swiping and complete.
                // Example: 50 px marks it swiping but not complete.
                if (DimensionUtils.dpToPx(pos, requireContext()) < 100) {
                    if (DimensionUtils.dpToPx(pos, requireContext()) > 5) {
                        clickedViewBeingSwiped = true;
                    } else {
                        clickedViewBeingSwiped = false;
                    }
                    clickedViewSwipeComplete = false;
                } else {
                    clickedViewBeingSwiped = true;
                    clickedViewSwipeComplete = true;
                }
            }

            @Override
            public void onSwipeAborted() {
                if (getActivity() != null)
                    ((MainActivity)getActivity()).addGestureListener(true);
                clickedViewBeingSwiped = false;
            }
        });
        ItemTouchHelper itemTouchhelper = new ItemTouchHelper(swipeController);
        itemTouchhelper.attachToRecyclerView(mBinding.rvConversation);

        mBinding.rvConversation.setAdapter(chatItemListAdapter);
        // No item animator, so rows rebind in place on every submit.
        mBinding.rvConversation.setItemAnimator(null);

        mBinding.rvConversation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is idle and hides the date overlay; state 1 is dragging and shows it
                // unless the first visible item is position 0; state 2, settling, leaves it as it
                // is.
                if (newState == 0) {
                    mBinding.tvTimeStampOverlay.setVisibility(View.GONE);
                } else {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (manager != null && manager.findFirstVisibleItemPosition() != 0) {
                        if (newState == 1) mBinding.tvTimeStampOverlay.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The overlay shows the timestamp of the first visible item, but only when some
                // item is fully visible.
                if (chatItemListAdapter.getCurrentList().size() > 0 && manager != null &&
                        manager.findFirstCompletelyVisibleItemPosition() != RecyclerView.NO_POSITION) {
                    mBinding.tvTimeStampOverlay.setText(TimeUtils.formatTimestamp(getContext(), chatItemListAdapter.getCurrentList().get(
                            manager.findFirstVisibleItemPosition()).getTimestamp()));
                }

                    // Near the top, with the first fully visible position between 1 and 9, more
                    // items cached in the model than shown and an upward scroll (dy under 0), the
                    // guard is set; conversationObserver clears it.
                    if (!isLoading) {
                        if (manager != null) {
                            if (manager.findFirstCompletelyVisibleItemPosition() < 10) {
                                if (viewModel.getConversationCacheSize() > chatItemListAdapter.getCurrentList().size() &&
                                        manager.findFirstCompletelyVisibleItemPosition() > 0
                                        && dy < 0) {
                                    isLoading = true;
                                }
                            }
                        }
                    }

            }
        });


        // Cancelling the quote clears the box background, hides the quote and drops the stored
        // item.
        mBinding.ivQuoteCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBinding.clMessageBox.setBackground(null);
                mBinding.clQuote.setVisibility(View.GONE);
                viewModel.setQuotedChatItem(null);
            }
        });
    }

   /**
    * The id is the current millis followed by the user id (1000 and user abc give 1000abc), the
    * timestamp is local time minus timeStampDifference, and text, type and the third argument are
    * encoded. The third argument fills both expiration fields, which the media paths use for the
    * file URL.
    */
   private void sendMessage(String messageText, String messageType, String expirationTime) {
        String userId = sharedPrefUtil.getString("user_phone_number", "-");
        String messageId = System.currentTimeMillis() + userId;

        // Preparing the outgoing message item
        ChatItem chatItem = new ChatItem(true, messageId, (System.currentTimeMillis() - sharedPrefUtil.getLong("timeStampDifference")),
                userId, viewModel.getSelectedConversationId(), StringUtils.encodeString(messageText), 0L, 0L,
                StringUtils.encodeString(messageType), StringUtils.encodeString(expirationTime), StringUtils.encodeString(expirationTime),
                viewModel.getSelectedConversationId(), 0L);

        resetSendInputs(false);
        // A quoted item adds its content, type, sender, id and media path, and flags the new item
        // as a quote.
        if (viewModel.getQuotedChatItem() != null) {
             chatItem.setQuoteMessage(viewModel.getQuotedChatItem().getContent());
             chatItem.setQuoteType(viewModel.getQuotedChatItem().getMediaType());
             chatItem.setQuoteAuthor(viewModel.getQuotedChatItem().getSender());
             chatItem.setQuoteID(viewModel.getQuotedChatItem().getMessageId());
             chatItem.setIsQuote(1L);
             chatItem.setQuotePath(viewModel.getQuotedChatItem().getMediaPath());
        }
        // Set the message item as pending
        viewModel.setPendingChatItem(chatItem);

        // Sending message to the server
        viewModel.sendMessage(chatItem, sharedPrefUtil.getString("user_phone_number", "-"), getContext());
    }


    /**
     * Sets the media button in message box field
     */
    private void setupMediaButton() {
        // Hides the keyboard, then opens the media dialog 500 ms later; while locked LockedDialog
        // shows instead.
        mBinding.btnMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!sharedPrefUtil.getBoolean("locked", false)) {
                    if (getActivity() != null) {
                        UIUtils.hideKeyboard((AppCompatActivity) getActivity());

                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                initMediaDialog(getActivity());
                            }
                        }, 500);
                    }
                } else {
                    new LockedDialog(requireContext()).show();
                }
            }
        });
    }

    /**
     * Initialize media dialog for sending images or videos, accompanied with permission logic for each combination
     * @param activity - current activity
     */
    private void initMediaDialog(Activity activity) {

        // Covers all eight combinations of storage, camera and audio: none granted asks for all
        // three, one or two granted asks for the missing ones, and only all three granted reaches
        // the last branch, which shows the dialog directly. Example: camera granted alone leads to
        // requestStorageAndRecordPermission.
        if (getActivity() != null) {
            if ((hasStoragePermission(activity) || hasCameraPermission(activity) || hasRecordPermission(activity))) {
                if (!hasStoragePermission(activity) && hasCameraPermission(activity) && hasRecordPermission(activity)) {
                    requestStoragePermission();
                } else if (hasStoragePermission(activity) && !hasCameraPermission(activity) && hasRecordPermission(activity)) {
                    requestCameraPermission();
                } else if (!hasRecordPermission(activity) && hasStoragePermission(activity) && hasCameraPermission(activity)) {
                    requestRecordPermission();
                } else if (!hasCameraPermission(activity) && !hasStoragePermission(activity) && hasRecordPermission(activity))  {
                    requestCameraAndStoragePermission();
                } else if (!hasCameraPermission(activity) && !hasRecordPermission(activity) && hasStoragePermission(activity)) {
                    requestCameraAndRecordPermission();
                } else if (!hasRecordPermission(activity) && !hasStoragePermission(activity) && hasCameraPermission(activity)) {
                    requestStorageAndRecordPermission();
                } else {
                    CharSequence[] items;
                    items = new CharSequence[]{optionCamera, optionGallery, optionCancel};
                    DialogHelper.showOpenMediaDialog(getActivity(), items, mediaDialogListener);
                }
            } else {
                requestCameraAndStorageAndRecordPermission();
            }
        }
    }

    /**
     * Checks use the activity passed in, while the request methods ask through the fragment so
     * results come to onRequestPermissionsResult.
     */
    private boolean hasStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasCameraPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean hasRecordPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Pattern shared by the request methods: when a rationale is due for every listed permission,
     * an OK/cancel dialog explains and OK sends the request; otherwise the request goes out
     * directly unless every matching asked flag is already stored. Flags are stored only on a
     * grant.
     */
    private void requestCameraAndStorageAndRecordPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_camerastorage,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.RECORD_AUDIO},
                                    REQUEST_CAMERA_STORAGE_RECORD);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else {
            boolean alreadyRequested = sharedPrefUtil.getBoolean("microphone_permission_asked", false) &&
                    sharedPrefUtil.getBoolean("camera_permission_asked", false) &&
                    sharedPrefUtil.getBoolean("storage_permission_asked", false);
            if (!alreadyRequested) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO}, REQUEST_CAMERA_STORAGE_RECORD);
                sharedPrefUtil.saveBoolean("internal_transition", true);
            }
        }
    }

    /**
     * Camera and storage with REQUEST_CAMERA_STORAGE; the explaining dialog shows only when both
     * want a rationale.
     */
    private void requestCameraAndStoragePermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_camerastorage,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_CAMERA_STORAGE);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else {
            boolean alreadyRequested = sharedPrefUtil.getBoolean("camera_permission_asked", false) &&
                    sharedPrefUtil.getBoolean("storage_permission_asked", false);
            if (!alreadyRequested) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CAMERA_STORAGE);
                sharedPrefUtil.saveBoolean("internal_transition", true);
            }
        }
    }

    /**
     * Camera and audio with REQUEST_CAMERA_RECORD; the explaining dialog uses the camera text.
     */
    private void requestCameraAndRecordPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) &&
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_camera,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                                    REQUEST_CAMERA_RECORD);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else {
            boolean alreadyRequested = sharedPrefUtil.getBoolean("camera_permission_asked", false) &&
                    sharedPrefUtil.getBoolean("microphone_permission_asked", false);
            if (!alreadyRequested) {
                requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        REQUEST_CAMERA_RECORD);
                sharedPrefUtil.saveBoolean("internal_transition", true);
            }
        }
    }

    /**
     * Storage and audio with REQUEST_RECORD_STORAGE, in that order, which the result handler
     * relies on.
     */
    private void requestStorageAndRecordPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_camerastorage,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                                    REQUEST_RECORD_STORAGE);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else {
            boolean alreadyRequested = sharedPrefUtil.getBoolean("storage_permission_asked", false) &&
                    sharedPrefUtil.getBoolean("microphone_permission_asked", false);
            if (!alreadyRequested) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
                        REQUEST_RECORD_STORAGE);
                sharedPrefUtil.saveBoolean("internal_transition", true);
            }
        }
    }

    /**
     * Storage alone with REQUEST_WRITE_STORAGE; skipped when storage_permission_asked is already
     * stored and no rationale is due.
     */
    private void requestStoragePermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_storage,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    REQUEST_WRITE_STORAGE);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else if (!sharedPrefUtil.getBoolean("storage_permission_asked", false)) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_WRITE_STORAGE);
            sharedPrefUtil.saveBoolean("internal_transition", true);
        }
    }

    /**
     * Camera alone with REQUEST_CAMERA, whose grant opens the full media dialog.
     */
    private void requestCameraPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_camera,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA},
                                    REQUEST_CAMERA);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else if (!sharedPrefUtil.getBoolean("camera_permission_asked", false)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA);
            sharedPrefUtil.saveBoolean("internal_transition", true);
        }
    }

    /**
     * Used by the mic button: same as requestRecordPermission but with REQUEST_MICROPHONE, whose
     * result only stores the flag.
     */
    private void requestMicPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_mic,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                    REQUEST_MICROPHONE);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else if (!sharedPrefUtil.getBoolean("microphone_permission_asked", false)) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_MICROPHONE);
            sharedPrefUtil.saveBoolean("internal_transition", true);
        }
    }

    /**
     * Used by the media dialog path: REQUEST_RECORD, whose grant opens the full dialog.
     */
    private void requestRecordPermission() {
        if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            DialogHelper.showOkCancelDialog(getContext(), R.string.txt_nopermission_title, R.string.txt_nopermission_mic,
                    android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                    REQUEST_RECORD);
                            sharedPrefUtil.saveBoolean("internal_transition", true);
                        }
                    });
        } else if (!sharedPrefUtil.getBoolean("microphone_permission_asked", false)) {
            requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    REQUEST_RECORD);
            sharedPrefUtil.saveBoolean("internal_transition", true);
        }
    }

    /**
     * Resolves the picked uri to a file path, copies that file into the app folder and names the
     * type from the content resolver's MIME type: image/... gives 1, video/... gives 2, and
     * anything else keeps its top-level text, such as audio. A missing file or unknown MIME type
     * shows a Snackbar and sends nothing.
     */
    private void processImageFromGallery(Uri uri) {
        String originalPictureUrl = FileUtils.getPath(getContext(), uri);
        String newPictureUrl;
        File file = new File(originalPictureUrl);
        if (file.exists()) {
            newPictureUrl = FileUtils.copyImageToFolder(getContext(), Uri.parse(originalPictureUrl));
        } else {
            if (getView() != null)
                Snackbar.make(getView(), R.string.txt_message_mediamessage_filedoesnotexists, Snackbar.LENGTH_SHORT).show();
            return;
        }

        if (getContext() != null) {
            String type = getContext().getContentResolver().getType(uri);
            if (type != null) {
                String mediaType = type.split("/")[0];
                if (mediaType.equals("image")) {
                    mediaType = "1";
                } else if (mediaType.equals("video")) {
                    mediaType = "2";
                }
                showAutoDestroyMediaDialog(mediaType, "file://" + newPictureUrl, PICK_FROM_GALLERY);
            } else {
                if (getView() != null)
                    Snackbar.make(getView(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            if (getView() != null)
                Snackbar.make(getView(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
        }
    }


    /**
     * CameraActivity returns media_type: 2 with a media_video uri that is copied into the app
     * folder, 1 with a media_bitmap path used as it is. Any other type or missing extra leaves
     * fileUrl null and shows the generic error.
     */
    private void processImageFromCamera(Intent intent) {
        String mediaType = intent.getStringExtra("media_type");
        String fileUrl = null;
        if (mediaType.equals("2")) {
            if (intent.getExtras() != null) {
                if (intent.getExtras().containsKey("media_video")) {
                    Uri mediaUri = Uri.parse(intent.getStringExtra("media_video"));
                    fileUrl = "file://" + FileUtils.copyCapturedVideoToFolder(getContext(), mediaUri);
                }
            }
        } else if (mediaType.equals("1")) {
            if (intent.getExtras() != null) {

                if (intent.getExtras().containsKey("media_bitmap")) {
                    fileUrl = "file://" + intent.getStringExtra("media_bitmap");
                }
            }
        }

        if (fileUrl != null) {
            showAutoDestroyMediaDialog(mediaType, fileUrl, PICK_FROM_CAMERA);
        } else {
            if (getView() != null)
                Snackbar.make(getView(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
        }
    }


    private void showAutoDestroyMediaDialog(String type, String fileUrl, final String origin) {
        DialogHelper.showYesNoDialogCancelable(getActivity(), R.string.ab_message_mediaautodestroy, -1, R.string.ab_option_mediaautodestroy_yes, R.string.ab_option_mediaautodestroy_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Neutral reopens the source, camera or gallery; with a null origin, as
                        // for voice notes, it does nothing.
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            if (origin != null) {
                                if (origin.equals(PICK_FROM_CAMERA)){
                                    openCamera();
                                } else {
                                    openGallery();
                                }
                            }
                        } else {
                            // Positive maps 1 to 6, 2 to 7 and 3 to 8; any other answer, and any
                            // other type, sends the type unchanged.
                            String typeToSend = type;
                            // Positive answer sends the self destroying media type
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                switch (type) {
                                    case "1":
                                        typeToSend = "6";
                                        break;
                                    case "2":
                                        typeToSend = "7";
                                        break;
                                    case "3":
                                        typeToSend = "8";
                                        break;
                                    default:
                                        break;
                                }
                            }
                            // The text is a single space and the file URL goes in as the third
                            // argument, which sendMessage stores in the expiration fields.
                            sendMessage(" ", typeToSend, fileUrl);
                        }
                    }
                });
    }

    /**
     * Mono AAC in an ADTS stream at 128 kbps and 44.1 kHz, written to a new file from
     * FileUtils.getAudioFileName. A successful start vibrates for 200 ms; a failed prepare marks
     * the recording cancelled so the release discards it.
     */
    private void startRecording() {

        mediaRecorder =  new MediaRecorder();
        // MediaRecorder needs this order: source, then output format, then encoder and encoder
        // settings, all before prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        mediaRecorder.setAudioEncodingBitRate(128000);
        mediaRecorder.setAudioSamplingRate(44100);
        mediaRecorder.setAudioChannels(1);

        mediaRecordingOutputFile = FileUtils.getAudioFileName(getContext());
        mediaRecorder.setOutputFile(mediaRecordingOutputFile);

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            NotificationHelper.vibrateNotification(getContext(), 200);
        } catch (IOException e) {
            e.printStackTrace();
            isCanceled = true;
        }
    }

    /**
     * stop can throw when too little was recorded; it is caught so reset and release still run.
     * Discarding deletes the output file, while sending vibrates and opens the expiry dialog as
     * type 3 with no origin.
     */
    private void stopRecording(boolean shouldSend) {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
        }

        if (!shouldSend) {
            if (mediaRecordingOutputFile != null) {
                File file = new File(mediaRecordingOutputFile);
                file.delete();
            }
        } else {
            NotificationHelper.vibrateNotification(getContext(), 200);
            showAutoDestroyMediaDialog("3", "file://" + mediaRecordingOutputFile, null);
        }
    }

    /**
     * Runnable that shows the context popup after a long touch
     */
    private class ContextPopupRunnable implements Runnable {
        private final View v;
        private ChatItem chatItem;

        ContextPopupRunnable( View view, ChatItem chatItem ) {
            v = view;
            this.chatItem = chatItem;
        }

        /**
         * Turns off swiping, shows the blur cover and freezes scrolling before the popup opens;
         * the popup's dismiss listener undoes the cover and scrolling, and the item listener's up
         * turns swiping back on.
         */
        @Override
        public void run() {
            if (swipeController != null)
                swipeController.setSwipeEnable(false);

            mBinding.blurCover.setVisibility(View.VISIBLE);
            linearLayoutManager.setScrollEnabled(false);
            showContextPopUp(chatItem, v);

        }
    }


    /**
     * Context menu popup for long touch on conversation items
     */
    private void showContextPopUp(ChatItem chatItem, View view) {
        // Builds the preview from a second, one-item adapter given the main adapter's status flag
        // plus the lock state, style and group item, so the pressed bubble is redrawn inside the
        // popup.
        try {
            ElementPopupBinding popupBinding = DataBindingUtil.inflate((LayoutInflater) requireContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE), R.layout.element_popup, null , false);

            boolean locked = sharedPrefUtil.getBoolean("locked", false);

            String mediaType = StringUtils.decodeString(chatItem.getMediaType());
            boolean myMessage = chatItem.isMine();
            boolean isText = chatItem.isTextMessage();
            boolean isInroduction = mediaType.equals("9");
            boolean isAudio = mediaType.equals("3") ||
                    mediaType.equals("8");

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) popupBinding.clPopUp.getLayoutParams();

            ChatItemListAdapter chatItemListAdapter = new ChatItemListAdapter();
            chatItemListAdapter.setContext(requireContext());
            chatItemListAdapter.setShowStatus(this.chatItemListAdapter.getShowStatus());
            chatItemListAdapter.setLocked(locked);

            String encryptionStyle = sharedPrefUtil.getString("encryption_style", "1");
            chatItemListAdapter.setEncryptionStyle(encryptionStyle);

            // For a non-empty decoded id this matches the startsWith checks used elsewhere.
            if (StringUtils.decodeString(viewModel.getSelectedConversationId()).substring(0,1).equals("G")) {
                chatItemListAdapter.setGroupItem(viewModel.getGroupItemFromCache(viewModel.getSelectedConversationId()));
            }

            CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(getContext());
            layoutManager.setStackFromEnd(true);

            popupBinding.rvBubbles.setLayoutManager(layoutManager);
            popupBinding.rvBubbles.setAdapter(chatItemListAdapter);
            popupBinding.rvBubbles.setItemAnimator(null);
            ArrayList<ChatItem> chatItems = new ArrayList<>();
            chatItems.add(chatItem);
            chatItemListAdapter.submitList(chatItems);
            chatItemListAdapter.notifyDataSetChanged();

            // Info shows only for own group messages, copy for text messages other than type 9;
            // own messages sit at the right with bias 1, others at the left with bias 0.
            if (myMessage) {
                if (chatItem.isGroupChatItem()) {
                    popupBinding.tvInfo.setVisibility(View.VISIBLE);
                    popupBinding.vSeparator3.setVisibility(View.VISIBLE);
                } else {
                    popupBinding.tvInfo.setVisibility(View.GONE);
                    popupBinding.vSeparator3.setVisibility(View.GONE);
                }

                if (isText && !isInroduction) {
                    popupBinding.tvCopy.setVisibility(View.VISIBLE);
                    popupBinding.vSeparator2.setVisibility(View.VISIBLE);
                } else {
                    popupBinding.tvCopy.setVisibility(View.GONE);
                    popupBinding.vSeparator2.setVisibility(View.GONE);
                }

                params.horizontalBias = 1F;
            } else {
                popupBinding.tvInfo.setVisibility(View.GONE);
                popupBinding.vSeparator3.setVisibility(View.GONE);

                if (isText && !isInroduction) {
                    popupBinding.tvCopy.setVisibility(View.VISIBLE);
                    popupBinding.vSeparator2.setVisibility(View.VISIBLE);
                } else {
                    popupBinding.tvCopy.setVisibility(View.GONE);
                    popupBinding.vSeparator2.setVisibility(View.GONE);
                }

                params.horizontalBias = 0F;
            }

            popupBinding.clPopUp.setLayoutParams(params);

            // Measured height of the pressed bubble, used to raise the popup on API 24.
            int bubbleHeight = view.getMeasuredHeight();
            PopupWindow popup = new PopupWindow(popupBinding.getRoot(), WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT, true);

            popupBinding.clTotalBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                }
            });

            popupBinding.tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup.dismiss();
                }
            });

            // Copy puts the decoded message content on the clipboard directly, unlike
            // onContextItemSelected, which reads text_to_copy.
            popupBinding.tvCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard;
                    clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("text_to_copy", StringUtils.decodeString(chatItem.getContent()));
                    clipboard.setPrimaryClip(clip);
                    popup.dismiss();
                }
            });

            popupBinding.tvInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageInfoDialogFragment = new MessageInfoDialogFragment(viewModel, ConversationFragment.this.chatItemListAdapter, chatItem);
                    messageInfoDialogFragment.show(requireActivity().getSupportFragmentManager(), "DIALOG");
                    popup.dismiss();
                }
            });

            // Quote repeats the steps of a completed swipe: show the box, tint the message box for
            // dark mode and store the item.
            popupBinding.tvQuoteOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean darkMode = sharedPrefUtil.getBoolean("dark_mode", false);
                    mBinding.clQuote.setVisibility(View.VISIBLE);
                    mBinding.clMessageBox.setBackgroundColor(requireContext().getResources().getColor(darkMode ?
                            R.color.colorDarkModeBackground : R.color.grey_200));

                    viewModel.setQuotedChatItem(chatItem);
                    setQuote(viewModel.getQuotedChatItem());
                    popup.dismiss();
                }
            });

            float endX = view.getX();
            float endY = view.getY();

            int[] pos = new int[2];
            view.getLocationInWindow(pos);

            // On API 24 the popup drops down from the bubble, raised by its height; elsewhere it
            // opens at the bubble's window position, moved up when it would pass the screen
            // bottom. Example: bubble at y 1800, popup 400 high and screen 2000 give 2200 over
            // 2000, so y becomes 1600.
            popupBinding.clTotalBox.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
                popup.showAsDropDown(view, 0, -bubbleHeight, 0);
            } else {
                int popHeight = popupBinding.clTotalBox.getMeasuredHeight();
                if (pos[1] + popHeight > DisplayUtils.getScreenHeight(requireContext())) {
                    popup.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, pos[0], DisplayUtils.getScreenHeight(requireContext()) - popHeight);
                } else {
                    popup.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.NO_GRAVITY, pos[0], pos[1]);
                }
            }

            // Outside touch, elevation and focus are set after the popup is shown.
            popup.setOutsideTouchable(true);
            popup.setElevation(0.5F);
            popup.setFocusable(false);

            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mBinding.blurCover.setVisibility(View.GONE);
                    linearLayoutManager.setScrollEnabled(true);
                }
            });

        } catch (IllegalStateException e) {
            // requireContext and requireActivity throw IllegalStateException when detached; the
            // catch logs it and no popup appears.
            Print.log(TAG, "Exception e: " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

}
