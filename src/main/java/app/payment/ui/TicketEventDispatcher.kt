package app.payment.ui

import app.payment.PaymentAction
import app.payment.TicketPaymentViewModel

// Compose 화면에서 사용하는 이벤트 핸들러 람다 구현 클래스
class TicketEventDispatcher(
    private val viewModel: TicketPaymentViewModel
) : (PaymentAction) -> Unit {
    /**
     * Passes every action to the view model unchanged.
     */
    override fun invoke(event: PaymentAction) {
        viewModel.onEvent(event)
    }
}
