/*
 * Builds an exchange request from the chosen gifticons, sends it to the user API and emits one
 * Result with the resulting saving point, then holds the channel open until it is cancelled.
 */
package app.gifticon

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.protocol.user.ReqeustGifticonParam
import com.velmevia.mobile.data.network.protocol.user.RequestGifticonItem
import app.network.api.ApiServices
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Result<Int?>>.RequestGifticonsSuspend(params: List<Gifticon>) {
    // Only positive quantities are sent, so quantities [0, 2] yield one item; an empty result
    // becomes null.
    val items = params
        .filter { it.quantity > 0 }
        .map { RequestGifticonItem(it.giSeq, it.quantity) }
        .takeIf { it.isNotEmpty() }

    if (items == null) {
        // An empty selection fails locally without any network call.
        trySend(Result.Failure(999999, "선택된 상품권이 없습니다."))
    } else {
        val reqeustParams = ReqeustGifticonParam(items)
        val result = response(ApiServices.userApi().requestGifticon(reqeustParams))
        val error = result.error

        when {
            // failed
            error != null -> trySend(Result.Failure(error.code, error.message))

            // OK
            else -> trySend(Result.Success(result.data?.savingPoint))
        }
    }

    awaitClose()
}
