package inbox

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

// Stores the measured text width of the tab at [index].
class TabWidthCallback(
    private val widths: SnapshotStateList<Dp>,
    private val index: Int,
    private val density: Density,
) : (TextLayoutResult) -> Unit {
    /**
     * Called after each text layout, so the stored width follows font or label changes.
     */
    override fun invoke(coords: TextLayoutResult) {
        // Converts pixels with the given density, e.g. 90 px at density 3.0 gives 30.dp; index
        // must already exist in widths or the set throws.
        widths[index] = with(density) { coords.size.width.toDp() }
    }
}
