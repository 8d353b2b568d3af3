/*
 * Moves the map camera onto the parking lot's coordinates at zoom level 18 by replacing the map
 * state with a copy that carries this camera update. The finish callback then marks the map as
 * loaded.
 */
package app.ticket2

import androidx.compose.runtime.MutableState
import app.map.MapState
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate

private class MapCameraSetup(
    private val parkingSpot: ParkingLotInfo,
    private val mapState: MutableState<MapState>,
    private val isMapLoaded: MutableState<Boolean>
) : (() -> Unit) {
    override fun invoke() {
        mapState.value = mapState.value.copy(
            cameraUpdate = CameraUpdate.scrollAndZoomTo(
                LatLng(parkingSpot.lat, parkingSpot.lng),
                18.0
            ).apply {
                // The move is eased over 500 milliseconds.
                animate(CameraAnimation.Easing, 500L)
                // Marks the map as loaded once the camera move reports back
                finishCallback = MapLoadedFlagSetter(isMapLoaded)
            }
        )
    }
}
