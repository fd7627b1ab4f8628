/*
 * Binds activity_main_new to concrete views. The static block describes the layout's slots, and
 * the constructor collects the views into a four-slot array and passes them up. Slot 0 is the root
 * ConstraintLayout, slot 1 the included appbar_validation binding, and slots 2 and 3 the views
 * found by id. The remaining methods keep the mDirtyFlags mask in step with the included binding.
 * They read and write the mask under the object's lock, while calls on the included binding happen
 * outside it.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.BR;

public class ActivityMainNewBindingImpl extends ActivityMainNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Slot 0, the root, holds one include named appbar_validation; its binding goes to slot 1
        // and is built from R.layout.appbar_validation.
        sIncludes.setIncludes(0, 
            new String[] {"appbar_validation"},
            new int[] {1},
            new int[] {com.vallano.criptoo.R.layout.appbar_validation});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views with ids but no expressions get fixed slots, the overlay 2 and the navigation bar
        // 3, and the constructor's casts depend on these numbers.
        sViewsWithIds.put(com.vallano.criptoo.R.id.gestureOverlay, 2);
        sViewsWithIds.put(com.vallano.criptoo.R.id.navBottomBar, 3);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ActivityMainNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityMainNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count is 1 because the included binding is the only observed field,
        // handled as id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.gesture.GestureOverlayView) bindings[2]
            , (com.vallano.criptoo.databinding.AppbarValidationBinding) bindings[1]
            , (com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx) bindings[3]
            );
        // Makes this binding the container of the included one, so rebind requests from the app
        // bar go through this binding.
        setContainedBinding(this.includeAppbar);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root; setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and queues a first pass, which also binds the included app bar.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the catch-all bit in the flag mapping below; it keeps hasPendingBindings
                // true until executeBindings resets the mask.
                mDirtyFlags = 0x2L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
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
        // The app bar can still be pending when this mask is zero, for example after its own
        // invalidateAll.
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
        // Only a change reported under BR._all sets 0x1; any other field id returns false and
        // leaves the mask as it was.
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
            // No expression here reads the flags, so after clearing them the only work is the
            // included binding's own pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(includeAppbar);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored, and the method returns true for any id.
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
