package app.zoom

import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Handles a double tap by animating zoomState's scale around the tapped point.
 */
internal class ZoomableTapAnimation(
    private val zoomState: ZoomState
) {

    suspend operator fun invoke(pressPosition: Offset) {
        val animationSpec = spring<Float>()
        // A double tap at 1x zooms in, any other scale resets to 1x
        val newScale = if (zoomState.scale == 1f) 2.5f else 1f
        // coroutineScope suspends until the launched scale animation finishes, so invoke returns
        // only after the zoom has settled.
        coroutineScope {
            launch {
                ZoomChangeScale(this, newScale, zoomState, pressPosition, animationSpec)()
            }
        }
    }
}
