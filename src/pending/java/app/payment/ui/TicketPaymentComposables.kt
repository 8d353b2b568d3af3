/*
 * Holds ready-made composable lambdas that lay out parts of the payment screen with fixed sample
 * values. Each lambda is a val of the object, so it is built once and the same instance is
 * returned on every access. Callback slots are filled with shared handler objects instead of
 * view-model handlers, so these layouts need no view model to render.
 */
package app.payment.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.payment.CardInfo
import app.payment.CouponInfo
import app.payment.PaymentMethod
import app.payment.PointInfo
import app.theme.AppTheme
import java.util.Date

/**
 * 결제 화면 미리보기에 쓰는 Compose 콘텐츠 모음
 */
object TicketPaymentComposables {
    /**
     * Shows a fixed "0P" label in body2 style, recoloured with the theme textPrimary colour.
     */
    val paymentContent: @Composable () -> Unit = {
        val it = AppTheme.darkTypographyLocal.current
        val colors = AppTheme.shapesLocal.current
        val colored = it.body2Style
        val colorStyle = colored.copy(color = colors.textPrimary)
        Text(
            text = "0P",
            modifier = Modifier.wrapContentSize(),
            style = colorStyle
        )
    }

    // Compose Preview 샘플 데이터 및 함수 그룹

    val ticketProgressUiData: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The 24 dp gap above and the 12 dp gap below frame the payment method section over
            // its divider.
            Spacer(Modifier.height(24.dp))
            // The sample has no saved cards and no card chosen while CreditCard is the selected
            // method, with paying enabled and not loading but the SeldaLix loading flag set.
            PaymentMethodSection(
                state = CardInfo(savedCards = emptyList(), selectedCard = null),
                selected = PaymentMethod.CreditCard,
                payEnabled = true,
                loadingPay = false,
                seldaLixLoading = true,
                isGeneralUser = EmptyAction,
                onEvent = NoOpEventHandler,
                onSeldaLixSelected = EmptySeldaLixHandler
            )
            Spacer(Modifier.height(12.dp))
            // Shapes are read from the composition local here, so the divider follows the active
            // theme.
            val shapes = AppTheme.shapesLocal.current
            // One-dp divider in the theme divider colour with no start indent.
            Divider(Modifier, shapes.divider, 1.dp, 0.dp)
        }
    }

    /**
     * A fixed-period ticket sample with its price hidden, since showPrice is false and price is
     * null.
     */
    val ticketProcessComposables: @Composable () -> Unit = {
        TicketFields(
            name = "주차권명",
            period = "이용기간",
            info = "2021.08.01 ~ 2021.08.31",
            carNumber = "12가1234",
            isFixed = true,
            showPrice = false,
            price = null,
            onExpandClick = NoOpAction,
            onReselectClick = NoOpReselectAction,
            onSelectCar = NoOpCallback
        )
    }

    /**
     * Stacks the coupon panel, the point input and a thick divider, separated by gaps of 5, 26 and
     * 24 dp.
     */
    val ticketPaymentCallback: @Composable () -> Unit = {
        Column(modifier = Modifier.fillMaxWidth()) {
            Spacer(Modifier.height(5.dp))
            // One sample coupon with value 3000 is passed while loading is true and nothing is
            // selected, so the panel gets a list and a loading flag together.
            CouponSelectionPanel(
                state = CouponInfo(
                    loading = true,
                    coupons = listOf(CouponInfo.CouponValue(0, "", "", "", 3000)),
                    selected = null
                ),
                onDismissRequest = NoOpDismissAction
            )
            Spacer(Modifier.height(26.dp))
            // remember keeps one FocusRequester across recompositions; without it, PointInput
            // would receive a new requester on each recomposition.
            val callback_1 = remember { FocusRequester() }
            // The sample point state is enabled, with 999999 available and 8 in use.
            PointInput(
                state = PointInfo(enabled = true, total = 999999, using = 8),
                callback = callback_1,
                onEvent = EventLogger
            )
            Spacer(Modifier.height(24.dp))
            val shapes_1 = AppTheme.shapesLocal.current
            // Ten-dp thick divider in the theme dividerThick colour, used as a section gap.
            Divider(Modifier, shapes_1.dividerThick, 10.dp, 0.dp)
        }
    }

    val ticketUiState: @Composable () -> Unit = {
        showPaymentSummary(totalPrice = 10_000, discountAmount = 1000, pointUsage = 5000)
    }

    /**
     * Pads the next-payment block by 16 dp left and right and 24 dp top and bottom.
     */
    val contentText: @Composable () -> Unit = {
        val modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 24.dp
        )
        Box(modifier = modifier) {
            // Date() takes the current time on each composition, so the shown date follows the
            // clock, and isImminent is forced to true.
            NextPaymentContent(
                date = Date(),
                isImminent = true,
                onRequestFocus = NoOpFocusAction,
                onDirectPayment = NoOpTapAction
            )
        }
    }
}
