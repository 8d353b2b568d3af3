/*
 * Invoking it either starts a location request, when location permissions are already granted, or
 * launches the permission prompt. It never does both in one call.
 */
package app.ticket2

import android.content.Context
import android.os.Looper
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import app.common.LOCATION_PERMISSIONS
import app.common.OneShotLocationCallback
import app.map.MapState
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import permission.hasPermissions

/**
 * 위치 권한 요청/획득 처리
 */
class RequestLocationAction(
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val locationState: MutableState<MapState>
) : () -> Unit {
    override fun invoke() {
        if (context.hasPermissions(LOCATION_PERMISSIONS)) {
            // 권한 있음 - 위치 요청
            val locationClient = LocationServices.getFusedLocationProviderClient(context)
            val callback = LocationCameraHandler(locationState)
            // The Builder takes a priority and an interval in milliseconds, so updates are
            // requested every 1000 ms.
            val request = LocationRequest.Builder(100, 1000L).build()

            val oneShot = OneShotLocationCallback(locationClient, callback)
            // Updates go to OneShotLocationCallback, which wraps LocationCameraHandler and also
            // receives the client. The callbacks are delivered on the main looper.
            locationClient.requestLocationUpdates(request, oneShot, Looper.getMainLooper())
        } else {
            // 권한 없음 - 권한 요청
            permissionLauncher.launch(LOCATION_PERMISSIONS)
        }
    }
}
