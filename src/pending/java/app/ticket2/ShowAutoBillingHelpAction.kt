/*
 * Function object that passes DialogAction.ShowAutoBillingHelp to the supplied dialog callback
 * each time it is invoked.
 */
package app.ticket2

/**
 * 자동 결제 도움말 표시 요청
 */
class ShowAutoBillingHelpAction(
    private val onClick: (MyTicketDetailViewModel.DialogAction) -> Unit
) : () -> Unit {
    override fun invoke() {
        onClick(MyTicketDetailViewModel.DialogAction.ShowAutoBillingHelp)
    }
}
