/*
 * RecyclerView adapter for the premium carousel: each slide row inflates item_premiumgif through
 * data binding, and its holder loads the item's raw GIF resource with Glide using the adapter's
 * context, then sets the title and subtitle text. The item count always follows the list passed to
 * the constructor.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.premiumgif.PremiumGifItem;
import com.vallano.criptoo.databinding.ItemPremiumgifBinding;

import java.util.ArrayList;

public class PremiumGifAdapter extends RecyclerView.Adapter<PremiumGifAdapter.GifViewHolder> {
    private static final String TAG = "PremiumGifAdapter";
    /**
     * The empty list is replaced by the constructor argument, which is held by reference rather
     * than copied.
     */
    private ArrayList<PremiumGifItem> listOfGifs = new ArrayList<>();
    private Context context;


    //Constructor
    public PremiumGifAdapter(ArrayList<PremiumGifItem> listOfGifs, Context context) {
        this.listOfGifs = listOfGifs;
        this.context = context;
    }

    //Metodos Adapter
    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        ItemPremiumgifBinding mBinding;
        // attachToRoot is false because RecyclerView attaches row views itself.
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(viewGroup.getContext()), R.layout.item_premiumgif, viewGroup, false);
        return new GifViewHolder(mBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull GifViewHolder gifViewHolder, int i) {
        gifViewHolder.bind(listOfGifs.get(i));
    }

    @Override
    public int getItemCount() {
        return listOfGifs.size();
    }

    public class GifViewHolder extends RecyclerView.ViewHolder {
        public ItemPremiumgifBinding mBinding;

        //Contructor
        GifViewHolder(ItemPremiumgifBinding fellBinding) {
            super(fellBinding.getRoot());
            this.mBinding = fellBinding;
        }

        /**
         * DiskCacheStrategy.ALL caches both the source and the decoded result, so swiping back to
         * a slide avoids decoding it again; a new load into the same view replaces the previous
         * one.
         */
        void bind(PremiumGifItem premiumGifItem) {
            //IMAGEN
            Glide
                    .with(context)
                    .load(premiumGifItem.getGif())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(mBinding.ivGif);

            // TEXTVIEW
            mBinding.tvTitle.setText(premiumGifItem.getTitle());
            mBinding.tvSubtitle.setText(premiumGifItem.getSubtitle());
        }
    }
}
