/*
 * Draws the GPS icon, tinted by the map's location-tracking mode.
 */
package app.ticket2

import app.theme.AppTheme
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import app.map.MapState
import com.naver.maps.map.LocationTrackingMode
import com.velmevia.mobile.R

@Composable
private fun MapLocationButton(locationState: MutableState<MapState>) {
    // Reading locationState.value during composition makes the icon recompose when that state
    // changes. The tint is primary only in Follow mode and secondary in every other mode. A null
    // contentDescription leaves the icon unannounced by accessibility services.
    Icon(
        painter = painterResource(R.drawable.icn_gps_24),
        contentDescription = null,
        tint = if (locationState.value.mode == LocationTrackingMode.Follow)
            AppTheme.LocalColors.current.primary
        else
            AppTheme.LocalColors.current.secondary
    )
}
