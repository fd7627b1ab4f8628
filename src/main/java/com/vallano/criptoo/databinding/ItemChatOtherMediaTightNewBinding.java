/*
 * Declares thirteen final view fields for a chat media row and the static factories that produce
 * them. Each inflate and bind overload resolves to the data binding library with
 * R.layout.item_chat_other_media_tight_new. The library then builds the generated subclass, which
 * finds the views in one tree walk and passes them to the protected constructor in alphabetical
 * order. The short overloads only add DataBindingUtil's default component. A binding keeps the
 * same view objects for its whole life; fresh views need a newly inflated binding.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.xw.repo.BubbleSeekBar;

/**
 * Typed holder for the views of item_chat_other_media_tight_new. It has the same views as the group
 * media layout, minus the two group-name TextViews. Each view except downloading, ivPlay,
 * progress, sbAudio and spinner has an Overlay counterpart.
 */
public abstract class ItemChatOtherMediaTightNewBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bubble;

  @NonNull
  public final RelativeLayout bubbleOverlay;

  @NonNull
  public final TextView downloading;

  @NonNull
  public final ImageView imageViewChatMessageOther;

  @NonNull
  public final ImageView imageViewChatMessageOtherOverlay;

  @NonNull
  public final ImageView ivPlay;

  /**
   * A LinearLayout, not a progress bar; the ProgressBar is spinner.
   */
  @NonNull
  public final LinearLayout progress;

  @NonNull
  public final BubbleSeekBar sbAudio;

  /**
   * The only ProgressBar among the fields.
   */
  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView textViewChatMessageOther;

  @NonNull
  public final TextView textViewChatMessageOtherOverlay;

  @NonNull
  public final TextView textViewChatTimestampOther;

  @NonNull
  public final TextView textViewChatTimestampOtherOverlay;

  /**
   * Parameters are in alphabetical order. For example, downloading is filled from bindings[12],
   * the slot R.id.downloading maps to in the generated subclass. Many parameters share TextView or
   * ImageView types, so swapping two still compiles but binds the wrong view.
   */
  protected ItemChatOtherMediaTightNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout bubble, RelativeLayout bubbleOverlay,
      TextView downloading, ImageView imageViewChatMessageOther,
      ImageView imageViewChatMessageOtherOverlay, ImageView ivPlay, LinearLayout progress,
      BubbleSeekBar sbAudio, ProgressBar spinner, TextView textViewChatMessageOther,
      TextView textViewChatMessageOtherOverlay, TextView textViewChatTimestampOther,
      TextView textViewChatTimestampOtherOverlay) {
    // The generated subclass passes 0 here, as it tracks no observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.bubble = bubble;
    this.bubbleOverlay = bubbleOverlay;
    this.downloading = downloading;
    this.imageViewChatMessageOther = imageViewChatMessageOther;
    this.imageViewChatMessageOtherOverlay = imageViewChatMessageOtherOverlay;
    this.ivPlay = ivPlay;
    this.progress = progress;
    this.sbAudio = sbAudio;
    this.spinner = spinner;
    this.textViewChatMessageOther = textViewChatMessageOther;
    this.textViewChatMessageOtherOverlay = textViewChatMessageOtherOverlay;
    this.textViewChatTimestampOther = textViewChatTimestampOther;
    this.textViewChatTimestampOtherOverlay = textViewChatTimestampOtherOverlay;
  }

  @NonNull
  public static ItemChatOtherMediaTightNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Pass the parent as root with attachToRoot false to get its layout params without adding the
    // view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatOtherMediaTightNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // No cast is needed, since the type argument fixes the return type.
    return ViewDataBinding.<ItemChatOtherMediaTightNewBinding>inflateInternal(inflater, R.layout.item_chat_other_media_tight_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChatOtherMediaTightNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so XML layout_ attributes on the root are not applied until it is
    // added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChatOtherMediaTightNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemChatOtherMediaTightNewBinding>inflateInternal(inflater, R.layout.item_chat_other_media_tight_new, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from this layout, since the layout id decides
   * which class is built.
   */
  public static ItemChatOtherMediaTightNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatOtherMediaTightNewBinding bind(@NonNull View view, @Nullable Object component) {
    // Only valid for a view inflated from item_chat_other_media_tight_new. A view from another layout is
    // rejected or fails the cast.
    return (ItemChatOtherMediaTightNewBinding)bind(component, view, R.layout.item_chat_other_media_tight_new);
  }
}
