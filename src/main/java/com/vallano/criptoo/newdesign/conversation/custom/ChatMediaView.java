/*
 * Declares what a chat bubble showing media or audio must support: image, timestamp, group name,
 * quote, visibility, playback state and progress. The play/pause button and seek bar are exposed
 * directly so callers can attach their own listeners and read or drive playback position.
 */
package com.vallano.criptoo.newdesign.conversation.custom;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.vallano.criptoo.data.chat.ChatItem;
import com.xw.repo.BubbleSeekBar;

public interface ChatMediaView {
    void setMediaImage(int imageUrl);
    void setTimestamp(String time);
    void setGroupName(String name, int color);
    void setNonPlaying();
    void setPlaying(int value, int progress);
    void setAudioPlayerListener(ChatItem item, View.OnClickListener onClickListener);
    void setTextViewProperties(ChatItem item, boolean isLocked, boolean darkMode);
    void setMediaBubbleVisibility(ChatItem item);
    void setBubbleVisibility(ChatItem item, boolean showStatus);
    void setGroupNameVisibility(int visibility);
    void setPlayerIcon(int image);
    void setParamsForQuote(ChatItem item, String quoteMessage, String quoteName, int quoteId, int quoteColor, String message, int messageType);
    void setQuoteMessage(String message);
    void setProgress(int progress);

    /**
     * Returns the view itself rather than wrapping it, so callers wire clicks straight onto it.
     */
    AppCompatImageView getPlayPauseButton();
    BubbleSeekBar getSeekbar();
}
