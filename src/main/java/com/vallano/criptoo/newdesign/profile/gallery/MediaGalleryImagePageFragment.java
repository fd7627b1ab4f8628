/*
 * Full-screen page that shows one image loaded from a local file path. The path is stored in the
 * arguments by newInstance, read in onCreate, and loaded with Glide each time the page starts. A
 * missing file shows a bundled placeholder image instead.
 */
package com.vallano.criptoo.newdesign.profile.gallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.ItemMediagalleryFullscreenImageNewBinding;
import com.vallano.criptoo.utils.Constants;
import com.vallano.criptoo.utils.DisplayUtils;

import java.io.File;

public class MediaGalleryImagePageFragment extends Fragment {

    private static final String TAG = "MediaGalleryImagePageFragment";

    private ItemMediagalleryFullscreenImageNewBinding mBinding;

    private String mediaPath;

    public MediaGalleryImagePageFragment() {
    }

    /**
     * Stores the path under Constants.ARG_MEDIAURL so it is restored with the arguments when the
     * fragment is recreated.
     */
    public static MediaGalleryImagePageFragment newInstance(String mediaPath) {
        MediaGalleryImagePageFragment fragment = new MediaGalleryImagePageFragment();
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

        mBinding = DataBindingUtil.inflate(inflater, R.layout.item_mediagallery_fullscreen_image_new, container, false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        initUI();
    }

    /**
     * Called from onStart, so the image is loaded again each time the page becomes visible.
     */
    private void initUI() {

        int width = DisplayUtils.getScreenWidth(requireContext());
        int height = DisplayUtils.getScreenHeight(requireContext());

        File file = new File(mediaPath);

        // Both branches cap decoding at the screen size and fit the result inside the view,
        // keeping its aspect ratio.
        if(file.exists()) {
            Glide
                    .with(requireContext())
                    .load(Uri.fromFile(file))
                    .override(width, height)
                    .fitCenter()
                    .into(mBinding.image);
        }
        else {
            Glide
                    .with(requireContext())
                    .load(R.mipmap.ic_media_image)
                    .override(width, height)
                    .fitCenter()
                    .into(mBinding.image);
        }
    }
}
