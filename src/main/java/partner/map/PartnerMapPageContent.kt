/*
 * Chooses what a page of the partner map shows: the ticket list panel for List and the ticket
 * detail for Detail, both fed from the current UiState. User actions go back to the view model
 * through small callback objects.
 */
package partner.map

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import app.ticket2.TicketImage

internal class PartnerMapPageContent(
    private val mapState: LazyListState,
    private val pageState: State<PartnerMapViewModel.UiState>,
    private val listState: ScrollState,
    private val innerContent: (List<TicketImage>, Int) -> Unit,
    private val sheetHeight: MutableState<Dp>,
    private val viewModel: PartnerMapViewModel
) {

    @Composable
    internal operator fun invoke(
        page: PageType
    ) {
        when (page) {
            PageType.List -> {
                // The LazyListState arrives here as mapState and goes to the panel as pagerState.
                // Item taps call SelectHalfTicketLambda, and ticket taps call SelectTicketLambda.
                TicketListPanel(
                    pagerState = mapState,
                    isProceeding = pageState.value.isLoading,
                    expandedType = pageState.value.expandedType,
                    sheetHeight = getSheetHeight(sheetHeight),
                    items = pageState.value.poiTickets,
                    selectedItem = pageState.value.focusedPOI,
                    onItemClick = SelectHalfTicketLambda(viewModel = viewModel),
                    onTicketSelect = SelectTicketLambda(viewModel = viewModel)
                )
            }

            PageType.Detail -> {
                // Remembered against innerContent, so the wrapper is rebuilt only when a different
                // callback is passed.
                val content = remember(innerContent) {
                    ImageListLambda(innerContent)
                }
                // Payment requests run PartnerMapReportAction, which reads the view model's state
                // when it is invoked, not when this screen composes.
                TicketDetailContent(
                    lazyListState = listState,
                    isProceeding = pageState.value.ticketDetailLoading,
                    itemFilter = pageState.value.showAll,
                    expandedType = pageState.value.expandedType,
                    item = pageState.value.ticketDetail,
                    onImageSelected = content,
                    onReset = ShowAllTicketsLambda(viewModel = viewModel),
                    onPaymentRequested = PartnerMapReportAction(owner = viewModel)
                )
            }
        }
    }
}
