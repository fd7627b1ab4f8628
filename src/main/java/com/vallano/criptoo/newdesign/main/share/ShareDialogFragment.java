/*
 * Shows a full-screen dialog where the user picks contacts to share a text, image or video with.
 * The caller passes the contacts, media URI, media type code and listener through the constructor,
 * onStart loads the contacts into the selectable list, and the search field filters that list. The
 * Next button keeps a two-step state in its tag: the first tap either delivers text at once or
 * switches to an image or video preview, and the second tap sends. The ExoPlayer exists only for a
 * video preview and is released on back, on send or when the view is destroyed.
 */
package com.vallano.criptoo.newdesign.main.share;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.databinding.FragmentDialogShareBinding;
import com.vallano.criptoo.newdesign.utils.SimpleDividerItemDecoration;
import com.vallano.criptoo.newdesign.utils.UIUtils;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.ArrayList;

public class ShareDialogFragment extends DialogFragment {

    private static final String TAG = "ShareDialogFragment";
    private FragmentDialogShareBinding mBinding;
    /**
     * The adapter keeps the selection itself, and the Next button reads the chosen contacts from
     * it.
     */
    private ShareableContactsListAdapter contactsListAdapter = new ShareableContactsListAdapter();
    private ArrayList<ContactItem> listOfContacts = new ArrayList<>();
    private ShareableDialogListener dialogListener;
    private SimpleExoPlayer player;
    private Uri mediaUri = null;
    private String shareableText = "";
    /**
     * The switch in initUI reads "0" as text, "1" as image and "2" as video; any other code
     * changes no views on the first tap.
     */
    private String mediaType = "";


    /** Used by the system to recreate the dialog. What the caller passed is lost, so onCreate closes it. */
    public ShareDialogFragment() {
    }

    public ShareDialogFragment(ArrayList<ContactItem> shareableContacts, Uri finalMediaUri, String finalShareableText, String finalMediaType, ShareableDialogListener dialogListener) {
        this.dialogListener = dialogListener;
        this.listOfContacts.clear();
        // The caller's contacts are copied into this fragment's own list, so later changes to the
        // caller's list are not seen here.
        this.listOfContacts.addAll(shareableContacts);
        this.mediaUri = finalMediaUri;
        this.shareableText = finalShareableText;
        this.mediaType = finalMediaType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        // A dialog with no listener has nowhere to deliver a selection, so it closes itself.
        if (dialogListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_share, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initUI();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
        // This runs on every start, so the adapter gets the full contact list again each time the
        // dialog becomes visible.
        setupRecyclerView(listOfContacts);


    }


    /**
     * The null check and the reset to null make repeated calls harmless, for example on back and
     * then again in onDestroyView.
     */
    private void releasePlayer(){
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroyView() {
        releasePlayer();
        super.onDestroyView();
    }
    private void initUI() {

        mBinding.pvVideo.setVisibility(View.INVISIBLE);
        mBinding.ivImage.setVisibility(View.INVISIBLE);
        mBinding.tvShareTo.setVisibility(View.GONE);
        mBinding.tvParcitipants.setText("");
        mBinding.tvShareTo.setText("");

        mBinding.ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                releasePlayer();
                dismiss();
            }
        });

