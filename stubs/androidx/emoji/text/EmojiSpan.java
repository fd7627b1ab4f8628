// Stand-in for androidx.emoji (served in no version), written from the app's callers.
package androidx.emoji.text;

import android.text.style.ReplacementSpan;

public abstract class EmojiSpan extends ReplacementSpan {
    EmojiSpan() {
    }
}
