/*
 * Shows one month of asset history for a single record type, with a summary header, month
 * navigation, an endlessly scrolling list, and a type-specific action button. newInstance stores
 * the type and tab flag as arguments, and onCreate reads them. onViewCreated binds the views, then
 * calls refreshHeader and requests the point summary. refreshHeader updates the date controls and
 * calls loadRecords, which pages through getAssetHistory, appends each page into summary,
 * recomputes running totals and submits the rows to listAdapter. A shared loading flag gates both
 * paging and detail requests, and a successful exchangeLauncher result resets the list to the
 * current month and reloads it.
 */
package app.history

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.callback.ActionRunnable
import app.callback.CallbackDispatcher
import app.common.ActivityUtils
import app.common.AppPreferences
import app.common.ViewUtils
import app.base.ResultCallback
import app.payment.history.HistoryListCallback
import app.payment.history.PointSummaryCallback
import app.payment.history2.EmptyRecordType
import app.payment.history2.HistoryDetailViewModel
import app.payment.history2.HistoryListViewModel
import app.payment.history2.HistorySummaryViewModel
import app.cymerio.ClickDispatcher
import app.ui.support.DebouncedClickListener
import app.ui.support.EndlessScrollListener
import app.ui.support.LoadingIndicator
import com.google.android.material.appbar.AppBarLayout
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.BannerView
import com.velmevia.mobile.design.widget.EmptyView
import com.velmevia.mobile.design.widget.TooltipView
import com.velmevia.mobile.purchase.point.ChargePointActivity
import app.payment.history2.SavingLimitItemViewModel
import com.velmevia.mobile.profile.payment.model.HistoryItemViewModel
import feedback.ToastHelper
import java.util.Calendar
import java.util.Locale
import app.network.api.ApiServices

class HistoryRecordFragment : Fragment() {

    /**
     * Receives the detail response for a tapped row and shows it in the fragment's single
     * detailDialog, unless the activity is finishing.
     */
    class HistoryDetailCallback(private val fragment: HistoryRecordFragment) : ResultCallback<Any?> {
        override fun onSuccess(o: Any?) {
            val detail = o as HistoryDetailViewModel?
            if (!ActivityUtils.isFinishing(fragment.activity)) {
                val dialog = fragment.detailDialog
                dialog.detail = detail
                dialog.bindDetail()
                dialog.show(fragment.activity, "HistoryRecordDetailDialog")
            }
            // The flag is cleared outside the finishing check, so it is reset even when the dialog
            // is skipped; otherwise later detail taps and page loads would stay blocked.
            fragment.loading = false
        }

        override fun onError(s: String) {
            // An error only releases the flag, so the user can tap the row again.
            fragment.loading = false
        }
    }

    /**
     * Returning false stops the user from dragging the app bar by touching it directly; it still
     * collapses and expands with list scrolling.
     */
    class AppBarDragCallback : AppBarLayout.Behavior.DragCallback() {
        override fun canDrag(appBarLayout: AppBarLayout): Boolean {
            return false
        }
    }

    /**
     * Has no members; the exchange result handler casts it to HistoryRecordPagerAdapter to reach a
     * sibling tab.
     */
    interface HistoryHost

    /**
     * points supplies totalAmount and expireScheduledItems for the header and action button, while
     * summary holds the paging state (year, month, offset, limit, total) and the accumulated rows.
     */
    @JvmField val points = HistorySummaryViewModel()
    @JvmField val summary = HistoryListViewModel()

    @JvmField
    var host: HistoryHost? = null
    /**
     * Set by every refreshHeader call and handed to submitList only once, so only the first page
     * after a month change carries it.
     */
    var headerListener: HistoryRecordRunnable? = null
    var inTab = false
    /**
     * Set to true before a list or detail request and reset in that request's success and error
     * callbacks, so only one request of either kind runs at a time.
     */
    var loading = false
    /**
     * Zero means the app bar has not been measured yet; updateEmptyViewVisibility fills it in on
     * first use.
     */
    var appBarHeight = 0
    /**
     * Registered in onCreate because activity-result launchers must be registered before the
     * fragment is started.
     */
    lateinit var exchangeLauncher: ActivityResultLauncher<Intent>

