package app.dispatch;

import androidx.compose.foundation.text.StringHelpers_androidKt;

/**
 * Compose's character-break search on a text. The library keeps it internal, so Kotlin code
 * cannot call it; Java sees it as a public static method.
 */
public final class TextBreaks {

    private TextBreaks() {
    }

    public static int findFollowingBreak(String text, int index) {
        return StringHelpers_androidKt.findFollowingBreak(text, index);
    }

    public static int findPrecedingBreak(String text, int index) {
        return StringHelpers_androidKt.findPrecedingBreak(text, index);
    }
}
