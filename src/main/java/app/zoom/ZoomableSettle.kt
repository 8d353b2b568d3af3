/*
 * Runs ZoomEndGesture in its own scope; run resumes only after all child coroutines started there
 * finish.
 */
package app.zoom

import kotlinx.coroutines.coroutineScope

internal class ZoomableSettle(private val zoomState: ZoomState) {
    internal suspend fun run() {
        coroutineScope { ZoomEndGesture(this, zoomState)() }
    }
}
