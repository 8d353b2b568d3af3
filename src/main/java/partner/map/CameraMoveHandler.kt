/*
 * Camera-change callback for the partner map. On every move it stops location tracking when the
 * move came from a gesture. It also writes the camera bearing and a moving flag into the view
 * model's UI state.
 */
package partner.map

import com.naver.maps.map.CameraPosition
import kotlinx.coroutines.flow.update

internal class CameraMoveHandler(
    private val viewModel: PartnerMapViewModel
) : (Int, com.naver.maps.map.LocationTrackingMode, CameraPosition) -> Unit {
    override fun invoke(reason: Int, animated: com.naver.maps.map.LocationTrackingMode, position: CameraPosition) {
        val isGesture = reason == -1
        // Moves made by a gesture stop location tracking.
        if (isGesture) {
            viewModel.stopLocationTracking()
        }
        // The bearing is stored negated, so a camera bearing of 30.0 becomes -30f. isCameraMoving
        // stays true until ViewportUpdater clears it.
        viewModel.uiState.update { state ->
            state.copy(
                bearing = -position.bearing.toFloat(),
                isCameraMoving = true
            )
        }
    }
}
