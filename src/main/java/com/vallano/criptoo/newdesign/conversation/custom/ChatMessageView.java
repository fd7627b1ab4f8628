/*
 * A chat bubble for text messages that measures and places its own children: message text,
 * timestamp, status icon, an optional group name and an optional quote block. onMeasure lets
 * RelativeLayout measure every child first, then replaces the result with a size built from the
 * text's line widths, the timestamp and status widths, and the group name and quote heights.
 * onLayout runs the normal RelativeLayout pass and then moves the children again, using
 * layoutWithQuote or layoutWithoutQuote depending on the quote container's visibility. Both
 * helpers decide whether the timestamp and status sit beside the last text line or drop below it,
 * and onMeasure adds height for the drop. The setters change the visibilities, text and sizes that
 * the next measure and layout passes read.
 */
package com.vallano.criptoo.newdesign.conversation.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.data.chat.ChatItem;
import com.vallano.criptoo.databinding.ItemCustomViewTextmessageBinding;
import com.vallano.criptoo.utils.EmojiTools;
import com.vallano.criptoo.utils.StringUtils;

public class ChatMessageView extends RelativeLayout implements ChatView {
    /**
     * Gap in raw pixels between the text bottom and a timestamp moved below it. onMeasure adds the
     * same amount, so changing it affects both passes.
     */
    public static final int TIMESTAMP_SEPARATION = 10;
    /**
     * Gap in pixels below the group name. It is added in onMeasure and in both layout helpers.
     */
    public static final int GROUPNAME_SEPARATOR = 10;
    /**
     * Gap in pixels between the quote block's bottom and the message text. It is used in onMeasure
     * and in layoutWithQuote.
     */
    public static final int QUOTE_DIVIDER_HEIGHT = 20;
    private static final String TAG = "ChatMessageView";

    /**
     * Created in init, which every constructor calls, so it is set before any measure, layout or
     * setter runs. All child access goes through it.
     */
    private ItemCustomViewTextmessageBinding binding;

    public ChatMessageView(Context context) {
        super(context);
        init();
    }

    public ChatMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Uses the two-argument inflate with this view as parent, so the inflated children are
        // added under this RelativeLayout, and the measure and layout code positions them
        // directly.
        binding = ItemCustomViewTextmessageBinding.inflate(inflater, this);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Must run first: every width and height read below is a child's measured size from this
        // call. The size this call measures for the view is kept only as the fallback width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int desiredWidth = getMeasuredWidth();
        final int desiredHeight = getMeasuredHeight();
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Room for content inside this view's horizontal padding. Every "does it fit" test below
        // compares against this value.
        final int targetWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int textWidth;
        int timeWidth;
        int quoteWidth;
        int quoteRowWidth;
        float lineWidth;
        // Each width adds the child's own padding to its measured width, and the fit tests use
        // these padded sums.
        textWidth = (binding.tvText.getMeasuredWidth() + binding.tvText.getPaddingLeft() + binding.tvText.getPaddingRight());
        timeWidth = (binding.tvTime.getMeasuredWidth() + binding.tvTime.getPaddingLeft() + binding.tvTime.getPaddingRight());
        int statusWidth = (binding.ivStatus.getMeasuredWidth() + binding.ivStatus.getPaddingLeft() + binding.ivStatus.getPaddingRight());
        // quoteWidth covers the quoted text, the coloured bar and the container padding.
        // quoteRowWidth does the same with the author label and also adds this view's left
        // padding.
        quoteWidth = binding.tvQuote.getMeasuredWidth() + binding.tvQuote.getPaddingLeft() + binding.tvQuote.getPaddingRight()
                + binding.lineText.getMeasuredWidth() + binding.quoteContainer.getPaddingLeft() + binding.quoteContainer.getPaddingRight();
        quoteRowWidth = binding.tvYou.getMeasuredWidth() + binding.tvYou.getPaddingLeft() + binding.tvYou.getPaddingRight()
                + binding.lineText.getMeasuredWidth() + binding.quoteContainer.getPaddingLeft() + binding.quoteContainer.getPaddingRight() + getPaddingLeft();
        // Width of the last rendered text line, taken from the TextView's Layout. With no lines it
        // falls back to the padded full text width.
        lineWidth = binding.tvText.getLineCount() > 0 ? binding.tvText.getLayout().getLineWidth(binding.tvText.getLineCount() - 1) : binding.tvText.getMeasuredWidth() + binding.tvText.getPaddingLeft() + binding.tvText.getPaddingRight();
        // A one-line quote that fits gets 35 extra. The row keeps the larger value. Example:
        // author row 120, one-line quote 150, target 300 gives max(120, 185) = 185.
        quoteRowWidth = Math.max(quoteRowWidth, (binding.tvQuote.getLineCount() == 1 && quoteWidth < targetWidth) ? quoteWidth + 35 : quoteWidth);
        int width = desiredWidth;
        int height = desiredHeight;

