/*
 * Finishes a pan/zoom gesture. The tracked velocity starts a decay fling on each offset axis that
 * is still moving, and a scale below 1 animates back to 1. Each runs in its own coroutine, so they
 * play at the same time.
 */
package app.zoom

import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ZoomEndGesture(
    private val scope: CoroutineScope,
    private val zoomState: ZoomState
) {
    operator fun invoke() {
        val velocity = zoomState.gestureTracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE))
        // A zero velocity on an axis skips its fling, so that offset stays where the gesture left
        // it.
        if (velocity.x != 0f) {
            scope.launch {
                zoomState.offsetXAnimatable.animateDecay(
                    initialVelocity = velocity.x,
                    animationSpec = zoomState.flingAnimation
                )
            }
        }
        if (velocity.y != 0f) {
            scope.launch {
                zoomState.offsetYAnimatable.animateDecay(
                    initialVelocity = velocity.y,
                    animationSpec = zoomState.flingAnimation
                )
            }
        }
        if (zoomState.scaleAnimatable.value < 1f) {
            scope.launch {
                zoomState.scaleAnimatable.animateTo(1f)
            }
        }
    }
}
