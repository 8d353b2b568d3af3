/*
 * Shows a road view for the given coordinates: the app theme wraps a background-filled column, the
 * header bar passes its icon click to the close callback, and an embedded RoadView fills the
 * remaining space.
 */
package roadview

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.AppTheme
import app.theme.LocalAppColors
import app.zoom.headerBar
import com.kakao.sdk.roadview.RoadView

/** The road view of a place, full screen under a header bar whose icon closes it. */
@Composable
fun CachedPins(latitude: Double, longitude: Double, onCLoseClick: () -> Unit) {
    AppTheme {
        Column(Modifier.background(LocalAppColors.current.background).fillMaxSize()) {
            headerBar(title = "로드뷰", onIconClick = onCLoseClick)
            // AndroidView runs the factory once, when it creates the view, so the position is set
            // at creation and no update block applies later coordinates.
            AndroidView(factory = { RoadView(it).apply { setPosition(latitude, longitude) } }, modifier = Modifier.fillMaxSize())
        }
    }
}
