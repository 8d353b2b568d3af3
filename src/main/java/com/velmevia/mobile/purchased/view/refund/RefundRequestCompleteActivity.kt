/*
 * A confirmation screen shown after a refund request has been submitted. It reads the ticket seq,
 * type, update time and request type from the intent and picks the message that fits them. Both
 * the "show detail list" button and the back press send the same ticket detail lookup and hand the
 * result to RefundRequestCompleteCallback.
 */
package com.velmevia.mobile.purchased.view.refund

import app.base.BaseActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import app.ticket5.TicketDetailCallback
import com.velmevia.mobile.R
import app.network.api.ApiServices
import app.common.ActivityUtils
import app.lorvofen.RequestType
import refund.ui.RefundRequestCompleteCallback
import app.ui.support.DebouncedClickListener
import java.util.Date

class RefundRequestCompleteActivity : BaseActivity() {
    @JvmField
    var seq: Long = 0
    @JvmField
    var type: String? = null
    @JvmField
    var updatedAt: Date? = null
    @JvmField
    var requestType: RequestType? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "seq" extra becomes 0.
        seq = intent.getLongExtra("seq", 0)
        type = intent.getStringExtra("type")
        // Each extra is kept only if it has the expected type. Otherwise the field stays null.
        if (intent.getSerializableExtra("EXTRA_UPDATED_AT") is Date) {
            updatedAt = intent.getSerializableExtra("EXTRA_UPDATED_AT") as Date?
        }
        if (intent.getSerializableExtra("EXTRA_REQUEST_TYPE") is RequestType) {
            requestType = intent.getSerializableExtra("EXTRA_REQUEST_TYPE") as RequestType?
        }
        setContentView(R.layout.activity_ticket_refund_complete)
        findViewById<View>(R.id.action_show_ticket_refund_detail_list)!!
            .setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    ApiServices.ticketApi().getMyTicketDetail(type, seq)
                        .enqueue(TicketDetailCallback(RefundRequestCompleteCallback(this@RefundRequestCompleteActivity)))
                }
            })
        val contentTextView: TextView = findViewById(R.id.tv_ticket_refund_complete_content)!!
        // Type "s" is checked first, so a share ticket gets the share text even when the request
        // type is ON_SITE_PAID. Any other type with ON_SITE_PAID gets the on-site text, and
        // everything else gets the default.
        contentTextView.setText(
            if (TextUtils.equals("s", type)) R.string.ticket_refund_request_complete_share_content
            else if (requestType == RequestType.ON_SITE_PAID) R.string.ticket_refund_request_complete_on_site_paid_content
            else R.string.ticket_refund_request_complete_content
        )
        // Back never finishes the activity directly. It sends the same lookup as the detail
        // button.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ApiServices.ticketApi().getMyTicketDetail(type, seq)
                    .enqueue(TicketDetailCallback(RefundRequestCompleteCallback(this@RefundRequestCompleteActivity)))
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(
            activity: Activity,
            seq: Long,
            type: String?,
            updatedAt: Date?,
            requestType: RequestType?
        ) {
            if (ActivityUtils.isActivityUnusable(activity)) return
            val intent = Intent(activity, RefundRequestCompleteActivity::class.java)
            intent.putExtra("seq", seq)
            intent.putExtra("type", type)
            intent.putExtra("EXTRA_UPDATED_AT", updatedAt)
            intent.putExtra("EXTRA_REQUEST_TYPE", requestType)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
            // The calling activity is finished right after the launch, so it is not left on the
            // back stack below this screen.
            activity.finish()
        }
    }
}
