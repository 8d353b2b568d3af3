package app.zoom

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import java.text.DecimalFormat

/** Clickable without a ripple; [enabled] decides whether clicks are delivered. */
fun Modifier.noRippleClickable(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    composed { with(ClickableModifier(enabled, onClick)) { this@composed.invoke() } }

/** Clickable with the default ripple, taking the click first; [isEnabled] decides whether clicks are delivered. */
fun Modifier.clickable(onClick: () -> Unit, isEnabled: Boolean): Modifier =
    clickable(enabled = isEnabled, onClick = onClick)

/** Clears the focus (and so closes the keyboard) when the element is tapped. */
fun Modifier.clearFocusOnClear(focusManager: FocusManager): Modifier =
    pointerInput(focusManager) { with(FocusCleanerTapper({}, focusManager)) { invoke() } }

/** Draws a blurred shadow of [color] (at [alpha]) behind the element, moved down by [offsetY]. */
fun Modifier.drawColoredShadow(color: Color, alpha: Float, shadowRadius: Dp, offsetY: Dp): Modifier =
    drawBehind {
        drawIntoCanvas { canvas ->
            val paint = Paint()
            paint.asFrameworkPaint().apply {
                this.color = color.copy(alpha = 0f).toArgb()
                setShadowLayer(shadowRadius.toPx(), 0f, offsetY.toPx(), color.copy(alpha = alpha).toArgb())
            }
            canvas.drawRect(0f, 0f, size.width, size.height, paint)
        }
    }

/** [text] with the first occurrence of [spanText] in bold. */
fun highlightText(text: String, spanText: String): AnnotatedString = buildAnnotatedString {
    append(text)
    val start = text.indexOf(spanText)
    if (start >= 0) addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, start + spanText.length)
}

/** The number with thousands separators, e.g. 15000 -> "15,000". */
fun formatThousands(number: Number): String = DecimalFormat("#,###").format(number)

/** The number made of the digits in [value] ("1,500P" -> 1500), or 0 when there are none. */
fun parseDigits(value: String): Int = value.filter { it.isDigit() }.toIntOrNull() ?: 0

/** Shows [content] for [targetState]; when the state changes the new content slides in from the end. */
@Composable
fun <T> animatedSlideContent(targetState: T, content: @Composable (T) -> Unit) {
    AnimatedContent(
        targetState = targetState,
        transitionSpec = { slideInHorizontally { it } togetherWith slideOutHorizontally { -it } },
        label = "animatedSlideContent"
    ) { content(it) }
}
