/*
 * Relays the result of charging points to a card into a ResultCallback. When the token is
 * refreshed, it reissues the same charge with a new callback that carries the same card, amount
 * and payment key.
 */
package payment

import app.base.ResultCallback
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.network.factory.APIFactory

class ChargePointCallback constructor(
    private val cardId: Long,
    private val pointAmount: Long,
    private val callback: ResultCallback<Any?>,
    private val paymentKey: String?
) : ApiCallback<Any>() {
    override fun onComplete(isSuccess: Boolean, statusCodeInt: Int, resultObj: Any?, message: String?) {
        if (isSuccess) {
            // resultObj is passed through even when null. On failure only the message reaches the
            // caller, and statusCodeInt is dropped.
            callback.onSuccess(resultObj)
        } else {
            callback.onError(message)
        }
    }

    override fun onRefreshToken() {
        // Card id and amount are sent as strings. The new instance can trigger another retry after
        // a later refresh.
        APIFactory.getApi().chargePointInCard(
            cardId.toString(),
            pointAmount.toString(),
            "sampleapp",
            paymentKey,
            ChargePointCallback(cardId, pointAmount, callback, paymentKey)
        )
    }
}
