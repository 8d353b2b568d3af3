/*
 * Holds a tap position and, when run, suspends in the supplied block with that position.
 */
package app.zoom

import androidx.compose.ui.geometry.Offset

class ZoomableTapInvoke(
    private val block: suspend (Offset) -> Unit,
    private val tapOffset: Offset,
) {
    internal suspend fun run() {
        block.invoke(tapOffset)
    }
}
