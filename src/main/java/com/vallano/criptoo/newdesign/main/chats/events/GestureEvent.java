/*
 * Event object carrying one integer gesture type, which can be read and replaced through its
 * getter and setter.
 */
package com.vallano.criptoo.newdesign.main.chats.events;

public class GestureEvent {
    private int gestureType;
    public GestureEvent(int gestureType){
        this.gestureType = gestureType;
    }

    public int getGestureType() {
        return gestureType;
    }

    public void setGestureType(int gestureType) {
        this.gestureType = gestureType;
    }
}
