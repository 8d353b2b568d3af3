/*
 * Shows message text on a drawn speech-bubble background. The text is measured to size the bubble,
 * and the bubble's drawing is cached and handed to BubbleShadowDraw with the pointer side and
 * alignment. Padding then places the text inside the bubble, with extra room on the pointer's
 * side.
 */
package app.zoom

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Constraints
import app.theme.AppTheme

@Composable
internal fun ShowMessage(
  message: String,
  style: TextStyle = AppTheme.lightTypographyLocal.current
    .caption1Style.copy(color = AppTheme.shapesLocal.current.messageText),
  color: Color = AppTheme.shapesLocal.current.messageBackground,
  cornerSign: TooltipSide = TooltipSide.TOP,
  direction: TooltipAlign = TooltipAlign.START
) {
  // The path is kept across recompositions and passed to every bubble draw.
  val cache = remember { Path() }
  val measurer = rememberTextMeasurer(8)
  val result =
    measurer.measure(AnnotatedString(message), style, constraints = Constraints())
  val background0 =
    Modifier
      .drawWithCache {
        val width = result.size.width
        val height = result.size.height
        val horizontal = 12.dp
        // The pointer side gets 16dp and other sides get 8dp, so TOP means top 16 and bottom 8.
        // These values must match the padding below, or the text leaves the bubble.
        val top = if (cornerSign == TooltipSide.TOP) 16.dp else 8.dp
        val bottom =
          if (cornerSign == TooltipSide.BOTTOM) 16.dp else 8.dp
        onDrawBehind(
          BubbleShadowDraw(
            color,
            cornerSign,
            width,
            horizontal.value,
            height,
            top.value,
            bottom.value,
            direction,
            cache
          )
        )
      }
  val padding =
    background0.padding(
      start = 12.dp,
      top = if (cornerSign == TooltipSide.TOP) 16.dp else 8.dp,
      end = 12.dp,
      bottom = if (cornerSign == TooltipSide.BOTTOM) 16.dp else 8.dp
    )
  Text(text = message, modifier = padding, style = style)
}
