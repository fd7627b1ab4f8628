/*
 * Event object pairing an Android MotionEvent with a flag that marks the touch as a screenshot
 * event; the constructor sets both values, and both can be replaced later.
 */
package com.vallano.criptoo.newdesign.main.chats.events;

import android.view.MotionEvent;

public class TouchEvent {
    private MotionEvent event;
    private boolean isScreenshotEvent = false;

    public TouchEvent(MotionEvent event,boolean isScreenshotEvent){
        this.event = event;
        this.isScreenshotEvent = isScreenshotEvent;
    }

    public boolean isScreenshotEvent() {
        return isScreenshotEvent;
    }

    public void setScreenshotEvent(boolean screenshotEvent) {
        isScreenshotEvent = screenshotEvent;
    }

    public MotionEvent getEvent() {
        return event;
    }

    public void setEvent(MotionEvent event) {
        this.event = event;
    }
}
