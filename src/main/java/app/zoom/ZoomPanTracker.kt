/*
 * Decides whether a gesture has moved far enough to count as a transform. It adds up zoom and pan
 * across events until either one crosses the touch slop. After that it stays latched and returns
 * true for every later event.
 */
package app.zoom

import androidx.compose.foundation.gestures.calculateCentroidSize
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import kotlin.math.abs

internal class ZoomPanTracker(
    val touchSlop: Float,
) {
    var zoom = 1f
    var centroid = Offset.Zero
    var consumed = false

    fun exceedsSlop(event: PointerEvent): Boolean {
        // Once latched, later events no longer add to zoom or centroid.
        if (consumed) return true

        val previousZoom: Float = zoom
        val zoomChange: Float = event.calculateZoom()
        zoom = previousZoom * zoomChange
        centroid += event.calculatePan()

        // Zoom is measured as distance by scaling it with the pointers' spread: with pointers 200
        // px from their centroid and zoom 1.1, 200 × 0.1 = 20 px is compared with the slop.
        val exceeds: Boolean =
            event.calculateCentroidSize(useCurrent = false) * abs(1 - zoom) > touchSlop ||
                    centroid.getDistance() > touchSlop

        consumed = exceeds

        return consumed
    }
}
