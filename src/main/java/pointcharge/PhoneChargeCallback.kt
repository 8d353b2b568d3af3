package pointcharge

import com.velmevia.mobile.R
import com.velmevia.mobile.network.support.WebViewCallback
import com.velmevia.mobile.purchase.point.ChargePointPhoneActivity
import feedback.ToastHelper
import retrofit.RetrofitError
import retrofit.client.Response

/**
 * Answer of POST /mobilians/point: the phone-billing page, shown in the activity's web view
 * (it ends on velmevia://payment_phone_confirm); a failed request closes the screen unpaid.
 */
class PhoneChargeCallback(
    private val activity: ChargePointPhoneActivity,
    private val sessionId: String?,
    private val email: String?
) : WebViewCallback {

    override fun success(result: Response?, response: Response?) {
        val html = result?.body?.`in`()?.bufferedReader()?.use { it.readText() }
        if (html.isNullOrEmpty()) {
            failure(null)
            return
        }
        activity.webView.loadDataWithBaseURL(response?.url, html, "text/html", "UTF-8", null)
    }

    override fun failure(error: RetrofitError?) {
        ToastHelper.showResourceAt(activity.webView, null, R.string.network_error)
        ChargePointPhoneActivity.finishWithResult(activity)
    }
}
