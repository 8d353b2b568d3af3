/*
 * Waits for a second pointer down after the first one. It returns that down, or null when none
 * arrives before the double-tap timeout.
 */
package app.zoom

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange
import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun AwaitPointerEventScope.awaitSecondDown(
  firstDown: PointerInputChange
): PointerInputChange? {
  return withTimeoutOrNull(viewConfiguration.doubleTapTimeoutMillis) {
    // Ignore downs that come sooner than the minimum double-tap interval.
    val minUptime = firstDown.uptimeMillis + viewConfiguration.doubleTapMinTimeMillis
    var event: PointerInputChange
    // A down that arrives too early is dropped, and the loop waits for another one. The same
    // timeout window still covers the whole wait.
    do {
      event = awaitFirstDown()
    } while (event.uptimeMillis < minUptime)
    event
  }
}
