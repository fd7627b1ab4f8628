// Stand-in for androidx.emoji (served in no version), written from the app's callers. The bundled emoji
// font can't be had, so loading always reports failure and process() leaves the text as it is.
package androidx.emoji.text;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {
    public static final int LOAD_STATE_LOADING = 0;
    public static final int LOAD_STATE_SUCCEEDED = 1;
    public static final int LOAD_STATE_FAILED = 2;
    public static final int REPLACE_STRATEGY_ALL = 1;

    private static volatile EmojiCompat instance;

    private EmojiCompat() {
    }

    public static EmojiCompat init(final Config config) {
        instance = new EmojiCompat();
        final Throwable failure = new IllegalStateException("The bundled emoji font is not available");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (InitCallback callback : config.callbacks) {
                    callback.onFailed(failure);
                }
            }
        });
        return instance;
    }

    public static EmojiCompat get() {
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        }
        return instance;
    }

    /**
     * The value is fixed at failed, whereas the real class reports loading until the font load
     * ends.
     */
    public int getLoadState() {
        return LOAD_STATE_FAILED;
    }

    /**
     * Returns the text unchanged, while the real EmojiCompat throws IllegalStateException when its
     * load has not succeeded.
     */
    public CharSequence process(CharSequence charSequence, int start, int end, int maxEmojiCount, int replaceStrategy) {
        return charSequence;
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }

    public abstract static class Config {
        final List<InitCallback> callbacks = new ArrayList<>();

        protected Config() {
        }

        public Config setReplaceAll(boolean replaceAll) {
            return this;
        }

        public Config setEmojiSpanIndicatorEnabled(boolean enabled) {
            return this;
        }

        public Config setUseEmojiAsDefaultStyle(boolean useEmojiAsDefaultStyle) {
            return this;
        }

        public Config setEmojiSpanIndicatorColor(int color) {
            return this;
        }

        public Config registerInitCallback(InitCallback callback) {
            callbacks.add(callback);
            return this;
        }
    }
}
