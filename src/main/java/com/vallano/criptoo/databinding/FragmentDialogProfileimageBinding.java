/*
 * Binds the nine views of the profile image dialog layout to typed fields, among them two
 * guidelines, a CropIwaView and a TransparentCircle. inflate builds the layout, optionally adds it
 * to a parent by hand, and passes the root to bind. bind looks up each required id in a fixed
 * order and builds the binding only when all of them are found. On the first missing id it throws,
 * naming that id. After construction the object only exposes the stored references through its
 * public fields and getRoot.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.vallano.criptoo.R;
import com.vallano.criptoo.newdesign.main.settings.TransparentCircle;
import com.steelkiwi.cropiwa.CropIwaView;

public final class FragmentDialogProfileimageBinding implements ViewBinding {
    /**
     * Holds the view passed to bind after its cast to ConstraintLayout; a root of any other class
     * makes bind throw ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The guidelines are looked up like any other view, so a layout that drops either one makes
     * bind throw, even though a Guideline draws nothing.
     */
    @NonNull
    public final Guideline gBottom;

    @NonNull
    public final Guideline gTop;

    /**
     * The crop view comes from the cropiwa library; bind requires the view under R.id.imageprofile
     * to be that exact class, or the typed assignment fails.
     */
    @NonNull
    public final CropIwaView imageprofile;

    @NonNull
    public final AppCompatImageView ivBackButton;

    @NonNull
    public final AppCompatTextView ivChoose;

    @NonNull
    public final AppCompatImageView ivCircle;

    @NonNull
    public final AppCompatTextView ivClose;

    /**
     * Whatever view carries R.id.ivRoundShape must be a TransparentCircle, or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final TransparentCircle ivRoundShape;

    @NonNull
    public final AppCompatTextView tvConversationTitle;

    private FragmentDialogProfileimageBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline gBottom,
            @NonNull Guideline gTop, @NonNull CropIwaView imageprofile, @NonNull AppCompatImageView ivBackButton,
            @NonNull AppCompatTextView ivChoose, @NonNull AppCompatImageView ivCircle,
            @NonNull AppCompatTextView ivClose, @NonNull TransparentCircle ivRoundShape,
            @NonNull AppCompatTextView tvConversationTitle) {
        this.rootView = rootView;
        this.gBottom = gBottom;
        this.gTop = gTop;
        this.imageprofile = imageprofile;
        this.ivBackButton = ivBackButton;
        this.ivChoose = ivChoose;
        this.ivCircle = ivCircle;
        this.ivClose = ivClose;
        this.ivRoundShape = ivRoundShape;
        this.tvConversationTitle = tvConversationTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDialogProfileimageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's layout_* attributes are not applied until the caller adds
        // it to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDialogProfileimageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches by itself; the parent only provides layout params. With
        // attachToParent true and a null parent, the addView call below throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.fragment_dialog_profileimage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDialogProfileimageBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Each failed check breaks to the code after this block with id still set to the failed
        // lookup. If gTop and ivClose were both missing, only gTop, which is checked earlier,
        // would be reported.
        missingId: {
            id = R.id.gBottom;
            Guideline gBottom = rootView.findViewById(id);
            if (gBottom == null) {
                break missingId;
            }

            id = R.id.gTop;
            Guideline gTop = rootView.findViewById(id);
            if (gTop == null) {
                break missingId;
            }

            id = R.id.imageprofile;
            CropIwaView imageprofile = rootView.findViewById(id);
            if (imageprofile == null) {
                break missingId;
            }

            id = R.id.ivBackButton;
            AppCompatImageView ivBackButton = rootView.findViewById(id);
            if (ivBackButton == null) {
                break missingId;
            }

            id = R.id.ivChoose;
            AppCompatTextView ivChoose = rootView.findViewById(id);
            if (ivChoose == null) {
                break missingId;
            }

            id = R.id.ivCircle;
            AppCompatImageView ivCircle = rootView.findViewById(id);
            if (ivCircle == null) {
                break missingId;
            }

            id = R.id.ivClose;
            AppCompatTextView ivClose = rootView.findViewById(id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.ivRoundShape;
            TransparentCircle ivRoundShape = rootView.findViewById(id);
            if (ivRoundShape == null) {
                break missingId;
            }

            id = R.id.tvConversationTitle;
            AppCompatTextView tvConversationTitle = rootView.findViewById(id);
            if (tvConversationTitle == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed, so none of the @NonNull fields can be
            // null.
            return new FragmentDialogProfileimageBinding((ConstraintLayout) rootView, gBottom, gTop, imageprofile,
                    ivBackButton, ivChoose, ivCircle, ivClose, ivRoundShape, tvConversationTitle);
        }
        // The message carries the full resource name, such as com.vallano.criptoo:id/gBottom,
        // rather than the raw integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
