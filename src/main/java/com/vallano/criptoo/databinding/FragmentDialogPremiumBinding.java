/*
 * Binds the views of the premium dialog layout to typed fields, so callers reach them without
 * searching the view tree again. Callers either use inflate, which builds the layout and passes
 * its root to bind, or call bind directly on a root that is already inflated. bind looks up seven
 * required ids in a fixed order. It constructs the binding only when every lookup succeeds, and
 * otherwise throws an exception that names the id that failed. The finished object only holds
 * references and does no further work.
 */
package com.vallano.criptoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;

public final class FragmentDialogPremiumBinding implements ViewBinding {
    /**
     * Root of the layout, returned by getRoot; bind casts the view it is given to
     * ConstraintLayout, so any other root class fails with ClassCastException before this field is
     * set.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView ivBackButton;

    /**
     * Typed as AppCompatTextView, so the assignment in bind throws ClassCastException if the view
     * under R.id.ivBuy is of a different class.
     */
    @NonNull
    public final AppCompatTextView ivBuy;

    @NonNull
    public final AppCompatImageView ivLock;

    @NonNull
    public final RecyclerView rvPremiumSlides;

    @NonNull
    public final ConstraintLayout topbar;

    @NonNull
    public final AppCompatTextView tvBuySubtitle;

    @NonNull
    public final AppCompatTextView tvConversationTitle;

    private FragmentDialogPremiumBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivBackButton,
            @NonNull AppCompatTextView ivBuy, @NonNull AppCompatImageView ivLock,
            @NonNull RecyclerView rvPremiumSlides, @NonNull ConstraintLayout topbar,
            @NonNull AppCompatTextView tvBuySubtitle, @NonNull AppCompatTextView tvConversationTitle) {
        this.rootView = rootView;
        this.ivBackButton = ivBackButton;
        this.ivBuy = ivBuy;
        this.ivLock = ivLock;
        this.rvPremiumSlides = rvPremiumSlides;
        this.topbar = topbar;
        this.tvBuySubtitle = tvBuySubtitle;
        this.tvConversationTitle = tvConversationTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogPremiumBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater ignores the root's layout_* attributes, so the caller
        // must attach the view and give it layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogPremiumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here: the parent only supplies layout params, and the
        // explicit addView below does the attaching. If attachToParent is true and parent is null,
        // addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_dialog_premium, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogPremiumBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this labeled block while id still holds the id that
        // failed. Because the lookups run in order, if ivLock and topbar were both absent, the
        // message would name only ivLock.
        missingId: {
            id = R.id.ivBackButton;
            AppCompatImageView ivBackButton = rootView.findViewById(id);
            if (ivBackButton == null) {
                break missingId;
            }

            id = R.id.ivBuy;
            AppCompatTextView ivBuy = rootView.findViewById(id);
            if (ivBuy == null) {
                break missingId;
            }

            id = R.id.ivLock;
            AppCompatImageView ivLock = rootView.findViewById(id);
            if (ivLock == null) {
                break missingId;
            }

            id = R.id.rvPremiumSlides;
            RecyclerView rvPremiumSlides = rootView.findViewById(id);
            if (rvPremiumSlides == null) {
                break missingId;
            }

            id = R.id.topbar;
            ConstraintLayout topbar = rootView.findViewById(id);
            if (topbar == null) {
                break missingId;
            }

            id = R.id.tvBuySubtitle;
            AppCompatTextView tvBuySubtitle = rootView.findViewById(id);
            if (tvBuySubtitle == null) {
                break missingId;
            }

            id = R.id.tvConversationTitle;
            AppCompatTextView tvConversationTitle = rootView.findViewById(id);
            if (tvConversationTitle == null) {
                break missingId;
            }

            // Reached only when all seven lookups returned a view; findViewById searches the whole
            // tree under rootView, so nesting depth does not matter.
            return new FragmentDialogPremiumBinding((ConstraintLayout) rootView, ivBackButton, ivBuy, ivLock,
                    rvPremiumSlides, topbar, tvBuySubtitle, tvConversationTitle);
        }
        // getResourceName gives the full package:type/entry form, for example
        // com.vallano.criptoo:id/ivBackButton when the first lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
