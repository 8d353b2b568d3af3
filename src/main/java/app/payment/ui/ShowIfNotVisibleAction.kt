package app.payment.ui

import app.payment.TicketPaymentViewModel

// Compose 화면에서 사용하는 이벤트 핸들러 람다 구현 클래스
class ShowIfNotVisibleAction(
    private val viewModel: TicketPaymentViewModel,
    private val onAction: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // onAction runs only when the view model did not consume the back press.
        if (!viewModel.onBackPressed()) {
            onAction()
        }
    }
}
