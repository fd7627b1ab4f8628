/*
 * Binds the title, description and image views of the fragment_walkthrough_screen3_new layout to
 * final fields. New trees come from the inflate methods and existing ones from bind. Overloads
 * without a component use DataBindingUtil's default component. All of them pass the layout ID to a
 * ViewDataBinding helper, which creates the concrete binding and assigns the three fields once
 * through the protected constructor.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

public abstract class FragmentWalkthroughScreen3NewBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Assigns views in the order the subclass passes them. description and title are both TextView,
   * so a swapped argument would compile and mislabel the screen.
   */
  protected FragmentWalkthroughScreen3NewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView description, ImageView image, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static FragmentWalkthroughScreen3NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards the default component. attachToRoot decides whether the inflated tree joins root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalkthroughScreen3NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentWalkthroughScreen3NewBinding>inflateInternal(inflater, R.layout.fragment_walkthrough_screen3_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWalkthroughScreen3NewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWalkthroughScreen3NewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the returned tree is detached and has no container layout parameters.
    return ViewDataBinding.<FragmentWalkthroughScreen3NewBinding>inflateInternal(inflater, R.layout.fragment_walkthrough_screen3_new, null, false, component);
  }

  /**
   * The argument must be the root view of this layout's tree.
   */
  public static FragmentWalkthroughScreen3NewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWalkthroughScreen3NewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentWalkthroughScreen3NewBinding)bind(component, view, R.layout.fragment_walkthrough_screen3_new);
  }
}
