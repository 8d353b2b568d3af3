/*
 * Callable object that opens the receipt screen for the current state's paymentSeq, sent as a
 * string extra.
 */
package app.ticket2

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.common.ActivityUtils
import com.velmevia.mobile.purchased.view.detail.TicketReceiptActivity

/**
 * 영수증 화면 오픈 람다
 */
class OpenReceiptLambda(private val viewModel: MyTicketDetailViewModel, private val context: Context) : () -> Unit {

    override fun invoke() {
        val paymentSeq = viewModel.state.value.paymentSeq.toString()
        val activity = context as? Activity
        // A context that is not an Activity always launches, while an Activity launches only if it
        // is not finishing or destroyed.
        if (activity == null || !ActivityUtils.isFinishingOrDestroyed(activity)) {
            Intent(context, TicketReceiptActivity::class.java).apply {
                putExtra("paymentSeq", paymentSeq)
                // Starting from a non-Activity context requires NEW_TASK, and both cases add
                // CLEAR_TOP.
                flags = if (activity == null) Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK else Intent.FLAG_ACTIVITY_CLEAR_TOP
                context.startActivity(this)
            }
        }
    }
}
