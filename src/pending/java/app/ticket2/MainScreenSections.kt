/*
 * Composables for a ticket detail screen: a spaced divider bar, a titled section, and a main
 * screen that builds a scrolling list from a UiState and shows dialogs over it. The main screen
 * only reads UiState flags to choose which list items and dialogs to show. It changes no state
 * itself: each user action goes out through its callback parameters, mostly as AutoBillingEvent
 * values passed to actionEvent. Margins and padding arrive as Float values and are turned into dp
 * where they are used.
 */
package app.ticket2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zoom.SingleChoiceDialog
import app.lorvofen.RefundReason
import app.theme.AppTheme
import app.ticket2.AutoBillingEvent
import app.ticket2.UiState
import app.util.getMessageTemplate

/** 구분선 */
@Composable
fun showDivider(isDark: Boolean = false, startMargin: Float = 24f, endMargin: Float = 24f) =
    Column {
        // With the default margins of 24f, the 10dp bar has 24dp above and 24dp below it, so the
        // divider is 58dp tall in all.
        Spacer(modifier = Modifier.height(startMargin.dp))
        // The bar uses dividerLight when isDark is true and surfaceLight otherwise.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(if (isDark) AppTheme.colors.dividerLight else AppTheme.colors.surfaceLight, RectangleShape)
        )
        Spacer(modifier = Modifier.height(endMargin.dp))
    }

/** 메인 화면 컴포넌트 */
@Composable
fun showMainScreen(
    uiState: UiState,
    scrollState: LazyListState,
    movePage: (TicketDetailPage) -> Unit,
    moveRefundDetailPage: () -> Unit,
    showImageDetail: (Int) -> Unit,
    showReceipt: () -> Unit,
    actionEvent: (AutoBillingEvent) -> Unit,
    cancelShareTicket: (Int) -> Unit,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // The image counts as visible only after loading ends, so the dark background is used while
    // isLoading is true, even for a visible ticket.
    val isImageVisible = !uiState.isLoading && uiState.ticket.isVisible
    val backgroundColor = if (isImageVisible) AppTheme.colors.surfaceLight else AppTheme.colors.surfaceDark
    AppTheme {
        val surfaceColor = if (isImageVisible) AppTheme.colors.textLight else AppTheme.colors.textDark
        Surface(color = surfaceColor) {

            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor),
                state = scrollState,
                verticalArrangement = Arrangement.Top,
            ) {
                // This first item is always shown, whatever the ticket type. Its accent colour
                // follows autoBillingEnabled.
                item {
                    val accent = if (uiState.autoBillingEnabled) AppTheme.colors.accentActive else AppTheme.colors.accentInactive
                    RegistrationCar(accent, uiState, actionEvent)
                }

                // A regular ticket gets one item holding its info and a 16dp gap. Any other ticket
                // gets two items: door info, then settlement info.
                if (uiState.isRegularTicket) {
                    item {
                        generalTicketInfo(uiState.ticket, moveRefundDetailPage) { id ->
                            if (readFlag(uiState.showTimeExtension)) {
                                actionEvent(AutoBillingEvent.NewExtend(id))
                            } else {
                                showImageDetail(id)
                            }
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                } else {
                    item { showDoorInfo(uiState.isLiveLocationViewer) }
                    item {
                        SettlementInfo(
                            uiState.finalAmountText,
                            uiState.paymentMethodText,
                            uiState.parkingJackInfo,
                            uiState.receiptNumberText,
                            actionEvent
                        )
                    }
                }
            }
        }

        // Each dialog is composed only while its UiState flag is true, so a dialog closes only
        // when the caller clears that flag.
        if (uiState.showShareDialog) {
            // Labels are filled in the order that getSelectableReasons returns, so the index given
            // to cancelShareTicket is a position in that list.
            val reasons = arrayListOf<String>()
            RefundReason.getSelectableReasons().map { it.labelResId }.forEach {
                reasons.add(getMessageTemplate(it))
            }
            // Keying remember on cancelShareTicket keeps the same confirm lambda across
            // recompositions until the callback itself changes.
            SingleChoiceDialog(
                "취소 사유를 선택해 주세요",
                reasons,
                onConfirm = remember(cancelShareTicket) { { index: Int -> cancelShareTicket(index) } }
            )
        }

        if (uiState.showFreeParkingDialog) {
            // Confirming sends Confirm and declining sends Cancel.
            showTicketUseConfirm(
                carNum = uiState.parkingLot.name,
                remember(actionEvent) {
                    { confirmed: Boolean ->
                        actionEvent(if (confirmed) AutoBillingEvent.Confirm else AutoBillingEvent.Cancel)
                    }
                }
            )
        }

        if (uiState.showExtendDialog) {
            // Declining the extension sends the same Cancel event as declining the free-parking
            // dialog, so both dialogs share that event.
            ExtendTicketDialog(
                remember(actionEvent) {
                    { extend: Boolean ->
                        actionEvent(if (extend) AutoBillingEvent.Extend else AutoBillingEvent.Cancel)
                    }
                }
            )
        }
    }
}

/** 제목과 내용 영역 */
@Composable
fun showTitledSection(title: String, topPadding: Float, content: @Composable ColumnScope.() -> Unit) {
    // The 16dp horizontal padding applies to both the title and the content.
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Text(
            text = title,
            style = AppTheme.typography.body1.copy(
                color = AppTheme.colors.textPrimary,
                fontWeight = FontWeight.Bold
            )
        )
        // The content lambda runs in ColumnScope, so its children stack below the title after this
        // topPadding gap.
        Spacer(Modifier.height(topPadding.dp))
        content()
    }
}
