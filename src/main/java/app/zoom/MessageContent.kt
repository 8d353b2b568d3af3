/*
 * Shows a message as a full-width card using the theme's snackbar background, with rounded corners
 * and no elevation.
 */
package app.zoom

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

@Composable
fun MessageContent(message: String) {
    val bg = AppTheme.shapesLocal.current.snackbarBackground
    // The 32 dp bottom padding lifts the card off the bottom edge of its container.
    Card(
        modifier = Modifier.fillMaxWidth().wrapContentHeight()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 32.dp),
        backgroundColor = bg,
        shape = RoundedCornerShape(6.dp),
        elevation = 0.dp,
        content = { MessageText(message) }
    )
}
