/*
 * Clears the UI state's error message by setting it to an empty string.
 */
package inbox

import kotlinx.coroutines.flow.update

internal class ClearErrorLambda(
    private val viewModel: InboxViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.update { it.copy(errorMessage = "") }
    }
}
