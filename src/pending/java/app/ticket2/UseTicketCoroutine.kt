/*
 * Performs the ticket-use request on the IO dispatcher and writes the outcome into the view
 * model's UI state. The outer class only switches the dispatcher. The nested class reads the
 * current seq, calls the repository, and on either result sets a message with shouldFinishActivity
 * true.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UseTicketCoroutine(private val viewModel: MyTicketDetailViewModel) {
    suspend fun run() {
        withContext(Dispatchers.IO) {
            UseTicketResult(viewModel).run()
        }
    }

    /**
     * 입차 확인
     */
    class UseTicketResult(private val viewModel: MyTicketDetailViewModel) {
        suspend fun run() {
            val currentState = viewModel.uiState.value
            val ticketSeq = currentState.seq
            // seq is read once from the snapshot, so a state change during the call does not alter
            // which ticket is used.
            when (val result = viewModel.repository.useTicket2(ticketSeq)) {
                is Result.Success -> {
                    // reload() runs before the success message is written.
                    viewModel.reload()

                    // 성공 메시지 표시
                    do {
                        // Copies the latest state and swaps it in with compareAndSet. If another
                        // writer changed uiState in between, the swap fails and the copy is redone
                        // from fresh state, so no concurrent update is lost.
                        val current = viewModel.uiState.value
                        val updated = current.copy(message = "입차 확인이 완료됐습니다.", shouldFinishActivity = true)
                    } while (!viewModel.uiState.compareAndSet(current, updated))
                }
                is Result.Failure -> {
                    // 실패 메시지 표시
                    do {
                        val current = viewModel.uiState.value
                        val updated = current.copy(message = result.message, shouldFinishActivity = true)
                    } while (!viewModel.uiState.compareAndSet(current, updated))
                }
            }
        }
    }
}
