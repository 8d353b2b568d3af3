/*
 * Callable object that passes the EditAutoBilling event to the supplied onEvent callback when
 * invoked.
 */
package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent

/**
 * 자동결제 수정 이벤트 전달 람다
 */
class EditAutoBillingLambda(private val onEvent: (AutoBillingEvent) -> Unit) : () -> Unit {
    override fun invoke() {
        AutoBillingEvent.EditAutoBilling.let(onEvent)
    }
}
