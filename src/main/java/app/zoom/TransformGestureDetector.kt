/*
 * Recognises touch transforms in two phases, starting from the first down. The first phase reports
 * pinch zoom and pan through onTransform. If that first touch was a quick, still, single-pointer
 * tap, it then waits for a second down, and a vertical drag in the second phase becomes zoom. A
 * true result from onTransform consumes all of that event's changes. onCancel runs only if no
 * second down arrives in time, and onPanned runs only if the second touch is also a still, quick
 * tap. Each completed path ends with onEnd.
 */
package app.zoom

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculateCentroid
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

internal suspend fun AwaitPointerEventScope.detectTransformGestures(
    onStart: () -> Unit,
    onCancel: () -> Unit,
    onPanned: (Offset) -> Unit,
    onEnd: () -> Unit,
    onTransform: (Offset, Offset, Float, Long) -> Boolean,
    zoomEnabled: Boolean,
) {
    // requireUnconsumed = false lets a down that another handler has already consumed still start
    // the gesture.
    val down: PointerInputChange = awaitFirstDown(requireUnconsumed = false)
    onStart()

    // Holds the latest change seen, so that after release its uptime and position describe the
    // moment the pointer lifted.
    var timer: PointerInputChange = down
    // Stays true only while the touch is a tap; it clears once the slop is passed, a second
    // pointer appears, or the hold lasts longer than the long-press timeout.
    var isPanning: Boolean = true
    val tracker = ZoomPanTracker(viewConfiguration.touchSlop)

    forEachPointerEventUntilReleased { event ->
        if (tracker.exceedsSlop(event)) {
            val zoom: Float = event.calculateZoom()
            val pan: Offset = event.calculatePan()

            // Events that change nothing are skipped, so onTransform only sees real movement.
            if (zoom != 1f || pan != Offset.Zero) {
                val prevPan: Offset = event.calculateCentroid(useCurrent = false)

                if (onTransform(prevPan, pan, zoom, event.changes.first().uptimeMillis)) {
                    event.changes.forEach { it.consume() }
                }
            }

            isPanning = false
        }

        if (event.changes.size > 1) {
            isPanning = false
        }

        timer = event.changes.first()
    }

    if (timer.uptimeMillis - down.uptimeMillis > viewConfiguration.longPressTimeoutMillis) {
        isPanning = false
    }

    if (!isPanning) {
        onEnd()
        return
    }

    // A null result means no second down arrived within the double-tap timeout.
    val secondDown: PointerInputChange? =
        withTimeoutOrNull(
            viewConfiguration.doubleTapTimeoutMillis
        ) {
            awaitSecondDown(timer)
        }

    if (secondDown == null) {
        onCancel()
        onEnd()
        return
    }

    timer = secondDown
    isPanning = true
    // A fresh tracker makes the slop count from the second down instead of carrying over what the
    // first touch built up.
    val secondTracker = ZoomPanTracker(viewConfiguration.touchSlop)

    forEachPointerEventUntilReleased { event ->
        if (
            secondTracker
                .exceedsSlop(event)
        ) {
            if (zoomEnabled) {
                // Vertical drag becomes zoom at 0.004 per pixel: dragging 25 px down gives 1.1,
                // and dragging 25 px up gives 0.9.
                val zoom: Float =
                    1 + event.calculatePan().y * 0.004f

                if (zoom != 1f) {
                    val prevPan: Offset = event.calculateCentroid(useCurrent = false)

                    if (onTransform(prevPan, Offset.Zero, zoom, event.changes.first().uptimeMillis)) {
                        event.changes.forEach { it.consume() }
                    }
                }
            }

            isPanning = false
        }

        if (event.changes.size > 1) {
            isPanning = false
        }

        timer = event.changes.first()
    }

    if (timer.uptimeMillis - secondDown.uptimeMillis > viewConfiguration.longPressTimeoutMillis) {
        isPanning = false
    }

    // Reached only after a second quick, still, single-pointer tap, and reports where it was
    // released.
    if (isPanning) {
        onPanned(timer.position)
    }

    onEnd()
}
