/*
 * Builds the concrete binding by walking the inflated tree once. mapBindings fills a sixteen-slot
 * array, with the root in slot 0 and the views whose ids are in the static table in slots 1 to 15.
 * The private constructor then hands those slots to the parent in its parameter order. With no
 * variables or observed fields, the binding cycle tracks a single dirty bit: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is
 * still set.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

public class ItemChatMineQuoteTightMediaNewBindingImpl extends ItemChatMineQuoteTightMediaNewBinding {

    /**
     * Null because the layout has no included layouts with bindings of their own.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot number must equal the index the private constructor casts for that view. For
        // example, R.id.clBubbleOverlay goes to slot 4, and bindings[4] becomes the first view
        // argument, clBubbleOverlay.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gStart, 1);
        sViewsWithIds.put(R.id.downloading, 2);
        sViewsWithIds.put(R.id.clMessageContainer, 3);
        sViewsWithIds.put(R.id.clBubbleOverlay, 4);
        sViewsWithIds.put(R.id.ivBubbleOverlay, 5);
        sViewsWithIds.put(R.id.clQuote, 6);
        sViewsWithIds.put(R.id.ivLine, 7);
        sViewsWithIds.put(R.id.tvQuoteName, 8);
        sViewsWithIds.put(R.id.ivQuoteImage, 9);
        sViewsWithIds.put(R.id.tvQuoteText, 10);
        sViewsWithIds.put(R.id.clMessage, 11);
        sViewsWithIds.put(R.id.ivImage, 12);
        sViewsWithIds.put(R.id.ivPlay, 13);
        sViewsWithIds.put(R.id.sbAudio, 14);
        sViewsWithIds.put(R.id.tvTimestamp, 15);
    }

    public ItemChatMineQuoteTightMediaNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus the 15 ids in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemChatMineQuoteTightMediaNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // clContainer receives bindings[0], the root, because it has no entry in sViewsWithIds.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[12]
            , (android.view.View) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[13]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.xw.repo.BubbleSeekBar) bindings[14]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        // Removes the binding tag that the tree walk read from the root, leaving the view tag
        // free.
        this.clContainer.setTag(null);
        // Stores this binding on the root under the library's own tag key, so the binding can
        // later be looked up from the view.
        setRootTag(root);
        // Runs after super() and the field initializer, so it sets the flags to 1 and schedules
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and value without storing either, because the layout has no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No expressions to evaluate, so a pass only clears the flag under the same lock
            // invalidateAll writes it with.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
