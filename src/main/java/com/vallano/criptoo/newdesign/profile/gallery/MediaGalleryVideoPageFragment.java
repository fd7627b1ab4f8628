/*
 * Full-screen page that plays one local video file with ExoPlayer. The path comes from the
 * arguments set by newInstance and is read in onCreate. A new player is built in onResume and
 * stopped and released in onPause, so a player exists only while the page is resumed. When the
 * file does not exist, no player is created and the player view is left without one.
 */
package com.vallano.criptoo.newdesign.profile.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.ItemMediagalleryFullscreenVideoNewBinding;
import com.vallano.criptoo.utils.Constants;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class MediaGalleryVideoPageFragment extends Fragment {

    private static final String TAG = "MediaGalleryVideoPageFragment";

    private ItemMediagalleryFullscreenVideoNewBinding mBinding;

    private SimpleExoPlayer videoPlayer;

    /**
     * Kept as-is when the arguments carry no path.
     */
    private String mediaPath = "";

    public MediaGalleryVideoPageFragment() {
    }

    public static MediaGalleryVideoPageFragment newInstance(String mediaPath) {
        MediaGalleryVideoPageFragment fragment = new MediaGalleryVideoPageFragment();
        Bundle args = new Bundle();
        args.putString(Constants.ARG_MEDIAURL, mediaPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            if(getArguments().containsKey(Constants.ARG_MEDIAURL)) {
                mediaPath = getArguments().getString(Constants.ARG_MEDIAURL);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.item_mediagallery_fullscreen_video_new, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        initUI();
    }

    @Override
    public void onPause() {
        super.onPause();

        releaseVideoPlayer();
    }

    /**
     * Public so a host can free the player early; stop comes before release, and the field keeps
     * pointing at the released player until prepareMedia builds the next one.
     */
    public void releaseVideoPlayer() {
        if (videoPlayer != null) {
            videoPlayer.stop();
            videoPlayer.release();
        }
    }

    private void initUI() {
        prepareMedia();
    }


    /**
     * Builds the pipeline in order: data source factory, extractor settings, progressive media
     * source for the file URI, then the player that is prepared with it and attached to the view.
     */
    private void prepareMedia() {

        File file = new File(mediaPath);

        if(file.exists()) {
            // Produces DataSource instances through which media data is loaded.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(
                    requireContext(), Util.getUserAgent(requireContext(), getString(R.string.app_name)));

            // This is the MediaSource representing the media to be played.
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory().setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);
            ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, extractorsFactory)
                    .createMediaSource(Uri.fromFile(file));

            videoPlayer = new SimpleExoPlayer.Builder(requireContext()).build();

            videoPlayer.prepare(videoSource);
            // The player is prepared but does not start until the user starts playback from the
            // view.
            videoPlayer.setPlayWhenReady(false);

            mBinding.player.setPlayer(videoPlayer);
        }
    }
}
