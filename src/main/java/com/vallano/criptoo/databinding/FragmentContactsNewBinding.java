/*
 * Declares typed, final references to the views of the fragment_contacts_new layout, plus the
 * static entry points that produce them. Callers get an instance in one of two ways: they inflate
 * the layout through an inflate overload, or they wrap an already inflated view with bind. Both
 * routes go through ViewDataBinding, which picks the concrete subclass and calls the protected
 * constructor with the views it found. The non-deprecated overloads only add DataBindingUtil's
 * default component and forward to the deprecated ones, so all the work happens in two calls:
 * inflateInternal and bind.
 */
package com.vallano.criptoo.databinding;

import android.gesture.GestureOverlayView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;

public abstract class FragmentContactsNewBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor. If a layout change drops or
   * renames a view id, this class and every subclass that passes the views in must change with it.
   */
  @NonNull
  public final ConstraintLayout clCreateGroup;

  @NonNull
  public final ConstraintLayout clInvite;

  @NonNull
  public final ConstraintLayout clSearchBar;

  @NonNull
  public final ConstraintLayout emptyChats;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final GestureOverlayView gestureOverlay;

  @NonNull
  public final AppCompatImageView ivBubble;

  @NonNull
  public final AppCompatImageView ivCreateGroup;

  @NonNull
  public final AppCompatImageView ivInvite;

  @NonNull
  public final AppCompatImageView ivSearchButton;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final ConstraintLayout topbar;

  @NonNull
  public final AppCompatTextView tvBubble;

  @NonNull
  public final AppCompatTextView tvCreateGroup;

  @NonNull
  public final AppCompatTextView tvInvitar;

  @NonNull
  public final AppCompatTextView tvMessageEmpty;

  /**
   * Parameters follow the alphabetical order of the fields, not the order of the views in the
   * layout. Subclasses must pass them in exactly this order, because neighbouring parameters share
   * a type and a swapped pair would still compile.
   */
  protected FragmentContactsNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clCreateGroup, ConstraintLayout clInvite, ConstraintLayout clSearchBar,
      ConstraintLayout emptyChats, AppCompatEditText etSearch, GestureOverlayView gestureOverlay,
      AppCompatImageView ivBubble, AppCompatImageView ivCreateGroup, AppCompatImageView ivInvite,
      AppCompatImageView ivSearchButton, RecyclerView rvContacts, ConstraintLayout topbar,
      AppCompatTextView tvBubble, AppCompatTextView tvCreateGroup, AppCompatTextView tvInvitar,
      AppCompatTextView tvMessageEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clCreateGroup = clCreateGroup;
    this.clInvite = clInvite;
    this.clSearchBar = clSearchBar;
    this.emptyChats = emptyChats;
    this.etSearch = etSearch;
    this.gestureOverlay = gestureOverlay;
    this.ivBubble = ivBubble;
    this.ivCreateGroup = ivCreateGroup;
    this.ivInvite = ivInvite;
    this.ivSearchButton = ivSearchButton;
    this.rvContacts = rvContacts;
    this.topbar = topbar;
    this.tvBubble = tvBubble;
    this.tvCreateGroup = tvCreateGroup;
    this.tvInvitar = tvInvitar;
    this.tvMessageEmpty = tvMessageEmpty;
  }

  @NonNull
  public static FragmentContactsNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view's layout params are not resolved against any
    // container. Callers that need them resolved use the overload that takes root and
    // attachToRoot.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsNewBinding>inflateInternal(inflater, R.layout.fragment_contacts_new, null, false, component);
  }

  @NonNull
  public static FragmentContactsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentContactsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentContactsNewBinding>inflateInternal(inflater, R.layout.fragment_contacts_new, root, attachToRoot, component);
  }

  public static FragmentContactsNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentContactsNewBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding uses the layout id passed here to choose the subclass built for this view,
    // which is why the result can be cast to this type.
    return (FragmentContactsNewBinding)bind(component, view, R.layout.fragment_contacts_new);
  }
}
