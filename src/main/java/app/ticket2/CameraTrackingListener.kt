/*
 * Keeps the follow flag and the map state's tracking mode in step with camera changes reported by
 * the map, using the change reason to decide what to update.
 */
package app.ticket2

import androidx.compose.runtime.MutableState
import app.map.MapState
import com.naver.maps.map.CameraPosition
import com.naver.maps.map.LocationTrackingMode

class CameraTrackingListener(
    private val isFollowing: MutableState<Boolean>,
    private val cameraState: MutableState<MapState>,
) : (Int, LocationTrackingMode, CameraPosition) -> Unit {
    override fun invoke(reason: Int, trackingMode: LocationTrackingMode, position: CameraPosition) {
        if (isFollowing.value && (reason == -3 || reason == -1)) {
            isFollowing.value = false
        }
        // Reason -3 only clears the flag; any other reason copies the reported mode into the
        // state, but only while that state is still in Follow.
        if (reason != -3) {
            val currentCameraState = cameraState.value
            if (currentCameraState.trackingMode == LocationTrackingMode.Follow) {
                cameraState.value = currentCameraState.copy(trackingMode = trackingMode)
            }
        }
    }
}
