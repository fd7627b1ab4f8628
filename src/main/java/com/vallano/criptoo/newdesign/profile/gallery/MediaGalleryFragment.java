/*
 * Shows the media items of one conversation as a list and lets the user select and delete some of
 * them. A conversationId argument is stored in the activity-scoped MainSharedViewModel, and the
 * LiveData it returns feeds mediaItemsObserver. That observer sorts the items, updates the file
 * count, submits the list and hands the adapter a fresh selection array. The view tags on ivClose
 * ("back"/"delete") and tvEdit ("edit"/"done") hold the screen's mode and choose what each click
 * does. A confirmed delete walks the selection array, updates each chosen item through the view
 * model, removes its stored file and resubmits the shortened list.
 */
package com.vallano.criptoo.newdesign.profile.gallery;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.databinding.FragmentMediagalleryNewBinding;
import com.vallano.criptoo.newdesign.main.MainSharedViewModel;
import com.vallano.criptoo.newdesign.utils.DialogHelper;
import com.vallano.criptoo.utils.DisplayUtils;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.StringUtils;

import dagger.android.support.AndroidSupportInjection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaGalleryFragment extends Fragment {

    private static final String TAG = "MediaGalleryFragment";

    private FragmentMediagalleryNewBinding mBinding;

    private MainSharedViewModel viewModel;

    private NavController navController;

    /**
     * Created with the fragment and reused across view recreations; setupRecyclerView gives it its
     * context, width and click listener.
     */
    private MediaItemsListAdapter mediaItemsListAdapter = new MediaItemsListAdapter();

    /**
     * One flag per position in the adapter's current list, true when that item is selected;
     * replaced on every list emission and after every delete.
     */
    private boolean[] mediaItemsSelected;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mediagallery_new, container, false);

        return mBinding.getRoot();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: getParams calls into viewModel, so configureViewModel must run first, and
        // setupUI comes after so the adapter is attached once the observer is registered.
        configureDagger();
        configureViewModel();
        getParams();

        setupUI();
    }

    private void configureDagger() {
        AndroidSupportInjection.inject(this);
    }

    private void configureViewModel() {

        if(getActivity() != null) {
            viewModel = new ViewModelProvider(getActivity()).get(MainSharedViewModel.class);
        }

        // onActivityCreated runs after onCreateView, so the view normally exists here and the
        // NavController can be looked up from it.
        if(getView() != null) {
            navController = Navigation.findNavController(getView());
        }

    }

    private void getParams() {
        Bundle args = getArguments();
        if(args != null) {
            if(args.containsKey("conversationId")) {
                String conversationId = args.getString("conversationId");
                if(conversationId != null) {
                    viewModel.setSelectedConversationId(conversationId);
                    // Observed with the view lifecycle owner, so updates stop when the view is
                    // destroyed and resume for a new view.
                    viewModel.getMediaResourcesFromUser(viewModel.getSelectedConversationId()).observe(getViewLifecycleOwner(), mediaItemsObserver);
                }
            }
        }
    }

    private Observer<ArrayList<ChatItem>> mediaItemsObserver = new Observer<ArrayList<ChatItem>>() {
        @Override
        public void onChanged(ArrayList<ChatItem> chatItems) {
            // A null emission is ignored and leaves the list, count and selection as they were.
            if(chatItems != null) {

                // Sorts the emitted list in place, so the adapter receives it already ordered.
                Collections.sort(chatItems, new ChatItem.ChatItemComparator());

                mBinding.tvNumberOfFiles.setText(getResources().getString(R.string.txt_gallery_files, chatItems.size()));

                mediaItemsListAdapter.submitList(chatItems);

                // A new all-false array sized to the new list clears any earlier selection, so
                // indices always line up with the submitted list.
                mediaItemsSelected = new boolean[chatItems.size()];
                mediaItemsListAdapter.setSelectedItems(mediaItemsSelected);
            }
        }
    };


    private MediaItemsListAdapter.MediaGalleryInterface listener = new MediaItemsListAdapter.MediaGalleryInterface() {
        @Override
        public void onMediaClicked(ChatItem chatItem, int position) {
            if(navController != null) {
                Bundle args = new Bundle();
                // Passes a copy of the whole current list plus the tapped index so the detail
                // screen can open at that item.
                args.putParcelableArrayList("mediaItems", new ArrayList<>(mediaItemsListAdapter.getCurrentList()));
                args.putInt("position", position);
                navController.navigate(R.id.mediaGalleryDetailFragment, args);
            }
        }

        @Override
        public void onMediaSelected(ChatItem chatItem, int position) {
            // The bounds check skips a position from a list longer than the current selection
            // array.
            if(mediaItemsSelected != null && position < mediaItemsSelected.length) {
                // Toggles in the array last passed to setSelectedItems, then redraws every row so
                // the change shows.
                mediaItemsSelected[position] = !mediaItemsSelected[position];
                mediaItemsListAdapter.notifyDataSetChanged();
            }
        }
    };


    private void setupUI() {

        mBinding.ivClose.setTag("back");
        mBinding.ivClose.setImageDrawable(getResources().getDrawable(R.drawable.ic_fletxa_blanca));
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag is "back" outside edit mode and "delete" inside it; tvEdit's handler
                // switches both tag and icon.
                if(mBinding.ivClose.getTag().equals("back")) {
                    if(getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }

                else if(mBinding.ivClose.getTag().equals("delete")) {

                    int selectedItems = 0;
                    // Counts the selected flags; with none selected no dialog is shown and nothing
                    // changes.
                    for(int i=0; i<mediaItemsSelected.length; i++) {
                        if(mediaItemsSelected[i]) {
                            selectedItems++;
                        }
                    }

                    if(selectedItems > 0) {
                        String txtGalleryDeleteSingle = getResources().getString(R.string.txt_gallery_delete_single);
                        // With more than one item the confirm text includes the count, for example
                        // 3 items gives the plural string formatted with 3; one item uses the
                        // single-item string.
                        String txtGalleryDeleteConfirm = selectedItems > 1
                                ? getResources().getString(R.string.txt_gallery_delete_confirm, selectedItems)
                                : txtGalleryDeleteSingle;

                        DialogHelper.showOkCancelDialogMessage(getContext(), txtGalleryDeleteConfirm, android.R.string.ok, android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                // A mutable copy of the list is edited, while the adapter's
                                // current list is still read by index below.
                                ArrayList<ChatItem> chatItems = new ArrayList<>(mediaItemsListAdapter.getCurrentList());

                                // Walks from the end so removing index j from the copy never
                                // shifts an index still to be visited; for flags [true, false,
                                // true] it removes index 2 and then index 0, leaving the middle
                                // item.
                                for(int j=mediaItemsSelected.length-1; j>=0; j--) {

                                    if(mediaItemsSelected[j]) {
                                        ChatItem chatItem = mediaItemsListAdapter.getCurrentList().get(j);
                                        // The decoded media type "2" is re-encoded as "11" and "1"
                                        // as "10"; any other type is left as it is.
                                        if(StringUtils.decodeString(chatItem.getMediaType()).equals("2")) {
                                            chatItem.setMediaType(StringUtils.encodeString("11"));
                                        }
                                        else if(StringUtils.decodeString(chatItem.getMediaType()).equals("1")) {
                                            chatItem.setMediaType(StringUtils.encodeString("10"));
                                        }

                                        // Delete the stored media file, if it exists
                                        String mPath = FileUtils.getPrivateMediaStoragePath(getContext());
                                        // The stored file is the private media directory joined
                                        // with the decoded media path; only a file that exists is
                                        // deleted.
                                        File preview = new File(mPath + StringUtils.decodeString(chatItem.getMediaPath()));
                                        if (preview.exists()) {
                                            preview.delete();
                                        }

                                        // The modified item is saved through the view model before
                                        // it leaves the local list.
                                        viewModel.updateChatItem(chatItem);
                                        chatItems.remove(j);
                                    }
                                }

                                // The count and list now show only the remaining items.
                                mBinding.tvNumberOfFiles.setText(getResources().getString(R.string.txt_gallery_files, chatItems.size()));

                                mediaItemsListAdapter.submitList(chatItems);

                                // Leaves edit mode: rows become unselectable, a new selection
                                // array matches the shorter list, and both controls go back to
                                // their "edit" and "back" states, as the "done" branch does.
                                mediaItemsListAdapter.setSelectable(false);
                                mediaItemsSelected = new boolean[chatItems.size()];
                                mediaItemsListAdapter.setSelectedItems(mediaItemsSelected);
                                mediaItemsListAdapter.notifyDataSetChanged();

                                mBinding.tvEdit.setTag("edit");
                                mBinding.tvEdit.setText(getResources().getString(R.string.txt_gallery_edit));
                                mBinding.ivClose.setImageDrawable(getResources().getDrawable(R.drawable.ic_fletxa_blanca));
                                mBinding.ivClose.setTag("back");
                            }
                        });
                    }
                }
            }
        });

        mBinding.tvEdit.setTag("edit");
        mBinding.tvEdit.setText(getResources().getString(R.string.txt_gallery_edit));
        mBinding.tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches between browsing and selecting; in edit mode the close icon turns into
                // a delete button tagged "delete".
                if(mBinding.tvEdit.getTag().equals("edit")) {
                    mediaItemsListAdapter.setSelectable(true);
                    mediaItemsListAdapter.notifyDataSetChanged();

                    mBinding.tvEdit.setTag("done");
                    mBinding.tvEdit.setText(getResources().getString(R.string.txt_gallery_done));

                    mBinding.ivClose.setImageDrawable(getResources().getDrawable(R.drawable.ic_delete));
                    mBinding.ivClose.setTag("delete");

                }
                else if(mBinding.tvEdit.getTag().equals("done")) {
                    mediaItemsListAdapter.setSelectable(false);
                    mediaItemsListAdapter.notifyDataSetChanged();
                    mBinding.tvEdit.setTag("edit");
                    mBinding.tvEdit.setText(getResources().getString(R.string.txt_gallery_edit));

                    mBinding.ivClose.setImageDrawable(getResources().getDrawable(R.drawable.ic_fletxa_blanca));
                    mBinding.ivClose.setTag("back");
                }
            }
        });

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Without a context the adapter is neither configured nor attached to the list.
        if(getContext() != null) {
            mediaItemsListAdapter.setContext(getContext());
            // The adapter is given the full screen width to size its items.
            mediaItemsListAdapter.setSize(DisplayUtils.getScreenWidth(getContext()));
            mediaItemsListAdapter.setListener(listener);

            mBinding.rvMedia.setAdapter(mediaItemsListAdapter);
        }
    }

}
