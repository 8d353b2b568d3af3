/*
 * Handles the user's answer to the marketing push prompt. The bottom sheet is hidden in either
 * case. Agreement logs an analytics event and calls the repository on the IO dispatcher, then
 * writes the outcome into the UI state. Refusal switches the view model's tab.
 */
package inbox

import app.analytics.EventBuilder
import app.analytics.ParamKey
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.Dispatchers

internal class MarketingPushToggleLambda(
    private val scope: CoroutineScope,
    private val viewModel: InboxViewModel,
    private val scaffoldState: ModalBottomSheetState
) : (Boolean) -> Unit {
    override operator fun invoke(agreed: Boolean) {
        // Hiding suspends, so it runs in the caller's scope and does not delay the branch below.
        scope.launch {
            scaffoldState.hide()
        }
        if (agreed) {
            // 마케팅 알림 동의 처리
            CoroutineScope(Dispatchers.IO).launch {
                // The event is sent before the repository call, so it is logged even when the
                // update fails.
                val eventBuilder = EventBuilder(32)
                eventBuilder.putInt(ParamKey.PAGE, 1)
                eventBuilder.putInt(ParamKey.ACT, 1)
                eventBuilder.send()
                val result = viewModel.marketingRepo.updateMarketingPushAgree()
                
                // A success changes the state only when its data is a String; any other data
                // leaves the state untouched. A failure copies its message into errorMessage.
                when (result) {
                    is Result.Success -> {
                        val message = result.data
                        if (message is String) {
                            viewModel.uiState.update {
                                it.copy(
                                    showMarketingPopup = false,
                                    // 수신 동의 성공 후 기기 알림 설정이 꺼져 있다면 설정 유도 팝업 띄움
                                    showNotificationSettingPopup = !it.notificationEnabled,
                                    toastMessage = message
                                )
                            }
                        }
                    }

                    is Result.Failure -> {
                        viewModel.uiState.update {
                            it.copy(errorMessage = result.message)
                        }
                    }
                }
            }
        } else {
            viewModel.onTabSelected(1)
        }
    }
}
