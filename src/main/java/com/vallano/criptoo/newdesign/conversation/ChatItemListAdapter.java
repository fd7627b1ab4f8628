/*
 * Drives a RecyclerView chat transcript. getItemViewType picks one of many row layouts for each
 * ChatItem from its decoded media type, its side and the row before it; onCreateViewHolder
 * inflates the matching binding, and onBindViewHolder routes to the holder's bind, bindTight or
 * bindGroup. Holders share adapter-wide state: the lock flag and encryption style that scramble
 * shown text, and the contact and group maps that supply sender names and colours. One MediaPlayer
 * serves all rows, with the playingBinding fields naming the single row that shows it; playback
 * runs through startMediaPlayer, a 100 ms handler loop for the seek bar, a proximity listener that
 * reroutes audio, and stopPlayer. setContext must run before any row is bound.
 */
package com.vallano.criptoo.newdesign.conversation;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.ModelConstants;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.data.contacts.AndroidContactItem;
import com.vallano.criptoo.data.contacts.AndroidContactProvider;
import com.vallano.criptoo.data.contacts.ContactItem;
import com.vallano.criptoo.data.group.GroupItem;
import com.vallano.criptoo.databinding.ItemChatInfoRegularBinding;
import com.vallano.criptoo.databinding.ItemChatInfoTightBinding;
import com.vallano.criptoo.databinding.ItemChatTimestampNewBinding;
import com.vallano.criptoo.databinding.ItemMineCustomBinding;
import com.vallano.criptoo.databinding.ItemMineCustomTightBinding;
import com.vallano.criptoo.databinding.ItemMineMediaCustomBinding;
import com.vallano.criptoo.databinding.ItemMineMediaCustomTightBinding;
import com.vallano.criptoo.databinding.ItemOtherCustomBinding;
import com.vallano.criptoo.databinding.ItemOtherCustomGroupBinding;
import com.vallano.criptoo.databinding.ItemOtherCustomTightBinding;
import com.vallano.criptoo.databinding.ItemOtherMediaCustomBinding;
import com.vallano.criptoo.databinding.ItemOtherMediaCustomGroupBinding;
import com.vallano.criptoo.databinding.ItemOtherMediaCustomTightBinding;
import com.vallano.criptoo.newdesign.conversation.custom.ChatMediaMessageView;
import com.vallano.criptoo.newdesign.conversation.custom.ChatMessageView;
import com.vallano.criptoo.newdesign.pincode.LockedDialog;
import com.vallano.criptoo.utils.EmojiTools;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.SharedPrefUtil;
import com.vallano.criptoo.utils.StringUtils;
import com.vallano.criptoo.utils.TimeUtils;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * ListAdapter diffs each submitted list against the previous one with CHATITEM_DIFF_CALLBACK, and
 * getItem reads its current list, so holders look up their item through getAdapterPosition rather
 * than keeping a copy.
 */
public class ChatItemListAdapter extends ListAdapter<ChatItem, RecyclerView.ViewHolder> {

    /**
     * Distinct ids returned by getItemViewType; RecyclerView keeps one recycle pool per id, so a
     * holder is only reused for rows that need the same layout and binding class.
     */
    public static final int VIEW_TYPE_TIMESTAMP = 3;
    public static final int VIEW_TYPE_SCREENSHOT = 6;
    public static final int VIEW_TYPE_ZUMBIDO = 14;
    public static final int VIEW_TYPE_GROUP_MESSAGE = 13;
    public static final int VIEW_TYPE_GROUP_MESSAGE_TIGHT = 133;
    public static final int COPY_PASTE_CONTEXTMENU_ID = 998;

    private static final String TAG = "ChatItemListAdapter";
    /**
     * The tight variants (11, 22, 44, 55, and 133 for info rows) are chosen when a row continues a
     * run from the same side, and the group variants (222, 555) when an incoming row in a group
     * chat starts a new run and needs a sender name.
     */
    private static final int VIEW_TYPE_ME = 1;
    private static final int VIEW_TYPE_OTHER = 2;
    private static final int VIEW_TYPE_ME_MEDIA = 4;
    private static final int VIEW_TYPE_OTHER_MEDIA = 5;
    private static final int VIEW_TYPE_ME_TIGHT = 11;
    private static final int VIEW_TYPE_OTHER_TIGHT = 22;
    private static final int VIEW_TYPE_ME_MEDIA_TIGHT = 44;
    private static final int VIEW_TYPE_OTHER_MEDIA_TIGHT = 55;
    private static final int VIEW_TYPE_OTHER_GROUP = 222;
    private static final int VIEW_TYPE_OTHER_MEDIA_GROUP = 555;
    private static final int VIEW_TYPE_AUTODESTROY = 7;
    private static final int VIEW_TYPE_AUTODESTROY_DESTROYED = 8;

    /**
     * Day palette of ten colour resources for group members; getColorForUser indexes it by member
     * position, so the eleventh member shares the first member's colour.
     */
    public static final int[] COLORS = {
            R.color.color_group_user_1,
            R.color.color_group_user_2,
            R.color.color_group_user_3,
            R.color.color_group_user_4,
            R.color.color_group_user_5,
            R.color.color_group_user_6,
            R.color.color_group_user_7,
            R.color.color_group_user_8,
            R.color.color_group_user_9,
            R.color.color_group_user_10
    };
    /**
     * Night palette with twelve entries: two night-only colours first, then the ten day colours,
     * so the same member index usually gives a different colour in dark mode than in light mode.
     */
    public static final int[] COLORS_NIGHT = {
            R.color.color_group_user_1_nigh,
            R.color.color_group_user_2_night,
            R.color.color_group_user_1,
            R.color.color_group_user_2,
            R.color.color_group_user_3,
            R.color.color_group_user_4,
            R.color.color_group_user_5,
            R.color.color_group_user_6,
            R.color.color_group_user_7,
            R.color.color_group_user_8,
            R.color.color_group_user_9,
            R.color.color_group_user_10
    };
    /**
     * floorMod keeps the index in range even when negative. With index 12, light mode gives 12 mod
     * 10 = 2 and dark mode 12 mod 12 = 0; the -1 that getUserIndex returns for an unknown user
     * gives 9 in light mode and 11 in dark mode, the last entry. The result is a colour resource
     * id, not a resolved colour.
     */
    public int getColorForUser(boolean darkMode, int position) {
        position = Math.floorMod(position, darkMode ? COLORS_NIGHT.length : COLORS.length);
        return darkMode ? COLORS_NIGHT[position] : COLORS[position];
    }

    /**
     * While true, shown text goes through ChatItem.getEncryptedChat and the play buttons open a
     * LockedDialog instead of playing.
     */
    private boolean isLocked = false;
    /**
     * Passed to setBubbleVisibility only for the user's own rows; incoming rows always pass false.
     */
    private boolean showStatus = true;
    /**
     * Style handed to ChatItem.getEncryptedChat while the adapter is locked.
     */
    private String encryptionStyle;
    private Context context;
    /**
     * Created in setContext; the bind methods read dark_mode, user_phone_number and
     * timeStampDifference through it, so binding any row before setContext has supplied a context
     * throws a NullPointerException.
     */
    private SharedPrefUtil sharedPrefUtil;
    /**
     * Keyed by the id stored on ChatItem; getContactDisplayName consults it before the device
     * contacts. setContactItems replaces it wholesale and may set it to null, in which case ids
     * are shown decoded.
     */
    private LinkedHashMap<String, ContactItem> contactItems = new LinkedHashMap<>();
    public GroupItem getGroupItem() {
        return groupItem;
    }
    /**
     * No rebind happens here, so rows already on screen keep the colours and names from the
     * previous group until they are bound again.
     */
    public void setGroupItem(GroupItem groupItem) {
        this.groupItem = groupItem;
    }
    /**
     * Member map whose key order gives each sender's colour index; while it is null every index is
     * -1.
     */
    private GroupItem groupItem;
    /**
     * Optional; every call site in this adapter checks it for null, so rows still render without a
     * listener.
     */
    private ChatItemListAdapter.ChatItemListener listener;
    /**
     * After every play tap or rebind of the playing row, exactly one of these five fields is set
     * and the others are null; it is the binding that currently shows mediaPlayer, and the
     * seek-bar loop and updatePlayingView write only to it. stopPlayer leaves it set, which is
     * harmless because updatePlayingView returns early once the player is null.
     */
    private ItemMineMediaCustomBinding playingBindingMine;
    private ItemMineMediaCustomTightBinding playingBindingMineTight;
    private ItemOtherMediaCustomBinding playingBindingOther;
    private ItemOtherMediaCustomTightBinding playingBindingOtherTight;
    private ItemOtherMediaCustomGroupBinding playingBindingOtherGroup;

    /**
     * Adapter position of the row whose audio is loaded, or -1; a tap on this position toggles
     * pause instead of loading a new file. setContext, stopPlayer and a failed start set it back
     * to -1.
     */
    private int playingPosition;
    /**
     * Kept so stopPlayer can change the media type of the item that was playing when playback
     * ends.
     */
    private ChatItem playingChatItem;
    /**
     * Single player shared by all rows; null when nothing is loaded.
     */
    private MediaPlayer mediaPlayer;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private AudioManager audioManager;
    private Handler mediaUiUpdateHandler;
    /**
     * Last source loaded, which the proximity listener hands to restartPlayer when it switches the
     * audio stream.
     */
    private Uri currentUri = null;

    /**
     * what code of the self-reposting seek-bar update message.
     */
    private static final int MSG_UPDATE_SEEK_BAR = 1845;

    /**
     * Both checks include the sent, received and read flags, so a status change makes DiffUtil see
     * a different item, a removal plus an insertion, instead of a changed one. getMessageId must
     * be non-null on the old item.
     */
    private static final DiffUtil.ItemCallback<ChatItem> CHATITEM_DIFF_CALLBACK = new DiffUtil.ItemCallback<ChatItem>() {
        @Override
        public boolean areItemsTheSame(ChatItem oldChatItem, ChatItem newChatItem) {
            return oldChatItem.getMessageId().equals(newChatItem.getMessageId()) &&
                    oldChatItem.getSent() == newChatItem.getSent() &&
                    oldChatItem.getReceived() == newChatItem.getReceived() &&
                    oldChatItem.getRead() == newChatItem.getRead();
        }

        // Adds media type and content to the identity checks; fields not listed here, such as the
        // downloading flag, never cause a rebind through the diff, which is why the download touch
        // handlers also call notifyItemChanged.
        @Override
        public boolean areContentsTheSame(ChatItem oldChatItem, ChatItem newChatItem) {
            return oldChatItem.getMessageId().equals(newChatItem.getMessageId()) &&
                    oldChatItem.getSent() == newChatItem.getSent() &&
                    oldChatItem.getReceived() == newChatItem.getReceived() &&
                    oldChatItem.getRead() == newChatItem.getRead() &&
                    Objects.equals(oldChatItem.getMediaType(), newChatItem.getMediaType()) &&
                    Objects.equals(oldChatItem.getContent(), newChatItem.getContent());
        }
    };

