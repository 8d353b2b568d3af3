/*
 * Forwards the six lifecycle events of the observed owner to the MapView methods of the same name,
 * so the map view is created, started, paused and destroyed along with its host. Each call runs
 * inside scope.launch, so it happens on the scope's dispatcher and may come after onStateChanged
 * has returned.
 */
package com.velmevia.mobile.design.ui.support.map

import android.os.Bundle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import com.naver.maps.map.MapView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class NaverMapLifecycleObserver(
    private val scope: CoroutineScope,
    private val mapView: MapView
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        scope.launch {
            when (event) {
                // A new empty Bundle is passed, so no saved map state reaches onCreate.
                Lifecycle.Event.ON_CREATE -> mapView.onCreate(Bundle())
                Lifecycle.Event.ON_START -> mapView.onStart()
                // resume and pause only require the inner view to be present
                Lifecycle.Event.ON_RESUME -> mapView.onResume()
                Lifecycle.Event.ON_PAUSE -> mapView.onPause()
                Lifecycle.Event.ON_STOP -> mapView.onStop()
                Lifecycle.Event.ON_DESTROY -> mapView.onDestroy()
                else -> Unit
            }
        }
    }
}
