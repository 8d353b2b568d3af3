/*
 * Detects taps in a pointer-input scope through detectTapGestures, using TapHandler as the
 * listener. Each tap runs onTap first and then clears focus without forcing it. The tap offset is
 * ignored.
 */
package app.zoom

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

class FocusCleanerTapper(
    private val onTap: () -> Unit,
    private val focusManager: FocusManager,
) {
    internal suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = TapHandler(onTap, focusManager))
    }

    private class TapHandler(
        private val onTap: () -> Unit,
        private val focusManager: FocusManager,
    ) : (Offset) -> Unit {

        override fun invoke(offset: Offset) {
            onTap.invoke()
            focusManager.clearFocus(false)
        }
    }
}
