/*
 * RecyclerView adapter for contact rows, each showing a decoded display name, an avatar and a
 * selection highlight. getFilter keeps the rows whose decoded display name contains the query,
 * ignoring case, and copies them into the display list in place. While binding, each row reads the
 * dark-mode flag and a stored ProfileInfoItem from SharedPrefUtil, loads the avatar file with
 * Glide when it exists, and otherwise reports the image as missing to the listener. Click behavior
 * is fixed when a ViewHolder is built, so setSelectableList must be called before holders are
 * created, and setContext must be called before any row binds.
 */
package com.vallano.criptoo.newdesign.main.contacts;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.ItemContactNewBinding;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Displays listOfContactItems, which is shared with the caller, and filters from the separate
 * originalContactList. In selectable mode, taps toggle selection up to maxMembers.
 */
public class ContactsListAdapter extends RecyclerView.Adapter<ContactsListAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "ContactsListAdapter";
    private boolean isSelectableList = false;
    /**
     * Created only by setSelectableList(true, ...), so it stays null in plain mode; it is keyed by
     * username and keeps selection order.
     */
    private LinkedHashMap<String,ContactItem> selectedContactItems;
    /**
     * Upper bound on selected contacts, checked only in selectable mode.
     */
    private int maxMembers;
    /**
     * Filter source, kept apart from the display list; it stays null until setOriginalContactList
     * is called.
     */
    private List<ContactItem> originalContactList;
    /**
     * This initial list is replaced by the constructor argument.
     */
    private ArrayList<ContactItem> listOfContactItems = new ArrayList<ContactItem>();
    private ContactItemClickListener listener;
    private Context context;

    public ContactsListAdapter(ArrayList<ContactItem> listOfContacts){
        this.listOfContactItems = listOfContacts;
    }

    public void setOriginalContactList(List<ContactItem> originalContactList) {
        this.originalContactList = originalContactList;
    }

    /**
     * Enabling replaces any earlier selection map with an empty one; disabling keeps the old map.
     */
    public void setSelectableList(boolean isSelectableList, int maxMembers) {
        this.isSelectableList = isSelectableList;
        this.maxMembers = maxMembers;

        if(isSelectableList){
            selectedContactItems = new LinkedHashMap<String, ContactItem>();
        }
    }

    public void setContactItemLisener(ContactItemClickListener listener){
        this.listener = listener;
    }

    public void setContext(Context context){
        this.context = context;
    }

    public LinkedHashMap<String, ContactItem> getSelectedContactItems(){
        return selectedContactItems;
    }

    private List<ContactItem> getOriginalContactList(){
        return originalContactList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemContactNewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_contact_new, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(listOfContactItems.get(position));
    }

    @Override
    public int getItemCount() {
        return listOfContactItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter(){
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example: the query "Ma" becomes "ma" and keeps names such as "Mark" or "Emma";
                // an empty query keeps every contact.
                final String filterPattern = constraint.toString().toLowerCase();

                final FilterResults results = new FilterResults();
                final List<ContactItem> originalList = getOriginalContactList();
                // contacts not loaded yet: leave the list unchanged
                if (originalList == null) {
                    return results;
                }

                final int count = originalList.size();
                final List<ContactItem> newList = new ArrayList<>(count);
                for (int i = 0; i < count; i++) {
                    if(originalList.get(i).getDecodedDisplayName().toLowerCase().contains(filterPattern)){
                        newList.add(originalList.get(i));
                    }
                }
                results.values = newList;
                results.count= newList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Results with null values, as returned before contacts load, leave the display
                // list untouched; otherwise its contents are swapped in place, which also changes
                // the caller's list.
                if (results.values != null) {
                    listOfContactItems.clear();
                    listOfContactItems.addAll((ArrayList<ContactItem>) results.values);
                    notifyDataSetChanged();
                }
            }
        };
    }


    /**
     * Callback for row taps and for rows that lack a stored avatar; numOfSelectedContacts is the
     * selection size in selectable mode and 0 otherwise.
     */
    public interface ContactItemClickListener{
        void onContactItemSelected(final ContactItem contactItem, int numOfSelectedContacts);
        void onProfileImageMissing(final String username);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemContactNewBinding mBinding;

        ViewHolder(ItemContactNewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;

            // The mode is read once here, so rows built before setSelectableList keep their
            // original click behavior.
            if(isSelectableList) {
                mBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The NO_POSITION check skips taps on a row that is being removed or is
                        // not yet laid out.
                        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                            final ContactItem contactItem = listOfContactItems.get(getAdapterPosition());

                            // Once maxMembers items are selected, a new selection is refused. For
                            // example, with a cap of 5 and 5 selected, tapping a sixth contact
                            // leaves it unselected, and the listener still receives 5.
                            if(!contactItem.isSelected()){
                                if(selectedContactItems.keySet().size() < maxMembers) {
                                    contactItem.setSelected(true);
                                }
                            } else {
                                contactItem.setSelected(false);
                            }

                            // The map follows the item's final flag, so a refused selection is
                            // never added.
                            if(contactItem.isSelected()){
                                selectedContactItems.put(contactItem.getUsername(),contactItem);
                            } else {
                                selectedContactItems.remove(contactItem.getUsername());
                            }

                            if(listener != null){
                                listener.onContactItemSelected(contactItem,selectedContactItems.keySet().size());
                            }

                            // Redraws only this row to show its new highlight.
                            notifyItemChanged(getAdapterPosition());
                        }
                    }
                });
            } else {
                mBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                            listener.onContactItemSelected(listOfContactItems.get(getAdapterPosition()),0);
                        }
                    }
                });
            }
        }

        /**
         * Rows are recycled, so every branch sets both the avatar and the colors, and no row keeps
         * an earlier contact's state.
         */
        void bind(ContactItem contactItem) {

            mBinding.tvContactName.setText(contactItem.getDecodedDisplayName());
            final boolean darkMode = new SharedPrefUtil(context).getBoolean("dark_mode",false);

            // Profile info is stored per username under the "PROF_IMG_" prefix; a missing entry
            // counts as a missing image.
            final ProfileInfoItem profileInfoItem = new SharedPrefUtil(context).getProfileInfoItemParcelable("PROF_IMG_" + contactItem.getUsername());
            if(profileInfoItem != null) {
                if(!TextUtils.isEmpty(profileInfoItem.getFileName())) {
                    // The stored file name is decoded before use, and the file on disk carries a
                    // trailing underscore.
                    final String pathString = FileProvider.getProfileStoragePath(context ) + "/" + StringUtils.decodeString(profileInfoItem.getFileName()) + "_";

                    final File auxFile = new File(pathString);
                    if (auxFile.exists()) {
                        Glide.with(context)
                                .load(Uri.fromFile(auxFile))
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.ic_profile_default_ind_small)
                                .into(mBinding.ivContactIcon);
                    } else {
                        // The info exists but the file does not, so the listener is asked to fetch
                        // it and the default icon is shown meanwhile.
                        if (listener != null) {
                            listener.onProfileImageMissing(contactItem.getUsername());
                        }
                        mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_profile_default_ind_small));
                    }
                } else {
                    // An empty file name shows the default icon without reporting the image as
                    // missing.
                    mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_profile_default_ind_small));
                }
            } else {
                if (listener != null) {
                    listener.onProfileImageMissing(contactItem.getUsername());
                }
                mBinding.ivContactIcon.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_profile_default_ind_small));
            }

            // Selected rows get a grey background, with grey text in light mode or white text in
            // dark mode; unselected rows use black on white or white on black.
            if(contactItem.isSelected()){
                mBinding.tvContactName.setTextColor(context.getResources().getColor(!darkMode ? R.color.grey_600: R.color.white));
                mBinding.clContainer.setBackgroundColor(context.getResources().getColor(R.color.grey_300));
            } else {
                mBinding.tvContactName.setTextColor(context.getResources().getColor(!darkMode ? R.color.black: R.color.white));
                mBinding.clContainer.setBackgroundColor(context.getResources().getColor(!darkMode ? R.color.white: R.color.black));
            }
        }
    }
}
