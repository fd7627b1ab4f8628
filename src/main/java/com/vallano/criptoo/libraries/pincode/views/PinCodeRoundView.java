package com.vallano.criptoo.libraries.pincode.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.vallano.criptoo.R;
import com.vallano.criptoo.databinding.ViewRoundBinding;
import com.vallano.criptoo.databinding.ViewRoundPinCodeBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of dots, one per PIN digit. The first dots are filled for the digits typed so far, the rest
 * stay empty.
 */
public class PinCodeRoundView extends RelativeLayout {

    private ViewRoundPinCodeBinding mBinding;
    private final List<SquareImageView> roundViews = new ArrayList<>();

    public PinCodeRoundView(Context context) {
        super(context);
        initializeView(context);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public PinCodeRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView(context);
    }

    private void initializeView(Context context) {
        mBinding = ViewRoundPinCodeBinding.inflate(LayoutInflater.from(context), this, true);
    }

    /**
     * Replaces the dots with pinLength empty ones.
     */
    public void setPinLength(int pinLength) {
        mBinding.roundContainer.removeAllViews();
        roundViews.clear();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < pinLength; i++) {
            ViewRoundBinding round = ViewRoundBinding.inflate(inflater, mBinding.roundContainer, true);
            roundViews.add(round.getRoot());
        }
        refresh(0);
    }

    /**
     * Fills the first typedLength dots and empties the others.
     */
    public void refresh(int typedLength) {
        for (int i = 0; i < roundViews.size(); i++) {
            roundViews.get(i).setImageResource(i < typedLength
                    ? R.drawable.pin_code_round_full : R.drawable.pin_code_round_empty);
        }
    }
}
