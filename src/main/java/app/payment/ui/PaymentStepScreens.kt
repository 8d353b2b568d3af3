/*
 * Builds the Compose content of the ticket payment step: the scrollable payment screen and the
 * body of its help sheet. ParkingScreen reads one UiState and turns each tap into a PaymentAction
 * for onEvent. Besides the scroll state and a remembered FocusRequester, it keeps no state of its
 * own. Which rows are shown or tappable depends on the CouponUsage subtype in basicInfo.
 * HelpSheetContent picks its body from helpSheetType, and each button either sends an action to
 * the view model or calls dismissHelpSheet.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.payment.CouponSheetState
import app.payment.CouponUsage
import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel
import app.theme.AppTheme
import app.zoom.TextActionButton
import app.zoom.formatThousands
import app.zoom.headerBar
import com.velmevia.mobile.R

/**
 * Payment step of the payment screen: the ticket (time and car rows), coupon, points, the
 * auto-extension option of a monthly pass, the payment method, the receipt e-mail and the pay
 * button with the amount left to pay.
 */
@Composable
fun ParkingScreen(
    uiState: TicketPaymentViewModel.UiState,
    onEvent: (PaymentAction) -> Unit,
    onBackPressed: () -> Unit,
) {
    val usage = uiState.basicInfo
    Column(modifier = Modifier.fillMaxSize()) {
        // A parking lot without info gives an empty title instead of failing.
        headerBar(title = usage.getParkingLotInfo()?.name ?: "", onIconClick = onBackPressed)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(rememberScrollState())
        ) {
            // Entry time can be changed only for Daily, Share and ShareExtension. Monthly,
            // MonthlyExtension and EmptyUsage show the time as read-only.
            val timeChangeable = usage is CouponUsage.Daily || usage is CouponUsage.Share || usage is CouponUsage.ShareExtension
            // Only the two extension usages lock the car. For those, the car number below falls
            // back to the carNum they carry when no car is selected.
            val carChangeable = usage !is CouponUsage.MonthlyExtension && usage !is CouponUsage.ShareExtension
            // A null tap callback leaves that row without a tap action. The name tap that opens
            // the entry time help is wired only for Daily.
            TicketFields(
                ticketName = usage.getCouponName(),
                timeTitle = when (usage) {
                    is CouponUsage.Daily -> "입차 예정시간"
                    is CouponUsage.Monthly, is CouponUsage.MonthlyExtension -> "이용기간"
                    is CouponUsage.Share, is CouponUsage.ShareExtension -> "주차시간"
                    // EmptyUsage gets an empty title. This when has no else branch, so each new
                    // CouponUsage subtype needs its own branch here.
                    CouponUsage.EmptyUsage -> ""
                },
                timeValue = usage.getDateDescription(),
                carNumber = uiState.carInfo.selected?.number
                    ?: (usage as? CouponUsage.MonthlyExtension)?.carNum
                    ?: (usage as? CouponUsage.ShareExtension)?.carNum
                    ?: "",
                ticketNameEnabled = uiState.showCarTooltip,
                carNumberEnabled = uiState.shownCarTooltip,
                onNameTap = if (usage is CouponUsage.Daily) { { onEvent(PaymentAction.ShowPredictTimeHelp) } } else null,
                onTimeTap = if (timeChangeable) { { onEvent(PaymentAction.PredictTimeClick) } } else null,
                onCarNumberTap = if (carChangeable) { { onEvent(PaymentAction.ChangeCar) } } else null,
                onTooltipHide = { onEvent(PaymentAction.CarTooltipShown) }
            )
            // The coupon panel shows only when isDailyOrMonthly holds, and its tap just asks for
            // the coupon sheet.
            if (usage.isDailyOrMonthly()) {
                CouponSelectionPanel(uiState.couponInfo) { onEvent(PaymentAction.OpenCouponSheet) }
                Spacer(modifier = Modifier.height(24.dp))
            }
            // Remembered so the same requester survives recomposition. PointInput attaches it to
            // its amount field.
            val focusRequester = remember { FocusRequester() }
            PointInput(uiState.pointInfo, focusRequester, onEvent)
            Spacer(modifier = Modifier.height(24.dp))

            // Only Monthly and MonthlyExtension carry auto-billing info. For every other usage it
            // is null, which hides the block below and passes false as hasAutoBilling.
            val autoBilling = when (usage) {
                is CouponUsage.Monthly -> usage.autoBillingInfo
                is CouponUsage.MonthlyExtension -> usage.autoBillingInfo
                else -> null
            }
            // The block appears only when the info and its next payment date are both present.
            val nextPaymentDate = autoBilling?.nextPaymentDate
            if (autoBilling != null && nextPaymentDate != null) {
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    NextPaymentContent(
                        nextPaymentDate,
                        autoBilling.checked,
                        { onEvent(PaymentAction.AutoBillingToggle) },
                        { onEvent(PaymentAction.AutoBillingInfoClick) },
                    )
                }
                Spacer(modifier = Modifier.height(24.dp))
            }

            // The method section stays enabled while anything is left to pay or auto-billing is
            // checked. For example, when points cover the whole price, remainingAmount is 0, and
            // with auto-billing off the methods are greyed out. With auto-billing checked they
            // stay enabled, limited to cards.
            PaymentMethodSection(
                uiState.cardInfo,
                uiState.paymentType,
                uiState.remainingAmount > 0 || autoBilling?.checked == true,
                autoBilling?.checked == true,
                uiState.connectedSeldalix,
                { onEvent(PaymentAction.AddCard) },
                { card -> onEvent(PaymentAction.SelectCard(card)) },
                { type -> onEvent(PaymentAction.SelectPaymentType(type)) },
            )
            Spacer(modifier = Modifier.height(20.dp))
            // The toggle and the edit tap each send their own action. The shown values all come
            // from receiptEmailInfo.
            emailReceiptSection(
                uiState.receiptEmailInfo.enabled,
                uiState.receiptEmailInfo.selected,
                uiState.receiptEmailInfo.email,
                { onEvent(PaymentAction.ReceiptEmailToggle) },
                { onEvent(PaymentAction.ReceiptEmailEdit) },
            )
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The pay button is always enabled. Its label is remainingAmount run through
        // formatThousands, followed by the currency and the pay text.
        TextActionButton(true, formatThousands(uiState.remainingAmount) + "원 결제하기") {
            onEvent(PaymentAction.Pay)
        }
    }
}

