/*
 * Registers the referral code held in the view model's UI state and writes the server's answer
 * back into that state. A channelFlow guarded by the shared running flag sends the request and
 * emits one Success or Failure. The collector turns Success into registerCompleted = true and
 * Failure into errorMessage. The flag is set before the call and cleared after the result is sent,
 * so a call made while one is pending emits nothing.
 */
package app.referral

import app.network.api.ReferralApi
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.config.MPResponse
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.protocol.user.referral.ReferralCode
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.update
import services.StorageServiceHolder

internal suspend fun ReferralCodeInputViewModel.referralConfirmCoroutine() =
    channelFlow<Result<*>> {
        // A registration is already in flight: emit nothing and just wait for close.
        if (dataSource.running) {
            awaitClose()
            return@channelFlow
        }

        dataSource.running = true
        val service = StorageServiceHolder.service ?: synchronized(StorageServiceHolder::class.java) {
            ApiSettingsV2.getInstance().getService(true).create(ReferralApi::class.java).also {
                StorageServiceHolder.service = it
            }
        }
        // The code is read from uiState when the request is built.
        val call = service.postReferral(ReferralCode(uiState.value.referralCode))
        val mpResponse: MPResponse<Any> = response(call)

        // trySend returns a ChannelResult, never null, so the elvis branch runs only when the
        // response carries no error.
        mpResponse.error?.let { err ->
            trySend(Result.Failure(err.code, err.message))
        } ?: let {
            trySend(Result.Success<Any>(Any()))
        }

        dataSource.running = false
        awaitClose()
    }.collect { result ->
        when (result) {
            is Result.Success -> uiState.update { v ->
                v.copy(registerCompleted = true)
            }

            is Result.Failure -> uiState.update { v ->
                v.copy(errorMessage = result.message)
            }
        }
    }
