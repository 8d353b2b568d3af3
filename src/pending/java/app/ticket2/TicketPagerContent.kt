/*
 * Chooses a ticket pager tab's body by its ordinal: the first tab shows the list, and the second
 * shows the selected item's detail. Both pages get callbacks that share the selectedItem and
 * currentPage state. These callbacks are remembered, so they are rebuilt only when their inputs
 * change.
 */
package app.ticket2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
private fun TicketPagerContent(
    page: TicketScreenTab,
    pagerData: TicketPagerData,
    onClose: () -> Unit,
    selectedItem: MutableState<TicketPagerData.Item?>,
    currentPage: MutableState<TicketScreenTab>
) {
    // Ordinals above 1 render nothing.
    when (page.ordinal) {
        0 -> {
            val onSelect = remember(onClose, selectedItem, currentPage) {
                ListPageCallback(onClose, selectedItem, currentPage)
            }
            TicketListPage(pagerData, onSelect)
        }

        1 -> {
            // The detail page is only shown while an item is selected
            val item = selectedItem.value
            if (item != null) {
                val onBack = remember(selectedItem, currentPage) {
                    DetailPageCallback(selectedItem, currentPage)
                }
                TicketItemPage(item, onBack)
            }
        }

        else -> {}
    }
}
