/*
 * Flips marketingEmail by passing id 5 and the negation of its checked state, read at click time,
 * to toggleSetting.
 */
package app.notification.settings

import androidx.compose.runtime.State

class FlagFiveInverseAction(
    private val viewModel: NotificationSettingViewModel,
    private val uiState: State<NotificationSettingViewModel.UiState>
):()->Unit{
    override fun invoke() {
        viewModel.toggleSetting(
            5,!uiState.value.marketingEmail.checked
        )
    }
}
