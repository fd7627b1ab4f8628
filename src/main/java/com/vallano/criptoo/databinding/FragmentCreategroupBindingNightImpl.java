/*
 * Binds the group-creation views in the same slot layout as the other group-creation binding, with
 * no data variables. mapBindings fills a 9-entry array from the inflated root: entry 0 is the root
 * ConstraintLayout, stored in rootLayout, and entries 1 to 8 are the views looked up by id. The
 * private constructor casts those and passes them to the parent's fields. One dirty flag is set at
 * construction and cleared when executeBindings runs.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

public class FragmentCreategroupBindingNightImpl extends FragmentCreategroupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id needs its own slot from 1 to 8. For example, R.id.btnNext maps to 8, so
        // bindings[8] becomes the AppCompatButton passed first to the parent.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.tvParcitipants, 2);
        sViewsWithIds.put(R.id.ivBackButton, 3);
        sViewsWithIds.put(R.id.clSearchBar, 4);
        sViewsWithIds.put(R.id.ivSearchButton, 5);
        sViewsWithIds.put(R.id.etSearch, 6);
        sViewsWithIds.put(R.id.rvContacts, 7);
        sViewsWithIds.put(R.id.btnNext, 8);
    }

    /**
     * The parent declares no field for the root, so it is held here.
     */
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    private long mDirtyFlags = -1L;

    public FragmentCreategroupBindingNightImpl(@Nullable
    androidx.databinding.DataBindingComponent bindingComponent, @NonNull
    View root) {
        // Nine entries: the root in slot 0 and eight ids. A slot number of 9 or above could not
        // fit.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }

    private FragmentCreategroupBindingNightImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, ((androidx.appcompat.widget.AppCompatButton) bindings[8]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[4]), ((androidx.appcompat.widget.AppCompatEditText) bindings[6]), ((androidx.appcompat.widget.AppCompatImageView) bindings[3]), ((androidx.appcompat.widget.AppCompatImageView) bindings[5]), ((androidx.recyclerview.widget.RecyclerView) bindings[7]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[1]), ((androidx.appcompat.widget.AppCompatTextView) bindings[2]));
        // Entry 0 has no id in the table; mapBindings fills it with the root view.
        this.rootLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        // Clears the root layout's marker tag; setRootTag afterwards stores this binding on the
        // root view argument.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the flag dirty and schedules executeBindings, only after all fields are assigned.
        invalidateAll();
    }

    /**
     * Uses the same lock as the writers, and returns true until executeBindings first clears the
     * flag.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing observed, a field change never leads to a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
    Object variable) {
        // Returns true for every id and value, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 is the entire pass, since no expressions exist to evaluate.
            mDirtyFlags = 0;
        }
    }
}
