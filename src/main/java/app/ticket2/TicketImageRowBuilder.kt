/*
 * Serves as a LazyListScope content block that emits one lazy item per image. Each item is drawn
 * by a TicketImageItemRenderer built with the shared click handler and context.
 */
package app.ticket2

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope

internal class TicketImageRowBuilder(
    private val items: List<TicketImage>,
    private val onItemClick: (Int) -> Unit,
    private val selectedIndex: Int,
    private val context: Context
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(items.size) { index ->
            TicketImageItemRenderer(items, onItemClick, context).Render(index)
        }
    }
}
