/*
 * Shows one tab of purchase history, tickets or auto-pay receipts as chosen by the tab argument,
 * in a paged RecyclerView backed by a TicketListAdapter. onViewCreated wires the empty state, the
 * auto-pay notice, the send-email action and an endless scroll listener, then starts the first
 * load. loadNextPage picks the ticket or auto-pay API by tab. The hasMore flag doubles as the
 * in-flight guard: each call that passes the guard sets it, and updateEmptyState or showError
 * clears it. The static updateList and showError let code holding the fragment push a page or an
 * error message into it, and ListStateListener tells the host whether the tab has any tickets.
 */
package com.velmevia.mobile.purchased.view.list

import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.autopay.HistoryCallback
import chargepoint.ChargeActionClickListener
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.EmptyView
import com.velmevia.mobile.purchased.data.RefundDetailPayload
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity
import feedback.ToastHelper
import app.util.toCodeLetter
import java.util.Locale
import app.network.api.ApiServices
import app.receipt.ReceiptEmailPresenter
import androidx.core.content.ContextCompat
import app.ticket5.TicketListCallback
import app.ticket3.PurchasedListCallback
import app.ticket3.PurchasedPageCallback
import app.ticket3.PurchasedRefreshCallback
import app.ticket.TicketListAdapter
import app.lorvofen.RefundableType
import app.lorvofen.TicketFilter
import app.lorvofen.TicketHistoryTab
import app.lorvofen.TicketItemViewModel
import app.lorvofen.TicketListType
import app.ui.support.DebouncedClickListener
import app.ui.support.DividerItemDecoration
import app.ui.support.EndlessScrollListener
import app.ui.support.LoadingIndicator
import app.common.ActivityUtils
import app.common.ViewUtils

class TicketHistoryListFragment : Fragment() {

    /**
     * A val field built with the fragment rather than with its view, so it survives view
     * recreation together with its tickets and selection.
     */
    @JvmField
    val adapter = TicketListAdapter(TicketListType.HISTORY)
    /**
     * Defaults to TICKET; onCreate replaces it with the tab from the arguments when one is
     * present, and every tab-dependent branch reads it.
     */
    var tabType: TicketHistoryTab = TicketHistoryTab.TICKET

    // 리스트 상태 변경 동작을 전달하기 위한 리스너
    @JvmField
    var listener: ListStateListener? = null

    /**
     * Null until onViewCreated, so updateList or showError called earlier skip the indicator.
     */
    var progress: LoadingIndicator? = null
    var recyclerView: RecyclerView? = null
    var emptyContainer: View? = null
    var sendEmailButton: View? = null

