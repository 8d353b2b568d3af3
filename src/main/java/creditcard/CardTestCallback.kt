/*
 * Reports the result of a card test call to a ResultCallback: any error fails it, and otherwise it
 * succeeds.
 */
package creditcard

import app.base.ResultCallback
import com.velmevia.mobile.data.network.config.ApiCallbackV2
import com.velmevia.mobile.data.network.protocol.Error

class CardTestCallback(
    private val continuation: ResultCallback<Any>,
) : ApiCallbackV2<Any>() {
    override fun onComplete(response: Any?, error: Error?) {
        // The response body is ignored, so success carries a fresh placeholder Any even when
        // response is null.
        if (error != null) {
            continuation.onError(error.messageOr("카드 테스트에 실패했습니다."))
        } else {
            continuation.onSuccess(Any())
        }
    }
}
