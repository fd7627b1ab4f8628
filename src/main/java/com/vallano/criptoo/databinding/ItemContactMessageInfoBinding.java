/*
 * Gives callers typed access to the container, icon and name views of a message-info contact row.
 * Each inflate overload ends in ViewDataBinding.inflateInternal and each bind overload ends in
 * bind, both keyed by this row's layout id; the shorter overloads only add DataBindingUtil's
 * default component. The concrete subclass fills the final view fields once, through this class's
 * constructor, so they are set before any caller gets the binding.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

/**
 * Views of item_contact_message_info, one contact row of the message info screen.
 */
public abstract class ItemContactMessageInfoBinding extends ViewDataBinding {
  /**
   * Root of the row: the subclasses pass slot 0, the inflated root view, here.
   */
  @NonNull
  public final ConstraintLayout itemContactContainer;

  @NonNull
  public final AppCompatImageView ivContactIcon;

  @NonNull
  public final AppCompatTextView tvContactName;

  protected ItemContactMessageInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout itemContactContainer, AppCompatImageView ivContactIcon,
      AppCompatTextView tvContactName) {
    // The count is the number of observable fields the binding watches; the subclasses pass 0
    // because they observe nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContactContainer = itemContactContainer;
    this.ivContactIcon = ivContactIcon;
    this.tvContactName = tvContactName;
  }

  /**
   * With a non-null root, the root's layout params are applied to the row even when attachToRoot
   * is false.
   */
  @NonNull
  public static ItemContactMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemContactMessageInfoBinding>inflateInternal(inflater, R.layout.item_contact_message_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContactMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemContactMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and attachToRoot false leave the row detached, and its layout_ attributes get
    // no parent layout params until the caller adds it somewhere.
    return ViewDataBinding.<ItemContactMessageInfoBinding>inflateInternal(inflater, R.layout.item_contact_message_info, null, false, component);
  }

  public static ItemContactMessageInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemContactMessageInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of item_contact_message_info, because the layout id selects the
    // implementation.
    return (ItemContactMessageInfoBinding)bind(component, view, R.layout.item_contact_message_info);
  }
}
