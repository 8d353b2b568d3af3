/*
 * Shows the pending snackbar message when the state asks for one, then clears the request in the
 * view model.
 */
package app.gifticon

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State
import kotlinx.coroutines.flow.update

private suspend fun SnackbarEffect(
    state: State<ExchangeViewModel.UiState>,
    snackbarHostState: SnackbarHostState,
    viewModel: ExchangeViewModel,
) {
    if (state.value.showSnackbar) {
        // Drops any snackbar already showing so the new message is not queued behind it.
        snackbarHostState.currentSnackbarData?.dismiss()
        snackbarHostState.showSnackbar(
            state.value.snackbarMessage,
            duration = SnackbarDuration.Short
        )
    }
    // This runs after showSnackbar returns, or at once if none was shown, so the flags are reset
    // either way.
    viewModel.uiState.update { uiState ->
        uiState.copy(showSnackbar = false, snackbarMessage = "")
    }
}