        // When text, time and status fit side by side, the bubble shrinks to their sum plus 40.
        // Otherwise it keeps super's width. Example: 200 + 60 + 20 = 280 < 300, so width becomes
        // 320.
        if(textWidth + timeWidth + statusWidth < targetWidth) {
            width = (textWidth + timeWidth + statusWidth) + 40;
        }

        // Only a VISIBLE group name widens the bubble, to its padded width plus this view's
        // padding. An INVISIBLE name still adds height below.
        width = Math.max(width, (binding.tvGroupName.getVisibility() == View.VISIBLE) ? binding.tvGroupName.getMeasuredWidth() + binding.tvGroupName.getPaddingLeft() + binding.tvGroupName.getPaddingRight() + getPaddingLeft() + getPaddingRight() : 0);
        if (binding.quoteContainer.getVisibility() == View.VISIBLE) {
            // When the quote row overflows to exactly the target plus the quote's left padding, it
            // is replaced by the target plus this view's padding before taking part in the max.
            if (width < quoteRowWidth && quoteRowWidth == targetWidth + binding.tvQuote.getPaddingLeft()) {
                quoteRowWidth = targetWidth + getPaddingRight() + getPaddingLeft();
            }
            width = Math.max(width, quoteRowWidth);
        }
        // Height is rebuilt from scratch: font line height (metrics bottom minus top) times line
        // count, plus vertical padding. Example: top -20, bottom 5 gives 25; 3 lines with 8 + 8
        // padding gives 91.
        height = (int) ((binding.tvText.getPaint().getFontMetrics().bottom - binding.tvText.getPaint().getFontMetrics().top) * binding.tvText.getLineCount() + getPaddingTop() + getPaddingBottom());
        // Reserves a row for the timestamp when it cannot share the last text line. Here that is
        // tested with the last line's width, not the full text width.
        if (lineWidth + timeWidth + statusWidth >= targetWidth) {
            height += binding.tvTime.getMeasuredHeight() + binding.tvTime.getPaddingTop() + binding.tvTime.getPaddingBottom() + TIMESTAMP_SEPARATION;
        }
        // A VISIBLE or INVISIBLE group name adds height here, matching the offset the layout pass
        // applies for both.
        if (binding.tvGroupName.getVisibility() != View.GONE) {
            height += binding.tvGroupName.getMeasuredHeight() + GROUPNAME_SEPARATOR;
        }
        if (binding.quoteContainer.getVisibility() == View.VISIBLE) {
            // The quote block's height comes from the coloured bar that matches what the quote
            // shows. A media quote uses lineMedia and a text quote uses lineText. If neither the
            // image nor the quoted text is visible, only the divider gap is added.
            int quoteMediaHeight = 0;
            if (binding.ivImage.getVisibility() == View.VISIBLE) {
                quoteMediaHeight = binding.lineMedia.getMeasuredHeight();
            } else if (binding.tvQuote.getVisibility() == View.VISIBLE) {
                quoteMediaHeight = binding.lineText.getMeasuredHeight();
            }
            height += quoteMediaHeight + QUOTE_DIVIDER_HEIGHT;
        }
        // The computed size is set without checking the width and height modes from the parent.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // RelativeLayout places the children first. The helpers then re-layout the children below,
        // overriding those positions and reading some of them, such as tvText's left edge.
        super.onLayout(changed, left, top, right, bottom);
        // A GONE status icon marks a received message. setBubbleVisibility makes it GONE whenever
        // showStatus is false.
        boolean isReceived = binding.ivStatus.getVisibility() == GONE;
        // An INVISIBLE name still counts as group chat, so its space stays reserved.
        boolean isGroupChat = binding.tvGroupName.getVisibility() == View.VISIBLE
                || binding.tvGroupName.getVisibility() == INVISIBLE;
        // isQuoted is true when the quote container is GONE, which selects the no-quote layout. An
        // INVISIBLE container matches neither check, so RelativeLayout's placement is left as is.
        boolean isQuoted = binding.quoteContainer.getVisibility() == View.GONE;
        if (isQuoted) {
            layoutWithoutQuote(isReceived, isGroupChat);
        }
        if (binding.quoteContainer.getVisibility() == View.VISIBLE) {
            layoutWithQuote(isReceived, isGroupChat);
        }
    }

    /**
     * Stacks group name, quote block and text, then places the timestamp and status. When the
     * quote is wider than the text, the time always sits at the bubble's right edge beside the
     * last line. Otherwise the same four-way choice as layoutWithoutQuote is used.
     */
    private void layoutWithQuote(boolean isReceived, boolean isGroupChat) {
        int heightAdjustment = 0;
        float lineWidth = 0.0f;

        if (isGroupChat) {
            // Everything below the group name is pushed down by its height plus the separator.
            heightAdjustment = binding.tvGroupName.getHeight() + GROUPNAME_SEPARATOR;
        }
        // This view's width plus its padding. Only the single-line test in the narrower-quote
        // branch uses it.
        int totalWidthWithText = getWidth() + getPaddingLeft() + getPaddingRight();
        if (isGroupChat) {
            // tvText has not been moved yet in this method, so the name aligns with the left edge
            // RelativeLayout gave the text.
            binding.tvGroupName.layout(
                    binding.tvText.getLeft(),
                    getPaddingTop(),
                    binding.tvText.getLeft() + binding.tvGroupName.getWidth(),
                    getPaddingTop() + binding.tvGroupName.getHeight());
        }
        if (binding.quoteContainer.getWidth() > binding.tvText.getWidth()) {
            // A media quote leaves lineText at zero height, so lineMedia's height is used instead.
            // Either way this sets the quote block's height.
            int heightWithQuote = binding.lineText.getHeight() == 0 ? binding.lineMedia.getHeight() : binding.lineText.getHeight();
            binding.quoteContainer.layout(
                    binding.tvText.getLeft(),
                    getPaddingTop() + heightAdjustment,
                    getRight() - getLeft() - getPaddingRight(),
                    getPaddingTop() + heightWithQuote + heightAdjustment);
            // Text height from font metrics, the same formula as onMeasure, so layout and measure
            // agree on how tall the text is.
            int renderedHeight = (int) ((binding.tvText.getPaint().getFontMetrics().bottom - binding.tvText.getPaint().getFontMetrics().top) * binding.tvText.getLineCount());

            binding.tvText.layout(
                    binding.quoteContainer.getLeft(),
                    binding.quoteContainer.getBottom() + QUOTE_DIVIDER_HEIGHT, binding.quoteContainer.getLeft() + binding.tvText.getWidth(),
                    binding.quoteContainer.getBottom() + renderedHeight + QUOTE_DIVIDER_HEIGHT);

            // Top for the timestamp so its bottom lines up with the text's rendered bottom.
            // getRight() - getLeft() is this view's own width, so time and status hug the bubble's
            // right edge.
            int alignment = binding.tvText.getTop() + renderedHeight - binding.tvTime.getHeight();
            if (isReceived) {
                binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft(), alignment, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.tvText.getBottom());
            } else {
                // A sent message has a status icon, so the time shifts left by the icon's width
                // and left padding.
                binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), alignment, getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom());
            }
            // The icon is inset by half its height at the top and bottom, which centres a shorter
            // icon within the time row.
            binding.ivStatus.layout(getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth(), alignment + binding.ivStatus.getHeight() / 2, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.tvText.getBottom() - binding.ivStatus.getHeight() / 2);
        } else {
            // Quote no wider than text: both the container and the text start at the text's left
            // edge plus its left padding.
            int renderedHeight = (int) ((binding.tvText.getPaint().getFontMetrics().bottom - binding.tvText.getPaint().getFontMetrics().top) * binding.tvText.getLineCount());
            int heightWithQuote = binding.lineText.getHeight() == 0 ? binding.lineMedia.getHeight() : binding.lineText.getHeight();
            binding.quoteContainer.layout(
                    binding.tvText.getLeft() + binding.tvText.getPaddingLeft(),
                    getPaddingTop() + heightAdjustment,
                    getRight() - getLeft() - getPaddingRight(),
                    getPaddingTop() + heightWithQuote + heightAdjustment);

            binding.tvText.layout(
                    binding.tvText.getLeft() + binding.tvText.getPaddingLeft(),
                    getPaddingTop() + heightWithQuote + QUOTE_DIVIDER_HEIGHT + heightAdjustment,
                    binding.tvText.getRight(),
                    getPaddingTop() + heightWithQuote + renderedHeight + QUOTE_DIVIDER_HEIGHT + heightAdjustment);

            // Padded widths of status and time. They are tested against the last line to choose
            // among the four placements below.
            int totalWidthWithStatus = binding.ivStatus.getWidth() + binding.ivStatus.getPaddingLeft() + binding.ivStatus.getPaddingRight();
            int totalWidthWithTimestamp = binding.tvTime.getWidth() + binding.tvTime.getPaddingLeft() + binding.tvTime.getPaddingRight();
            if (binding.tvText.getLineCount() > 0) {
                lineWidth = binding.tvText.getLayout().getLineWidth(binding.tvText.getLineCount() - 1);
            }
            if (binding.tvText.getLineCount() > 1 && totalWidthWithTimestamp + lineWidth + totalWidthWithStatus >= binding.tvText.getWidth()) {
                if (isReceived) {
                    binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth(), binding.tvText.getBottom() + TIMESTAMP_SEPARATION, binding.tvText.getRight(), binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
                } else {
                    binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom() + TIMESTAMP_SEPARATION, binding.tvText.getRight() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
                }
                binding.ivStatus.layout(binding.tvText.getRight() - binding.ivStatus.getWidth(), binding.tvTime.getTop() + binding.ivStatus.getHeight() / 2, binding.tvText.getRight(), binding.tvTime.getBottom() - binding.ivStatus.getHeight() / 2);
            } else if (binding.tvText.getLineCount() == 1 && binding.tvText.getWidth() + totalWidthWithTimestamp + totalWidthWithStatus >= totalWidthWithText) {
                if (isReceived) {
                    binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth(), binding.tvText.getBottom() + TIMESTAMP_SEPARATION, binding.tvText.getRight(), binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
                } else {
                    binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom() + TIMESTAMP_SEPARATION, binding.tvText.getRight() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
                }
                binding.ivStatus.layout(binding.tvText.getRight() - binding.ivStatus.getWidth(), binding.tvTime.getTop() + binding.ivStatus.getHeight() / 2, binding.tvText.getRight(), binding.tvTime.getBottom() - binding.ivStatus.getHeight() / 2);
            } else if (binding.tvText.getLineCount() > 1 && lineWidth + totalWidthWithTimestamp + totalWidthWithStatus < binding.tvText.getWidth()) {
                // Here the time's height comes from its font metrics and line count, not from
                // getHeight as in layoutWithoutQuote.
                int textHeight = (int) ((binding.tvTime.getPaint().getFontMetrics().bottom - binding.tvTime.getPaint().getFontMetrics().top) * binding.tvTime.getLineCount());
                if (isReceived) {
                    binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth(), binding.tvText.getBottom() - textHeight, binding.tvText.getRight(), binding.tvText.getBottom());
                } else {
                    binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom() - textHeight, binding.tvText.getRight() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom());
                }
                binding.ivStatus.layout(binding.tvText.getRight() - binding.ivStatus.getWidth(), binding.tvTime.getTop() + binding.ivStatus.getHeight() / 2, binding.tvText.getRight(), binding.tvTime.getBottom() - binding.ivStatus.getHeight() / 2);
            } else {
                // Remaining cases, a single line that fits or no lines: the time is aligned to the
                // text's bottom at the bubble's right edge.
                int alignment = binding.tvText.getTop() + binding.tvText.getHeight() - binding.tvTime.getHeight();

                if (isReceived) {
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft(), alignment, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.tvText.getBottom());
                } else {
                    binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), alignment, getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom());
                }
                binding.ivStatus.layout(getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth(), alignment + binding.ivStatus.getHeight() / 2, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.tvText.getBottom() - binding.ivStatus.getHeight() / 2);
            }
        }
    }

    /**
     * Places the optional group name, the text at this view's padding, and then the timestamp and
     * status using a four-way choice. The choice depends on line count and on how much room is
     * left on the last line.
     */
    private void layoutWithoutQuote(boolean isReceived, boolean isGroupChat) {
        int topMargin = 0;
        float offsetWidth = 0.0f;

        //Chat Text Layout
        if (isGroupChat) {
            // Shifts the text down by the name's height plus the separator when a name is shown or
            // reserved.
            topMargin = binding.tvGroupName.getHeight() + GROUPNAME_SEPARATOR;
        }
        // Keeps the width and height RelativeLayout gave the text, moving only its origin.
        binding.tvText.layout(
                getPaddingLeft(),
                getPaddingTop() + topMargin,
                getPaddingLeft() + binding.tvText.getWidth(),
                getPaddingTop() + binding.tvText.getHeight() + topMargin);

        //Group Title Layout
        int totalWidthWithoutText = getWidth() + getPaddingLeft() + getPaddingRight();
        if (isGroupChat) {
            // The name sits at the top padding, left-aligned with the text that was just placed.
            binding.tvGroupName.layout(
                    binding.tvText.getLeft(),
                    getPaddingTop(),
                    binding.tvText.getLeft() + binding.tvGroupName.getWidth(),
                    getPaddingTop() + binding.tvGroupName.getHeight());
        }

        //Timestamp Layout
        int statusWidth = binding.ivStatus.getWidth() + binding.ivStatus.getPaddingLeft() + binding.ivStatus.getPaddingRight();
        // Padded time width. It is added to the status width and the last line width for the fit
        // tests below.
        int totalWidthWithTimestamp = binding.tvTime.getWidth() + binding.tvTime.getPaddingLeft() + binding.tvTime.getPaddingRight();

        // With no lines, offsetWidth stays 0 and neither line-count test matches, so the final
        // branch runs.
        if (binding.tvText.getLineCount() > 0) {
            offsetWidth = binding.tvText.getLayout().getLineWidth(binding.tvText.getLineCount() - 1);
        }
        // The last line has no room for time and status, so both go below the text, separated by
        // TIMESTAMP_SEPARATION. This matches the extra row onMeasure reserves.
        if (binding.tvText.getLineCount() > 1 && totalWidthWithTimestamp + offsetWidth + statusWidth >= binding.tvText.getWidth()) {
            if (isReceived) {
                binding.tvTime.layout(
                        binding.tvText.getRight() - binding.tvTime.getWidth(),
                        binding.tvText.getBottom() + TIMESTAMP_SEPARATION,
                        binding.tvText.getRight(),
                        binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
            } else {
                binding.tvTime.layout(
                        binding.tvText.getRight() - binding.tvTime.getWidth() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(),
                        binding.tvText.getBottom() + TIMESTAMP_SEPARATION,
                        binding.tvText.getRight() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(),
                        binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
            }
            binding.ivStatus.layout(
                    binding.tvText.getRight() - binding.ivStatus.getWidth(),
                    binding.tvTime.getTop() + binding.ivStatus.getHeight() / 2,
                    binding.tvText.getRight(),
                    binding.tvTime.getBottom() - binding.ivStatus.getHeight() / 2);

        } else if (binding.tvText.getLineCount() == 1 && binding.tvText.getWidth() + totalWidthWithTimestamp + statusWidth >= totalWidthWithoutText) {
            // A single line that, with time and status, reaches this view's width plus padding
            // also drops the time below.
            if (isReceived) {
                binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth(), binding.tvText.getBottom() + TIMESTAMP_SEPARATION, binding.tvText.getRight(), binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
            } else {
                binding.tvTime.layout(binding.tvText.getRight() - binding.tvTime.getWidth() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom() + TIMESTAMP_SEPARATION, binding.tvText.getRight() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom() + binding.tvTime.getHeight() + TIMESTAMP_SEPARATION);
            }
            binding.ivStatus.layout(
                    binding.tvText.getRight() - binding.ivStatus.getWidth(),
                    binding.tvTime.getTop() + binding.ivStatus.getHeight() / 2,
                    binding.tvText.getRight(),
                    binding.tvTime.getBottom() - binding.ivStatus.getHeight() / 2);

        } else if (binding.tvText.getLineCount() > 1 && offsetWidth + totalWidthWithTimestamp + statusWidth < binding.tvText.getWidth()) {
            // Multi-line text with room on the last line: the time's bottom meets the text bottom
            // at the text's right edge.
            if (isReceived) {
                binding.tvTime.layout(
                        binding.tvText.getRight() - binding.tvTime.getWidth(),
                        binding.tvText.getBottom() - binding.tvTime.getHeight(),
                        binding.tvText.getRight(),
                        binding.tvText.getBottom());
            } else {
                binding.tvTime.layout(
                        binding.tvText.getRight() - binding.tvTime.getWidth() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(),
                        binding.tvText.getBottom() - binding.tvTime.getHeight(),
                        binding.tvText.getRight() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(),
                        binding.tvText.getBottom());
            }
            binding.ivStatus.layout(
                    binding.tvText.getRight() - binding.ivStatus.getWidth(),
                    binding.tvTime.getTop() + binding.ivStatus.getHeight() / 2,
                    binding.tvText.getRight(),
                    binding.tvTime.getBottom() - binding.ivStatus.getHeight() / 2);

        } else {
            // Single line that fits, or no lines: the time's bottom meets the text bottom at the
            // bubble's right edge, offset by the time's left padding.
            int alignment = binding.tvText.getTop() + binding.tvText.getHeight() - binding.tvTime.getHeight();

            if (isReceived) {
                binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft(), alignment, getRight() - getLeft() - binding.tvTime.getPaddingLeft(), binding.tvText.getBottom());
            } else {
                binding.tvTime.layout(getRight() - getLeft() - binding.tvTime.getWidth() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), alignment, getRight() - getLeft() - binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth() - binding.ivStatus.getPaddingLeft(), binding.tvText.getBottom());
            }
            binding.ivStatus.layout(
                    getRight() - getLeft()- binding.tvTime.getPaddingLeft() - binding.ivStatus.getWidth(),
                    alignment + binding.ivStatus.getHeight() / 2,
                    getRight() - getLeft() - binding.tvTime.getPaddingLeft(),
                    binding.tvText.getBottom() - binding.ivStatus.getHeight() / 2);

        }
    }

    @Override
    public void setMessage(String message) {
        // Only the text changes. Size and style come from setTextViewProperties.
        binding.tvText.setText(message);
    }

    @Override
    public void setQuoteMessage(String quoteMessage) {
        // Only the text changes. Quote visibility is set by setParamsForQuote.
        binding.tvQuote.setText(quoteMessage);
    }

    @Override
    public void setTimestamp(String timestamp) {
        binding.tvTime.setText(timestamp);
    }

    @Override
    public void setTextViewProperties(ChatItem chatMessage, boolean isLocked, boolean darkMode) {
        // A media type decoding to "9" is shown italic grey unless locked. Every branch sets
        // both typeface and colour, so styling from an earlier call does not persist.
        String messageTypeString = StringUtils.decodeString(chatMessage.getMediaType());

        // mediaType is decoded before comparing, so the test is on the decoded string.
        if (messageTypeString.equals("9")) {
            if (isLocked) {
                binding.tvText.setTypeface(null);
                binding.tvText.setTextColor(getResources().getColor(darkMode ? R.color.white : R.color.black));
            } else {
                // Italic is built on the current typeface. The other branches reset with null, so
                // repeated binding does not stack styles.
                binding.tvText.setTypeface(binding.tvText.getTypeface(), Typeface.ITALIC);
                binding.tvText.setTextColor(binding.tvText.getResources().getColor(darkMode ? R.color.colorGrayDarkMode : R.color.grey_700));
            }
        } else {
            binding.tvText.setTypeface(null);
            binding.tvText.setTextColor(getResources().getColor(darkMode ? R.color.white : R.color.black));
        }

        // Quote styling runs only when isQuote is exactly 1 and the quoted type is text. Otherwise
        // tvQuote keeps whatever style and size it had before.
        if (chatMessage.getIsQuote() == 1L && ChatItem.isTextMessageForType(chatMessage.getQuoteType())) {
            String messageTypeQuotedString = StringUtils.decodeString(chatMessage.getQuoteType());

            if (messageTypeQuotedString.equals("9")) {
                if (isLocked) {
                    binding.tvQuote.setTypeface(null);
                    binding.tvQuote.setTextColor(getResources().getColor(darkMode ? R.color.white : R.color.black));
                } else {
                    binding.tvQuote.setTypeface(binding.tvQuote.getTypeface(), Typeface.ITALIC);
                    binding.tvQuote.setTextColor(binding.tvQuote.getResources().getColor(darkMode ? R.color.colorGrayDarkMode : R.color.grey_700));
                }
            } else {
                binding.tvQuote.setTypeface(null);
                binding.tvQuote.setTextColor(getResources().getColor(darkMode ? R.color.white : R.color.black));
            }
            // The quote is sized before the message text. Each call picks its source string by
            // which TextView it receives.
            checkForEmojis(chatMessage, isLocked, binding.tvQuote);
        }
        checkForEmojis(chatMessage, isLocked, binding.tvText);

    }

    @Override
    public void setGroupNameVisibility(int visibility) {
        // VISIBLE or INVISIBLE makes onLayout reserve space for the name. GONE removes the name
        // row from measure and layout.
        binding.tvGroupName.setVisibility(visibility);
    }

    @Override
    public void setBubbleVisibility(ChatItem chatItem, boolean showStatus) {
        // A sent value of 1 gives full opacity and 0 gives 0.3. Any other value leaves the
        // previous alpha in place.
        if(chatItem.getSent() == 1L) {
            binding.getRoot().setAlpha(1);
        } else if(chatItem.getSent() == 0L) {
            binding.getRoot().setAlpha(0.3f);
        }
        if (showStatus) {
            // Received but unread shows the received dot, and received and read shows the read
            // dot.
            if (chatItem.getReceived() == 1 && chatItem.getRead() == 0) {
                binding.ivStatus.setVisibility(VISIBLE);
                binding.ivStatus.setImageResource(R.drawable.chat_dot_received);
            } else if (chatItem.getRead() == 1 && chatItem.getReceived() == 1) {
                binding.ivStatus.setVisibility(VISIBLE);
                binding.ivStatus.setImageResource(R.drawable.chat_dot_read);
            } else if (chatItem.getReceived() == 0 && chatItem.getRead() == 0) {
                binding.ivStatus.setImageResource(R.drawable.chat_dot_read);
                binding.ivStatus.setVisibility(View.INVISIBLE);
            }
        } else {
            binding.ivStatus.setImageResource(R.drawable.chat_dot_read);
            // GONE here is what onLayout reads as a received message, so the time moves flush to
            // the right edge.
            binding.ivStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public void setChatMessage(ChatItem chatItem) {

    }

    @Override
    public void setGroupName(String groupName, int color) {
        binding.tvGroupName.setText(groupName);
        // -1 keeps the current colour. Any other value is treated as a colour resource id.
        if (color != -1) {
            binding.tvGroupName.setTextColor(getResources().getColor(color));
        }
    }

    @Override
    public void setParamsForQuote(ChatItem chatMessage, String quoteAuthor, String quoteMessage, int quoteDrawable, int memberIndex, String ownAddress, int groupColor) {
        // Only a value of 0 hides the quote. Other views are left untouched, and any other value
        // shows it.
        if (chatMessage.getIsQuote() == 0L) {
            binding.quoteContainer.setVisibility(GONE);
            return;
        }
        binding.quoteContainer.setVisibility(View.VISIBLE);
        binding.quoteContainer.setClipToOutline(true);
        // ownAddress must not be null. A match colours the bar and author in the primary colour,
        // memberIndex -1 uses the other-member colour, and otherwise groupColor is used as a
        // resource id.
        if(ownAddress.equals(chatMessage.getQuoteAuthor())) {
            binding.lineText.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            binding.lineMedia.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            binding.tvYou.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else if (memberIndex == -1) {
            binding.lineText.setBackgroundColor(getResources().getColor(R.color.colorQuoteOther));
            binding.lineMedia.setBackgroundColor(getResources().getColor(R.color.colorQuoteOther));
            binding.tvYou.setTextColor(getResources().getColor(R.color.colorQuoteOther));
        } else {
            binding.lineText.setBackgroundColor(getResources().getColor(groupColor));
            binding.lineMedia.setBackgroundColor(getResources().getColor(groupColor));
            binding.tvYou.setTextColor(getResources().getColor(groupColor));
        }
        binding.tvYou.setText(quoteAuthor);
        // These visibilities decide which bar height onMeasure and the layout helpers use for the
        // quote block.
        if (ChatItem.isTextMessageForType(chatMessage.getQuoteType())) {
            //Text quote
            binding.tvQuote.setVisibility(View.VISIBLE);
            binding.ivImage.setVisibility(GONE);
            binding.tvQuote.setText(quoteMessage);
        } else {
            //Media quote

            binding.tvQuote.setVisibility(GONE);
            binding.ivImage.setVisibility(View.VISIBLE);
            binding.ivImage.setImageResource(quoteDrawable);
        }
        // Audio controls are hidden for every quote shown by this view.
        binding.ivMic.setVisibility(View.GONE);
        binding.seekbar.setVisibility(GONE);
        binding.ivPlay.setVisibility(View.GONE);
    }

    /**
     * Sets the text size from the emoji count: 42, 32 or 22 sp for a message made of only 1, 2 or
     * 3 emojis, and 14 sp otherwise. Messages are always 14 sp while locked. The quote view is sized
     * by the quoted text and its type.
     */
    public void checkForEmojis(ChatItem messageItem, boolean isLocked, TextView tvMessage) {
        // Compares by identity to tell whether the call is for the quote view or the message view.
        boolean isQuote = tvMessage == binding.tvQuote;
        String message = StringUtils.decodeString(isQuote ? messageItem.getQuoteMessage() : messageItem.getContent());

        // The quote is sized only when its decoded type is not "9". The message is sized only when
        // isTextMessageNotDestroyed holds. Anything else gets 14 sp.
        if (isQuote ? !StringUtils.decodeString(messageItem.getQuoteType()).equals("9") : messageItem.isTextMessageNotDestroyed()) {
            // An empty message leaves the current text size unchanged.
            if (message.length() > 0) {
                int numberOfEmojis = EmojiTools.getEmojiCount(message);
                if (isLocked) {
                    tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                } else {
                    if (numberOfEmojis == 1) {
                        // An emoji count of 1 to 3 only enlarges the text when isOnlyEmojis
                        // accepts the trimmed message. Otherwise the size is 14 sp.
                        if(EmojiTools.isOnlyEmojis(message.trim())) {
                            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 42f);
                        } else {
                            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                        }
                    } else if (numberOfEmojis == 2) {
                        if(EmojiTools.isOnlyEmojis(message.trim())) {
                            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32f);
                        } else {
                            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                        }
                    } else if (numberOfEmojis == 3) {
                        if(EmojiTools.isOnlyEmojis(message.trim())) {
                            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
                        } else {
                            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                        }
                    } else {
                        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                    }
                }
            }
        } else {
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        }
    }

}
