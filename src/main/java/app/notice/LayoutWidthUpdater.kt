/*
 * Used as a Text onTextLayout callback to record the label's measured width at one index of a
 * shared snapshot list. Other composables reading that list recompose when the width is written.
 */
package app.notice

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal class LayoutWidthUpdater(
    private val widthArray: SnapshotStateList<Dp>,
    private val itemIndex: Int,
    private val density: Density
) : Function1<TextLayoutResult, Unit> {
    override fun invoke(textLayoutResult: TextLayoutResult) {
        val width = textLayoutResult.size.width
        // The width is converted from pixels to Dp, so at density 3 a 150 px label stores 50.dp.
        // itemIndex must already exist in the list, because set does not grow it.
        widthArray.set(itemIndex, with(density) { width.toDp() })
    }
}
