/*
 * Exposes the binding of the app bar layout included in activity_validation_new. Its inflate and
 * bind overloads route through the deprecated variants that take a component. The three-argument
 * inflate and the one-argument bind supply DataBindingUtil's default component. The concrete
 * subclass passes the included binding to the protected constructor.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

public abstract class ActivityValidationNewBinding extends ViewDataBinding {
  @NonNull
  public final AppbarValidationBinding includeAppbar;

  protected ActivityValidationNewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppbarValidationBinding includeAppbar) {
    // The subclass passes 1 as _localFieldCount, one slot for the observed included binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.includeAppbar = includeAppbar;
  }

  @NonNull
  public static ActivityValidationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityValidationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityValidationNewBinding>inflateInternal(inflater, R.layout.activity_validation_new, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityValidationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityValidationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the root is returned detached and without layout params from a
    // parent.
    return ViewDataBinding.<ActivityValidationNewBinding>inflateInternal(inflater, R.layout.activity_validation_new, null, false, component);
  }

  public static ActivityValidationNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityValidationNewBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's tree was inflated from activity_validation_new.
    return (ActivityValidationNewBinding)bind(component, view, R.layout.activity_validation_new);
  }
}
