/*
 * Wraps a Naver MapView in Compose. The view is created once, started and resumed when the
 * composable enters, and paused, stopped and destroyed when it leaves, independent of the activity
 * lifecycle. The NaverMap arrives asynchronously. Its listeners are attached once and call the
 * latest callbacks. Storing the map recomposes, so the effects below can push the camera update,
 * markers and tracking mode from MapState.
 */
package app.map

import android.graphics.PointF
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.naver.maps.map.CameraPosition
import com.naver.maps.map.LocationTrackingMode
import com.naver.maps.map.MapView
import com.naver.maps.map.NaverMap
import com.naver.maps.map.Projection
import com.naver.maps.map.overlay.Marker
import geo.Coordinate
import geo.CoordinateBounds

/**
 * A Naver map as a composable, driven by state: it applies each new camera update, shows the
 * markers and the tracking mode, and reports taps, marker taps, camera changes (reason, tracking
 * mode, position) and, once the camera rests, its projection, centre, visible bounds and zoom.
 */
@Composable
fun NaverMapView(
    state: MapState,
    modifier: Modifier = Modifier,
    onMapClick: () -> Unit = {},
    onMarkerClick: (List<Marker>) -> Unit = {},
    onCameraMove: (Projection, Coordinate, CoordinateBounds, Double) -> Unit = { _, _, _, _ -> },
    onCameraChange: (Int, LocationTrackingMode, CameraPosition) -> Unit = { _, _, _ -> },
) {
    val context = LocalContext.current
    val mapView = remember { MapView(context).apply { onCreate(null) } }
    var naverMap by remember { mutableStateOf<NaverMap?>(null) }
    // rememberUpdatedState lets the listeners registered once in getMapAsync call whatever
    // callbacks the latest recomposition passed.
    val mapClick by rememberUpdatedState(onMapClick)
    val markerClick by rememberUpdatedState(onMarkerClick)
    val cameraMove by rememberUpdatedState(onCameraMove)
    val cameraChange by rememberUpdatedState(onCameraChange)

    DisposableEffect(mapView) {
        mapView.onStart()
        mapView.onResume()
        mapView.getMapAsync { map ->
            map.setOnMapClickListener { _, _ -> mapClick() }
            map.addOnCameraChangeListener { reason -> cameraChange(reason, map.locationTrackingMode, map.cameraPosition) }
            map.addOnCameraIdleListener {
                // The screen's bottom-left, pixel (0, height), gives the south-west corner and the
                // top-right, (width, 0), gives the north-east. On a 1080x1920 view these are (0,
                // 1920) and (1080, 0).
                val sw = map.projection.fromScreenLocation(PointF(0f, mapView.height.toFloat()))
                val ne = map.projection.fromScreenLocation(PointF(mapView.width.toFloat(), 0f))
                val position = map.cameraPosition
                cameraMove(
                    map.projection,
                    Coordinate(position.target.latitude, position.target.longitude),
                    CoordinateBounds(Coordinate(sw.latitude, sw.longitude), Coordinate(ne.latitude, ne.longitude)),
                    position.zoom
                )
            }
            naverMap = map
        }
        onDispose {
            mapView.onPause()
            mapView.onStop()
            mapView.onDestroy()
        }
    }
    AndroidView(factory = { mapView }, modifier = modifier.fillMaxSize())

    // Until the map is ready nothing below runs. A cameraUpdate set earlier is still applied,
    // because the effect starts once map is non-null.
    val map = naverMap ?: return
    // Only a new cameraUpdate value reruns the move, so reassigning an equal one does not move the
    // camera again.
    LaunchedEffect(map, state.cameraUpdate) {
        state.cameraUpdate?.let { map.moveCamera(it) }
    }
    DisposableEffect(map, state.markers) {
        state.markers.forEach { marker ->
            marker.setOnClickListener { markerClick(listOf(marker)); true }
            marker.map = map
        }
        // When the list changes, the old markers leave the map before the new effect adds the new
        // ones.
        onDispose { state.markers.forEach { it.map = null } }
    }
    LaunchedEffect(map, state.trackingMode) {
        map.locationTrackingMode = state.trackingMode
    }
}
