/*
 * Clears showMarketingPopup once the sheet is hidden while the flag is still true, so
 * applyNotificationChoiceTask, which shows the sheet whenever the flag is set, won't reopen it.
 */
package app.notification.settings

import kotlinx.coroutines.flow.update
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State

suspend fun clearPendingStatusTask(
    sheetHost: ModalBottomSheetState,
    uiState: State<NotificationSettingViewModel.UiState>,
    viewModel: NotificationSettingViewModel
){
    if (!sheetHost.isVisible && uiState.value.showMarketingPopup) {
        viewModel.mutableState.update {
            it.copy(showMarketingPopup = false)
        }
    }
}
