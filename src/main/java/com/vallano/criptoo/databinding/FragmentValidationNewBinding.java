/*
 * Holds typed references to the views of the fragment_validation_new layout, so callers reach each
 * widget through a field instead of looking it up by ID. The inflate overloads build a new view
 * tree from that layout and return its binding. The bind overloads attach a binding to a tree that
 * already exists. Every path ends in a ViewDataBinding helper given
 * R.layout.fragment_validation_new, which creates the concrete subclass and fills the final fields
 * once through the protected constructor. A binding therefore always points at the views of the
 * single tree it was built for.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

/**
 * Abstract because FragmentValidationNewBindingImpl supplies the field values by sorting the
 * inflated views into slots. Callers work only with this type.
 */
public abstract class FragmentValidationNewBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton btnBack;

  @NonNull
  public final AppCompatButton btnNext;

  @NonNull
  public final AppCompatButton btnNextCode;

  @NonNull
  public final SwitchCompat cbTerms;

  @NonNull
  public final ConstraintLayout clEnterPhoneContainer;

  @NonNull
  public final ConstraintLayout clEnterPinContainer;

  @NonNull
  public final ConstraintLayout clLegalContainer;

  @NonNull
  public final AutoCompleteTextView ctvCountrySelector;

  @NonNull
  public final AppCompatEditText etPhoneNumber;

  @NonNull
  public final AppCompatEditText etPinCode;

  @NonNull
  public final AppCompatEditText etPrefix;

  @NonNull
  public final AppCompatEditText etPromoCode;

  @NonNull
  public final AppCompatImageView ivBackButton;

  @NonNull
  public final LinearLayout llPhoneContainer;

  @NonNull
  public final ConstraintLayout llTerms;

  @NonNull
  public final AppCompatTextView tvLegalTitle;

  @NonNull
  public final AppCompatTextView tvTerms;

  @NonNull
  public final AppCompatTextView tvTextEnterNumber;

  @NonNull
  public final AppCompatTextView tvTextEnterPin;

  @NonNull
  public final AppCompatTextView tvTextEnterPromo;

  @NonNull
  public final AppCompatTextView tvTitleEnterNumber;

  @NonNull
  public final AppCompatTextView tvTitleEnterPin;

  @NonNull
  public final WebView wvTerms;

  /**
   * Stores each view passed in. The parameter order must match the order in which the subclass
   * reads its binding array. Several parameters share a type, such as the three AppCompatButton
   * and seven AppCompatTextView ones, so a swapped pair would still compile and bind the wrong
   * widget to a field.
   */
  protected FragmentValidationNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnBack, AppCompatButton btnNext, AppCompatButton btnNextCode,
      SwitchCompat cbTerms, ConstraintLayout clEnterPhoneContainer,
      ConstraintLayout clEnterPinContainer, ConstraintLayout clLegalContainer,
      AutoCompleteTextView ctvCountrySelector, AppCompatEditText etPhoneNumber,
      AppCompatEditText etPinCode, AppCompatEditText etPrefix, AppCompatEditText etPromoCode,
      AppCompatImageView ivBackButton, LinearLayout llPhoneContainer, ConstraintLayout llTerms,
      AppCompatTextView tvLegalTitle, AppCompatTextView tvTerms, AppCompatTextView tvTextEnterNumber,
      AppCompatTextView tvTextEnterPin, AppCompatTextView tvTextEnterPromo,
      AppCompatTextView tvTitleEnterNumber, AppCompatTextView tvTitleEnterPin, WebView wvTerms) {
    // _localFieldCount tells the base class how many observable fields to track, and
    // FragmentValidationNewBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.btnNextCode = btnNextCode;
    this.cbTerms = cbTerms;
    this.clEnterPhoneContainer = clEnterPhoneContainer;
    this.clEnterPinContainer = clEnterPinContainer;
    this.clLegalContainer = clLegalContainer;
    this.ctvCountrySelector = ctvCountrySelector;
    this.etPhoneNumber = etPhoneNumber;
    this.etPinCode = etPinCode;
    this.etPrefix = etPrefix;
    this.etPromoCode = etPromoCode;
    this.ivBackButton = ivBackButton;
    this.llPhoneContainer = llPhoneContainer;
    this.llTerms = llTerms;
    this.tvLegalTitle = tvLegalTitle;
    this.tvTerms = tvTerms;
    this.tvTextEnterNumber = tvTextEnterNumber;
    this.tvTextEnterPin = tvTextEnterPin;
    this.tvTextEnterPromo = tvTextEnterPromo;
    this.tvTitleEnterNumber = tvTitleEnterNumber;
    this.tvTitleEnterPin = tvTitleEnterPin;
    this.wvTerms = wvTerms;
  }

  /**
   * Supplies the process-wide default binding component, so callers need not pass one. When
   * attachToRoot is true, the new tree is added to root.
   */
  @NonNull
  public static FragmentValidationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only lends layout parameters and the returned tree stays
   * detached. A null root gives the tree no parent parameters at all.
   */
  @NonNull
  @Deprecated
  public static FragmentValidationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentValidationNewBinding>inflateInternal(inflater, R.layout.fragment_validation_new, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container until it
   * is added to one.
   */
  @NonNull
  public static FragmentValidationNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentValidationNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes null and false for the parent, which matches the two-argument inflate path.
    return ViewDataBinding.<FragmentValidationNewBinding>inflateInternal(inflater, R.layout.fragment_validation_new, null, false, component);
  }

  /**
   * For a view that was already inflated from fragment_validation_new. The view must be the root
   * of that layout's tree.
   */
  public static FragmentValidationNewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentValidationNewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the base helper returns the binding class registered for this layout
    // ID.
    return (FragmentValidationNewBinding)bind(component, view, R.layout.fragment_validation_new);
  }
}
