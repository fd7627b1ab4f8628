/*
 * Declares the two typed view fields of fragment_dialog_media, an image view and an ExoPlayer
 * PlayerView, and the static inflate and bind methods that produce a binding for them. The public
 * overloads add DataBindingUtil.getDefaultComponent() and forward to deprecated twins that hand
 * this layout's id to ViewDataBinding. There the binding class for the inflated layout is created,
 * and it fills both fields through the protected constructor.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Views of fragment_dialog_media, the full-screen view of one chat photo or video.
 */
public abstract class FragmentDialogMediaBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivImage;

  @NonNull
  public final PlayerView pvVideo;

  /**
   * Both views arrive already cast; the binding only holds them, so choosing which one to show is
   * up to the caller.
   */
  protected FragmentDialogMediaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivImage, PlayerView pvVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivImage = ivImage;
    this.pvVideo = pvVideo;
  }

  @NonNull
  public static FragmentDialogMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true, the inflated tree is added to root; when false, root is used only
   * for layout params.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogMediaBinding>inflateInternal(inflater, R.layout.fragment_dialog_media, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogMediaBinding>inflateInternal(inflater, R.layout.fragment_dialog_media, null, false, component);
  }

  public static FragmentDialogMediaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogMediaBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_dialog_media, because the layout id selects the
    // implementation.
    return (FragmentDialogMediaBinding)bind(component, view, R.layout.fragment_dialog_media);
  }
}
