// Stand-in for RealtimeBlurView (a blur overlay widget the registry doesn't serve), written from the app's
// callers: a plain view; it blurs nothing.
package com.github.mmin18.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
