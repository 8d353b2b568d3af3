/*
 * Cancels one ticket and reports the outcome as a dialog in the view model's state. It picks a
 * cancel path from the payment type and cancel type, waits for one Result, then maps success or
 * failure onto the dialog fields.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import kotlin.coroutines.suspendCoroutine
import app.network.api.ApiServices
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class PartnerCancelTicketLoader(
    private val viewModel: MyTicketDetailViewModel,
    private val ticketInfo: MyTicketDetailViewModel.UiState,
) {

    /**
     * Loading is shown before the cancel request and hidden after the dialog state is set.
     */
    suspend fun cancel() = withContext(Dispatchers.IO) {
        viewModel.showLoading()

        val result =
            if (ticketInfo.paymentInfo.type != "SELDALIX") {
                // With a payment type other than SELDALIX, cancelType 2 goes to
                // cancelMonthlyTicket2 and any other value goes to cancelTicket2.
                if (ticketInfo.cancelType == 2) {
                    viewModel.repository.cancelMonthlyTicket2(ticketInfo.ticketId)
                } else {
                    viewModel.repository.cancelTicket2(ticketInfo.ticketId)
                }
            } else {

                val ticketSeq = ticketInfo.ticketSeq
                // This bridges the callback API into the coroutine. If the callback never resumes
                // the continuation, cancel never returns and loading stays shown.
                suspendCoroutine { continuation ->
                    ApiServices.seldaLixApi().ticketPaymentCancel(
                        ticketSeq,
                        CancelPaymentCallback(
                            ticketSeq = ticketSeq,
                            continuation = continuation,
                        ),
                    )
                }
            }

        when (result) {
            is Result.Success -> viewModel.state.update {
                it.copy(
                    dialogTitle = "결제가 취소됐습니다",
                    dialogMessage = "주차권은 비활성화되며,\n이용 내역에서 확인 가능합니다.",
                    dialogType = 1,
                )
            }

            is Result.Failure -> viewModel.state.update {
                // Failure uses dialogType 2 with an empty title and the server message.
                it.copy(dialogTitle = "", dialogMessage = result.message, dialogType = 2)
            }
        }

        // This is reached only when no exception escapes the calls above.
        viewModel.hideLoading()
    }
}
