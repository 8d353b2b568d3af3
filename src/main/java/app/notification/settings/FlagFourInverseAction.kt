/*
 * Flips marketingPush by passing id 4 and the negation of its checked state, read at click time,
 * to toggleSetting.
 */
package app.notification.settings

import androidx.compose.runtime.State

class FlagFourInverseAction(
    private val viewModel: NotificationSettingViewModel,
    private val uiState: State<NotificationSettingViewModel.UiState>
):()->Unit{
    override fun invoke(){
        viewModel.toggleSetting(
            4,!uiState.value.marketingPush.checked
        )
    }
}
