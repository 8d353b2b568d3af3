/*
 * Renders the detail screen for a parking ticket or refund from a single UiState. A fixed header
 * sits at the top, a weighted scrolling column holds the ticket content, and the refund info
 * section sits below it. The screen holds no state of its own: the caller owns the scroll
 * position, and every tap goes back through callbacks. Header actions and the parking-lot links
 * send AutoBillingEvent values to onItemChanged, menu actions send TicketDetailMenuItem values to
 * onActionSelected, and photo taps send their list index to onIndexSelected. The showDetails flag
 * decides whether the live bar and status block appear, and it is also passed to most helper
 * sections.
 */
package app.ticket2

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.theme.AppTheme
import app.ticket2.MyTicketDetailViewModel.TicketDetailMenuItem
import app.ticket2.MyTicketDetailViewModel.UiState
import app.util.LookupHeader
import app.util.clickableArea
import app.zoom.formatThousands
import com.velmevia.mobile.R

// ===========================================================================
// 주차권 / 환불 상세 화면
// ===========================================================================

@Composable
fun TicketDetailScreen(
    ticketState: UiState,
    scrollState: ScrollState,
    onItemChanged: (AutoBillingEvent) -> Unit,
    onActionSelected: (TicketDetailMenuItem) -> Unit,
    onIndexSelected: (Int) -> Unit,
    onPrimaryClick: () -> Unit,
    onReceiptClick: () -> Unit,
    onBackClick: () -> Unit,
    showDetails: Boolean,
    borderColor: Color,
    context: Context
) {
    // Children are laid out top to bottom: header, then the optional live bar, then the scrolling
    // body, then the refund section. The refund section comes last, so it stays below the
    // scrolling area.
    Column {
        // The header action sends the Inquiry event through onItemChanged rather than through a
        // menu item.
        LookupHeader(
            title = "주차권 상세",
            actionText = "문의하기",
            onBackClick = onBackClick,
            onClick = { onItemChanged(AutoBillingEvent.Inquiry) }
        )

        // The 8dp gap needs showDetails, and the live bar needs both showDetails and an active
        // state. With showDetails false, neither appears.
        if (showDetails) {
            Spacer(Modifier.height(8.dp))
            if (ticketState.state.isActive) {
                LiveBar()
            }
        }

        // weight(1f) gives this scrolling column only the height left over by the header and the
        // refund section. This keeps the refund section on screen instead of letting the scrolling
        // content take all the height.
        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .weight(1f)
        ) {
            Spacer(Modifier.height(10.dp))
            if (showDetails) {
                // The status block appears only with showDetails. Its status-info action opens
                // StatusInfo, and its dismiss handler is the nullable lambda built below.
                TicketStatus(
                    ticketState.state,
                    ticketState.isEditable,
                    // 상태에 연결된 동작이 없으면 버튼 동작도 없다
                    if (ticketState.state.type == TicketState.ActionType.None) {
                        null
                    } else {
                        { onItemChanged(AutoBillingEvent.Dismiss) }
                    }
                    ,
                    onClickAction = { onActionSelected(TicketDetailMenuItem.StatusInfo) },
                ) }
             // Ticket details are drawn whether or not showDetails is set, and their action opens
             // PredictTimeInfo.
             ticketDetails(
                ticketState.receiptNote,
                ticketState.totalPrice,
                    onClickAction = { onActionSelected(TicketDetailMenuItem.PredictTimeInfo) }
            )

            // An empty requestedContent string skips the refund history entirely. Otherwise its
            // primary button calls the caller's onPrimaryClick.
            ticketState.refund.requestedContent
                .takeIf { it.isNotEmpty() }
                ?.let { text ->
                    showRefundHistory(
                        text,
                        showDetails,
                        onPrimaryClick)
                }
            // The refund button always receives the current showDetails flag and label, and a tap
            // selects the Refund menu item.
            ActionButton(showDetails, ticketState.refundBtnContent,{onActionSelected(TicketDetailMenuItem.Refund)})
            showDivider(showDetails,8.dp,0.dp)
            // Copying the value into a local val lets the `is` check below smart-cast it to
            // MonthlyExtensionInfo.
            val autoBillingInfo = ticketState.autoBillingInfo
            // The auto-billing block needs two things: the info must be MonthlyExtensionInfo, and
            // its nested autoBillingInfo must be non-null. If either fails, the block and its
            // divider are both skipped.
            if (autoBillingInfo is MonthlyExtensionInfo) {
                autoBillingInfo.autoBillingInfo?.let {
                    // The four lambdas map in order to edit, toggle, help and agree. The toggle
                    // wraps the switch's boolean in AutoBillingChecked.
                    AutoBillingSection(
                        it,
                        { onActionSelected(TicketDetailMenuItem.EditAutoBilling) },
                        { checked -> onActionSelected(TicketDetailMenuItem.AutoBillingChecked(checked)) },
                        { onActionSelected(TicketDetailMenuItem.AutoBillingHelp) },
                        { onActionSelected(TicketDetailMenuItem.AutoBillingAgree) })
                    showDivider(showDetails, 0.dp, 0.dp)
                }
            }

            // The usage guide appears when either cards or others has entries. Without the guide,
            // the gap before the photos is 12dp plus the common 12dp, so 24dp in total.
            if (ticketState.cards.isNotEmpty() || ticketState.others.isNotEmpty()) {
                Spacer(Modifier.height(24.dp))
                showTitledSection("이용 방법", 14.dp) {
                    UsageGuide(ticketState)
                }
            } else {
                Spacer(Modifier.height(12.dp))
            }
            Spacer(Modifier.height(12.dp))

            // 사진
            ticketState.photos
                .takeIf { it.isNotEmpty() }
                ?.let { photos ->
                    Row {
                        Spacer(Modifier.width(12.dp))
                        // The 12dp spacer sits in the Row, outside the LazyRow, so this inset
                        // stays fixed while the photos scroll sideways. itemsIndexed supplies each
                        // photo's position, which goes to onIndexSelected.
                        LazyRow {
                            itemsIndexed(photos) { index, photo ->
                                TicketImage(photo, context) { onIndexSelected(index) }
                            }
                        }
                    }
                }
            // In the parking lot view below, onClickReceipt sends Bookmark and onReceiptClick
            // sends Faq. The entrance action instead goes through onActionSelected.
            showDivider(showDetails, bottomPadding = 12.dp)

            // 주차장 정보
            ParkinglotInfoView(
                showPaymentInfo = showDetails,
                info = ticketState.parkingLot,
                isAutoBillingService = ticketState.isExtension,
                onClickAction = { onActionSelected(TicketDetailMenuItem.EntranceInfo) } ,
                onClickReceipt = { onItemChanged(AutoBillingEvent.Bookmark) },
                onReceiptClick = { onItemChanged(AutoBillingEvent.Faq) }
            )
            showDivider(showDetails)
            // 결제 정보
            Column(Modifier.padding(horizontal = 16.dp)) {
                // The weighted spacer pushes the receipt chip to the right edge. The chip calls
                // this screen's own onReceiptClick, not the Faq callback above.
                Row {
                    Text(
                        text = "결제 정보",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.heading.copy(
                            color = AppTheme.colors.textPrimary,
                            fontWeight = FontWeight.Bold
                        )
                    )
                    Spacer(Modifier.weight(1f))
                    // The border color comes from the caller. The 27dp corner radius draws the
                    // chip as a pill around its padded label.
                    Box(
                        Modifier
                            .clickableArea({ onReceiptClick() }, true)
                            .border(1.dp, borderColor, RoundedCornerShape(27.dp))
                            .align(Alignment.CenterVertically)
                    ) {
                        Text(
                            text = "영수증",
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 2.dp),
                            style = AppTheme.typography.label.copy(color = AppTheme.colors.textPrimary)
                        )
                    }
                }
                Spacer(Modifier.height(12.dp))
                Row {
                    Text(
                        text = "결제 금액",
                        modifier = Modifier.align(Alignment.CenterVertically),
                        style = AppTheme.typography.body.copy(color = AppTheme.colors.textSecondary)
                    )
                    Spacer(Modifier.weight(1f))
                    // The amount is grouped by formatThousands and then suffixed with the currency
                    // text.
                    Text(
                        text = formatThousands(ticketState.price.amount) + "원",
                        modifier = Modifier
                            .padding(horizontal = 10.dp, vertical = 2.dp)
                            .align(Alignment.CenterVertically),
                        style = AppTheme.typography.body.copy(color = AppTheme.colors.textPrimary)
                    )
                }
            }
            showDivider(showDetails, bottomPadding = 0.dp)
            // The tinted footer holds the notices, the cautions and a fixed disclaimer. Each
            // titled list appears only when it is non-empty, and each is followed by its own 24dp
            // gap.
            Column(Modifier.background(AppTheme.colors.backgroundSub)) {
                Spacer(Modifier.height(24.dp))
                ticketState.notices
                    .takeIf { it.isNotEmpty() }
                    ?.let { notices ->
                        showTitledSection("안내사항", 8.dp) {
                            NoticeList(notices)
                        }
                        Spacer(Modifier.height(24.dp))
                    }
                ticketState.cautions
                    .takeIf { it.isNotEmpty() }
                    ?.let { cautions ->
                        showTitledSection("유의사항", 8.dp) {
                            NoticeList(cautions)
                        }
                        Spacer(Modifier.height(24.dp))
                    }
                // The modifier order matters here. The first padding is a 16dp margin outside the
                // tinted rounded box, and the padding after background insets the content inside
                // the box.
                Box(
                    Modifier
                        .padding(horizontal = 16.dp)
                        .background(AppTheme.colors.boxBackground, RoundedCornerShape(6.dp))
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    Row {
                        // The null content description marks the icon as decorative. The top
                        // padding sits inside the 18dp size, so it shrinks the drawn icon and
                        // shifts it down.
                        Icon(
                            painterResource(R.drawable.icn_caution_24),
                            null,
                            Modifier
                                .size(18.dp)
                                .padding(top = 4.dp),
                            tint = AppTheme.colors.iconTint
                        )
                        Spacer(Modifier.width(8.dp))
                        Text(
                            text = "주차장에서 발생한 사고는 일체 책임지지 않습니다. 현장 사정에 따라 주차가 어려울 수 있습니다.",
                            style = AppTheme.typography.caption.copy(color = AppTheme.colors.textSecondary)
                        )
                    }
                }
                Spacer(Modifier.height(24.dp))
            }
        }
        // The refund section is placed outside the scrolling column, and it receives
        // onActionSelected unchanged so it can raise its own menu items.
        RefundInfoSection(ticketState.refund, onActionSelected)
    }
}
