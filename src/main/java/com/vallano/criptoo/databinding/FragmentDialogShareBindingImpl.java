/*
 * Default-configuration implementation of FragmentDialogShareBinding. mapBindings gathers the root
 * and twelve views that carry ids into a 13-slot array. The private constructor casts each slot to
 * its widget class and passes them in the parent constructor's parameter order, which differs from
 * slot order. The layout has no variables or observable fields, so the only state is a dirty flag:
 * invalidateAll sets it, hasPendingBindings reads it and executeBindings resets it. Construction
 * clears the root tag, attaches this binding to the root and requests the first pass.
 */
package com.vallano.criptoo.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

/**
 * Binding for the share screen. The root is clMainContainerAllItems; nothing is bound.
 */
public class FragmentDialogShareBindingImpl extends FragmentDialogShareBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the 12 ids take slots 1 to 12 and mapBindings is sized to 13.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers are the indexes the private constructor reads: btnNext is put at 12 and
        // becomes the first argument as bindings[12].
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.ivBackButton, 2);
        sViewsWithIds.put(R.id.clSearchBar, 3);
        sViewsWithIds.put(R.id.ivSearchButton, 4);
        sViewsWithIds.put(R.id.etSearch, 5);
        sViewsWithIds.put(R.id.rvContacts, 6);
        // ivImage, in slot 7, is cast to ScaleImageView, so the view with this id must be of that
        // class or construction throws ClassCastException.
        sViewsWithIds.put(R.id.ivImage, 7);
        sViewsWithIds.put(R.id.pvVideo, 8);
        sViewsWithIds.put(R.id.rvThumbnails, 9);
        sViewsWithIds.put(R.id.tvParcitipants, 10);
        sViewsWithIds.put(R.id.tvShareTo, 11);
        sViewsWithIds.put(R.id.btnNext, 12);
    }

    public FragmentDialogShareBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentDialogShareBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 0, is the number of observable local fields.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.vallano.criptoo.newdesign.utils.ScaleImageView) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.google.android.exoplayer2.ui.PlayerView) bindings[8]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.clMainContainerAllItems.setTag(null);
        setRootTag(root);
        // Nothing is bound, but the first pass is still requested.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag in use.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no change is ever reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        // No expressions to apply: a pass only clears the flags.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
