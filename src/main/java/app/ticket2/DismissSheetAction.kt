package app.ticket2

import app.ticket2.MyTicketDetailViewModel.AutoBillingEvent

/**
 * 시트를 닫는 이벤트([AutoBillingEvent.DismissSheet])를 보낸다.
 *
 * @param viewModel 이벤트 전송
 */
class DismissSheetAction(
    val viewModel: MyTicketDetailViewModel
) : Function0<Unit> {

    /**
     * The action only sends the event; closing the sheet is up to whoever handles DismissSheet.
     */
    override fun invoke() {
        viewModel.sendEvent(AutoBillingEvent.DismissSheet)
    }
}
