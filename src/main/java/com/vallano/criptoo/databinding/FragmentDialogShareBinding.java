/*
 * Binds the views of the share dialog layout through the data-binding library rather than plain
 * view binding. The class is abstract: its protected constructor takes the already resolved views
 * and passes the binding component and root to ViewDataBinding. The static inflate and bind
 * methods hand the layout id to ViewDataBinding, which builds or attaches the concrete binding and
 * returns it cast to this type. The overloads without a component supply DataBindingUtil's default
 * component; the overloads that take a component are marked deprecated.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.utils.ScaleImageView;
import com.google.android.exoplayer2.ui.PlayerView;

public abstract class FragmentDialogShareBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatButton btnNext;

    @NonNull
    public final ConstraintLayout clMainContainerAllItems;

    @NonNull
    public final ConstraintLayout clSearchBar;

    @NonNull
    public final AppCompatEditText etSearch;

    @NonNull
    public final AppCompatImageView ivBackButton;

    @NonNull
    public final ScaleImageView ivImage;

    @NonNull
    public final AppCompatImageView ivSearchButton;

    @NonNull
    public final PlayerView pvVideo;

    @NonNull
    public final RecyclerView rvContacts;

    @NonNull
    public final RecyclerView rvThumbnails;

    @NonNull
    public final ConstraintLayout topbar;

    @NonNull
    public final AppCompatTextView tvParcitipants;

    @NonNull
    public final AppCompatTextView tvShareTo;

    /**
     * Views arrive already resolved, so this constructor does no lookups and only stores them.
     * _bindingComponent, _root and _localFieldCount are forwarded unchanged to ViewDataBinding.
     */
    protected FragmentDialogShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatButton btnNext, ConstraintLayout clMainContainerAllItems, ConstraintLayout clSearchBar,
            AppCompatEditText etSearch, AppCompatImageView ivBackButton, ScaleImageView ivImage,
            AppCompatImageView ivSearchButton, PlayerView pvVideo, RecyclerView rvContacts, RecyclerView rvThumbnails,
            ConstraintLayout topbar, AppCompatTextView tvParcitipants, AppCompatTextView tvShareTo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnNext = btnNext;
        this.clMainContainerAllItems = clMainContainerAllItems;
        this.clSearchBar = clSearchBar;
        this.etSearch = etSearch;
        this.ivBackButton = ivBackButton;
        this.ivImage = ivImage;
        this.ivSearchButton = ivSearchButton;
        this.pvVideo = pvVideo;
        this.rvContacts = rvContacts;
        this.rvThumbnails = rvThumbnails;
        this.topbar = topbar;
        this.tvParcitipants = tvParcitipants;
        this.tvShareTo = tvShareTo;
    }

    @NonNull
    public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses whatever component was registered with DataBindingUtil.setDefaultComponent, which
        // is null if none was set.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Unlike the view-binding classes, attachToRoot is passed straight to the library, which
        // handles attaching to root itself.
        return ViewDataBinding.<FragmentDialogShareBinding>inflateInternal(inflater, R.layout.fragment_dialog_share, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragmentDialogShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root's layout_* attributes are not
        // applied until the caller adds it to a container.
        return ViewDataBinding.<FragmentDialogShareBinding>inflateInternal(inflater, R.layout.fragment_dialog_share, null, false, component);
    }

    public static FragmentDialogShareBinding bind(@NonNull View view) {
        // Binds a view that is already inflated from fragment_dialog_share, using the default
        // component in the same way the inflate overloads do.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentDialogShareBinding bind(@NonNull View view, @Nullable Object component) {
        // The inherited bind returns a general ViewDataBinding for the given layout id; the cast
        // narrows it to this class.
        return (FragmentDialogShareBinding)bind(component, view, R.layout.fragment_dialog_share);
    }
}
