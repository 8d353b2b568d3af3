/*
 * Lays out one centered label: a drawable image drawn as a square sized in dp, an 8 dp gap, then
 * themed, center-aligned body text beneath it.
 */
package app.zoom

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppTheme

/**
 * Centered image (drawable resource [column], [imageSize] dp square) with [text] below it.
 */
@Composable
fun TextLabel(
    column: Int,
    imageSize: Int,
    text: String,
) {
    // The outer Box fills all available space so that the Column can be centered both vertically
    // and horizontally inside it.
    Box(modifier = Modifier.fillMaxWidth().fillMaxHeight()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center)
                .padding(horizontal = 24.dp),
        ) {
            // The content description is null, so accessibility services read only the text below
            // the image.
            Image(
                painter = painterResource(column),
                contentDescription = null,
                modifier = Modifier.align(Alignment.CenterHorizontally).size(imageSize.dp),
            )
            Spacer(modifier = Modifier.height(8.dp))
            // Text color and centering are applied to a copy of the theme's body style, so the
            // font settings stay those of AppTheme.
            Text(
                text = text,
                modifier = Modifier.align(Alignment.CenterHorizontally),
                style = AppTheme.typography.body.copy(
                    color = AppTheme.colors.text,
                    textAlign = TextAlign.Center,
                ),
            )
        }
    }
}
