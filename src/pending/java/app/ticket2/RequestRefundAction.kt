/*
 * Starts the refund request coroutine on the view model's scope. A tap is ignored while a request
 * is already processing, and any earlier error is cleared before launching.
 */
package app.ticket2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
internal class RequestRefundAction(
    private val viewModel: MyTicketDetailViewModel
) : () -> Unit {
    override fun invoke() {
        val flow = viewModel.stateHolder
        val currentState = flow.value
        if (currentState.isProcessing) return

        viewModel.clearError()
        viewModel.viewModelScope.launch(block = RequestRefundCoroutine(currentState, viewModel))
    }
}
