/*
 * Shows the capture from ResultHolder full screen and reports the user's choice to the listener.
 * onViewCreated reads the photo-only flag from the arguments and wires both buttons. Each time the
 * dialog becomes visible, onStart picks the photo or the video from ResultHolder. onStop releases
 * the player, so a dialog coming back from the background rebuilds it and plays the video from the
 * start. The listener is passed through setListener, not the arguments, so a dialog rebuilt by the
 * system has none until it is set again; every callback checks for null.
 */
package com.vallano.criptoo.newdesign.conversation;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.FragmentDialogMediaPreviewBinding;
import com.vallano.criptoo.newdesign.camera.ResultHolder;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

/**
 * Full-screen preview of the capture CameraActivity put in ResultHolder: the photo, or the video
 * playing. Cancel (or back) and Send are reported to the listener. When only a photo can be taken
 * (a profile picture), the send button reads "Use photo".
 */
public class PreviewDialogFragment extends DialogFragment {
    private static final String TAG = "PreviewDialogFragment";
    /**
     * Key of the boolean in the arguments that switches the send button's text.
     */
    private static final String ARG_ONLY_PHOTO = "onlyphoto";
    private FragmentDialogMediaPreviewBinding mBinding;
    private PreviewInterface listener;
    /**
     * Built by loadVideo only when onStart finds a video, and released and set back to null in
     * onStop.
     */
    private SimpleExoPlayer player;

    public interface PreviewInterface {
        void onCancelPressed();

        void onSendPressed();
    }

    /**
     * Used by the system to recreate the dialog. The flag travels in the arguments.
     */
    public PreviewDialogFragment() {
    }

    /**
     * The flag goes into the arguments rather than a field because the arguments are kept when the
     * dialog is recreated.
     */
    public PreviewDialogFragment(boolean onlyPhoto) {
        Bundle arguments = new Bundle();
        arguments.putBoolean(ARG_ONLY_PHOTO, onlyPhoto);
        setArguments(arguments);
    }

    public void setListener(PreviewInterface listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_media_preview, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments, as after the no-argument constructor, the flag reads false and the
        // button says Send.
        boolean onlyPhoto = getArguments() != null && getArguments().getBoolean(ARG_ONLY_PHOTO, false);
        mBinding.btnSend.setText(onlyPhoto ? R.string.txt_preview_usephoto : R.string.txt_preview_send);

        mBinding.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not call onCancel, so onCancelPressed is reported only once for
                // this button, here.
                dismiss();
                if (listener != null) {
                    listener.onCancelPressed();
                }
            }
        });
        mBinding.btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSendPressed();
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // A photo takes precedence; CameraActivity only ever holds one of the two.
        File image = ResultHolder.getImageFile();
        File video = ResultHolder.getVideo();
        // With a photo file set, the video view is hidden even if a video file is set too. With
        // neither set, both views keep their layout visibility.
        if (image != null) {
            mBinding.ivImage.setVisibility(View.VISIBLE);
            mBinding.pvVideo.setVisibility(View.GONE);
            Glide.with(this)
                    .load(Uri.fromFile(image))
                    .fitCenter()
                    .into(mBinding.ivImage);
        } else if (video != null) {
            mBinding.ivImage.setVisibility(View.GONE);
            mBinding.pvVideo.setVisibility(View.VISIBLE);
            loadVideo(video);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop() comes before release(). Setting the field to null lets onStart build a new player
        // on the next start.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Back or a tap outside counts as cancel, so the capture is discarded the same way.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancelPressed();
        }
    }

    private void loadVideo(File video) {
        // The factory reads the local file uri. Its user agent string is built from the app name.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getString(R.string.app_name)));
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                .createMediaSource(Uri.fromFile(video));
        player = new SimpleExoPlayer.Builder(requireContext()).build();
        // With playWhenReady true, the video starts by itself as soon as the player is ready.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        mBinding.pvVideo.setPlayer(player);
        // Shows the playback controls at once instead of waiting for a tap on the video.
        mBinding.pvVideo.showController();
    }
}
