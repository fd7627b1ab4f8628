/*
 * Builds FragmentDialogGeneralconditionsBinding for the default layout folder. mapBindings walks
 * the inflated tree and places the root in slot 0 and the four id-bearing views in slots 1 to 4,
 * which the private constructor casts and passes up. No variables exist, so the cycle of
 * invalidateAll, requestRebind and executeBindings only sets and clears a single bit and never
 * touches the views.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

/**
 * Binding for fragment_dialog_generalconditions that only exposes views. There are no variables or
 * expressions here, so it never writes anything to the views.
 */
public class FragmentDialogGeneralconditionsBindingImpl extends FragmentDialogGeneralconditionsBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the four ids take slots 1 to 4 and 5 is passed as the array size.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.ivBackButton, 2);
        sViewsWithIds.put(R.id.tvConversationTitle, 3);
        sViewsWithIds.put(R.id.wvTerms, 4);
    }
    /**
     * The root ConstraintLayout from slot 0; its only use is clearing its tag during construction.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentDialogGeneralconditionsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentDialogGeneralconditionsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (android.webkit.WebView) bindings[4]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is set, so the pass it schedules sees a complete binding; it also
        // replaces the all-ones start value of mDirtyFlags with the single bit 0x1L.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use to write it:
     * 0x1L after construction gives true, and 0 after a pass gives false.
     */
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
