/*
 * Lists group participants as rows showing a name, an admin label and colours that follow the
 * dark-mode preference. The fragment submits ContactItem lists, and onBindViewHolder passes each
 * item to ViewHolder.bind. bind reads preferences and resources through the context field, so
 * setContext must be called before the first row binds. Rows are diffed only by username and admin
 * flag.
 */
package com.vallano.criptoo.newdesign.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.databinding.ItemMessageinfoParticipantsBinding;
import com.vallano.criptoo.utils.SharedPrefUtil;

public class MessageInfoParticipantsListAdapter extends ListAdapter<ContactItem, MessageInfoParticipantsListAdapter.ViewHolder> {

    private static final String TAG = "MessageInfoParticipantsListAdapter";
    private GroupParticipantListener listener;
    /**
     * Set by the owning fragment; bind uses it for preferences and resources.
     */
    private Context context;

    MessageInfoParticipantsListAdapter() {
        super(CONTACTITEM_DIFF_CALLBACK);
    }

    public void setGroupParticipantListener(GroupParticipantListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemMessageinfoParticipantsBinding itemBinding = DataBindingUtil.inflate(
                inflater, R.layout.item_messageinfo_participants, parent, false);
        return new ViewHolder(itemBinding);
    }

    public interface GroupParticipantListener {
        void onGroupItemClicked(ContactItem contactItem);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemMessageinfoParticipantsBinding mBinding;

        ViewHolder(@NonNull ItemMessageinfoParticipantsBinding binding) {
            super(binding.getRoot());
            this.mBinding = binding;
        }

        void bind(final ContactItem contactItem) {
            SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
            // Read on every bind, so a changed preference applies to rows as they are rebound; the
            // default is light mode.
            boolean darkMode = sharedPrefUtil.getBoolean("dark_mode", false);
            // When the username equals the display name, the row shows "+" followed by the decoded
            // display name from its third character on, e.g. "0044123" becomes "+44123"; otherwise
            // the decoded name is shown unchanged.
            if (contactItem.getUsername().equals(contactItem.getDisplayName())) {
                mBinding.tvContactName.setText("+" + contactItem.getDecodedDisplayName().substring(2));
            } else {
                mBinding.tvContactName.setText(contactItem.getDecodedDisplayName());
            }

            mBinding.tvContactName.setTextColor(context.getResources().getColor(darkMode ? R.color.white : R.color.black));
            // The empty string clears the label on reused rows whose member is not an admin.
            mBinding.tvIsAdmin.setText(contactItem.getIsAdmin().equals(GroupUserItem.IS_ADMIN) ? context.getResources().getString(R.string.txt_chatprofile_label_admin) : "");
            mBinding.clContainer.setBackgroundColor(context.getResources().getColor(darkMode ? R.color.black : R.color.white));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MessageInfoParticipantsListAdapter.ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    /**
     * Both checks compare only username and admin flag, so a new display name alone does not mark
     * a row as changed.
     */
    private static final DiffUtil.ItemCallback<ContactItem> CONTACTITEM_DIFF_CALLBACK = new DiffUtil.ItemCallback<ContactItem>() {
        @Override
        public boolean areItemsTheSame(ContactItem oldContactItem, ContactItem newContactItem) {
            return oldContactItem.getUsername().equals(newContactItem.getUsername()) && oldContactItem.getIsAdmin().equals(newContactItem.getIsAdmin());
        }

        @Override
        public boolean areContentsTheSame(ContactItem oldContactItem, ContactItem newContactItem) {
            return oldContactItem.getUsername().equals(newContactItem.getUsername()) && oldContactItem.getIsAdmin().equals(newContactItem.getIsAdmin());
        }
    };

}
