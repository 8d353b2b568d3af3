/*
 * Resets errorMessage to an empty string through an atomic state update, leaving all other fields
 * unchanged.
 */
package app.notification.settings

import kotlinx.coroutines.flow.update

class ClearStatusAction(
    private val viewModel: NotificationSettingViewModel
):()->Unit{
    override fun invoke() {
        viewModel.mutableState.update {
            it.copy(errorMessage = "")
        }
    }
}
