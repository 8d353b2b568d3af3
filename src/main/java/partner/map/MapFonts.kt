/*
 * Loads two typefaces through ViewUtils when built with the partner map activity, and its
 * companion builds a speech-bubble Path around a given Rect. The path is traced clockwise as one
 * closed outline: across the top, down the right side, along the bottom to a small pointer at the
 * horizontal centre and back, then up the left side. Corner, pointer and tip sizes all scale with
 * the display density, so the rect is taken in pixels. The fonts and the path builder share no
 * state.
 */
package partner.map

import android.content.res.Resources
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import app.common.ViewUtils
import com.velmevia.mobile.main.partner.PartnerMapActivity

class MapFonts(
    context: PartnerMapActivity
) {
    val regularFont = ViewUtils.getTypeface(context, ViewUtils.FontWeight.REGULAR, true)
    val mediumFont = ViewUtils.getTypeface(context, ViewUtils.FontWeight.MEDIUM, false)

    companion object {
        // Rounded bubble outline with a small pointer at the bottom center
        fun createBubblePath(
            rect: Rect
        ): Path {
            // Density comes from the system resources rather than the activity. For example, at
            // density 2 the pointer is 20 wide, the corner value is 16 and the tip sits 4 above
            // rect.bottom.
            val density = Resources.getSystem().displayMetrics.density
            val arrowWidth = 10 * density
            val radius = 8 * density
            val arrowHeight = 2 * density

            return Path().apply {
                val left = rect.left
                val top = rect.top
                val right = rect.right
                val bottom = rect.bottom

                moveTo(left + radius, top)
                val cornerLeft = right - radius
                lineTo(cornerLeft, top)
                // Each corner arc is drawn with forceMoveTo false, so a straight segment joins the
                // current point to the start of the arc before it is swept.
                arcTo(
                    Rect(
                        Offset(cornerLeft, top),
                        Size(radius, radius)
                    ),
                    270f, 90f, false
                )
                // The body stops one radius above rect.bottom, leaving that strip for the pointer.
                // For example, with bottom 100 at density 2, edgeBottom is 84 and cornerTop is 68.
                val edgeBottom = bottom - radius
                val cornerTop = edgeBottom - radius
                lineTo(right, cornerTop)
                arcTo(
                    Rect(
                        Offset(cornerLeft, cornerTop),
                        Size(radius, radius)
                    ),
                    0f, 90f, false
                )
                // Pointer edges are centred on half of rect.width offset by left; e.g. with c() 100,
                // left 0 and density 2, the base runs from x 60 down to 40.
                lineTo((rect.width + arrowWidth) / 2f + left, edgeBottom)
                val arrowBottom = bottom - arrowHeight
                lineTo((rect.width + arrowHeight) / 2f + left, arrowBottom)
                // A small oval whose top lies at arrowBottom, swept 120 degrees starting from 60,
                // rounds off the pointer tip so it does not end in a sharp point.
                arcTo(
                    Rect(
                        Offset((rect.width - arrowHeight) / 2f + left, arrowBottom),
                        Size(arrowHeight, arrowHeight / 2f)
                    ),
                    60f, 120f, false
                )
                lineTo((rect.width - arrowWidth) / 2f + left, edgeBottom)
                // Back on edgeBottom, the bottom edge carries on left to the bottom-left corner.
                // The left side and the top-left arc then lead back toward the starting point
                // before close().
                lineTo(left + radius, edgeBottom)
                arcTo(
                    Rect(
                        Offset(left, cornerTop),
                        Size(radius, radius)
                    ),
                    90f, 90f, false
                )
                lineTo(left, top + radius)
                arcTo(
                    Rect(
                        Offset(left, top),
                        Size(radius, radius)
                    ),
                    180f, 90f, false
                )

                close()
            }
        }
    }
}
