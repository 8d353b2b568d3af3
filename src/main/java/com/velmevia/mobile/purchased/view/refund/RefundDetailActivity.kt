/*
 * Shows the refund detail of one refundable ticket and lets the user start an on-site paid refund
 * request from it. The screen opens in one of two ways. With a "payload" extra, it fills a
 * RefundDetailViewModel from the payload and builds the views at once. Without one, it looks up
 * the ticket by the "type" and "seq" extras and hands the result to RefundDetailLoadCallback. Each
 * onResume refreshes through fetchRefundDetail. The shared isLoading flag stops overlapping
 * requests and blocks the back press while it is set.
 */
package com.velmevia.mobile.purchased.view.refund

import app.base.BaseActivity
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.recyclerview.widget.RecyclerView
import app.ticket5.RefundDetailCallback as RefundLookupCallback
import app.base.ResultCallback
import com.velmevia.mobile.R
import app.network.api.ApiServices
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.purchased.data.RefundDetailPayload
import com.velmevia.mobile.purchased.data.RequestRefundPayload
import app.common.ActivityUtils
import app.common.ViewUtils
import org.parceler.Parcels
import app.callback.CallbackDispatcher
import feedback.DialogBuilder
import app.lorvofen.EntranceStatus
import app.lorvofen.RefundDetailViewModel
import app.lorvofen.RefundStep
import app.lorvofen.RefundableType
import app.lorvofen.RequestType
import refund.ui.RefundDetailLoadCallback
import refund.ui.RefundDetailRefreshCallback
import app.ticket5.RefundDetailResultCallback
import app.ui.support.DebouncedClickListener
import app.ui.support.LoadingIndicator
import app.util.findEnumByName
import java.util.Date
import java.util.HashMap
import java.util.Locale

