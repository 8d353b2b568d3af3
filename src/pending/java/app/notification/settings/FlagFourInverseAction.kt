package app.notification.settings

import q0.i3_2

class FlagFourInverseAction(
    private val viewModel: NotificationSettingViewModel,
    private val uiState: i3_2<NotificationSettingViewModel.UiState>
):()->Unit{
    override fun invoke(){
        // Sends the opposite of the current push state, read at click time.
        viewModel.toggleSetting(
            4,!uiState.value.marketingPush.enabled
        )
    }
}
