/*
 * Builds the callbacks for one pointer-input handler that turns touch gestures into zoom and pan
 * on a ZoomState. At the start of each gesture, the cached pan decision is cleared and the gesture
 * tracker is reset. The first panAllowed call then decides whether this gesture moves the content,
 * and pendingTap keeps that answer for the rest of the gesture. Allowed events are applied on
 * coroutineScope, onGesture is launched with each transform centroid, and settle is launched when
 * the gesture ends. Whether zooming is on is passed to awaitZoomGesture as zoomEnabled.
 */
package app.zoom

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.abs

class ZoomableGestureCoroutine(
    private val onTap: () -> Unit,
    private val enabled: Boolean,
    private val zoomState: ZoomState,
    private val coroutineScope: CoroutineScope,
    private val onGesture: suspend (centroid: Offset) -> Unit
) {
    suspend operator fun invoke(pointerScope: PointerInputScope) {

        val panAllowed: (Offset, Offset, Float, Long) -> Boolean =
            { centroid: Offset, pan: Offset, zoom: Float, event: Long ->
                // The decision is cached for the rest of the gesture
                val allowed = zoomState.run {
                    // A new answer is computed only while pendingTap is null; any pinch (zoom !=
                    // 1) is allowed, while a pure pan at scale 1 is refused.
                    pendingTap ?: (
                        if (zoom != 1f) true
                        else if (scale == 1f) false
                        else {
                            // Mostly horizontal pan: blocked when already at the horizontal bound
                            if (abs(pan.x) / abs(pan.y) > 3) {
                                // A ratio above 3 counts as horizontal: pan (-9, 2) gives 4.5, so
                                // moving left while offsetX sits at its lower bound is refused. A
                                // zero pan.y with nonzero x gives an infinite ratio, which also
                                // lands here.
                                if (pan.x < 0f && offsetXAnimatable.value == offsetXAnimatable.lowerBound) false
                                else if (pan.x > 0f && offsetXAnimatable.value == offsetXAnimatable.upperBound) false
                                else true
                            } else if (abs(pan.x) / abs(pan.y) < 0.33) {
                                // Below 0.33 the pan counts as vertical and is checked against the
                                // Y bounds in the same way.
                                if (pan.y < 0f && offsetYAnimatable.value == offsetYAnimatable.lowerBound) false
                                else if (pan.y > 0f && offsetYAnimatable.value == offsetYAnimatable.upperBound) false
                                else true
                            } else {
                                // Diagonal pans are allowed, and so is a zero pan, whose 0/0 ratio
                                // is NaN and fails both comparisons.
                                true
                            }
                        }
                    ).also {
                        pendingTap = it
                    }
                }
                if (allowed) {
                    // applyGesture runs in a launched coroutine, so panAllowed returns before the
                    // state changes.
                    coroutineScope.launch {
                        zoomState.applyGesture(zoom, pan, centroid, event)
                    }
                }
                allowed
            }

        val onTransform: (Offset) -> Unit =
            { centroid: Offset ->
                coroutineScope.launch {
                    onGesture(centroid)
                }
            }
        // Clearing pendingTap here makes each new gesture compute its own decision instead of
        // reusing the previous one.
        val onStart: () -> Unit = {
            zoomState.run {
                pendingTap = null
                gestureTracker.resetTracking()
            }
        }
        // settle is launched on coroutineScope rather than awaited inside the pointer loop.
        val onEnd: () -> Unit = {
            coroutineScope.launch {
                zoomState.run {
                    settle()
                }
            }
        }
        pointerScope.awaitEachGesture {
            awaitZoomGesture(
                onStart = onStart,
                onTap = onTap,
                onTransform = onTransform,
                onEnd = onEnd,
                panAllowed = panAllowed,
                zoomEnabled = enabled
            )
        }
    }
}
