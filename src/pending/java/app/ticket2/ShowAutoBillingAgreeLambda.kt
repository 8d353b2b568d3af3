package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent

/**
 * 자동결제 동의 표시 이벤트 전달 람다
 */
class ShowAutoBillingAgreeLambda(private val onEvent: (AutoBillingEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        // Always sends the ShowAutoBillingAgree event, and the supplied callback decides how it is
        // handled.
        AutoBillingEvent.ShowAutoBillingAgree.let(onEvent)
    }
}
