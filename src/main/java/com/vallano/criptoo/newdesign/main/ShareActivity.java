package com.vallano.criptoo.newdesign.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.share.MediaShare;
import com.vallano.criptoo.databinding.FragmentDialogShareBinding;
import com.vallano.criptoo.newdesign.utils.SimpleDividerItemDecoration;
import com.vallano.criptoo.newdesign.main.share.ShareDialogFragment;
import com.vallano.criptoo.newdesign.main.share.ShareThumbnailAdapter;
import com.vallano.criptoo.newdesign.main.share.ShareableContactsListAdapter;
import com.vallano.criptoo.newdesign.notifications.NotificationHelper;
import com.vallano.criptoo.newdesign.notifications.NotificationServiceEvent;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.newdesign.utils.HorizontalSpaceDecoration;
import com.vallano.criptoo.newdesign.utils.UIUtils;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.Print;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;

import dagger.android.AndroidInjection;
import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.HasSupportFragmentInjector;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives shared content, lets the user pick contacts and forwards the share to MainActivity.
 */
public class ShareActivity extends AppCompatActivity implements HasSupportFragmentInjector {

    private static final String TAG = "ShareActivity";

    /**
     * Injected by setupDagger and used by setupViewModel, so it stays null until
     * AndroidInjection.inject has run.
     */
    @Inject
    ViewModelProvider.Factory viewModelFactory;

    /**
     * Returned from supportFragmentInjector so fragments hosted by this activity can be injected
     * from the same graph.
     */
    @Inject
    DispatchingAndroidInjector<Fragment> dispatchingAndroidInjector;

    private FragmentDialogShareBinding mBinding;
    /**
     * Filled by processIntent for single-item shares; stays null for text and multi-item shares.
     */
    private Uri mediaUri = null;
    private String shareableText = "";
    /**
     * Share-kind code that drives btnNext: "0" text, "1" image, "2" video, "multiple" for a list.
     * It stays "" when the intent type matches none of these.
     */
    private String mediaType = "";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_WRITE_STORAGE = 112;
    private MainSharedViewModel viewModel;

