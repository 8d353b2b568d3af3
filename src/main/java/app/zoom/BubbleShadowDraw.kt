/*
 * Draws a rounded speech bubble with an optional arrow on its top or bottom edge onto a Compose
 * draw scope, using a single color for both the fill and a soft shadow. On each call it converts
 * fixed dp sizes to pixels and works out the bubble width, the body's top and bottom edges and
 * where the arrow starts. It then traces the outline clockwise from the top-left corner into the
 * path it was given, and draws that path.
 */
package app.zoom

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp

class BubbleShadowDraw(
    private val color: Color,
    private val anchor: TooltipSide,
    private val arrowPos: Int,
    private val arrowWidth: Float,
    private val offsetPx: Int,
    private val offsetTop: Float,
    private val offsetBottom: Float,
    private val alignment: TooltipAlign,
    private val path: Path
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) = with(drawScope) {
        val canvas = drawContext.canvas
        val paint = Paint()
        // The fill and the shadow use the same ARGB color. The shadow has a 0.5dp blur, no
        // sideways shift and a 1dp downward shift.
        paint.asFrameworkPaint().apply {
            val transparent = this@BubbleShadowDraw.color.toArgb()

            this.color = transparent
            setShadowLayer(
                0.5f.dp.toPx(),
                0f.dp.toPx(),
                1f.dp.toPx(),
                transparent,
            )
        }

        val radius = 20f.dp.toPx()
        val arrowHeight = 8f.dp.toPx()
        val arrowBase = 10f.dp.toPx()
        val padding = 16f.dp.toPx()
        val transitionRadius = 2f.dp.toPx()
        val cornerArrowRadius = Size(transitionRadius, 1f.dp.toPx())

        // For example, arrowPos 100 and arrowWidth 10 at density 2 give 100 + 40 = 140px.
        val bubbleWidth = arrowPos + (arrowWidth.dp.toPx()) * 2

        val top = offsetPx + offsetTop.dp.toPx()
        val bottom = top + offsetBottom.dp.toPx()
        // A top arrow lowers the body's top edge by arrowHeight so the tip sits at y = 0. A bottom
        // arrow raises the bottom edge by the same amount so the tip reaches bottom.
        val padTop = if (anchor == TooltipSide.TOP) arrowHeight else 0f
        val padBottom = bottom + if (anchor == TooltipSide.BOTTOM) -arrowHeight else 0f

        // offsetX is where the arrow's base begins. A top arrow is traced rightward from it and a
        // bottom arrow leftward, so START moves a bottom arrow, and END moves a top arrow, by
        // arrowBase. At density 1, START with a bottom arrow gives 26px, so the base spans 16px to
        // 26px.
        val offsetX = when (alignment) {
            TooltipAlign.START -> {
                if (anchor == TooltipSide.BOTTOM) padding + arrowBase else padding
            }
            TooltipAlign.END -> if (anchor == TooltipSide.TOP) {
                bubbleWidth - padding - arrowBase
            } else {
                bubbleWidth - padding
            }
            TooltipAlign.CENTER -> bubbleWidth / 2f
        }

        path.apply {
            moveTo(0f + radius, padTop)
            if (anchor == TooltipSide.TOP) {
                // ^
                lineTo(offsetX, padTop)
                // The tip is centred on the base. The line climbs to beside the tip, a half-circle
                // arc at y = 0 rounds it, and the line drops back down at offsetX + arrowBase.
                val point = offsetX + arrowBase / 2f
                lineTo(point - cornerArrowRadius.width / 2f, cornerArrowRadius.height / 2f)
                arcTo(
                    Rect(
                        Offset(point - cornerArrowRadius.width / 2f, 0f),
                        cornerArrowRadius
                    ), 180f, 180f, false
                )
                lineTo(offsetX + arrowBase, padTop)
            }
            // Top-right corner
            lineTo(bubbleWidth - radius, padTop)
            arcTo(
                Rect(
                    Offset(bubbleWidth - radius, padTop),
                    Size(radius, radius),
                ),
                270f, 90f, false
            )

            // Bottom-right corner
            lineTo(bubbleWidth, padBottom - radius)
            arcTo(
                Rect(
                    Offset(bubbleWidth - radius, padBottom - radius),
                    Size(radius, radius)
                ),
                0f, 90f, false
            )

            // Along the bottom edge, walked right to left, the arc from 0 to 180 degrees bulges
            // downward and rounds the tip at padBottom + arrowHeight.
            if (anchor == TooltipSide.BOTTOM) {
                // v
                lineTo(offsetX, padBottom)
                val point = offsetX - arrowBase / 2f
                val point2 = point + cornerArrowRadius.width / 2f
                lineTo(point2, padBottom + arrowHeight - cornerArrowRadius.height / 2f)
                arcTo(
                    Rect(
                        Offset(
                            point - (cornerArrowRadius.width / 2f),
                            padBottom + arrowHeight - cornerArrowRadius.height
                        ),
                        cornerArrowRadius
                    ), 0f, 180f, false
                )
                lineTo(offsetX - arrowBase, padBottom)
            }
            // Bottom-left corner
            lineTo(radius, padBottom)
            arcTo(
                Rect(
                    Offset(0f, padBottom - radius),
                    Size(radius, radius)
                ),
                90f, 90f, false
            )

            // Top-left corner
            lineTo(0f, padTop + radius)
            arcTo(
                Rect(
                    Offset(0f, padTop),
                    Size(radius, radius)
                ),
                180f, 90f, false
            )

            // Closing joins the end of the top-left arc back to the starting point.
            close()
        }

        canvas.drawPath(path, paint)
    }
}

/** Which edge of the bubble carries the arrow. */
enum class TooltipSide { TOP, BOTTOM }

/** Where along that edge the arrow sits. */
enum class TooltipAlign { START, END, CENTER }
