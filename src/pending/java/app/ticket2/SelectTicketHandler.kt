package app.ticket2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Starts the selection of the ticket at the given index unless a request is already running
@Suppress("UNCHECKED_CAST")
internal class SelectTicketHandler(
    private val viewModel: MyTicketDetailViewModel
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val flow = viewModel.stateHolder
        val currentState = flow.value
        // A tap while a request is in flight is ignored, which stops duplicate selection requests.
        if (currentState.isProcessing) return

        // The old error is cleared before launching, so it is not shown beside the new request's
        // result.
        viewModel.clearError()
        viewModel.viewModelScope.launch(block = SelectTicketCoroutine(index, currentState, viewModel))
    }
}
