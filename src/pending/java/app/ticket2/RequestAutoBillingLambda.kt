/*
 * Callable object that sends the RequestAutoBilling event to the view model through sendEvent when
 * invoked.
 */
package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent

/**
 * 자동결제 요청 이벤트 전달 람다
 */
class RequestAutoBillingLambda(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        AutoBillingEvent.RequestAutoBilling.let(viewModel::sendEvent)
    }
}
