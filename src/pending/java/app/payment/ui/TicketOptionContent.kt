/*
 * Renders one date row of a lazy list. It looks up the date at the given index and marks it
 * selected when it equals selectedItem. It then passes the date, the selection flag and a
 * remembered click callback to DateItem.
 */
package app.payment.ui

import app.payment.AvailDate
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class TicketOptionContent(
    val items: List<AvailDate>,
    val selectedItem: AvailDate,
    val onSelect: (AvailDate) -> Unit,
    @Suppress("UNUSED_PARAMETER") changed: Int,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {

        // Throws IndexOutOfBoundsException if index falls outside items.
        val item = items[index]
        val isSelected = item == selectedItem
        // Keep the same click callback across recompositions while onSelect is unchanged
        val onClick = remember(onSelect) { { date: AvailDate -> onSelect(date) } }
        DateItem(item, isSelected, onClick)
    }
}
