/*
 * A click callback that does nothing while the state is busy. Otherwise it shows loading and
 * launches EditAutoBillingCoroutine in the view model's scope.
 */
package app.ticket2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class RequestAutoBillingAction(
    private val viewModel: MyTicketDetailViewModel
) : () -> Unit {

    override fun invoke() {
        // The state is read once, so the coroutine receives the values seen at click time.
        val state = viewModel.state.value
        if (!state.isBusy) {
            viewModel.setLoading()
            viewModel.viewModelScope.launch {
                EditAutoBillingCoroutine(state, viewModel).run()
            }
        }
    }
}
