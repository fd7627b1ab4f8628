/*
 * Shows a chat's media items as a square thumbnail grid in a RecyclerView and reports taps to a
 * listener. The owner must call setContext before any item is bound, because bind dereferences the
 * context. The owner also calls setSize, and setSelectedItems when enabling selection. Each tap
 * goes to onMediaClicked in normal mode or to onMediaSelected in selection mode. A thumbnail comes
 * from a file under the private media storage directory, but only if the file's canonical path
 * stays inside that directory and the file exists. Otherwise a generic image icon is shown.
 */
package com.vallano.criptoo.newdesign.profile.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.databinding.ItemMediagalleryThumbnailNewBinding;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.StringUtils;

import java.io.File;
import java.io.IOException;

public class MediaItemsListAdapter extends ListAdapter<ChatItem, MediaItemsListAdapter.ViewHolder> {

    private static final String TAG = "MediaItemsListAdapter";

    /**
     * Divisor used by setSize: each cell is the given size split into this many equal parts, both
     * across and down.
     */
    private int NUMOFCOLUMNS = 3;
    private int gridItemWidth;
    private int gridItemHeight;
    private Context context;
    private MediaGalleryInterface listener;
    private boolean selectable = false;
    /**
     * Selection flags indexed by adapter position; while selectable is on, bind reads this array,
     * so it must be non-null and cover every position in the list.
     */
    private boolean[] selectedItems;

    MediaItemsListAdapter() {
        super(CHATITEM_DIFF_CALLBACK);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setListener(MediaGalleryInterface listener) {
        this.listener = listener;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    private boolean isSelectable() {
        return selectable;
    }

    public void setSelectedItems(boolean[] selectedItems) {
        this.selectedItems = selectedItems;
    }
    public boolean[] getSelectedItems() { return selectedItems; }

    public void setSize(int size) {
        // Integer division drops the remainder: a size of 1000 gives 333 by 333 cells, so a row is
        // 999 wide.
        gridItemWidth = size / NUMOFCOLUMNS;
        gridItemHeight = size / NUMOFCOLUMNS;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemMediagalleryThumbnailNewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_mediagallery_thumbnail_new, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChatItem item = getItem(position);
        holder.bind(item);
    }

    /**
     * Both checks use only messageId plus the sent value, so an item whose other fields change but
     * keeps these two is treated as unchanged and is not rebound by a list diff.
     */
    private static final DiffUtil.ItemCallback<ChatItem> CHATITEM_DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatItem>() {
        @Override
        public boolean areItemsTheSame(ChatItem oldContact, ChatItem newContact) {
            return oldContact.getMessageId().equals(newContact.getMessageId()) && oldContact.getSent() == newContact.getSent();
        }

        @Override
        public boolean areContentsTheSame(ChatItem oldContact, ChatItem newContact) {
            return oldContact.getMessageId().equals(newContact.getMessageId()) && oldContact.getSent() == newContact.getSent();
        }
    };

    public interface MediaGalleryInterface {
        void onMediaClicked(ChatItem item, int adapterPosition);

        void onMediaSelected(ChatItem item, int adapterPosition);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemMediagalleryThumbnailNewBinding mBinding;

        ViewHolder(ItemMediagalleryThumbnailNewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is NO_POSITION while the holder is being removed or before a
                    // layout pass catches up; such taps are dropped, as are taps made before a
                    // listener is set.
                    if(listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if(!isSelectable())
                            listener.onMediaClicked(getItem(getAdapterPosition()), getAdapterPosition());
                        else {
                            listener.onMediaSelected(getItem(getAdapterPosition()), getAdapterPosition());
                        }
                    }
                }

            });
        }

        public void bind(ChatItem item) {
            if(isSelectable()) {
                if(getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Full circle for a selected position, empty circle otherwise.
                    if(getSelectedItems()[getAdapterPosition()])
                        mBinding.ivSelectable.setImageDrawable(context.getResources().getDrawable(R.drawable.mediagallery_circle_full));
                    else
                        mBinding.ivSelectable.setImageDrawable(context.getResources().getDrawable(R.drawable.mediagallery_circle_empty));
                    mBinding.ivSelectable.setVisibility(View.VISIBLE);
                } else {
                    // The position cannot be matched to the flags array yet, so the indicator is
                    // hidden rather than showing a possibly wrong state.
                    mBinding.ivSelectable.setVisibility(View.GONE);
                }
            } else
                mBinding.ivSelectable.setVisibility(View.GONE);

            String mediaStoragePath = FileUtils.getPrivateMediaStoragePath(context);
            // The stored media path is decoded and joined directly onto the storage path, with no
            // separator added here.
            File mediaFile = new File(mediaStoragePath + StringUtils.decodeString(item.getMediaPath()));
            // A decoded path containing ".." segments can resolve outside storage; that case, a
            // missing file, and a failed canonical lookup all take the image placeholder branch
            // below.
            if(isInsideDirectory(mediaStoragePath, mediaFile) && mediaFile.exists()) {
                // "1" is an image, "2" is a video
                switch(StringUtils.decodeString(item.getMediaType())) {
                    case "1": {
                        Glide.with(context).load(Uri.fromFile(mediaFile)).override(gridItemWidth, gridItemHeight).centerCrop().into(mBinding.thumbnail);
                        break;
                    }
                    case "2": {
                        // Frame extraction returns null when the video cannot be read, so the
                        // video icon is used instead.
                        Bitmap thumb = ThumbnailUtils.createVideoThumbnail(mediaFile.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);
                        if(thumb != null)
                            Glide.with(context).load(thumb).override(gridItemWidth, gridItemHeight).centerCrop().into(mBinding.thumbnail);
                        else
                            Glide.with(context).load(R.mipmap.ic_media_video).override(gridItemWidth, gridItemHeight).centerCrop().into(mBinding.thumbnail);
                        break;
                    }
                }
            } else
                Glide.with(context).load(R.mipmap.ic_media_image).override(gridItemWidth, gridItemHeight).centerCrop().into(mBinding.thumbnail);
        }
    }

    /**
     * The separator is appended so a sibling such as "/media2/x" does not pass as being inside
     * "/media". Returns false when a canonical path cannot be resolved.
     */
    private static boolean isInsideDirectory(String directory, File file) {
        try {
            String base = new File(directory).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }
}
