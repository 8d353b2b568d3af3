/*
 * Lazy-list builder that adds one row per item to the given scope. Each row's content is built by
 * ImageListItems from the list and the item callback.
 */
package partner.map

import androidx.compose.foundation.lazy.LazyListScope
import app.ticket2.TicketImage as ListItem

internal class TicketRowContent(
    private val items: List<ListItem>,
    private val itemContent: (List<ListItem>, Int) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.items(
            count = items.size,
            itemContent = ImageListItems(items, itemContent)
        )
    }
}
