/*
 * Camera-finish callback that sets the map-loaded flag to true; it never sets it back.
 */
package app.ticket2

import androidx.compose.runtime.MutableState
import com.naver.maps.map.CameraUpdate

internal class MapLoadedFlagSetter(private val isMapLoaded: MutableState<Boolean>) : CameraUpdate.FinishCallback {
    override fun onCameraUpdateFinish() {
        isMapLoaded.value = true
    }
}
