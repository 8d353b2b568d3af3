/*
 * Sends the marketing push consent and folds the outcome into the view model's state.
 */
package app.notice

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.update

suspend fun marketingPushCoroutine(viewModel: NoticeListViewModel) {
   val result = viewModel.marketingRepo.updateMarketingPushAgree()
    when (result) {
        is Result.Success -> {
            // Only a String result changes state: the popup closes, the notification settings
            // popup opens only when notifications are off, and the string is shown as the message.
            when (result.data) {
                is String -> {
                    val successMessage = result.data as String

                    viewModel._state.update { state ->
                        state.copy(
                            showMarketingPopup = false,
                            showNotificationSettingPopup = state.notificationEnabled.not(),
                            errorMessage = successMessage
                        )
                    }
                }
            }
        }

        is Result.Failure -> {
            // On failure the popups stay as they are and only the message is set.
            viewModel._state.update {
                it.copy(
                    errorMessage = result.message
                )
            }
        }
    }
}
