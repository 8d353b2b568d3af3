/*
 * Ignores its argument: it sets paymentMethodState to NaverPay, then reports PaymentType.NaverPay,
 * so the callback runs after the state has already changed.
 */
package app.payment.ui

import androidx.compose.runtime.MutableState
import app.payment.PaymentMethod
import app.payment.PaymentType

class NaverPaySelectHandler(
    private val onPaymentSelected: (PaymentType) -> Unit,
    private val paymentMethodState: MutableState<PaymentMethod>
) : Function1<PaymentMethod, Unit> {
    override fun invoke(p0: PaymentMethod) {
        paymentMethodState.value = PaymentMethod.NaverPay
        onPaymentSelected(PaymentType.NaverPay)
    }
}
