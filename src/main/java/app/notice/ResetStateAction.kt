/*
 * Clears the error message in the view model's state.
 */
package app.notice

import kotlinx.coroutines.flow.update

internal class ResetStateAction(
    private val viewModel: NoticeListViewModel
) : Function0<Unit> {
    override fun invoke() {
        // update retries the copy until its compare-and-set succeeds, so concurrent state changes
        // are not overwritten.
        viewModel.stateFlow.update { it.copy(errorMessage = "") }
    }
}
