// Stand-in for androidx.emoji (served in no version), written from the app's callers: the font it would
// bundle is not available, so EmojiCompat reports the load as failed.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(Context context) {
    }
}
