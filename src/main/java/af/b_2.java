package af;

import androidx.compose.runtime.Composer;

/**
 * Closing steps of an inlined Compose layout, pulled out by R8.
 */
public final class b_2 {
    private b_2() {
    }

    /** Closes the content group, the node and the two layout groups around it. */
    public static void G(Composer composer) {
        composer.endReplaceableGroup();
        composer.endNode();
        composer.endReplaceableGroup();
        composer.endReplaceableGroup();
    }
}
