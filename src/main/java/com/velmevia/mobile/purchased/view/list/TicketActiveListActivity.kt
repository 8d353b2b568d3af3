/*
 * Shows the user's active purchased tickets in a paged RecyclerView and routes a tapped ticket to
 * the auto-pay detail, ticket detail or refund screen. onResume resets the paging counters and
 * fires TicketActiveListCallback. load asks the ticket API for further pages, guarded by
 * loadingMore. applyResult pushes each page into TicketListAdapter and toggles the empty view, the
 * list and the action bar. setFilter swaps the adapter filter and restyles the header, the filter
 * button and the list padding to match. startWithPaymentSeq can pass a payment seq, which
 * applyResult consumes once on a final page to open that ticket directly.
 */
package com.velmevia.mobile.purchased.view.list

import app.ui.callback.ActionRunnable
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autopay.ApiClient
import app.base.BaseActivity
import chargepoint.ChargeActionClickListener
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.purchased.data.RefundDetailPayload
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity
import app.util.toCodeLetter
import java.util.Locale
import app.network.api.ApiServices
import profile.ProfileClickListener
import app.ticket5.TicketListCallback
import app.ticket3.TicketActiveListCallback
import app.ticket3.TicketActiveResultCallback
import app.ticket3.TicketFilterClickListener
import app.filter.TicketFilterDialog
import app.ticket.TicketListAdapter
import app.lorvofen.PagingState
import app.lorvofen.RefundableType
import app.lorvofen.TicketFilter
import app.lorvofen.TicketItemViewModel
import app.lorvofen.TicketListType
import app.ui.support.EndlessScrollListener
import app.ui.support.LoadingIndicator
import app.common.ActivityUtils
import app.common.ViewUtils

class TicketActiveListActivity : BaseActivity() {

    /**
     * Null until onCreate builds it, so every use goes through ?. or an explicit null check.
     */
    @JvmField
    var adapter: TicketListAdapter? = null
    /**
     * Holds the filter dialog built in onCreate, whose adapter reports choices through
     * ActionRunnable.
     */
    @JvmField
    var listController: TicketFilterDialog? = null
    @JvmField
    var progress: LoadingIndicator? = null

    @JvmField
    var paymentSeq: Long = Long.MIN_VALUE
    /**
     * load sets this before each page request and returns at once while it is set, so load never
     * starts a second request on top of one still running; the scroll listener also reports it as
     * isLastPage.
     */
    @JvmField
    var loadingMore: Boolean = false
    /**
     * Page index sent with each active-list request; onResume resets it to 0.
     */
    @JvmField
    var page: Int = 0
    /**
     * The scroll listener reports this plus visibleCount as its total, e.g. 15 + 20 = 35; onResume
     * zeroes both.
     */
    @JvmField
    var pendingCount: Int = 0
    @JvmField
    var visibleCount: Int = 0
    /**
     * Reported to the scroll listener as its isLoading state; onResume sets it back to false.
     */
    @JvmField
    var hasMore: Boolean = false

