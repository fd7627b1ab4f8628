/*
 * Second concrete binding for fragment_contacts_new, with the same id table, view casts and flag
 * handling as FragmentContactsNewBindingImpl; the data-binding runtime picks which of the two is
 * built for a given root view. It collects the root and sixteen views into a 17-slot array and
 * passes them to the abstract parent in its parameter order. Rebinds are tracked with one dirty
 * flag, and since no variables or observable fields are bound, a rebind only resets that flag.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

public class FragmentContactsNewBindingNightImpl extends FragmentContactsNewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers must stay in step with the casts in the private constructor. If tvBubble
        // were moved off slot 15, for instance, bindings[15] would stay empty and null would reach
        // a @NonNull field.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.topbar, 1);
        sViewsWithIds.put(R.id.clSearchBar, 2);
        sViewsWithIds.put(R.id.ivSearchButton, 3);
        sViewsWithIds.put(R.id.etSearch, 4);
        sViewsWithIds.put(R.id.clCreateGroup, 5);
        sViewsWithIds.put(R.id.ivCreateGroup, 6);
        sViewsWithIds.put(R.id.tvCreateGroup, 7);
        sViewsWithIds.put(R.id.clInvite, 8);
        sViewsWithIds.put(R.id.ivInvite, 9);
        sViewsWithIds.put(R.id.tvInvitar, 10);
        sViewsWithIds.put(R.id.gestureOverlay, 11);
        sViewsWithIds.put(R.id.empty_chats, 12);
        sViewsWithIds.put(R.id.tvMessageEmpty, 13);
        sViewsWithIds.put(R.id.ivBubble, 14);
        sViewsWithIds.put(R.id.tvBubble, 15);
        sViewsWithIds.put(R.id.rvContacts, 16);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public FragmentContactsNewBindingNightImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentContactsNewBindingNightImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments match the parent constructor's alphabetical field order, not the slot numbers.
        // topbar, for instance, is slot 1 but the twelfth view argument.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (android.gesture.GestureOverlayView) bindings[11]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[14]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so every field, including mboundView0, is set before the first rebind is
        // scheduled.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings use when
            // they write it, so a check from another thread sees a consistent value.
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
        // Returns false for any field because none are observed, so nothing here marks the binding
        // dirty.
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
