/*
 * Concrete binding for item_chat_other_media_group_new. A static table gives slots 1 to 15 to the
 * layout's id-tagged views. mapBindings fills a 16-slot array with the root LinearLayout in slot
 * 0, and the private constructor casts the slots into the parent's fields. With no variables and
 * no observed fields, binding work comes down to setting and clearing a dirty flag.
 */
package com.vallano.criptoo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallano.criptoo.R;

public class ItemChatOtherMediaGroupNewBindingImpl extends ItemChatOtherMediaGroupNewBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ids use underscore resource names while the fields use camel case. For example,
        // text_view_chat_timestamp_other_overlay in slot 12 is cast as the last constructor
        // argument and becomes textViewChatTimestampOtherOverlay.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.bubble, 1);
        sViewsWithIds.put(R.id.text_view_chat_message_other_group_name, 2);
        sViewsWithIds.put(R.id.image_view_chat_message_other, 3);
        sViewsWithIds.put(R.id.text_view_chat_message_other, 4);
        sViewsWithIds.put(R.id.ivPlay, 5);
        sViewsWithIds.put(R.id.sbAudio, 6);
        sViewsWithIds.put(R.id.text_view_chat_timestamp_other, 7);
        sViewsWithIds.put(R.id.bubble_overlay, 8);
        sViewsWithIds.put(R.id.text_view_chat_message_other_group_name_overlay, 9);
        sViewsWithIds.put(R.id.image_view_chat_message_other_overlay, 10);
        sViewsWithIds.put(R.id.text_view_chat_message_other_overlay, 11);
        sViewsWithIds.put(R.id.text_view_chat_timestamp_other_overlay, 12);
        sViewsWithIds.put(R.id.progress, 13);
        sViewsWithIds.put(R.id.downloading, 14);
        sViewsWithIds.put(R.id.spinner, 15);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // all bits set until the first binding pass
    private long mDirtyFlags = -1L;

    public ItemChatOtherMediaGroupNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the fifteen mapped ids plus slot 0 for the root; the count must grow with any new
        // id in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemChatOtherMediaGroupNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order follows the parent constructor rather than slot numbers. For example,
        // slot 14 (downloading) is passed third and slot 15 (spinner) ninth. The local field count
        // of 0 matches onFieldChange, which ignores every change.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[13]
            , (com.xw.repo.BubbleSeekBar) bindings[6]
            , (android.widget.ProgressBar) bindings[15]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared after mapping, and setRootTag then records this binding
        // in the root view's tags.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll sets the flag to 1 and requests a rebind, so a first executeBindings pass
        // is scheduled right after construction, even though it writes nothing to the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is only changed or tested under this object's lock, so invalidateAll,
        // hasPendingBindings and executeBindings each see a whole update.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction or the last invalidateAll until executeBindings resets the
            // flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is stored for any id, yet the call always reports true.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a field change never requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass; no view property is set here.
            mDirtyFlags = 0;
        }
    }
}
