/*
 * Flips marketingSms by passing id 6 and the negation of its checked state, read at click time, to
 * toggleSetting.
 */
package app.notification.settings

import androidx.compose.runtime.State

class FlagSixInverseAction(
    private val viewModel:NotificationSettingViewModel,
    private val uiState: State<NotificationSettingViewModel.UiState>
):()->Unit{
    override fun invoke(){
        viewModel.toggleSetting(
            6,!uiState.value.marketingSms.checked
        )
    }
}
