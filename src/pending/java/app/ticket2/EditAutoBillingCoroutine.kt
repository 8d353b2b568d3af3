/*
 * Submits the chosen card and receipt email for the ticket's auto-billing on the IO dispatcher,
 * then reports the result through a dialog in the view model's state. The outer class only
 * switches context. The nested worker builds the request from the UiState snapshot passed in, so
 * it does not see later state changes.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class EditAutoBillingCoroutine(
    private val state: MyTicketDetailViewModel.UiState,
    private val viewModel: MyTicketDetailViewModel
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            EditAutoBillingWorker(state, viewModel).run()
        }
    }

    class EditAutoBillingWorker(
        private val state: MyTicketDetailViewModel.UiState,
        private val viewModel: MyTicketDetailViewModel
    ) {

        suspend fun run() {
            // The email is sent only while receipt email is enabled; otherwise null is sent, even
            // when an address is stored.
            val result = viewModel.repository.editAutoBilling(
                ticketSeq = (state.ticket as? CardInfoHolder)?.ticketSeq,
                billSeq = state.cardState.card?.billSeq,
                receiptEmail = if (state.receiptEmailInfo.enabled) state.receiptEmailInfo.email else null
            )

            when (result) {
                is Result.Success -> {
                    viewModel.stateHolder.update {
                        it.copy(
                            isDialogVisible = true,
                            dialogMessage = "결제 카드 등록을 완료했습니다.",
                            dialogAction = MyTicketDetailViewModel.DialogAction.Dismiss
                        )
                    }
                    viewModel.onRequestCompleted()
                    viewModel.refreshTicketDetail()
                }

                is Result.Failure -> {
                    // Unlike success, this keeps whatever dialogAction the state already held and
                    // does not refresh the ticket detail.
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
