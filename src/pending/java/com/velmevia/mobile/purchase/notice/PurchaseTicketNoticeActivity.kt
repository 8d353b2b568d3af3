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
import com.velmevia.mobile.purchase.ticket.TicketPaymentActivity
import ui.PurchaseNoticeViewModel
import ui.TicketNoticeScreen

class PurchaseTicketNoticeActivity : BaseActivity() {

    private val viewModel: PurchaseNoticeViewModel by viewModels { PurchaseNoticeViewModel.factory }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        window?.let {
            WindowCompat.getInsetsController(it, it.decorView).apply {
                isAppearanceLightStatusBars = true
            }
        }
        setContent {
            TicketNoticeScreen(
                viewModel = viewModel,
                onNextClicked = {
                    viewModel.savedState.current()?.let { ticket ->
                        TicketPaymentActivity.start(this, ticket)
                    }
                    finish()
                },
                onCancelClicked = { finish() }
            )
        }
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none)
    }

    override fun onResume() {
        super.onResume()
        val pageName = when (viewModel.savedState.current()) {
            is ParkingTicket.DailyTicket -> "Partner"
            is ParkingTicket.ShareTicket, is ParkingTicket.ShareExtensionTicket -> "Share"
            is ParkingTicket.MonthlyTicket, is ParkingTicket.MonthlyExtensionTicket -> "Monthly"
            null -> null
        }
        if (pageName != null) {
            EventBuilder.sendPage("PY/Notice_$pageName")
        }
    }
}
