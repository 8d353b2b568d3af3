package app.notification.settings

import o0.a2_2
import q0.i3_2

suspend fun applyNotificationChoiceTask(
    sheetHost: a2_2,
    uiState: i3_2<NotificationSettingViewModel.UiState>
){
    // Chooses the sheet action from the popup flag in current state.
    if (uiState.value.showMarketingPopup) {
        sheetHost.e()
    } else {
        sheetHost.c()
    }
}
