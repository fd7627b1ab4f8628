/*
 * Callbacks for a row swipe: completed, aborted, or in progress with its offset.
 */
package com.vallano.criptoo.newdesign.conversation.swipecontroller;

public interface SwipeControllerActions {
    void onSwipePerformed(int position);
    void onSwipeAborted();
    void beingSwiped(float dx, int position);
}
