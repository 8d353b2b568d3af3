/*
 * Turns a summary response into the view model's launch event. The item whose timestamp matches
 * billSeq yields MpassDetail with its amount, and no match yields Idle. Errors that carry a
 * message open an alert that clears itself.
 */
package creditcard

import app.autopay.ApiClient
import kotlinx.coroutines.flow.update
import summary.SummaryViewModel

internal class CardListCallback(
    private val viewModel: CreditCardManageViewModel,
    private val billSeq: Long,
) : ApiClient.ApiCallback2<SummaryViewModel> {

    override fun onSuccess(result: SummaryViewModel) {
        val card = result.items.firstOrNull { it.timestamp == billSeq }
        viewModel._uiState.update {
            it.copy(launchEvent = card?.let { MpassState.MpassDetail(card.amount) } ?: MpassState.Idle)
        }
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        // Errors without a message leave the state untouched.
        errorMessage ?: return
        viewModel._uiState.update {
            it.copy(
                alertDialogState = CreditCardManageViewModel.AlertDialogState(errorMessage) {
                    viewModel.apply { clearTransientState() }
                }
            )
        }
    }

}
