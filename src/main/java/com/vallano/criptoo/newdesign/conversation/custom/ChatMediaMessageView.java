/*
 * Draws one chat media message as a custom bubble: an image, audio play button and seek bar,
 * timestamp, status dot, optional group-name label and optional quote block above the image. The
 * setters, called through the ChatMediaView interface, set each child's content and visibility.
 * onMeasure sizes the bubble from whichever children are not GONE, and onLayout then places them
 * by hand. The two must stay in step: the group-name height plus GROUPNAME_SEPARATOR and the quote
 * height plus QUOTE_DIVIDER_HEIGHT that onMeasure adds are the same offsets onLayout pushes
 * content down by.
 */
package com.vallano.criptoo.newdesign.conversation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.databinding.ItemCustomViewMediamessageBinding;
import com.vallano.criptoo.utils.EmojiTools;
import com.vallano.criptoo.utils.FileUtils;
import com.vallano.criptoo.utils.StringUtils;
import com.xw.repo.BubbleSeekBar;

import java.io.File;

public class ChatMediaMessageView extends RelativeLayout implements ChatMediaView{
    /**
     * Pixel gap between the group-name label and the content below it; onMeasure adds it to the
     * height and onLayout shifts content down by it.
     */
    public static final int GROUPNAME_SEPARATOR = 10;
    public static final int TIMESTAMP_SEPARATION = 10;
    /**
     * Pixel gap between the quote block and the message image.
     */
    public static final int QUOTE_DIVIDER_HEIGHT = 20;
    private static final String TAG = "ChatMediaMessageView";
    /**
     * Holds every child this view measures and places. The two-argument inflate attaches the
     * layout's views straight to this view, so they are its direct children and getRoot() is this
     * view.
     */
    private ItemCustomViewMediamessageBinding binding;
    /**
     * All three constructors call this, so the binding exists before any setter, measure or layout
     * runs.
     */
    private void init(){
        binding = ItemCustomViewMediamessageBinding.inflate(LayoutInflater.from(getContext()),this);
    }
    public ChatMediaMessageView(Context context) {
        super(context);
        init();
    }

