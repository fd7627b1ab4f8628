/*
 * Callbacks for a recording's start, cancel, finish with elapsed time, and under-a-second case.
 */
package com.vallano.criptoo.newdesign.conversation.recordanimation;

public interface OnRecordListener {
    void onStart();
    void onCancel();
    void onFinish(long recordTime);
    void onLessThanSecond();
}
