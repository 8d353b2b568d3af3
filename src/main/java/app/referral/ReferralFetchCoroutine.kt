/*
 * Loads the user's referral status and reports it to a ResultCallback on the main thread. The
 * channelFlow fetches through the shared ReferralApi and maps the response into one Result. The
 * collector routes a Failure, or a Success without data, to onError, and a Success carrying a
 * ReferralState to onSuccess.
 */
package app.referral

import app.base.ResultCallback
import app.network.api.ReferralApi
import app.util2.DateFormatUtil
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.config.MPResponse
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.user.referral.Referral
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch
import services.StorageServiceHolder

internal suspend fun CoroutineScope.referralFetchCoroutine(
    callback: ResultCallback<ReferralState>,
) = channelFlow<Result<*>> {
    // Reuses the ReferralApi cached in StorageServiceHolder. On first use it builds one from
    // ApiSettingsV2 under a lock on the holder class and stores it for later calls.
    val service = StorageServiceHolder.service ?: synchronized(StorageServiceHolder::class.java) {
        ApiSettingsV2.getInstance().getService(true).create(ReferralApi::class.java).also {
            StorageServiceHolder.service = it
        }
    }
    val call = service.getReferral()
    val mpResponse: MPResponse<Referral?> = response(call)

    mpResponse.error?.let { err ->
        trySend(Result.Failure(err.code, err.message))
    } ?: let {
        val data = mpResponse.data
        data?.let {
            // The date is parsed with DateFormatUtil pattern 15 and re-formatted with pattern 13;
            // if parsing yields null, the state carries an empty string.
            val referralEnableDate =
                DateFormatUtil.parseDate(it.referralEnableDate, 15)?.let { d ->
                    DateFormatUtil.formatDate(d, 13)
                } ?: ""
            trySend(
                Result.Success<Any>(
                    ReferralState(
                        it.isActive, it.isReferralCodeEnabled,
                        referralEnableDate
                    )
                )
            )
        } ?: trySend(
            Result.Failure(
                0,
                "데이터가 없습니다."
            )
        )
    }

    awaitClose()
}.collect { result ->
    // Callbacks are delivered on the main thread.
    when (result) {
        is Result.Success<*> -> result.data?.let { d ->
            if (d is ReferralState) {
                CoroutineScope(Dispatchers.Main).launch {
                    callback.onSuccess(d)
                }
            }
        } ?: CoroutineScope(Dispatchers.Main).launch {
            callback.onError("데이터가 없습니다.")
        }

        is Result.Failure -> CoroutineScope(Dispatchers.Main).launch {
            callback.onError(result.message)
        }
    }
}
