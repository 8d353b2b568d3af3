package ticket

import com.velmevia.mobile.purchased.view.detail.TicketReceiptActivity
import feedback.ToastHelper

/** Receipt e-mail sent from the receipt screen: shows the message it reports. */
class ReceiptEmailCallback(private val activity: TicketReceiptActivity) : android.support.v4.media.SuccessCallback() {
    override fun onSuccess(result: Any?) {
        activity.receiptWebView?.let { ToastHelper.showMessageAt(it, result as? String) }
    }
}
