/*
 * Fetches a payment session and passes the Session object to the caller. After a token refresh, it
 * repeats the request with a new callback wrapping the same ResultCallback.
 */
package payment

import app.base.ResultCallback
import com.velmevia.mobile.network.impl.payment.Session
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.network.factory.APIFactory

class FetchSessionCallback constructor(private val callback: ResultCallback<Any?>) : ApiCallback<Session>() {

    override fun onComplete(isSuccess: Boolean, statusCodeInt: Int, resultObj: Session?, message: String?) {
        // A success without a Session body goes to onError, so onSuccess never receives null.
        if (isSuccess && resultObj != null) {
            callback.onSuccess(resultObj)
        } else {
            callback.onError(message)
        }
    }

    override fun onRefreshToken() {
        APIFactory.getApi().fetchSessionId(FetchSessionCallback(callback))
    }

}
