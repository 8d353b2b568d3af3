package app.payment.ui

import app.payment.TicketPaymentViewModel

// Compose 화면에서 사용하는 이벤트 핸들러 람다 구현 클래스
class DismissIfNotVisibleAction(
    private val viewModel: TicketPaymentViewModel,
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // onDismiss runs only when the view model's back handling returns false, meaning it did
        // not consume the press.
        if (!viewModel.onBackPressed()) {
            onDismiss()
        }
    }
}
