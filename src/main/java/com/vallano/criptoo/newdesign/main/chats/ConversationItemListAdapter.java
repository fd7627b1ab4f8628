/*
 * Binds each chat row: its name or, while locked, a stored cover text; its last-message time; an
 * unread badge; an avatar; and light or dark colours read from shared preferences. The filter
 * builds a subset from the separate original list and writes it into the displayed list, so the
 * caller's list changes too. The listener hears about clicks and long clicks. It also receives
 * device-contact matches found while binding, and chats whose profile image entry or file is
 * absent. setContext must be called before any row is bound or filtered, because binding, name
 * lookup and icon loading all use that context.
 */
package com.vallano.criptoo.newdesign.main.chats;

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
import com.vallano.criptoo.data.chatlist.ChatListItem;
import com.vallano.criptoo.data.chatlist.ChatListItemManager;
import com.vallano.criptoo.data.contacts.AndroidContactItem;
import com.vallano.criptoo.data.contacts.AndroidContactProvider;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.file.FileProvider;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.ItemChatlistNewBinding;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Chat list rows. Displays listOfConversations, which is shared with the caller, and filters from
 * the separate original list. While locked, every name is replaced by the chat's stored cover
 * text and every avatar by the default image.
 */
public class ConversationItemListAdapter extends RecyclerView.Adapter<ConversationItemListAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "ConversationItemListAdapter";

    /**
     * Positions in onBindViewHolder, getItemCount and both click handlers all index this list, so
     * it must match what the RecyclerView was last notified about.
     */
    private ArrayList<ChatListItem> listOfConversations;
    /**
     * Stays null until it is set, and while it is null filtering returns results with no values,
     * which leaves the displayed list as it was.
     */
    private List<ChatListItem> originalConversationList;
    /**
     * Keyed by chat id. Either cache may be null, and then name lookup falls through to the next
     * source.
     */
    private LinkedHashMap<String, ContactItem> cacheOfContacts;
    private LinkedHashMap<String, GroupItem> cacheOfGroups;
    private ConversationItemClickListener listener;
    private Context context;
    private boolean isLocked = false;
    /**
     * Used only when a chat has no cover text stored yet. A stored text is kept even after the
     * style changes.
     */
    private String encryptionStyle = "1";

    /**
     * Keeps the caller's list object. Filter results are written into it in place.
     */
    public ConversationItemListAdapter(ArrayList<ChatListItem> listOfConversations) {
        this.listOfConversations = listOfConversations;
    }

    public interface ConversationItemClickListener {
        void onConversationItemClick(ChatListItem chatListItem);

        void onConversationItemLongClick(ChatListItem chatListItem, int position);

        void onUpdateContact(ContactItem contactItem);

        void onProfileItemMissing(String senderId);
    }

    public void setConversationItemListener(ConversationItemClickListener listener) {
        this.listener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOriginalConversationList(List<ChatListItem> originalConversationList) {
        this.originalConversationList = originalConversationList;
    }

    /**
     * Both the row name and the icon depend on this flag, so every row is rebound.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
        notifyDataSetChanged();
    }

    public void setEncryptionStyle(String encryptionStyle) {
        this.encryptionStyle = encryptionStyle;
        notifyDataSetChanged();
    }

    /**
     * The map is kept by reference, and every row is rebound so cached names replace device or
     * stored ones.
     */
    public void setCacheOfContacts(LinkedHashMap<String, ContactItem> cacheOfContacts) {
        this.cacheOfContacts = cacheOfContacts;
        notifyDataSetChanged();
    }

    public void setCacheOfGroups(LinkedHashMap<String, GroupItem> cacheOfGroups) {
        this.cacheOfGroups = cacheOfGroups;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemChatlistNewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_chatlist_new, parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(listOfConversations.get(position));
    }

    @Override
    public int getItemCount() {
        return listOfConversations.size();
    }

    /**
     * Group names come from the group cache and fall back to the stored display name. Other chats
     * use the contact cache, then the device contacts, then the stored display name. With
     * reportMatch a device contact match is passed to the listener so it can be cached; the filter
     * runs on a worker thread and does not report.
     */
    private String getConversationName(ChatListItem chatListItem, boolean reportMatch) {
        String chat = chatListItem.getChat();

        if (chatListItem.isGroupChatListItem()) {
            if (cacheOfGroups != null && cacheOfGroups.containsKey(chat)) {
                return StringUtils.decodeString(cacheOfGroups.get(chat).getGroupName());
            }
        } else {
            if (cacheOfContacts != null && cacheOfContacts.containsKey(chat)) {
                return cacheOfContacts.get(chat).getDecodedDisplayName();
            }

            // Decodes the chat id and reduces it to a phone number. That same cleaned number is
            // encoded into the reported ContactItem, so a later lookup of this chat can come from
            // the cache.
            String correctNumber = StringUtils.cleanPhoneNumber(StringUtils.decodeString(chat));
            AndroidContactItem androidContact = AndroidContactProvider.contactExists(context, correctNumber);
            if (androidContact != null) {
                // Reports on every bind of an unlocked row until the listener puts the contact
                // into the cache passed back here.
                if (reportMatch && listener != null) {
                    listener.onUpdateContact(new ContactItem(StringUtils.encodeString(androidContact.userName), StringUtils.encodeString(correctNumber)));
                }
                return androidContact.userName;
            }
        }

        return StringUtils.decodeString(chatListItem.getDisplayName());
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Case-insensitive substring test on the name a row shows when unlocked.
                final String filterPattern = constraint.toString().toLowerCase();

                final FilterResults results = new FilterResults();
                // FilterResults starts with values null and count 0, so publishResults skips the
                // update.
                if (originalConversationList == null) {
                    return results;
                }

                // The loop iterates over a snapshot, so a change to the original list while
                // filtering runs does not affect this pass.
                final List<ChatListItem> originalList = new ArrayList<>(originalConversationList);
                final List<ChatListItem> newList = new ArrayList<>(originalList.size());
                for (ChatListItem chatListItem : originalList) {
                    String name = getConversationName(chatListItem, false);
                    // An empty constraint matches every row with a non-null name, since "" is
                    // contained in any string. For example, "An" becomes "an", which matches
                    // "Anna" and "Joanne" but not "Bob". Rows whose name lookup returns null are
                    // always dropped.
                    if (name != null && name.toLowerCase().contains(filterPattern)) {
                        newList.add(chatListItem);
                    }
                }
                results.values = newList;
                results.count = newList.size();

                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results.values != null) {
                    // Clears and refills in place rather than replacing the field, so the caller's
                    // reference shows the filtered rows. Because the source is the separate
                    // original list, each new filter starts again from the full set.
                    listOfConversations.clear();
                    listOfConversations.addAll((List<ChatListItem>) results.values);
                    notifyDataSetChanged();
                }
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ItemChatlistNewBinding mBinding;

        ViewHolder(ItemChatlistNewBinding binding) {
            super(binding.getRoot());
            mBinding = binding;

            mBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time. NO_POSITION, meaning the row is being
                    // removed or has not been laid out, is ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onConversationItemClick(listOfConversations.get(getAdapterPosition()));
                    }
                }
            });

            mBinding.getRoot().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when the listener was told, so an unhandled long press is
                    // not consumed.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        listener.onConversationItemLongClick(listOfConversations.get(getAdapterPosition()), getAdapterPosition());
                        return true;
                    }
                    return false;
                }
            });
        }

        void bind(ChatListItem chatListItem) {
            // Read on every bind, so a theme change shows up once the rows are rebound.
            final boolean darkMode = new SharedPrefUtil(context).getBoolean("dark_mode", false);
            final boolean isGroup = chatListItem.isGroupChatListItem();

            if (isLocked) {
                // On the first locked bind of a chat with no stored text, one is created from
                // encryptionStyle and read back. Later binds then show the same text.
                String coverText = ChatListItemManager.getEncryptedKey(context, chatListItem.getChat());
                if (coverText == null) {
                    ChatListItemManager.setEncryptedKey(context, chatListItem.getChat(), encryptionStyle);
                    coverText = ChatListItemManager.getEncryptedKey(context, chatListItem.getChat());
                }
                mBinding.tvChatName.setText(coverText);
            } else {
                mBinding.tvChatName.setText(getConversationName(chatListItem, true));
            }

            // Unread counts of zero or below hide the badge. Any positive count is shown as its
            // number.
            mBinding.tvChatTimestamp.setText(TimeUtils.formatTimestampChatList(context, chatListItem.getLastTimestamp()));

            if (chatListItem.getUnreadMessages() > 0) {
                mBinding.tvChatUnread.setText(String.valueOf(chatListItem.getUnreadMessages()));
                mBinding.tvChatUnread.setVisibility(View.VISIBLE);
            } else {
                mBinding.tvChatUnread.setVisibility(View.GONE);
            }

            bindIcon(chatListItem, isGroup);

            // Colours are set on every bind because recycled rows keep whatever colours the
            // previous chat left.
            mBinding.tvChatName.setTextColor(context.getResources().getColor(!darkMode ? R.color.black : R.color.white));
            mBinding.tvChatTimestamp.setTextColor(context.getResources().getColor(!darkMode ? R.color.grey_600 : R.color.grey_300));
            mBinding.clChatData.setBackgroundColor(context.getResources().getColor(!darkMode ? R.color.white : R.color.black));
        }

        /**
         * The icon file is the decoded stored file name plus a "_" suffix, inside the profile
         * storage folder. A missing entry or file is reported so the image can be fetched.
         */
        private void bindIcon(ChatListItem chatListItem, boolean isGroup) {
            // Used as the locked image, the fallback when nothing can be loaded, and the Glide
            // placeholder.
            final int defaultIcon = isGroup ? R.drawable.ic_profile_default_group_small : R.drawable.ic_profile_default_ind_small;

            if (isLocked) {
                mBinding.ivChatIcon.setImageDrawable(ContextCompat.getDrawable(context, defaultIcon));
                return;
            }

            // Stored under "PROF_IMG_" followed by the chat id. With no entry, the chat is
            // reported as missing and shows the default icon.
            final ProfileInfoItem profileInfoItem = new SharedPrefUtil(context).getProfileInfoItemParcelable("PROF_IMG_" + chatListItem.getChat());
            if (profileInfoItem != null) {
                if (!TextUtils.isEmpty(profileInfoItem.getFileName())) {
                    // A stored name that decodes to "abc" gives the path "<profile folder>/abc_".
                    final File profileFile = new File(FileProvider.getProfileStoragePath(context) + "/" + StringUtils.decodeString(profileInfoItem.getFileName()) + "_");
                    if (profileFile.exists()) {
                        // Shows defaultIcon until the file has loaded.
                        Glide.with(context)
                                .load(Uri.fromFile(profileFile))
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(defaultIcon)
                                .into(mBinding.ivChatIcon);
                    } else {
                        if (listener != null) {
                            listener.onProfileItemMissing(chatListItem.getChat());
                        }
                        mBinding.ivChatIcon.setImageDrawable(ContextCompat.getDrawable(context, defaultIcon));
                    }
                } else {
                    // An entry with an empty file name shows the default without reporting, unlike
                    // a missing entry or file.
                    mBinding.ivChatIcon.setImageDrawable(ContextCompat.getDrawable(context, defaultIcon));
                }
            } else {
                if (listener != null) {
                    listener.onProfileItemMissing(chatListItem.getChat());
                }
                mBinding.ivChatIcon.setImageDrawable(ContextCompat.getDrawable(context, defaultIcon));
            }
        }
    }
}
