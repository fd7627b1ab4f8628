/*
 * Shows one thumbnail per media item to be shared, highlights the selected ones and reports taps
 * to a listener. The caller's list is used directly, so the caller must notify the adapter after
 * changing it. Images are loaded from their URI with Glide. Videos get a frame from
 * ThumbnailUtils, or a generic video icon when no frame is produced. A tap reports both the item
 * and its current adapter position.
 */
package com.vallano.criptoo.newdesign.main.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.share.MediaShare;
import com.vallano.criptoo.databinding.ItemShareThumbnailBinding;
import com.vallano.criptoo.utils.FileUtils;

import java.util.ArrayList;

public class ShareThumbnailAdapter extends RecyclerView.Adapter<ShareThumbnailAdapter.MediaShareViewHolder> {

    private static final String TAG = "ShareThumbnailAdapter";
    /**
     * This holds the caller's list object, not a copy, and both binding and clicks read from it.
     */
    private ArrayList<MediaShare> mListOfMediaItems;
    private ShareThumbnailAdapter.ShareThumbnailClickInterface mListener;
    private Context mContext;


    public ShareThumbnailAdapter(ArrayList<MediaShare> listOfMediaItems, Context context,
                                 ShareThumbnailClickInterface listener) {
        mListOfMediaItems = listOfMediaItems;
        mContext = context;
        mListener = listener;
    }

    @NonNull
    @Override
    public MediaShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemShareThumbnailBinding binding = DataBindingUtil.inflate(LayoutInflater.from
                (parent.getContext()), R.layout.item_share_thumbnail, parent, false);
        return new MediaShareViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareThumbnailAdapter.MediaShareViewHolder holder, int position) {
        holder.bind(mListOfMediaItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mListOfMediaItems.size();
    }

    public interface ShareThumbnailClickInterface {
        /**
         * Callback used to inform the user of this interface  that
         * an item has been clicked on in the RecyclerView
         * @param item the clicked item
         * @param position the adapter position of the clicked item
         */
        void onThumbnailClicked(MediaShare item, int position);
    }

    public class MediaShareViewHolder extends RecyclerView.ViewHolder {

        private ItemShareThumbnailBinding mBinding;


        MediaShareViewHolder(ItemShareThumbnailBinding binding) {
            super(binding.getRoot());
            mBinding = binding;

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the holder is being removed or rebound, and looking up the
                    // list with it would fail.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (mListener != null) {
                            mListener.onThumbnailClicked(mListOfMediaItems
                                    .get(getAdapterPosition()), getAdapterPosition());
                        }
                    }
                }
            });
        }


        void bind(MediaShare mediaShare) {
            // The MIME type prefix chooses how the thumbnail is loaded, and a type matching
            // neither prefix gets no new image here.
            if (mediaShare.getType().startsWith("image/")) {
                Glide.with(mContext).load(mediaShare.getUri())
                        .into(mBinding.thumbnail);
            } else if (mediaShare.getType().startsWith("video/")){
                String path = FileUtils.getUriPath(mContext, mediaShare.getUri());
                // A null path becomes "" so the call always gets a string; when no frame is
                // produced, the video icon is loaded instead.
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path ==null ? "": path, MediaStore.Video.Thumbnails.MINI_KIND);
                if(bitmap != null)
                Glide.with(mContext).load(bitmap)
                        .centerCrop()
                        .into(mBinding.thumbnail);
                else
                    Glide.with(mContext)
                            .load(R.mipmap.ic_media_video)
                            .centerCrop()
                            .into(mBinding.thumbnail);
            }

            // The background is set in both branches because a recycled view may still carry the
            // highlight from an earlier item.
            if(mediaShare.isSelected()){
                mBinding.getRoot().
                        setBackground(mContext.getResources().
                                getDrawable(R.drawable.share_thumbnail_bg_selected, null));
            }else{
                mBinding.getRoot().
                        setBackground(null);
            }
        }
    }
}
