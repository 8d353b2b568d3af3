package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent

/**
 * 자동결제 안내 선택 처리.
 *
 * - `true`: [AutoBillingEvent.ShowAutoBillingHelpWithAgree]
 * - `false`: 비활성 안내 알럿([AutoBillingEvent.ShowAlertInactiveAutoBilling])
 *
 * [onSelect]는 [MyTicketDetailViewModel.AutoBillingEvent]를 받는다.
 *
 * @param onSelect 이벤트 콜백
 */
class AutoBillingHelpAction(
    val onSelect: (AutoBillingEvent) -> Unit
) : Function1<Boolean, Unit> {

    /**
     * The flag picks the event; in both cases exactly one event is sent.
     */
    override fun invoke(p1: Boolean) {
        val event = if (p1) {
            AutoBillingEvent.ShowAutoBillingHelpWithAgree
        } else {
            AutoBillingEvent.ShowAlertInactiveAutoBilling
        }
        onSelect(event)
    }
}
