package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;

/**
 * Views of fragment_chats_new: the top bar with the search field and the lock icon, the chat
 * list and the panel shown when there are no chats.
 */
public abstract class FragmentChatsNewBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout emptyChats;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView ivLock;

  @NonNull
  public final RecyclerView rvChats;

  @NonNull
  public final ConstraintLayout topbar;

  protected FragmentChatsNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout emptyChats, AppCompatEditText etSearch, AppCompatImageView ivLock, RecyclerView rvChats, ConstraintLayout topbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyChats = emptyChats;
    this.etSearch = etSearch;
    this.ivLock = ivLock;
    this.rvChats = rvChats;
    this.topbar = topbar;
  }

  @NonNull
  public static FragmentChatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentChatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentChatsNewBinding>inflateInternal(inflater, R.layout.fragment_chats_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChatsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentChatsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChatsNewBinding>inflateInternal(inflater, R.layout.fragment_chats_new, null, false, component);
  }

  public static FragmentChatsNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static FragmentChatsNewBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentChatsNewBinding)bind(component, view, R.layout.fragment_chats_new);
  }
}
