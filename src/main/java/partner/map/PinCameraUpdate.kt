/*
 * On each invoke it reads the current center and zoom from the UI state and passes them to the
 * camera-change callback.
 */
package partner.map

import androidx.compose.runtime.State
import geo.Coordinate

internal class PinCameraUpdate(
    private val onCameraChange: (Coordinate, Double) -> Unit,
    private val state: State<PartnerMapViewModel.UiState>
) : () -> Unit {
    override fun invoke() {
        val center = state.value.center
        val zoom = state.value.zoom
        onCameraChange(center, zoom)
    }
}
