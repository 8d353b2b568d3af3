/*
 * A dialog that lets the user pick one of four refund reasons and submit the refund request with
 * it. selectReason records the choice, highlights only the chosen option, shows the free-text
 * field only for option 4, and reveals the submit button. On submit, the reason text is read and
 * combined with the host TicketRefundActivity's state into RefundTicketParams. The request is sent
 * unless the activity is already submitting, and the dialog is then dismissed. The host must be a
 * TicketRefundActivity.
 */
package com.velmevia.mobile.purchased.view.refund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ticket5.RefundSubmitResultCallback
import app.base.BaseDialogFragment
import com.velmevia.mobile.R
import app.network.api.ApiServices
import com.velmevia.mobile.data.network.protocol.ticket.RefundTicketParams
import com.velmevia.mobile.design.widget.TextField
import app.common.ViewUtils
import profile.ProfileClickListener
import refund.ui.RefundSubmitCallback
import app.cymerio.ClickDispatcher
import app.ui.support.DebouncedClickListener

class RefundReasonDialog : BaseDialogFragment() {
    @JvmField
    var listener: ReasonListener? = null
    @JvmField
    var disableCarView: TextView? = null
    @JvmField
    var changeScheduleView: TextView? = null
    @JvmField
    var fullParkinglotView: TextView? = null
    @JvmField
    var otherReasonView: TextView? = null
    @JvmField
    var otherReasonField: TextField? = null
    @JvmField
    var submitView: View? = null
    /**
     * 0 means nothing is selected yet. Values 1 to 4 map to the four options in layout order.
     */
    @JvmField
    var selectedReason = 0
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_ticket_refund, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        disableCarView = view.findViewById(R.id.action_ticket_refund_disable_car)
        // Options 1 and 4 call selectReason directly. Options 2 and 3 are routed through
        // dispatcher listeners bound to this dialog.
        disableCarView!!.setOnClickListener { selectReason(1) }
        changeScheduleView = view.findViewById(R.id.action_ticket_refund_change_schedule)
        changeScheduleView!!.setOnClickListener(ClickDispatcher(15, this))
        fullParkinglotView = view.findViewById(R.id.action_ticket_refund_full_parkinglot)
        fullParkinglotView!!.setOnClickListener(ProfileClickListener(16, this))
        otherReasonView = view.findViewById(R.id.action_ticket_refund_other_reason)
        otherReasonView!!.setOnClickListener { selectReason(4) }
        otherReasonField = view.findViewById(R.id.text_field_ticket_refund_other_reason)
        otherReasonField!!.setTextFieldType(4)
        otherReasonField!!.applyFilters(64, false, true)
        submitView = view.findViewById(R.id.action_ticket_refund)
        submitView!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                if (listener == null) return
                // Options 1-3 submit their label text, option 4 the free-text input
                var reason: String? = null
                when (selectedReason) {
                    1 -> reason = disableCarView!!.text.toString().trim()
                    2 -> reason = changeScheduleView!!.text.toString().trim()

                    3 -> reason = fullParkinglotView!!.text.toString().trim()

                    4 -> reason = otherReasonField!!.inputString
                }
                // With no selection (0) the click is ignored, nothing is sent and the dialog stays
                // open.
                if (reason == null) return
                // Throws ClassCastException if the dialog is hosted by any other activity.
                val activity = requireActivity() as TicketRefundActivity
                // The progress dialog appears before the isSubmitting check, so it shows even when
                // no new request is sent.
                activity.progressDialog?.show(activity, "ProgressDialog")
                val refundInfo = activity.state
                // The host state must already hold a refundableType and a requestType, or the !!
                // throws here.
                val builder = RefundTicketParams.Builder(refundInfo.refundableSeq, refundInfo.refundableType!!, refundInfo.requestType!!)
                builder.setRequestReason(reason)
                val params = builder.build()
                // Guards against a second submission while one is still in flight.
                if (!activity.isSubmitting) {
                    activity.isSubmitting = true
                    ApiServices.ticketApi().requestTicketRefund(params)
                        .enqueue(RefundSubmitResultCallback(RefundSubmitCallback(activity)))
                }
                // Dismisses whether or not a request was sent.
                dismiss()
            }
        })
    }

    /**
     * Clears all four highlights and hides the free-text field, then turns on only the chosen
     * option. A value outside 1 to 4 leaves everything off but still reveals submit.
     */
    fun selectReason(reason: Int) {
        selectedReason = reason
        disableCarView!!.isActivated = false
        changeScheduleView!!.isActivated = false
        fullParkinglotView!!.isActivated = false
        otherReasonView!!.isActivated = false
        otherReasonField!!.visibility = View.GONE
        when (reason) {
            1 -> {
                disableCarView!!.isActivated = true
                otherReasonField!!.hideKeyboardAndClearFocus()
            }

            2 -> {
                changeScheduleView!!.isActivated = true
                otherReasonField!!.hideKeyboardAndClearFocus()
            }

            3 -> {
                fullParkinglotView!!.isActivated = true
                otherReasonField!!.hideKeyboardAndClearFocus()
            }

            // Only the "other" option shows the text field. The other options hide its keyboard
            // and clear its focus instead.
            4 -> {
                otherReasonView!!.isActivated = true
                otherReasonField!!.visibility = View.VISIBLE
                otherReasonField!!.handleLockedOrHideKeyboard()
            }
        }
        ViewUtils.setVisible(submitView, true)
    }

    /**
     * An empty marker type. The dialog only checks whether a listener is set.
     */
    interface ReasonListener
}
