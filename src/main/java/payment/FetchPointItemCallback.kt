/*
 * Fetches the point items and hands the caller their sorted list. A token refresh repeats the
 * request with a fresh callback around the same ResultCallback.
 */
package payment

import app.base.ResultCallback
import com.velmevia.mobile.network.impl.payment.PointItemSet
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.network.factory.APIFactory

class FetchPointItemCallback constructor(
    private val callback: ResultCallback<Any?>
) : ApiCallback<PointItemSet>() {
    override fun onComplete(isSuccess: Boolean, statusCodeInt: Int, resultObj: PointItemSet?, message: String?) {
        // A success with a null body is reported as an error with the server message.
        if (isSuccess && resultObj != null) {
            callback.onSuccess(resultObj.getSortedItems())
        } else {
            callback.onError(message)
        }
    }

    override fun onRefreshToken() {
        // The caller's callback is reused, so it gets exactly one reply for the repeated request.
        APIFactory.getApi().fetchPointItem(FetchPointItemCallback(callback))
    }

}
