/*
 * Opens the purchase-notice screen for a parking ticket. Before opening it, the code raises a show
 * counter for that ticket, which is kept in the session manager's preferences. Each call does at
 * most one counter write and always starts the activity once.
 */
package ui

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.payment.ParkingTicket
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.purchase.notice.PurchaseTicketNoticeActivity

class PurchaseNoticeStartContinuation(
    private val context: FragmentActivity,
    private val payload: ParkingTicket
)
{
    operator fun invoke()
    {
        val intent: Intent = Intent(context, PurchaseTicketNoticeActivity::class.java)
        // The receiving activity must read the ticket back under this exact extra key.
        intent.putExtra("extra_payment_request_payload", payload)

        // If the notice activity is already in the task, the activities above it are cleared
        // instead of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // count how often the notice was shown for this key, up to 3 times
        payload.showCountKey()?.takeIf { it.isNotEmpty() }?.also { key ->
            GlobalApplication.sessionManager?.apply {
                if (!TextUtils.isEmpty(key)) {
                    val prefs = this.prefs
                    val show_count = prefs.getInt(key, 0)
                    // Stops at 3: a stored 2 becomes 3, and a stored 3 stays 3 with no write.
                    if (show_count < 3) {
                        val editor = prefs.edit()
                        editor.putInt(key, show_count + 1)
                        editor.apply()
                    }
                }
            }
        }

        // Runs whether or not a key existed or the counter was updated.
        context.startActivity(intent)
    }
}
