/*
 * Provides a second concrete binding for the same activity_camera_preview layout, built the same
 * way as ActivityCameraPreviewBindingImpl. The same eleven ids map to the same slots, and slot 0
 * is the root ConstraintLayout. Because the slot table and the constructor's casts match the Impl
 * class, both layout variants must keep these ids and view types for either binding to load. It
 * binds no variables, so its dirty flag only marks a pending rebind, and executeBindings just
 * resets it.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.vallano.criptoo.R;

public class ActivityCameraPreviewBindingLandImpl extends ActivityCameraPreviewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Each id gets the same slot as in the Impl class. The casts below depend on it: for
        // example, R.id.captureButton takes slot 7, which is read back as an AppCompatImageView.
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

    public ActivityCameraPreviewBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots are allocated: the root in slot 0 and one for each of the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityCameraPreviewBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are registered, so there is nothing for onFieldChange to react to.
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
        this.activityMain.setTag(null);
        setRootTag(root);
        // Leaves the binding dirty, so a rebind is queued as soon as the object exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the lowest bit is ever set, and hasPendingBindings checks for any nonzero
                // value.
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
        // No variable ids exist for this layout, so the value is dropped and true is returned in
        // every case.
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
            // A rebind only resets the flags, since no view attribute is driven by data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
