/*
 * Gives typed access to the views of the media-message item layout. The only way to get an
 * instance is through bind. bind looks up every child by id under a given view and stores them
 * through the private constructor. inflate first adds the layout's views to a parent and then
 * binds that same parent, so getRoot returns the parent. Lookups run in a fixed order and stop at
 * the first missing id, which is reported by its resource name in a NullPointerException.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.xw.repo.BubbleSeekBar;

import java.util.Objects;

public final class ItemCustomViewMediamessageBinding implements ViewBinding {
  /**
   * The view passed to bind. After inflate this is the caller's parent ViewGroup, not a separate
   * item view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivMessageImage;

  @NonNull
  public final AppCompatImageView ivMic;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivPlayMessage;

  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final View lineMedia;

  @NonNull
  public final View lineText;

  @NonNull
  public final RelativeLayout quoteContainer;

  /**
   * A BubbleSeekBar from a third-party library. It is held alongside the platform SeekBar in
   * seekbar, and bind requires both to exist.
   */
  @NonNull
  public final BubbleSeekBar sbAudio;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final AppCompatTextView tvGroupName;

  @NonNull
  public final AppCompatTextView tvQuote;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvYou;

  /**
   * Private, so bind is the only way to build an instance, and it calls this only after all
   * fifteen lookups return non-null views.
   */
  private ItemCustomViewMediamessageBinding(@NonNull View rootView, @NonNull AppCompatImageView ivImage,
      @NonNull AppCompatImageView ivMessageImage, @NonNull AppCompatImageView ivMic,
      @NonNull AppCompatImageView ivPlay, @NonNull AppCompatImageView ivPlayMessage,
      @NonNull AppCompatImageView ivStatus, @NonNull View lineMedia, @NonNull View lineText,
      @NonNull RelativeLayout quoteContainer, @NonNull BubbleSeekBar sbAudio,
      @NonNull SeekBar seekbar, @NonNull AppCompatTextView tvGroupName,
      @NonNull AppCompatTextView tvQuote, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvYou) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivMessageImage = ivMessageImage;
    this.ivMic = ivMic;
    this.ivPlay = ivPlay;
    this.ivPlayMessage = ivPlayMessage;
    this.ivStatus = ivStatus;
    this.lineMedia = lineMedia;
    this.lineText = lineText;
    this.quoteContainer = quoteContainer;
    this.sbAudio = sbAudio;
    this.seekbar = seekbar;
    this.tvGroupName = tvGroupName;
    this.tvQuote = tvQuote;
    this.tvTime = tvTime;
    this.tvYou = tvYou;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no attachToRoot choice here: LayoutInflater.inflate(resource, root) with a non-null
   * root attaches the inflated views to parent. For that reason parent is checked first and fails
   * fast with the message "parent". Calling this twice on the same parent adds the layout's views
   * twice.
   */
  @NonNull
  @SuppressWarnings("ParameterNotNullable")
  public static ItemCustomViewMediamessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.item_custom_view_mediamessage, parent);
    return bind(parent);
  }

  /**
   * Resolves every required child of rootView by id. Each step sets id before its lookup, so when
   * a lookup returns null and breaks out, id still names that view. For example, if ivMic is
   * absent, ivImage and ivMessageImage resolve, id is R.id.ivMic at the break, and the exception
   * text ends with that id's full resource name.
   */
  @NonNull
  public static ItemCustomViewMediamessageBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // The successful path returns from inside this labeled block, so the code after it runs only
    // when a break signals a missing view.
    missingId: {
      id = R.id.ivImage;
      AppCompatImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivMessageImage;
      AppCompatImageView ivMessageImage = rootView.findViewById(id);
      if (ivMessageImage == null) {
        break missingId;
      }

      id = R.id.ivMic;
      AppCompatImageView ivMic = rootView.findViewById(id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      AppCompatImageView ivPlay = rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ivPlayMessage;
      AppCompatImageView ivPlayMessage = rootView.findViewById(id);
      if (ivPlayMessage == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      AppCompatImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.lineMedia;
      View lineMedia = rootView.findViewById(id);
      if (lineMedia == null) {
        break missingId;
      }

      id = R.id.lineText;
      View lineText = rootView.findViewById(id);
      if (lineText == null) {
        break missingId;
      }

      id = R.id.quoteContainer;
      RelativeLayout quoteContainer = rootView.findViewById(id);
      if (quoteContainer == null) {
        break missingId;
      }

      id = R.id.sbAudio;
      BubbleSeekBar sbAudio = rootView.findViewById(id);
      if (sbAudio == null) {
        break missingId;
      }

      id = R.id.seekbar;
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      AppCompatTextView tvGroupName = rootView.findViewById(id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvQuote;
      AppCompatTextView tvQuote = rootView.findViewById(id);
      if (tvQuote == null) {
        break missingId;
      }

      id = R.id.tvTime;
      AppCompatTextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvYou;
      AppCompatTextView tvYou = rootView.findViewById(id);
      if (tvYou == null) {
        break missingId;
      }

      // Reached only when none of the fifteen lookups returned null.
      return new ItemCustomViewMediamessageBinding(rootView, ivImage, ivMessageImage, ivMic,
          ivPlay, ivPlayMessage, ivStatus, lineMedia, lineText, quoteContainer, sbAudio, seekbar,
          tvGroupName, tvQuote, tvTime, tvYou);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the error names
    // the view instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