    public Context getContext() {
        return context;
    }

    /**
     * Adds the offset stored under timeStampDifference to the message timestamp before formatting;
     * TimestampViewHolder applies the same offset so separators and message times agree.
     */
    public String getTimeStamp(ChatItem chatItem) {
        return TimeUtils.formatMessageTimestamp(
                chatItem.getTimestamp() + sharedPrefUtil.getLong("timeStampDifference")
        );
    }

    /**
     * The preference helper and sensor handles are built only for a non-null context, while the
     * playback pointer reset and the new handler happen in every case.
     */
    public void setContext(Context context) {
        this.context = context;
        if (this.context != null) {
            this.sharedPrefUtil = new SharedPrefUtil(this.context);
            initSensors(this.context);
        }
        // Resets the playing pointer without touching any mediaPlayer that is already loaded.
        playingPosition = -1;
        playingChatItem = null;
        // Handler(Callback) attaches to the calling thread's Looper, so this must be called on a
        // thread that has one; the seek-bar messages it handles write to views, which requires the
        // main thread.
        mediaUiUpdateHandler = new Handler(mediaUiUpdateHandlerCallback);
    }

    public boolean isLocked() {
        return isLocked;
    }

    /**
     * notifyDataSetChanged rebinds every visible row so text switches between plain and scrambled
     * at once.
     */
    public void setLocked(boolean locked) {
        isLocked = locked;
        notifyDataSetChanged();
    }

    public void setShowStatus (boolean b) { showStatus = b; }
    public boolean getShowStatus () { return showStatus; }

    public String getEncryptionStyle() {
        return encryptionStyle;
    }

