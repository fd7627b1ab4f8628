/*
 * Declares the four typed view fields of fragment_dialog_generalconditions and the static inflate
 * and bind entry points that produce them. Each public overload adds
 * DataBindingUtil.getDefaultComponent() and forwards to a deprecated twin that takes the component
 * as Object. The twin calls ViewDataBinding with this layout's id, and the layout id decides which
 * subclass fills the fields.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

/**
 * Holds the views of fragment_dialog_generalconditions: a top bar with a back button and a title,
 * and the web view that shows the legal text.
 */
public abstract class FragmentDialogGeneralconditionsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final ConstraintLayout topbar;

  @NonNull
  public final AppCompatTextView tvConversationTitle;

  @NonNull
  public final WebView wvTerms;

  /**
   * Subclasses pass views in this parameter order, which differs from the slot numbers in their
   * mapBindings tables: ivBackButton comes first here but sits in slot 2, and topbar comes second
   * but sits in slot 1.
   */
  protected FragmentDialogGeneralconditionsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatImageView ivBackButton, ConstraintLayout topbar,
      AppCompatTextView tvConversationTitle, WebView wvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBackButton = ivBackButton;
    this.topbar = topbar;
    this.tvConversationTitle = tvConversationTitle;
    this.wvTerms = wvTerms;
  }

  @NonNull
  public static FragmentDialogGeneralconditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * root, when given, supplies layout params for the inflated root; attachToRoot decides whether
   * the new tree is also added to it.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogGeneralconditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogGeneralconditionsBinding>inflateInternal(inflater, R.layout.fragment_dialog_generalconditions, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDialogGeneralconditionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Passes no parent, so the layout params declared on the root element are not applied during
   * inflation.
   */
  @NonNull
  @Deprecated
  public static FragmentDialogGeneralconditionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogGeneralconditionsBinding>inflateInternal(inflater, R.layout.fragment_dialog_generalconditions, null, false, component);
  }

  public static FragmentDialogGeneralconditionsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of this layout; the layout id passed here tells the binder which
   * class to build.
   */
  @Deprecated
  public static FragmentDialogGeneralconditionsBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentDialogGeneralconditionsBinding)bind(component, view, R.layout.fragment_dialog_generalconditions);
  }
}
