/*
 * Fills the fields of FragmentValidationNewBinding by walking an inflated view tree once and
 * sorting each view into an array slot by its ID. The static table maps 23 view IDs to slots 1 to
 * 23, and slot 0 holds the root. The private constructor then hands each slot, cast to its type,
 * to the superclass. There are no variables and no observed fields, so the dirty-flag cycle sets
 * no view properties: invalidateAll marks the flags, requestRebind schedules the pass, and
 * executeBindings clears them. Outside its initializer, mDirtyFlags is read and written only under
 * the instance lock.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

public class FragmentValidationNewBindingImpl extends FragmentValidationNewBinding {

    /**
     * Null, so mapBindings is told there are no included layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ID to array slot. A view whose ID is absent here is not stored. Adding a field
        // needs a new entry with an unused slot and a larger size passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clEnterPinContainer, 1);
        sViewsWithIds.put(R.id.tvTitleEnterPin, 2);
        sViewsWithIds.put(R.id.tvTextEnterPin, 3);
        sViewsWithIds.put(R.id.etPinCode, 4);
        sViewsWithIds.put(R.id.tvTextEnterPromo, 5);
        sViewsWithIds.put(R.id.etPromoCode, 6);
        sViewsWithIds.put(R.id.btnNextCode, 7);
        sViewsWithIds.put(R.id.btnBack, 8);
        sViewsWithIds.put(R.id.clEnterPhoneContainer, 9);
        sViewsWithIds.put(R.id.tvTitleEnterNumber, 10);
        sViewsWithIds.put(R.id.tvTextEnterNumber, 11);
        sViewsWithIds.put(R.id.ctvCountrySelector, 12);
        sViewsWithIds.put(R.id.llPhoneContainer, 13);
        sViewsWithIds.put(R.id.etPrefix, 14);
        sViewsWithIds.put(R.id.etPhoneNumber, 15);
        sViewsWithIds.put(R.id.llTerms, 16);
        sViewsWithIds.put(R.id.cbTerms, 17);
        sViewsWithIds.put(R.id.tvTerms, 18);
        sViewsWithIds.put(R.id.btnNext, 19);
        sViewsWithIds.put(R.id.clLegalContainer, 20);
        sViewsWithIds.put(R.id.ivBackButton, 21);
        sViewsWithIds.put(R.id.tvLegalTitle, 22);
        sViewsWithIds.put(R.id.wvTerms, 23);
    }
    /**
     * The root ConstraintLayout, taken from slot 0.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;

    public FragmentValidationNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Uses 24 slots: 23 mapped views plus the root at slot 0. A slot whose ID is not found in
        // the tree stays null, and the cast below passes that null on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentValidationNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow sViewsWithIds. For example, btnBack is registered at 8, so
        // bindings[8] is cast to AppCompatButton as the first view argument. The argument order
        // must match the superclass constructor, and 0 local fields means nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[8]
            , (androidx.appcompat.widget.AppCompatButton) bindings[19]
            , (androidx.appcompat.widget.AppCompatButton) bindings[7]
            , (androidx.appcompat.widget.SwitchCompat) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.widget.AutoCompleteTextView) bindings[12]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[15]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[4]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[14]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[22]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (android.webkit.WebView) bindings[23]
            );
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the layout tag that mapBindings used to recognize the root. setRootTag then
        // records this binding on the root, so a later bind call on the same view can find it.
        this.boundView0.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set mDirtyFlags to all ones. This call lowers the
        // flags to 1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only the 0x1 bit, which is enough because hasPendingBindings checks only for
        // nonzero.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Shares the lock with invalidateAll and executeBindings, so the check never sees a
        // half-written long.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and reports true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered because the local field count is 0, so there is
        // never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags and sets no view values. Afterwards hasPendingBindings returns
        // false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
