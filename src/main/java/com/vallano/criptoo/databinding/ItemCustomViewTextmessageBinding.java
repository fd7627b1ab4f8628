/*
 * Gives typed access to the views of the text-message item layout, which holds the message text in
 * tvText. Instances come only from bind. bind finds each child by id under the given view and
 * passes them to a private constructor. inflate adds the layout to a parent and then binds that
 * parent, so the parent serves as the root. A missing view stops the lookups at that point, and
 * bind throws a NullPointerException naming the id.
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

import java.util.Objects;

public final class ItemCustomViewTextmessageBinding implements ViewBinding {
  /**
   * The view handed to bind. When created through inflate it is the parent that received the
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final AppCompatImageView ivMic;

  @NonNull
  public final AppCompatImageView ivPlay;

  @NonNull
  public final AppCompatImageView ivStatus;

  @NonNull
  public final View lineMedia;

  @NonNull
  public final View lineText;

  @NonNull
  public final RelativeLayout quoteContainer;

  @NonNull
  public final SeekBar seekbar;

  @NonNull
  public final AppCompatTextView tvGroupName;

  @NonNull
  public final AppCompatTextView tvQuote;

  @NonNull
  public final AppCompatTextView tvText;

  @NonNull
  public final AppCompatTextView tvTime;

  @NonNull
  public final AppCompatTextView tvYou;

  /**
   * Only bind calls this, after confirming that all thirteen child views exist, so no field is
   * ever null.
   */
  private ItemCustomViewTextmessageBinding(@NonNull View rootView, @NonNull AppCompatImageView ivImage,
      @NonNull AppCompatImageView ivMic, @NonNull AppCompatImageView ivPlay,
      @NonNull AppCompatImageView ivStatus, @NonNull View lineMedia, @NonNull View lineText,
      @NonNull RelativeLayout quoteContainer, @NonNull SeekBar seekbar,
      @NonNull AppCompatTextView tvGroupName, @NonNull AppCompatTextView tvQuote,
      @NonNull AppCompatTextView tvText, @NonNull AppCompatTextView tvTime,
      @NonNull AppCompatTextView tvYou) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivMic = ivMic;
    this.ivPlay = ivPlay;
    this.ivStatus = ivStatus;
    this.lineMedia = lineMedia;
    this.lineText = lineText;
    this.quoteContainer = quoteContainer;
    this.seekbar = seekbar;
    this.tvGroupName = tvGroupName;
    this.tvQuote = tvQuote;
    this.tvText = tvText;
    this.tvTime = tvTime;
    this.tvYou = tvYou;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * LayoutInflater.inflate with a non-null root attaches the layout's views to parent, which is
   * why parent may not be null. Binding then searches parent itself, so repeated calls on one
   * parent add duplicate children.
   */
  @NonNull
  @SuppressWarnings("ParameterNotNullable")
  public static ItemCustomViewTextmessageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.item_custom_view_textmessage, parent);
    return bind(parent);
  }

  /**
   * Looks up the thirteen required views in a fixed order, assigning id before each lookup so that
   * a null result leaves id pointing at the missing view. For instance, if tvText is absent, the
   * ten lookups before it succeed, the break fires with id equal to R.id.tvText, and the thrown
   * message names that id.
   */
  @NonNull
  public static ItemCustomViewTextmessageBinding bind(@NonNull View rootView) {
    // id holds the first view id that could not be found, for the error message.
    int id;
    // A break from this block skips the return and reaches the error path below. Success returns
    // from inside the block.
    missingId: {
      id = R.id.ivImage;
      AppCompatImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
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

      id = R.id.tvText;
      AppCompatTextView tvText = rootView.findViewById(id);
      if (tvText == null) {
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

      // All lookups succeeded. The views are passed in the same order the constructor declares its
      // parameters.
      return new ItemCustomViewTextmessageBinding(rootView, ivImage, ivMic, ivPlay, ivStatus,
          lineMedia, lineText, quoteContainer, seekbar, tvGroupName, tvQuote, tvText, tvTime, tvYou
      );
    }
    // The id is converted to its resource name, such as package:id/entry, so the exception names
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
