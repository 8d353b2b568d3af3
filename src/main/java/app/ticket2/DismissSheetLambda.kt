/*
 * Callable object that sends the DismissSheet auto-billing event to the view model when invoked.
 */
package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent

/**
 * 시트 숨기기 이벤트 전달 람다
 */
class DismissSheetLambda(private val viewModel: MyTicketDetailViewModel) : () -> Unit {
    override fun invoke() {
        AutoBillingEvent.DismissSheet.let(viewModel::sendEvent)
    }
}
