/*
 * Chains two requests for the ticket receipt screen. When the session request completes
 * successfully, it requests the web receipt for activity.paymentSeq and loads the returned HTML
 * into the activity's web view. A failed session request, or a failed receipt request, shows a
 * message over that web view. A token refresh repeats the session request with a new callback for
 * the same activity.
 */
package ticket

import com.velmevia.mobile.network.factory.APIFactoryV5
import com.velmevia.mobile.R
import com.velmevia.mobile.network.impl.payment.Session
import com.velmevia.mobile.network.support.ApiCallback
import com.velmevia.mobile.network.support.WebViewCallback
import com.velmevia.mobile.purchased.view.detail.TicketReceiptActivity
import feedback.ToastHelper
import retrofit.RetrofitError
import retrofit.client.Response
import com.velmevia.mobile.network.factory.APIFactory

/**
 * Receipt screen start: once the web session (GET /user/session_id) is open, the receipt page of
 * the screen's payments (PSApiV5 GET /receipts) is shown in its web view.
 */
class SessionIdCallback(private val activity: TicketReceiptActivity) : ApiCallback<Session>() {

    override fun onComplete(isSuccess: Boolean, errorCode: Int, result: Session?, errorMessage: String?) {
        if (!isSuccess) {
            // If the web view is already null, the error is dropped and no toast appears.
            activity.receiptWebView?.let { ToastHelper.showMessageAt(it, errorMessage) }
            return
        }
        APIFactoryV5.getApiV5().getPaymentWebReceipt(activity.paymentSeq, object : WebViewCallback {
            override fun success(page: Response?, response: Response?) {
                // The whole body is read as UTF-8 text, and use closes the reader; a missing body
                // ends the callback without showing anything.
                val html = page?.body?.`in`()?.bufferedReader()?.use { it.readText() } ?: return
                // The response URL becomes the base URL, so relative links in the page resolve
                // against it.
                activity.receiptWebView?.loadDataWithBaseURL(response?.url, html, "text/html", "UTF-8", null)
            }

            override fun failure(error: RetrofitError?) {
                activity.receiptWebView?.let { ToastHelper.showResourceAt(it, null, R.string.network_error) }
            }
        })
    }

    override fun onRefreshToken() {
        // A new callback for the same activity sends the retried request through this same
        // onComplete path.
        APIFactory.getApi().fetchSessionId(SessionIdCallback(activity))
    }
}
