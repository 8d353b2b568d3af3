/*
 * Zooms the map camera in one step with a 500 ms easing animation by replacing the camera update
 * in the shared map state.
 */
package app.ticket2

import androidx.compose.runtime.MutableState
import app.map.MapState
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate

class CameraEasingAction(
    private val cameraState: MutableState<MapState>,
) : () -> Unit {
    override fun invoke() {
        cameraState.value = cameraState.value.copy(
            cameraUpdate = CameraUpdate.zoomIn().animate(CameraAnimation.Easing, 500L),
        )
    }
}
