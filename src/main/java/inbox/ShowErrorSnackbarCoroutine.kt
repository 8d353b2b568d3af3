/*
 * Shows the current error message in a short snackbar. Any snackbar already on screen is dismissed
 * first, so the new one is not queued behind it.
 */
package inbox

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State

internal suspend fun ShowErrorSnackbarCoroutine(snackbarHostState: SnackbarHostState, uiState: State<InboxViewModel.UiState>) {
    val current = snackbarHostState.currentSnackbarData
    if (current != null) current.dismiss()

    // Shows the error message from the state at call time.
    val msg = uiState.value.errorMessage

    snackbarHostState.showSnackbar(
        message = msg,
        actionLabel = null,
        duration = SnackbarDuration.Short
    )
}
