/*
 * Runs when the camera stops moving. It sets isCameraMoving to false and records the camera
 * center, bounds, zoom, projection and an adjusted visible area in the UI state. It keeps the
 * stored center while a pin is focused in an open sheet. Otherwise it reloads pins around the
 * camera center.
 */
package partner.map

import com.naver.maps.map.Projection
import geo.CoordinateBounds as GeoBounds
import geo.Coordinate
import kotlinx.coroutines.flow.updateAndGet

internal class ViewportUpdater(
    private val viewModel: PartnerMapViewModel,
    private val zoomLevel: Double
) : (Projection, Coordinate, GeoBounds, Double) -> Unit {
    override fun invoke(
        viewport: Projection,
        center: Coordinate,
        bounds: GeoBounds,
        zoom: Double
    ) {
        val ratio = viewport.getMetersPerPixel()
        // The shift is (zoomLevel - 71) times meters per pixel. For example, zoomLevel 171 at 2
        // m/px gives 200 m, which is applied to the south-west corner through offsetMeters.
        val delta = (zoomLevel - 71) * ratio
        val adjustedBounds = GeoBounds(bounds.southWest.offsetMeters(delta, 0.0), bounds.northEast)
        // updateAndGet returns the state after this change, so the refresh check below sees the
        // new sheet and focus values.
        val nextState = viewModel.uiState.updateAndGet { state ->
            val targetCenter = when (state.expandedType) {
                SheetState.Collapsed -> center
                else -> if (state.focusedPOI == null) center else state.center
            }
            state.copy(
                center = targetCenter,
                visibleBounds = adjustedBounds,
                projection = viewport,
                cameraCenter = center,
                cameraBounds = bounds,
                zoom = zoom,
                isCameraMoving = false
            )
        }
        // Reload the lots unless a selected pin is shown in a non-collapsed sheet.
        val shouldRefresh = nextState.focusedPOI == null || nextState.expandedType == SheetState.Collapsed
        if (shouldRefresh) {
            // Pins are fetched around the raw camera center, not targetCenter, using the filter
            // from the updated state.
            viewModel.fetchPins(center, nextState.currentTicketFilter, refresh = false)
        }
    }
}
