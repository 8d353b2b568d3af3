package app.zoom;

import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Compose's updateChangedFlags for the changed flags passed to a composable. The runtime keeps it
 * internal, so Kotlin code cannot call it; Java sees it as a public static method.
 */
public final class RecomposeFlags {

    private RecomposeFlags() {
    }

    public static int updateChangedFlags(int flags) {
        return RecomposeScopeImplKt.updateChangedFlags(flags);
    }
}
