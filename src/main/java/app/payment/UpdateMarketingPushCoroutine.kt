/*
 * Sends an analytics event, then asks the preference store to record marketing push consent and
 * shows the returned message or the failure message as a dialog.
 */
package app.payment

import app.analytics.EventBuilder
import app.analytics.ParamKey
import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** 마케팅 푸시 수신에 동의하고 결과 메시지를 표시한다 */
internal suspend fun TicketPaymentViewModel.updateMarketingPush() {
    withContext(Dispatchers.IO) {
        // The event is sent before the request, so it is recorded whether or not the consent
        // update succeeds.
        EventBuilder(32).run {
            putInt(ParamKey.PAGE, 4)
            putInt(ParamKey.ACT, 1)
            send()
        }
        val result = prefStore.updateMarketingPushAgree()
        when (result) {
            is Result.Success -> {
                with(result.data) {
                    if (this is String) {
                        // Only a String payload closes the help sheet and becomes the dialog
                        // message. Other success data leaves the state unchanged.
                        dismissHelpSheet()
                        mutableUiState.update {
                            it.copy(
                                dialogMessage = this,
                            )
                        }
                    }
                }
            }

            is Result.Failure -> {
                mutableUiState.update {
                    it.copy(
                        dialogMessage = result.message,
                    )
                }
            }
        }
    }
}
