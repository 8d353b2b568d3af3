package partner.map

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.painterResource
import com.velmevia.mobile.R
import app.theme.AppTheme

/**
 * Provides the GPS icon, tinted by whether location updates are requested.
 */
internal fun GpsIconContent(
    stateHolder: State<PartnerMapViewModel.UiState>
): @Composable () -> Unit = {
    val painter = painterResource(
        R.drawable.icn_gps_32
    )
    val shapes = AppTheme.shapesLocal.current
    val tint =
        if (stateHolder.value.isTracking) shapes.iconActive else shapes.iconInactive
    Icon(
        painter = painter,
        contentDescription = null,
        tint = tint
    )
}
