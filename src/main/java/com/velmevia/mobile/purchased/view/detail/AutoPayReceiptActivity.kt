/*
 * Shows the receipt of one auto-pay parking session, identified by a park sequence passed in the
 * intent, and lets the user ask for a refund or e-mail the receipt. onCreate reads the sequence
 * and binds every view with findViewById. It also wires the two list adapters, the refund dialog
 * and the buttons. onResume then calls loadReceipt, which sends the receipt request once and hands
 * the response to a ReceiptLoader built on this activity. The refund call puts a ReceiptCallback
 * innermost in its callback chain, and the e-mail call passes one directly; that callback shows
 * messages anchored to the navigation bar.
 */
package com.velmevia.mobile.purchased.view.detail

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import ticket.ReceiptLoader
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import app.base.BaseActivity
import app.network.api.ApiServices
import app.common.ActivityUtils
import app.autopay.ReceiptCallback as AutoPayReceiptLoadCallback
import app.autopay.VoidActionCallback
import app.lorvofen.CancelReason
import app.receipt.ReceiptEmailPresenter
import com.velmevia.mobile.data.network.protocol.autopay.RefundReason
import feedback.ToastHelper
import profile.ProfileClickListener
import app.purchased.dialog.ReceiptDialog
import app.ticket.PriceInfoAdapter
import app.ticket.PaymentReceiptAdapter

class AutoPayReceiptActivity : BaseActivity() {

    companion object {
        /**
         * Returns without doing anything if the calling activity is unavailable. Only a positive
         * sequence is put in the intent; for 0 or a negative value no extra is set, so onCreate
         * reads the Long.MIN_VALUE default and finishes at once. CLEAR_TOP closes any activities
         * above an existing instance in the task instead of stacking another.
         */
        fun start(activity: FragmentActivity, autoPayParkSeq: Long) {
            if (ActivityUtils.isActivityUnavailable(activity)) return

            Intent(activity, AutoPayReceiptActivity::class.java).apply {
                if (autoPayParkSeq > 0) {
                    putExtra("EXTRA_AUTO_PAY_PARK_SEQ", autoPayParkSeq)
                }
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }.run {
                activity.startActivity(this)
            }
        }
    }

    lateinit var navigationBar: NavigationBarView
    lateinit var carNumberText: TextView
    lateinit var parkingLotNameText: TextView
    lateinit var enteredAtText: TextView
    lateinit var exitedAtText: TextView

    lateinit var infoContainer: View
    lateinit var buttonContainer: View
    lateinit var refundButton: TextView
    lateinit var sendButton: TextView

    lateinit var refundInfoContainer: View
    lateinit var refundStatusText: TextView
    lateinit var refundRegDateText: TextView
    lateinit var refundRegDateTitle: TextView
    lateinit var refundDoneDateText: TextView
    lateinit var refundDoneDateTitle: TextView
    lateinit var refundDoneDateContainer: View

    lateinit var priceInfoAdapter: PriceInfoAdapter
    lateinit var paymentAdapter: PaymentReceiptAdapter
    lateinit var receiptController: ReceiptDialog

