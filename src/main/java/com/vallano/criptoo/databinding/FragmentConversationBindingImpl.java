/*
 * Binds the conversation screen's view tree to typed fields, with no data variables involved. The
 * public constructor walks the inflated root once through mapBindings, which fills a 42-slot
 * array: slot 0 holds the root view, and slots 1 to 41 hold the views found through the id table
 * below. The private constructor casts each slot and hands it to the parent class. All refresh
 * state lives in one long flag: the constructor's invalidateAll marks it dirty and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether that clearing has
 * happened yet.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

public class FragmentConversationBindingImpl extends FragmentConversationBinding {

    /**
     * Null, so mapBindings is given no included layouts to bind.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slots must be distinct and below
        // the 42 passed to mapBindings; otherwise two views would share a slot or a view would
        // fall outside the array. For example, R.id.btnSend maps to 40, so the view with that id
        // ends up in bindings[40] and is cast to AppCompatImageView in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.blurCover, 1);
        sViewsWithIds.put(R.id.topbar, 2);
        sViewsWithIds.put(R.id.ivBackButton, 3);
        sViewsWithIds.put(R.id.ivConversationImage, 4);
        sViewsWithIds.put(R.id.tvConversationTitle, 5);
        sViewsWithIds.put(R.id.tvConnectionStatus, 6);
        sViewsWithIds.put(R.id.vContainer, 7);
        sViewsWithIds.put(R.id.ivLock, 8);
        sViewsWithIds.put(R.id.clConversationContainer, 9);
        sViewsWithIds.put(R.id.tvTimeStampOverlay, 10);
        sViewsWithIds.put(R.id.rvConversation, 11);
        sViewsWithIds.put(R.id.tvUserNotInGroup, 12);
        sViewsWithIds.put(R.id.ivAutoDestroyTop, 13);
        sViewsWithIds.put(R.id.ivAutoDestroyMiddle, 14);
        sViewsWithIds.put(R.id.ivAutoDestroyBottom, 15);
        sViewsWithIds.put(R.id.ivZumbido, 16);
        sViewsWithIds.put(R.id.guide, 17);
        sViewsWithIds.put(R.id.clQuote, 18);
        sViewsWithIds.put(R.id.ivLine, 19);
        sViewsWithIds.put(R.id.tvQuoteName, 20);
        sViewsWithIds.put(R.id.tvQuoteText, 21);
        sViewsWithIds.put(R.id.ivQuoteImage, 22);
        sViewsWithIds.put(R.id.ivQuoteCancel, 23);
        sViewsWithIds.put(R.id.clMessageBox, 24);
        sViewsWithIds.put(R.id.fieldbox, 25);
        sViewsWithIds.put(R.id.barrierField, 26);
        sViewsWithIds.put(R.id.clMessageContainer, 27);
        sViewsWithIds.put(R.id.etMessage, 28);
        sViewsWithIds.put(R.id.etMessageEncrypted, 29);
        sViewsWithIds.put(R.id.clRecordPanel, 30);
        sViewsWithIds.put(R.id.tvSlideToCancel, 31);
        sViewsWithIds.put(R.id.ivGlowingMic, 32);
        sViewsWithIds.put(R.id.ivBasket, 33);
        sViewsWithIds.put(R.id.barrierMic, 34);
        sViewsWithIds.put(R.id.tvTimer, 35);
        sViewsWithIds.put(R.id.recordBarrier, 36);
        sViewsWithIds.put(R.id.btnEye, 37);
        sViewsWithIds.put(R.id.btnMic, 38);
        sViewsWithIds.put(R.id.btnMedia, 39);
        sViewsWithIds.put(R.id.btnSend, 40);
        sViewsWithIds.put(R.id.divider, 41);
    }

    /**
     * Starts at -1, with every bit set, so the binding counts as having pending work even before
     * invalidateAll narrows the flag to 1.
     */
    private long mDirtyFlags = -1L;

    public FragmentConversationBindingImpl(@Nullable
    androidx.databinding.DataBindingComponent bindingComponent, @NonNull
    View root) {
        // 42 is the array size: one slot for the root plus the 41 id slots above. The filled array
        // goes straight into the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42,
                sIncludes, sViewsWithIds));
    }

    private FragmentConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast relies on the view class declared in the layout, and a mismatch throws
        // ClassCastException here. The argument order must match the parent constructor's
        // parameters one for one. The 0 tells the parent there are no observable local fields to
        // track.
        super(bindingComponent, root, 0, ((androidx.constraintlayout.widget.Barrier) bindings[26]), ((androidx.constraintlayout.widget.Barrier) bindings[34]), ((com.github.mmin18.widget.RealtimeBlurView) bindings[1]), ((androidx.appcompat.widget.AppCompatImageView) bindings[37]), ((androidx.appcompat.widget.AppCompatImageView) bindings[39]), ((androidx.appcompat.widget.AppCompatImageView) bindings[38]), ((androidx.appcompat.widget.AppCompatImageView) bindings[40]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[9]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[24]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[27]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[18]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[30]), ((View) bindings[41]), ((androidx.appcompat.widget.AppCompatEditText) bindings[28]), ((androidx.appcompat.widget.AppCompatEditText) bindings[29]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[25]), ((androidx.constraintlayout.widget.Barrier) bindings[17]), ((android.widget.ImageView) bindings[15]), ((android.widget.ImageView) bindings[14]), ((android.widget.ImageView) bindings[13]), ((androidx.appcompat.widget.AppCompatImageView) bindings[3]), ((androidx.appcompat.widget.AppCompatImageView) bindings[33]), ((com.mikhaellopez.circularimageview.CircularImageView) bindings[4]), ((androidx.appcompat.widget.AppCompatImageView) bindings[32]), ((View) bindings[19]), ((androidx.appcompat.widget.AppCompatImageView) bindings[8]), ((androidx.appcompat.widget.AppCompatImageView) bindings[23]), ((androidx.appcompat.widget.AppCompatImageView) bindings[22]), ((android.widget.ImageView) bindings[16]), ((androidx.constraintlayout.widget.Barrier) bindings[36]), ((androidx.recyclerview.widget.RecyclerView) bindings[11]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[2]), ((androidx.appcompat.widget.AppCompatTextView) bindings[6]), ((androidx.appcompat.widget.AppCompatTextView) bindings[5]), ((androidx.appcompat.widget.AppCompatTextView) bindings[20]), ((androidx.appcompat.widget.AppCompatTextView) bindings[21]), ((androidx.appcompat.widget.AppCompatTextView) bindings[31]), ((androidx.appcompat.widget.AppCompatTextView) bindings[10]), ((android.widget.Chronometer) bindings[35]), ((androidx.appcompat.widget.AppCompatTextView) bindings[12]), ((androidx.constraintlayout.widget.ConstraintLayout) bindings[7]));
        // Clears the tag on clMainView, a view held by the parent class, so no layout marker is
        // left on it after binding.
        this.clMainView.setTag(null);
        // Stores this binding as a tag on the root so the binding can later be found from the
        // view.
        setRootTag(root);
        // Runs last so that every field above is set before the binding is marked dirty and a
        // rebind is scheduled.
        invalidateAll();
    }

    /**
     * Reads the flag under the same lock that invalidateAll and executeBindings use to write it.
     * The result is true from construction until the first executeBindings, and again after each
     * invalidateAll.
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
            // Sets only bit 0, because with no variables there are no other bits to mark.
            mDirtyFlags = 1L;
        }
        // Schedules executeBindings for later rather than running it immediately.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false: with zero local fields nothing is observed, so no field change ever
        // triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable
    Object variable) {
        // Returns true for any variableId and value, without storing anything or requesting a
        // rebind.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // With no expressions to evaluate, the whole pass is this reset to 0, after which
        // hasPendingBindings returns false until the next invalidateAll.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
