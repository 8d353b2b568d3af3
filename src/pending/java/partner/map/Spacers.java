package partner.map;

import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

/**
 * Compose's Spacer called with an explicit composer, which Kotlin code cannot do (the compiler
 * hides both the composer parameter and the SpacerKt class from it).
 */
public final class Spacers {

    private Spacers() {
    }

    public static void spacer(Modifier modifier, Composer composer) {
        SpacerKt.Spacer(modifier, composer, 0);
    }
}
