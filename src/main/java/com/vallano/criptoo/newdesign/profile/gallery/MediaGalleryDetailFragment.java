/*
 * Shows chat media full screen in a swipeable pager, one child page per item: a video page for
 * media type "2" and an image page for anything else. The item list and the starting index come
 * from the "mediaItems" and "position" arguments, read in onActivityCreated after the
 * activity-scoped MainSharedViewModel is obtained. The delete button, after confirmation, marks
 * the shown item as deleted, removes its file, saves the item through the view model and drops it
 * from the pager, leaving the screen when no items remain. While the screen is started the
 * activity's gesture listener is switched off, and both the back key and the close button release
 * the current page's video player.
 */
package com.vallano.criptoo.newdesign.profile.gallery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.databinding.FragmentMediagalleryDetailNewBinding;
import com.vallano.criptoo.newdesign.main.MainActivity;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeUtils;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.util.ArrayList;

public class MediaGalleryDetailFragment extends Fragment {
    private static final String TAG = "MediaGalleryDetailFragment";

    private FragmentMediagalleryDetailNewBinding mBinding;
    private NavController navController;
    private MainSharedViewModel viewModel;

    /**
     * The pager adapter and the delete handler both read this list; setupViewPager replaces its
     * contents rather than the reference, so both keep seeing the same list.
     */
    private ArrayList<ChatItem> listOfMediaItems = new ArrayList<>();
    private int currentPosition;
    private FullSreenMediaItemAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_mediagallery_detail_new,
                container,
                false);

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        configureDagger();
        // The view model is scoped to the activity, so it is the same instance other fragments of
        // that activity get.
        configureViewModel();

        getParams();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (getView() != null) {
            // A key listener only receives events while its view has focus, hence focusable in
            // touch mode and requestFocus first.
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Fragment currentFragment = adapter.getCurrentFragment();

                        if(currentFragment instanceof MediaGalleryVideoPageFragment) {
                            ((MediaGalleryVideoPageFragment) currentFragment).releaseVideoPlayer();
                        }
                    }
                    // Returning false leaves the back key unconsumed, so normal back handling
                    // still runs after the player is released.
                    return false;
                }
            });
        }

        // Assumes the host is MainActivity; the gesture listener switched off here is turned back
        // on in onStop.
        if(getActivity() != null) {
            ((MainActivity) getActivity()).addGestureListener(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if(getActivity() != null) {
            ((MainActivity) getActivity()).addGestureListener(true);
        }
    }

    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    private void configureViewModel() {
        if (getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(MainSharedViewModel.class);
        }
    }

    private void getParams() {
        Bundle bundle = getArguments();

        if(bundle != null) {
            // Both keys are required; with either missing, setupViewPager is not called and no
            // adapter is created.
            if(bundle.containsKey("mediaItems") && bundle.containsKey("position")) {
                int position = bundle.getInt("position");
                ArrayList<ChatItem> listOfMediaItems = bundle.getParcelableArrayList("mediaItems");

                setupViewPager(listOfMediaItems, position);
            }
        }
    }

    private void onBack() {
        if (getActivity() != null) {
            // The back press runs first and the current video page's player is released
            // afterwards.
            getActivity().onBackPressed();
            Fragment currentFragment = adapter.getCurrentFragment();

            if(currentFragment instanceof MediaGalleryVideoPageFragment) {
                ((MediaGalleryVideoPageFragment) currentFragment).releaseVideoPlayer();
            }
        }
    }

    private void setupViewPager(ArrayList<ChatItem> fileItems, int position) {
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });

        mBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = getResources().getString(R.string.txt_gallery_delete_single);

                DialogHelper.showOkCancelDialogMessage(getContext(), message, android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The position is read when OK is pressed, not when the dialog opens, so
                        // it names the page shown at confirmation.
                        int currentlySelectedPosition = mBinding.viewpager.getCurrentItem();
                        ChatItem chatItem = listOfMediaItems.get(mBinding.viewpager.getCurrentItem());

                        // Mark the item as deleted: video "2" -> "11", image "1" -> "10"
                        if (StringUtils.decodeString(chatItem.getMediaType()).equals("2")) {
                            chatItem.setMediaType(StringUtils.encodeString("11"));
                        } else if (StringUtils.decodeString(chatItem.getMediaType()).equals("1")) {
                            chatItem.setMediaType(StringUtils.encodeString("10"));
                        }

                        String internalMediaPath = FileUtils.getPrivateMediaStoragePath(getContext());
                        // The private storage path and the decoded media path are joined with no
                        // separator, so the stored media path must supply its own.
                        File localImageFile = new File(internalMediaPath + StringUtils.decodeString(chatItem.getMediaPath()));

                        if(localImageFile.exists()) {
                            localImageFile.delete();
                        }

                        // The item is saved with its changed media type after the local file has
                        // been removed.
                        viewModel.updateChatItem(chatItem);

                        listOfMediaItems.remove(currentlySelectedPosition);
                        // Because getItemPosition returns POSITION_NONE, this rebuilds every page
                        // so the remaining items shift into place.
                        adapter.notifyDataSetChanged();

                        if(listOfMediaItems.size() == 0) {
                            onBack();
                        } else {
                            // If the deleted page was the last one, the previous page is shown;
                            // with 3 items and index 2 deleted, size becomes 2 and page 1 is
                            // selected. Deleting index 0 of 3 keeps index 0, which now holds the
                            // old second item.
                            if (currentlySelectedPosition >= listOfMediaItems.size()) {
                                mBinding.viewpager.setCurrentItem(currentlySelectedPosition - 1);
                            } else {
                                mBinding.viewpager.setCurrentItem(currentlySelectedPosition);
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        listOfMediaItems.clear();
        listOfMediaItems.addAll(fileItems);

        if(getActivity() == null) return;
        // The child fragment manager keeps the page fragments tied to this fragment's lifecycle.
        adapter = new FullSreenMediaItemAdapter(getChildFragmentManager());

        mBinding.viewpager.setAdapter(adapter);
        mBinding.viewpager.setCurrentItem(position);
        currentPosition = position;
    }

    class FullSreenMediaItemAdapter extends FragmentStatePagerAdapter {
        private Fragment mCurrentFragment;

        public FullSreenMediaItemAdapter(FragmentManager fm) {
            // Only the page on screen is resumed; neighbouring pages kept by the pager stay at
            // most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            ChatItem mediaItem = listOfMediaItems.get(position);
            String mediaType = StringUtils.decodeString(mediaItem.getMediaType());

            // "1" and any unrecognised type both fall to the image page; only "2" gives a video
            // page.
            switch (mediaType) {
                case "1":
                default: {
                    return MediaGalleryImagePageFragment.newInstance(listOfMediaItems.get(position).getInternalMediaPath(getContext()));
                }
                case "2":
                    return MediaGalleryVideoPageFragment.newInstance(listOfMediaItems.get(position).getInternalMediaPath(getContext()));
            }
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The pager calls setPrimaryItem repeatedly, so the timestamp label and the
            // current-fragment reference are updated only when the shown page actually changes.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
                // The label shows the shown page's date. The stored "timeStampDifference" is added
                // to the item time. For example, 1000 + 50 shows as 1050.
                mBinding.tvTimestamp.setText(TimeUtils.formatTimestampMediaList(getContext(),
                        listOfMediaItems.get(position).getTimestamp() + new SharedPrefUtil(getContext()).getLong("timeStampDifference")));
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list, so removing an item there and
            // notifying shrinks the pager.
            return listOfMediaItems.size();
        }

        @Override
        public int getItemPosition(@NonNull Object onject) {
            // POSITION_NONE tells the pager that no existing page keeps its place, so after each
            // notifyDataSetChanged all pages are destroyed and built again from the current list.
            return POSITION_NONE;
        }
    }
}
