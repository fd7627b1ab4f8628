/*
 * Click callback for the record control, receiving the clicked view.
 */
package com.vallano.criptoo.newdesign.conversation.recordanimation;

import android.view.View;

public interface OnRecordClickListener {
    void onClick(View view);
}
