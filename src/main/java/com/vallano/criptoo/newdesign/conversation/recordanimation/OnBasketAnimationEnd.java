/*
 * Callback fired once a basket animation finishes.
 */
package com.vallano.criptoo.newdesign.conversation.recordanimation;

public interface OnBasketAnimationEnd {
    void onAnimationEnd();
}
