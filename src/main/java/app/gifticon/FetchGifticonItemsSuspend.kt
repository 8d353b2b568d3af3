/*
 * Fetches the gifticon list once from the user API and emits a single Result into the enclosing
 * channel flow, then keeps the producer open until the collector cancels.
 */
package app.gifticon

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import app.network.api.ApiServices
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Result<GifticonList?>>.FetchGifticonItemsSuspend() {
    val result = response(ApiServices.userApi().getGifticons())
    val error = result.error

    when {
        // 실패한 경우 (error 존재)
        error != null -> trySend(Result.Failure(error.code, error.message))

        // GifticonResult (gifticonItems 배열)
        else -> {
            val data = result.data
            if (data != null) {
                // Every mapped item starts with quantity 0.
                val items = data
                    .gifticonItems
                    .map { Gifticon(giSeq = it.giSeq, name = it.name, price = it.price, quantity = 0) }
                    .toList()

                trySend(Result.Success(GifticonList(items)))
            } else {
                // A response with neither an error nor data still counts as success, carrying
                // null.
                trySend(Result.Success<GifticonList?>(null))
            }
        }
    }

    awaitClose()
}
