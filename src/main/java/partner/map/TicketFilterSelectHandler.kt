/*
 * Stores a chosen ticket filter in the UI state and refetches pins with it.
 */
package partner.map

import kotlinx.coroutines.flow.updateAndGet

/**
 * 티켓 필터 선택 처리
 */
class TicketFilterSelectHandler(private val viewModel: PartnerMapViewModel) : (TicketFilter) -> Unit {

    override fun invoke(option: TicketFilter) {
        val state = viewModel.uiState.updateAndGet { it.copy(currentTicketFilter = option) }

        // With no pinsCenter the filter is only stored; otherwise pins reload in refresh mode.
        state.pinsCenter?.let { center ->
            viewModel.fetchPins(center = center, ticketFilter = option, refresh = true)
        }
    }
}
