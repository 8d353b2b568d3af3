/*
 * Wraps each chosen AvailDate in PaymentAction.SelectAvailDate and passes it straight to onEvent.
 */
package app.payment.ui

import app.payment.AvailDate
import app.payment.PaymentAction

// 선택한 이용일을 SelectAvailDate 이벤트로 전달하는 클래스
class ActionEventMapper(
    private val onEvent: (PaymentAction) -> Unit
) : Function1<AvailDate, Unit> {
    override fun invoke(it: AvailDate) {
        onEvent(PaymentAction.SelectAvailDate(it))
    }
}
