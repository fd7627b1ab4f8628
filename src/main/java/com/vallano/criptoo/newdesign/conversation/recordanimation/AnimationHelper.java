package com.vallano.criptoo.newdesign.conversation.recordanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Animations of the voice recording panel: the small mic blinks while recording, and on a
 * slide-to-cancel it jumps up and falls into a basket that rises from below and sinks away again.
 */
public class AnimationHelper {

    private final Context context;
    private final AppCompatImageView basketImg;
    private final AppCompatImageView smallBlinkingMic;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet basketAnimator;
    private boolean isStartRecorded = false;

    public AnimationHelper(Context context, AppCompatImageView basketImg, AppCompatImageView smallBlinkingMic) {
        this.context = context;
        this.basketImg = basketImg;
        this.smallBlinkingMic = smallBlinkingMic;
    }

    /**
     * While false, the blinking stops at its next repeat.
     */
    public void setStartRecorded(boolean startRecorded) {
        this.isStartRecorded = startRecorded;
    }

    /**
     * Fades the mic out and in every 500 ms until recording stops.
     */
    public void animateSmallMicAlpha() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        alphaAnimator = ObjectAnimator.ofFloat(smallBlinkingMic, "alpha", 1f, 0f);
        alphaAnimator.setDuration(500);
        alphaAnimator.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (!isStartRecorded) {
                    animation.cancel();
                    smallBlinkingMic.setAlpha(1f);
                }
            }
        });
        alphaAnimator.start();
    }

    /**
     * Puts the mic back in place, fully shown and upright.
     */
    public void resetSmallMic() {
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        smallBlinkingMic.setAlpha(1f);
        smallBlinkingMic.setScaleX(1f);
        smallBlinkingMic.setScaleY(1f);
        smallBlinkingMic.setRotation(0f);
        smallBlinkingMic.setTranslationY(0f);
    }

    /**
     * Stops a running basket animation and hides the basket in its place.
     */
    public void resetBasketAnimation() {
        if (basketAnimator != null) {
            basketAnimator.removeAllListeners();
            basketAnimator.cancel();
            basketAnimator = null;
        }
        basketImg.setTranslationY(0f);
        basketImg.setVisibility(View.INVISIBLE);
    }

    /**
     * Runs the cancel animation. The basket starts at basketInitialY, rises to its place in the
     * layout, catches the mic and goes back down to basketInitialY; both are then hidden.
     */
    public void animateBasket(float basketInitialY) {
        resetBasketAnimation();
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
        }
        smallBlinkingMic.setAlpha(1f);

        float basketBelow = basketInitialY - basketImg.getY();
        float micJump = DpUtil.toPixel(120, context);
        float micIntoBasket = basketImg.getY() - (smallBlinkingMic.getY() - smallBlinkingMic.getTranslationY());

        basketImg.setTranslationY(basketBelow);
        basketImg.setVisibility(View.VISIBLE);

        ObjectAnimator micUp = ObjectAnimator.ofFloat(smallBlinkingMic, "translationY", 0f, -micJump);
        micUp.setDuration(300);
        micUp.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator micTurn = ObjectAnimator.ofFloat(smallBlinkingMic, "rotation", 0f, 180f);
        micTurn.setDuration(300);
        ObjectAnimator basketUp = ObjectAnimator.ofFloat(basketImg, "translationY", basketBelow, 0f);
        basketUp.setDuration(300);
        basketUp.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator micDown = ObjectAnimator.ofFloat(smallBlinkingMic, "translationY", -micJump, micIntoBasket);
        micDown.setDuration(350);
        micDown.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator micShrinkX = ObjectAnimator.ofFloat(smallBlinkingMic, "scaleX", 1f, 0.5f);
        micShrinkX.setDuration(350);
        ObjectAnimator micShrinkY = ObjectAnimator.ofFloat(smallBlinkingMic, "scaleY", 1f, 0.5f);
        micShrinkY.setDuration(350);

        ObjectAnimator basketDown = ObjectAnimator.ofFloat(basketImg, "translationY", 0f, basketBelow);
        basketDown.setDuration(300);
        basketDown.setStartDelay(150);
        basketDown.setInterpolator(new AccelerateInterpolator());

        basketAnimator = new AnimatorSet();
        basketAnimator.play(micUp).with(micTurn).with(basketUp);
        basketAnimator.play(micDown).with(micShrinkX).with(micShrinkY).after(micUp);
        basketAnimator.play(basketDown).after(micDown);
        basketAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                basketImg.setVisibility(View.INVISIBLE);
                basketImg.setTranslationY(0f);
                smallBlinkingMic.setVisibility(View.INVISIBLE);
                resetSmallMic();
            }
        });
        basketAnimator.start();
    }
}
