/*
 * Saves edited monthly-ticket user, car number and car model details and reflects the outcome in
 * the view model state. run switches to the IO dispatcher and hands its arguments to a nested
 * class that calls the repository, updates the state flow, then reloads.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

private class MonthlyUserInfoCoroutine(
    private val viewModel: MyTicketDetailViewModel,
    private val ticketState: MyTicketDetailViewModel.UiState,
    private val userName: String,
    private val carNumber: String,
    private val carModel: String
) {
    suspend fun run() {
        // The repository call, state update and reload all run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            MonthlyUserInfoUpdateCoroutine(viewModel, ticketState, userName, carNumber, carModel).run()
        }
    }

    private class MonthlyUserInfoUpdateCoroutine(
        private val viewModel: MyTicketDetailViewModel,
        private val ticketState: MyTicketDetailViewModel.UiState,
        private val userName: String,
        private val carNumber: String,
        private val carModel: String
    ) {
        suspend fun run() {
            val result = viewModel.repository.editMonthlyInfo(
                seq = ticketState.seq,
                type = userName,
                car = carNumber,
                carModel = carModel
            )
            when (result) {
                is Result.Success -> {
                    // On success the screen goes back to the main ticket view. The usage info
                    // takes the submitted values without waiting for the reload, and both edit
                    // buttons are disabled.
                    viewModel.state.update { previous ->
                        previous.copy(
                            isShowResultDialog = true,
                            dialogMessage = "수정이 완료되었습니다.",
                            ticketUIState = TicketUiState.Main,
                            screenState = 0,
                            usageInfo = previous.usageInfo.copy(
                                carNum = carNumber,
                                userName = userName,
                                carModel = carModel
                            ),
                            carInfoEdit = previous.carInfoEdit.copy(
                                isNextButtonEnabled = false,
                                isConfirmButtonEnabled = false
                            )
                        )
                    }
                }

                is Result.Failure -> {
                    // On failure only the dialog and screen state change; the usage info keeps its
                    // old values and the dialog shows the repository's message.
                    viewModel.state.update { previous ->
                        previous.copy(
                            isShowResultDialog = true,
                            dialogMessage = result.message,
                            screenState = 0
                        )
                    }
                }
            }
            // The reload runs after either branch, so the state is refreshed whether or not the
            // edit succeeded.
            viewModel.reload()
        }
    }
}
