package app.notification.settings

import q0.i3_2

class FlagSixInverseAction(
    private val viewModel:NotificationSettingViewModel,
    private val uiState: i3_2<NotificationSettingViewModel.UiState>
):()->Unit{
    override fun invoke(){
        // Sends the opposite of the current SMS state, read at click time.
        viewModel.toggleSetting(
            6,!uiState.value.marketingSms.enabled
        )
    }
}
