/*
 * Shows toastMessage as a short snackbar with no action label.
 */
package app.notification.settings

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.State

suspend fun dismissLoadingDialogTask(
    dialogHandle: SnackbarHostState,
    uiState: State<NotificationSettingViewModel.UiState>
){
    // Dismissing the current snackbar first lets the new one appear at once instead of waiting
    // behind it in the host's queue.
    dialogHandle.currentSnackbarData?.dismiss()
    dialogHandle.showSnackbar(
        uiState.value.toastMessage,null,SnackbarDuration.Short
    )
}
