/*
 * Lists contacts in a RecyclerView for sharing, with a name filter and an optional tap-to-select
 * mode. Rows are diffed by username. The filter searches the full list given to
 * setOriginalContactList and pushes its matches through submitList. In selectable mode each tap
 * flips the isSelected flag stored on the ContactItem itself, mirrors it into a username-keyed map
 * and reports the new count to the listener. Call setContext before any row binds, and call
 * setSelectableList before view holders are created, because the click handler is attached only in
 * the ViewHolder constructor.
 */
package com.vallano.criptoo.newdesign.main.share;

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
import com.vallano.criptoo.data.group.GroupUserItem;
import com.vallano.criptoo.data.profile.ProfileInfoItem;
import com.vallano.criptoo.databinding.ItemContactNewBinding;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Adapter for contacts shown for sharing. It can filter by display name and, when selectable, lets
 * the user tick up to maxMembers contacts.
 */
public class ShareableContactsListAdapter
    extends ListAdapter<ContactItem, ShareableContactsListAdapter.ViewHolder>
    implements Filterable {

  private static final String TAG = ShareableContactsListAdapter.class.getSimpleName();

  /**
   * Read only in the ViewHolder constructor, so holders created while it is false never react to
   * taps, even if setSelectableList(true) is called later.
   */
  private boolean isSelectableList = false;

  /**
   * Upper bound on the size of selectedContactItems; with 0 or less, no tap can select anything
   * because the size check never passes.
   */
  private int maxMembers;

  /**
   * Used by bind for preferences, file paths, drawables and Glide; it stays null until setContext
   * is called.
   */
  private Context context;

  /**
   * Both checks compare usernames only, so two items with the same username count as the same
   * unchanged row. Rows redraw after a selection change through notifyItemChanged in the click
   * handler, or through the full refresh after filtering, not through this diff.
   */
  private static final DiffUtil.ItemCallback<ContactItem> CONTACTITEM_DIFF_CALLBACK =
      new DiffUtil.ItemCallback<ContactItem>() {
        @Override
        public boolean areItemsTheSame(
            @NonNull ContactItem oldItem, @NonNull ContactItem newItem) {
          return oldItem.getUsername().equals(newItem.getUsername());
        }

        @Override
        public boolean areContentsTheSame(
            @NonNull ContactItem oldItem, @NonNull ContactItem newItem) {
          return oldItem.getUsername().equals(newItem.getUsername());
        }
      };

  public ShareableContactsListAdapter() {
    super(CONTACTITEM_DIFF_CALLBACK);
  }

  /**
   * Unfiltered source for getFilter; performFiltering reads it and fails if it was never set.
   * Filtered lists hold these same objects, so selection flags survive a change of query.
   */
  private List<ContactItem> originalContactList;

  public void setOriginalContactList(List<ContactItem> originalContactList) {
    this.originalContactList = originalContactList;
  }

  /**
   * Each call with true replaces the selection map with a new empty one; with false the existing
   * map, or null, is kept.
   */
  public void setSelectableList(boolean selectableList, int maxMembers) {
    this.isSelectableList = selectableList;
    this.maxMembers = maxMembers;
    if (selectableList) {
      selectedContactItems = new LinkedHashMap<>();
    }
  }

  private ContactItemClickListener listener;

  /**
   * Insertion order follows tap order, and keying by username means selecting the same contact
   * again overwrites its entry instead of adding a second one. It is null until
   * setSelectableList(true) is called.
   */
  private LinkedHashMap<String, ContactItem> selectedContactItems;

  public interface ContactItemClickListener {
    void onContactItemSelected(ContactItem contactItem, int selectedItemsCount);
  }

  public void setContactItemLisener(ContactItemClickListener listenerParam) {
    this.listener = listenerParam;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  /**
   * Returns the field itself, so later taps keep changing the map the caller holds.
   */
  public LinkedHashMap<String, ContactItem> getSelectedContactItems() {
    return selectedContactItems;
  }

  private List<ContactItem> getOriginalContactList() {
    return originalContactList;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    ItemContactNewBinding itemBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(parent.getContext()), R.layout.item_contact_new, parent, false);
    return new ViewHolder(itemBinding);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bind(getItem(position));
  }

  /**
   * The click handler looks the item up by adapter position at tap time instead of capturing it,
   * so a recycled holder toggles the item it currently shows.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    private ItemContactNewBinding mBinding;

    ViewHolder(ItemContactNewBinding binding) {
      super(binding.getRoot());
      mBinding = binding;
      if (isSelectableList) {
        mBinding
            .getRoot()
            .setOnClickListener(
                new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // NO_POSITION means the row is being removed or is not laid out yet, so there
                    // is no item to toggle.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                      return;
                    }
                    ContactItem contactItem = getItem(position);
                    // An unselected item is selected only while fewer than maxMembers are chosen.
                    // For example, with maxMembers 5 and 5 chosen, the tap leaves it unselected.
                    if (!contactItem.isSelected()) {
                      if (selectedContactItems.keySet().size() < maxMembers) {
                        contactItem.setSelected(true);
                      }
                    } else {
                      contactItem.setSelected(false);
                    }
                    // Reads the flag after the toggle, so when the cap kept an item unselected it
                    // goes to the remove branch, which then removes nothing.
                    if (contactItem.isSelected()) {
                      selectedContactItems.put(contactItem.getUsername(), contactItem);
                    } else {
                      selectedContactItems.remove(contactItem.getUsername());
                    }
                    if (listener != null) {
                      listener.onContactItemSelected(contactItem, selectedContactItems.keySet().size());
                    }
                    // Rebinds only this row so bind redraws its selected or unselected colours.
                    notifyItemChanged(getAdapterPosition());
                  }
                });
      }
    }

    void bind(ContactItem contactItem) {
      // Only admin-flagged items can get the group placeholder; every other item always uses the
      // individual one.
      if (contactItem.getIsAdmin().equals(GroupUserItem.IS_ADMIN)) {
        // usernames of groups start with "G"
        boolean isGroup = StringUtils.decodeString(contactItem.getUsername()).startsWith("G");
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        // Picture metadata is looked up in preferences under "PROF_IMG_" plus the raw username,
        // not the decoded one.
        ProfileInfoItem profileInfoItem =
          sharedPrefUtil.getProfileInfoItemParcelable(
            "PROF_IMG_" + contactItem.getUsername());
        if (profileInfoItem != null) {
          if (!TextUtils.isEmpty(profileInfoItem.getFileName())) {
            // The decoded file name gets a trailing underscore; for a decoded name abc the path is
            // the profile directory followed by "/abc_".
            String profileImagePath =
              FileProvider.getProfileStoragePath(context)
                + "/"
                + StringUtils.decodeString(profileInfoItem.getFileName())
                + "_";
            File profileFile = new File(profileImagePath);
            // Glide is used only when the file exists. A missing file, an empty file name or no
            // stored info all set the default drawable, which also replaces any image left from a
            // recycled row.
            if (profileFile.exists()) {
              int placeHolder = isGroup ? R.drawable.ic_profile_default_group_small : R.drawable.ic_profile_default_ind_small;
              // Glide loads asynchronously and shows the placeholder until the image is ready.
              Glide.with(context)
                .load(Uri.fromFile(profileFile))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(placeHolder)
                .into(mBinding.ivContactIcon);
            } else {
              if (isGroup) {
                mBinding.ivContactIcon.setImageDrawable(
                  ContextCompat.getDrawable(context, R.drawable.ic_profile_default_group_small));
              } else {
                mBinding.ivContactIcon.setImageDrawable(
                  ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
              }
            }
          } else {
            if (isGroup) {
              mBinding.ivContactIcon.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_profile_default_group_small));
            } else {
              mBinding.ivContactIcon.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
            }
          }
        } else {
          if (isGroup) {
            mBinding.ivContactIcon.setImageDrawable(
              ContextCompat.getDrawable(context, R.drawable.ic_profile_default_group_small));
          } else {
            mBinding.ivContactIcon.setImageDrawable(
              ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
          }
        }
      } else {
        SharedPrefUtil sharedPrefUtil = new SharedPrefUtil(context);
        // Same lookup and path as the admin branch, but the placeholder and every fallback are the
        // individual icon.
        ProfileInfoItem profileInfoItem =
          sharedPrefUtil.getProfileInfoItemParcelable(
            "PROF_IMG_" + contactItem.getUsername());
        if (profileInfoItem != null) {
          if (!TextUtils.isEmpty(profileInfoItem.getFileName())) {
            String profileImagePath =
              FileProvider.getProfileStoragePath(context)
                + "/"
                + StringUtils.decodeString(profileInfoItem.getFileName())
                + "_";
            File profileFile = new File(profileImagePath);
            if (profileFile.exists()) {
              Glide.with(context)
                .load(Uri.fromFile(profileFile))
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.ic_profile_default_ind_small)
                .into(mBinding.ivContactIcon);
            } else {
              mBinding.ivContactIcon.setImageDrawable(
                ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
            }
          } else {
            mBinding.ivContactIcon.setImageDrawable(
              ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
          }
        } else {
          mBinding.ivContactIcon.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_profile_default_ind_small));
        }
      }

      mBinding.tvContactName.setText(contactItem.getDecodedDisplayName());
      // The theme flag is read from preferences on every bind and defaults to light when unset.
      boolean isDarkTheme =
          new SharedPrefUtil(context).getBoolean("dark_mode", false);
      // Selected rows get a grey_300 background with white text in dark mode or grey_600 text in
      // light mode. Unselected rows are white on black in dark mode and black on white in light
      // mode.
      if (contactItem.isSelected()) {
        int color;
        if (isDarkTheme) {
          color = R.color.white;
        } else {
          color = R.color.grey_600;
        }
        mBinding.tvContactName.setTextColor(context.getResources().getColor(color));
        mBinding.clContainer.setBackgroundColor(
            context.getResources().getColor(R.color.grey_300));
      } else {
        int color;
        int bcgColor;
        if (isDarkTheme) {
          color = R.color.white;
          bcgColor = R.color.black;
        } else {
          color = R.color.black;
          bcgColor = R.color.white;
        }
        mBinding.tvContactName.setTextColor(context.getResources().getColor(color));
        mBinding.clContainer.setBackgroundColor(context.getResources().getColor(bcgColor));
      }
    }
  }

  @Override
  public Filter getFilter() {
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence charSequence) {
        // Matching is a case-insensitive substring test on the decoded display name. An empty
        // query keeps every contact because contains("") is true, and the query "an" keeps both
        // "Ana" and "Dan".
        String query = charSequence.toString();
        query = query.toLowerCase();
        FilterResults results = new FilterResults();
        // Runs on the filter's worker thread and reads only the original list, so results keep its
        // order and ignore any earlier filtering.
        final List<ContactItem> workList = getOriginalContactList();
        int count = workList.size();
        final List<ContactItem> itemsFound = new ArrayList<>(count);
        for (int idx = 0; idx < count; idx++) {
          if (workList.get(idx).getDecodedDisplayName().toLowerCase().contains(query)) {
            itemsFound.add(workList.get(idx));
          }
        }
        results.values = itemsFound;
        results.count = itemsFound.size();
        return results;
      }

      @Override
      protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the main thread; submitList diffs the new list in the background, and
        // notifyDataSetChanged then redraws every visible row.
        submitList((List<ContactItem>) filterResults.values);
        notifyDataSetChanged();
      }
    };
  }
}
