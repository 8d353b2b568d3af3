/*
 * Clears the input text and snackbar message in the view model's UI state when invoked.
 */
package app.gifticon

import kotlinx.coroutines.flow.update

private class ClearErrorUpdater(
    private val viewModel: ExchangeViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.uiState.update { uiState ->
        uiState.copy(inputText = "", snackbarMessage = "")
    }
}
