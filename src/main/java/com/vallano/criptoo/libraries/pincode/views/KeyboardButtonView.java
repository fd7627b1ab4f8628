package com.vallano.criptoo.libraries.pincode.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vallano.criptoo.databinding.ViewKeyboardButtonBinding;

/**
 * One key of the PIN keyboard: a ripple area with the key's label. KeyboardView sets its label and
 * its click listener.
 */
public class KeyboardButtonView extends RelativeLayout {

    private ViewKeyboardButtonBinding mBinding;

    public KeyboardButtonView(Context context) {
        super(context);
        initializeView(context);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public KeyboardButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {
        mBinding = ViewKeyboardButtonBinding.inflate(LayoutInflater.from(context), this, true);
        // The ripple makes itself clickable and so takes the touches: its clicks are passed on as
        // clicks of this key.
        mBinding.pinCodeKeyboardButtonRipple.setOnClickListener(view -> performClick());
    }

    public void setText(CharSequence text) {
        mBinding.keyboardButtonTextview.setText(text);
    }
}
