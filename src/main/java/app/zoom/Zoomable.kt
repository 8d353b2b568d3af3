package app.zoom

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import kotlinx.coroutines.coroutineScope

/** A [ZoomState] kept across recompositions; the scale can grow up to maxScale. */
@Composable
fun rememberZoomState(maxScale: Float = 5f): ZoomState = remember(maxScale) {
    ZoomState(maxScale, Size.Zero, exponentialDecay())
}

/**
 * Pinch/pan zoom of the content: the container size goes to zoomState (PointerOffsetHandler), the
 * gestures to ZoomableGestureCoroutine (a double tap zooms in or back, ZoomableTapAnimation), and
 * the scale and offsets are drawn through ZoomLayerBlock.
 */
fun Modifier.zoomable(zoomState: ZoomState, zoomEnabled: Boolean = true, onTap: () -> Unit = {}): Modifier = composed {
    val scope = rememberCoroutineScope()
    val doubleTap = remember(zoomState) { ZoomableTapAnimation(zoomState) }
    this
        .onSizeChanged(remember(zoomState) { PointerOffsetHandler(zoomState) })
        .pointerInput(zoomState, zoomEnabled) {
            ZoomableGestureCoroutine(onTap, zoomEnabled, zoomState, scope) { centroid -> doubleTap(centroid) }(this)
        }
        .graphicsLayer(remember(zoomState) { ZoomLayerBlock(zoomState) })
}

/** One pinch/pan step: zoom factor and pan around the centroid (see ApplyGestureCoroutine). */
suspend fun ZoomState.applyGesture(zoom: Float, pan: Offset, centroid: Offset, timeMillis: Long) {
    val state = this
    coroutineScope { ApplyGestureCoroutine(zoom, centroid, pan, timeMillis, state)(this) }
}

/** At the end of a gesture: flings the offsets on and springs a scale below 1 back to 1. */
suspend fun ZoomState.settle() {
    ZoomableSettle(this).run()
}

/**
 * One gesture of a zoomable: onTap for a single tap, onTransform(position) for a double tap,
 * panAllowed(centroid, pan, zoom, time) for each pinch/pan step (true consumes it).
 */
internal suspend fun AwaitPointerEventScope.awaitZoomGesture(
    onStart: () -> Unit,
    onTap: () -> Unit,
    onTransform: (Offset) -> Unit,
    onEnd: () -> Unit,
    panAllowed: (Offset, Offset, Float, Long) -> Boolean,
    zoomEnabled: Boolean,
) = detectTransformGestures(onStart, onTap, onTransform, onEnd, panAllowed, zoomEnabled)
