/*
 * Implements the activity_camera_preview binding for a layout with no variables or expressions. It
 * maps the view tree into twelve slots and passes them to the parent constructor. sViewsWithIds
 * assigns slots 1 to 11 to child ids, and slot 0 holds the root ConstraintLayout, which becomes
 * activityMain. The dirty flag only records that a rebind was requested, and executeBindings
 * clears it without touching any view.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

public class ActivityCameraPreviewBindingImpl extends ActivityCameraPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot numbers index the array that mapBindings fills, and the constructor below reads the
        // same indices, so both sides must change together. For example, R.id.cameraNew goes to
        // slot 4, and bindings[4] is cast to CameraView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.gTop, 1);
        sViewsWithIds.put(R.id.ivClose, 2);
        sViewsWithIds.put(R.id.rec_time, 3);
        sViewsWithIds.put(R.id.cameraNew, 4);
        sViewsWithIds.put(R.id.cover, 5);
        sViewsWithIds.put(R.id.controls, 6);
        sViewsWithIds.put(R.id.captureButton, 7);
        sViewsWithIds.put(R.id.flashButton, 8);
        sViewsWithIds.put(R.id.facingButton, 9);
        sViewsWithIds.put(R.id.tvPhoto, 10);
        sViewsWithIds.put(R.id.tvVideo, 11);
    }

    public ActivityCameraPreviewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size of 12 is slot 0 for the root plus the eleven ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCameraPreviewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no observable object is watched, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.otaliastudios.cameraview.CameraView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.view.View) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            );
        // The mapping tag on activityMain is cleared once the views are found, and setRootTag then
        // attaches this binding to root.
        this.activityMain.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a first rebind straight after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding sets, and any nonzero value makes
                // hasPendingBindings report true.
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
        // With no layout variables, any id and value are accepted and ignored, and every call
        // returns true.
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
            // Clearing the flags is all a rebind does here, because no view property is bound to
            // data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