    val listAdapter = PaymentHistoryAdapter()
    @JvmField
    val headerAdapter = HistoryHeaderAdapter()

    val detailDialog = HistoryRecordDetailDialog()
    val datePicker = HistoryRecordDatePickerDialog()

    @JvmField
    var type: EmptyRecordType? = null
    @JvmField
    var listView: RecyclerView? = null
    lateinit var emptyView: EmptyView
    lateinit var loadingIndicator: LoadingIndicator

    lateinit var appBarLayout: AppBarLayout
    @JvmField
    var tooltip: TooltipView? = null
    lateinit var noticeBanner: BannerView
    lateinit var dateText: TextView
    lateinit var prevMonthButton: View
    lateinit var nextMonthButton: View
    lateinit var valueText: TextView
    lateinit var dropDownIcon: ImageView
    lateinit var dropDownLayout: View

    /**
     * Created in onAttach and read only for the phone number passed to the gift certificate
     * screen.
     */
    lateinit var apiHelper: AppPreferences

    override fun onAttach(context: Context) {
        super.onAttach(context)
        apiHelper = AppPreferences(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, type stays null and inTab stays false; onViewCreated and loadRecords
        // dereference type with !!, so a type is required.
        val bundle = arguments
        if (bundle != null) {
            val s = bundle.getSerializable("type")
            // Any stored value that is not an EmptyRecordType is ignored and leaves type
            // unchanged.
            if (s is EmptyRecordType) {
                type = s
            }
            inTab = bundle.getBoolean("inTab")
        }

        // Runs for both the charge and exchange screens; only RESULT_OK is handled, and other
        // result codes do nothing.
        exchangeLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                if (data != null) {
                    val message = data.getStringExtra("message")
                    // The toast is shown only while the view exists, even if the message extra is
                    // absent.
                    view?.let { ToastHelper.showWithAnchor(it, message, null) }
                    if (TextUtils.equals(data.action, "ACTION_EXCHANGE_POINT")) {
                        val host = host
                        if (host != null) {
                            // The host is the pager adapter (only the saving tab gets one).
                            val pagerAdapter = host as HistoryRecordPagerAdapter
                            // The CHARGE tab is refreshed only if its view has been created;
                            // otherwise its own onViewCreated loads fresh data later.
                            val f = pagerAdapter.getTabFragment(EmptyRecordType.CHARGE)
                            if (f.view != null) {
                                val calendar = Calendar.getInstance(Locale.KOREA)
                                // Calendar months are zero-based, so adding 1 gives 1 to 12; for
                                // example, the third month reads as 2 and becomes 3.
                                f.summary.reset(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)
                                f.refreshHeader()
                                f.type!!.let { type ->
                                    type.pointName?.let { pointName ->
                                        ApiServices.userApi().getAssetSummary(pointName)
                                            .enqueue(PointSummaryCallback(type, HistoryRecordLoadCallback(f)))
                                    }
                                }
                            }
                        }
                    }
                }
                // This fragment is also reset to the current month, its list reloaded through
                // refreshHeader, and its summary requested again.
                if (view != null) {
                    val calendar = Calendar.getInstance(Locale.KOREA)
                    summary.reset(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)
                    refreshHeader()
                    type!!.let { type ->
                        type.pointName?.let { pointName ->
                            ApiServices.userApi().getAssetSummary(pointName)
                                .enqueue(PointSummaryCallback(type, HistoryRecordLoadCallback(this)))
                        }
                    }
                }
            }
        }

        // A saving-limit row explains the limit; a record with details opens them.
        listAdapter.listener = PaymentHistoryAdapter.ItemClickListener { position ->
            when (val item = listAdapter.currentList.getOrNull(position)) {
                is SavingLimitItemViewModel -> SavingLimitInfoDialog().show(activity, "SavingLimitInfoDialog")
                is HistoryItemViewModel -> {
                    val pointName = type?.pointName
                    // A detail request is sent only for rows with details, a type with a
                    // pointName, and no request already in flight; the inner HistoryDetailCallback
                    // clears the flag afterwards.
                    if (item.hasDetail && pointName != null && !loading) {
                        loading = true
                        ApiServices.userApi().getAssetHistoryDetail(pointName, item.seq)
                            .enqueue(app.payment.history.HistoryDetailCallback(HistoryDetailCallback(this)))
                    }
                }
            }
        }