    /**
     * Rebinds all rows so locked text is regenerated in the new style.
     */
    public void setEncryptionStyle(String encryptionStyle) {
        this.encryptionStyle = encryptionStyle;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's map itself and rebinds every row; later edits to that map appear only
     * when rows are bound again.
     */
    public void setContactItems(LinkedHashMap<String, ContactItem> contactItems) {
        this.contactItems = contactItems;
        notifyDataSetChanged();
    }

    public LinkedHashMap<String, ContactItem> getContactItems() {
        return contactItems;
    }

    public void setListener(ChatItemListener chatItemListener) {
        listener = chatItemListener;
    }

    /**
     * Package-private; the creator must follow with setContext before the list is shown, since
     * binding depends on the context and preferences.
     */
    ChatItemListAdapter() {
        super(CHATITEM_DIFF_CALLBACK);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater;
        ItemChatTimestampNewBinding itemChatTimestampNewBinding;
        ItemChatInfoRegularBinding itemChatInfoRegularBinding;
        ItemChatInfoTightBinding itemChatInfoTightBinding;
        // Each view type maps to one layout. Text and media holders have one constructor per
        // binding class, and the constructor that runs decides which binding field of the holder
        // is set, which in turn fixes which bind method may be called later.
        switch (viewType) {
            case VIEW_TYPE_ME:
                return new ChatItemMineViewHolder(
                        ItemMineCustomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            case VIEW_TYPE_OTHER:
                return new ChatItemOtherViewHolder(
                        ItemOtherCustomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            case VIEW_TYPE_ME_MEDIA:
                return new ChatItemMineMediaViewHolder(
                        ItemMineMediaCustomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            case VIEW_TYPE_OTHER_MEDIA:
                return new ChatItemOtherMediaViewHolder(
                        ItemOtherMediaCustomBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            case VIEW_TYPE_ME_TIGHT:
                return new ChatItemMineViewHolder(
                        ItemMineCustomTightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            case VIEW_TYPE_OTHER_TIGHT:
                return new ChatItemOtherViewHolder(
                        ItemOtherCustomTightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            case VIEW_TYPE_ME_MEDIA_TIGHT:
                return new ChatItemMineMediaViewHolder(
                        ItemMineMediaCustomTightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            case VIEW_TYPE_OTHER_MEDIA_TIGHT:
                return new ChatItemOtherMediaViewHolder(
                        ItemOtherMediaCustomTightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            // Timestamp and info rows inflate through DataBindingUtil with an explicit layout id;
            // the tight info row uses its own layout, the others share the regular one.
            case VIEW_TYPE_TIMESTAMP:
                layoutInflater = LayoutInflater.from(parent.getContext());
                itemChatTimestampNewBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_chat_timestamp_new, parent, false);
                return new TimestampViewHolder(itemChatTimestampNewBinding);
            case VIEW_TYPE_GROUP_MESSAGE_TIGHT:
                layoutInflater = LayoutInflater.from(parent.getContext());
                itemChatInfoTightBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_chat_info_tight, parent, false);
                return new InfoMessageViewHolder(itemChatInfoTightBinding);
            // VIEW_TYPE_ZUMBIDO shares the regular info layout with group notices;
            // InfoMessageViewHolder.bind chooses the text from the media type.
            case VIEW_TYPE_GROUP_MESSAGE:
            case VIEW_TYPE_ZUMBIDO:
                layoutInflater = LayoutInflater.from(parent.getContext());
                itemChatInfoRegularBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_chat_info_regular, parent, false);
                return new InfoMessageViewHolder(itemChatInfoRegularBinding);
            // Screenshot notices also use the regular info layout.
            case VIEW_TYPE_SCREENSHOT:
                layoutInflater = LayoutInflater.from(parent.getContext());
                itemChatInfoRegularBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_chat_info_regular, parent, false);
                return new InfoMessageViewHolder(itemChatInfoRegularBinding);
            case VIEW_TYPE_OTHER_GROUP:
                return new ChatItemOtherViewHolder(
                        ItemOtherCustomGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
            // Incoming group media rows, and any id not listed above, get the group media holder.
            case VIEW_TYPE_OTHER_MEDIA_GROUP:
            default:
                return new ChatItemOtherMediaViewHolder(
                        ItemOtherMediaCustomGroupBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false)
                );
        }
    }

    /**
     * Routes on the id the holder was created with; tight and group ids must go to bindTight or
     * bindGroup because only that binding field is set in the holder, and calling bind on it would
     * dereference a null binding.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_ME:
                ((ChatItemMineViewHolder) holder).bind(getItem(position));
                break;
            case VIEW_TYPE_OTHER:
                ((ChatItemOtherViewHolder) holder).bind(getItem(position));
                break;
            // Ids without their own case are bound as the user's own media row.
            case VIEW_TYPE_ME_MEDIA:
            default:
                ((ChatItemMineMediaViewHolder) holder).bind(getItem(position));
                break;
            case VIEW_TYPE_OTHER_MEDIA:
                ((ChatItemOtherMediaViewHolder) holder).bind(getItem(position));
                break;
            case VIEW_TYPE_ME_TIGHT:
                ((ChatItemMineViewHolder) holder).bindTight(getItem(position));
                break;
            case VIEW_TYPE_OTHER_TIGHT:
                ((ChatItemOtherViewHolder) holder).bindTight(getItem(position));
                break;
            case VIEW_TYPE_ME_MEDIA_TIGHT:
                ((ChatItemMineMediaViewHolder) holder).bindTight(getItem(position));
                break;
            case VIEW_TYPE_OTHER_MEDIA_TIGHT:
                ((ChatItemOtherMediaViewHolder) holder).bindTight(getItem(position));
                break;
            case VIEW_TYPE_OTHER_GROUP:
                ((ChatItemOtherViewHolder) holder).bindGroup(getItem(position));
                break;
            case VIEW_TYPE_OTHER_MEDIA_GROUP:
                ((ChatItemOtherMediaViewHolder) holder).bindGroup(getItem(position));
                break;
            case VIEW_TYPE_TIMESTAMP:
                ((TimestampViewHolder) holder).bind(getItem(position));
                break;
            case VIEW_TYPE_GROUP_MESSAGE_TIGHT:
                ((InfoMessageViewHolder) holder).bindTight(getItem(position));
                break;
            case VIEW_TYPE_GROUP_MESSAGE:
            case VIEW_TYPE_SCREENSHOT:
            case VIEW_TYPE_ZUMBIDO:
                ((InfoMessageViewHolder) holder).bind(getItem(position));
                break;

        }
    }

    /**
     * Chooses the layout from the decoded media type, whether the item is the user's own, and the
     * row just above it. Checks run in order: timestamp, info types 4, 14 and 13, then own rows,
     * then incoming rows.
     */
    @Override
    public int getItemViewType(int position) {
        ChatItem chatItem = getItem(position);
        // Media types are compared as decoded strings, so every comparison below works on the
        // plain value.
        String mediaType = StringUtils.decodeString(chatItem.getMediaType());
        boolean isGroupChatItem = chatItem.isGroupChatItem();

        // Timestamp rows win over any media type.
        if (chatItem.isTimeStampItem()) {
            return VIEW_TYPE_TIMESTAMP;
        }
        // Types 4 and 14 are always full-height info rows, whatever surrounds them.
        if (mediaType.equals("4")) {
            return VIEW_TYPE_SCREENSHOT;
        }
        if (mediaType.equals("14")) {
            return VIEW_TYPE_ZUMBIDO;
        }
        // Type 13 notices switch to the tight layout when they follow a timestamp or another
        // notice of type 13 or 4, so stacked notices sit close together. The first row is always
        // regular.
        if (mediaType.equals("13")) {
            if (position != 0) {
                String previousMediaType = StringUtils.decodeString(getItem(position - 1).getMediaType());
                if (getItem(position - 1).isTimeStampItem()
                        || previousMediaType.equals("13")
                        || previousMediaType.equals("4")) {
                    return VIEW_TYPE_GROUP_MESSAGE_TIGHT;
                } else
                    return VIEW_TYPE_GROUP_MESSAGE;
            } else
                return VIEW_TYPE_GROUP_MESSAGE;
        }
        // Own rows go tight when the previous row is also the user's own and is not a notice of
        // type 13 or 4. Example: an own text after another own text gives VIEW_TYPE_ME_TIGHT; an
        // own text after an incoming one gives VIEW_TYPE_ME.
        if (chatItem.isMine()) {
            if (chatItem.isTextMessage()) {
                if (position != 0) {
                    String previousMediaType = StringUtils.decodeString(getItem(position - 1).getMediaType());
                    if ((getItem(position - 1).isMine())
                            && (!previousMediaType.equals("13"))
                            && (!previousMediaType.equals("4")))
                        return VIEW_TYPE_ME_TIGHT;
                    else
                        return VIEW_TYPE_ME;
                }
                else return VIEW_TYPE_ME;
            } else {
                // Same rule for own media rows, giving the media layouts.
                if (position != 0) {
                    String previousMediaType = StringUtils.decodeString(getItem(position - 1).getMediaType());
                    if ((getItem(position - 1).isMine())
                            && (!previousMediaType.equals("13"))
                            && (!previousMediaType.equals("4")))
                        return VIEW_TYPE_ME_MEDIA_TIGHT;
                    else
                        return VIEW_TYPE_ME_MEDIA;
                }
                else return VIEW_TYPE_ME_MEDIA;
            }
        } else {
            // Incoming rows go tight only when the previous row is incoming, is not type 13 or 4,
            // and has the same sender. The else-if condition is exactly the negation of those
            // three tests, so once reached it reduces to isGroupChatItem: group chats get the
            // layout with a sender name, other chats the plain one.
            if (chatItem.isTextMessage()) {
                if (position != 0) {
                    String previousMediaType = StringUtils.decodeString(getItem(position - 1).getMediaType());
                    if (!(getItem(position - 1).isMine())
                            && !previousMediaType.equals("13")
                            && !previousMediaType.equals("4")
                            && getItem(position - 1).getSender().equals(chatItem.getSender())) {
                        return VIEW_TYPE_OTHER_TIGHT;
                    } else if ((getItem(position - 1).isMine()
                            || previousMediaType.equals("13")
                            || previousMediaType.equals("4")
                            || !getItem(position - 1).getSender().equals(chatItem.getSender())) && isGroupChatItem)
                        return VIEW_TYPE_OTHER_GROUP;
                    else
                        return VIEW_TYPE_OTHER;
                } else {
                    // Position 0 always gets the plain incoming layout, even in a group chat, so
                    // the first row shows no sender name.
                    return VIEW_TYPE_OTHER;
                }
            } else {
                // Same rule for incoming media rows.
                if (position != 0) {
                    String previousMediaType = StringUtils.decodeString(getItem(position - 1).getMediaType());
                    if (!(getItem(position - 1).isMine())
                            && !previousMediaType.equals("13")
                            && !previousMediaType.equals("4")
                            && getItem(position - 1).getSender().equals(chatItem.getSender())) {
                        return VIEW_TYPE_OTHER_MEDIA_TIGHT;
                    } else if ((getItem(position - 1).isMine()
                                || previousMediaType.equals("13")
                                || previousMediaType.equals("4")
                                || !getItem(position - 1).getSender().equals(chatItem.getSender())) && isGroupChatItem)
                        return VIEW_TYPE_OTHER_MEDIA_GROUP;
                    else
                        return VIEW_TYPE_OTHER_MEDIA;
                } else {
                    // Position 0 again uses the plain media layout in every chat.
                    return VIEW_TYPE_OTHER_MEDIA;
                }
            }
        }
    }


    /**
     * Date separator row; it uses the context-aware formatTimestamp rather than the
     * formatMessageTimestamp used on message rows.
     */
    class TimestampViewHolder extends RecyclerView.ViewHolder {
        private final ItemChatTimestampNewBinding mBinding;

        TimestampViewHolder(ItemChatTimestampNewBinding itemChatTimestampNewBinding) {
            super(itemChatTimestampNewBinding.getRoot());
            mBinding = itemChatTimestampNewBinding;
        }

        void bind(ChatItem chatItem) {
            mBinding.tvText.setText(
                    TimeUtils.formatTimestamp(
                            context,
                            chatItem.getTimestamp() + sharedPrefUtil.getLong("timeStampDifference")
                    ));
        }
    }

    /**
     * Exactly one of the two bindings is set, by whichever constructor ran; bind writes mBinding
     * and bindTight writes mTightBinding, so the regular layout must be bound with bind and the
     * tight one with bindTight.
     */
    class InfoMessageViewHolder extends RecyclerView.ViewHolder {
        private ItemChatInfoRegularBinding mBinding;
        private ItemChatInfoTightBinding mTightBinding;

        InfoMessageViewHolder(ItemChatInfoRegularBinding itemChatInfoRegularBinding) {
            super(itemChatInfoRegularBinding.getRoot());
            mBinding = itemChatInfoRegularBinding;
        }

        InfoMessageViewHolder(ItemChatInfoTightBinding itemChatInfoTightBinding) {
            super(itemChatInfoTightBinding.getRoot());
            mTightBinding = itemChatInfoTightBinding;
        }

        /**
         * Types 13, 4 and 14 each produce a text; any other type leaves the recycled view showing
         * its previous text.
         */
        void bind(ChatItem chatItem) {
            String mediaType = StringUtils.decodeString(chatItem.getMediaType());
            switch (mediaType) {
                case "13":
                    String message = generateMessage(chatItem);
                    // While locked even the generated notice is scrambled, so group activity is
                    // hidden along with message text.
                    if (isLocked()) {
                        mBinding.tvText.setText(ChatItem.getEncryptedChat(
                                message, getEncryptionStyle(), getContext())
                        );
                    } else {
                        mBinding.tvText.setText(message);
                    }
                    break;
                case "4":
                    if (!isLocked()) {
                        mBinding.tvText.setText(getContext().getResources().getString(R.string.txt_infomessage_screenshot));
                    } else {
                        mBinding.tvText.setText(ChatItem.getEncryptedChat(
                                context.getResources().getString(R.string.txt_infomessage_screenshot), getEncryptionStyle(), getContext())
                        );
                    }
                    break;
                case "14":
                    if (!isLocked()) {
                        mBinding.tvText.setText(getContext().getResources().getString(R.string.txt_message_buzz));
                    } else {
                        mBinding.tvText.setText(ChatItem.getEncryptedChat(
                                context.getResources().getString(R.string.txt_message_buzz), getEncryptionStyle(), getContext())
                        );
                    }
                    break;
            }
        }

        /**
         * Handles only types 13 and 4, the only types getItemViewType ever gives the tight info
         * layout.
         */
        void bindTight(ChatItem chatItem) {
            String mediaType = StringUtils.decodeString(chatItem.getMediaType());
            switch (mediaType) {
                case "13":
                    String message = generateMessage(chatItem);
                    if (isLocked()) {
                        mTightBinding.tvText.setText(ChatItem.getEncryptedChat(
                                message, getEncryptionStyle(), getContext())
                        );
                    } else {
                        mTightBinding.tvText.setText(message);
                    }
                    break;
                case "4":
                    if (!isLocked()) {
                        mTightBinding.tvText.setText(getContext().getResources().getString(R.string.txt_infomessage_screenshot));
                    } else {
                        mTightBinding.tvText.setText(ChatItem.getEncryptedChat(
                                context.getResources().getString(R.string.txt_infomessage_screenshot), getEncryptionStyle(), getContext())
                        );
                    }
                    break;
            }
        }

        /**
         * Content decodes to origin, action and destination joined by pipes; the split must yield
         * at least three parts, otherwise reading split[1] or split[2] throws
         * ArrayIndexOutOfBoundsException.
         */
        private String generateMessage(ChatItem chatItem) {
            String content = StringUtils.decodeString(chatItem.getContent());
            String[] split = content.split("\\|");
            String origin = split[0];
            String action = split[1];
            String destination = split[2];
            // values that are not encoded decode to themselves, so encode them
            if (StringUtils.decodeString(origin).equals(origin)) {
                origin = StringUtils.encodeString(origin);
            }
            if (StringUtils.decodeString(destination).equals(destination)) {
                destination = StringUtils.encodeString(destination);
            }
            String correctOrigin;
            String correctDestination;
            // An id equal to the user's own number, compared after the encoding step above, is
            // replaced with the localized word for "you", which generateGroupInfoMessage later
            // tests for to choose the first-person wording.
            if (origin.equals(sharedPrefUtil.getString("user_phone_number"))) {
                correctOrigin = context.getResources().getString(R.string.txt_infomessage_user_you);
            } else {
                correctOrigin = origin;
            }
            if (destination.equals(sharedPrefUtil.getString("user_phone_number"))) {
                correctDestination = context.getResources().getString(R.string.txt_infomessage_user_you);
            } else {
                correctDestination = destination;
            }
            // Both ids are turned into display names before the sentence is assembled, so a notice
            // shows contact names where the contacts know the id.
            return generateGroupInfoMessage(action,
                    getContactDisplayName(correctOrigin),
                    getContactDisplayName(correctDestination));
        }

        /**
         * Builds one sentence from localized action strings, with a separate wording when origin
         * is the user and, for added and kicked, another when destination is the user. Names pass
         * through decodeString again. Example: action changed, origin X and destination N give X,
         * the changed text, then N in double quotes. Unknown actions, and combinations no branch
         * matches, return an empty string.
         */
        private String generateGroupInfoMessage(String action, String origin, String destination) {
            switch (action) {
                // The third branch's condition is the negation of the first two, so every added
                // notice returns a sentence.
                case "added":
                    if (origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))) {
                        return origin + " " +context.getResources().getString(R.string.txt_infomessage_group_action_you_added)
                                + " " + StringUtils.decodeString(destination);
                    } else if (destination.equals(context.getResources().getString(R.string.txt_infomessage_user_you))) {
                        return StringUtils.decodeString(origin) + " " + context.getResources().getString(R.string.txt_infomessage_group_action_added_you);
                    } else if (!destination.equals(context.getResources().getString(R.string.txt_infomessage_user_you))
                            && !origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))){
                        return StringUtils.decodeString(origin) + " " + context.getResources().getString(R.string.txt_infomessage_group_action_added)
                                + " " + StringUtils.decodeString(destination);
                    }
                    break;
                case "changed":
                    if (origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))) {
                        return origin + " " + context.getResources().getString(R.string.txt_infomessage_group_action_changed_you)
                                + " "+ "\"" + StringUtils.decodeString(destination) + "\"";
                    } else if (!origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))){
                        return StringUtils.decodeString(origin) + " " + context.getResources().getString(R.string.txt_infomessage_group_action_changed)
                                + " "+ "\"" + StringUtils.decodeString(destination) + "\"";
                    }
                    break;
                case "created":
                    if (origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))) {
                        return origin + " " + context.getResources().getString(R.string.txt_infomessage_group_action_created_you)
                                + " "+ "\"" + StringUtils.decodeString(destination) + "\"";
                    } else if (!origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))){
                        return StringUtils.decodeString(origin) + " " + context.getResources().getString(R.string.txt_infomessage_group_action_created)
                                + " " + "\"" + StringUtils.decodeString(destination) + "\"";
                    }
                    break;
                // Destination is ignored for left; both branches return, so this case needs no
                // break.
                case "left":
                    if (origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))) {
                        return context.getResources().getString(R.string.txt_infomessage_group_action_left_you);
                    } else {
                        return StringUtils.decodeString(origin) + " " + context.getResources().getString(R.string.txt_infomessage_group_action_left);
                    }
                // kicked mirrors added: the user as remover, the user as removed, or two other
                // members.
                case "kicked":
                    if (origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))) {
                        return origin + " " + context.getResources().getString(R.string.txt_infomessage_group_action_you_removed)
                                + " "+ StringUtils.decodeString(destination);
                    } else if (destination.equals(context.getResources().getString(R.string.txt_infomessage_user_you))){
                        return StringUtils.decodeString(origin) + " " + context.getResources().getString(R.string.txt_infomessage_group_action_removed_you);
                    } else if(!origin.equals(context.getResources().getString(R.string.txt_infomessage_user_you))
                                    &&
                                    !destination.equals(context.getResources().getString(R.string.txt_infomessage_user_you))) {
                        return StringUtils.decodeString(origin) + " " + context.getResources().getString(R.string.txt_infomessage_group_action_removed)
                                + " " + StringUtils.decodeString(destination);
                    }
                    break;
            }
            return "";
        }
    }

    /**
     * Own text rows in the regular or tight layout; only the binding matching the constructor that
     * ran is set.
     */
    class ChatItemMineViewHolder extends RecyclerView.ViewHolder {
        private ItemMineCustomBinding mBinding;
        private ItemMineCustomTightBinding mTightBinding;
        private CountDownTimer countDownTimer;

        ChatItemMineViewHolder(ItemMineCustomBinding itemMineCustomBinding) {
            super(itemMineCustomBinding.getRoot());
            mBinding = itemMineCustomBinding;
            // Sends every touch on the bubble to the listener's context-menu callback, then lets
            // the view process it. The NO_POSITION check skips rows being removed or not yet laid
            // out, where getItem would fail, and returning false leaves the event unconsumed by
            // the listener.
            mBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });
        }

        ChatItemMineViewHolder(ItemMineCustomTightBinding itemMineCustomTightBinding) {
            super(itemMineCustomTightBinding.getRoot());
            mTightBinding = itemMineCustomTightBinding;
            mTightBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });
        }

        /**
         * handleDestroyableTextMessages may change the item's media type in place, so it runs
         * before the message, styling and quote steps read the item.
         */
        void bind(ChatItem chatItem) {
            // Own rows never show a sender name.
            mBinding.chatView.setGroupNameVisibility(View.GONE);
            handleDestroyableTextMessages(countDownTimer, chatItem, isLocked(), getAdapterPosition());

            mBinding.chatView.setMessage(getContentString(chatItem));
            mBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
            // Own rows honour the showStatus switch for the sent, received and read indicators.
            mBinding.chatView.setBubbleVisibility(chatItem, showStatus);
            // For a quote, the quoted author's member index picks the quote colour; text quotes
            // show the quoted text, scrambled while locked, and media quotes show the icon for the
            // quoted type instead of text.
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                // Without a quote, a null author, null text and index -1 are passed.
                mBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), 0));
            }
        }

        /**
         * Same steps as bind, applied to the tight binding.
         */
        void bindTight(ChatItem chatItem) {
            mTightBinding.chatView.setGroupNameVisibility(View.GONE);
            handleDestroyableTextMessages(countDownTimer, chatItem, isLocked(), getAdapterPosition());

            mTightBinding.chatView.setMessage(getContentString(chatItem));
            mTightBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mTightBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
            mTightBinding.chatView.setBubbleVisibility(chatItem, showStatus);
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mTightBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                mTightBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }
        }
    }

    /**
     * Incoming text rows in three layouts: regular, tight, and group with the sender's name; only
     * the binding for the constructor that ran is set.
     */
    class ChatItemOtherViewHolder extends RecyclerView.ViewHolder {

        private ItemOtherCustomBinding mBinding;
        private ItemOtherCustomTightBinding mTightBinding;
        private ItemOtherCustomGroupBinding mGroupBinding;
        private CountDownTimer countDownTimer;

        /**
         * Touch handling matches the own-row holder: context-menu callback first, then the view's
         * own handling.
         */
        ChatItemOtherViewHolder(ItemOtherCustomBinding itemOtherCustomBinding) {
            super(itemOtherCustomBinding.getRoot());
            mBinding = itemOtherCustomBinding;
            mBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });
        }

        ChatItemOtherViewHolder(ItemOtherCustomTightBinding itemOtherCustomTightBinding) {
            super(itemOtherCustomTightBinding.getRoot());
            mTightBinding = itemOtherCustomTightBinding;
            mTightBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });
        }

        ChatItemOtherViewHolder(ItemOtherCustomGroupBinding itemOtherCustomGroupBinding) {
            super(itemOtherCustomGroupBinding.getRoot());
            mGroupBinding = itemOtherCustomGroupBinding;
            mGroupBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });
        }

        /**
         * Incoming rows pass false to setBubbleVisibility whatever showStatus holds, so delivery
         * indicators appear only on own rows.
         */
        void bind(ChatItem chatItem) {
            mBinding.chatView.setGroupNameVisibility(View.GONE);
            handleDestroyableTextMessages(countDownTimer, chatItem, isLocked(), getAdapterPosition());

            mBinding.chatView.setMessage(getContentString(chatItem));
            mBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
            mBinding.chatView.setBubbleVisibility(chatItem, false);
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                mBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }
        }

        void bindTight(ChatItem chatItem) {
            mTightBinding.chatView.setGroupNameVisibility(View.GONE);
            handleDestroyableTextMessages(countDownTimer, chatItem, isLocked(), getAdapterPosition());

            mTightBinding.chatView.setMessage(getContentString(chatItem));
            mTightBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mTightBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
            mTightBinding.chatView.setBubbleVisibility(chatItem, false);
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mTightBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                mTightBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }
        }

        /**
         * Shows the sender's name inside the bubble, scrambled while locked and coloured by the
         * sender's member index.
         */
        void bindGroup(ChatItem chatItem) {
            boolean darkMode = sharedPrefUtil.getBoolean("dark_mode", false);
            mGroupBinding.chatView.setGroupNameVisibility(View.VISIBLE);

            int index = getUserIndex(getGroupItem(), chatItem.getSender());
            String name = getContactDisplayName(chatItem.getSender());
            String correctName = isLocked() ? ChatItem.getEncryptedChat(name, getEncryptionStyle(), getContext()) : name;
            // A sender not found in groupItem gets -1 instead of a palette colour.
            int color = index != -1 ? getColorForUser(darkMode, index) : -1;
            mGroupBinding.chatView.setGroupName(correctName, color);
            handleDestroyableTextMessages(countDownTimer, chatItem, isLocked(), getAdapterPosition());

            mGroupBinding.chatView.setMessage(getContentString(chatItem));
            mGroupBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mGroupBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
            mGroupBinding.chatView.setBubbleVisibility(chatItem, false);
            if (chatItem.getIsQuote() == 1) {
                int indexAuthor = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mGroupBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, indexAuthor, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), indexAuthor));
                    mGroupBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mGroupBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), indexAuthor, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), indexAuthor));
                }
            } else {
                mGroupBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }
        }
    }

    /**
     * Own media rows. Each constructor wires four handlers on its binding: bubble touches to
     * listener.onTouchEvent, root touches to the context menu, the play button, and the seek bar.
     */
    class ChatItemMineMediaViewHolder extends RecyclerView.ViewHolder {

        private ItemMineMediaCustomBinding mBinding;
        private ItemMineMediaCustomTightBinding mTightBinding;

        ChatItemMineMediaViewHolder(ItemMineMediaCustomBinding itemMineMediaCustomBinding) {
            super(itemMineMediaCustomBinding.getRoot());
            mBinding = itemMineMediaCustomBinding;

            // Returning true consumes touches on the bubble, so they do not also reach the root
            // listener's context-menu handling.
            mBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });

            // Touches outside the bubble reach the root and go to the context-menu callback.
            mBinding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });

            // Acts only on ACTION_UP and always consumes the event; while locked a LockedDialog
            // appears instead of playback.
            mBinding.chatView.getPlayPauseButton().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!isLocked()) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                // Same row: toggles the existing player. playingPosition is -1
                                // whenever mediaPlayer is null, because stopPlayer and a failed
                                // start reset both together, so the player is present here.
                                if (getAdapterPosition() == playingPosition) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    } else {
                                        mediaPlayer.start();
                                    }
                                } else {
                                    // Different row: mark the old row as not playing, release the
                                    // old player, make this binding the only playing binding, then
                                    // load this item's file on the music stream.
                                    playingPosition = getAdapterPosition();
                                    playingChatItem = getItem(getAdapterPosition());
                                    // The old row's view is reset before release, which also
                                    // cancels the seek-bar loop while the old player is still
                                    // valid, so the loop never reads a released player.
                                    if (mediaPlayer != null) {
                                        if (playingBindingMine != null) {
                                            updateNonPlayingView(playingBindingMine, null, null, null, null);
                                        }
                                        if (playingBindingMineTight != null) {
                                            updateNonPlayingView(null, playingBindingMineTight, null, null, null);
                                        }
                                        if (playingBindingOther != null) {
                                            updateNonPlayingView(null, null, playingBindingOther, null, null);
                                        }
                                        if (playingBindingOtherTight != null) {
                                            updateNonPlayingView(null, null, null, playingBindingOtherTight, null);
                                        }
                                        if (playingBindingOtherGroup != null) {
                                            updateNonPlayingView(null, null, null, null, playingBindingOtherGroup);
                                        }
                                        mediaPlayer.release();
                                    }
                                    playingBindingMine = mBinding;
                                    playingBindingMineTight = null;
                                    playingBindingOther = null;
                                    playingBindingOtherTight = null;
                                    playingBindingOtherGroup = null;
                                    startMediaPlayer(getItem(getAdapterPosition()), AudioManager.STREAM_MUSIC);
                                }
                                // Refreshes the play icon and seek bar for either branch; the
                                // prepared listener in startMediaPlayer calls this again once
                                // playback starts.
                                updatePlayingView();
                            }
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            new LockedDialog(context).show();
                        }
                    }

                    return true;
                }
            });

            // Only user drags seek, and only while unlocked with a player loaded; progress is in
            // milliseconds, the same unit the seek-bar loop writes from getCurrentPosition.
            mBinding.chatView.getSeekbar().setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    if (fromUser && !isLocked()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }

                // Required by BubbleSeekBar's listener interface; nothing to do on release.
                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }

        /**
         * Tight variant with the same four handlers; a play tap here makes playingBindingMineTight
         * the playing binding.
         */
        ChatItemMineMediaViewHolder(ItemMineMediaCustomTightBinding itemMineMediaCustomTightBinding) {
            super(itemMineMediaCustomTightBinding.getRoot());
            mTightBinding = itemMineMediaCustomTightBinding;
            mTightBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });

            mTightBinding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });

            mTightBinding.chatView.getPlayPauseButton().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!isLocked()) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                if (getAdapterPosition() == playingPosition) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    } else {
                                        mediaPlayer.start();
                                    }
                                } else {
                                    playingPosition = getAdapterPosition();
                                    playingChatItem = getItem(getAdapterPosition());
                                    if (mediaPlayer != null) {
                                        if (playingBindingMine != null) {
                                            updateNonPlayingView(playingBindingMine, null, null, null, null);
                                        }
                                        if (playingBindingMineTight != null) {
                                            updateNonPlayingView(null, playingBindingMineTight, null, null, null);
                                        }
                                        if (playingBindingOther != null) {
                                            updateNonPlayingView(null, null, playingBindingOther, null, null);
                                        }
                                        if (playingBindingOtherTight != null) {
                                            updateNonPlayingView(null, null, null, playingBindingOtherTight, null);
                                        }
                                        if (playingBindingOtherGroup != null) {
                                            updateNonPlayingView(null, null, null, null, playingBindingOtherGroup);
                                        }
                                        mediaPlayer.release();
                                    }
                                    playingBindingMine = null;
                                    playingBindingMineTight = mTightBinding;
                                    playingBindingOther = null;
                                    playingBindingOtherTight = null;
                                    playingBindingOtherGroup = null;
                                    startMediaPlayer(getItem(getAdapterPosition()), AudioManager.STREAM_MUSIC);
                                }
                                updatePlayingView();
                            }
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            new LockedDialog(context).show();
                        }
                    }
                    return true;
                }
            });

            mTightBinding.chatView.getSeekbar().setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    if (fromUser && !isLocked()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }

        /**
         * Media rows show an icon for the media type in place of text; setMediaBubbleVisibility is
         * given the item so the view can adjust to it.
         */
        void bind(ChatItem chatItem) {
            mBinding.chatView.setGroupNameVisibility(View.GONE);
            mBinding.chatView.setMediaImage(getMediaIcon(chatItem));
            mBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mBinding.chatView.setBubbleVisibility(chatItem, showStatus);
            mBinding.chatView.setMediaBubbleVisibility(chatItem);
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                mBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }
            // Holders are recycled, so the playing binding must follow the row: if this position
            // is playing, this binding becomes the only playing binding and gets the live state;
            // otherwise it is reset, and if it was the playing binding the seek-bar loop stops
            // while the audio keeps playing.
            if (getAdapterPosition() == playingPosition) {
                playingBindingMine = mBinding;
                playingBindingMineTight = null;
                playingBindingOther = null;
                playingBindingOtherTight = null;
                playingBindingOtherGroup = null;
                updatePlayingView();
            } else {
                updateNonPlayingView(mBinding, null, null, null, null);
            }
        }

        /**
         * Same steps as bind, on the tight binding, claiming playingBindingMineTight when this row
         * is playing.
         */
        void bindTight(ChatItem chatItem) {
            mTightBinding.chatView.setGroupNameVisibility(View.GONE);
            mTightBinding.chatView.setMediaImage(getMediaIcon(chatItem));
            mTightBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mTightBinding.chatView.setBubbleVisibility(chatItem, showStatus);
            mTightBinding.chatView.setMediaBubbleVisibility(chatItem);
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mTightBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                mTightBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }
            if (getAdapterPosition() == playingPosition) {
                playingBindingMine = null;
                playingBindingMineTight = mTightBinding;
                playingBindingOther = null;
                playingBindingOtherTight = null;
                playingBindingOtherGroup = null;
                updatePlayingView();
            } else {
                updateNonPlayingView(null, mTightBinding, null, null, null);
            }
        }
    }

    /**
     * Incoming media rows add a download overlay that covers the bubble while the file is not on
     * disk.
     */
    class ChatItemOtherMediaViewHolder extends RecyclerView.ViewHolder {

        private ItemOtherMediaCustomBinding mBinding;
        private ItemOtherMediaCustomTightBinding mTightBinding;
        private ItemOtherMediaCustomGroupBinding mGroupBinding;

        ChatItemOtherMediaViewHolder(ItemOtherMediaCustomBinding itemOtherMediaCustomBinding) {
            super(itemOtherMediaCustomBinding.getRoot());
            mBinding = itemOtherMediaCustomBinding;
            // On ACTION_UP asks the listener to download, then marks the item as downloading. The
            // list copy is shallow, so setDownloading changes the same ChatItem the adapter holds;
            // since areContentsTheSame ignores that flag, notifyItemChanged is what rebinds the
            // row so checkIfMediaExists shows the downloading label.
            mBinding.bubbleOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if ((getAdapterPosition() != RecyclerView.NO_POSITION) && (listener != null)) {
                            listener.onDownloadMedia(getItem(getAdapterPosition()));
                            List<ChatItem> chatItemList = new ArrayList<>(getCurrentList());
                            chatItemList.get(getAdapterPosition()).setDownloading(1);
                            submitList(chatItemList);
                            notifyItemChanged(getAdapterPosition());
                        }
                    }
                    // Consumes every overlay touch, so a missing file never reaches the bubble or
                    // context-menu handlers.
                    return true;
                }
            });

            mBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });

            mBinding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });

            // Same play, pause and switch logic as the own media rows, making playingBindingOther
            // the playing binding.
            mBinding.chatView.getPlayPauseButton().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!isLocked()) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                if (getAdapterPosition() == playingPosition) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    } else {
                                        mediaPlayer.start();
                                    }
                                } else {
                                    playingPosition = getAdapterPosition();
                                    playingChatItem = getItem(getAdapterPosition());
                                    if (mediaPlayer != null) {
                                        if (playingBindingMine != null) {
                                            updateNonPlayingView(playingBindingMine, null, null, null, null);
                                        }
                                        if (playingBindingMineTight != null) {
                                            updateNonPlayingView(null, playingBindingMineTight, null, null, null);
                                        }
                                        if (playingBindingOther != null) {
                                            updateNonPlayingView(null, null, playingBindingOther, null, null);
                                        }
                                        if (playingBindingOtherTight != null) {
                                            updateNonPlayingView(null, null, null, playingBindingOtherTight, null);
                                        }
                                        if (playingBindingOtherGroup != null) {
                                            updateNonPlayingView(null, null, null, null, playingBindingOtherGroup);
                                        }
                                        mediaPlayer.release();
                                    }
                                    playingBindingMine = null;
                                    playingBindingMineTight = null;
                                    playingBindingOther = mBinding;
                                    playingBindingOtherTight = null;
                                    playingBindingOtherGroup = null;
                                    startMediaPlayer(getItem(getAdapterPosition()), AudioManager.STREAM_MUSIC);
                                }
                                updatePlayingView();
                            }
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            new LockedDialog(context).show();
                        }
                    }

                    return true;
                }
            });

            mBinding.chatView.getSeekbar().setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    if (fromUser && !isLocked()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }

        /**
         * Tight incoming media row with the same handlers, claiming playingBindingOtherTight.
         */
        ChatItemOtherMediaViewHolder(ItemOtherMediaCustomTightBinding itemOtherMediaCustomTightBinding) {
            super(itemOtherMediaCustomTightBinding.getRoot());
            mTightBinding = itemOtherMediaCustomTightBinding;
            mTightBinding.bubbleOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                            listener.onDownloadMedia(getItem(getAdapterPosition()));
                            List<ChatItem> chatItemList = new ArrayList<>(getCurrentList());
                            chatItemList.get(getAdapterPosition()).setDownloading(1);
                            submitList(chatItemList);
                            notifyItemChanged(getAdapterPosition());
                        }
                    }
                    return true;
                }
            });

            mTightBinding.chatView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });

            mTightBinding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });

            mTightBinding.chatView.getPlayPauseButton().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!isLocked()) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                if (getAdapterPosition() == playingPosition) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    } else {
                                        mediaPlayer.start();
                                    }
                                } else {
                                    playingPosition = getAdapterPosition();
                                    playingChatItem = getItem(getAdapterPosition());
                                    if (mediaPlayer != null) {
                                        if (playingBindingMine != null) {
                                            updateNonPlayingView(playingBindingMine, null, null, null, null);
                                        }
                                        if (playingBindingMineTight != null) {
                                            updateNonPlayingView(null, playingBindingMineTight, null, null, null);
                                        }
                                        if (playingBindingOther != null) {
                                            updateNonPlayingView(null, null, playingBindingOther, null, null);
                                        }
                                        if (playingBindingOtherTight != null) {
                                            updateNonPlayingView(null, null, null, playingBindingOtherTight, null);
                                        }
                                        if (playingBindingOtherGroup != null) {
                                            updateNonPlayingView(null, null, null, null, playingBindingOtherGroup);
                                        }
                                        mediaPlayer.release();
                                    }
                                    playingBindingMine = null;
                                    playingBindingMineTight = null;
                                    playingBindingOther = null;
                                    playingBindingOtherTight = mTightBinding;
                                    playingBindingOtherGroup = null;
                                    startMediaPlayer(getItem(getAdapterPosition()), AudioManager.STREAM_MUSIC);
                                }
                                updatePlayingView();
                            }
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            new LockedDialog(context).show();
                        }
                    }

                    return true;
                }
            });

            mTightBinding.chatView.getSeekbar().setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    if (fromUser && !isLocked()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }

        /**
         * Group incoming media row; the bubble-touch handler sits on llMessageContainer, which
         * also covers the name shown above the bubble.
         */
        ChatItemOtherMediaViewHolder(ItemOtherMediaCustomGroupBinding itemOtherMediaCustomGroupBinding) {
            super(itemOtherMediaCustomGroupBinding.getRoot());
            mGroupBinding = itemOtherMediaCustomGroupBinding;
            mGroupBinding.bubbleOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The three conditions are combined in one test here, with the same effect as
                    // the nested checks in the other constructors.
                    if ((event.getAction() == MotionEvent.ACTION_UP) && (getAdapterPosition() != RecyclerView.NO_POSITION) && (listener != null)) {
                        listener.onDownloadMedia(getItem(getAdapterPosition()));
                        List<ChatItem> chatItemList = new ArrayList<>(getCurrentList());
                        chatItemList.get(getAdapterPosition()).setDownloading(1);
                        submitList(chatItemList);
                        notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                }
            });
            mGroupBinding.llMessageContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return true;
                }
            });

            mGroupBinding.getRoot().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if ((listener != null) && (getAdapterPosition() != RecyclerView.NO_POSITION)) {
                        listener.onContextMenuTouchEvent(v, event, getItem(getAdapterPosition()));
                    }
                    v.onTouchEvent(event);
                    return false;
                }
            });

            mGroupBinding.chatView.getPlayPauseButton().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (!isLocked()) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                                if (getAdapterPosition() == playingPosition) {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.pause();
                                    } else {
                                        mediaPlayer.start();
                                    }
                                } else {
                                    playingPosition = getAdapterPosition();
                                    playingChatItem = getItem(getAdapterPosition());
                                    if (mediaPlayer != null) {
                                        if (playingBindingMine != null) {
                                            updateNonPlayingView(playingBindingMine, null, null, null, null);
                                        }
                                        if (playingBindingMineTight != null) {
                                            updateNonPlayingView(null, playingBindingMineTight, null, null, null);
                                        }
                                        if (playingBindingOther != null) {
                                            updateNonPlayingView(null, null, playingBindingOther, null, null);
                                        }
                                        if (playingBindingOtherTight != null) {
                                            updateNonPlayingView(null, null, null, playingBindingOtherTight, null);
                                        }
                                        if (playingBindingOtherGroup != null) {
                                            updateNonPlayingView(null, null, null, null, playingBindingOtherGroup);
                                        }
                                        mediaPlayer.release();
                                    }
                                    playingBindingMine = null;
                                    playingBindingMineTight = null;
                                    playingBindingOther = null;
                                    playingBindingOtherTight = null;
                                    playingBindingOtherGroup = mGroupBinding;
                                    startMediaPlayer(getItem(getAdapterPosition()), AudioManager.STREAM_MUSIC);
                                }
                                updatePlayingView();
                            }
                        }
                    } else {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            new LockedDialog(context).show();
                        }
                    }

                    return true;
                }
            });

            mGroupBinding.chatView.getSeekbar().setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                    if (fromUser && !isLocked()) {
                        if (mediaPlayer != null) {
                            mediaPlayer.seekTo(progress);
                        }
                    }
                }

                @Override
                public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

                }

                @Override
                public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

                }
            });
        }

        /**
         * Incoming media rows never show delivery indicators, so false is passed to
         * setBubbleVisibility.
         */
        void bind(ChatItem chatItem) {
            mBinding.chatView.setGroupNameVisibility(View.GONE);
            mBinding.chatView.setMediaImage(getMediaIcon(chatItem));
            mBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mBinding.chatView.setBubbleVisibility(chatItem, false);
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                mBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }

            // Shows the overlay and disables the player view unless the file is already on disk.
            checkIfMediaExists(
                    mBinding.bubbleOverlay,
                    mBinding.chatView,
                    mBinding.downloading,
                    chatItem);

            mBinding.chatView.setMediaBubbleVisibility(chatItem);
            if (getAdapterPosition() == playingPosition) {
                playingBindingMine = null;
                playingBindingMineTight = null;
                playingBindingOther = mBinding;
                playingBindingOtherTight = null;
                playingBindingOtherGroup = null;
                updatePlayingView();
            } else {
                updateNonPlayingView(null, null, mBinding, null, null);
            }
        }

        /**
         * Same steps as bind, on the tight binding, claiming playingBindingOtherTight when this
         * row is playing.
         */
        void bindTight(ChatItem chatItem) {
            mTightBinding.chatView.setGroupNameVisibility(View.GONE);
            mTightBinding.chatView.setMediaImage(getMediaIcon(chatItem));
            mTightBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mTightBinding.chatView.setBubbleVisibility(chatItem, false);
            if (chatItem.getIsQuote() == 1) {
                int index = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                    mTightBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mTightBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), index, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), index));
                }
            } else {
                mTightBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }

            checkIfMediaExists(
                    mTightBinding.bubbleOverlay,
                    mTightBinding.chatView,
                    mTightBinding.downloading,
                    chatItem);

            mTightBinding.chatView.setMediaBubbleVisibility(chatItem);
            if (getAdapterPosition() == playingPosition) {
                playingBindingMine = null;
                playingBindingMineTight = null;
                playingBindingOther = null;
                playingBindingOtherTight = mTightBinding;
                playingBindingOtherGroup = null;
                updatePlayingView();
            } else {
                updateNonPlayingView(null, null, null, mTightBinding, null);
            }
        }

        /**
         * Group variant: besides the media steps, places the sender's name either above the bubble
         * or inside it.
         */
        void bindGroup(ChatItem chatItem) {
            boolean darkmode = sharedPrefUtil.getBoolean("dark_mode", false);
            // Member index of the sender, -1 when absent, used both for the name colour inside the
            // bubble and for the label above it.
            int index = getUserIndex(getGroupItem(), chatItem.getSender());

            mGroupBinding.chatView.setMediaImage(getMediaIcon(chatItem));
            mGroupBinding.chatView.setTimestamp(getTimeStamp(chatItem));
            mGroupBinding.chatView.setBubbleVisibility(chatItem, false);

            if (chatItem.getIsQuote() == 1) {
                int indexAuthor = getUserIndex(getGroupItem(), chatItem.getQuoteAuthor());
                if (ChatItem.isTextMessageForType(chatItem.getQuoteType())) {
                    mGroupBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), getContentForString(chatItem.getQuoteMessage(), chatItem.getQuoteType()), R.drawable.bg_dialog_applocked, indexAuthor, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), indexAuthor));
                    mGroupBinding.chatView.setTextViewProperties(chatItem, isLocked(), sharedPrefUtil.getBoolean("dark_mode", false));
                } else {
                    mGroupBinding.chatView.setParamsForQuote(chatItem, getAuthor(chatItem), null, getMediaIconForType(chatItem.getQuoteType()), indexAuthor, sharedPrefUtil.getString("user_phone_number", "-"), getColorForUser(sharedPrefUtil.getBoolean("dark_mode", false), indexAuthor));
                }
            } else {
                mGroupBinding.chatView.setParamsForQuote(chatItem, null, null, R.drawable.bg_dialog_applocked, -1, sharedPrefUtil.getString("user_phone_number", "-"), 0);
            }

            checkIfMediaExists(
                    mGroupBinding.bubbleOverlay,
                    mGroupBinding.chatView,
                    mGroupBinding.downloading,
                    chatItem);

            mGroupBinding.chatView.setMediaBubbleVisibility(chatItem);

            String name = getContactDisplayName(chatItem.getSender());
            String correctName = isLocked() ? ChatItem.getEncryptedChat(name, getEncryptionStyle(), getContext()) : name;
            int color = index != -1 ? getColorForUser(darkmode, index) : -1;

            mGroupBinding.chatView.setGroupName(correctName, color);

            if (isLocked())
                mGroupBinding.tvGroupNameAbove.setText(ChatItem.getEncryptedChat(name, getEncryptionStyle(), getContext()));
            else
                mGroupBinding.tvGroupNameAbove.setText(name);

            // The label colour changes only for known members; for index -1 the label keeps
            // whatever colour it already has.
            if (index != -1)
                mGroupBinding.tvGroupNameAbove.setTextColor(context.getResources().getColor(getColorForUser(darkmode, index)));

            // Reads the overlay visibility that checkIfMediaExists set above, so that call must
            // come first: while the overlay shows, the name is drawn above the bubble and hidden
            // inside it, otherwise the other way round.
            if (mGroupBinding.bubbleOverlay.getVisibility() == View.VISIBLE) {
                mGroupBinding.tvGroupNameAbove.setVisibility(View.VISIBLE);
                mGroupBinding.chatView.setGroupNameVisibility(View.INVISIBLE);
            } else if (mGroupBinding.bubbleOverlay.getVisibility() == View.GONE) {
                mGroupBinding.tvGroupNameAbove.setVisibility(View.INVISIBLE);
                mGroupBinding.chatView.setGroupNameVisibility(View.VISIBLE);
            }

            // Same playing-binding hand-off as the other media binds, for the group binding.
            if (getAdapterPosition() == playingPosition) {
                playingBindingMine = null;
                playingBindingMineTight = null;
                playingBindingOther = null;
                playingBindingOtherTight = null;
                playingBindingOtherGroup = mGroupBinding;
                updatePlayingView();
            } else {
                updateNonPlayingView(null, null, null, null, mGroupBinding);
            }
        }
    }

    /**
     * Index of id in the iteration order of the group's user map, copied into a list; -1 when
     * there is no group or the id is not a key. Example: keys a, b, c and id b give 1. The copy is
     * rebuilt on every call.
     */
    public int getUserIndex(GroupItem groupItem, String id) {
        int userIndex = -1;
        if (groupItem != null && groupItem.getUsers().containsKey(id)) {
            ArrayList<String> users = new ArrayList<>(groupItem.getUsers().keySet());
            userIndex = users.indexOf(id);
        }
        return userIndex;
    }

    /**
     * Starts the self-destruct countdown for a type 5 message. The timer's reference is assigned
     * only to the parameter, so the caller's field is not updated.
     */
    public void handleDestroyableTextMessages(CountDownTimer countDownTimer, ChatItem chatItem, boolean isLocked, int position) {
        if (position != RecyclerView.NO_POSITION) {
            String mediaType = StringUtils.decodeString(chatItem.getMediaType());

            // Only type 5 items have a countdown; all other types return without effect.
            if (mediaType.equals("5")) {
                // Seven seconds is used when the decoded media path is not a whole number.
                int secondsToDestroy = 7;
                try {
                    secondsToDestroy = Integer.parseInt(StringUtils.decodeString(chatItem.getMediaPath()));
                } catch (NumberFormatException e) {
                }
                // The length is computed in int as secondsToDestroy times 1000 before widening to
                // long, so values above 2147483 seconds wrap around. Example: a media path of 30
                // gives a 30000 ms timer with 1000 ms ticks, which are ignored.
                countDownTimer = new CountDownTimer(secondsToDestroy * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        // On finish the item becomes type 9, which getContentString shows as the
                        // destroyed-message text and setTextViewProperties styles in grey italics.
                        if (listener != null) {
                            ChatItem itemDestroyableTextMessage = chatItem;
                            if (itemDestroyableTextMessage != null) {
                                itemDestroyableTextMessage.setMediaType(StringUtils.encodeString("9"));
                                listener.onItemUpdate(itemDestroyableTextMessage);
                            }
                        }
                    }
                };
                // The countdown starts only for unlocked items whose sent flag is 1. Switching the
                // type to 51 at once means later binds no longer see type 5, so the timer is not
                // started a second time.
                if (!isLocked && chatItem.getSent() == 1) {
                    countDownTimer.start();
                    ChatItem itemDestroyableTextMessage = getItem(position);
                    if (itemDestroyableTextMessage != null) {
                        itemDestroyableTextMessage.setMediaType(StringUtils.encodeString("51"));
                    }
                    if (listener != null) {
                        listener.onItemUpdate(itemDestroyableTextMessage);
                    }
                }
            }
        }
    }

    /**
     * Type 9 is italic and grey while unlocked; while locked it gets the same default typeface and
     * black or white colour as every other type, so nothing sets destroyed messages apart. Passing
     * null as typeface restores the default.
     */
    public void setTextViewProperties(ChatItem chatItem, TextView textView, boolean isLocked) {
        boolean darkMode = sharedPrefUtil.getBoolean("dark_mode", false);
        switch (StringUtils.decodeString(chatItem.getMediaType())) {
            case "9":
                // destroyed messages are shown in grey italics while unlocked
                if (!isLocked) {
                    textView.setTypeface(textView.getTypeface(), Typeface.ITALIC);
                    textView.setTextColor(getContext().getResources().getColor(darkMode ? R.color.colorGrayDarkMode : R.color.grey_700));
                } else {
                    textView.setTypeface(null);
                    textView.setTextColor(getContext().getResources().getColor(darkMode ? R.color.white : R.color.black));
                }
                break;
            default:
                textView.setTypeface(null);
                textView.setTextColor(getContext().getResources().getColor(darkMode ? R.color.white : R.color.black));
                break;
        }
    }

    /**
     * Pairs of types share an icon: 1 and 6 image, 2 and 7 video, 3 and 8 voice; 10, 11 and 12 are
     * the destroyed image, video and voice icons; anything else falls back to the image icon.
     */
    public int getMediaIcon(ChatItem chatItem) {
        switch (StringUtils.decodeString(chatItem.getMediaType())) {
            case "1":
            case "6":
                return R.mipmap.ic_media_image;
            case "2":
            case "7":
                return R.mipmap.ic_media_video;
            case "3":
            case "8":
                return R.mipmap.ic_media_voice;
            case "10":
                return R.mipmap.ic_media_image_destroyed;
            case "11":
                return R.mipmap.ic_media_video_destroyed;
            case "12":
                return R.mipmap.ic_media_voice_destroyed;
            default:
                return R.mipmap.ic_media_image;
        }
    }

    /**
     * Same table as getMediaIcon but takes a raw encoded type, which is how quoted media supply
     * their type.
     */
    public int getMediaIconForType(String mediaType) {
        switch (StringUtils.decodeString(mediaType)) {
            case "1":
            case "6":
                return R.mipmap.ic_media_image;
            case "2":
            case "7":
                return R.mipmap.ic_media_video;
            case "3":
            case "8":
                return R.mipmap.ic_media_voice;
            case "10":
                return R.mipmap.ic_media_image_destroyed;
            case "11":
                return R.mipmap.ic_media_video_destroyed;
            case "12":
                return R.mipmap.ic_media_voice_destroyed;
            default:
                return R.mipmap.ic_media_image;
        }
    }

    /**
     * The lock check comes first, so while locked even a destroyed message shows its scrambled
     * content rather than the destroyed notice; unlocked type 9 shows the localized notice,
     * otherwise the decoded content.
     */
    public String getContentString(ChatItem chatItem) {
        if (isLocked()) {
            return ChatItem.getEncryptedChat(StringUtils.decodeString(chatItem.getContent()),
                    getEncryptionStyle(), getContext());
        } else if (StringUtils.decodeString(chatItem.getMediaType()).equals("9")) {
            return context.getResources()
                    .getString(R.string.message_media_destroyed_message);
        } else {
            return StringUtils.decodeString(chatItem.getContent());
        }
    }

    /**
     * Same three cases as getContentString for a quoted message and its type.
     */
    public String getContentForString(String message, String type) {
        if (isLocked()) {
            return ChatItem.getEncryptedChat(StringUtils.decodeString(message),
                    getEncryptionStyle(), getContext());
        } else if (StringUtils.decodeString(type).equals("9")) {
            return context.getResources()
                    .getString(R.string.message_media_destroyed_message);
        } else {
            return StringUtils.decodeString(message);
        }
    }

    /**
     * Returns the localized "you" word when the quote author is the user, otherwise the author's
     * display name; passing MEDIA_NONE as type means the text is only scrambled while locked and
     * never replaced by the destroyed notice.
     */
    public String getAuthor(ChatItem chatItem) {
        String groupListName = "";
        String quoteAuthor = chatItem.getQuoteAuthor();
        if (!quoteAuthor.equals(sharedPrefUtil.getString("user_phone_number", "-"))) {
            groupListName = getContactDisplayName(chatItem.getQuoteAuthor());
        }
        return getContentForString(sharedPrefUtil.getString("user_phone_number").equals(chatItem.getQuoteAuthor()) ? context.getResources().getString(R.string.txt_infomessage_user_you) : groupListName, ModelConstants.MEDIA_NONE);
    }

    /**
     * Looks up a name in order: contactItems by id, then the device contacts by the cleaned
     * decoded number, then the decoded id itself.
     */
    public String getContactDisplayName(String id) {
        if (contactItems != null) {
            if (contactItems.containsKey(id)) {
                return contactItems.get(id).getDecodedDisplayName();
            } else {
                // On a device-contact match the listener gets a new ContactItem with encoded name
                // and number. contactItems changes only through setContactItems, so this lookup
                // repeats on every bind until the map is replaced with one holding this id.
                String correctNumber = StringUtils.cleanPhoneNumber(StringUtils.decodeString(id));
                AndroidContactItem androidContact = AndroidContactProvider.contactExists(context, correctNumber);
                if (androidContact != null) {
                    ContactItem contactItem = new ContactItem(StringUtils.encodeString(androidContact.userName), StringUtils.encodeString(correctNumber));
                    if (listener != null) {
                        listener.onUpdateContact(contactItem);
                    }
                    return androidContact.userName;
                } else
                    return StringUtils.decodeString(id);
            }
        } else
            return StringUtils.decodeString(id);
    }

    /**
     * Enlarges messages made only of emojis: one emoji gives 42 sp, two give 32 sp, three give 22
     * sp. Any other count, any message mixing text and emojis, and every locked message get 14 sp.
     * Example: a message of two emojis and nothing else is shown at 32 sp.
     */
    public void checkForEmojis (ChatItem chatItem, TextView textView) {
        String message = StringUtils.decodeString(chatItem.getContent());
        int emojiCount = EmojiTools.getEmojiCount(message);
        if (!isLocked()) {
            if (emojiCount == 1) {
                if (EmojiTools.isOnlyEmojis(message.trim())) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            } else if (emojiCount == 2) {
                if (EmojiTools.isOnlyEmojis(message.trim())) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            } else if (emojiCount == 3) {
                if (EmojiTools.isOnlyEmojis(message.trim())) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            } else
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

    }

    /**
     * The file is the private media storage path with the decoded media path appended. When it
     * exists the overlay and downloading label are hidden and the player view is enabled; when
     * missing the overlay shows, the view is disabled, and the label appears only while
     * isDownloading is 1.
     */
    public void checkIfMediaExists(RelativeLayout bubble, ChatMediaMessageView chatMediaMessageView, AppCompatTextView downloading, ChatItem chatItem) {
        String storagePath = FileUtils.getPrivateMediaStoragePath(context);
        File mediaFile = new File(storagePath + StringUtils.decodeString(chatItem.getMediaPath()));
        if (mediaFile.exists()) {
            bubble.setVisibility(View.GONE);
            chatMediaMessageView.setEnabled(true);
            downloading.setVisibility(View.GONE);
        } else {
            bubble.setVisibility(View.VISIBLE);
            chatMediaMessageView.setEnabled(false);
            if (chatItem.isDownloading() == 1) {
                downloading.setVisibility(View.VISIBLE);
            } else {
                downloading.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Every 100 ms copies the player position into whichever playing binding is set, then posts
     * itself again. The loop ends only when removeMessages runs in updatePlayingView, for a paused
     * player, or in updateNonPlayingView for the playing binding, which stopPlayer calls before
     * releasing the player.
     */
    private final Handler.Callback mediaUiUpdateHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_SEEK_BAR) {
                if (playingBindingMine != null) {
                    playingBindingMine.chatView.setProgress(mediaPlayer.getCurrentPosition());
                }
                if (playingBindingMineTight != null) {
                    playingBindingMineTight.chatView.setProgress(mediaPlayer.getCurrentPosition());
                }
                if (playingBindingOther != null) {
                    playingBindingOther.chatView.setProgress(mediaPlayer.getCurrentPosition());
                }
                if (playingBindingOtherTight != null) {
                    playingBindingOtherTight.chatView.setProgress(mediaPlayer.getCurrentPosition());
                }
                if (playingBindingOtherGroup != null) {
                    playingBindingOtherGroup.chatView.setProgress(mediaPlayer.getCurrentPosition());
                }
                mediaUiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
                return true;
            }
            return false;
        }
    };

    /**
     * Moves playback to the earpiece when the proximity sensor reports something close and no
     * headset is connected, and back to the loudspeaker stream when it clears. Registered while
     * audio is loaded.
     */
    private final SensorEventListener sensorEventListener = new SensorEventListener() {

        // Last stream chosen, starting at music; a restart happens only when the newly chosen
        // stream differs from it.
        int auxPrevStreamType = AudioManager.STREAM_MUSIC;

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // ignore
        }

        public void onSensorChanged(final SensorEvent event) {

            if (event.sensor.getType() != Sensor.TYPE_PROXIMITY)
                return;

            // Events can still arrive between release and unregistering, so an absent player is
            // skipped.
            if (mediaPlayer == null) {
                // we are not playing audio message currently
                return;
            }

            if (proximitySensor != null) {
                int newStreamType = AudioManager.STREAM_MUSIC;

                // A reading below 5 that is not the sensor's maximum range counts as near.
                // Example: a sensor with range 5 reporting 0 is near and reporting 5 is far; a
                // sensor with range 1 reporting 1 is far because that equals its maximum.
                if (event.values[0] < 5 && event.values[0] != proximitySensor.getMaximumRange())
                    newStreamType = AudioManager.STREAM_VOICE_CALL;

                if (newStreamType == AudioManager.STREAM_VOICE_CALL) {
                    // With a wired, SCO or A2DP headset connected, the event is ignored and
                    // auxPrevStreamType stays as it was.
                    if (!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothScoOn() && !audioManager.isBluetoothA2dpOn()) {
                        // turn off speaker
                        if (newStreamType != auxPrevStreamType) {
                            // Switching to the earpiece reloads the file on the voice-call stream
                            // from position 0 and starts it, so playback begins again from the
                            // start.
                            restartPlayer(currentUri, AudioManager.STREAM_VOICE_CALL, 0, true);
                        }
                    } else {
                        return;
                    }
                } else if (newStreamType == AudioManager.STREAM_MUSIC) {
                    // turn on speaker
                    if (newStreamType != auxPrevStreamType) {
                        // Switching back reloads on the music stream at the current position
                        // without starting, so playback stays paused until the user taps play.
                        restartPlayer(currentUri, AudioManager.STREAM_MUSIC, mediaPlayer.getCurrentPosition(), false);
                    }
                }

                // Recorded only after a switch was decided, so the next event is compared against
                // the stream actually in use.
                auxPrevStreamType = newStreamType;
            }

        }
    };

    /**
     * getDefaultSensor returns null on devices without a proximity sensor; the listener checks for
     * that before reading the range.
     */
    private void initSensors(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    /**
     * Expects exactly one non-null argument: each block also requires the other four to be null,
     * so a call with two bindings changes nothing. The seek-bar loop is cancelled only when the
     * given binding is the current playing one, so resetting some other recycled row leaves the
     * running loop alone.
     */
    private void updateNonPlayingView(ItemMineMediaCustomBinding pBMine, ItemMineMediaCustomTightBinding pBMineTight, ItemOtherMediaCustomBinding pBOther, ItemOtherMediaCustomTightBinding pBOtherTight, ItemOtherMediaCustomGroupBinding pBOtherGroup) {
        if (pBMine != null && pBMineTight == null && pBOther == null && pBOtherTight == null && pBOtherGroup == null) {
            pBMine.chatView.setNonPlaying();
            if (pBMine == playingBindingMine) {
                mediaUiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
        }
        if (pBMineTight != null && pBMine == null && pBOther == null && pBOtherTight == null && pBOtherGroup == null) {
            pBMineTight.chatView.setNonPlaying();
            if (pBMineTight == playingBindingMineTight) {
                mediaUiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
        }
        if (pBOther != null && pBMine == null && pBMineTight == null && pBOtherTight == null && pBOtherGroup == null) {
            pBOther.chatView.setNonPlaying();
            if (pBOther == playingBindingOther) {
                mediaUiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
        }
        if (pBOtherTight != null && pBMine == null && pBMineTight == null && pBOther == null && pBOtherGroup == null) {
            pBOtherTight.chatView.setNonPlaying();
            if (pBOtherTight == playingBindingOtherTight) {
                mediaUiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
        }
        if (pBOtherGroup != null && pBMine == null && pBMineTight == null && pBOtherTight == null && pBOther == null) {
            pBOtherGroup.chatView.setNonPlaying();
            if (pBOtherGroup == playingBindingOtherGroup) {
                mediaUiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            }
        }
    }

    /**
     * Writes duration and current position to the playing binding; while the player runs it
     * schedules the next seek-bar tick and shows the pause icon, otherwise it cancels the loop and
     * shows the play icon. Does nothing with no player loaded.
     */
    private void updatePlayingView() {
        if (mediaPlayer == null) {
            return;
        }
        if (playingBindingMine != null) {
            playingBindingMine.chatView.setPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        }

        if (playingBindingMineTight != null) {
            playingBindingMineTight.chatView.setPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        }

        if (playingBindingOther != null) {
            playingBindingOther.chatView.setPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        }

        if (playingBindingOtherTight != null) {
            playingBindingOtherTight.chatView.setPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        }

        if (playingBindingOtherGroup != null) {
            playingBindingOtherGroup.chatView.setPlaying(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        }

        if (mediaPlayer.isPlaying()) {
            mediaUiUpdateHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEK_BAR, 100);
            if (playingBindingMine != null) {
                playingBindingMine.chatView.setPlayerIcon(R.drawable.exo_icon_pause);
            }
            if (playingBindingMineTight != null) {
                playingBindingMineTight.chatView.setPlayerIcon(R.drawable.exo_icon_pause);
            }
            if (playingBindingOther != null) {
                playingBindingOther.chatView.setPlayerIcon(R.drawable.exo_icon_pause);
            }
            if (playingBindingOtherTight != null) {
                playingBindingOtherTight.chatView.setPlayerIcon(R.drawable.exo_icon_pause);
            }
            if (playingBindingOtherGroup != null) {
                playingBindingOtherGroup.chatView.setPlayerIcon(R.drawable.exo_icon_pause);
            }

        } else {
            mediaUiUpdateHandler.removeMessages(MSG_UPDATE_SEEK_BAR);
            if (playingBindingMine != null) {
                playingBindingMine.chatView.setPlayerIcon(R.drawable.exo_icon_play);
            }
            if (playingBindingMineTight != null) {
                playingBindingMineTight.chatView.setPlayerIcon(R.drawable.exo_icon_play);
            }
            if (playingBindingOther != null) {
                playingBindingOther.chatView.setPlayerIcon(R.drawable.exo_icon_play);
            }
            if (playingBindingOtherTight != null) {
                playingBindingOtherTight.chatView.setPlayerIcon(R.drawable.exo_icon_play);
            }
            if (playingBindingOtherGroup != null) {
                playingBindingOtherGroup.chatView.setPlayerIcon(R.drawable.exo_icon_play);
            }
        }
    }

    /**
     * Ends playback: resets the playing view, which also stops the seek-bar loop, before releasing
     * the player, then stops listening to the proximity sensor. Called by the completion listeners
     * and available to callers.
     */
    public void stopPlayer() {
        if (mediaPlayer != null) {
            if (playingBindingMine != null) {
                updateNonPlayingView(playingBindingMine, null, null, null, null);
            }
            if (playingBindingMineTight != null) {
                updateNonPlayingView(null, playingBindingMineTight, null, null, null);
            }
            if (playingBindingOther != null) {
                updateNonPlayingView(null, null, playingBindingOther, null, null);
            }
            if (playingBindingOtherTight != null) {
                updateNonPlayingView(null, null, null, playingBindingOtherTight, null);
            }
            if (playingBindingOtherGroup != null) {
                updateNonPlayingView(null, null, null, null, playingBindingOtherGroup);
            }
            mediaPlayer.release();
            mediaPlayer = null;
            sensorManager.unregisterListener(sensorEventListener);
            // The stored type is compared with the encoded form of 8 instead of being decoded; a
            // match becomes type 12, which getMediaIcon draws with the destroyed-voice icon, and
            // the listener is told so it can store the change.
            if ((playingChatItem != null) && (playingChatItem.getMediaType().equals(StringUtils.encodeString("8")))) {
                ChatItem itemDestroyableTextMessage = playingChatItem;
                itemDestroyableTextMessage.setMediaType(StringUtils.encodeString("12"));
                if (listener != null) {
                    listener.onItemUpdate(itemDestroyableTextMessage);
                }
            }
            // Clearing the pointer lets the next tap on any row, including this one, load a fresh
            // player.
            playingChatItem = null;
            playingPosition = -1;
        }
    }

    /**
     * Replaces the current player with a new one on the given stream, reusing mediaUri and the
     * start position; mediaPlayer must be non-null on entry because it is stopped and released
     * first. On an IOException only the stack trace is printed and the new player stays in
     * mediaPlayer.
     */
    private void restartPlayer(final Uri mediaUri, int audioStream, final int position, final boolean start) {
        if (mediaUri != null) {

            currentUri = mediaUri;

            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(audioStream);
            try {
                mediaPlayer.setDataSource(context, mediaUri);
                // prepare runs synchronously; the listeners set after it handle seeking, starting
                // and completion.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mediaPlayer.seekTo(position);
                        if (start) {
                            mediaPlayer.start();
                        }
                        updatePlayingView();
                    }
                });
                // Completion releases everything through stopPlayer, as with a freshly started
                // player.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer();
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the item's file from private storage into a new player on the given stream; the
     * prepared listener starts playback and refreshes the row, and completion calls stopPlayer.
     * The proximity listener is registered only after a successful prepare; an IOException
     * releases the player and clears the playing pointer so the next tap starts cleanly.
     */
    private void startMediaPlayer(ChatItem chatItem, int audioStream) {
        if (chatItem != null) {
            Uri mediaUri = Uri.parse(FileUtils.getPrivateMediaStoragePath(getContext()) + StringUtils.decodeString(chatItem.getMediaPath()));

            currentUri = mediaUri;

            // Any previous player must already be released by the caller; this assignment replaces
            // the reference without releasing it.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(audioStream);
            try {
                mediaPlayer.setDataSource(context, mediaUri);
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        updatePlayingView();
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlayer();
                    }
                });
                // SENSOR_DELAY_FASTEST makes the earpiece switch react as soon as the phone nears
                // the ear.
                sensorManager.registerListener(sensorEventListener, proximitySensor, SensorManager.SENSOR_DELAY_FASTEST);
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                sensorManager.unregisterListener(sensorEventListener);
                playingPosition = -1;
                playingChatItem = null;
            }
        }
    }

    /**
     * Callbacks from the rows to the screen hosting the list: context-menu touches come from root
     * and text bubbles, plain touches from media bubbles, download requests from the overlay, item
     * updates from the destroy timer and stopPlayer, and contact updates from
     * getContactDisplayName.
     */
    public interface ChatItemListener {
        /**
         * Receives the raw touch event together with the item under it, so the host can decide
         * when to open a context menu.
         */
        void onContextMenuTouchEvent(View view, MotionEvent motionEvent, ChatItem chatItem);

        void onDismissMedia(View view);

        void onDisplayMedia(View view, ChatItem chatItem);

        void onDisplayTooltip(View view, ChatItem chatItem);

        /**
         * Called on ACTION_UP over the download overlay; the adapter then marks the item as
         * downloading itself.
         */
        void onDownloadMedia(ChatItem chatItem);

        /**
         * Receives an item whose media type was changed in place, so the host can store the new
         * state.
         */
        void onItemUpdate(ChatItem chatItem);

        void onMediaPressed(View view);

        /**
         * Receives every touch on a media bubble; the bubble consumes it afterwards.
         */
        void onTouchEvent(View view, MotionEvent motionEvent, ChatItem chatItem);

        /**
         * Receives a contact found among the device contacts, with its name and cleaned number
         * encoded.
         */
        void onUpdateContact(ContactItem contactItem);
    }
}
