package partner.map

import android.content.res.Resources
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
            rect: h1.d_2
        ): i1.h_2 {
            // Sizes come from the system display density, so they scale with screen density, not
            // with the view's own resources.
            val density = Resources.getSystem().displayMetrics.density
            val arrowWidth = 10 * density
            val radius = 8 * density
            // Arrow height is only 2dp, so the pointer is a shallow notch, while its base is 10dp
            // wide.
            val arrowHeight = 2 * density

            return i9.a_2.m().apply {
                val left = rect.a
                val top = rect.b
                val right = rect.c
                val bottom = rect.d

                // Traced clockwise from just right of the top-left corner; each straight segment
                // ends where the next corner arc begins.
                j(left + radius, top)
                val cornerLeft = right - radius
                p(cornerLeft, top)
                i(
                    i9.a_2.n(
                        kotlin.jvm.internal.i0_2.h(cornerLeft, top),
                        androidx.activity.k0_2.a(radius, radius)
                    ),
                    270f, 90f
                )
                // The body's bottom edge sits one radius above the rect bottom, leaving that strip
                // for the pointer.
                val edgeBottom = bottom - radius
                // Lower corners are placed one more radius up, so the body's bottom edge is two
                // radii above the rect bottom.
                val cornerTop = edgeBottom - radius
                p(right, cornerTop)
                i(
                    i9.a_2.n(
                        kotlin.jvm.internal.i0_2.h(cornerLeft, cornerTop),
                        androidx.activity.k0_2.a(radius, radius)
                    ),
                    0f, 90f
                )
                // Pointer edges are centred on half of rect.c() offset by left; e.g. with c() 100,
                // left 0 and density 2, the base runs from x 60 down to 40.
                p((rect.c() + arrowWidth) / 2f + left, edgeBottom)
                val arrowBottom = bottom - arrowHeight
                p((rect.c() + arrowHeight) / 2f + left, arrowBottom)
                // The tip is a 60 to 180 degree arc rather than a point, which rounds off the
                // pointer end.
                i(
                    i9.a_2.n(
                        kotlin.jvm.internal.i0_2.h((rect.c() - arrowHeight) / 2f + left, arrowBottom),
                        androidx.activity.k0_2.a(arrowHeight, arrowHeight / 2f)
                    ),
                    60f, 120f
                )
                p((rect.c() - arrowWidth) / 2f + left, edgeBottom)
                p(left + radius, edgeBottom)
                i(
                    i9.a_2.n(
                        kotlin.jvm.internal.i0_2.h(left, cornerTop),
                        androidx.activity.k0_2.a(radius, radius)
                    ),
                    90f, 90f
                )
                p(left, top + radius)
                i(
                    i9.a_2.n(
                        kotlin.jvm.internal.i0_2.h(left, top),
                        androidx.activity.k0_2.a(radius, radius)
                    ),
                    180f, 90f
                )

                // Closing joins the top-left arc back to the start point.
                close()
            }
        }
    }
}
