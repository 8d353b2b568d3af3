/*
 * Shows a Compose notice screen for a parking ticket before payment, sliding it up over the caller
 * and back down when it closes. Confirming may store a never-show-again flag for the ticket's
 * kind, then opens TicketPaymentActivity for the same ticket and closes. Dismissing only closes.
 * Each resume reports a screen view named after the ticket's type.
 */
package com.velmevia.mobile.purchase.notice

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import app.analytics.EventBuilder
import app.payment.ParkingTicket
import app.base.BaseActivity
import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.purchase.ticket.TicketPaymentActivity
import ui.PurchaseNoticeViewModel
import ui.TicketNoticeScreen

class PurchaseTicketNoticeActivity : BaseActivity() {

    private val viewModel: PurchaseNoticeViewModel by viewModels { PurchaseNoticeViewModel.factory }

    override fun finish() {
        super.finish()
        // Runs after super.finish(), so the closing transition slides this screen out downward
        // with no enter animation for the screen beneath.
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Content is drawn edge to edge, so the status bar is set to its light appearance (dark
        // icons) to stay readable over the screen's own background.
        window?.let {
            WindowCompat.getInsetsController(it, it.decorView).apply {
                isAppearanceLightStatusBars = true
            }
        }
        setContent {
            TicketNoticeScreen(
                viewModel = viewModel,
                onConfirm = {
                    currentTicket()?.let { ticket ->
                        // 다시보지 않기: the ticked box keeps this kind's notice from opening again (TicketPaymentController reads it)
                        ticket.getNoticeNeverShowAgainKey()?.takeIf { viewModel.uiState.value.optionChecked }?.let { GlobalApplication.sessionManager.prefs.edit().putBoolean(it, true).apply() }
                        // The payment screen starts before finish(), so payment replaces the
                        // notice rather than the user returning to the caller. With no ticket
                        // extra, confirming just closes.
                        TicketPaymentActivity.start(this, ticket)
                    }
                    finish()
                },
                onFinish = { finish() }
            )
        }
        // Pairs with finish(): the screen enters by sliding up from the bottom.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
    }

    /** The ticket this notice was opened for (the extra the view model's saved state holds). */
    private fun currentTicket(): ParkingTicket? = intent.getParcelableExtra("extra_payment_request_payload")

    companion object {
        /** Opens the purchase notice for the ticket (counting how often it was shown). */
        fun start(activity: androidx.fragment.app.FragmentActivity, ticket: ParkingTicket) {
            ui.PurchaseNoticeStartContinuation(activity, ticket)()
        }
    }

    override fun onResume() {
        super.onResume()
        // The when has no else branch, so every ParkingTicket subtype must be mapped here. For
        // example, a MonthlyExtensionTicket reports "PY/Notice_Monthly", and a missing extra
        // reports nothing.
        val pageName = when (currentTicket()) {
            is ParkingTicket.DailyTicket -> "Partner"
            is ParkingTicket.ShareTicket, is ParkingTicket.ShareExtensionTicket -> "Share"
            is ParkingTicket.MonthlyTicket, is ParkingTicket.MonthlyExtensionTicket -> "Monthly"
            null -> null
        }
        if (pageName != null) {
            EventBuilder.sendScreen("PY/Notice_$pageName")
        }
    }
}
