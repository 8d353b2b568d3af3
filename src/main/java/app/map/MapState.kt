package app.map

import com.naver.maps.map.CameraUpdate
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.overlay.Marker

/**
 * State of a map composable: whether the map takes gestures, the camera move still to apply
 * (null once applied), the markers to show, the location tracking mode and the zoom level.
 * Screens change it by assigning a copy.
 */
data class MapState(
    val mapEnabled: Boolean = false,
    val cameraUpdate: CameraUpdate? = null,
    val markers: List<Marker> = emptyList(),
    val trackingMode: LocationTrackingMode = LocationTrackingMode.None,
    // The zoom the app's maps open at when nothing else is given (see PartnerMapActivity).
    val zoom: Double = 16.0,
)
