package app.notification.settings

import o0.p2_2
import o0.x2_2
import q0.i3_2

suspend fun dismissLoadingDialogTask(
    dialogHandle: x2_2,
    uiState: i3_2<NotificationSettingViewModel.UiState>
){
    // Safe call: nothing is dismissed when no dialog is showing.
    dialogHandle.a()?.dismiss()
    dialogHandle.b(
        uiState.value.toastMessage,null,p2_2.Short
    )
}
