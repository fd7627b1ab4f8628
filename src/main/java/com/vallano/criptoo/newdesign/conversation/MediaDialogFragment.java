/*
 * Shows one chat message's image or video full screen inside a dialog. The message travels in the
 * fragment arguments and is read back in onCreate. Each onStart resolves the media file under the
 * app's private media folder. It then shows the file either in the image view through Glide or in
 * the player view through a new ExoPlayer. onStop releases that player, so a player lives only
 * while the dialog is started.
 */
package com.vallano.criptoo.newdesign.conversation;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.databinding.FragmentDialogMediaBinding;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.StringUtils;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.IOException;

public class MediaDialogFragment extends DialogFragment {
    private static final String TAG = "MediaDialogFragment";
    /**
     * Bundle key that the one-argument constructor writes and onCreate reads, so both must use
     * this same key.
     */
    private static final String ARG_CHAT_ITEM = "chatitem";
    private FragmentDialogMediaBinding mBindind;
    private String mediaType = "";
    private ChatItem chatItem;
    /**
     * Created by loadVideo and released by releaseVideo; it stays null while only images have been
     * shown.
     */
    private SimpleExoPlayer player;

    /**
     * Used by the system to recreate the dialog. The item travels in the arguments.
     */
    public MediaDialogFragment() {
    }

    /**
     * Puts the item in the arguments rather than a field, so the system can restore it through the
     * no-argument constructor; this requires ChatItem to be Parcelable.
     */
    public MediaDialogFragment(ChatItem chatItem) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_CHAT_ITEM, chatItem);
        setArguments(arguments);
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which is why it sits in onCreate and not
        // in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_FullScreenDialog);
        chatItem = getArguments().getParcelable(ARG_CHAT_ITEM);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // attachToParent is false because the dialog attaches the returned root itself.
        mBindind = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_media, container, false);
        view = mBindind.getRoot();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog();
        // Loading here, paired with the release in onStop, gives each start/stop cycle its own
        // player.
        loadMedia(chatItem);
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseVideo();
    }

    private void loadMedia(ChatItem chatItem) {
        String path = FileUtils.getPrivateMediaStoragePath(getContext());
        File baseFolder = new File(path);
        // The decoded media path is appended to the folder path as-is, with no separator inserted
        // between them.
        File mediaResource = new File(path + StringUtils.decodeString(chatItem.getMediaPath()));
        // Canonical containment is tested first, so a stored path whose ".." segments climb out of
        // the folder is not used as-is but falls back to its bare name.
        if (!isInsideFolder(baseFolder, mediaResource) || !mediaResource.exists()) {
            // Fall back to the bare file name inside the private media folder
            String[] splittedPath = StringUtils.decodeString(chatItem.getMediaPath()).split("/");
            // Keeps only the last segment, e.g. a decoded path "a/b/photo.jpg" becomes path +
            // "photo.jpg".
            mediaResource = new File(path + splittedPath[splittedPath.length - 1]);
        }

        // Checked again because the fallback file may also be missing or outside the folder; in
        // that case neither view is changed and nothing is loaded.
        if (isInsideFolder(baseFolder, mediaResource) && mediaResource.exists()) {
            // "1" and "6" are images, "2" and "7" are videos
            switch (StringUtils.decodeString(chatItem.getMediaType())) {
                case "1":
                case "6":
                    mBindind.ivImage.setVisibility(View.VISIBLE);
                    mBindind.pvVideo.setVisibility(View.GONE);
                    // Glide ties the request to this fragment's lifecycle; fitCenter scales the
                    // image to fit inside the view while keeping its aspect ratio.
                    RequestBuilder r = Glide.with(this)
                            .load(Uri.fromFile(mediaResource))
                            .fitCenter();
                    r.into(mBindind.ivImage);
                    break;
                case "2":
                case "7":
                    mBindind.ivImage.setVisibility(View.GONE);
                    mBindind.pvVideo.setVisibility(View.VISIBLE);
                    loadVideo(mediaResource);
                    break;
                // Any other media type leaves both views as the layout set them.
                default:
                    break;
            }


        }
    }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before comparing. The
     * separator is appended so that a sibling folder sharing the prefix does not count:
     * "/data/media2/x" does not start with "/data/media/". An IOException is treated as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    private void loadVideo(File mediaResource) {
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(getContext(), Util.getUserAgent(getContext(), getString(R.string.app_name)));
        // Tells the MP4 extractor to ignore edit lists in the file.
        DefaultExtractorsFactory defaultExtractorsFactory = new DefaultExtractorsFactory().setMp4ExtractorFlags(Mp4Extractor.FLAG_WORKAROUND_IGNORE_EDIT_LISTS);
        ProgressiveMediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory, defaultExtractorsFactory)
                .createMediaSource(Uri.fromFile(mediaResource));
        // A new player is built on each call and kept in the field so releaseVideo can reach it.
        player = new SimpleExoPlayer.Builder(this.getContext()).build();
        player.prepare(videoSource);
        // Playback starts by itself once the prepared source is ready.
        player.setPlayWhenReady(true);
        mBindind.pvVideo.setPlayer(player);
        // Starts with the playback controls hidden.
        mBindind.pvVideo.hideController();
    }

    /**
     * This pairs with onStop. Because onStart builds a fresh player each time, each start/stop
     * cycle creates one player and releases one.
     */
    private void releaseVideo() {
        // The null check covers stops where no video was ever loaded, such as image messages.
        if (player != null) {
            player.stop();
            player.release();
        }
    }
}
