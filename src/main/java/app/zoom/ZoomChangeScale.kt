/*
 * Animates a zoom to a requested scale around a pivot. The scale is clamped to 1..maxScale, and
 * the matching offset and pan bounds come from ZoomState's helpers. Three coroutines then animate
 * x offset, y offset and scale at the same time. Only the scale job is returned, so waiting on it
 * does not wait for the offsets.
 */
package app.zoom

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ZoomChangeScale(
    private val scope: CoroutineScope,
    private val startScale: Float,
    private val zoomState: ZoomState,
    private val pivot: Offset,
    private val animationSpec: AnimationSpec<Float>
) {
    operator fun invoke(): Job {
        // With maxScale 3, a request of 5 becomes 3 and a request of 0.5 becomes 1.
        val newScale = startScale.coerceIn(1f, zoomState.maxScale)
        val newOffset = ZoomState.computeOffset(zoomState, newScale, pivot, Offset.Zero)
        val newBounds = ZoomState.computeBounds(zoomState, newScale)

        scope.launch {
            // The old bounds are removed so they cannot cut the move short. The target is clamped
            // into the new bounds, which are installed once the animation finishes.
            zoomState.offsetXAnimatable.updateBounds(null, null)
            zoomState.offsetXAnimatable.animateTo(
                targetValue = newOffset.x.coerceIn(newBounds.left, newBounds.right),
                animationSpec = animationSpec
            )
            zoomState.offsetXAnimatable.updateBounds(newBounds.left, newBounds.right)
        }

        scope.launch {
            zoomState.offsetYAnimatable.updateBounds(null, null)
            zoomState.offsetYAnimatable.animateTo(
                targetValue = newOffset.y.coerceIn(
                    newBounds.top,
                    newBounds.bottom
                ),
                animationSpec = animationSpec
            )
            zoomState.offsetYAnimatable.updateBounds(newBounds.top, newBounds.bottom)
        }

        return scope.launch {
            zoomState.scaleAnimatable.animateTo(
                targetValue = newScale,
                animationSpec = animationSpec,
            )
        }
    }
}
