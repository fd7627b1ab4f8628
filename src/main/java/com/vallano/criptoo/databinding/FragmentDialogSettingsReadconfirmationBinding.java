/*
 * Binds the twenty-one views of the read-confirmation settings dialog to typed fields, so callers
 * can reach them without repeated tree searches. The views include a switch, two RecyclerViews,
 * two nested ConstraintLayouts and two plain Views. inflate builds the layout, optionally attaches
 * it by hand, and passes the root to bind. bind checks each id in a fixed order and creates the
 * binding only when every view is present. Otherwise it throws an exception that names the first
 * missing id. The finished object stores the references and exposes them through public final
 * fields and getRoot.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;

public final class FragmentDialogSettingsReadconfirmationBinding implements ViewBinding {
    /**
     * Set only from the view passed to bind, cast to ConstraintLayout; getRoot returns it
     * unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout nested somewhere under the root; findViewById searches the whole tree, so
     * how deeply it is nested does not affect the lookup.
     */
    @NonNull
    public final ConstraintLayout clReadConfirmation;

    @NonNull
    public final AppCompatImageView ivBackButton;

    @NonNull
    public final AppCompatImageView ivIconAllow;

    @NonNull
    public final AppCompatImageView ivIconDeny;

    @NonNull
    public final AppCompatImageView ivLock;

    @NonNull
    public final RecyclerView rvAllow;

    @NonNull
    public final RecyclerView rvDeny;

    @NonNull
    public final ConstraintLayout topbar;

    @NonNull
    public final AppCompatTextView tvAddNewAllow;

    @NonNull
    public final AppCompatTextView tvAddNewDeny;

    @NonNull
    public final AppCompatTextView tvAllowTitle;

    /**
     * Typed as SwitchCompat, so the view under R.id.tvCheck must be a SwitchCompat, or the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SwitchCompat tvCheck;

    @NonNull
    public final AppCompatTextView tvConversationTitle;

    @NonNull
    public final AppCompatTextView tvDenyTitle;

    @NonNull
    public final AppCompatTextView tvEdit;

    @NonNull
    public final AppCompatTextView tvExceptionSubtitle;

    @NonNull
    public final AppCompatTextView tvExceptionTitle;

    @NonNull
    public final AppCompatTextView tvSubtitle;

    @NonNull
    public final AppCompatTextView tvTitle;

    /**
     * Typed as plain View, so any view class under this id passes; only a missing id fails.
     */
    @NonNull
    public final View vAllowBottom;

    @NonNull
    public final View vExceptions;

    private FragmentDialogSettingsReadconfirmationBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clReadConfirmation, @NonNull AppCompatImageView ivBackButton,
            @NonNull AppCompatImageView ivIconAllow, @NonNull AppCompatImageView ivIconDeny,
            @NonNull AppCompatImageView ivLock, @NonNull RecyclerView rvAllow, @NonNull RecyclerView rvDeny,
            @NonNull ConstraintLayout topbar, @NonNull AppCompatTextView tvAddNewAllow,
            @NonNull AppCompatTextView tvAddNewDeny, @NonNull AppCompatTextView tvAllowTitle,
            @NonNull SwitchCompat tvCheck, @NonNull AppCompatTextView tvConversationTitle,
            @NonNull AppCompatTextView tvDenyTitle, @NonNull AppCompatTextView tvEdit,
            @NonNull AppCompatTextView tvExceptionSubtitle, @NonNull AppCompatTextView tvExceptionTitle,
            @NonNull AppCompatTextView tvSubtitle, @NonNull AppCompatTextView tvTitle,
            @NonNull View vAllowBottom, @NonNull View vExceptions) {
        // Only bind calls this private constructor, and only after every lookup has returned
        // non-null, which keeps each @NonNull field free of null.
        this.rootView = rootView;
        this.clReadConfirmation = clReadConfirmation;
        this.ivBackButton = ivBackButton;
        this.ivIconAllow = ivIconAllow;
        this.ivIconDeny = ivIconDeny;
        this.ivLock = ivLock;
        this.rvAllow = rvAllow;
        this.rvDeny = rvDeny;
        this.topbar = topbar;
        this.tvAddNewAllow = tvAddNewAllow;
        this.tvAddNewDeny = tvAddNewDeny;
        this.tvAllowTitle = tvAllowTitle;
        this.tvCheck = tvCheck;
        this.tvConversationTitle = tvConversationTitle;
        this.tvDenyTitle = tvDenyTitle;
        this.tvEdit = tvEdit;
        this.tvExceptionSubtitle = tvExceptionSubtitle;
        this.tvExceptionTitle = tvExceptionTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.vAllowBottom = vAllowBottom;
        this.vExceptions = vExceptions;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogSettingsReadconfirmationBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root's layout_* attributes are dropped, so the caller supplies
        // layout params when attaching it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogSettingsReadconfirmationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is passed as false, so the inflater only uses parent for layout params;
        // attaching happens in the explicit addView. attachToParent true with a null parent throws
        // NullPointerException at that call.
        View root = inflater.inflate(R.layout.fragment_dialog_settings_readconfirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogSettingsReadconfirmationBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Every failed check breaks out of this labeled block while id still holds the failed
        // lookup's id. The error path after the block then needs no separate record of which view
        // was missing.
        missingId: {
            // The lookups run in alphabetical order of id name. If both ivLock and tvEdit were
            // absent, the break at ivLock happens first, and tvEdit is never checked or reported.
            id = R.id.clReadConfirmation;
            ConstraintLayout clReadConfirmation = rootView.findViewById(id);
            if (clReadConfirmation == null) {
                break missingId;
            }

            id = R.id.ivBackButton;
            AppCompatImageView ivBackButton = rootView.findViewById(id);
            if (ivBackButton == null) {
                break missingId;
            }

            id = R.id.ivIconAllow;
            AppCompatImageView ivIconAllow = rootView.findViewById(id);
            if (ivIconAllow == null) {
                break missingId;
            }

            id = R.id.ivIconDeny;
            AppCompatImageView ivIconDeny = rootView.findViewById(id);
            if (ivIconDeny == null) {
                break missingId;
            }

            id = R.id.ivLock;
            AppCompatImageView ivLock = rootView.findViewById(id);
            if (ivLock == null) {
                break missingId;
            }

            // The two lists are bound as views only; this class sets no adapter or layout manager
            // on them.
            id = R.id.rvAllow;
            RecyclerView rvAllow = rootView.findViewById(id);
            if (rvAllow == null) {
                break missingId;
            }

            id = R.id.rvDeny;
            RecyclerView rvDeny = rootView.findViewById(id);
            if (rvDeny == null) {
                break missingId;
            }

            id = R.id.topbar;
            ConstraintLayout topbar = rootView.findViewById(id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.tvAddNewAllow;
            AppCompatTextView tvAddNewAllow = rootView.findViewById(id);
            if (tvAddNewAllow == null) {
                break missingId;
            }

            id = R.id.tvAddNewDeny;
            AppCompatTextView tvAddNewDeny = rootView.findViewById(id);
            if (tvAddNewDeny == null) {
                break missingId;
            }

            id = R.id.tvAllowTitle;
            AppCompatTextView tvAllowTitle = rootView.findViewById(id);
            if (tvAllowTitle == null) {
                break missingId;
            }

            id = R.id.tvCheck;
            SwitchCompat tvCheck = rootView.findViewById(id);
            if (tvCheck == null) {
                break missingId;
            }

            id = R.id.tvConversationTitle;
            AppCompatTextView tvConversationTitle = rootView.findViewById(id);
            if (tvConversationTitle == null) {
                break missingId;
            }

            id = R.id.tvDenyTitle;
            AppCompatTextView tvDenyTitle = rootView.findViewById(id);
            if (tvDenyTitle == null) {
                break missingId;
            }

            id = R.id.tvEdit;
            AppCompatTextView tvEdit = rootView.findViewById(id);
            if (tvEdit == null) {
                break missingId;
            }

            id = R.id.tvExceptionSubtitle;
            AppCompatTextView tvExceptionSubtitle = rootView.findViewById(id);
            if (tvExceptionSubtitle == null) {
                break missingId;
            }

            id = R.id.tvExceptionTitle;
            AppCompatTextView tvExceptionTitle = rootView.findViewById(id);
            if (tvExceptionTitle == null) {
                break missingId;
            }

            id = R.id.tvSubtitle;
            AppCompatTextView tvSubtitle = rootView.findViewById(id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vAllowBottom;
            View vAllowBottom = rootView.findViewById(id);
            if (vAllowBottom == null) {
                break missingId;
            }

            // This is the last check; passing it leads straight to the constructor call.
            id = R.id.vExceptions;
            View vExceptions = rootView.findViewById(id);
            if (vExceptions == null) {
                break missingId;
            }

            // The cast happens here, after all twenty-one lookups, so a root that is not a
            // ConstraintLayout fails with ClassCastException even when every child view is
            // present.
            return new FragmentDialogSettingsReadconfirmationBinding((ConstraintLayout) rootView, clReadConfirmation,
                    ivBackButton, ivIconAllow, ivIconDeny, ivLock, rvAllow, rvDeny, topbar, tvAddNewAllow,
                    tvAddNewDeny, tvAllowTitle, tvCheck, tvConversationTitle, tvDenyTitle, tvEdit,
                    tvExceptionSubtitle, tvExceptionTitle, tvSubtitle, tvTitle, vAllowBottom, vExceptions);
        }
        // getResourceName turns the id into the package:type/entry form, for example
        // com.vallano.criptoo:id/vExceptions when only the final lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