    @JvmField
    var loading: Boolean = false
    /**
     * Although it starts true, this works as the request-in-flight flag: loadNextPage returns
     * while it is set. onViewCreated clears it before the first load, and updateEmptyState and
     * showError clear it after a response. The scroll listener reports it as isLastPage, so no
     * more pages are asked for while a request runs.
     */
    @JvmField
    var hasMore: Boolean = true
    /**
     * Reported as the scroll listener's total item count, and compared with totalCount in the
     * AUTO_PAY branch.
     */
    @JvmField
    var page: Int = 0
    /**
     * Sent as the position argument of both history requests: as lastSeq for tickets and as the
     * page for auto-pay.
     */
    @JvmField
    var totalCount: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing bundle, or a value that is not a TicketHistoryTab, leaves the TICKET default.
        arguments?.let {
            (it.getSerializable(ARG_TAB_TYPE) as? TicketHistoryTab)?.let { type ->
                tabType = type
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_purchased_history_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the host activity is finishing, the view is left unwired and no load starts.
        if (ActivityUtils.isFinishing(activity)) {
            return
        }

        progress = LoadingIndicator(activity)

        emptyContainer = view.findViewById(R.id.view_purchased_ticket_list_empty_container)
        view.findViewById<EmptyView>(R.id.view_purchased_ticket_list_empty).let {
            // Only TICKET gets the ticket text and image; every other tab gets the auto-pay ones.
            val emptyTextResId = when (tabType) {
                TicketHistoryTab.TICKET -> R.string.purchased_ticket_empty_text
                else -> R.string.autopay_history_empty_text
            }
            val emptyImageResId = when (tabType) {
                TicketHistoryTab.TICKET -> R.drawable.img_empty_ticket
                else -> R.drawable.img_empty_mpass
            }
            it!!.setText(emptyTextResId)
            it!!.setImageResource(emptyImageResId)
        }

        view.findViewById<TextView>(R.id.tv_action_show_auto_pay_notice).let {
            // The notice is underlined over its full length and is visible only on the AUTO_PAY
            // tab.
            it!!.text = SpannableString(getString(R.string.autopay_apply_notice_alert)).apply {
                setSpan(UnderlineSpan(), 0, length, 0)
            }
            it!!.setOnClickListener(ChargeActionClickListener(6, this))
            ViewUtils.setVisible(it, tabType == TicketHistoryTab.AUTO_PAY)
        }

        sendEmailButton = view.findViewById(R.id.btn_action_send_email)
        sendEmailButton?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val receiptEmailPresenter = ReceiptEmailPresenter(activity)
                val ids = ArrayList<Long>()

                // The 2 and 1 are the same list types that updateList passes to updateTickets for
                // AUTO_PAY and for other tabs. Nothing is sent when the chosen bucket has no
                // selected ids.
                if (tabType == TicketHistoryTab.AUTO_PAY) {
                    ids.addAll(adapter.getSelectedIds(2))
                    if (ids.isNotEmpty()) {
                        // 선택한 정기이용권 영수증을 이메일로 전송한다.
                        receiptEmailPresenter.sendAutoPayReceiptEmail(ids.toTypedArray(), PurchasedRefreshCallback(this@TicketHistoryListFragment))
                    }
                } else {
                    ids.addAll(adapter.getSelectedIds(1))
                    if (ids.isNotEmpty()) {
                        // 선택한 주차권 번호를 쉼표로 이어 영수증 이메일을 요청한다.
                        receiptEmailPresenter.showReceiptEmailDialog(ids.joinToString(","), TicketHistoryResultCallback(this@TicketHistoryListFragment))
                    }
                }
            }
        })

        val recyclerView: RecyclerView = view.findViewById(R.id.rv_purchased_ticket_list)!!
        this.recyclerView = recyclerView
        adapter.setHasStableIds(true)
        adapter.listener = object : TicketListAdapter.ActionListener {
            override fun onSelectionChanged(count: Int) {
                // Email button visibility follows the selection count; setFilter hides it again.
                sendEmailButton?.visibility = if (count > 0) View.VISIBLE else View.GONE
            }

            // Same routing as the active list's openTicket, except that type 3 opens the auto-pay
            // receipt and the detail screen gets true; an item without ticketStatus does nothing.
            override fun onItemClicked(item: TicketItemViewModel?) {
                item?.let {
                    if (it.type == 3) {
                        AutoPayReceiptActivity.start(requireActivity(), it.seq)
                    } else {
                        val status = it.ticketStatus
                        if (status != null) {
                            if (status.isEnabled) {
                                if (it.type == 1) {
                                    val refund = it.findPrimaryRefund()
                                    if (refund != null && refund.requestStatus != 6) {
                                        openRefund(it)
                                        // This return leaves onItemClicked itself, because let is
                                        // inline, so the detail screen is not opened as well.
                                        return
                                    }
                                }
                                MyTicketDetailActivity.start(
                                    requireActivity(),
                                    it.seq,
                                    toCodeLetter(it.type),
                                    it.updatedAt,
                                    true)
                            } else {
                                openRefund(it)
                            }
                        }
                    }
                }
            }
        }

        recyclerView.adapter = adapter
        // The divider is added only if the drawable resolves; otherwise the list has no
        // separators.
        ContextCompat.getDrawable(view.context, R.drawable.divider_border)?.let {
            recyclerView.addItemDecoration(DividerItemDecoration(it, 1))
        }

        // The cast requires the layout to give the RecyclerView a LinearLayoutManager.
        recyclerView.addOnScrollListener(object : EndlessScrollListener(recyclerView.layoutManager as LinearLayoutManager) {

            override fun getTotalItemCount(): Int {
                return page
            }

            override fun loadMore() {
                loadNextPage()
            }

            override fun isLoading(): Boolean = loading

            override fun isLastPage(): Boolean = hasMore
        })

        // hasMore starts true, so it must be cleared here or this first loadNextPage would return
        // without a request.
        hasMore = false
        loadNextPage()
    }

    override fun onPause() {
        // Running item animators are stopped whenever the fragment pauses.
        adapter.cancelAnimators()
        super.onPause()
    }

    /**
     * Unlike the activity's setFilter, this hides the email button, sets padding, applies the
     * filter and refreshes the empty state even when the filter is unchanged; only the assignment
     * and the selection clearing are skipped.
     */
    fun setFilter(filter: TicketFilter) {
        if (adapter.filter != filter) {
            adapter.filter = filter
            if (filter != TicketFilter.RECEIPT) {
                adapter.selectedByType.clear()
            }
        }

        ViewUtils.setVisible(sendEmailButton, false)

        val padding = if (filter == TicketFilter.RECEIPT) ViewUtils.dpToPx(72f) else 0
        // recyclerView is null before onViewCreated, so the padding call is skipped then.
        recyclerView?.setPadding(0, 0, 0, padding)

        adapter.applyFilter()
        updateEmptyState()
    }

    /**
     * The activity's reload on resume (after resetting page, totalCount, hasMore and the adapter's
     * buckets). Before the tab's view exists, onViewCreated makes the first load itself.
     */
    fun fetchItems() {
        if (view != null) loadNextPage()
    }

    fun loadNextPage() {
        if (hasMore) {
            return
        }
        hasMore = true

        progress?.showDelayed(500)

        // Tabs other than TICKET and AUTO_PAY make no request and leave hasMore set, so later
        // calls return until updateEmptyState or showError clears it.
        when (tabType) {
            TicketHistoryTab.TICKET -> {
                val listCallback = PurchasedListCallback(this)
                // The history request passes totalCount where the active list passes its page.
                val lastSeq = totalCount
                ApiServices.ticketApi()
                    .getMyTickets(TicketListType.HISTORY.name.lowercase(Locale.getDefault()), lastSeq)
                    .enqueue(TicketListCallback(listCallback))
            }
            TicketHistoryTab.AUTO_PAY -> {
                val lastPage = totalCount
                // With page 1 and totalCount 3, no request goes out and only updateEmptyState
                // runs. With page 3 and totalCount 3, or with totalCount 0, getAutoPayHistory is
                // called with 20 and totalCount.
                if (page < lastPage && lastPage != 0) {
                    updateEmptyState()
                } else {
                    val callback = PurchasedPageCallback(this)
                    ApiServices.autoPayApi()
                        .getAutoPayHistory(20, lastPage)
                        .enqueue(HistoryCallback(callback))
                }
            }
            else -> {}
        }
    }

    /**
     * requireActivity throws if the fragment is detached when a refund is opened.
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
        RefundDetailActivity.start(requireActivity(), payload)
    }

    /**
     * Shows the empty container when adapter.tickets is empty. Together with showError, this is
     * where hasMore is released for the next load.
     */
    fun updateEmptyState() {
        progress?.hide()
        val withItem = adapter.tickets.size > 0
        ViewUtils.setVisible(emptyContainer, !withItem)
        ViewUtils.setVisible(recyclerView, withItem)
        hasMore = false
    }

    // 상위 액티비티로 콜백을 전달하기 위한 인터페이스이며 상태변경이 필요한 부분에서 리스너를 호출한다.
    interface ListStateListener {
        /**
         * updateList computes hasItems from allTickets, not from tickets as updateEmptyState does.
         */
        fun onListStateChanged(tabType: TicketHistoryTab, hasItems: Boolean)

        /** A load failed; the host goes back to the ALL filter. */
        fun onReloadRequired()
    }

    companion object {

        /**
         * Argument key read in onCreate; its value must be a serialized TicketHistoryTab.
         */
        private const val ARG_TAB_TYPE: String = "type"

        @JvmStatic
        fun updateList(fragment: TicketHistoryListFragment, itemList: ArrayList<TicketItemViewModel>) {
            fragment.progress?.hide()

            val listType = when (fragment.tabType) {
                TicketHistoryTab.AUTO_PAY -> 2
                else -> 1
            }
            fragment.adapter.updateTickets(listType, itemList)

            fragment.listener?.let {
                val tabType = fragment.tabType
                val value = fragment.adapter.allTickets.size > 0
                it.onListStateChanged(tabType, value)
            }

            fragment.updateEmptyState()
        }

        @JvmStatic
        fun showError(fragment: TicketHistoryListFragment, message: String) {
            fragment.progress?.hide()
            ToastHelper.showMessageAt(fragment.view, message)
            fragment.hasMore = false
        }
    }
}