        // Next stays disabled until the contact listener reports at least one selection, and the
        // "show" tag marks the first step.
        mBinding.btnNext.setEnabled(false);
        mBinding.btnNext.setTag("show");
        mBinding.btnNext.setTextColor(getContext().getResources().getColor(R.color.grey_800));
        mBinding.btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(mBinding.btnNext.getTag().equals("show")) {
                    // The tag changes before the switch, so after the first tap with any media
                    // type the next tap takes the send branch.
                    mBinding.btnNext.setTag("send");
                    switch (mediaType) {
                        case "0": //Text message
                            // Text has no preview, so it is delivered on the first tap.
                            if (dialogListener != null) {
                                // The selected contacts are copied from the adapter's map values
                                // into a new list for the listener.
                                dialogListener.onContactsSelected(new ArrayList<>(contactsListAdapter.getSelectedContactItems().values()));
                                dismiss();
                            }

                            break;
                        case "1"://Image
                            mBinding.topbar.setVisibility(View.INVISIBLE);
                            mBinding.rvContacts.setVisibility(View.INVISIBLE);
                            mBinding.pvVideo.setVisibility(View.INVISIBLE);
                            mBinding.ivImage.setVisibility(View.VISIBLE);
                            mBinding.tvParcitipants.setVisibility(View.INVISIBLE);
                            mBinding.tvShareTo.setVisibility(View.VISIBLE);
                            // The preview header reuses the "share to N" label built by the
                            // contact listener.
                            mBinding.tvShareTo.setText(mBinding.tvParcitipants.getText());
                            loadImage(mediaUri);
                            break;
                        case "2"://Video

                            mBinding.topbar.setVisibility(View.INVISIBLE);
                            mBinding.rvContacts.setVisibility(View.INVISIBLE);
                            mBinding.pvVideo.setVisibility(View.VISIBLE);
                            mBinding.ivImage.setVisibility(View.INVISIBLE);
                            mBinding.tvParcitipants.setVisibility(View.INVISIBLE);
                            mBinding.tvShareTo.setVisibility(View.VISIBLE);
                            mBinding.tvShareTo.setText(mBinding.tvParcitipants.getText());


                            String path = FileUtils.getPath(requireContext(), mediaUri);
                            File videoFile = new File(path);
                            loadVideo(videoFile);
                            break;
                    }
                }else if(mBinding.btnNext.getTag().equals("send")){
                    if (dialogListener != null) {
                        // Stopping the player before handing over ends any preview playback before
                        // the dialog closes.
                        releasePlayer();
                        dialogListener.onContactsSelected(new ArrayList<>(contactsListAdapter.getSelectedContactItems().values()));
                        dismiss();
                    }
                }

            }
        });

        //SearchBar config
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
                // Both branches pass the current text to the filter, and empty text is passed as
                // "".
                if (TextUtils.isEmpty(s.toString())) {
                    contactsListAdapter.getFilter().filter("");
                } else {
                    contactsListAdapter.getFilter().filter(s.toString());

                }
                // Android's Filter runs asynchronously, so the scroll to the top waits 250 ms to
                // give the filtered list time to arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mBinding.rvContacts.smoothScrollToPosition(0);

                    }
                }, 250);

            }
        });
        mBinding.etSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // Each press shows the clear icon as the end drawable, so it is present when
                    // the matching release is checked below.
                    final Drawable exit = getResources().getDrawable(R.drawable.ic_creueta, null);
                    mBinding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, exit, null);
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // In a left-to-right layout, a release counts as a tap on the clear icon when
                    // it lands within the icon's width of the right edge; for example, with a
                    // width of 400 and an icon 48 wide, any x of 352 or more clears the field.
                    if (motionEvent.getX() >= (mBinding.etSearch.getWidth() - mBinding.etSearch.getCompoundDrawables()[2].getBounds().width())) {
                        mBinding.etSearch.setText("");
                        mBinding.etSearch.setCompoundDrawables(null, null, null, null);
                        mBinding.etSearch.clearFocus();
                        if(getActivity() != null) {
                            UIUtils.hideKeyboard((AppCompatActivity) getActivity());
                        }
                        // Returning true consumes the release so the field does not also treat it
                        // as a normal tap.
                        return true;
                    }
                }
                return false;
            }
        });

    }




    private void setupRecyclerView(ArrayList<ContactItem> contactItems) {
        // The divider is added only once, because this method runs on every onStart and would
        // otherwise stack dividers.
        if (mBinding.rvContacts.getItemDecorationCount() == 0) {
            SimpleDividerItemDecoration dividerItemDecoration = new SimpleDividerItemDecoration(getContext());
            mBinding.rvContacts.addItemDecoration(dividerItemDecoration);
        }
        mBinding.rvContacts.setAdapter(contactsListAdapter);

        contactsListAdapter.setSelectableList(true, 50);
        contactsListAdapter.setContext(getContext());
        contactsListAdapter.setContactItemLisener(listener);
        contactsListAdapter.setOriginalContactList(contactItems);
        contactsListAdapter.submitList(contactItems);
        contactsListAdapter.notifyDataSetChanged();

    }

    /**
     * Keeps the Next button and the participant label in step with the number of selected contacts
     * the adapter reports.
     */
    private ShareableContactsListAdapter.ContactItemClickListener listener = new ShareableContactsListAdapter.ContactItemClickListener() {
        @Override
        public void onContactItemSelected(ContactItem contactItem, int numOfSelectedContacts) {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(requireContext());
            // The dark-mode preference only picks the text color of the disabled button.
            boolean darkMode = sharedPrefUtil.getBoolean("dark_mode", false);
            // A null contact item changes nothing, even if a count is given.
            if (contactItem != null) {
                //There is an item selected
                if (numOfSelectedContacts > 0) {
                    mBinding.btnNext.setEnabled(true);
                    mBinding.btnNext.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else if (numOfSelectedContacts == 0) {
                    mBinding.btnNext.setEnabled(false);
                    mBinding.btnNext.setTextColor(getResources().getColor(darkMode ? R.color.white : R.color.grey_800));
                }

                // Only a count of exactly one uses the singular string; zero and larger counts use
                // the plural string.
                if (numOfSelectedContacts == 1) {
                    mBinding.tvParcitipants.setText
                            (getResources().getString(R.string.txt_shareto_singular, numOfSelectedContacts));
                } else {
                    mBinding.tvParcitipants.setText
                            (getResources().getString(R.string.txt_shareto, numOfSelectedContacts));
                }
            }
        }

    };

    private void loadImage(Uri uri) {
        mBinding.ivImage.setVisibility(View.VISIBLE);
        mBinding.pvVideo.setVisibility(View.INVISIBLE);
        // Glide loads asynchronously, so the image may appear after the preview is already shown.
        Glide.with(requireContext())
                .load(uri)
                .into(mBinding.ivImage);


    }

    private void loadVideo(File video) {
        mBinding.ivImage.setVisibility(View.GONE);
        mBinding.pvVideo.setVisibility(View.VISIBLE);
        // The user agent is built from the app name and used by the data source to read the media.
        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(getContext(),
                        Util.getUserAgent(getContext(), getString(R.string.app_name)));
        //Produces Extractor instances for parsing the MP4 data.
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory().setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);

        //This is the MediaSource representing the media to be played.
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                .createMediaSource(mediaUri);

        //Create a SimpleExoPlayer instance
        player = new SimpleExoPlayer.Builder(getContext()).build();
        // playWhenReady is never set, so the player prepares and waits until the user starts
        // playback from the controller.
        player.prepare(videoSource);

        // Once loading stops the controls are shown so the user can press play, and the next
        // listener hides them again when playback starts.
        player.addListener(new Player.EventListener() {
            @Override
            public void onLoadingChanged(boolean isLoading) {
                if (!isLoading)
                    mBinding.pvVideo.showController();
            }
        });

        player.addListener(new Player.EventListener() {

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playWhenReady && playbackState == Player.STATE_READY)
                    mBinding.pvVideo.hideController();

            }
        });
        // The player is attached to the view and the controls stay hidden until loading finishes.
        mBinding.pvVideo.setPlayer(player);
        mBinding.pvVideo.hideController();
        //Initialize mediaController

        MediaController mediaController = new MediaController(getContext());

    }

    /**
     * Callback interface that receives the contacts selected in the dialog.
     */
    public interface ShareableDialogListener {
        /**
         * Called with the contacts selected in the dialog.
         *
         * @param contacts the selected contacts
         */
        void onContactsSelected(ArrayList<ContactItem> contacts);
    }
}
