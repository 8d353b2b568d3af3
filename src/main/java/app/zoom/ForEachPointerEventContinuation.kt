/*
 * Calls onEvent for each pointer event in turn, and stops after passing on the first event in
 * which no pointer is still pressed.
 */
package app.zoom

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerInputChange

internal suspend fun AwaitPointerEventScope.forEachPointerEventUntilReleased(
    onEvent: (pointerEvent: PointerEvent) -> Unit,
) {
    do {
        val event: PointerEvent = awaitPointerEvent()
        onEvent(event)
    } while (event.changes.any(PointerInputChange::pressed))
}
