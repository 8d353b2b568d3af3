package partner.map

import com.naver.maps.map.Projection
import geo.GeoBounds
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
        // Only the south-west corner is shifted by this delta; the north-east corner is kept as
        // given.
        val delta = (zoomLevel - 71) * ratio
        val adjustedBounds = GeoBounds(bounds.southWest.offset(delta, 0.0), bounds.northEast)
        // updateAndGet returns the committed state, so the refresh check below sees the same
        // selection and sheet state that were written.
        val nextState = viewModel.uiState.updateAndGet { state ->
            val targetCenter = when (state.sheetState) {
                // While a pin is selected in a visible sheet, the stored center is kept so the
                // selection stays in view.
                SheetState.Hidden -> center
                else -> if (state.selectedPin == null) center else state.center
            }
            state.copy(
                center = targetCenter,
                searchBounds = adjustedBounds,
                projection = viewport,
                cameraCenter = center,
                cameraBounds = bounds,
                zoom = zoom,
                isCameraMoving = false
            )
        }
        // Reload the lots unless a selected pin is shown in a non-collapsed sheet.
        val shouldRefresh = nextState.selectedPin == null || nextState.sheetState == SheetState.Collapsed
        if (shouldRefresh) {
            // Loads around the camera center, not the possibly kept state center.
            viewModel.loadParkingLots(center, nextState.currentTicketFilter, isRefresh = false)
        }
    }
}
