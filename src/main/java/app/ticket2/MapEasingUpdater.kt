/*
 * Replaces the map state with a copy whose camera update zooms out, keeping every other field
 * unchanged.
 */
package app.ticket2

import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import app.map.MapState
import androidx.compose.runtime.MutableState

private class MapEasingUpdater(private val mapState: MutableState<MapState>) : (() -> Unit) {
    override fun invoke() {
        mapState.value = mapState.value.copy(
            cameraUpdate = CameraUpdate.zoomOut().apply {
                // The zoom-out is eased over 500 milliseconds instead of jumping.
                animate(CameraAnimation.Easing, 500L)
            }
        )
    }
}
