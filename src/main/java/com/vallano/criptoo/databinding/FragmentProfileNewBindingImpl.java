/*
 * Builds the fragment_profile_new binding from an inflated tree without writing data to any view.
 * The constructor has mapBindings fill an 18-entry array keyed by sViewsWithIds. It then casts
 * each entry to its view type and passes it to the superclass in that class's parameter order, so
 * the slot table and the cast list must change together. After registering itself on the root it
 * marks itself dirty, and the scheduled pass in executeBindings only zeroes mDirtyFlags, which
 * hasPendingBindings checks.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

/**
 * View-only binding for layout/fragment_profile_new. It has no variables or expressions.
 */
public class FragmentProfileNewBindingImpl extends FragmentProfileNewBinding {

    /**
     * This layout has no include tags, so there are no included bindings to map.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, found by its tag; the ids below take slots 1 to 17.
        sViewsWithIds = new android.util.SparseIntArray();
        // For example, ivBackButton goes to slot 1, and the constructor passes bindings[1] as the
        // ivBackButton argument, the eighth view in its list.
        sViewsWithIds.put(R.id.ivBackButton, 1);
        sViewsWithIds.put(R.id.tvConversationTitle, 2);
        sViewsWithIds.put(R.id.ivProfileImage, 3);
        sViewsWithIds.put(R.id.ivProfileImageBig, 4);
        sViewsWithIds.put(R.id.btnEditProfile, 5);
        sViewsWithIds.put(R.id.tvName, 6);
        sViewsWithIds.put(R.id.containerPhone, 7);
        sViewsWithIds.put(R.id.tvNumber, 8);
        sViewsWithIds.put(R.id.tvParticipantsNumber, 9);
        sViewsWithIds.put(R.id.tvAddParticipant, 10);
        sViewsWithIds.put(R.id.rvParticipants, 11);
        sViewsWithIds.put(R.id.btnGallery, 12);
        sViewsWithIds.put(R.id.btnReadConfirmation, 13);
        sViewsWithIds.put(R.id.tvReadConfirmation, 14);
        sViewsWithIds.put(R.id.btnBlockUser, 15);
        sViewsWithIds.put(R.id.btnReportUser, 16);
        sViewsWithIds.put(R.id.btnExitGroup, 17);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentProfileNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 18 = the root's slot 0 plus slots 1 to 17 above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    /**
     * A wrong cast here throws ClassCastException at construction, for example if btnEditProfile
     * in slot 5 stopped being an AppCompatTextView.
     */
    private FragmentProfileNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, each read from its slot.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (com.mikhaellopez.circularimageview.CircularImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
            );
        // The root must be a LinearLayout, or this cast fails.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, which mapBindings only needed to find it.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can later be looked up from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any id, so the result does not tell a caller that no variable exists
        // here.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so this only clears the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
