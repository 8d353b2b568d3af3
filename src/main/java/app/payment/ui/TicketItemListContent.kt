/*
 * Draws one lazy-list car row, marking it selected when it equals state.selected and remembering
 * its click forwarder per onItemClick.
 */
package app.payment.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.payment.CarInfo

// Compose 리스트에서 차량 항목 하나를 그리는 콘텐츠 클래스
internal class TicketItemListContent(
    private val items: List<CarInfo.CarEntry>,
    private val state: CarInfo,
    private val onItemClick: (CarInfo.CarEntry) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        val data = item
        CarItem(data, state.selected == data, remember(onItemClick) { CarClickForwarder(onItemClick) })
    }
}
