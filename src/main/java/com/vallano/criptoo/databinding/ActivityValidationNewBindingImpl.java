/*
 * Binds activity_validation_new using a two-slot array: the root ConstraintLayout sits in slot 0
 * and the included appbar_validation binding in slot 1. No other views are mapped by id. The
 * constructor fills the fields from that array, ties the included binding to this one and queues a
 * first rebind. The remaining methods keep mDirtyFlags in step with the included binding under the
 * object's lock, in the same way as the main activity's binding but without the overlay and
 * navigation bar.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.BR;

public class ActivityValidationNewBindingImpl extends ActivityValidationNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"appbar_validation"},
            new int[] {1},
            new int[] {com.vallano.criptoo.R.layout.appbar_validation});
        // The include is the only thing the layout maps, so no view needs an id slot.
        sViewsWithIds = null;
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityValidationNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's tree and fills a two-slot array using sIncludes; the count
        // must cover the highest slot, here 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityValidationNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.vallano.criptoo.databinding.AppbarValidationBinding) bindings[1]
            );
        setContainedBinding(this.includeAppbar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all bit from the flag mapping; 0x1 is set only by
                // onChangeIncludeAppbar.
                mDirtyFlags = 0x2L;
        }
        includeAppbar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // True can come from the app bar alone while this mask is zero.
        if (includeAppbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeAppbar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeAppbar((com.vallano.criptoo.databinding.AppbarValidationBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeIncludeAppbar(com.vallano.criptoo.databinding.AppbarValidationBinding IncludeAppbar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // This binding has no expressions of its own, so the pass consists of running the included
        // binding's pass after the mask is cleared.
        executeBindingsOn(includeAppbar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            return variableSet;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): includeAppbar
        flag 1 (0x2L): null
    flag mapping end*/
}
