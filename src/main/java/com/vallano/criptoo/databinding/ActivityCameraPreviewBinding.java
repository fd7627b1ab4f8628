/*
 * Declares the data-binding type for the activity_camera_preview layout, exposing twelve views as
 * final fields, among them a CameraView and its capture, flash and facing controls. Concrete
 * instances come from ViewDataBinding, which creates the implementation tied to the layout when
 * inflating or binding. Subclasses only pass the views they found up through the protected
 * constructor. The overloads without a component fill in DataBindingUtil.getDefaultComponent() and
 * then defer to the deprecated overloads that take one.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.otaliastudios.cameraview.CameraView;

public abstract class ActivityCameraPreviewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final CameraView cameraNew;

  @NonNull
  public final AppCompatImageView captureButton;

  @NonNull
  public final ConstraintLayout controls;

  @NonNull
  public final View cover;

  @NonNull
  public final AppCompatImageView facingButton;

  @NonNull
  public final AppCompatImageView flashButton;

  @NonNull
  public final Guideline gTop;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final AppCompatTextView recTime;

  @NonNull
  public final AppCompatTextView tvPhoto;

  @NonNull
  public final AppCompatTextView tvVideo;

  /**
   * _localFieldCount is the number of observable fields the binding tracks, and it is forwarded
   * unchanged to ViewDataBinding together with the component and root.
   */
  protected ActivityCameraPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout activityMain, CameraView cameraNew, AppCompatImageView captureButton,
      ConstraintLayout controls, View cover, AppCompatImageView facingButton,
      AppCompatImageView flashButton, Guideline gTop, AppCompatImageView ivClose,
      AppCompatTextView recTime, AppCompatTextView tvPhoto, AppCompatTextView tvVideo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityMain = activityMain;
    this.cameraNew = cameraNew;
    this.captureButton = captureButton;
    this.controls = controls;
    this.cover = cover;
    this.facingButton = facingButton;
    this.flashButton = flashButton;
    this.gTop = gTop;
    this.ivClose = ivClose;
    this.recTime = recTime;
    this.tvPhoto = tvPhoto;
    this.tvVideo = tvVideo;
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes the layout id to inflateInternal, which inflates activity_camera_preview and returns
    // the binding created for it. The type argument only fixes the return type.
    return ViewDataBinding.<ActivityCameraPreviewBinding>inflateInternal(inflater, R.layout.activity_camera_preview, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityCameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Behaves like the four-argument form with no parent and no attachment.
    return ViewDataBinding.<ActivityCameraPreviewBinding>inflateInternal(inflater, R.layout.activity_camera_preview, null, false, component);
  }

  public static ActivityCameraPreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityCameraPreviewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id producing a subclass of this type. The three-argument bind
    // called here is the ViewDataBinding helper, not an overload of this class.
    return (ActivityCameraPreviewBinding)bind(component, view, R.layout.activity_camera_preview);
  }
}
