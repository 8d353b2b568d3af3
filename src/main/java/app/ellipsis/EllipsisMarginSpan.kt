/*
 * Reserves no leading margin and uses the margin-drawing callback only to shift the canvas. For
 * the layout's last line, when it is ellipsized, the canvas moves by the sum of the two
 * EllipsisOffsets values, and that shift applies to whatever the canvas draws afterwards.
 */
package app.ellipsis

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan

class EllipsisMarginSpan : LeadingMarginSpan {
    override fun getLeadingMargin(first: Boolean): Int {
        return 0
    }

    override fun drawLeadingMargin(canvas: Canvas?, paint: Paint?, x: Int, dir: Int, top: Int, baseline: Int, bottom: Int, text: CharSequence?, start: Int, end: Int, first: Boolean, layout: Layout?) {
        if (layout == null || paint == null) return
        val line = layout.getLineForOffset(start)
        // Shifts the canvas by the ellipsis offsets when the last line is ellipsized.
        if (line == layout.getLineCount() - 1) {
            val ellipsisOffset: Float
            if (layout.getEllipsisCount(line) > 0) {
                ellipsisOffset = EllipsisOffsets.getStartEllipsisOffset(layout, line, paint) + EllipsisOffsets.getEndEllipsisOffset(layout, line, paint)
            } else {
                ellipsisOffset = 0.0f
            }
            // A zero sum, which includes every non-ellipsized last line, leaves the canvas
            // untouched.
            if (ellipsisOffset != 0.0f) {
                canvas!!.translate(ellipsisOffset, 0.0f)
            }
        }
    }
}
