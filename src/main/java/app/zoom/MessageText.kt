/*
 * Draws message text centred, using the theme's body style recoloured to the snackbar content
 * colour.
 */
package app.zoom

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

@Composable
fun MessageText(message: String) {
    val body = AppTheme.typographyLocal.current.body

    // The 16 and 10 dp padding sets the space between the text and the card edge.
    Text(
        text = message,
        modifier = Modifier.padding(
            start = 16.dp,
            top = 10.dp,
            end = 16.dp,
            bottom = 10.dp
        ),
        textAlign = TextAlign.Center,
        style = body.copy(color = AppTheme.shapesLocal.current.snackbarContent),
    )
}
