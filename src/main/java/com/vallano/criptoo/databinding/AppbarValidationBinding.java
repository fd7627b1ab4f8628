/*
 * Gives typed access to the appbar_validation layout, an AppBarLayout root that holds a Toolbar.
 * The two activity bindings hold it as includeAppbar. Its inflate and bind overloads pass
 * DataBindingUtil's default component on to the deprecated variants. Those variants either inflate
 * through ViewDataBinding.inflateInternal or bind a view that already exists.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;
import com.google.android.material.appbar.AppBarLayout;

public abstract class AppbarValidationBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  protected AppbarValidationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, Toolbar toolbar) {
    // The subclass passes 0 as _localFieldCount, because this layout observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.toolbar = toolbar;
  }

  @NonNull
  public static AppbarValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppbarValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated AppBarLayout is added to root; with false the
    // AppBarLayout is returned detached.
    return ViewDataBinding.<AppbarValidationBinding>inflateInternal(inflater, R.layout.appbar_validation, root, attachToRoot, component);
  }

  @NonNull
  public static AppbarValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppbarValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AppbarValidationBinding>inflateInternal(inflater, R.layout.appbar_validation, null, false, component);
  }

  public static AppbarValidationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppbarValidationBinding bind(@NonNull View view, @Nullable Object component) {
    // Used on an existing view, the cast assumes the view's tree was inflated from
    // appbar_validation.
    return (AppbarValidationBinding)bind(component, view, R.layout.appbar_validation);
  }
}
