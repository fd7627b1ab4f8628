/*
 * Abstract data-binding type for the group-participant item layout, holding its five views as
 * non-null fields. Every inflate or bind overload without a component argument delegates to a
 * sibling that passes DataBindingUtil.getDefaultComponent(). Those siblings hand the layout id to
 * ViewDataBinding.inflateInternal or bind, and the library returns the concrete subclass mapped to
 * this layout. Subclasses fill the fields through the protected constructor.
 */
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

import com.vallano.criptoo.R;
import com.mikhaellopez.circularimageview.CircularImageView;

public abstract class ItemGroupparticipantNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContainer;

  /**
   * The layout's root view. The subclasses take it from slot 0 of their binding array rather than
   * from an id lookup.
   */
  @NonNull
  public final ConstraintLayout itemContactContainer;

  @NonNull
  public final CircularImageView ivContactIcon;

  @NonNull
  public final AppCompatTextView tvContactName;

  @NonNull
  public final AppCompatTextView tvIsAdmin;

  /**
   * _localFieldCount is the number of observable fields the binding tracks. Both subclasses shown
   * pass 0 because the layout observes nothing.
   */
  protected ItemGroupparticipantNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContainer, ConstraintLayout itemContactContainer,
      CircularImageView ivContactIcon, AppCompatTextView tvContactName,
      AppCompatTextView tvIsAdmin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContainer = clContainer;
    this.itemContactContainer = itemContactContainer;
    this.ivContactIcon = ivContactIcon;
    this.tvContactName = tvContactName;
    this.tvIsAdmin = tvIsAdmin;
  }

  /**
   * root may be null. When attachToRoot is false, root only supplies layout parameters and the
   * views are not added to it, which is standard LayoutInflater behaviour.
   */
  @NonNull
  public static ItemGroupparticipantNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemGroupparticipantNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id tells the data-binding library which concrete binding class to create for the
    // inflated views.
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_groupparticipant_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemGroupparticipantNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemGroupparticipantNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the views are neither attached nor given layout
    // parameters from a parent.
    return ViewDataBinding.<ItemGroupparticipantNewBinding>inflateInternal(inflater, R.layout.item_groupparticipant_new, null, false, component);
  }

  @NonNull
  public static ItemGroupparticipantNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ItemGroupparticipantNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The library returns a ViewDataBinding for the layout id, and this cast narrows it to this
    // type.
    return (ItemGroupparticipantNewBinding)bind(component, view, R.layout.item_groupparticipant_new);
  }
}
