package com.vallano.criptoo.libraries.pincode.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.ViewKeyboardBinding;

/**
 * Numeric keyboard of the PIN screen: digits 0 to 9 and a clear key. Each tap is handed to the
 * KeyboardButtonClickedListener as the digit, or as KEY_CLEAR.
 */
public class KeyboardView extends RelativeLayout {

    public static final int KEY_CLEAR = -1;

    /**
     * Receives the digit tapped (0 to 9) or KEY_CLEAR.
     */
    public interface KeyboardButtonClickedListener {
        void onKeyboardClick(int key);
    }

    private ViewKeyboardBinding mBinding;
    private KeyboardButtonClickedListener keyboardButtonClickedListener;

    public KeyboardView(Context context) {
        super(context);
        initializeView(context);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {
        mBinding = ViewKeyboardBinding.inflate(LayoutInflater.from(context), this, true);
        // Index i of this array is the key for digit i.
        KeyboardButtonView[] digitButtons = {mBinding.pinCodeButton0, mBinding.pinCodeButton1,
                mBinding.pinCodeButton2, mBinding.pinCodeButton3, mBinding.pinCodeButton4,
                mBinding.pinCodeButton5, mBinding.pinCodeButton6, mBinding.pinCodeButton7,
                mBinding.pinCodeButton8, mBinding.pinCodeButton9};
        for (int i = 0; i < digitButtons.length; i++) {
            final int digit = i;
            digitButtons[i].setText(String.valueOf(digit));
            digitButtons[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onKeyClicked(digit);
                }
            });
        }
        mBinding.pinCodeButtonClear.setText(context.getString(R.string.txt_pincode_clear));
        mBinding.pinCodeButtonClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onKeyClicked(KEY_CLEAR);
            }
        });
    }

    private void onKeyClicked(int key) {
        if (keyboardButtonClickedListener != null) {
            keyboardButtonClickedListener.onKeyboardClick(key);
        }
    }

    public void setKeyboardButtonClickedListener(KeyboardButtonClickedListener keyboardButtonClickedListener) {
        this.keyboardButtonClickedListener = keyboardButtonClickedListener;
    }
}
