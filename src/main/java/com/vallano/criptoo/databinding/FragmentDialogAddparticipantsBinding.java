/*
 * Declares the typed view fields of fragment_dialog_addparticipants and the static ways to obtain
 * them: the inflate overloads build the view tree from the layout, while bind wraps a tree that
 * already exists. Each overload without a component adds DataBindingUtil.getDefaultComponent() and
 * forwards to its deprecated twin, which hands this layout's id to ViewDataBinding; that id tells
 * the binder which subclass to build. The subclass constructor fills the final fields once, so
 * they stay fixed for the life of the binding.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;

/**
 * Binding for fragment_dialog_addparticipants, the searchable contact picker used to add
 * group members and read-confirmation exceptions.
 */
public abstract class FragmentDialogAddparticipantsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final AppCompatTextView tvParcitipants;

  /**
   * Only subclass constructors call this, passing each view already cast from its mapBindings
   * slot; _localFieldCount is the number of observed fields, which is 0 in both subclasses shown.
   */
  protected FragmentDialogAddparticipantsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, AppCompatButton btnNext, AppCompatEditText etSearch,
      AppCompatImageView ivBackButton, RecyclerView rvContacts, AppCompatTextView tvParcitipants) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.etSearch = etSearch;
    this.ivBackButton = ivBackButton;
    this.rvContacts = rvContacts;
    this.tvParcitipants = tvParcitipants;
  }

  /**
   * Supplying the default component keeps the four-argument behaviour while hiding the
   * Object-typed parameter from callers.
   */
  @NonNull
  public static FragmentDialogAddparticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogAddparticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only supplies the layout params unless attachToRoot is true.
    return ViewDataBinding.<FragmentDialogAddparticipantsBinding>inflateInternal(inflater, R.layout.fragment_dialog_addparticipants, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container itself.
   */
  @NonNull
  public static FragmentDialogAddparticipantsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDialogAddparticipantsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentDialogAddparticipantsBinding>inflateInternal(inflater, R.layout.fragment_dialog_addparticipants, null, false, component);
  }

  /**
   * Wraps a root that was already inflated from this layout instead of inflating a new one.
   */
  public static FragmentDialogAddparticipantsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDialogAddparticipantsBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_dialog_addparticipants, because the layout id picks the binding class.
    return (FragmentDialogAddparticipantsBinding)bind(component, view, R.layout.fragment_dialog_addparticipants);
  }
}