    /**
     * Park sequence of the receipt, set from the intent in onCreate and used for loading,
     * refunding and e-mailing.
     */
    @JvmField var parkSeq = 0L
    /**
     * Guards loadReceipt so that the receipt request is sent once. This class only ever sets it to
     * true, so later onResume calls make no new request.
     */
    @JvmField var loadRequested = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_pay_receipt)

        // Long.MIN_VALUE marks a missing extra; start leaves the extra out for any sequence not
        // above 0, and the check below then ends the screen. A value of exactly 0 can only come
        // from another caller, and it passes the check.
        parkSeq = intent.getLongExtra("EXTRA_AUTO_PAY_PARK_SEQ", Long.MIN_VALUE)
        if (parkSeq < 0) {
            finish()
            return
        }

        // Each !! throws if activity_auto_pay_receipt lacks the id, so these ids must match that
        // layout.
        navigationBar = findViewById(R.id.navigation_bar_receipt)!!
        navigationBar.setEventListener(
            object : NavigationBarView.NavigationListener {
                override fun onBackClick() {
                    finish()
                }

                // Action and text taps are ignored here; only back does something.
                override fun onActionClick() {
                }

                override fun onTextClick() {
                }
            },
        )

        carNumberText = findViewById(R.id.tv_auto_pay_receipt_car_num)!!
        parkingLotNameText = findViewById(R.id.tv_auto_pay_receipt_parking_lot_name)!!
        enteredAtText = findViewById(R.id.tv_auto_pay_receipt_entered_at)!!
        exitedAtText = findViewById(R.id.tv_auto_pay_receipt_exited_at)!!

        infoContainer = findViewById(R.id.lo_auto_pay_receipt_info_container)!!
        buttonContainer = findViewById(R.id.lo_auto_pay_receipt_btn_container)!!
        refundButton = findViewById(R.id.tv_action_auto_pay_receipt_refund)!!
        sendButton = findViewById(R.id.tv_action_auto_pay_receipt_send)!!

        refundInfoContainer = findViewById(R.id.lo_auto_pay_receipt_refund_info_container)!!
        refundStatusText = findViewById(R.id.tv_auto_pay_receipt_refund_status)!!
        refundRegDateText = findViewById(R.id.tv_auto_pay_receipt_refund_reg_date)!!
        refundDoneDateText = findViewById(R.id.tv_auto_pay_receipt_refund_done_date)!!

        refundRegDateTitle = findViewById(R.id.tv_auto_pay_receipt_refund_reg_date_title)!!
        refundDoneDateTitle = findViewById(R.id.tv_auto_pay_receipt_refund_done_date_title)!!
        refundDoneDateContainer = findViewById(R.id.lo_auto_pay_receipt_refund_done_date_container)!!

        priceInfoAdapter = PriceInfoAdapter()
        findViewById<RecyclerView>(R.id.rv_auto_pay_receipt_price_info)!!.adapter = priceInfoAdapter

        paymentAdapter = PaymentReceiptAdapter()
        findViewById<RecyclerView>(R.id.rv_auto_pay_receipt_payment)!!.adapter = paymentAdapter

        // The dialog is only created here, not shown. Its callback forwards the chosen reason and
        // the optional message to requestRefund.
        receiptController =
            ReceiptDialog().apply {
                callback =
                    object : ReceiptDialog.ReceiptDialogCallback {
                        override fun onRequestRefund(reason: CancelReason, message: String?) {
                            requestRefund(reason, message)
                        }
                    }
            }
        // 환불 신청 -> refund reason dialog; 영수증 -> e-mail the receipt of this park
        refundButton.setOnClickListener(ProfileClickListener(9, this))
        // The e-mail request takes an array; here it holds only this screen's sequence.
        sendButton.setOnClickListener {
            ReceiptEmailPresenter(this).sendAutoPayReceiptEmail(arrayOf(parkSeq), ReceiptCallback(this))
        }
    }

    override fun onResume() {
        super.onResume()
        loadReceipt()
    }

    /**
     * Called on every onResume.
     */
    fun loadReceipt() {
        if (loadRequested) return
        loadRequested = true

        val requestParkSeq = parkSeq
        val callback = ReceiptLoader(this)
        // The request is queued asynchronously. Its response goes to the ReceiptLoader, which
        // holds this activity.
        ApiServices.autoPayApi().getAutoPayReceipt(requestParkSeq).enqueue(AutoPayReceiptLoadCallback(callback))
    }

    /** POST /autopay/parks/{seq}/refund with the chosen reason; the result refreshes the receipt. */
    fun requestRefund(reason: CancelReason, message: String?) {
        // The reason's code and the free-text message, which may be null, go into the request
        // object.
        val refundReason = RefundReason()
        refundReason.refundReason = reason.code
        refundReason.refundReasonMsg = message
        // The result passes through VoidActionCallback and AutoPayRefundCallback, with a
        // ReceiptCallback for this activity innermost.
        ApiServices.autoPayApi().refundAutoPay(parkSeq, refundReason).enqueue(VoidActionCallback(AutoPayRefundCallback(ReceiptCallback(this))))
    }

    /**
     * Result target of this screen's requests: shows the message a finished request reports
     * (e.g. the receipt e-mail), and carries the screen for AutoPayRefundCallback.
     */
    class ReceiptCallback(@JvmField val outer: AutoPayReceiptActivity) : android.support.v4.media.SuccessCallback() {
        override fun onSuccess(result: Any?) {
            // A result that is not a String becomes null through the safe cast instead of
            // throwing. Because the message is anchored at navigationBar, this must run only after
            // onCreate has bound that view.
            ToastHelper.showMessageAt(outer.navigationBar, result as? String)
        }
    }
}
