/*
 * Turns vertical pointer drags into scrolling of a ScrollableState and ends a completed drag with
 * a timed fling. Each gesture waits for a drag past slop, scrolls by that first amount, then
 * follows the pointer with verticalDrag while feeding a velocity tracker. On a normal release it
 * animates a decay-sized distance through dragState.scroll. Every scroll runs in a coroutine
 * launched on the given scope, not inside the pointer-input block.
 */
package app.zoom

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.calculateTargetValue
import androidx.compose.animation.core.tween
import androidx.compose.animation.splineBasedDecay
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.max

class VerticalDragHandler(
    private val scope: CoroutineScope,
    private val dragState: ScrollableState,
) {
    suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        val velocityTracker = VelocityTracker()
        pointerInputScope.awaitEachGesture {
            val down = awaitFirstDown()
            var overSlop = 0f

            // Only a non-null result continues the gesture. The callback keeps the latest amount
            // so that it can be applied as the first scroll.
            val firstDrag = detectDragSlop(
                pointerId = down.id,
                pointerType = down.type,
                onDrag = { change, dragAmount ->
                    if (dragAmount < 0f || dragState.canScrollForward) {
                        // Upward movement (negative y) is always consumed, and downward movement
                        // only while the state can still scroll forward.
                        change.consume()
                    }
                    overSlop = dragAmount
                },
            )

            if (firstDrag == null) return@awaitEachGesture

            velocityTracker.addPointerInputChange(firstDrag)
            scope.launch {
                // The amount is negated because a finger moving up (negative y) must scroll the
                // content forward.
                dragState.scrollBy(-overSlop)
            }

            val secondDrag = verticalDrag(
                pointerId = firstDrag.id,
                onDrag = { change ->
                    val dragAmount = change.positionChange().y
                    if (dragAmount < 0f || dragState.canScrollForward) {
                        velocityTracker.addPointerInputChange(change)
                        scope.launch {
                            dragState.scrollBy(-dragAmount)
                        }
                        change.consume()
                    }
                },
            )

            // verticalDrag returns true only when the pointer was lifted normally, so a cancelled
            // drag gets no fling.
            if (secondDrag) {
                // Passing Float.MAX_VALUE as the maximum leaves the measured velocity unclamped.
                val fling = velocityTracker
                    .calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE))
                    .y
                // Distance a spline decay would travel from the release velocity.
                val flingDistance = splineBasedDecay<Float>(this).calculateTargetValue(0f, fling)
                scope.launch {
                    // Holds the total delta consumed so far, so each animation frame scrolls only
                    // the gap between the animated value and what has already been applied.
                    var scrolled = 0f
                    dragState.scroll(MutatePriority.Default) {
                        // The duration is a tenth of the distance in ms, with a 300 ms floor: a
                        // distance of 5000 runs 500 ms, and a distance of 1000 runs 300 ms.
                        animate(
                            initialValue = 0f,
                            targetValue = -flingDistance,
                            animationSpec = tween(durationMillis = max(abs(flingDistance).toInt() / 10, 300)),
                        ) { value, _ ->
                            scrolled = scrollBy(value - scrolled) + scrolled
                            // Stop the fling once the state reports it can't scroll further.
                            if (flingDistance > 0f) {
                                // A positive distance comes from a downward fling, which scrolls
                                // backward, so the fling stops once the start is reached.
                                if (!dragState.canScrollBackward) {
                                    this@launch.cancel()
                                }
                            } else if (!dragState.canScrollForward) {
                                this@launch.cancel()
                            }
                        }
                    }
                }
            }
        }
    }
}
