/*
 * Builds a cold flow that asks the server whether a referral code is valid and emits one Result: a
 * Failure with the server's code and message, or a Success with a placeholder payload. Nothing
 * runs until the caller collects it, and awaitClose keeps the producer open after sending until
 * that collection is cancelled.
 */
package app.referral

import app.network.api.ReferralApi
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.config.MPResponse
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import services.StorageServiceHolder

internal fun ReferralCodeInputViewModel.validateReferralCodeCoroutine(
    code: String,
) = channelFlow<Result<*>> {
    val service = StorageServiceHolder.service ?: synchronized(StorageServiceHolder::class.java) {
        ApiSettingsV2.getInstance().getService(true).create(ReferralApi::class.java).also {
            StorageServiceHolder.service = it
        }
    }
    val call = service.validateReferral(code)
    val mpResponse: MPResponse<Any> = response(call)

    mpResponse.error?.let { err ->
        trySend(Result.Failure(err.code, err.message))
    } ?: let {
        trySend(Result.Success<Any>(Any()))
    }

    awaitClose()
}
