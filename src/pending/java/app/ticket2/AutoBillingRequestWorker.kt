/*
 * Sends the auto-billing activation request built from a UI state snapshot, shows the result as a
 * dialog through the view model's state, and then clears the loading indicator.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.update

class AutoBillingRequestWorker(
    private val uiState: MyTicketDetailViewModel.UiState,
    private val viewModel: MyTicketDetailViewModel
) {

    suspend fun run() {
        // Any argument can be null: cmouSeq is present only when the ticket action is a
        // MonthlyExtensionInfo, billSeq comes from the selected card, and the email is sent only
        // when receipt email is selected.
        val result = viewModel.repository
            .requestAutoBillingActivated2(
                (uiState.ticketActionState as? MonthlyExtensionInfo)?.cmouSeq,
                uiState.cardInfo.selected?.billSeq,
                uiState.receiptEmailInfo.let { if (it.selected) it.email else null }
            )
        val flow = viewModel.state
        when (result) {
            // 성공한 경우
            is Result.Success -> {
                flow.update {
                    // On success the menu also returns to Main.
                    it.copy(
                        showDialog = true,
                        message = "자동연장 등록을 완료했습니다.\n다음 결제 예정일을 확인해 주세요.",
                        menuItem = TicketDetailMenuItem.Main
                    )
                }
                viewModel.hideLoading()
                // Only success calls finishRequest; a failure shows its message and hides loading
                // but leaves the request unfinished.
                viewModel.finishRequest()
            }
            // 실패한 경우
            is Result.Failure -> {
                flow.update {
                    it.copy(showDialog = true, message = result.message)
                }
                viewModel.hideLoading()
            }
        }
    }
}
