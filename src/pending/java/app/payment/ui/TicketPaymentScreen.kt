/*
 * Renders the payment screen for a parking ticket as one scrolling column built from a
 * PaymentUiState.Success snapshot. Apart from remembered scroll and focus objects, it keeps no
 * state: every tap is sent as a PaymentAction through onActionEvent, and the caller must supply a
 * new uiState for anything to change. The TicketUsage subtype chooses the period label, which
 * change handlers exist, whether the coupon panel and discount appear, and whether auto-payment
 * details are shown.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.payment.PaymentAction
import app.payment.PaymentUiState
import app.payment.TicketUsage
import app.theme.AppTheme
import app.zoom.TextActionButton
import app.zoom.TitleBar
import app.zoom.formatThousands

@Composable
fun TicketPaymentScreen(
    uiState: PaymentUiState.Success,
    onActionEvent: (PaymentAction) -> Unit,
    onBackPressed: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        val usage = uiState.usage
        // A usage without a parking lot gets an empty title instead of failing.
        TitleBar(title = usage.parkingLot?.name ?: "", onBackPressed = onBackPressed)
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
        ) {
            // 이용권 정보
            UsageInfoSection(
                usage.productName,
                when (usage) {
                    is TicketUsage.Daily -> "입차 예정시간"
                    is TicketUsage.Monthly, is TicketUsage.MonthlyExtension -> "이용기간"
                    is TicketUsage.Share, is TicketUsage.ShareExtension -> "주차시간"
                    // This when is used as a value and has no else branch, so it must cover every
                    // TicketUsage case; Empty gets a blank label.
                    TicketUsage.Empty -> ""
                },
                usage.periodText,
                uiState.carNumber,
                uiState.isCarChangeable,
                uiState.isTimeChangeable,
                if (usage is TicketUsage.Daily) {
                    { onActionEvent(PaymentAction.EntryTimeClick) }
                } else {
                    // Only Daily usages get an entry-time handler; every other kind passes null.
                    null
                },
                if (usage is TicketUsage.Monthly || usage is TicketUsage.MonthlyExtension) {
                    // Monthly and MonthlyExtension pass null here, while every other kind,
                    // including Empty, sends TimeChangeClick.
                    null
                } else {
                    { onActionEvent(PaymentAction.TimeChangeClick) }
                },
                if (usage is TicketUsage.MonthlyExtension || usage is TicketUsage.ShareExtension) {
                    // Both extension kinds pass null for product change, so an extension keeps its
                    // product.
                    null
                } else {
                    { onActionEvent(PaymentAction.ProductChangeClick) }
                },
                { onActionEvent(PaymentAction.CarChangeClick) },
            )
            // 쿠폰
            val couponInfo = uiState.couponInfo
            // The same isCouponApplicable check also controls the discount passed to
            // PaymentSummary. When coupons don't apply, couponInfo is neither shown nor
            // subtracted, and the discount is passed as null rather than zero.
            if (usage.isCouponApplicable) {
                CouponSelectionPanel(couponInfo) { onActionEvent(PaymentAction.CouponClick) }
                Spacer(modifier = Modifier.height(24.dp))
            }
            // 포인트
            val focusRequester = remember { FocusRequester() }
            val pointInfo = uiState.pointInfo
            // PointSection gets the raw onActionEvent, so it sends its own point actions. The
            // FocusRequester is remembered so it stays the same across recompositions.
            PointSection(pointInfo, focusRequester, onActionEvent)
            Spacer(modifier = Modifier.height(24.dp))
            Divider(color = AppTheme.colors.dividerThick, thickness = 10.dp)
            // 결제 금액
            val totalPrice = uiState.totalPrice
            PaymentSummary(
                totalPrice,
                if (usage.isCouponApplicable) couponInfo.discountAmount else null,
                pointInfo.usedPoint,
            )
            // 정기권만 자동결제 정보를 가진다
            val autoPayment = when (usage) {
                is TicketUsage.Monthly -> usage.autoPayment
                is TicketUsage.MonthlyExtension -> usage.autoPayment
                else -> null
            }
            // The let block ends in an if without else, so it yields Unit, not null. The fallback
            // Spacer therefore runs only when autoPayment itself is null. A monthly usage with a
            // null nextPaymentDate shows neither the section nor the spacer.
            autoPayment?.let {
                if (it.nextPaymentDate != null) {
                    Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp)) {
                        NextPaymentSection(
                            it.nextPaymentDate,
                            it.isAutoPayment,
                            { onActionEvent(PaymentAction.AutoPaymentClick) },
                            { onActionEvent(PaymentAction.AutoPaymentInfoClick) },
                        )
                    }
                }
            } ?: Spacer(modifier = Modifier.height(24.dp))
            // 결제 수단
            PaymentMethodSection(
                uiState.cardInfo,
                uiState.paymentType,
                autoPayment != null && autoPayment.isAutoPayment || totalPrice > 0,
                autoPayment != null && autoPayment.isAutoPayment,
                uiState.isPaymentMethodEnabled,
                { onActionEvent(PaymentAction.AddCardClick) },
                { card -> onActionEvent(PaymentAction.SelectCard(card)) },
                { paymentType -> onActionEvent(PaymentAction.SelectPaymentType(paymentType)) },
            )
            Spacer(modifier = Modifier.height(20.dp))
            Divider(color = AppTheme.colors.dividerThin, thickness = 1.dp)
            // 약관 동의
            val agreement = uiState.agreement
            // The agreed and expanded flags are read from state only; TermsClick and
            // TermsDetailClick just report taps, and the caller decides how the flags change.
            AgreementSection(
                agreement.isAgreed,
                agreement.isExpanded,
                agreement.termsText,
                { onActionEvent(PaymentAction.TermsClick) },
                { onActionEvent(PaymentAction.TermsDetailClick) },
            )
            Spacer(modifier = Modifier.height(8.dp))
            // The button is always enabled here; the label shows the total, for example 15000
            // becomes "15,000원 결제하기" if formatThousands groups thousands.
            TextActionButton(true, formatThousands(totalPrice) + "원 결제하기") {
                onActionEvent(PaymentAction.PayClick)
            }
        }
    }
}
