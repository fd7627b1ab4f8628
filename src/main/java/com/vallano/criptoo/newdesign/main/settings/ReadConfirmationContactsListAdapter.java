/*
 * Shows contacts in a RecyclerView with their decoded name, a stored profile picture, colours for
 * the selected state and dark mode, and an optional delete icon, and it narrows the list by name
 * on request. The host sets the context, listener and full contact list, then submits items. The
 * filter searches the full list and submits the matches through the same ListAdapter path. Each
 * bind reads shared preferences and reports contacts without a local picture back to the listener.
 * Binding dereferences context through getResources, so setContext must run before any row is
 * bound.
 */
package com.vallano.criptoo.newdesign.main.settings;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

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
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.ItemContactReadreceiptBinding;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ReadConfirmationContactsListAdapter
        extends ListAdapter<ContactItem, ReadConfirmationContactsListAdapter.ViewHolder> implements Filterable {

    private final  static  String  TAG = "ReadConfirmationContactsListAdapter";

    /**
     * Full unfiltered list that the filter searches; filtering never changes it, so a shorter
     * query can bring back rows that an earlier query hid.
     */
    private List<ContactItem>  originalContactList;

    private int  maxMembers;

    private boolean    isSelectableList = false;
    /**
     * Only created by setSelectableList(true); otherwise it stays null and getSelectedContactItems
     * returns null.
     */
    private  LinkedHashMap<String, ContactItem> selectedContactItems;

    private ContactItemClickListener listener;

    private Context   context;


    // Whether the delete icon is shown
    private boolean    isEditMode;


    /**
     * Both checks compare only username and display name, so a change to any other field, such as
     * the selected flag read in bind, counts as unchanged and is not rebound by the diff alone. A
     * null username or display name throws here.
     */
    private static final DiffUtil.ItemCallback<ContactItem> CONTACTITEM_DIFF =
            new DiffUtil.ItemCallback<ContactItem>() {
                @Override
                public boolean areItemsTheSame(ContactItem oldChatItem, ContactItem newChatItem) {
                    return oldChatItem.getUsername().equals(newChatItem.getUsername()) &&
                            oldChatItem.getDisplayName().equals(newChatItem.getDisplayName());
                }

                @Override
                public boolean areContentsTheSame(ContactItem oldChatItem, ContactItem newChatItem) {
                    return oldChatItem.getUsername().equals(newChatItem.getUsername()) &&
                            oldChatItem.getDisplayName().equals(newChatItem.getDisplayName());
                }
            };

    public void  setOriginalContactList(List<ContactItem> contactList)
    {
        this.originalContactList = contactList;
    }

    /**
     * Calling this again with true replaces the map, so earlier selections are dropped.
     */
    public void  setSelectableList(boolean isSelectableList, int maxMembers)
    {
        this.isSelectableList = isSelectableList;
        this.maxMembers = maxMembers;

        if (this.isSelectableList)
        {
         selectedContactItems = new LinkedHashMap<>();
        }
    }

    public void setEditMode(boolean editMode)
    {
        this.isEditMode = editMode;
    }

    public boolean getEditMode()
    {
        return this.isEditMode;
    }

    public void  setContactItemLisener(ContactItemClickListener lisener)
    {
        this.listener = lisener;
    }

    public void    setContext(Context context)
    {
        this.context = context;
    }

    public LinkedHashMap<String, ContactItem> getSelectedContactItems() {
        return selectedContactItems;
    }

    /**
     * The diff callback lets submitList work out inserts, removals and moves instead of rebinding
     * every row.
     */
    ReadConfirmationContactsListAdapter() {
        super(CONTACTITEM_DIFF);
    }

    private  List<ContactItem>  getOriginalContactList()
    {
        return  originalContactList;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        ItemContactReadreceiptBinding   binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.item_contact_readreceipt, parent,
                false);

        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.bind(getItem(position));
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Matching is case-insensitive by substring: the query "AN" becomes "an" and
                // matches "Dana". An empty query matches every contact, because every string
                // contains "". A null constraint throws here.
                String filterString = constraint.toString().toLowerCase();

                FilterResults results = new FilterResults();

                // If setOriginalContactList was never called, this is null and the size call below
                // throws.
                final List<ContactItem> list = getOriginalContactList();

                List<ContactItem>   filteredContactList = new ArrayList<>(list.size());

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getDecodedDisplayName().toLowerCase().contains(filterString)) {
                        filteredContactList.add(list.get(i));
                    }
                }

                results.values = filteredContactList;
                results.count = filteredContactList.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // The cast holds because performFiltering always stores an ArrayList.
                    // notifyDataSetChanged then rebinds every row, which also refreshes rows the
                    // diff would treat as unchanged.
                    submitList((ArrayList<ContactItem>) results.values);
                    notifyDataSetChanged();
                }
            }
        };
    }


    /**
     * ViewHolder for a contact item, bound to its inflated layout binding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ItemContactReadreceiptBinding mBinding;

        ViewHolder(ItemContactReadreceiptBinding binding) {
            super(binding.getRoot());

            mBinding = binding;
        }

        void bind(ContactItem contactItem) {

            mBinding.tvContactName.setText(contactItem.getDecodedDisplayName());

            // Read on every bind, so a change to the dark_mode preference shows up as rows are
            // rebound.
            boolean darkMode = new SharedPrefUtil(context).getBoolean("dark_mode", false);

            // Picture metadata is stored per contact under "PROF_IMG_" followed by the username.
            ProfileInfoItem profileInfo = new SharedPrefUtil(context).getProfileInfoItemParcelable("PROF_IMG_" + contactItem.getUsername());

            if (profileInfo != null) {

                if (!TextUtils.isEmpty(profileInfo.getFileName())) {
                    // The file name is stored encoded; the path is the profile storage folder,
                    // "/", the decoded name and a trailing underscore, e.g. folder/alice_ for a
                    // decoded name of alice.
                    String filePath = FileProvider.getProfileStoragePath(context)
                            + "/" + StringUtils.decodeString(profileInfo.getFileName()) + "_";

                    File storageFile = new File(filePath);
                    if (storageFile.exists()) {
                        Glide.with(context)
                                .load(Uri.fromFile(storageFile))
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_profile_default_ind_small)
                                .into(mBinding.ivContactIcon);
                    } else {

                        // Metadata exists but the file does not, so the host is asked to fetch the
                        // picture while the default icon is shown.
                        if (listener != null) {
                            listener.onProfileImageMissing(contactItem.getUsername());
                        }

                        mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_profile_default_ind_small));

                    }
                }
                else {
                    mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_profile_default_ind_small));
                }

            }
            else {

                // Clearing any Glide request on this recycled view stops a load started for an
                // earlier contact from landing on this row.
                Glide.with(context).clear(mBinding.ivContactIcon);
                mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_profile_default_ind_small));

                if (listener != null) {
                    listener.onProfileImageMissing(contactItem.getUsername());
                }
            }


            // Selected rows get a grey background, with grey text in light mode and white text in
            // dark mode; unselected rows follow the theme's plain background and text colours.
            if (contactItem.isSelected())    {

                mBinding.tvContactName.setTextColor(context.getResources().getColor(!darkMode ? R.color.grey_600 : R.color.white));

                mBinding.clContainer.setBackgroundColor(context.getResources().getColor(R.color.grey_300));

            }
            else
            {
                mBinding.tvContactName.setTextColor(context.getResources().getColor(darkMode ? R.color.white :  R.color.black));

                mBinding.clContainer.setBackgroundColor(context.getResources().getColor(darkMode ? R.color.colorDarkModeBackground : R.color.white));
            }


            if (isEditMode) {
                mBinding.ivDelete.setVisibility(View.VISIBLE);
            } else {
                mBinding.ivDelete.setVisibility(View.GONE);
            }

            // A new click listener is attached on each bind and replaces the previous one.
            mBinding.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // The position is read when the icon is clicked, not when the row is bound, so
                    // it follows later moves; NO_POSITION means the row has been removed or its
                    // layout is pending, and such clicks are ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {

                        if (listener != null) {
                            listener.onDeletePressed(getItem(getAdapterPosition()), getAdapterPosition());
                        }
                    }
                }
            });
        }
    }



    /**
     * Callbacks from the adapter to its host: a delete press passes the item and its position at
     * click time, and a missing picture passes the contact's username.
     */
    public interface ContactItemClickListener {
        void onContactItemSelected(ContactItem chatItem, int position);

        void onDeletePressed(ContactItem item, int position);

        void onProfileImageMissing(String userID);

    }
}
