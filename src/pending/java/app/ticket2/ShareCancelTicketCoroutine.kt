/*
 * Cancels a shared parking ticket and records the outcome in the view model state. A nested class
 * makes the repository call and updates the state on the IO dispatcher, choosing the cancel API by
 * ticket type. The view model reloads after that block returns.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

private class ShareCancelTicketCoroutine(
    private val viewModel: MyTicketDetailViewModel,
    private val ticketState: MyTicketDetailViewModel.UiState,
    private val ticketId: Int
) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            ShareCancelResultCoroutine(ticketId, ticketState, viewModel).run()
        }
        // The reload runs back on the caller's context after the IO block, whether the cancel
        // succeeded or failed.
        viewModel.reload()
    }

    private class ShareCancelResultCoroutine(
        private val label: Int,
        private val ticketState: MyTicketDetailViewModel.UiState,
        private val viewModel: MyTicketDetailViewModel
    ) {
        suspend fun run() {
            // City pass tickets are cancelled through the city pass API, all others through the share API
            val result = if (ticketState.ticket.type == "SELDALIX") {
                // This path passes the ticket seq, while the other passes shareId; both send
                // ticketId as label.
                viewModel.repository.cancelSeldaLixShare(label, ticketState.seq)
            } else {
                viewModel.repository.cancelShare2(label, ticketState.shareId)
            }
            when (result) {
                is Result.Success -> {
                    // uiState 1 marks a successful cancel and carries fixed result and message
                    // texts.
                    viewModel.state.update {
                        it.copy(
                            uiState = 1,
                            shareCancelResult = "결제가 취소되었습니다",
                            shareCancelMsg = "주차권은 비활성화되며,\n이용 내역에서 확인 가능합니다."
                        )
                    }
                }

                is Result.Failure -> {
                    // uiState 2 marks a failure: the result text is blanked and the repository's
                    // message becomes the shown message.
                    viewModel.state.update {
                        it.copy(
                            shareCancelResult = "",
                            shareCancelMsg = result.message,
                            uiState = 2
                        )
                    }
                }
            }
        }
    }
}
