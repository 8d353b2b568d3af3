/*
 * Sends an auto-billing consent request for the current ticket on the IO dispatcher and writes the
 * outcome into the view model's UI state. The outer class only switches dispatcher; the nested
 * worker reads the ticket, card and receipt email from the UiState snapshot it was given, then
 * calls the repository. On success it shows a confirmation dialog, marks the request complete,
 * then refreshes the ticket detail. On failure it shows the server message and only marks
 * completion.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class AgreeAutoBillingCoroutine(
    private val state: MyTicketDetailViewModel.UiState,
    private val viewModel: MyTicketDetailViewModel
) {

    suspend fun run() {
        withContext(Dispatchers.IO) {
            AgreeAutoBillingWorker(state, viewModel).run()
        }
    }

    class AgreeAutoBillingWorker(
        private val state: MyTicketDetailViewModel.UiState,
        private val viewModel: MyTicketDetailViewModel
    ) {

        suspend fun run() {
            // A ticket that is not a CardInfoHolder makes every argument null, and those nulls are
            // passed on unchanged.
            val ticket = state.ticket as? CardInfoHolder
            val ticketId = ticket?.ticketSeq
            val billSeq = ticket?.autoBillingInfo?.cardInfo?.billSeq
            val email = ticket?.autoBillingInfo?.receiptEmail
            val result = viewModel.repository.agreeAutoBilling(ticketId, billSeq, email)
            when (result) {
                is Result.Success -> {
                    viewModel.stateHolder.update {
                        it.copy(
                            isDialogVisible = true,
                            dialogMessage = "자동연장 이용을 동의했습니다.\n다음 결제 예정일을 확인해 주세요.",
                            dialogAction = MyTicketDetailViewModel.DialogAction.Dismiss
                        )
                    }
                    viewModel.onRequestCompleted()
                    viewModel.refreshTicketDetail()
                }

                is Result.Failure -> {
                    viewModel.stateHolder.update {
                        it.copy(
                            isDialogVisible = true,
                            dialogMessage = result.message
                        )
                    }
                    viewModel.onRequestCompleted()
                }

                else -> {}
            }
        }
    }
}