    public ChatMediaMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatMediaMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * super.onMeasure runs first so each child has a measured size, then both bubble dimensions
     * are rebuilt from those sizes; the incoming measure specs do not limit the result. Example
     * with no audio, image 200, time 60, status 20: width is 200+60+20+20 = 300. A visible group
     * name of 250 plus bubble padding 16+16 is 282, so 300 stays. Height with padding 8+8 and
     * image 200 is 216. A text quote line of 50 adds 50+20, giving 286, and a group name 30 high
     * adds 30+10, giving 326.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int internalWidth, internalHeight;
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        // The timestamp and status widths are counted in both width formulas because they sit on
        // the image's row.
        int timeWidth = binding.tvTime.getMeasuredWidth() + binding.tvTime.getPaddingLeft() + binding.tvTime.getPaddingRight();
        int statusWidth = binding.ivStatus.getMeasuredWidth() + binding.ivStatus.getPaddingLeft() + binding.ivStatus.getPaddingRight();
        int replyWidth = binding.tvQuote.getMeasuredWidth() + binding.tvQuote.getPaddingRight() + binding.lineText.getMeasuredWidth() + binding.quoteContainer.getPaddingLeft() + binding.quoteContainer.getPaddingRight() + getPaddingLeft() + getPaddingRight();
        int quoteChatWidth = binding.tvYou.getMeasuredWidth() + binding.tvYou.getPaddingRight() + binding.lineText.getMeasuredWidth() + binding.quoteContainer.getPaddingLeft() + binding.quoteContainer.getPaddingRight() + getPaddingLeft() + getPaddingRight();
        // The seek bar's visibility picks the formula. Without audio the row is image, time,
        // status and a 20 px margin. With audio the play button and seek bar sit between the image
        // and the time.
        internalWidth = binding.sbAudio.getVisibility() == GONE ? binding.ivMessageImage.getMeasuredWidth() + timeWidth + statusWidth + 20 : binding.ivMessageImage.getMeasuredWidth() + binding.sbAudio.getMeasuredWidth() + binding.sbAudio.getPaddingStart() + binding.ivPlayMessage.getMeasuredWidth() + binding.ivPlayMessage.getPaddingLeft() + binding.ivPlayMessage.getPaddingRight() + timeWidth + statusWidth;
        // An INVISIBLE group name still reserves its width, like a VISIBLE one; only GONE removes
        // it.
        internalWidth = Math.max(internalWidth, (binding.tvGroupName.getVisibility() == VISIBLE || binding.tvGroupName.getVisibility() == INVISIBLE) ?  binding.tvGroupName.getMeasuredWidth() + binding.tvGroupName.getPaddingLeft() + binding.tvGroupName.getPaddingRight() + getPaddingLeft() + getPaddingRight(): 0);
        internalWidth = binding.quoteContainer.getVisibility() == VISIBLE ? Math.max(internalWidth, Math.max(quoteChatWidth, replyWidth)) : internalWidth;
        internalHeight = getPaddingTop() + binding.ivMessageImage.getMeasuredHeight() + getPaddingBottom();
        // The quote adds the media line's height for an image quote, the text line's height for a
        // text quote, or 0 if neither is visible. The divider gap is always added, so onLayout
        // must use the same choice.
        if (binding.quoteContainer.getVisibility() == VISIBLE)
            internalHeight += (binding.ivImage.getVisibility() == VISIBLE ? binding.lineMedia.getMeasuredHeight() : (binding.tvQuote.getVisibility() == VISIBLE ? binding.lineText.getMeasuredHeight() : 0)) + QUOTE_DIVIDER_HEIGHT;
        // The group name sits on top of everything, so its height and separator are added last,
        // once for the whole bubble.
        internalHeight = (binding.tvGroupName.getVisibility() == VISIBLE || binding.tvGroupName.getVisibility() == INVISIBLE)? internalHeight + binding.tvGroupName.getMeasuredHeight() + GROUPNAME_SEPARATOR : internalHeight;
        setMeasuredDimension(internalWidth, internalHeight);

    }

    /**
     * super.onLayout first places children by RelativeLayout rules, and the layout() calls below
     * then move them. All coordinates are relative to this view, and getRight() - getLeft() is its
     * width. The quote-GONE branch and the quote-VISIBLE branch are separate ifs. With an
     * INVISIBLE quote block neither runs, and the children keep their RelativeLayout positions.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean isStatusGone = binding.ivStatus.getVisibility() == GONE;
        boolean isGroupName = binding.tvGroupName.getVisibility() == VISIBLE || binding.tvGroupName.getVisibility() == INVISIBLE;
        if (binding.quoteContainer.getVisibility() == GONE) {
            int diffWidth;
            // Content is pushed down by the group name's height and GROUPNAME_SEPARATOR.
            int diffHeight = isGroupName ? (binding.tvGroupName.getHeight() + GROUPNAME_SEPARATOR) : 0;
            // The image sits at the top-left inside the padding, moved down by the group-name
            // offset.
            binding.ivMessageImage.layout(getPaddingLeft(), getPaddingTop() + diffHeight, getPaddingLeft() + binding.ivMessageImage.getWidth(), getPaddingTop() + binding.ivMessageImage.getHeight() + diffHeight);
            if (isGroupName) {
                // The group name takes the image's left edge, which was just set to the left
                // padding, and sits at the top padding.
                diffWidth = binding.ivMessageImage.getLeft();
                binding.tvGroupName.layout(diffWidth, getPaddingTop(), diffWidth + binding.tvGroupName.getWidth(), getPaddingTop() + binding.tvGroupName.getHeight());
            }
            // Without a play button, the time and status are bottom-aligned with the image at the
            // right edge. diffHeight is reused here as the time's top, the image bottom minus the
            // time height.
            if (binding.ivPlayMessage.getVisibility() == GONE) {
                diffHeight = binding.ivMessageImage.getTop() + binding.ivMessageImage.getHeight() - binding.tvTime.getHeight();
                // With no status dot the time sits against the right edge. Otherwise it moves left
                // by the status width and padding to leave room for the dot.
                if (isStatusGone)
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft(), diffHeight, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom());
                else
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), diffHeight, getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.ivMessageImage.getBottom());
                // The dot spans from the time's top plus half its height down to the image bottom
                // minus half its height, which centers it in the time row. Example: image bottom
                // 216, time height 40, so the top is 176. A dot 20 high then spans 186 to 206.
                binding.ivStatus.layout(getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth(), diffHeight + binding.ivStatus.getHeight() / 2, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom() - binding.ivStatus.getHeight() / 2);
            } else if (binding.ivPlayMessage.getVisibility() == VISIBLE) {
                // The play button starts at the image's right edge and is centered on the image's
                // vertical midpoint. Example: image top 8, height 200, so the center is 108. A
                // 48-high button spans 84 to 132.
                binding.ivPlayMessage.layout(binding.ivMessageImage.getRight(), binding.ivMessageImage.getTop() + binding.ivMessageImage.getHeight() / 2 - binding.ivPlayMessage.getHeight() / 2, binding.ivMessageImage.getRight() + binding.ivPlayMessage.getWidth() + binding.ivMessageImage.getPaddingLeft() + binding.ivMessageImage.getPaddingRight(), binding.ivMessageImage.getBottom() - binding.ivMessageImage.getHeight() / 2 + binding.ivPlayMessage.getHeight() / 2);
                // The seek bar follows the play button and is centered on the play button's
                // midpoint, so it lines up with the image center as well.
                binding.sbAudio.layout(binding.ivPlayMessage.getRight(), binding.ivPlayMessage.getTop() + binding.ivPlayMessage.getHeight() / 2 - binding.sbAudio.getHeight() / 2, binding.ivPlayMessage.getRight() + binding.sbAudio.getWidth() + binding.sbAudio.getPaddingStart() + binding.sbAudio.getPaddingEnd(), binding.ivPlayMessage.getBottom() - binding.ivPlayMessage.getHeight() / 2 + binding.sbAudio.getHeight() / 2);
                diffHeight = binding.ivMessageImage.getTop() + binding.ivMessageImage.getHeight() - binding.tvTime.getHeight();
                if (isStatusGone)
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft(), diffHeight, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom());
                else
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), diffHeight, getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.ivMessageImage.getBottom());
                binding.ivStatus.layout(getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth(), diffHeight + binding.ivStatus.getHeight() / 2, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom() - binding.ivStatus.getHeight() / 2);
            }
        }
        // The quote block goes under the group name, the image below the quote, and the time and
        // status at the image's bottom-right.
        if (binding.quoteContainer.getVisibility() == VISIBLE) {
            // This is the same group-name offset as the quote-GONE branch uses.
            int diffWidth, diffHeight = isGroupName ? (binding.tvGroupName.getHeight() + GROUPNAME_SEPARATOR) : 0;
            if (isGroupName) {
                diffWidth = binding.ivMessageImage.getLeft();
                binding.tvGroupName.layout(diffWidth, getPaddingTop(), diffWidth + binding.tvGroupName.getWidth(), getPaddingTop() + binding.tvGroupName.getHeight());
            }
            // Audio layout with a quote. Here diffWidth first holds the quote's height, using the
            // same text-line, media-line or 0 choice as onMeasure, and later the time's top. Both
            // are vertical values despite the name.
            if (binding.sbAudio.getVisibility() == VISIBLE) {
                diffWidth = 0;
                if (binding.tvQuote.getVisibility() == VISIBLE)
                    diffWidth = binding.lineText.getHeight();
                else
                    diffWidth = binding.ivImage.getVisibility() == VISIBLE ? binding.lineMedia.getHeight() : 0;
                // With audio, the quote spans the full inner width from the left padding to the
                // right padding.
                binding.quoteContainer.layout(getPaddingLeft(), getPaddingTop() + diffHeight, getRight() - getLeft() - getPaddingRight(), getPaddingTop() + diffWidth + diffHeight);
                // The gap below the quote is QUOTE_DIVIDER_HEIGHT, the same amount
                // onMeasure adds to the height for it; otherwise the image overflows or
                // leaves empty space at the bottom.
                binding.ivMessageImage.layout(binding.quoteContainer.getLeft(), binding.quoteContainer.getBottom() + QUOTE_DIVIDER_HEIGHT, binding.quoteContainer.getLeft() + binding.ivMessageImage.getWidth(), binding.quoteContainer.getBottom() + binding.ivMessageImage.getHeight() + QUOTE_DIVIDER_HEIGHT);
                // This is the same play-button and seek-bar placement as in the quote-GONE branch,
                // now starting from the image's position below the quote.
                binding.ivPlayMessage.layout(binding.ivMessageImage.getRight(), binding.ivMessageImage.getTop() + binding.ivMessageImage.getHeight() / 2 - binding.ivPlayMessage.getHeight() / 2, binding.ivMessageImage.getRight() + binding.ivPlayMessage.getWidth() + binding.ivMessageImage.getPaddingLeft() + binding.ivMessageImage.getPaddingRight(), binding.ivMessageImage.getBottom() - binding.ivMessageImage.getHeight() / 2 + binding.ivPlayMessage.getHeight() / 2);
                binding.sbAudio.layout(binding.ivPlayMessage.getRight(), binding.ivPlayMessage.getTop() + binding.ivPlayMessage.getHeight() / 2 - binding.sbAudio.getHeight() / 2, binding.ivPlayMessage.getRight() + binding.sbAudio.getWidth() + binding.sbAudio.getPaddingStart() + binding.sbAudio.getPaddingEnd(), binding.ivPlayMessage.getBottom() - binding.ivPlayMessage.getHeight() / 2 + binding.sbAudio.getHeight() / 2);
                // diffWidth now holds the time's top: the image bottom minus the time height.
                diffWidth = binding.ivMessageImage.getTop() + binding.ivMessageImage.getHeight() - binding.tvTime.getHeight();
                if (isStatusGone)
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft(), diffWidth, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom());
                else
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), diffWidth, getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.ivMessageImage.getBottom());
                binding.ivStatus.layout(getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth(), diffWidth + binding.ivStatus.getHeight() / 2, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom() - binding.ivStatus.getHeight() / 2);
            } else if (binding.sbAudio.getVisibility() == GONE) {
                diffWidth = 0;
                if (binding.tvQuote.getVisibility() == VISIBLE)
                    diffWidth = binding.lineText.getHeight();
                else
                    diffWidth = binding.ivImage.getVisibility() == VISIBLE ? binding.lineMedia.getHeight() : 0;
                // Without audio, the quote starts at the image's current left edge, as
                // super.onLayout left it, not at the left padding. The image is then placed under
                // the quote at that same left edge.
                binding.quoteContainer.layout(binding.ivMessageImage.getLeft(), getPaddingTop() + diffHeight, getRight() - getLeft() - getPaddingRight(), getPaddingTop() + diffWidth + diffHeight);
                binding.ivMessageImage.layout(binding.quoteContainer.getLeft(), binding.quoteContainer.getBottom() + QUOTE_DIVIDER_HEIGHT, binding.quoteContainer.getLeft() + binding.ivMessageImage.getWidth(), binding.quoteContainer.getBottom() + binding.ivMessageImage.getHeight() + QUOTE_DIVIDER_HEIGHT);
                diffWidth = binding.ivMessageImage.getTop() + binding.ivMessageImage.getHeight() - binding.tvTime.getHeight();
                if (isStatusGone)
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft(), diffWidth, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom());
                else
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), diffWidth, getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.ivMessageImage.getBottom());
                binding.ivStatus.layout(getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth(), diffWidth + binding.ivStatus.getHeight() / 2, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.ivMessageImage.getBottom() - binding.ivStatus.getHeight() / 2);
            }
        }
    }

    /**
     * This sets the main image from a drawable resource. The bubble's size follows this image's
     * measured size on the next measure pass.
     */
    @Override
    public void setMediaImage(int drawableID) {
        binding.ivMessageImage.setImageDrawable(getResources().getDrawable(drawableID));
    }

    /**
     * Decoded media types "3" and "8" get the play button and seek bar, and the listener goes on
     * the play button. Any other type hides both and removes the listener.
     * setMediaBubbleVisibility changes the same two views, so whichever of the two runs last
     * decides their visibility.
     */
    @Override
    public void setAudioPlayerListener(ChatItem item, OnClickListener listener) {
        String mediaType = StringUtils.decodeString(item.getMediaType());
        if (mediaType.equals("3") || mediaType.equals("8")) {
            binding.ivPlayMessage.setVisibility(VISIBLE);
            binding.sbAudio.setVisibility(VISIBLE);
            binding.ivPlayMessage.setOnClickListener(listener);
        }else{
            binding.ivPlayMessage.setVisibility(GONE);
            binding.sbAudio.setVisibility(GONE);
            binding.ivPlayMessage.setOnClickListener(null);
        }
    }

    /**
     * Exposed so outside playback code can change the play/pause button directly.
     */
    @Override
    public AppCompatImageView getPlayPauseButton() {
        return binding.ivPlayMessage;
    }

    /**
     * Exposed so outside playback code can read or change the seek bar directly.
     */
    @Override
    public BubbleSeekBar getSeekbar() {
        return binding.sbAudio;
    }

    @Override
    public void setPlayerIcon(int drawableID) {
        binding.ivPlayMessage.setImageDrawable(getResources().getDrawable(drawableID,null));
    }

    /**
     * Resets the audio controls: progress back to 0, seek bar disabled and the play icon shown.
     */
    @Override
    public void setNonPlaying() {
        binding.sbAudio.setProgress(0);
        binding.sbAudio.setEnabled(false);
        binding.ivPlayMessage.setImageDrawable(getResources().getDrawable(R.drawable.exo_icon_play));
    }

    /**
     * Replaces the seek bar's range with 0..max and sets the current progress through the
     * library's config builder, then enables the bar. setProgress only moves within the range set
     * here.
     */
    @Override
    public void setPlaying(int max, int progress) {
        binding.sbAudio.getConfigBuilder()
                .max(max)
                .min(0)
                .progress(progress)
                .build();
        binding.sbAudio.setEnabled(true);
    }

    /**
     * Moves the thumb without changing the range. Values outside the range last set by setPlaying
     * are left to the library.
     */
    @Override
    public void setProgress(int position) {
        binding.sbAudio.setProgress(position);
    }

    @Override
    public void setQuoteMessage(String quoteMessage) {
        binding.tvQuote.setText(quoteMessage);
    }

    @Override
    public void setTimestamp(String time) {
        binding.tvTime.setText(time);
    }

    /**
     * INVISIBLE still reserves space in onMeasure and onLayout, while GONE removes the label's
     * height and width from the bubble.
     */
    @Override
    public void setGroupNameVisibility(int visibility) {
        binding.tvGroupName.setVisibility(visibility);
    }

    /**
     * A colorID of -1 keeps the label's current text color; any other value is read as a color
     * resource.
     */
    @Override
    public void setGroupName(String groupName, int colorID) {
        binding.tvGroupName.setText(groupName);
        if (colorID != -1)
         binding.tvGroupName.setTextColor(getResources().getColor(colorID));
    }

    /**
     * Styling only applies when the item is a quote and its quote type is a text type; otherwise
     * the quote text view is left as it was. Decoded type "9" is italic grey when unlocked and
     * plain white or black when locked. Types "5", "51" and all others get plain white or black.
     * Dark mode picks the color in each case.
     */
    @Override
    public void setTextViewProperties(ChatItem groupMessage, boolean isLocked, boolean darkMode) {
        if (groupMessage.getIsQuote() == 1 && ChatItem.isTextMessageForType(groupMessage.getQuoteType())) {
            switch (StringUtils.decodeString(groupMessage.getQuoteType())) {
                case "9":
                    if (isLocked) {
                        // setTypeface(null) returns to the default typeface, which clears any
                        // italic set by an earlier call.
                        binding.tvQuote.setTypeface(null);
                        binding.tvQuote.setTextColor(getResources().getColor(darkMode?R.color.white:R.color.black));
                    } else {
                        binding.tvQuote.setTypeface(binding.tvQuote.getTypeface(), Typeface.ITALIC);
                        binding.tvQuote.setTextColor(binding.tvQuote.getResources().getColor(darkMode?R.color.colorGrayDarkMode : R.color.grey_700));
                    }
                    break;
                case "51":
                case "5":
                    binding.tvQuote.setTypeface(null);
                    binding.tvQuote.setTextColor(getResources().getColor(darkMode?R.color.white:R.color.black));
                    break;
                default:
                    binding.tvQuote.setTypeface(null);
                    binding.tvQuote.setTextColor(getResources().getColor(darkMode?R.color.white:R.color.black));
                    break;
            }
            // After the style is set, the quote text view's size is chosen from the quoted
            // message's emoji content.
            checkForEmojis(groupMessage, isLocked, binding.tvQuote);
        }
    }

    /**
     * Alpha is 1 when sent is 1 and 0.3 when it is 0; any other value leaves the previous alpha in
     * place. The status dot's visibility also decides where onLayout puts the time, because a dot
     * that is not GONE moves the time left.
     */
    @Override
    public void setBubbleVisibility(ChatItem item, boolean showStatus) {

        if (item.getSent() == 1){
            binding.getRoot().setAlpha(1);
        }else if (item.getSent() == 0){
            binding.getRoot().setAlpha(0.3f);
        }

        if (showStatus) {
            // Received but not read shows the received dot, and received and read shows the read
            // dot.
            if (item.getReceived() == 1 && item.getRead() == 0) {
                binding.ivStatus.setVisibility(VISIBLE);
                binding.ivStatus.setImageResource(R.drawable.chat_dot_received);
            } else if (item.getRead() == 1 && item.getReceived() == 1) {
                binding.ivStatus.setVisibility(VISIBLE);
                binding.ivStatus.setImageResource(R.drawable.chat_dot_read);
            }
            else if(item.getReceived() == 0 && item.getRead() == 0 ){
                binding.ivStatus.setImageResource(R.drawable.chat_dot_read);
                binding.ivStatus.setVisibility(INVISIBLE);
            }
        } else {
            // Without status, the dot is GONE, so onMeasure still counts its width but onLayout
            // places the time flush right.
            binding.ivStatus.setImageResource(R.drawable.chat_dot_read);
            binding.ivStatus.setVisibility(GONE);
        }
    }

    /**
     * A non-quote item only hides the quote block. For a quote, the accent color of the lines and
     * author label is picked first: colorPrimary when the quote author equals myUsername. For
     * other authors it is colorQuoteOther when quoteColorIn is -1, and otherwise the resource
     * quoteColorOut.
     */
    @Override
    public void setParamsForQuote(ChatItem item, String author, String quoteMessage, int quotedMediaResource, int quoteColorIn, String myUsername, int quoteColorOut) {
        if (item.getIsQuote() == 0) {
            binding.quoteContainer.setVisibility(GONE);
        } else {
            binding.quoteContainer.setVisibility(VISIBLE);
            // The block is clipped to its outline, so its children are drawn only inside that
            // outline.
            binding.quoteContainer.setClipToOutline(true);
            if (myUsername.equals(item.getQuoteAuthor())) {
                binding.lineText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                binding.lineMedia.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                binding.tvYou.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                if (quoteColorIn == -1) {
                    binding.lineText.setBackgroundColor(getResources().getColor(R.color.colorQuoteOther));
                    binding.lineMedia.setBackgroundColor(getResources().getColor(R.color.colorQuoteOther));
                    binding.tvYou.setTextColor(getResources().getColor(R.color.colorQuoteOther));
                } else {
                    binding.lineText.setBackgroundColor(getResources().getColor(quoteColorOut));
                    binding.lineMedia.setBackgroundColor(getResources().getColor(quoteColorOut));
                    binding.tvYou.setTextColor(getResources().getColor(quoteColorOut));
                }
            }
            binding.tvYou.setText(author);
            // A text quote shows tvQuote and hides the image. Any other type shows ivImage with
            // quotedMediaResource. This choice decides whether onMeasure and onLayout use
            // lineText's or lineMedia's height.
            if (ChatItem.isTextMessageForType(item.getQuoteType())) {
                binding.tvQuote.setVisibility(VISIBLE);
                binding.ivImage.setVisibility(GONE);
                binding.tvQuote.setText(quoteMessage);
            } else {
                binding.tvQuote.setVisibility(GONE);
                binding.ivImage.setVisibility(VISIBLE);
                binding.ivImage.setImageResource(quotedMediaResource);
            }
            // The mic, seek bar and play views inside the quote block are always hidden, for every
            // quote type.
            binding.ivMic.setVisibility(GONE);
            binding.seekbar.setVisibility(GONE);
            binding.ivPlay.setVisibility(GONE);
        }
    }

    /**
     * Audio controls appear only when the media file exists in the app's private media storage and
     * its decoded type is "8" or "3". Example: a type "3" item whose file is missing gets both
     * controls GONE. onMeasure then uses the no-audio width, and onLayout uses the no-audio
     * placement.
     */
    @Override
    public void setMediaBubbleVisibility(ChatItem item) {
        String path = FileUtils.getPrivateMediaStoragePath(getContext());
        // The path is the private storage directory joined to the decoded relative media path,
        // with no separator added between them.
        File file = new File(path + StringUtils.decodeString(item.getMediaPath()));
        if (file.exists()) {
            String type = StringUtils.decodeString(item.getMediaType());
            if (type.equals("8") || type.equals("3")) {
                binding.sbAudio.setVisibility(VISIBLE);
                binding.ivPlayMessage.setVisibility(VISIBLE);
            } else {
                binding.sbAudio.setVisibility(GONE);
                binding.ivPlayMessage.setVisibility(GONE);
            }
        } else {
            binding.sbAudio.setVisibility(GONE);
            binding.ivPlayMessage.setVisibility(GONE);
        }
    }


    /**
     * Only quotes of an unlocked chat are resized. Trimmed text made solely of one, two or three
     * emojis gets 42, 32 or 22 sp; everything else, and all quotes while locked, get 14 sp.
     */
    public void checkForEmojis(ChatItem item, boolean isLocked, TextView tvMessage) {
        // The size comes from the item's decoded quote message, not from the text view's current
        // text. The emoji count uses the full string, while the only-emojis test uses the trimmed
        // string. Example: two emojis followed by a word count 2 but fail the only-emojis test, so
        // the text gets 14 sp.
        final String decodeString = StringUtils.decodeString(item.getQuoteMessage());
        final int emojiCount = EmojiTools.getEmojiCount(decodeString);
        if (!isLocked) {
            if (emojiCount == 1) {
                if (EmojiTools.isOnlyEmojis(decodeString.trim())) {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42);
                } else {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            } else if (emojiCount == 2) {
                if (EmojiTools.isOnlyEmojis(decodeString.trim())) {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
                } else {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            } else if (emojiCount == 3) {
                if (EmojiTools.isOnlyEmojis(decodeString.trim())) {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                } else {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                }
            } else {
                tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        } else {
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
    }
}
