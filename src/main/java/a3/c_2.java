package a3;

import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.ui.Modifier;

/**
 * Row/Column scope call R8 made static.
 */
public final class c_2 {
    private c_2() {
    }

    /** Modifier.weight(weight) inside a Row or Column, filling the space it gets. */
    public static Modifier v(Modifier modifier, float weight) {
        return RowScopeInstance.INSTANCE.weight(modifier, weight, true);
    }
}
