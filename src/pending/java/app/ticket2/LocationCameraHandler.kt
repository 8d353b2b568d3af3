/*
 * Handles location callbacks by turning each non-null fix into an animated camera update stored in
 * shared MapUiState. A null location leaves the state unchanged. If the animation is cancelled,
 * its callback clears the stored update.
 */
package app.ticket2

import android.location.Location
import androidx.compose.runtime.MutableState
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import app.map.MapUiState

class LocationCameraHandler(
    private val locationState: MutableState<MapUiState>,
):(Location?) -> Unit {

    override fun invoke(location: Location?) {
        location?.let { location ->
            val prevState = locationState.value
            val cameraUpdate =
                CameraUpdate.scrollAndZoomTo(
                    LatLng(location.latitude, location.longitude),
                    18.0
                )
                    .animate(CameraAnimation.Easing, 500L)
                    .cancelCallback {
                        // Copies the current value rather than prevState, so fields changed after
                        // the update was issued are kept.
                        locationState.value = locationState.value.copy(
                            cameraUpdate = null
                        )
                    }
            locationState.value = prevState.copy(
                cameraUpdate = cameraUpdate
            )
        }
    }
}
