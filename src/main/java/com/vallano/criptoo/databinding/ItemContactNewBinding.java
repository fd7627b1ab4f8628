/*
 * Gives callers typed access to a contact row made of a container, a round avatar and a name, laid
 * out by item_contact_new. The inflate overloads run ViewDataBinding.inflateInternal and the bind
 * overloads run bind, both keyed by this layout id, with the default component filled in when none
 * is given. The day and night subclasses both look the three views up by id and pass them to the
 * protected constructor, which stores them in the final fields.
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

/**
 * Views of the contact row item_contact_new: the container, the round avatar and the name.
 */
public abstract class ItemContactNewBinding extends ViewDataBinding {
  /**
   * Found by its id, so it is not the row's root: the subclasses keep the root in a private field
   * of their own.
   */
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final CircularImageView ivContactIcon;

  @NonNull
  public final AppCompatTextView tvContactName;

  /**
   * The subclasses pass the views in this order: container, avatar, then name.
   */
  protected ItemContactNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clContainer, CircularImageView ivContactIcon, AppCompatTextView tvContactName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clContainer = clContainer;
    this.ivContactIcon = ivContactIcon;
    this.tvContactName = tvContactName;
  }

  @NonNull
  public static ItemContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemContactNewBinding>inflateInternal(inflater, R.layout.item_contact_new, root, attachToRoot, component);
  }

  @NonNull
  public static ItemContactNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemContactNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The caller must add the returned root to a parent itself, because nothing is attached here.
    return ViewDataBinding.<ItemContactNewBinding>inflateInternal(inflater, R.layout.item_contact_new, null, false, component);
  }

  public static ItemContactNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemContactNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemContactNewBinding)bind(component, view, R.layout.item_contact_new);
  }
}
