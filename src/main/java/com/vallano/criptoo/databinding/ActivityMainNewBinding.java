/*
 * Gives typed access to the views of the activity_main_new layout: a gesture overlay, a bottom
 * navigation bar and the binding of an included app bar layout. The inflate overloads inflate the
 * layout through ViewDataBinding.inflateInternal, and the bind overloads wrap a view that is
 * already inflated. Both paths pass DataBindingUtil's default component to the overloads marked
 * deprecated, which do the work. The concrete subclass fills the three fields through the
 * protected constructor.
 */
package com.vallano.criptoo.databinding;

import android.gesture.GestureOverlayView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

public abstract class ActivityMainNewBinding extends ViewDataBinding {
  @NonNull
  public final GestureOverlayView gestureOverlay;

  @NonNull
  public final AppbarValidationBinding includeAppbar;

  @NonNull
  public final BottomNavigationViewEx navBottomBar;

  protected ActivityMainNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GestureOverlayView gestureOverlay, AppbarValidationBinding includeAppbar,
      BottomNavigationViewEx navBottomBar) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 1, one
    // slot for the included app bar binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.gestureOverlay = gestureOverlay;
    this.includeAppbar = includeAppbar;
    this.navBottomBar = navBottomBar;
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityMainNewBinding>inflateInternal(inflater, R.layout.activity_main_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false returns the root detached, and without layout params taken from a
    // parent.
    return ViewDataBinding.<ActivityMainNewBinding>inflateInternal(inflater, R.layout.activity_main_new, null, false, component);
  }

  public static ActivityMainNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree was inflated from activity_main_new.
    return (ActivityMainNewBinding)bind(component, view, R.layout.activity_main_new);
  }
}
