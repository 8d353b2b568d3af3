/*
 * Adapts a card API reply to a ResultCallback and passes on the bill sequence of the returned
 * card.
 */
package creditcard

import app.base.ResultCallback
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.model.user.card.CardResponse
import com.velmevia.mobile.data.network.protocol.Error

class CardResponseCallback(
    private val continuation: ResultCallback<Long>,
) : ApiCallbackV2<CardResponse?>() {
    override fun onComplete(response: CardResponse?, error: Error?) {
        if (response != null) {
            continuation.onSuccess(response.billSeq)
        } else {
            // A null response fails with the error's messageOr result, or with the same fixed text
            // when no error arrived.
            continuation.onError(
                error?.messageOr("입력한 정보를 다시 확인해 주세요.") ?: "입력한 정보를 다시 확인해 주세요."
            )
        }
    }
}