        datePicker.selectionListener = ActionRunnable(7, this)

        val calendar = Calendar.getInstance(Locale.KOREA)
        // Setting the month here means the shown month survives view recreation, because onCreate
        // does not run again for the same instance.
        summary.reset(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1)

        // Created in onCreate, after onAttach has run, so activity is available.
        loadingIndicator = LoadingIndicator(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_record, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appBarLayout = view.findViewById(R.id.appbar_history_record)!!
        val layoutParams = appBarLayout.layoutParams
        // The drag-blocking behavior is installed only when the app bar sits in a
        // CoordinatorLayout.
        if (layoutParams is CoordinatorLayout.LayoutParams) {
            val behavior = AppBarLayout.Behavior()
            behavior.setDragCallback(AppBarDragCallback())
            layoutParams.behavior = behavior
        }

        val headerContainer = view.findViewById<View>(R.id.cv_history_record_header_container)
        // 첫 번째 표시 카드 여백
        val marginLayoutParams = headerContainer!!.layoutParams
        if (marginLayoutParams is ViewGroup.MarginLayoutParams) {
            // A tab host uses a different top margin than a standalone screen; the tooltip below
            // reuses the same choice.
            val topMargin = if (inTab) resources.getDimensionPixelSize(R.dimen.history_record_top_margin_in_tab)
            else resources.getDimensionPixelSize(R.dimen.history_record_top_margin_default)

            marginLayoutParams.topMargin = topMargin
            headerContainer!!.layoutParams = marginLayoutParams
        }

        val titleText: TextView = view.findViewById(R.id.tv_history_record_header_title)!!
        valueText = view.findViewById(R.id.tv_history_record_header_value)!!
        val unitText: TextView = view.findViewById(R.id.tv_history_record_header_value_unit)!!

        // 날짜 필터
        dateText = view.findViewById(R.id.tv_history_record_list_date)!!
        // Fills the picker with every month from exactly twelve months ago up to the current
        // month, and preselects the month being shown.
        dateText.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                val calendar = Calendar.getInstance(Locale.KOREA)
                val todayYear = calendar[Calendar.YEAR]
                val todayMonth = calendar[Calendar.MONTH] + 1

                // 현재 시점으로 부터 계산하여 정확히 12개월 전까지
                calendar.add(Calendar.MONTH, -12)
                // Going back twelve months always lands in the previous year, so the outer loop
                // covers exactly two years.
                val startYear = calendar[Calendar.YEAR]
                val startMonth = calendar[Calendar.MONTH] + 1

                datePicker.initialYear = summary.year
                datePicker.initialMonth = summary.month

                val yearList = ArrayList<HistoryRecordDate>()
                val monthList = ArrayList<HistoryRecordDate>()
                // For example, if today is month 3 of year Y, the loop adds months 3 to 12 of Y-1
                // and months 1 to 3 of Y, giving thirteen month entries and two year entries.
                for (year in startYear..todayYear) {
                    var lastMonth = 12 // default: max month range
                    for (month in 1..12) {
                        if (year == startYear) {
                            if (month < startMonth) continue
                        } else if (year == todayYear) {
                            if (month > todayMonth) break
                        }

                        var divider = month % 12
                        if (divider == 0) {
                            divider = 12
                        }
                        // The last selectable month is the current month in the current year and
                        // 12 in any earlier year.
                        lastMonth = if (year == todayYear) todayMonth else 12
                        monthList.add(HistoryRecordDate(year, divider))
                    }
                    yearList.add(HistoryRecordDate(lastMonth, year))
                }

                datePicker.yearAdapter.submitList(yearList)
                datePicker.monthAdapter.submitList(monthList)
                datePicker.show(activity, "DatePickerDialog")
            }
        })

        prevMonthButton = view.findViewById(R.id.action_move_history_record_list_prev_month)!!
        prevMonthButton.setOnClickListener(HistoryRecordClickListener(this, 0))
        nextMonthButton = view.findViewById(R.id.action_move_history_record_list_forward_month)!!
        nextMonthButton.setOnClickListener(ClickDispatcher(6, this))

        emptyView = view.findViewById(R.id.empty_history_record)!!

        dropDownIcon = view.findViewById(R.id.iv_history_record_header_drop_down)!!
        // Both drop-down views start hidden; loadRecords later reads dropDownLayout's visibility
        // to decide whether the header counts as collapsed.
        dropDownIcon.visibility = View.GONE

        dropDownLayout = view.findViewById(R.id.lo_history_record_header_drop_down)!!
        dropDownLayout.visibility = View.GONE

        noticeBanner = view.findViewById(R.id.banner_view_history_record_notice)!!

        val tooltipView = view.findViewById<TooltipView>(R.id.tooltip_history_record)!!
        tooltip = tooltipView
        tooltipView.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                tooltip?.hide(0)
            }
        })

        val tooltipLayoutParams = tooltipView.layoutParams
        if (tooltipLayoutParams is ViewGroup.MarginLayoutParams) {
            val topMargin = if (inTab) resources.getDimensionPixelSize(R.dimen.history_record_top_margin_in_tab)
            else resources.getDimensionPixelSize(R.dimen.history_record_top_margin_default)

            val additionalMargin = resources.getDimensionPixelSize(R.dimen.history_record_tooltip_base_top_margin)
            // Places the tooltip below the header card by adding a fixed base offset to the same
            // top margin used for the card.
            tooltipLayoutParams.topMargin = topMargin + additionalMargin

            tooltipView.layoutParams = tooltipLayoutParams
        }

        val headerList = view.findViewById<RecyclerView>(R.id.rv_history_record_header_contents)
        // The expiring amount opens the list of expiring points, or says there is none.
        headerAdapter.listener = HistoryHeaderAdapter.HeaderListener {
            val items = points.expireScheduledItems
            if (items.isNotEmpty()) {
                val intent = Intent(activity, com.velmevia.mobile.profile.payment.view.HistoryExpiringActivity::class.java)
                // CLEAR_TOP reuses an existing instance of that screen in the task instead of
                // stacking a second one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // The list is wrapped with Parceler so it can travel as a Parcelable extra.
                intent.putExtra("expiringItems", org.parceler.Parcels.wrap(items))
                startActivity(intent)
            } else {
                ToastHelper.showWithAnchor(view, "소멸예정 충전금이 없습니다.", null)
            }
        }
        headerList!!.adapter = headerAdapter

        listView = view.findViewById(R.id.rv_history_record_list)
        listView?.let { view ->
            view.addOnScrollListener(object : EndlessScrollListener(view.layoutManager as LinearLayoutManager) {
                override fun getTotalItemCount(): Int = summary.total

                override fun isLoading(): Boolean = loading

                // For example, with total 120, offset 50 and limit 50, 120 < 100 is false, so
                // another page is fetched; at offset 100, 120 < 150 is true and paging stops.
                override fun isLastPage(): Boolean = summary.total < summary.offset + summary.limit

                override fun loadMore() {
                    loadRecords()
                }

                override fun onScrollStateChanged(v: RecyclerView, i: Int) {
                    tooltip?.let {
                        // The tooltip is hidden as soon as the user starts dragging the list.
                        if (it.visibility == View.VISIBLE && i == RecyclerView.SCROLL_STATE_DRAGGING) {
                            it.visibility = View.GONE
                        }
                    }
                }

                override fun onScrolled(v: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(v, dx, dy)

                    // canScrollVertically(-1) is true while the list is scrolled away from its
                    // top, so the app bar is raised then and flat at the top.
                    val scrolledToTop = v.canScrollVertically(-1)
                    if (scrolledToTop) {
                        appBarLayout.elevation = resources.getDimensionPixelSize(R.dimen.scroll_elevation_default)
                            .toFloat()
                    } else {
                        appBarLayout.elevation = 0f
                    }
                }
            })
            view.adapter = listAdapter
            // With no item animator, appended pages and month changes redraw without change
            // animations.
            view.itemAnimator = null
        }

        // SAVING records do not get the tappable title area.
        if (type != EmptyRecordType.SAVING) {
            view.findViewById<View>(R.id.lo_history_record_header_title_container)!!
                .setOnClickListener(HistoryRecordClickListener(this, 1))
        }

        val actionContainer: View = view.findViewById(R.id.btn_history_record_header_action)!!
        val actionText: TextView = view.findViewById(R.id.tv_history_record_header_action)!!
        // PAYMENT has no action button, CHARGE opens the charge screen, and SAVING checks the
        // balance before offering an exchange.
        if (type == EmptyRecordType.PAYMENT) {
            actionContainer.visibility = View.GONE
        } else {
            actionContainer.visibility = View.VISIBLE
            actionContainer.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View) {
                    if (ActivityUtils.isFinishing(activity)) return

                    when (type) {
                        EmptyRecordType.CHARGE -> {
                            val intent = Intent(activity, ChargePointActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            exchangeLauncher.launch(intent)
                        }
                        EmptyRecordType.SAVING -> {
                            val totalAmount = points.totalAmount
                            // Zero shows the nothing-to-exchange toast, and any other value below
                            // 1000, including a negative one, shows the minimum-amount toast.
                            if (totalAmount == 0) {
                                ToastHelper.showWithAnchor(view, "전환 가능한 적립금이 없습니다.", null)
                            } else if (totalAmount < 1000) {
                                ToastHelper.showWithAnchor(view, "1,000P 이상부터 전환이 가능합니다.", null)
                            } else {
                                // For example, 3000 opens the choice dialog with the gift
                                // certificate option disabled, while 5000 or more enables it.
                                val enableGifticon = totalAmount >= 5000
                                val actionDialog = ExchangeTypeChoiceDialog()
                                val args = Bundle()
                                args.putBoolean("enableGifticon", enableGifticon)
                                actionDialog.setArguments(args)
                                // Points go to the exchange screen, gift certificates to the
                                // request screen; both answer through exchangeLauncher.
                                actionDialog.listener = ExchangeTypeChoiceDialog.ChoiceListener { gifticon ->
                                    val intent = if (gifticon) {
                                        Intent(activity, com.velmevia.mobile.profile.gifticon.RequestGifticonActivity::class.java)
                                            .putExtra("totalSaving", totalAmount)
                                            .putExtra("phoneNumber", apiHelper.phoneNumber)
                                    } else {
                                        Intent(activity, com.velmevia.mobile.profile.payment.view.ExchangePointActivity::class.java)
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    exchangeLauncher.launch(intent)
                                }
                                actionDialog.show(activity, "ExchangeTypeChoiceDialog")
                            }
                        }
                        else -> {}
                    }
                }
            })

            // === on enum constants compares the same single instances that == would.
            if (type === EmptyRecordType.CHARGE) {
                actionText.setText(R.string.history_record_charge_action_text)
            } else if (type === EmptyRecordType.SAVING) {
                actionText.setText(R.string.history_record_saving_exchange_text)
            }
        }

        // Title, empty-view icon and unit all come from the record type.
        type?.let { type ->
            titleText.setText(type.title)
            emptyView.setImageResource(type.iconRes)
            unitText.setText(type.unit)
        }

        // refreshHeader starts loading the first page; the summary request that follows fills the
        // header amounts separately.
        refreshHeader()

        // 포인트 요약 데이터를 가져오기 위한 호출
        type!!.let { type ->
            type.pointName?.let { pointName ->
                ApiServices.userApi().getAssetSummary(pointName)
                    .enqueue(PointSummaryCallback(type, HistoryRecordLoadCallback(this)))
            }
        }
    }

    fun refreshHeader() {
        // For example, month 3 of year Y is shown as "Y.03".
        dateText.text = String.format(Locale.getDefault(), "%d.%02d", summary.year, summary.month)
        // Both buttons are derived from the shown month, so every month change must pass through
        // here.
        prevMonthButton.isActivated = summary.isWithinLastYear()
        ViewUtils.setInvisible(nextMonthButton, !summary.isCurrentOrFuture())

        // 날짜를 이동할 때마다 항상 Expand 상태로 변경
        appBarLayout.setExpanded(true)
        // A fresh runnable is created for each refresh; loadRecords passes it with the next
        // submitted list and then clears it.
        headerListener = HistoryRecordRunnable(0, this)
        loadRecords()
    }

    fun loadRecords() {
        // A call made while any request is in flight returns without loading anything.
        if (loading) return

        loading = true
        loadingIndicator.showDelayed(500)

        // Merges each page into summary and rebuilds the list; both paths clear loading and hide
        // the indicator.
        val callback = object : ResultCallback<Any?> {
            override fun onSuccess(o: Any?) {
                val result = o as HistoryListViewModel?
                if (result != null) {
                    summary.offset = result.offset
                    summary.limit = result.limit
                    summary.total = result.total
                    summary.unit = result.unit

                    // Only the first page (offset 0) sets the starting balance and the
                    // saving-limit rows, so later pages do not add them again.
                    if (result.offset == 0) {
                        summary.loadedCount = result.loadedCount
                        summary.savingLimitItems.addAll(result.savingLimitItems)
                    }

                    val historyVms = summary.itemVmList
                    historyVms.addAll(result.itemVmList)

                    // 누적액 계산
                    var excluded = summary.loadedCount
                    for (historyItemViewModel in historyVms) {
                        if (historyItemViewModel == null) continue

                        historyItemViewModel.totalAmount = excluded
                        excluded -= historyItemViewModel.amount
                    }
                }

                // Paging state is updated even when the activity is finishing; only the UI update
                // is skipped.
                if (!ActivityUtils.isFinishing(activity)) {
                    val type = type
                    if (type != null) {
                        val list = summary.copyItems()
                        listAdapter.viewMode = type
                        listAdapter.submitList(list, headerListener)
                        if (headerListener != null) headerListener = null

                        // The empty view appears when the list has no rows, and its text includes
                        // the month number.
                        ViewUtils.setVisible(emptyView, list.size <= 0)
                        emptyView.setText(getString(type.emptyTextRes, summary.month))

                        val collapsed = dropDownLayout.visibility == View.VISIBLE
                        // The drop-down layout counts as collapsed only while it is visible; it
                        // stays gone unless something else shows it.
                        updateEmptyViewVisibility(collapsed)
                    }
                }

                loading = false
                loadingIndicator.hide()
            }

            override fun onError(s: String) {
                // Shows the server message near the app bar and leaves the existing rows and
                // paging state unchanged.
                ToastHelper.showMessageAt(appBarLayout, s)
                loading = false
                loadingIndicator.hide()
            }
        }

        type!!.let { type ->
            type.pointName?.let { pointName ->
                val offset = summary.offset + summary.limit
                ApiServices.userApi().getAssetHistory(pointName, 50, offset, summary.year, summary.month)
                    .enqueue(HistoryListCallback(type, callback))
            }
        }
    }

    /**
     * Hides the empty view's image when the space left below the app bar is too short to fit it.
     */
    fun updateEmptyViewVisibility(collapsed: Boolean) {
        if (emptyView.visibility == View.VISIBLE) {
            val screenHeight = ViewUtils.getScreenHeight(context)
            val navigationBarHeight = resources.getDimensionPixelSize(R.dimen.navigation_bar_view_height)
            if (appBarHeight == 0) {
                appBarHeight = ViewUtils.getViewHeight(appBarLayout)
            }

            val headerHeight: Int = ViewUtils.getViewHeight(dropDownLayout)
            val tabHeight = if (inTab) resources.getDimensionPixelSize(R.dimen.history_record_tab_height) else 0
            // For example, screen 2000, app bar 600, navigation bar 150 and no tab give 1250; with
            // a 300-pixel header counted as collapsed, that leaves 950, which is compared against
            // the limit dimension.
            val baseHeight = screenHeight - appBarHeight - navigationBarHeight - tabHeight
            val resultHeight = if (collapsed) baseHeight - headerHeight else baseHeight
            val hideHeight = resources.getDimensionPixelSize(R.dimen.history_record_empty_view_limit_height)

            emptyView.setImageVisibility(resultHeight > hideHeight)
        }
    }

    companion object {
        const val START_PAGE = 0

        @JvmStatic
        fun newInstance(type: EmptyRecordType?, inTab: Boolean): HistoryRecordFragment {
            val fragment = HistoryRecordFragment()

            val bundle = Bundle()
            bundle.putSerializable("type", type)
            bundle.putBoolean("inTab", inTab)
            fragment.arguments = bundle
            return fragment
        }
    }
}
