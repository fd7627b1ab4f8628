/*
 * Declares the eight views of the group-creation screen as public final fields and offers static
 * factories that inflate or bind R.layout.fragment_creategroup. Each factory ends in a
 * ViewDataBinding call that builds the concrete binding for that layout. That binding's
 * constructor passes the views it found into this class, and the factory casts the result back to
 * this type. The overloads without a component argument fall back to DataBindingUtil's default
 * component.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

public abstract class FragmentCreategroupBinding extends androidx.databinding.ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton btnNext;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout clSearchBar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatEditText etSearch;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivBackButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView ivSearchButton;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvContacts;

    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout topbar;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvParcitipants;

    /**
     * Stores each view reference once. _localFieldCount goes to the parent, which sizes its
     * tracking of observable fields from it.
     */
    protected FragmentCreategroupBinding(Object _bindingComponent, View _root, int _localFieldCount, androidx.appcompat.widget.AppCompatButton btnNext, androidx.constraintlayout.widget.ConstraintLayout clSearchBar, androidx.appcompat.widget.AppCompatEditText etSearch, androidx.appcompat.widget.AppCompatImageView ivBackButton, androidx.appcompat.widget.AppCompatImageView ivSearchButton, androidx.recyclerview.widget.RecyclerView rvContacts, androidx.constraintlayout.widget.ConstraintLayout topbar, androidx.appcompat.widget.AppCompatTextView tvParcitipants) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.clSearchBar = clSearchBar;
        this.etSearch = etSearch;
        this.ivBackButton = ivBackButton;
        this.ivSearchButton = ivSearchButton;
        this.rvContacts = rvContacts;
        this.topbar = topbar;
        this.tvParcitipants = tvParcitipants;
    }

    @NonNull
    public static FragmentCreategroupBinding inflate(@NonNull
    LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so no container layout params are
        // applied.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCreategroupBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    Object component) {
        // Passes a null parent and false, so the inflated tree stands alone until the caller adds
        // it somewhere.
        return (FragmentCreategroupBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_creategroup, null, false, component);
    }

    @NonNull
    public static FragmentCreategroupBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot) {
        // The caller supplies the container. With attachToRoot false, layout params come from that
        // container but the view is not added to it yet.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentCreategroupBinding inflate(@NonNull
    LayoutInflater inflater, @Nullable
    ViewGroup root, boolean attachToRoot, @Nullable
    Object component) {
        // Inflates the same layout as the other overloads, so whichever overload is called, the
        // cast receives a binding for fragment_creategroup.
        return (FragmentCreategroupBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_creategroup, root, attachToRoot, component);
    }

    @Deprecated
    public static FragmentCreategroupBinding bind(@NonNull
    View view, @Nullable
    Object component) {
        // Binds a tree that is already inflated, looked up by the layout id, and casts the result
        // to this type.
        return (FragmentCreategroupBinding) bind(component, view, R.layout.fragment_creategroup);
    }

    public static FragmentCreategroupBinding bind(@NonNull
    View view) {
        // Same as the two-argument form, using the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
}
