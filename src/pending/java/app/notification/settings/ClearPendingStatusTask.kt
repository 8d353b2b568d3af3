package app.notification.settings

import kotlinx.coroutines.flow.update
import o0.a2_2
import q0.i3_2

suspend fun clearPendingStatusTask(
    sheetHost: a2_2,
    uiState: i3_2<NotificationSettingViewModel.UiState>,
    viewModel: NotificationSettingViewModel
){
    // Resets the flag only when the sheet is no longer shown, keeping state in step with the UI.
    if (!sheetHost.d() && uiState.value.showMarketingPopup) {
        viewModel.mutableState.update {
            it.copy(showMarketingPopup = false)
        }
    }
}