/**
 * Help sheet of the payment screen (helpSheetType): the car confirmation before paying, the entry
 * time help, and the auto-extension agreement / information.
 */
@Composable
fun HelpSheetContent(uiState: State<TicketPaymentViewModel.UiState>, viewModel: TicketPaymentViewModel) {
    // The sheet body follows helpSheetType, so it is read from the State on each composition.
    when (uiState.value.helpSheetType) {
        CouponSheetState.ConfirmCar -> Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(modifier = Modifier.height(40.dp))
            Text(
                text = "차량번호가 맞나요?",
                modifier = Modifier.padding(horizontal = 24.dp),
                style = AppTheme.typography.title.copy(color = AppTheme.colors.text, fontWeight = FontWeight.Bold)
            )
            Spacer(modifier = Modifier.height(12.dp))
            // Shows the selected car number, or nothing when no car is selected.
            Text(
                text = uiState.value.carInfo.selected?.number ?: "",
                modifier = Modifier.padding(horizontal = 24.dp),
                style = AppTheme.typography.title.copy(color = AppTheme.colors.primary, fontWeight = FontWeight.Bold)
            )
            Spacer(modifier = Modifier.height(32.dp))
            // Confirm continues straight to payment through ConfirmCarAndPay. Cancel only closes
            // the sheet and sends no action.
            TextActionButton(true, stringResource(R.string.confirm)) { viewModel.onEvent(PaymentAction.ConfirmCarAndPay) }
            TextActionButton(true, stringResource(R.string.cancel)) { viewModel.dismissHelpSheet() }
        }

        CouponSheetState.PredictTimeHelp -> PredictTimeHelpSheet(onClick = { viewModel.dismissHelpSheet() })
        // The agreement variant opens expanded and sends AgreeAutoBilling on tap. The information
        // variant opens collapsed and only closes the sheet.
        CouponSheetState.AutoBillingAgree -> AutoBillingSection(expanded = true, onClick = { viewModel.onEvent(PaymentAction.AgreeAutoBilling) })
        CouponSheetState.AutoBillingInfo -> AutoBillingSection(expanded = false, onClick = { viewModel.dismissHelpSheet() })
        // The sheet needs some content even while hidden.
        else -> Spacer(modifier = Modifier.height(1.dp))
    }
}
