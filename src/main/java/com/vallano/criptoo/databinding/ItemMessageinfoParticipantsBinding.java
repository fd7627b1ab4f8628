/*
 * Declares the views of the item_messageinfo_participants row for data binding. These are an outer
 * container, an inner clContainer, a contact icon, and two text views for the contact name and an
 * admin marker. The class is abstract. Its inflate and bind methods pass this layout's id to the
 * data binding runtime, which builds the concrete subclass, such as
 * ItemMessageinfoParticipantsBindingImpl. That subclass fills these fields through the protected
 * constructor.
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

public abstract class ItemMessageinfoParticipantsBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ConstraintLayout itemContactContainer;

  @NonNull
  public final AppCompatImageView ivContactIcon;

  @NonNull
  public final AppCompatTextView tvContactName;

  @NonNull
  public final AppCompatTextView tvIsAdmin;

  protected ItemMessageinfoParticipantsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clContainer, ConstraintLayout itemContactContainer,
      AppCompatImageView ivContactIcon, AppCompatTextView tvContactName,
      AppCompatTextView tvIsAdmin) {
    // All five views are assigned once here. A subclass must pass them in the order the parameters
    // list them: clContainer, itemContactContainer, icon, name, admin label.
    super(_bindingComponent, _root, _localFieldCount);
    this.clContainer = clContainer;
    this.itemContactContainer = itemContactContainer;
    this.ivContactIcon = ivContactIcon;
    this.tvContactName = tvContactName;
    this.tvIsAdmin = tvIsAdmin;
  }

  @NonNull
  public static ItemMessageinfoParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the component-taking overload with DataBindingUtil.getDefaultComponent(), which
    // is null unless a default was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageinfoParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Delegates to ViewDataBinding.inflateInternal, which inflates item_messageinfo_participants
    // and returns the binding the runtime creates for it.
    return ViewDataBinding.<ItemMessageinfoParticipantsBinding>inflateInternal(inflater, R.layout.item_messageinfo_participants, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMessageinfoParticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the returned binding's root has no parent until the caller adds it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemMessageinfoParticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and attachToRoot false: the root's XML layout parameters are not applied until
    // the view is placed in a container.
    return ViewDataBinding.<ItemMessageinfoParticipantsBinding>inflateInternal(inflater, R.layout.item_messageinfo_participants, null, false, component);
  }

  public static ItemMessageinfoParticipantsBinding bind(@NonNull View view) {
    // Uses the default component so that plain bind calls match plain inflate calls.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMessageinfoParticipantsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind looks up this layout's binder for an already inflated view, and the result is
    // cast to this class.
    return (ItemMessageinfoParticipantsBinding)bind(component, view, R.layout.item_messageinfo_participants);
  }
}
