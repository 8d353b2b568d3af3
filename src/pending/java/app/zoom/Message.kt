package app.zoom

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import o0.m5_2
import app.theme.AppTheme

@Composable
internal fun ShowMessage(
  message: String,
  style: f2.d0_2 = AppTheme.lightTypographyLocal.current
    .caption1Style.a(color = AppTheme.shapesLocal.current.messageText),
  color: Color = AppTheme.shapesLocal.current.messageBackground,
  cornerSign: ArrowPosition = ArrowPosition.TOP,
  direction: ArrowAlignment = ArrowAlignment.START
) {
  // Kept across recompositions so the bubble drawing can reuse it.
  val cache = remember { i9.a_2.m() }
  val measurer = rememberTextMeasurer(8)
  val result =
    measurer.measure(f2.b_2(message), style, constraints = r2.b_2.b(0, 0, 15))
  val background0 =
    Modifier
      .drawWithCache {
        val width = result.c.width
        val height = result.c.height
        val horizontal = 12.dp
        // The arrow side gets 16dp instead of 8dp to leave room for the arrow.
        val top = if (cornerSign == ArrowPosition.TOP) 16.dp else 8.dp
        val bottom =
          if (cornerSign == ArrowPosition.BOTTOM) 16.dp else 8.dp
        onDrawBehind(
          BubbleShadow(
            color,
            cornerSign,
            width,
            horizontal,
            height,
            top,
            bottom,
            direction,
            cache
          )
        )
      }
  // Must match the insets used in drawing so the text lands inside the bubble.
  val padding =
    background0.padding(
      start = 12.dp,
      top = if (cornerSign == ArrowPosition.TOP) 16.dp else 8.dp,
      end = 12.dp,
      bottom = if (cornerSign == ArrowPosition.BOTTOM) 16.dp else 8.dp
    )
  // The drawn bubble sits behind this text through the drawWithCache modifier.
  m5_2.b(text = message, modifier = padding, style = style)
}
