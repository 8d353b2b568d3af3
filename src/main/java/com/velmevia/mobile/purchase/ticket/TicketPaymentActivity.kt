/*
 * Hosts the ticket payment screen: onCreate draws edge to edge with dark status-bar icons, then
 * shows TicketPaymentScreen with the view model and a finish callback, while start builds the
 * intent that carries the ticket.
 */
package com.velmevia.mobile.purchase.ticket

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import app.base.BaseActivity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import app.payment.ParkingTicket
import app.payment.TicketPaymentViewModel
import app.payment.ui.TicketPaymentScreen

class TicketPaymentActivity : BaseActivity() {

    /**
     * Created lazily through the Factory and scoped to this activity, so it outlives configuration
     * changes.
     */
    private val viewModel: TicketPaymentViewModel by viewModels { TicketPaymentViewModel.Factory }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge To Edge
        enableEdgeToEdge()
        window?.let {
            WindowInsetsControllerCompat(window, it.decorView).apply {
                // True makes the status-bar icons dark, for content drawn on a light background.
                isAppearanceLightStatusBars = true
            }
        }

        setContent {
            TicketPaymentScreen(
                viewModel = viewModel,
                onFinish = FinishActivityAction(this)
            )
        }
    }

    companion object {
        /** Opens the payment screen for the ticket, reusing one already on the stack. */
        fun start(activity: FragmentActivity, ticket: ParkingTicket) {
            val intent = Intent(activity, TicketPaymentActivity::class.java).apply {
                // ParkingTicket must be Parcelable or Serializable for this putExtra to compile,
                // and whatever reads the ticket must use this exact key.
                putExtra("extra_payment_request_payload", ticket)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.startActivity(intent)
        }
    }
}
