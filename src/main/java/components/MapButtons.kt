/*
 * Compose pieces drawn over a map. One is a circular button in the surface colour whose size and
 * shadow come from the caller, with its content centred. The other is the centre pin image, which
 * is raised higher while lifted.
 */
package components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.zoom.clickable
import com.velmevia.mobile.R

/** A round button floating over a map, holding an icon. */
@Composable
fun MapIconButton(onClick: () -> Unit, elevation: Dp, size: DpSize, content: @Composable () -> Unit) {
    Surface(
        modifier = Modifier.size(size).clickable(onClick, true),
        shape = CircleShape,
        color = AppTheme.colors.surface,
        shadowElevation = elevation
    ) {
        // Centres whatever the caller passes inside the circle.
        Box(contentAlignment = Alignment.Center) { content() }
    }
}

/** The pin at the map's centre, where the search goes; lifted while the camera moves. */
@Composable
fun CenterMarker(modifier: Modifier, lifted: Boolean) {
    // A negative y offset moves the image upward: 20 dp at rest and 28 dp while lifted, so lifting
    // raises it 8 dp.
    Image(
        painter = painterResource(R.drawable.ic_map_center_pin_blue),
        contentDescription = null,
        modifier = modifier.offset(y = if (lifted) (-28).dp else (-20).dp)
    )
}
