package a0;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

/**
 * Compose calls R8 pulled out of inlined composables into one class.
 */
public final class k_2 {
    private k_2() {
    }

    /** stringResource(resId) for the given composer. */
    public static String o0(int resId, Composer composer) {
        return StringResources_androidKt.stringResource(resId, composer, 0);
    }
}
