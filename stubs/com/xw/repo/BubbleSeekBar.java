// Replacement for BubbleSeekBar (a seek-bar widget the registry doesn't serve), written from the app's callers:
// a framework SeekBar holding min/max/progress that reports changes to the listener.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {
    private final ConfigBuilder configBuilder = new ConfigBuilder();
    private OnProgressChangedListener listener;
    private float min;

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Passes one whole value twice, where the real widget can report a fractional
                    // float.
                    listener.onProgressChanged(BubbleSeekBar.this, value(progress), value(progress), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    int progress = value(getProgress());
                    listener.getProgressOnActionUp(BubbleSeekBar.this, progress, progress);
                    listener.getProgressOnFinally(BubbleSeekBar.this, progress, progress, true);
                }
            }
        });
    }

    private int value(int barProgress) {
        return (int) (barProgress + min);
    }

    public ConfigBuilder getConfigBuilder() {
        return configBuilder;
    }

    public void setProgress(float progress) {
        super.setProgress((int) (progress - min));
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    public class ConfigBuilder {
        private float max = 100;
        private float cmin;
        private float progress;

        public ConfigBuilder max(float max) {
            this.max = max;
            return this;
        }

        public ConfigBuilder min(float min) {
            cmin = min;
            return this;
        }

        public ConfigBuilder progress(float progress) {
            this.progress = progress;
            return this;
        }

        public void build() {
            min = cmin;
            // Shifts the range because the framework bar starts at 0. With min 10 and max 50 the
            // bar max is 40, and progress 25 is stored as 15 and reported as 25.
            setMax((int) (max - cmin));
            setProgress(progress);
        }
    }
}
