package app.notification.settings

import q0.i3_2

class FlagFiveInverseAction(
    private val viewModel: NotificationSettingViewModel,
    private val uiState: i3_2<NotificationSettingViewModel.UiState>
):()->Unit{
    override fun invoke() {
        // Sends the opposite of the current email state, read at click time.
        viewModel.toggleSetting(
            5,!uiState.value.marketingEmail.enabled
        )
    }
}
