/*
 * Fills the auto-pay receipt screen from a loaded receipt, or reports a load error. onSuccess
 * writes the text fields, replaces the rows in the price and payment adapters, and then uses the
 * receipt status to decide whether the refund section or the refund button is shown. The info and
 * button containers are made visible only after everything is filled. onError clears the
 * activity's loadRequested flag and shows the message over the navigation bar.
 */
package ticket

import android.util.Pair
import android.view.View
import androidx.core.content.ContextCompat
import app.autopay.ApiClient
import app.common.ViewUtils
import app.lorvofen.AutoPayItemViewModel
import app.lorvofen.AutoPayStatus
import app.util2.DateFormatUtil
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity
import feedback.ToastHelper

/**
 * Shows a loaded MPASS receipt on the receipt screen: car, lot, entry/exit times, price rows,
 * payments, the refund state, and the refund button while the payment can still be refunded.
 */
class ReceiptLoader(private val activity: AutoPayReceiptActivity) : ApiClient.ApiCallback2<Any> {

    override fun onSuccess(result: Any?) {
        // A null result, or a result of another type, returns here and leaves every view
        // unchanged.
        val receipt = result as? AutoPayItemViewModel ?: return
        activity.carNumberText.text = receipt.carNum
        activity.parkingLotNameText.text = receipt.parkinglotName
        // A null date gives null text, which the TextView shows as empty.
        activity.enteredAtText.text = receipt.enteredAt?.let { DateFormatUtil.formatDate(it, 6) }
        activity.exitedAtText.text = receipt.exitedAt?.let { DateFormatUtil.formatDate(it, 6) }

        // Any entry in priceInfos that is not a ContentInfo is dropped before it reaches the
        // adapter.
        activity.priceInfoAdapter.setItems(receipt.priceInfos.filterIsInstance<ContentInfo>())
        // The payment list is cleared and refilled in place, then fully redrawn by
        // notifyDataSetChanged.
        activity.paymentAdapter.items.clear()
        @Suppress("UNCHECKED_CAST")
        activity.paymentAdapter.items.addAll(receipt.cardBills as List<Pair<ContentInfo, List<ContentInfo>>>)
        activity.paymentAdapter.notifyDataSetChanged()

        val status = receipt.status
        // The three refund states show the refund section. For example, AUTO_PAY_REFUNDED shows
        // it, while AUTO_PAY_PAYMENT_COMPLETED hides it and shows the refund button instead.
        val refundShown = status == AutoPayStatus.AUTO_PAY_REFUND_REQUEST ||
            status == AutoPayStatus.AUTO_PAY_REFUNDED || status == AutoPayStatus.AUTO_PAY_REFUND_REJECTED
        ViewUtils.setVisible(activity.refundInfoContainer, refundShown)
        if (refundShown) {
            // The status supplies both the title string and the colour resource for the refund
            // label.
            activity.refundStatusText.setText(status.titleRes)
            activity.refundStatusText.setTextColor(ContextCompat.getColor(activity, status.textColorRes))
            activity.refundRegDateText.text = receipt.createdAt?.let { DateFormatUtil.formatDate(it, 6) }
            // refunded: refund date; rejected: rejection date
            val doneAt = if (status == AutoPayStatus.AUTO_PAY_REFUND_REJECTED) receipt.refundAt else receipt.paidAt
            // The completion-date row is hidden whenever the chosen date is null, so an empty row
            // never appears.
            ViewUtils.setVisible(activity.refundDoneDateContainer, doneAt != null)
            activity.refundDoneDateText.text = doneAt?.let { DateFormatUtil.formatDate(it, 6) }
        }
        // Only AUTO_PAY_PAYMENT_COMPLETED shows the button, so it never appears together with the
        // refund section.
        activity.refundButton.visibility = if (status == AutoPayStatus.AUTO_PAY_PAYMENT_COMPLETED) View.VISIBLE else View.GONE
        ViewUtils.setVisible(activity.infoContainer, true)
        ViewUtils.setVisible(activity.buttonContainer, true)
    }

    override fun onError(code: Int, message: String?) {
        // The flag is cleared before the toast, and the screen's views are left as they were.
        activity.loadRequested = false
        ToastHelper.showMessageAt(activity.navigationBar, message)
    }
}
