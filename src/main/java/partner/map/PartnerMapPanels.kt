/*
 * Builds the partner map's sheet panels in Compose: a row of ticket-type chips with sort options,
 * a list of lots with their tickets, a single ticket's detail with its purchase button, and a
 * refresh button over the map. The panels keep no state of their own beyond remembered scroll and
 * coroutine scopes. They draw what their parameters hold and hand taps to the caller's lambdas,
 * while RefreshButton and MapClickAction call PartnerMapViewModel directly. UiState read at tap
 * time decides where a refresh searches.
 */
package partner.map

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ticket2.TicketImage
import app.zoom.clickable
import app.zoom.formatThousands

/** The sheet's height in dp, as the list's last row needs it. */
fun getSheetHeight(sheetHeight: MutableState<Dp>): Float = sheetHeight.value.value

/** Animates the sheet to the height of its state (MapZoomEffect). */
internal suspend fun settleSheetOffset(state: State<PartnerMapViewModel.UiState>, screenHeight: Int, peekHeight: Double, offsetState: MutableState<Dp>) =
    MapZoomEffect(state, screenHeight, peekHeight, offsetState).animateZoom()

/** A tap on the map away from the pins lowers the sheet. */
internal fun MapClickAction(viewModel: PartnerMapViewModel): () -> Unit = { viewModel.setSheetState(ExpandedType.Collapsed) }

/** The ticket-type chips, the sort options and the search again from the current position. */
@Composable
fun TicketFilterRow(
    modifier: LazyListState,
    ticketFilters: List<TicketFilter>,
    selectedFilter: TicketFilter?,
    listFilter: SortOrder,
    onTicketFilterSelected: (TicketFilter) -> Unit,
    onListFilterSelected: (SortOrder) -> Unit,
    onRelocate: () -> Unit
) {
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxWidth()) {
        LazyRow(state = modifier, modifier = Modifier.padding(vertical = 8.dp)) {
            // There is one item per filter. LotItemsContent gets the selected filter, the scope
            // and the row's list state to build each chip.
            items(ticketFilters.size, itemContent = LotItemsContent(ticketFilters, selectedFilter, scope, onTicketFilterSelected, modifier))
        }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp)) {
            // Every sort option is listed, and only the one equal to listFilter is drawn in the
            // primary colour. A tap reports the option without changing the colour here.
            SortOrder.entries.forEach { order ->
                Text(
                    text = order.label,
                    modifier = Modifier.clickable({ onListFilterSelected(order) }, true).padding(end = 12.dp),
                    style = AppTheme.typography.body2.copy(if (order == listFilter) AppTheme.colors.primary else AppTheme.colors.textSecondary)
                )
            }
            // The weighted spacer takes the free width, so the search-again text sits at the row's
            // right end.
            Spacer(Modifier.weight(1f))
            Text(text = "현위치 재검색", modifier = Modifier.clickable(onRelocate, true), style = AppTheme.typography.body2.copy(AppTheme.colors.primary))
        }
    }
}

@Composable
fun TicketFilterChip(lot: TicketFilter, isSelected: Boolean, onClick: () -> Unit) {
    // One colour serves both the chip's outline and its text, so selecting a chip changes both.
    val color = if (isSelected) AppTheme.colors.primary else AppTheme.colors.textSecondary
    // Modifier order matters here. The outer 4dp gap lies outside the outline and is not tappable,
    // while the click area covers the outline and the inner padding.
    Text(
        text = lot.name,
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .border(1.dp, color, RoundedCornerShape(16.dp))
            .clickable(onClick, true)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        style = AppTheme.typography.body2.copy(color)
    )
}

/** The lots with their tickets, the focused one first in line for a ticket pick. */
@Composable
fun TicketListPanel(
    pagerState: LazyListState,
    isProceeding: Boolean,
    expandedType: ExpandedType,
    sheetHeight: Float,
    items: List<POITicket>?,
    selectedItem: POITicket?,
    onItemClick: (POITicket) -> Unit,
    onTicketSelect: (POITicket, Ticket) -> Unit
) {
    // Null items mean nothing has arrived yet, so a loading text shows only while isProceeding. An
    // empty list, or one with no selectedItem, shows the no-ticket message, and only both being
    // present gives the list.
    when {
        items == null -> if (isProceeding) Text("주차권을 찾고 있습니다.", Modifier.padding(16.dp))
        items.isEmpty() || selectedItem == null -> PartnerMapComposables.noTicketInfoContent()
        else -> LazyColumn(state = pagerState, userScrollEnabled = expandedType != ExpandedType.Collapsed) {
            // The list can be scrolled by hand only when the sheet is not Collapsed. sheetHeight
            // is passed on for the last row.
            LotListContent(items, selectedItem, sheetHeight, onItemClick, onTicketSelect)
        }
    }
}