    /**
     * The same list object is given to ShareThumbnailAdapter, so it is cleared and refilled in
     * place rather than replaced, which keeps the adapter's reference valid.
     */
    private ArrayList<MediaShare> arrayOfSharedMedia = new ArrayList<>();
    /**
     * A single adapter instance is shared by setupRecyclerView, lookForContacts, the search filter
     * and the send paths that read the selected contacts.
     */
    private ShareableContactsListAdapter contactsListAdapter = new ShareableContactsListAdapter();
    /**
     * Filled in place by the contacts observer; the adapter was given this same list in
     * setupRecyclerView.
     */
    private ArrayList<ContactItem> listOfContacts = new ArrayList<>();
    private ShareDialogFragment.ShareableDialogListener dialogListener;
    /**
     * At most one player exists at a time: loadVideo releases the previous player before building
     * a new one.
     */
    private SimpleExoPlayer player;
    private ShareThumbnailAdapter thumbnailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.fragment_dialog_share);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Injection has to run before setupViewModel, because setupViewModel needs the injected
        // viewModelFactory.
        setupDagger();
        setupViewModel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration in onStart is paired with unregistration in onStop, so the activity
        // receives bus events only while it is visible.
        EventBus.getDefault().register(this);
        // initUI and the intent processing below run on every start, so returning to this screen
        // resets the views and reads the intent again.
        initUI();
        setupRecyclerView(listOfContacts);

        // The intent is read only after storage permission is granted. Otherwise
        // onRequestPermissionsResult resumes the processing after a later grant.
        if (!hasStoragePermission(this)) {
            requestStoragePermission();
        } else {
            processIntent(getIntent());
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Frees the ExoPlayer if a video preview is still loaded when the activity is destroyed.
        releasePlayer();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NotificationServiceEvent event) {
        Print.log(TAG, "[ NOTIFICATION EVENT ] --- Event received on PinLockActivity: " + event);
        // process based on notification type
        if (event.getRemoteMessage() != null) {
            // The notification's "type" data value picks the reaction; only the buzz type has an
            // effect, which is shaking the root view.
            String type = event.getRemoteMessage().getData().get("type");
            if (type.equals(NotificationHelper.NOTIFICATION_BUZZ)) {
                // play shake animation
                mBinding.getRoot().startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        boolean permitted = false;
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE: {
                // An empty grantResults array, as when the request is interrupted, counts as a
                // denial and shows the snackbar.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permitted = true;
                } else {
                    Snackbar.make(mBinding.getRoot(), getResources().getString(R.string.txt_permission_denied_storage), Snackbar.LENGTH_SHORT).show();
                }
                if (permitted) {
                    SharedPrefUtil sp = new SharedPrefUtil(this);
                    // Marks the permission as asked, which requestStoragePermission checks. It is
                    // written only after a grant.
                    sp.saveBoolean("storage_permission_asked", true);
                    processIntent(getIntent());
                }
            }
        }
    }


    @Override
    public AndroidInjector<Fragment> supportFragmentInjector() {
        return dispatchingAndroidInjector;
    }

    /**
     * Decodes an ACTION_SEND or ACTION_SEND_MULTIPLE intent into the activity's share state and
     * starts the contacts load. A null intent, a null action or any other action leaves the state
     * unchanged.
     */
    private void processIntent(Intent intent) {
        if (intent == null)
            return;

        String action = intent.getAction();
        String type = intent.getType();
        String messageText = "";
        // Locals shadow the fields with the same names; the fields are assigned from them below,
        // after the MIME type is classified.
        Uri mediaUri = null;
        String mediaType = "";

        if (action != null) {
            if (action.equals(Intent.ACTION_SEND) && type != null) {

                if ("text/plain".equals(type)) {
                    messageText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    mediaType = "0";
                } else if (type.startsWith("image/")) {
                    mediaUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    mediaType = "1";
                } else if (type.startsWith("video/")) {
                    mediaUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    mediaType = "2";
                }

                // All three fields are overwritten, so a text share clears any earlier mediaUri
                // and a media share sets shareableText to "".
                this.shareableText = messageText;
                this.mediaType = mediaType;
                this.mediaUri = mediaUri;

                lookForContacts();
            } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)) {
                // A null list skips thumbnail setup, but contacts are still loaded below.
                ArrayList<Uri> listOfUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);

                if (listOfUris != null) {
                    // More than five items triggers the limit dialog; the thumbnails are built
                    // only when its button is pressed. For example, 7 URIs keep indices 0 to 4.
                    if (listOfUris.size() > 5) {
                        // show alert message stating the maximum number of shared media is 5
                        DialogHelper.showOkDialog(this, R.string.txt_shareto_limit, -1, R.string.dialog_permission_requirement_btn_positive, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // prepare a limited array of shared media items
                                ArrayList<MediaShare> listOfShareMedia = new ArrayList<MediaShare>();
                                for (int i = 0; i < 5; i++) {
                                    // Each item's MIME type is resolved from its Uri. The
                                    // thumbnail click handler and the send loop branch on its
                                    // "image/" or "video/" prefix.
                                    String mittype = FileUtils.getMimeType(listOfUris.get(i), ShareActivity.this);
                                    MediaShare ms = new MediaShare(listOfUris.get(i), mittype);
                                    listOfShareMedia.add(ms);
                                }
                                ShareActivity.this.mediaType = "multiple";
                                setupThumbnailRecyclerView(listOfShareMedia);
                            }
                        });
                    } else {
                        // process array as usual
                        ArrayList<MediaShare> listOfShareMedia = new ArrayList<MediaShare>();
                        for (int i = 0; i < listOfUris.size(); i++) {
                            String mittype = FileUtils.getMimeType(listOfUris.get(i), ShareActivity.this);
                            MediaShare ms = new MediaShare(listOfUris.get(i), mittype);
                            listOfShareMedia.add(ms);
                        }

                        this.mediaType = "multiple";
                        setupThumbnailRecyclerView(listOfShareMedia);
                    }
                }

                // Runs right away, even while the limit dialog is still open, so contacts load in
                // parallel with the user's answer.
                lookForContacts();
            }
        }
    }

    private void lookForContacts() {
        // load the contacts the content can be shared with
        SharedPrefUtil sp = new SharedPrefUtil(this);
        // Falls back to "-" when no phone number is stored; the view model receives whatever
        // string is found.
        String userPhoneNumber = sp.getString("user_phone_number", "-");
        viewModel.getShareableContacts(userPhoneNumber).observe(this, new Observer<ArrayList<ContactItem>>() {
            @Override
            public void onChanged(ArrayList<ContactItem> contactItems) {
                // Null emissions are ignored. Otherwise the shared list is refilled in place and
                // the adapter is told the data changed.
                if (contactItems != null) {
                    listOfContacts.clear();
                    listOfContacts.addAll(contactItems);
                    contactsListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setupViewModel() {
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, viewModelFactory);
        viewModel = viewModelProvider.get(MainSharedViewModel.class);
    }

    private void setupDagger() {
        AndroidInjection.inject(this);
    }

    /**
     * Copies the items into arrayOfSharedMedia and builds a new thumbnail adapter whose click
     * handler swaps the main preview and moves the single selection mark.
     */
    private void setupThumbnailRecyclerView(ArrayList<MediaShare> listOfUris) {
        arrayOfSharedMedia.clear();
        arrayOfSharedMedia.addAll(listOfUris);
        thumbnailAdapter = new ShareThumbnailAdapter(arrayOfSharedMedia, ShareActivity.this, new ShareThumbnailAdapter.ShareThumbnailClickInterface() {
            @Override
            public void onThumbnailClicked(MediaShare mediaItem, int position) {
                // put image in main frame
                if (mediaItem.getType().startsWith("image/")) {
                    loadImage(mediaItem.getUri());
                } else if (mediaItem.getType().startsWith("video/")) {
                    loadVideo(mediaItem.getUri());
                }
                // de-select all items in array
                for (int i = 0; i < arrayOfSharedMedia.size(); i++)
                    arrayOfSharedMedia.get(i).setSelected(false);
                // Exactly one item ends up selected: every flag is cleared first, then the clicked
                // position is set.
                arrayOfSharedMedia.get(position).setSelected(true);
                thumbnailAdapter.notifyDataSetChanged();
            }
        });

        HorizontalSpaceDecoration horizontalDecoration = new HorizontalSpaceDecoration(10);
        // Adds the spacing decoration only once, because decorations stack and repeated calls
        // would widen the gaps.
        if (mBinding.rvThumbnails.getItemDecorationCount() == 0) {
            mBinding.rvThumbnails.addItemDecoration(horizontalDecoration);
        }
        mBinding.rvThumbnails.setAdapter(thumbnailAdapter);
        thumbnailAdapter.notifyDataSetChanged();
    }

    private void setupRecyclerView(ArrayList<ContactItem> list) {
        // add item decoration
        if (mBinding.rvContacts.getItemDecorationCount() == 0) {
            SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(this);
            mBinding.rvContacts.addItemDecoration(dividerItemDecoration);
        }

        // set adapter
        mBinding.rvContacts.setAdapter(contactsListAdapter);
        contactsListAdapter.setSelectableList(true, 50);
        contactsListAdapter.setContext(this);
        contactsListAdapter.setContactItemLisener(listener);
        contactsListAdapter.setOriginalContactList(list);
        contactsListAdapter.submitList(list);
        contactsListAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps btnNext and the participant label in step with the selection count. Null contact items
     * are ignored entirely.
     */
    private ShareableContactsListAdapter.ContactItemClickListener listener = new ShareableContactsListAdapter.ContactItemClickListener() {
        @Override
        public void onContactItemSelected(ContactItem contactItem, int numOfSelectedContacts) {
            if (contactItem != null) {
                // The button is enabled only for a positive count; a count of 0 disables it and
                // turns it grey.
                if (numOfSelectedContacts > 0) {
                    mBinding.btnNext.setEnabled(true);
                    mBinding.btnNext.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (numOfSelectedContacts == 0) {
                    mBinding.btnNext.setEnabled(false);
                    mBinding.btnNext.setTextColor(getResources().getColor(R.color.grey_800));
                }

                // The singular string is used only for exactly one contact; 0 and counts of 2 or
                // more use the plural format.
                if (numOfSelectedContacts == 1) {
                    mBinding.tvParcitipants.setText(getResources().getString(R.string.txt_shareto_singular, numOfSelectedContacts));
                } else {
                    mBinding.tvParcitipants.setText(getResources().getString(R.string.txt_shareto, numOfSelectedContacts));
                }
            }
        }
    };

    /**
     * Shows the image view and hides the player view, using INVISIBLE so the player keeps its
     * space in the layout.
     */
    private void loadImage(Uri imageUri) {
        mBinding.ivImage.setVisibility(View.VISIBLE);
        mBinding.pvVideo.setVisibility(View.INVISIBLE);
        Glide.with(this)
                .load(imageUri)
                .into(mBinding.ivImage);
    }

    /**
     * Builds a progressive source for the Uri, replaces any current player, and wires the
     * controller so it shows when loading stops and hides once playback is ready and requested.
     */
    private void loadVideo(Uri videoUri) {
        mBinding.ivImage.setVisibility(View.GONE);
        mBinding.pvVideo.setVisibility(View.VISIBLE);

        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, getString(R.string.app_name)));
        // MP4 edit lists are ignored during extraction.
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory).createMediaSource(videoUri);

        // The old player is released before the new one is built, so repeated thumbnail clicks
        // never leave two players running.
        releasePlayer();
        player = new SimpleExoPlayer.Builder(this).build();
        player.prepare(videoSource);
        // The controller appears once buffering finishes, so the user can start playback; nothing
        // here sets playWhenReady.
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (isLoading == false)
                    mBinding.pvVideo.showController();
            }
        });

        // Hides the controls when playback actually starts, meaning it is ready and requested to
        // play.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    mBinding.pvVideo.hideController();
                }
            }
        });

        mBinding.pvVideo.setPlayer(player);
        mBinding.pvVideo.hideController();

        MediaController mediaController = new MediaController(this);
    }

    /**
     * Safe to call repeatedly: the null check plus resetting the field make every call after the
     * first do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Resets the preview views and wires the back button, btnNext's two-tap flow, and the search
     * field with its clear icon.
     */
    private void initUI() {
        // initialize UI components
        mBinding.pvVideo.setVisibility(View.INVISIBLE);
        mBinding.ivImage.setVisibility(View.INVISIBLE);
        mBinding.tvShareTo.setVisibility(View.GONE);
        mBinding.rvThumbnails.setVisibility(View.GONE);

        mBinding.tvParcitipants.setText("");
        mBinding.tvShareTo.setText("");

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                releasePlayer();
                finish();
            }
        });

        // btnNext starts disabled until the contacts listener reports a selection. Its tag holds
        // the flow step: "show" for the first tap, "send" for the next.
        mBinding.btnNext.setEnabled(false);
        mBinding.btnNext.setTag("show");
        mBinding.btnNext.setTextColor(getResources().getColor(R.color.grey_800));
        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap moves the tag to "send" before branching. Text shares send at
                // once; media shares switch to a preview, and the second tap sends.
                if (mBinding.btnNext.getTag().equals("show")) {
                    mBinding.btnNext.setTag("send");

                    // A mediaType matching no case, such as "", only changes the tag on this tap.
                    switch (mediaType) {
                        case "0": // send simple message

                            // get selected contacts
                            processResult(new ArrayList<ContactItem>(contactsListAdapter.getSelectedContactItems().values()));
                            break;

                        case "1": // preview mediaUri
                            mBinding.topbar.setVisibility(View.INVISIBLE);
                            mBinding.rvContacts.setVisibility(View.INVISIBLE);
                            mBinding.pvVideo.setVisibility(View.INVISIBLE);
                            mBinding.ivImage.setVisibility(View.VISIBLE);
                            mBinding.tvParcitipants.setVisibility(View.INVISIBLE);
                            mBinding.tvShareTo.setVisibility(View.VISIBLE);
                            // Copies the participant summary into the preview header, because the
                            // contacts list and label are hidden from here on.
                            mBinding.tvShareTo.setText(mBinding.tvParcitipants.getText());
                            loadImage(mediaUri);
                            break;

                        case "2": // load video into the player view
                            mBinding.topbar.setVisibility(View.INVISIBLE);
                            mBinding.rvContacts.setVisibility(View.INVISIBLE);
                            mBinding.pvVideo.setVisibility(View.VISIBLE);
                            mBinding.ivImage.setVisibility(View.INVISIBLE);
                            mBinding.tvParcitipants.setVisibility(View.INVISIBLE);
                            mBinding.tvShareTo.setVisibility(View.VISIBLE);
                            mBinding.tvShareTo.setText(mBinding.tvParcitipants.getText());
                            loadVideo(mediaUri);
                            break;

                        case "multiple": // show thumbnails recyclerview
                            mBinding.topbar.setVisibility(View.INVISIBLE);
                            mBinding.rvContacts.setVisibility(View.INVISIBLE);
                            mBinding.tvShareTo.setVisibility(View.VISIBLE);
                            mBinding.rvThumbnails.setVisibility(View.VISIBLE);
                            mBinding.tvShareTo.setText(mBinding.tvParcitipants.getText());

                            // show main frame with first item
                            if (arrayOfSharedMedia != null && arrayOfSharedMedia.size() > 0) {
                                MediaShare mediaItem = arrayOfSharedMedia.get(0);
                                // put image in main frame
                                if (mediaItem.getType().startsWith("image/")) {
                                    loadImage(mediaItem.getUri());
                                } else if (mediaItem.getType().startsWith("video/")) {
                                    loadVideo(mediaItem.getUri());
                                }

                                // de-select all items in array
                                for (int i = 0; i < arrayOfSharedMedia.size(); i++)
                                    arrayOfSharedMedia.get(i).setSelected(false);
                                arrayOfSharedMedia.get(0).setSelected(true);
                                thumbnailAdapter.notifyDataSetChanged();
                            }

                            break;
                    }
                } else if (mBinding.btnNext.getTag().equals("send")) {
                    // Single-media shares go through processResult, which shows its own
                    // auto-destroy dialog. Multi-item shares ask once here and apply the answer to
                    // every item.
                    if (!mediaType.equals("multiple")) {
                        releasePlayer();
                        // get selected contacts
                        processResult(new ArrayList<ContactItem>(contactsListAdapter.getSelectedContactItems().values()));
                    } else {
                        releasePlayer();

                        // show dialog to ask about auto-destroy
                        DialogHelper.showYesNoDialogCancelable(ShareActivity.this, R.string.ab_message_mediaautodestroy, -1, R.string.ab_option_mediaautodestroy_yes, R.string.ab_option_mediaautodestroy_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                boolean autodestroy;

                                // The neutral button aborts without sending; any code other than
                                // positive or negative is treated as "no".
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: // yes
                                        autodestroy = true;
                                        break;

                                    case DialogInterface.BUTTON_NEGATIVE: // no
                                        autodestroy = false;
                                        break;

                                    case DialogInterface.BUTTON_NEUTRAL:
                                        return;

                                    default:
                                        autodestroy = false;
                                        break;
                                }

                                // Each item that passes the file checks in processImageFromGallery
                                // starts MainActivity with its own intent. sendMediaType is used
                                // only for items with a null Uri.
                                for (int i = 0; i < arrayOfSharedMedia.size(); i++) {
                                    String sendMediaType = "";
                                    if (arrayOfSharedMedia.get(i).getType().startsWith("image/"))
                                        sendMediaType = (autodestroy ? "6" : "1");
                                    else if (arrayOfSharedMedia.get(i).getType().startsWith("video/"))
                                        sendMediaType = (autodestroy ? "7" : "2");

                                    if (arrayOfSharedMedia.get(i).getUri() != null) {
                                        // process multimedia gallery list
                                        processImageFromGallery(new ArrayList<ContactItem>(contactsListAdapter.getSelectedContactItems().values()), arrayOfSharedMedia.get(i).getUri(), autodestroy);
                                    } else {
                                        // send message
                                        sendMessage(new ArrayList<ContactItem>(contactsListAdapter.getSelectedContactItems().values()), "", sendMediaType, " ");
                                    }
                                }
                            }
                        });


                    }

                }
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
                // An empty query clears the filter, which restores the full contact list.
                if (TextUtils.isEmpty(s.toString())) {
                    contactsListAdapter.getFilter().filter("");
                } else {
                    contactsListAdapter.getFilter().filter(s.toString());
                }

                // scroll to the top
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.rvContacts.smoothScrollToPosition(0);
                    }
                }, 250);
            }
        });
        mBinding.etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Shows the clear icon as the end drawable as soon as the field is pressed.
                    mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_creueta, null), null);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release inside the end drawable's width clears the search. For example,
                    // with a width of 600 and an icon of 48, any x of 552 or more clears the text,
                    // removes the icon, drops focus and hides the keyboard.
                    if (event.getX() >= (mBinding.etSearch.getWidth() - mBinding.etSearch.getCompoundDrawables()[2].getBounds().width())) {
                        mBinding.etSearch.setText("");
                        mBinding.etSearch.setCompoundDrawables(null, null, null, null);
                        mBinding.etSearch.clearFocus();
                        UIUtils.hideKeyboard(ShareActivity.this);
                        return true;
                    }
                }
                // Returning false lets the EditText handle all other touches normally, including
                // focus and cursor placement.
                return false;
            }
        });
    }


    /**
     * Does nothing for a null or empty selection. Text shares go straight to sendMessage; every
     * other mediaType goes through the auto-destroy dialog.
     */
    private void processResult(ArrayList<ContactItem> listOfContactItems) {
        if (listOfContactItems != null && listOfContactItems.size() > 0) {

            if (mediaType.equals("0")) {
                sendMessage(listOfContactItems, shareableText, mediaType, " ");
            } else {
                showAutoDestroyMediaDialog(listOfContactItems, "", shareableText, mediaType, mediaUri);
            }
        }
    }

    /**
     * Asks whether media should auto-destroy, then maps type "1" to "6" and "2" to "7" when it
     * should. Any other type forces auto-destroy off and keeps its code.
     */
    private void showAutoDestroyMediaDialog(ArrayList<ContactItem> listOfContactItems, String recipientVaultId, String message, String type, Uri uri) {
        DialogHelper.showYesNoDialogCancelable(this, R.string.ab_message_mediaautodestroy, -1, R.string.ab_option_mediaautodestroy_yes, R.string.ab_option_mediaautodestroy_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean autodestroy;

                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE: // yes
                        autodestroy = true;
                        break;

                    case DialogInterface.BUTTON_NEGATIVE: // no
                        autodestroy = false;
                        break;

                    case DialogInterface.BUTTON_NEUTRAL:
                        return;

                    default:
                        autodestroy = false;
                        break;
                }

                String sendMediaType = type;
                if (autodestroy) {
                    // only images and videos can auto-destroy
                    switch (type) {
                        case "1":
                            sendMediaType = "6";
                            break;

                        case "2":
                            sendMediaType = "7";
                            break;

                        default:
                            autodestroy = false;
                            break;
                    }
                }

                // A non-null Uri goes through the file-copy path, which derives its own type code
                // from the Uri's MIME type; sendMediaType is used only without a Uri.
                if (uri != null) {
                    processImageFromGallery(listOfContactItems, uri, autodestroy);
                } else {
                    // send message
                    sendMessage(listOfContactItems, message, sendMediaType, " ");
                }
            }
        });
    }

    /**
     * Resolves the Uri to a file path, rejects files that are missing or inside the app's data
     * directory, copies the rest, and forwards the copy's path with a type code.
     */
    private void processImageFromGallery(ArrayList<ContactItem> listOfContactItems, Uri uri, boolean autodestroy) {

        String path = FileUtils.getPath(this, uri);
        File file = new File(path);
        // Files inside the app's own data directory are rejected with the same "file does not
        // exist" snackbar as missing files.
        if (file.exists() && !isInsideAppDataDir(file)) {

            // The path is converted back to a Uri for the copy helper; the returned destination
            // becomes the path that is sent.
            String destination = FileUtils.copyImageToFolder(this, Uri.parse(path));

            //get mimetype
            String mimeType = getContentResolver().getType(uri);
            if (mimeType != null) {
                // Only the part before "/" is used. For example, "video/mp4" gives "video", which
                // becomes "7" with auto-destroy and "2" without. Other major types are sent as-is,
                // such as "audio".
                String type = mimeType.split("/")[0];
                String sendMediaType = type;
                if (type.equals("image"))
                    sendMediaType = (autodestroy ? "6" : "1");
                else if (type.equals("video"))
                    sendMediaType = (autodestroy ? "7" : "2");

                sendMessage(listOfContactItems, " ", sendMediaType, "file://" + destination);
            } else {
                Snackbar.make(mBinding.getRoot(), R.string.txt_error_generic, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            Snackbar.make(mBinding.getRoot(), R.string.txt_message_mediamessage_filedoesnotexists, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Packs the recipients and payload into extras under fixed keys, with "sharing" set to true,
     * and starts MainActivity.
     */
    private void sendMessage(ArrayList<ContactItem> listOfContancts, String message, String mediatype, String mediapath) {
        Intent i = new Intent(this, MainActivity.class);
        i.putExtra("sharing", true);
        i.putParcelableArrayListExtra("destinations", listOfContancts);
        i.putExtra("message", message);
        i.putExtra("mediatype", mediatype);
        i.putExtra("mediapath", mediapath);
        startActivity(i);
        // Finishing here means back navigation from MainActivity does not return to this share
        // screen.
        finish();
    }

    /**
     * Compares canonical paths, so symlinks and ".." segments are resolved before the prefix
     * check.
     */
    private boolean isInsideAppDataDir(File file) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String canonical = file.getCanonicalPath();
            // The separator is appended so a sibling directory whose name merely starts with the
            // data directory's name does not match. For example, with "/data/x", "/data/x/f"
            // matches but "/data/xy/f" does not.
            return canonical.equals(dataDir) || canonical.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // When canonical paths cannot be resolved, the file is treated as inside, so
            // processImageFromGallery refuses it.
            return true;
        }
    }

    private boolean hasStoragePermission(Activity activity) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionCheck == PackageManager.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
        // When the system says to show a rationale, an explanation dialog comes first and its OK
        // button triggers the request.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            DialogHelper.showOkCancelDialog(this, R.string.txt_nopermission_title, R.string.txt_nopermission_storage, android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(ShareActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
                }
            });
        } else {
            // check if first time app is denied permission
            SharedPrefUtil sp = new SharedPrefUtil(this);
            // Otherwise the request is made only while the "asked" flag is unset. That flag is
            // written only after a grant.
            boolean storagepermassked = sp.getBoolean("storage_permission_asked", false);
            if (!storagepermassked)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
        }
    }

}
