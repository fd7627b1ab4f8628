package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;

/**
 * Base type for the context popup of a long-pressed message: the message bubble above a menu of
 * quote, copy, info and cancel. The Impl and NightImpl subclasses supply the views.
 */
public abstract class ElementPopupBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPopUp;

  @NonNull
  public final ConstraintLayout clTotalBox;

  @NonNull
  public final RecyclerView rvBubbles;

  @NonNull
  public final AppCompatTextView tvCancel;

  @NonNull
  public final AppCompatTextView tvCopy;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final AppCompatTextView tvQuoteOption;

  @NonNull
  public final View vSeparator2;

  @NonNull
  public final View vSeparator3;

  protected ElementPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPopUp, ConstraintLayout clTotalBox, RecyclerView rvBubbles,
      AppCompatTextView tvCancel, AppCompatTextView tvCopy, AppCompatTextView tvInfo,
      AppCompatTextView tvQuoteOption, View vSeparator2, View vSeparator3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPopUp = clPopUp;
    this.clTotalBox = clTotalBox;
    this.rvBubbles = rvBubbles;
    this.tvCancel = tvCancel;
    this.tvCopy = tvCopy;
    this.tvInfo = tvInfo;
    this.tvQuoteOption = tvQuoteOption;
    this.vSeparator2 = vSeparator2;
    this.vSeparator3 = vSeparator3;
  }

  @NonNull
  public static ElementPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ElementPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the Impl or NightImpl class from the root's layout tag.
    return ViewDataBinding.<ElementPopupBinding>inflateInternal(inflater, R.layout.element_popup, root, attachToRoot, component);
  }

  @NonNull
  public static ElementPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ElementPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ElementPopupBinding>inflateInternal(inflater, R.layout.element_popup, null, false, component);
  }

  @NonNull
  public static ElementPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ElementPopupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ElementPopupBinding)bind(component, view, R.layout.element_popup);
  }
}