/** A lot's card: its name and distance, then a row for each of its tickets. */
@Composable
internal fun PoiTicketCard(item: POITicket, isSelected: Boolean, onClick: () -> Unit, onTicketSelect: (Ticket) -> Unit) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    // The outline turns primary for the selected lot. The whole padded card is the tap target for
    // onClick, while each ticket row below takes its own taps.
    Column(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 5.dp)
            .border(1.dp, if (isSelected) colors.primary else colors.imageBorder, RoundedCornerShape(8.dp))
            .clickable(onClick, true)
            .padding(16.dp)
    ) {
        Text(item.parkinglotName, style = typography.title.copy(colors.textPrimary))
        // toInt drops the fraction before formatting, so a distance of 1234.9 is formatted as
        // 1234.
        Text("${formatThousands(item.distance.toInt())}m", style = typography.body2.copy(colors.textSecondary))
        item.tickets.forEach { ticket ->
            Row(
                Modifier.fillMaxWidth().height(60.dp).clickable({ onTicketSelect(ticket) }, true),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(Modifier.weight(1f)) {
                    Text(ticket.name.orEmpty(), style = typography.body.copy(colors.textPrimary))
                    Text(ticket.enableTime, style = typography.body2.copy(colors.textSecondary))
                }
                Text("${formatThousands(ticket.price)}원", style = typography.title.copy(colors.textPrimary))
            }
        }
    }
}

/** A ticket's detail: the lot, the ticket, its photos and notices, and the button that buys it. */
@Composable
fun TicketDetailContent(
    lazyListState: ScrollState,
    isProceeding: Boolean,
    itemFilter: Boolean,
    expandedType: ExpandedType,
    item: TicketDetail?,
    onImageSelected: (List<TicketImage>, Int) -> Unit,
    onReset: () -> Unit,
    onPaymentRequested: () -> Unit
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography
    Column(Modifier.fillMaxSize()) {
        // While Collapsed, the column scrolls on a remembered state of its own, which is forgotten
        // once the sheet leaves Collapsed and so restarts at the top. Otherwise the caller's
        // lazyListState holds the position.
        Column(Modifier.weight(1f).verticalScroll(if (expandedType == ExpandedType.Collapsed) rememberScrollState() else lazyListState)) {
            if (item == null) {
                if (isProceeding) Text("주차권 정보를 불러오고 있습니다.", Modifier.padding(16.dp))
                // With no detail yet, the rest of the scrolling column is skipped, but the
                // purchase button below is still drawn, disabled.
                return@Column
            }
            val lot = item.parkingLotInfo
            val ticket = item.ticketInfo
            Column(Modifier.padding(horizontal = 16.dp)) {
                Text(lot.address, style = typography.body2.copy(colors.textSecondary))
                // Empty prices are dropped before joining. A default price A with an empty
                // additional price shows just A, and the slash appears only between two non-empty
                // prices.
                Text(listOf(lot.defaultPrice, lot.additionalPrice).filter { it.isNotEmpty() }.joinToString(" / "), style = typography.body2.copy(colors.textSecondary))
                Spacer(Modifier.height(12.dp))
                Text(ticket.name, style = typography.title.copy(colors.textPrimary))
                Text(ticket.enableTime, style = typography.body2.copy(colors.textSecondary))
                Text("${formatThousands(ticket.price)}원", style = typography.amount.copy(colors.textPrimary))
            }
            if (ticket.images.isNotEmpty()) {
                LazyRow(Modifier.padding(vertical = 12.dp), content = TicketRowContent(ticket.images, onImageSelected))
            }
            Column(Modifier.padding(horizontal = 16.dp)) {
                // The three notices keep this order and empty ones are skipped. Each is cut to
                // three lines with an ellipsis until itemFilter is true.
                listOf(ticket.notice, ticket.enteringNotice, ticket.commonNotice).filter { it.isNotEmpty() }.forEach {
                    Text(
                        it,
                        modifier = Modifier.padding(vertical = 4.dp),
                        style = typography.body2.copy(colors.textPrimary),
                        maxLines = if (itemFilter) Int.MAX_VALUE else 3,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The show-all link appears only while itemFilter is false, and tapping it calls
                // onReset.
                if (!itemFilter) {
                    Text("전체보기", modifier = Modifier.clickable(onReset, true).padding(vertical = 8.dp), style = typography.body2.copy(colors.primary))
                }
            }
        }
        // The purchase button is enabled only once a detail is loaded.
        Button(onClick = onPaymentRequested, enabled = item != null, modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text("구매하기")
        }
    }
}

/** Searches again around where the camera now rests. */
@Composable
fun RefreshButton(state: State<PartnerMapViewModel.UiState>, viewModel: PartnerMapViewModel) {
    Surface(
        modifier = Modifier.padding(bottom = 12.dp).clickable({
            // State is read when tapped, not when composed, so the search uses the latest camera
            // centre and falls back to center when cameraCenter is null.
            val value = state.value
            viewModel.fetchPins(value.cameraCenter ?: value.center, value.currentTicketFilter, refresh = true)
        }, true),
        shape = RoundedCornerShape(20.dp),
        color = AppTheme.colors.surface,
        elevation = 4.dp
    ) {
        Text("이 지역 재검색", Modifier.padding(horizontal = 14.dp, vertical = 8.dp), style = AppTheme.typography.body2.copy(AppTheme.colors.primary))
    }
}
