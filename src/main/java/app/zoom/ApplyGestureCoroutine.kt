/*
 * Applies one step of a pinch or pan gesture to a ZoomState. It scales the current zoom by the
 * gesture factor and clamps the result, derives a new offset and offset bounds, then launches
 * separate coroutines that snap the X offset, the Y offset and the scale. The velocity tracker is
 * fed or reset depending on whether the step changed the zoom.
 */
package app.zoom

import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ApplyGestureCoroutine constructor(
    private val zoom: Float,
    private val focus: Offset,
    private val previousFocus: Offset,
    private val timeMillis: Long,
    private val state: ZoomState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        val currentZoom = state.scale
        // The lower limit is 0.9, not 1, so a pinch can briefly shrink below normal size; for
        // example, scale 2 × zoom 0.4 = 0.8, which is raised to 0.9.
        val newZoom = (currentZoom * zoom).coerceIn(0.9f, state.maxScale)
        val newOffset = ZoomState.calculateNewOffset(state, newZoom, focus, previousFocus)
        val bounds = ZoomState.calculateOffsetBounds(state, newZoom)
        // Each axis gets its new bounds before its snap is launched, so the snapped offset is
        // judged against the limits for the new zoom rather than the old one.
        state.offsetX.updateBounds(bounds.left, bounds.right)
        // The three snaps run as independent children of the caller's scope, so their order of
        // completion is not fixed.
        scope.launch { ZoomAnimateX(state, newOffset).invokeSuspend() }
        state.offsetY.updateBounds(bounds.top, bounds.bottom)
        scope.launch {
            ZoomAnimateY(state, newOffset).invokeSuspend() }
        scope.launch {
            ZoomAnimateScale(state, newZoom).invokeSuspend() }

        // Only gestures without a zoom change feed the velocity tracker
        val tracker = state.velocityTracker
        if (zoom == 1.0f) tracker.addPosition(timeMillis, focus) else tracker.resetTracking()
    }

    private class ZoomAnimateX(
        private val state: ZoomState,
        private val value: Offset,
    ) {
        suspend fun invokeSuspend() {
            state.offsetX.snapTo(value.x)
        }
    }

    private class ZoomAnimateY(
        private val state: ZoomState,
        private val value: Offset,
    ) {
        suspend fun invokeSuspend() {
            state.offsetY.snapTo(value.y)
        }
    }

    private class ZoomAnimateScale(
        private val state: ZoomState,
        private val value: Float,
    ) {
        suspend fun invokeSuspend() {
            state.scaleAnimatable.snapTo(value)
        }
    }
}
