/*
 * Computes horizontal corrections for an ellipsized line whose text runs past the layout's bounds.
 * Each method returns 0 unless its paragraph direction matches, so a line gets a nonzero value
 * from at most one of them.
 */
package app.ellipsis

import android.graphics.Paint
import android.text.Layout

object EllipsisOffsets {
    /** Offset for an ellipsized left-to-right line whose left edge lies below zero. */
    @JvmStatic
    fun getStartEllipsisOffset(layout: Layout, line: Int, paint: Paint): Float {
        val lineLeft = layout.getLineLeft(line)
        if ((layout.getEllipsisCount(line) > 0) && layout.getParagraphDirection(line) == 1 && lineLeft < 0f) {
            val ellipsisBeginning = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + layout.getLineStart(line)) - lineLeft
            val ellipsisWidth = ellipsisBeginning + paint.measureText("\u2026")
            val offset = if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                (layout.getWidth() - ellipsisWidth) / 2.0f
            } else {
                layout.getWidth() - ellipsisWidth
            }
            // Example: width 200, lineLeft −30, ellipsis drawn starting at 150 and an ellipsis
            // glyph 10 wide give 180 + 10 = 190. The result is 200 − 190 + 30 = 40, or 5 + 30 = 35
            // when centered.
            return offset + Math.abs(lineLeft)
        }
        return 0f
    }

    /** Offset for an ellipsized right-to-left line whose right edge lies past the layout width. */
    @JvmStatic
    fun getEndEllipsisOffset(layout: Layout, line: Int, paint: Paint): Float {
        if ((layout.getEllipsisCount(line) > 0) && layout.getParagraphDirection(line) == -1 && layout.getWidth() < layout.getLineRight(line)) {
            val ellipsisBeginning = layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + layout.getLineStart(line))
            val ellipsisWidth = (layout.getLineRight(line) - ellipsisBeginning) + paint.measureText("\u2026")
            // Example: width 200, line right edge 230, ellipsis starting at 60 and a glyph width
            // of 10 give 180. The result is −30 − 20 = −50, or −30 − 10 = −40 when centered, a
            // leftward shift.
            return if (layout.getParagraphAlignment(line) == Layout.Alignment.ALIGN_CENTER) {
                (layout.getWidth() - layout.getLineRight(line)) - ((layout.getWidth() - ellipsisWidth) / 2.0f)
            } else {
                (layout.getWidth() - layout.getLineRight(line)) - (layout.getWidth() - ellipsisWidth)
            }
        }
        return 0.0f
    }
}
