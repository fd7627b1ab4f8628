/*
 * Shows a small locked notice with a transparent window background and a light 0.1 dim, and closes
 * it by itself about one second after show() is called.
 */
package com.vallano.criptoo.newdesign.pincode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;

import com.vallano.criptoo.R;

public class LockedDialog extends Dialog {
    private final CountDownTimer timer;

    public LockedDialog(Context context) {
        super(context);

        setContentView(R.layout.dialog_applocked);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setDimAmount(.1f);
        }

        // One 1000 ms countdown with a 1000 ms interval, so only onFinish matters. show() starts
        // it each time, and the isShowing check skips dismiss when the dialog is already closed.
        timer = new CountDownTimer(1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {}

            @Override
            public void onFinish() {
                if (isShowing()) dismiss();
            }
        };
    }

    @Override
    public void show() {
        super.show();
        timer.start();
    }
}
