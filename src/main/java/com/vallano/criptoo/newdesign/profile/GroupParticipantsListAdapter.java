/*
 * Shows the members of a group as list rows, each with a name, an admin label and a profile
 * picture loaded from a local file. Rows are matched only by username and admin flag, so a change
 * to any other field, such as the display name or picture, does not redraw a row already on
 * screen. setContext must be called before the first row binds, because bind uses that context for
 * preferences, drawables, colours and image loading. A tap on a row sends its current item to the
 * listener set with setGroupParticipantListener.
 */
package com.vallano.criptoo.newdesign.profile;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.ItemGroupparticipantNewBinding;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import java.io.File;

public class GroupParticipantsListAdapter extends ListAdapter<ContactItem, GroupParticipantsListAdapter.ViewHolder> {
    private static final String TAG = "GroupParticipantsListAdapter";

    private static final DiffUtil.ItemCallback<ContactItem> CONTACTITEM_DIFF_CALLBACK = new DiffUtil.ItemCallback<ContactItem>() {
        @Override
        public boolean areItemsTheSame(@NonNull ContactItem oldItem, @NonNull ContactItem newItem) {
            // Uses the same test as areContentsTheSame, so a member whose admin flag changes
            // counts as a different item, giving a removal and an insertion rather than a change.
            // getUsername and getIsAdmin must not return null.
            return oldItem.getUsername().equals(newItem.getUsername()) && oldItem.getIsAdmin().equals(newItem.getIsAdmin());
        }

        @Override
        public boolean areContentsTheSame(@NonNull ContactItem oldItem, @NonNull ContactItem newItem) {
            // Any pair DiffUtil has already matched also passes this test, so an item whose other
            // fields changed keeps its old row.
            return oldItem.getUsername().equals(newItem.getUsername()) && oldItem.getIsAdmin().equals(newItem.getIsAdmin());
        }
    };

    private GroupParticipantListener listener;
    /**
     * Null until setContext is called; every bind passes it to SharedPrefUtil, Glide and resource
     * lookups.
     */
    private Context context;

    GroupParticipantsListAdapter() {
        super(CONTACTITEM_DIFF_CALLBACK);
    }

    public interface GroupParticipantListener {
        void onGroupItemClicked(ContactItem item);
    }

    public void setGroupParticipantListener(GroupParticipantListener lisener) {
        this.listener = lisener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        ItemGroupparticipantNewBinding itemGroupparticipantNewBinding = DataBindingUtil.inflate(
                layoutInflater,
                R.layout.item_groupparticipant_new,
                parent,
                false);

        return new ViewHolder(itemGroupparticipantNewBinding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemGroupparticipantNewBinding mBinding;

        ViewHolder(ItemGroupparticipantNewBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because a holder is reused for different
                    // items; NO_POSITION, for an item being removed or not yet laid out, makes the
                    // click do nothing.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onGroupItemClicked(getItem(position));
                    }
                }
            });
        }

        void bind(ContactItem contactItem) {
            // When the username equals the display name, the decoded display name loses its first
            // two characters and gets a leading "+", so "00123" shows as "+123". The decoded name
            // must then have at least two characters for substring(2).
            if (contactItem.getUsername().equals(contactItem.getDisplayName())) {
                String inDisplayName = contactItem.getDecodedDisplayName();
                String modifiedIndisplayName = "+" + inDisplayName.substring(2);
                mBinding.tvContactName.setText(modifiedIndisplayName);
            } else {
                mBinding.tvContactName.setText(contactItem.getDecodedDisplayName());
            }

            // The dark mode flag is read from preferences on every bind and defaults to false,
            // which gives the light colours below.
            SharedPrefUtil prefUtil = new SharedPrefUtil(context);
            boolean isDarkMode = prefUtil.getBoolean("dark_mode", false);
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
            // Picture details are stored per member under "PROF_IMG_" plus the username.
            ProfileInfoItem profileInfoItem = sharedPrefUtil.getProfileInfoItemParcelable("PROF_IMG_" + contactItem.getUsername());

            // With no stored entry the default icon is shown.
            if (profileInfoItem != null) {
                if (!TextUtils.isEmpty(profileInfoItem.getFileName())) {
                    // The file path is the profile storage directory, a slash, the decoded file
                    // name and a trailing "_", so a name "abc" gives "<dir>/abc_".
                    String profileImagePath = FileProvider.getProfileStoragePath(context) + "/" + StringUtils.decodeString(profileInfoItem.getFileName()) + "_";
                    File capturedImage = new File(profileImagePath);

                    if (capturedImage.exists()) {
                        // The placeholder is shown while Glide loads; a missing file, an empty
                        // file name or no stored entry all give the same default icon.
                        Glide.with(context).load(Uri.fromFile(capturedImage)).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_profile_default_ind_small)
                                .into(mBinding.ivContactIcon);
                    } else {
                        mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
                    }
                } else {
                    mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
                }
            } else {
                mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
            }

            //--**********FOR DARK MODE***********
            mBinding.tvContactName.setTextColor(isDarkMode ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black));
            // The label is set to an empty string for non-admins so a recycled row does not keep
            // an earlier admin label.
            mBinding.tvIsAdmin.setText(contactItem.getIsAdmin().equals(GroupUserItem.IS_ADMIN) ? context.getResources().getString(R.string.txt_chatprofile_label_admin) : "");
            // The background takes the opposite colour to the name text set above, so the text
            // stays readable in both modes.
            mBinding.clContainer.setBackgroundColor(isDarkMode ? context.getResources().getColor(R.color.black) : context.getResources().getColor(R.color.white));
        }

    }
}
