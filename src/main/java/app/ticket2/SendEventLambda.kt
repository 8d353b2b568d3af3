/*
 * Callable object that forwards every auto-billing event it receives straight to the view model's
 * sendEvent.
 */
package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent

/**
 * 이벤트 전달 람다
 */
class SendEventLambda(private val viewModel: MyTicketDetailViewModel) : (AutoBillingEvent) -> Unit {
    override fun invoke(event: AutoBillingEvent) {
        viewModel.sendEvent(event)
    }
}