class RefundDetailActivity : BaseActivity() {
    @JvmField
    var progressHelper: LoadingIndicator? = null
    @JvmField
    var refundDetail: RefundDetailViewModel? = null
    @JvmField
    var isLoading = false
    @JvmField
    var navigationBar: NavigationBarView? = null
    @JvmField
    var adapter: RefundDetailAdapter? = null
    @JvmField
    var actionButton: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        progressHelper = LoadingIndicator(this)
        // start() wraps the payload with Parcels, so it is unwrapped the same way here.
        val payload: RefundDetailPayload? =
            Parcels.unwrap(intent.getParcelableExtra("payload"))
        if (payload != null) {
            refundDetail = RefundDetailViewModel()
            refundDetail!!.seq = payload.seq
            refundDetail!!.parkinglotName = payload.parkinglotName
            refundDetail!!.ticketName = payload.ticketName
            // The status name is resolved to an enum constant by name and stored as a plain Enum.
            refundDetail!!.ticketStatus = payload.ticketStatusName.findEnumByName() as Enum<*>?
            refundDetail!!.updatedAt = payload.updatedAt
            refundDetail!!.refundableType = payload.refundableType
            refundDetail!!.requestTemplate = payload.requestTemplate
            refundDetail!!.requestKeys = payload.requestKeyList
            initViews()
        } else {
            // Fallback path. A missing "seq" becomes -1, and the result callback is left to fill
            // the screen.
            val refundableType = intent.getStringExtra("type")
            val refundableSeq = intent.getLongExtra("seq", -1)
            val serializable = intent.getSerializableExtra("updatedAt")
            // A missing or non-Date "updatedAt" extra falls back to the current time.
            val updatedAt = if (serializable is Date) serializable else Date()
            if (!isLoading) {
                isLoading = true
                progressHelper!!.showDelayed(500)
                ApiServices.ticketApi().getMyTicketDetail(refundableType, refundableSeq)
                    .enqueue(RefundLookupCallback(updatedAt, RefundDetailLoadCallback(this)))
            }
        }
        // Back is swallowed while a request is running, so the activity is not finished partway
        // through a load.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isLoading) return
                finish()
            }
        })
    }

    fun initViews() {
        // The layout is set here rather than in onCreate, so it only appears once refundDetail
        // exists.
        setContentView(R.layout.activity_ticket_refund_detail)
        navigationBar = findViewById(R.id.navigation_bar_refund_detail)
        navigationBar!!.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                finish()
            }

            override fun onActionClick() {
            }

            override fun onTextClick() {
                val activity = this@RefundDetailActivity
                // Only refundable type S counts as a share ticket. The help screen receives this
                // as "isShare".
                val isShare = activity.refundDetail!!.refundableType == RefundableType.S
                if (!ActivityUtils.isActivityUnusable(activity)) {
                    val intent = Intent(activity, RefundStatusHelpActivity::class.java)
                    intent.putExtra("isShare", isShare)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(intent)
                }
            }
        })
        adapter = RefundDetailAdapter()
        adapter!!.listener = CallbackDispatcher(3, this)
        val recyclerView: RecyclerView = findViewById(R.id.rv_refund_detail)!!
        recyclerView.setAdapter(adapter)
        actionButton = findViewById(R.id.action_ticket_refund_detail)
        // The on-site refund button is hidden for S type tickets and shown for all other types.
        ViewUtils.setVisibleWhen(actionButton, refundDetail!!.refundableType != RefundableType.S)
        actionButton!!.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                val seq = refundDetail!!.seq
                val refundableType = refundDetail!!.refundableType
                // This button always requests an ON_SITE_PAID refund, whatever the ticket's own
                // state.
                val requestType = RequestType.ON_SITE_PAID
                val requestTemplate = refundDetail!!.requestTemplate
                val requestKeys = refundDetail!!.requestKeys
                // Every request key starts with a null value. Duplicate keys collapse into one
                // entry, and a null key list gives an empty map.
                val requestKeyMap = HashMap<String?, String?>()
                if (requestKeys != null) {
                    for (requestKey in requestKeys) {
                        requestKeyMap[requestKey.key] = null
                    }
                }
                val updatedAt = refundDetail!!.updatedAt
                val payload = RequestRefundPayload()
                payload.refundableSeq = seq
                // The ticket-refund flag is false and the on-site flag is true, matching the fixed
                // ON_SITE_PAID request type.
                payload.isTicketRefundable = false
                payload.isOnSiteRefundable = true
                payload.refundableType = refundableType
                payload.requestType = requestType
                payload.requestTemplate = requestTemplate
                payload.requestKeyMap = Parcels.wrap(requestKeyMap)
                payload.requestReason = null
                payload.updatedAt = updatedAt
                payload.comment = null
                payload.entranceStatus = EntranceStatus.UNKNOWN
                // The refund flow starts at its NOTICE step.
                startActivity(
                    TicketRefundActivity.createIntent(
                        this@RefundDetailActivity,
                        payload,
                        RefundStep.NOTICE
                    )
                )
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshes every time the screen returns to the foreground. On the no-payload path, the
        // null refundDetail or the isLoading guard keeps this from sending a second request.
        fetchRefundDetail()
    }

    fun fetchRefundDetail() {
        if (refundDetail == null) return
        if (isLoading) return
        isLoading = true
        progressHelper!!.showDelayed(500)
        // The enum name is lowercased with Locale.ROOT, so type S is sent as "s".
        ApiServices.ticketApi().getTicketRefundDetails(refundDetail!!.refundableType.name.lowercase(Locale.ROOT), refundDetail!!.seq)
            .enqueue(RefundDetailResultCallback(RefundDetailRefreshCallback(this)))
    }

    /**
     * On success it clears isLoading and reloads the detail. On error it shows the message, clears
     * the flag and hides the indicator.
     */
    class RefundDetailCallback(@JvmField val activity: RefundDetailActivity) :
        ResultCallback<Any?> {
        override fun onSuccess(any: Any?) {
            activity.isLoading = false
            // isLoading has to be cleared first. Otherwise fetchRefundDetail's guard would return
            // without reloading.
            activity.fetchRefundDetail()
        }

        override fun onError(message: String?) {
            DialogBuilder.showMessage(activity, message)
            activity.isLoading = false
            activity.progressHelper!!.hide()
        }
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, payload: RefundDetailPayload?) {
            // Does nothing when the calling activity is unusable. Otherwise it passes the payload
            // wrapped with Parcels.
            if (ActivityUtils.isActivityUnusable(activity)) return
            val intent = Intent(activity, RefundDetailActivity::class.java)
            intent.putExtra("payload", Parcels.wrap(payload))
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }
}
