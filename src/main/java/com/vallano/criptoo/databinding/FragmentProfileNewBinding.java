/*
 * Holds typed references to the views of fragment_profile_new, plus the static factories that
 * return a concrete binding for it. Each inflate overload ends in ViewDataBinding.inflateInternal
 * with R.layout.fragment_profile_new, which inflates the layout and has data binding construct the
 * matching subclass. bind does the same for a tree that is already inflated. The overloads without
 * a component argument take it from DataBindingUtil.getDefaultComponent. The protected constructor
 * only stores the views handed to it, so a subclass decides which view lands in each field.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.mikhaellopez.circularimageview.CircularImageView;

/**
 * Binding for fragment_profile_new, the contact and group profile screen. Every id-bearing
 * view has one final field, assigned once by the subclass.
 */
public abstract class FragmentProfileNewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnBlockUser;

  @NonNull
  public final AppCompatTextView btnEditProfile;

  @NonNull
  public final AppCompatTextView btnExitGroup;

  @NonNull
  public final AppCompatTextView btnGallery;

  @NonNull
  public final AppCompatTextView btnReadConfirmation;

  @NonNull
  public final AppCompatTextView btnReportUser;

  @NonNull
  public final LinearLayout containerPhone;

  @NonNull
  public final AppCompatImageView ivBackButton;

  /**
   * A CircularImageView, unlike ivProfileImageBig, which is a plain AppCompatImageView; the casts
   * in both subclasses must name these same types.
   */
  @NonNull
  public final CircularImageView ivProfileImage;

  @NonNull
  public final AppCompatImageView ivProfileImageBig;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final AppCompatTextView tvAddParticipant;

  @NonNull
  public final AppCompatTextView tvConversationTitle;

  @NonNull
  public final AppCompatTextView tvName;

  @NonNull
  public final AppCompatTextView tvNumber;

  @NonNull
  public final AppCompatTextView tvParticipantsNumber;

  @NonNull
  public final AppCompatTextView tvReadConfirmation;

  /**
   * Most parameters are AppCompatTextViews, so a swapped pair still compiles but binds the
   * wrong view. The order must match the casts in the Impl and NightImpl classes.
   */
  protected FragmentProfileNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnBlockUser, AppCompatTextView btnEditProfile,
      AppCompatTextView btnExitGroup, AppCompatTextView btnGallery,
      AppCompatTextView btnReadConfirmation, AppCompatTextView btnReportUser,
      LinearLayout containerPhone, AppCompatImageView ivBackButton,
      CircularImageView ivProfileImage, AppCompatImageView ivProfileImageBig,
      RecyclerView rvParticipants, AppCompatTextView tvAddParticipant,
      AppCompatTextView tvConversationTitle, AppCompatTextView tvName, AppCompatTextView tvNumber,
      AppCompatTextView tvParticipantsNumber, AppCompatTextView tvReadConfirmation) {
    // _localFieldCount sizes the superclass's table of observed objects; both subclasses pass 0
    // because nothing is observed.
    super(_bindingComponent, _root, _localFieldCount);
    // Each field takes the parameter of the same name, so the order of these assignments does not
    // matter, only which view the subclass passed in each position.
    this.btnBlockUser = btnBlockUser;
    this.btnEditProfile = btnEditProfile;
    this.btnExitGroup = btnExitGroup;
    this.btnGallery = btnGallery;
    this.btnReadConfirmation = btnReadConfirmation;
    this.btnReportUser = btnReportUser;
    this.containerPhone = containerPhone;
    this.ivBackButton = ivBackButton;
    this.ivProfileImage = ivProfileImage;
    this.ivProfileImageBig = ivProfileImageBig;
    this.rvParticipants = rvParticipants;
    this.tvAddParticipant = tvAddParticipant;
    this.tvConversationTitle = tvConversationTitle;
    this.tvName = tvName;
    this.tvNumber = tvNumber;
    this.tvParticipantsNumber = tvParticipantsNumber;
    this.tvReadConfirmation = tvReadConfirmation;
  }

  @NonNull
  public static FragmentProfileNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root only supplies the layout params unless attachToRoot is true.
    return ViewDataBinding.<FragmentProfileNewBinding>inflateInternal(inflater, R.layout.fragment_profile_new, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentProfileNewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are dropped, since there is no ViewGroup to
    // build its LayoutParams; use the three-argument overload when those matter.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentProfileNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This is the same call as the four-argument overload with a null parent and attachToRoot
    // false, so the caller must add the returned root to a view hierarchy itself.
    return ViewDataBinding.<FragmentProfileNewBinding>inflateInternal(inflater, R.layout.fragment_profile_new, null, false, component);
  }

  public static FragmentProfileNewBinding bind(@NonNull View view) {
    // Binds a view tree that is already inflated, using the app-wide default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentProfileNewBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of fragment_profile_new, because the layout id picks the binding class.
    return (FragmentProfileNewBinding)bind(component, view, R.layout.fragment_profile_new);
  }
}
