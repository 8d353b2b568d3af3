/*
 * Makes the bottom sheet follow showMarketingPopup, showing it when true and hiding it otherwise;
 * both calls suspend until the animation finishes.
 */
package app.notification.settings

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.State

suspend fun applyNotificationChoiceTask(
    sheetHost: ModalBottomSheetState,
    uiState: State<NotificationSettingViewModel.UiState>
){
    if (uiState.value.showMarketingPopup) {
        sheetHost.show()
    } else {
        sheetHost.hide()
    }
}