    lateinit var navigationBar: NavigationBarView
    lateinit var actionControlContainer: View
    lateinit var filterButton: TextView
    lateinit var receiptButton: TextView
    lateinit var autoPayPurchaseButton: View
    lateinit var recyclerView: RecyclerView
    lateinit var emptyView: View
    lateinit var sendEmailButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_purchased_ticket_active_list)

        // The !! on each lookup makes a layout that lacks one of these ids fail here in onCreate
        // rather than at a later click.
        navigationBar = findViewById(R.id.navigation_bar_ticket_list)!!
        navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
            override fun onBackClick() {
                finish()
            }

            override fun onActionClick() {}

            override fun onTextClick() {
                // The history list opens only when the receipt filter is off; setFilter also
                // disables this text button under RECEIPT.
                if (adapter?.filter != TicketFilter.RECEIPT) {
                    val intent = Intent(this@TicketActiveListActivity, TicketHistoryListActivity::class.java)
                    // With CLEAR_TOP, if a history screen is already in the task, the activities
                    // above it are closed instead of a second copy being stacked.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            }
        })

        actionControlContainer = findViewById(R.id.lo_action_control_container)!!
        filterButton = findViewById(R.id.tv_filter_purchased_ticket)!!
        filterButton.setOnClickListener(TicketFilterClickListener(this, 0))
        receiptButton = findViewById(R.id.tv_purchased_ticket_receipt)!!
        receiptButton.setOnClickListener(ProfileClickListener(12, this))
        autoPayPurchaseButton = findViewById(R.id.action_purchase_unpaid_autopay)!!
        autoPayPurchaseButton.setOnClickListener(ChargeActionClickListener(5, this))

        recyclerView = findViewById(R.id.rv_purchased_ticket_list)!!
        emptyView = findViewById(R.id.view_purchased_ticket_list_empty)!!

        sendEmailButton = findViewById(R.id.btn_action_send_email)!!
        sendEmailButton.setOnClickListener(TicketFilterClickListener(this, 1))

        progress = LoadingIndicator(this)
        val filterDialog = TicketFilterDialog()
        listController = filterDialog
        filterDialog.adapter.listener = ActionRunnable(12, this)

        val adapter = TicketListAdapter(TicketListType.ACTIVE)
        this.adapter = adapter
        // Stable ids let RecyclerView keep item views matched to tickets across updateTickets and
        // filter changes, which needs a distinct item id per ticket from the adapter.
        adapter.setHasStableIds(true)
        adapter.listener = object : TicketListAdapter.ActionListener {
            override fun onSelectionChanged(index: Int) {
                // The email button shows only while the reported value is above zero; setFilter
                // hides it again on every filter change.
                sendEmailButton.visibility = if (index > 0) View.VISIBLE else View.GONE
            }

            override fun onItemClicked(item: TicketItemViewModel?) {
                openTicket(item)
            }
        }

        // The cast requires the layout to give the RecyclerView a LinearLayoutManager; any other
        // manager, or none, fails here at startup.
        recyclerView.addOnScrollListener(object : EndlessScrollListener(recyclerView.layoutManager as LinearLayoutManager) {
            override fun getTotalItemCount(): Int {
                return pendingCount + visibleCount
            }

            override fun isLoading(): Boolean {
                return hasMore
            }

            override fun isLastPage(): Boolean {
                return loadingMore
            }

            override fun loadMore() {
                // Scroll-triggered loads are never refreshes, so isRefresh is always false here.
                load(this@TicketActiveListActivity, false)
            }
        })

        recyclerView.setAdapter(adapter)
    }

    override fun onPause() {
        // Running item animators are stopped whenever the screen leaves the foreground.
        adapter?.cancelAnimators()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        progress?.showDelayed(500)

        // Every return to the foreground restarts paging from the first page, so counters and
        // hasMore are cleared before the fresh request goes out.
        pendingCount = 0
        visibleCount = 0
        page = 0
        hasMore = false

        ApiClient.request(TicketActiveListCallback(this))
    }

    /**
     * Does nothing if the adapter is not built yet or the filter is unchanged, so picking the same
     * filter again keeps the current selection and styling. Moving to any filter but RECEIPT drops
     * the per-type selection, while moving into RECEIPT keeps it.
     */
    fun setFilter(filter: TicketFilter) {
        val adapter = adapter
        if (adapter != null && adapter.filter != filter) {
            adapter.filter = filter
            if (filter != TicketFilter.RECEIPT) {
                adapter.selectedByType.clear()
            }

            var title: CharSequence = getString(filter.titleResId)
            // Every filter except ALL gets its title underlined over its whole length, e.g. a
            // six-character title gets a span from 0 to 6.
            if (filter != TicketFilter.ALL) {
                val spannable = SpannableStringBuilder(title)
                val startIndex = 0
                val endIndex: Int = spannable.length
                val flags = 0
                spannable.setSpan(UnderlineSpan(), startIndex, endIndex, flags)
                title = spannable
            }

            // Under RECEIPT the text button is disabled, the receipt button is activated and the
            // list gets bottom padding; every other filter reverses all three.
            navigationBar.setBtnTextEnabled(filter != TicketFilter.RECEIPT)

            filterButton.text = title
            receiptButton.isActivated = (filter == TicketFilter.RECEIPT)

            sendEmailButton.visibility = View.GONE

            // The 72 dp goes through ViewUtils.dpToPx to become pixels; other filters get no
            // bottom padding.
            val padding = if (filter == TicketFilter.RECEIPT) {
                ViewUtils.dpToPx(72f)
            } else {
                0
            }
            recyclerView.setPadding(0, 0, 0, padding)

            // applyFilter runs last, after the selection and the views are already set for the new
            // filter.
            adapter.applyFilter()
        }
    }

    /**
     * A null item does nothing. Type 3 opens the auto-pay detail. An item without ticketStatus
     * opens nothing. A disabled status and a type 1 item with an open primary refund go to the
     * refund screen, and everything else opens the ticket detail.
     */
    fun openTicket(item: TicketItemViewModel?) {
        if (item == null) {
            return
        }

        if (item.type == 3) {
            AutoPayDetailActivity.start(this, item.seq)
            return
        }

        val status = item.ticketStatus ?: return
        if (!status.isEnabled) {
            openRefund(item)
            return
        }

        if (item.type == 1) {
            val refund = item.findPrimaryRefund()
            // A type 1 item with no primary refund, or one whose requestStatus is 6, falls through
            // to the detail screen.
            if (refund != null && refund.requestStatus != 6) {
                openRefund(item)
                return
            }
        }

        val seq = item.seq
        // The detail screen gets the type as a code letter and false as its last argument; the
        // history fragment passes true here.
        MyTicketDetailActivity.start(
            this,
            seq,
            toCodeLetter(item.type),
            item.updatedAt,
            false)
    }

    /**
     * Copies the item's display fields into a RefundDetailPayload; ticketStatusName stays unset
     * when the item has no status, and refundableType comes from the same code letter that
     * openTicket passes to the detail screen.
     */
    fun openRefund(item: TicketItemViewModel) {
        val payload = RefundDetailPayload()
        payload.seq = item.seq
        payload.parkinglotName = item.parkinglotName
        payload.ticketName = item.ticketName
        item.ticketStatus?.let { payload.ticketStatusName = it.name }
        payload.updatedAt = item.updatedAt
        payload.refundableType = RefundableType.fromCode(toCodeLetter(item.type))
        payload.requestTemplate = item.requestTemplate
        payload.requestKeyList = item.requestKeyList
        RefundDetailActivity.start(this, payload)
    }

    companion object {

        private const val ARG_PAYMENT_SEQ: String = "EXTRA_PAYMENT_SEQ"
        /**
         * Sentinel meaning no payment seq was requested; it equals the paymentSeq field's default.
         */
        const val DEFAULT_VALUE: Long = Long.MIN_VALUE

        @JvmStatic
        fun applyResult(activity: TicketActiveListActivity, result: PagingState) {
            val adapter = activity.adapter
            if (result.hasNext) {
                adapter?.updateTickets(2, result.items)
            } else {
                adapter?.updateTickets(1, result.items)

                if (result.items.isNotEmpty()) {
                    // The extra is read and removed together, so later final pages, such as those
                    // reloaded by onResume, don't reopen the same ticket. An empty final page
                    // leaves the extra in place.
                    val paymentSeq = activity.intent.getLongExtra(ARG_PAYMENT_SEQ, DEFAULT_VALUE)
                    activity.intent.removeExtra(ARG_PAYMENT_SEQ)

                    if (paymentSeq != DEFAULT_VALUE) {
                        // Only this result's items are searched; if none matches, find gives null
                        // and openTicket ignores it.
                        val ticketItem = result.items.find { it.paymentSeq == paymentSeq }
                        activity.openTicket(ticketItem)
                    }
                }
            }

            // The empty view depends on adapter.tickets, but the action bar depends on allTickets.
            // So when tickets is empty and allTickets is not, the empty view shows and the action
            // controls stay.
            val withTicketList = (adapter?.tickets?.size ?: 0) > 0
            ViewUtils.setVisible(activity.emptyView, !withTicketList)
            ViewUtils.setVisible(activity.recyclerView, withTicketList)
            ViewUtils.setVisible(activity.actionControlContainer, (adapter?.allTickets?.size ?: 0) > 0)
        }

        @JvmStatic
        fun load(activity: TicketActiveListActivity, isRefresh: Boolean) {
            if (activity.loadingMore) {
                return
            }
            activity.loadingMore = true
            activity.progress?.showDelayed(500)

            val callback = TicketActiveResultCallback(activity, isRefresh)
            ApiServices.ticketApi()
                .getMyTickets(TicketListType.ACTIVE.name.lowercase(Locale.getDefault()), activity.page)
                .enqueue(TicketListCallback(callback))
        }

        @JvmStatic
        fun start(activity: Activity) {
            startWithPaymentSeq(activity, DEFAULT_VALUE)
        }

        @JvmStatic
        fun startWithPaymentSeq(activity: Activity, paymentSeq: Long) {
            if (ActivityUtils.isFinishing(activity)) {
                return
            }

            val intent = Intent(activity, TicketActiveListActivity::class.java).apply {
                if (paymentSeq > 0L) {
                    putExtra(ARG_PAYMENT_SEQ, paymentSeq)
                }
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

            activity.startActivity(intent)
        }
    }
}
