/*
 * Hosts the Compose detail screen of one purchased ticket. start packs the ticket's sequence, type
 * code, update time and refunded flag into a parcelable payload. The activity reads the payload
 * back inside the lazy view-model factory, maps the type code to a ServerTypeCodes entry, and
 * builds the view model with two repositories and a payment controller. onCreate must set that
 * controller before anything reads viewModel, and onResume asks the view model to refresh each
 * time the screen returns.
 */
package com.velmevia.mobile.purchased.view.detail

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ticket.payment.TicketPaymentController
import bookmark.BookMarkRepository
import app.ticket2.MyTicketDetailPayload
import app.ticket2.MyTicketDetailRepository
import app.ticket2.MyTicketDetailScreen
import app.ticket2.MyTicketDetailViewModel
import app.base.BaseActivity
import app.ticket2.ServerTypeCodes
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.Date

class MyTicketDetailActivity : BaseActivity() {

    companion object {
        fun start(
            activity: FragmentActivity,
            parkSeq: Long,
            typeCode: String?,
            updatedAt: Date,
            refunded: Boolean
        ) {
            // The intent is built and started on the caller's lifecycle scope. The isActive check
            // skips the start if that scope was cancelled first.
            activity.lifecycleScope.launch {
                if (!isActive) return@launch

                Intent(activity, MyTicketDetailActivity::class.java).apply {
                    putExtra("payload", MyTicketDetailPayload(parkSeq, typeCode, updatedAt, refunded))
                }.run {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(this)
                }
            }
        }
    }

    /**
     * Created in onCreate and read by the viewModels factory. Reading viewModel before onCreate
     * sets this field throws UninitializedPropertyAccessException.
     */
    lateinit var _paymentController: TicketPaymentController

    private val viewModel by viewModels<MyTicketDetailViewModel> {
        // From API 33 the typed getParcelable is used; older versions use the untyped call with a
        // safe cast. A missing or wrong-typed payload falls back to sequence 0, no type code, the
        // current time and false.
        val payload = (intent?.extras?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getParcelable("payload", MyTicketDetailPayload::class.java)
            else
                getParcelable<Parcelable>("payload") as? MyTicketDetailPayload

        } ?: MyTicketDetailPayload(0L, null, Date(), false))

        TicketDetailViewModelFactory(
            parkSeq = payload.seq,
            type = ServerTypeCodes.values().firstOrNull { it.code == payload.typeCode }
                ?: ServerTypeCodes.CODE_DUMMY,
            updateAt = payload.updatedAt,
            refunded = payload.isHistory,
            paymentRepository = MyTicketDetailRepository(),
            ticketRepository = BookMarkRepository(this),
            paymentController = _paymentController
        )
    }

    class TicketDetailViewModelFactory(
        private val parkSeq: Long,
        private val type: ServerTypeCodes,
        private val updateAt: Date,
        private val refunded: Boolean,
        private val paymentRepository: MyTicketDetailRepository,
        private val ticketRepository: BookMarkRepository,
        private val paymentController: TicketPaymentController
    ) : ViewModelProvider.NewInstanceFactory() {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MyTicketDetailViewModel(
                parkSeq = parkSeq,
                type = type,
                updatedAt = updateAt,
                refunded = refunded,
                paymentRepository = paymentRepository,
                ticketRepository = ticketRepository,
                paymentController = paymentController
            ) as T
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before setContent and onResume, because both read viewModel and so run the
        // factory that uses this controller.
        _paymentController = TicketPaymentController(this)

        enableEdgeToEdge()

        // Light status bar appearance gives dark status icons over the content that edge-to-edge
        // draws behind the bar.
        window?.let {
            WindowInsetsControllerCompat(window, it.decorView).apply {
                isAppearanceLightStatusBars = true
            }
        }

        setContent {

            // The lambda is the screen's way to close; it finishes the activity.
            MyTicketDetailScreen(viewModel) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after onCreate.
        viewModel.refresh()
    }
}
