/*
 * Abstract holder of the four views of fragment_dialog_media_preview, with static factories that
 * either inflate that layout or wrap a root already inflated from it. Each factory ends in a
 * ViewDataBinding helper that is given the layout id. The concrete subclass for that layout finds
 * the views and passes them up through the protected constructor into the final fields. Overloads
 * without a component argument supply DataBindingUtil.getDefaultComponent() and forward to the
 * @Deprecated versions that take a component.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Views of fragment_dialog_media_preview, the preview of a new camera capture.
 */
public abstract class FragmentDialogMediaPreviewBinding extends ViewDataBinding {
  /**
   * Both implementations fill this from slot 3 of their bindings array.
   */
  @NonNull
  public final AppCompatImageView btnCancel;

  @NonNull
  public final AppCompatTextView btnSend;

  @NonNull
  public final AppCompatImageView ivImage;

  /**
   * ExoPlayer view, filled from slot 2. ivImage comes from slot 1, and btnSend, a text view, comes
   * from slot 4.
   */
  @NonNull
  public final PlayerView pvVideo;

  /**
   * Only subclasses call this, and both of them pass 0 for _localFieldCount because the layout has
   * nothing observable.
   */
  protected FragmentDialogMediaPreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView btnCancel, AppCompatTextView btnSend,
      AppCompatImageView ivImage, PlayerView pvVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnSend = btnSend;
    this.ivImage = ivImage;
    this.pvVideo = pvVideo;
  }

  /**
   * When attachToRoot is false, root only supplies layout params and the inflated view is not
   * added to it.
   */
  @NonNull
  public static FragmentDialogMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogMediaPreviewBinding>inflateInternal(inflater, R.layout.fragment_dialog_media_preview, root, attachToRoot, component);
  }

  /**
   * With no parent, layout_ attributes on the layout's root are not turned into layout params.
   */
  @NonNull
  public static FragmentDialogMediaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogMediaPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogMediaPreviewBinding>inflateInternal(inflater, R.layout.fragment_dialog_media_preview, null, false, component);
  }

  public static FragmentDialogMediaPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogMediaPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_dialog_media_preview, because the layout id selects the
    // implementation.
    return (FragmentDialogMediaPreviewBinding)bind(component, view, R.layout.fragment_dialog_media_preview);
  }
}
