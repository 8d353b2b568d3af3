/*
 * Renders the header content for the current bottom-sheet page, reading from the UiState snapshot
 * in state and sending actions to viewModel. The List page shows TicketFilterRow, whose relocate
 * action logs an analytics bundle, sets pinsCenter to the middle of the visible map bounds and
 * refetches pins there with refresh set. The Detail page shows a TitleBar whose text depends on
 * the expanded type and on how far config has scrolled, and closing it calls showListPage.
 */
package partner.map

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.analytics.ClickEvent
import app.analytics.ScreenName
import app.util.logFragmentState
import app.zoom.TitleBar
import com.velmevia.mobile.application.GlobalApplication
import geo.Coordinate
import kotlinx.coroutines.flow.update
import androidx.compose.ui.unit.dp
import app.analytics.EventName

class PageContentLambda(
    private val modifier: androidx.compose.foundation.lazy.LazyListState,
    private val state: State<PartnerMapViewModel.UiState>,
    private val viewModel: PartnerMapViewModel,
    private val config: androidx.compose.foundation.ScrollState,
    private val navigator: androidx.compose.ui.unit.Density
) {
    @Composable
    operator fun invoke(page: PageType) {
        when (page) {
            PageType.List -> {
                TicketFilterRow(
                    modifier = modifier,
                    ticketFilters = state.value.ticketFilters,
                    selectedFilter = state.value.currentTicketFilter,
                    listFilter = state.value.listFilter,
                    onTicketFilterSelected = TicketFilterSelectHandler(viewModel),
                    onListFilterSelected = ListFilterSelectHandler(viewModel),
                    onRelocate = {
                        val bundle = Bundle()
                        bundle.putString(ScreenName.PAY_NOW.toKey(""), "지금구매메뉴")
                        bundle.putString(ClickEvent.PAY_NOW_REFRESH.toKey(""), "현위치재검색클릭")
                        logFragmentState(
                            34, "relocate", StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle
                        )
                        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(34, "relocate"), bundle)
                        // Re-center pins on the middle of the visible bounds
                        viewModel.uiState.update {
                            // When visibleBounds is null, run is skipped and pinsCenter becomes
                            // null. For example, latitudes 37.4 and 37.6 give a centre latitude of
                            // 37.5.
                            it.copy(pinsCenter = it.visibleBounds?.run {
                                Coordinate(
                                    (southWest.latitude + northEast.latitude) / 2,
                                    (southWest.longitude + northEast.longitude) / 2
                                )
                            })
                        }
                        viewModel.uiState.value.let {
                            // The state is read again after the update, and pins are fetched only
                            // when bounds exist. The same midpoint is recomputed and passed along
                            // with the current ticket filter.
                            it.visibleBounds?.run {
                                viewModel.fetchPins(
                                    Coordinate(
                                        (southWest.latitude + northEast.latitude) / 2,
                                        (southWest.longitude + northEast.longitude) / 2
                                    ),
                                    ticketFilter = it.currentTicketFilter,
                                    refresh = true
                                )
                            }
                        }
                    }
                )
            }

            PageType.Detail -> {
                TitleBar(
                    state.value.ticketDetail?.run {
                        // If ticketDetail is null, the title falls back to an empty string through
                        // the elvis operator.
                        when (state.value.expandedType) {
                            ExpandedType.Half -> parkingLotInfo.name
                            else -> {
                                // The value 55dp is converted to pixels with navigator, and the
                                // comparison is strict. At density 2 that is 110, so a scroll of
                                // 111 shows the price while 110 still shows the lot name.
                                when (config.value > with(navigator) { 55.dp.roundToPx() }) {
                                    true -> ticketInfo.formattedPrice
                                    false -> parkingLotInfo.name
                                }
                            }
                        }
                    } ?: "",
                    onClose = { viewModel.showListPage() }
                )
            }
        }
    }
}
