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
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Base type for a contact row of the read-confirmation allow and deny lists. ivDelete is shown
 * only in edit mode. The Impl and NightImpl subclasses supply the views.
 */
public abstract class ItemContactReadreceiptBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout itemContactContainer;

  @NonNull
  public final CircularImageView ivContactIcon;

  @NonNull
  public final AppCompatImageView ivDelete;

  @NonNull
  public final AppCompatTextView tvContactName;

  protected ItemContactReadreceiptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContainer, ConstraintLayout itemContactContainer,
      CircularImageView ivContactIcon, AppCompatImageView ivDelete,
      AppCompatTextView tvContactName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContainer = clContainer;
    this.itemContactContainer = itemContactContainer;
    this.ivContactIcon = ivContactIcon;
    this.ivDelete = ivDelete;
    this.tvContactName = tvContactName;
  }

  @NonNull
  public static ItemContactReadreceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemContactReadreceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal picks the Impl or NightImpl class from the root's layout tag.
    return ViewDataBinding.<ItemContactReadreceiptBinding>inflateInternal(inflater, R.layout.item_contact_readreceipt, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContactReadreceiptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemContactReadreceiptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemContactReadreceiptBinding>inflateInternal(inflater, R.layout.item_contact_readreceipt, null, false, component);
  }

  @NonNull
  public static ItemContactReadreceiptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemContactReadreceiptBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemContactReadreceiptBinding)bind(component, view, R.layout.item_contact_readreceipt);
  }
}
