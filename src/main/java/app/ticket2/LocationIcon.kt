/*
 * Shows the 24-size location drawable as an icon, tinted with the theme's primary colour while
 * isNearby holds true and with its inactive icon colour otherwise.
 */
package app.ticket2

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.painterResource
import app.theme.AppTheme
import com.velmevia.mobile.R

@Composable
fun LocationIcon(
    isNearby: MutableState<Boolean>
) {
    // Reading isNearby.value here makes the icon recompose when that state changes, and the null
    // description leaves it unannounced.
    Icon(
        painter = painterResource(id = R.drawable.icn_location_24),
        contentDescription = null,
        tint = if (isNearby.value) AppTheme.shapesLocal.current.primary else AppTheme.shapesLocal.current.iconInactive
    )
}
