/*
 * Abstract binding for fragment_message_info, holding a back image view and three RecyclerViews:
 * rvBubbles, rvDeliveredToContacts and rvReadByContacts. Its static inflate and bind methods give
 * the layout id to ViewDataBinding helpers that return the concrete subclass for that layout. The
 * overloads lacking a component supply DataBindingUtil.getDefaultComponent() before forwarding to
 * the @Deprecated variants. The protected constructor is the only place the fields are set.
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
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;

/**
 * Views of fragment_message_info: the message bubble and who has read it or received it.
 */
public abstract class FragmentMessageInfoBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final RecyclerView rvBubbles;

  @NonNull
  public final RecyclerView rvDeliveredToContacts;

  @NonNull
  public final RecyclerView rvReadByContacts;

  /**
   * Subclasses pass the views in this parameter order, after the observable field count.
   */
  protected FragmentMessageInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivBackButton, RecyclerView rvBubbles, RecyclerView rvDeliveredToContacts,
      RecyclerView rvReadByContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackButton = ivBackButton;
    this.rvBubbles = rvBubbles;
    this.rvDeliveredToContacts = rvDeliveredToContacts;
    this.rvReadByContacts = rvReadByContacts;
  }

  /**
   * With attachToRoot false, root only provides layout params.
   */
  @NonNull
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_message_info and returns the binding that ViewDataBinding selects
    // for it.
    return ViewDataBinding.<FragmentMessageInfoBinding>inflateInternal(inflater, R.layout.fragment_message_info, root, attachToRoot, component);
  }

  /**
   * No parent, so the inflated root is returned unattached.
   */
  @NonNull
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and a false attachToRoot: the parentless case of the four-argument form.
    return ViewDataBinding.<FragmentMessageInfoBinding>inflateInternal(inflater, R.layout.fragment_message_info, null, false, component);
  }

  /**
   * Wraps an existing fragment_message_info root using the default component.
   */
  public static FragmentMessageInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMessageInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_message_info, because the layout id selects the
    // implementation.
    return (FragmentMessageInfoBinding)bind(component, view, R.layout.fragment_message_info);
  }
}
