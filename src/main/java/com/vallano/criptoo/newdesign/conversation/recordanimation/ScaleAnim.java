/*
 * Grows a view to twice its size and shrinks it back, animating scaleX and scaleY in step. Each
 * call builds and starts a fresh AnimatorSet, and no set is kept or cancelled. An earlier
 * animation can therefore still be running when the next one begins.
 */
package com.vallano.criptoo.newdesign.conversation.recordanimation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

public class ScaleAnim {

    private View view;

    public ScaleAnim(View v) {
        view = v;
    }

    /**
     * Each ObjectAnimator gets only an end value, so it starts from the view's current scale;
     * calling this mid-shrink grows from wherever the view is.
     */
    public void start() {
        AnimatorSet scaleAnimator = new AnimatorSet();
        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(view , "scaleY", 2);
        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(view , "scaleX", 2);

        scaleAnimator.setDuration(150);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimator.playTogether(scaleYAnimator, scaleXAnimator);
        scaleAnimator.start();
    }

    /**
     * Returns both axes to scale 1, the view's natural size, starting from the current scale.
     */
    public void stop(){
        AnimatorSet scaleAnimator = new AnimatorSet();

        ObjectAnimator scaleYAnimator =
                ObjectAnimator.ofFloat(view , "scaleY", 1);
        scaleYAnimator.setDuration(250);
        scaleYAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator scaleXAnimator =
                ObjectAnimator.ofFloat(view , "scaleX", 1);
        scaleXAnimator.setDuration(250);
        scaleXAnimator.setInterpolator(new DecelerateInterpolator());

        scaleAnimator.setDuration(150);
        scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        scaleAnimator.playTogether(scaleYAnimator, scaleXAnimator);
        scaleAnimator.start();
    }
}
