/*
 * Shows one parking lot in a bottom sheet over a map, switching between a collapsed summary and an
 * expanded detail page. The constructor looks up every view, wires the click and scroll listeners,
 * attaches the list adapters and leaves the sheet hidden. setParkingLot is the entry point: it
 * stores the model, refills tickets, images, tips, prices, times, contact and EV rows, sends
 * analytics, and ends with updateSheetPeek, which collapses a hidden sheet. applyExpandedState
 * switches the layout between summary and detail, and applyScrollOffset interpolates sizes from a
 * progress value. hasImages, hasTickets and contentHeight are written by setParkingLot and
 * updateTickets and read by the layout methods, so those two must run first.
 */
package app.ticket4

import android.app.Activity
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.velmevia.mobile.R
import com.velmevia.mobile.design.widget.CharacterWrapTextView
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.main.details.model.PoiDetailViewModel
import com.velmevia.mobile.main.details.view.DetailsButton
import com.velmevia.mobile.main.details.view.DetailsInfoView
import com.velmevia.mobile.main.details.view.LockableBottomSheetBehavior
import com.velmevia.mobile.main.details.view.LockableScrollView
import com.velmevia.mobile.main.details.view.OptionFlagView
import com.velmevia.mobile.main.maps.model.PoiType
import com.velmevia.mobile.network.support.ApiCallback
import app.analytics.ArgCount
import app.analytics.ClickEvent
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analytics.ScreenName
import app.callback2.IndexedCallback
import app.common.ActivityUtils
import app.common.AppPreferences
import app.common.ViewUtils
import app.util2.DateFormatUtil
import app.details.ImagePagerAdapter
import app.details.SectionAdapter
import app.details.SubInfoAdapter
import app.details.TicketAdapter
import app.syreza.EvCompanyAdapter
import logging.AppLog
import parking.ParkingDuration
import app.ticket.payment.TicketPaymentController
import app.ui.punch.OverlayManager
import app.ui.support.DividerItemDecoration
import bookmark.BookMarkRepository
import com.velmevia.mobile.network.factory.APIFactory
import java.util.Collections
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Create this only after the activity's content view holds R.id.view_summary_details and
 * R.id.layout_summary_container, because every view lookup below ends in !! and throws a
 * NullPointerException when a view is missing.
 */
class DetailsSheet(@JvmField val activity: FragmentActivity) {

    // Bottom Sheet Info View
    @JvmField val summaryView: View = activity.findViewById<View>(R.id.view_summary_details)!!
    @JvmField val userSession = AppPreferences(activity.applicationContext)
    @JvmField val reservationDispatcher = TicketPaymentController(activity)
    @JvmField val loginHelper = LoginGate(activity)
    @JvmField val bookmarkRepository = BookMarkRepository(activity)
    /**
     * Two separate overlay managers keep the expanded-header tip (tooltipSummary, used by
     * applyScrollOffset) apart from the event tip (tooltipDetails, used by updateTooltip), so
     * hiding one never hides the other.
     */
    @JvmField val tooltipSummary = OverlayManager(activity)
    @JvmField val tooltipDetails = OverlayManager(activity)

    /**
     * The cast throws ClassCastException unless the layout declares LockableBottomSheetBehavior on
     * the container. The sheet is made hideable and starts hidden, so nothing shows until
     * updateSheetPeek(true) collapses it.
     */
    @JvmField val bottomSheet: LockableBottomSheetBehavior<View> = (BottomSheetBehavior.from(activity.findViewById<View>(R.id.layout_summary_container)!!) as LockableBottomSheetBehavior<View>).also {
        it.isHideable = true
        it.state = BottomSheetBehavior.STATE_HIDDEN
        it.addBottomSheetCallback(SheetStateCallback(this))
    }

    /**
     * All lookups from here on search inside summaryView rather than the whole activity.
     */
    @JvmField val appBarLayout = summaryView.findViewById<AppBarLayout>(R.id.app_bar_layout_parking_lot_image)!!
    @JvmField val collapsingToolbar = summaryView.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout_details_image)!!
    @JvmField val addPicturesButton = summaryView.findViewById<View>(R.id.action_details_add_pictures)!!
    @JvmField val imagePager = summaryView.findViewById<ViewPager>(R.id.viewpager_details_image)!!
    @JvmField val pageCountText = summaryView.findViewById<TextView>(R.id.tv_details_image_page_count)!!
    @JvmField val roadViewButton = summaryView.findViewById<View>(R.id.action_road_view)!!
    @JvmField val detailsContainer = summaryView.findViewById<RelativeLayout>(R.id.layout_details_container)!!
    @JvmField val detailsHeader = summaryView.findViewById<View>(R.id.layout_details_header)!!
    @JvmField val headerTitle = summaryView.findViewById<TextView>(R.id.tv_details_header_title)!!
    @JvmField val titleIconContainer = summaryView.findViewById<View>(R.id.layout_summary_title_icon_container)!!
    @JvmField val grabber = summaryView.findViewById<ImageView>(R.id.iv_summary_grabber)!!
    @JvmField val summaryInfo = summaryView.findViewById<ViewGroup>(R.id.layout_summary_info)!!
    @JvmField val pinTypeIcon = summaryView.findViewById<ImageView>(R.id.iv_pin_type_icon)!!
    @JvmField val autoPayIcon = summaryView.findViewById<ImageView>(R.id.iv_pin_auto_pay_icon)!!
    @JvmField val priceText = summaryView.findViewById<TextView>(R.id.tv_summary_price)!!
    @JvmField val operationTimeText = summaryView.findViewById<TextView>(R.id.tv_summary_operation_time)!!
    @JvmField val subInfoList = summaryView.findViewById<RecyclerView>(R.id.rv_details_sub_info)!!
    @JvmField val navigationButton = summaryView.findViewById<View>(R.id.action_summary_show_navigation)!!
    @JvmField val bodyScroll = summaryView.findViewById<LockableScrollView>(R.id.sv_details_body)!!
    @JvmField val actionButtonContainer = summaryView.findViewById<View>(R.id.layout_details_action_btn_container)!!
    @JvmField val shareButton = summaryView.findViewById<DetailsButton>(R.id.btn_details_share)!!
    @JvmField val editButton = summaryView.findViewById<DetailsButton>(R.id.btn_details_edit)!!
    @JvmField val eventTooltipIcon = summaryView.findViewById<ImageView>(R.id.iv_details_event_tooltip)!!
    @JvmField val bookmarkButton = summaryView.findViewById<DetailsButton>(R.id.btn_details_bookmark)!!
    @JvmField val navigateButton = summaryView.findViewById<DetailsButton>(R.id.btn_details_navigation)!!
    @JvmField val categoryGuide = summaryView.findViewById<View>(R.id.layout_details_category_guide)!!
    @JvmField val categoryGuideText = summaryView.findViewById<TextView>(R.id.tv_details_category_guide)!!
    @JvmField val categoryGuideArrow = summaryView.findViewById<ImageView>(R.id.iv_details_category_guide_arrow_right)!!
    @JvmField val purchaseShareAction = summaryView.findViewById<View>(R.id.action_details_purchase_share)!!
    @JvmField val ticketList = summaryView.findViewById<RecyclerView>(R.id.rv_details_ticket)!!
    @JvmField val infoBorder = summaryView.findViewById<View>(R.id.view_border_details_info_view)!!
    @JvmField val addressInfo = summaryView.findViewById<DetailsInfoView>(R.id.view_details_info_address)!!
    @JvmField val phoneInfo = summaryView.findViewById<DetailsInfoView>(R.id.view_details_info_phone)!!
    @JvmField val webInfo = summaryView.findViewById<DetailsInfoView>(R.id.view_details_info_web)!!
    @JvmField val evList = summaryView.findViewById<RecyclerView>(R.id.rv_details_ev)!!
    @JvmField val priceInfoContainer = summaryView.findViewById<View>(R.id.layout_details_price_info_container)!!
    @JvmField val priceInfoList = summaryView.findViewById<RecyclerView>(R.id.rv_details_price_info)!!
    @JvmField val timesInfoContainer = summaryView.findViewById<View>(R.id.layout_details_times_info_container)!!
    @JvmField val timesInfoList = summaryView.findViewById<RecyclerView>(R.id.rv_details_times_info)!!
    @JvmField val additionalInfoTitle = summaryView.findViewById<View>(R.id.tv_details_additional_info_title)!!
    @JvmField val optionFlags = summaryView.findViewById<OptionFlagView>(R.id.view_details_option_flags)!!
    @JvmField val additionalInfoText = summaryView.findViewById<TextView>(R.id.tv_details_additional_info)!!
    @JvmField val updateInfoText = summaryView.findViewById<TextView>(R.id.tv_details_update_info)!!
    @JvmField val bottomButton = summaryView.findViewById<View>(R.id.action_details_bottom_btn)!!
    @JvmField val bottomText = summaryView.findViewById<TextView>(R.id.tv_details_bottom_text)!!
    @JvmField val shareParkingLotText = summaryView.findViewById<TextView>(R.id.tv_details_share_parking_lot)!!
    @JvmField val cautionText = summaryView.findViewById<CharacterWrapTextView>(R.id.tv_details_info_caution)!!

    @JvmField val subInfoAdapter = SubInfoAdapter()
    /**
     * Ticket rows report through DetailsCallbacks, as the times sections below do.
     */
    @JvmField val ticketAdapter = TicketAdapter().apply { listener = DetailsCallbacks(this@DetailsSheet) }
    @JvmField val evCompanyAdapter = EvCompanyAdapter()
    @JvmField val imagePagerAdapter = ImagePagerAdapter(activity)
    /**
     * Price sections report through EditRequestCallbacks, the same callback type that checkLogin
     * gives to the login gate.
     */
    @JvmField val priceInfoAdapter = SectionAdapter().also {
        it.listener = EditRequestCallbacks(this)
    }
    @JvmField val timesInfoAdapter = SectionAdapter().also {
        it.listener = DetailsCallbacks(this)
    }

    @JvmField var listener: DetailsListener? = null
    /**
     * Replaced on every setParkingLot call; all display methods return early while it is null.
     */
    @JvmField var parkingLot: PoiDetailViewModel? = null
    @JvmField var parkingDuration: ParkingDuration? = null
    /**
     * Read once at construction, so a later change in screen width is not picked up by
     * applyScrollOffset.
     */
    @JvmField val maxImageWidth = ViewUtils.screenWidth()
    /**
     * Peek content height in pixels, set by setParkingLot before updateSheetPeek adds the
     * navigation bar height to it.
     */
    @JvmField var contentHeight = 0
    /**
     * Last sheet state that logSheetState saw. Zero matches no BottomSheetBehavior state constant,
     * so the first call is never skipped as a duplicate.
     */
    @JvmField var sheetState = 0
    /**
     * Starts at Int.MAX_VALUE, the same value applyExpandedState writes back on every expand.
     */
    @JvmField var lastScrollY = Int.MAX_VALUE
    @JvmField var expandRatio = 0f
    @JvmField var expanded = false
    // true when the lot has no images
    @JvmField var hasImages = false
    // true when the lot has no tickets
    @JvmField var hasTickets = false
    /**
     * Search context that describes how the lot was reached. It is used by the next shown PARTNER
     * lot's analytics and then cleared for every shown lot.
     */
    @JvmField var searchKeyword: String? = null
    @JvmField var searchOrder = 0
    @JvmField var searchKeywordUsed = false
    /**
     * Pending visit log; a new schedule cancels the old one, so only the lot still shown after the
     * delay gets logged.
     */
    @JvmField var timer: Timer? = null
    /**
     * Keeps the header tip to one showing per lot; setParkingLot clears it and applyScrollOffset
     * sets it when the sheet first reaches full expansion.
     */
    @JvmField var autopayTipShown = false

    init {
        detailsContainer.setOnClickListener(DetailsClickListener(this, 0))
        categoryGuide.setOnClickListener(DetailsButtonClickListener(this, 0))
        // A single listener instance serves all three of the following buttons.
        val dismissListener = SheetDismissClickListener(this)
        addPicturesButton.setOnClickListener(dismissListener)
        editButton.setOnClickListener(dismissListener)
        bottomButton.setOnClickListener(dismissListener)
        roadViewButton.setOnClickListener(RoadViewClickListener(this))
        val navigateListener = NavigateClickListener(this)
        navigationButton.setOnClickListener(navigateListener)
        navigateButton.setOnClickListener(navigateListener)
        shareButton.setOnClickListener(ShareClickListener(this))
        bookmarkButton.setOnClickListener(BookmarkClickListener(this))
        purchaseShareAction.setOnClickListener(TicketDetailClickListener(this))
        // Does nothing when the lot has no phone or an empty one.
        phoneInfo.setOnClickListener {
            // The phone number opens in the dialer.
            parkingLot?.phone?.takeIf { it.isNotEmpty() }?.let { phone ->
                try {
                    // ACTION_DIAL only fills in the dialer and needs no call permission;
                    // ActivityNotFoundException is logged when no app handles it.
                    activity.startActivity(android.content.Intent(android.content.Intent.ACTION_DIAL, android.net.Uri.parse("tel:$phone")))
                } catch (e: android.content.ActivityNotFoundException) {
                    AppLog.error(e)
                }
            }
        }
        webInfo.setOnClickListener(DetailsClickListener(this, 1))
        addressInfo.setOnClickListener(DetailsButtonClickListener(this, 1))
        addressInfo.setOnLongClickListener(DetailsLongClickListener(this))

        // The divider is added only if the drawable resolves.
        ContextCompat.getDrawable(activity, R.drawable.divider_border)?.let { subInfoList.addItemDecoration(DividerItemDecoration(it, 0)) }
        subInfoList.adapter = subInfoAdapter
        // Lists inside bodyScroll have nested scrolling turned off so that the whole body scrolls
        // as one.
        subInfoList.setNestedScrollingEnabled(false)
        ticketList.adapter = ticketAdapter
        ticketList.setNestedScrollingEnabled(false)
        // Stable ids must be set before the adapter is attached to the RecyclerView.
        evCompanyAdapter.setHasStableIds(true)
        evList.adapter = evCompanyAdapter
        evList.setNestedScrollingEnabled(false)
        imagePagerAdapter.listener = IndexedCallback(26, this)
        imagePager.adapter = imagePagerAdapter
        imagePager.addOnPageChangeListener(PhotoPageChangeListener(this))
        priceInfoList.adapter = priceInfoAdapter
        priceInfoList.setNestedScrollingEnabled(false)
        timesInfoList.adapter = timesInfoAdapter
        timesInfoList.setNestedScrollingEnabled(false)
        appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(0, this))
        // The lock is chosen once on ACTION_DOWN, so a gesture that starts while the sheet is
        // collapsed or dragging stays locked until the finger lifts.
        bodyScroll.setOnTouchListener { _, event ->
            // Until the sheet is expanded a drag on the body moves the sheet, not the body.
            if (event.actionMasked == android.view.MotionEvent.ACTION_DOWN) bodyScroll.setLocked(bottomSheet.state != BottomSheetBehavior.STATE_EXPANDED)
            // Returning false lets the scroll view still handle the event itself.
            false
        }
        appBarLayout.setOnTouchListener(DetailsTouchListener(this))
    }

    /** Asks for an edit of the lot's information; needs a login first. */
    fun requestEdit() {
        // The edit always goes through the login gate in checkLogin.
        checkLogin()
    }

    /**
     * Each call gives the login gate a fresh EditRequestCallbacks; what runs after login is up to
     * that callback.
     */
    fun checkLogin() {
        val callback = EditRequestCallbacks(this)
        loginHelper.requireLogin(callback)
    }

    /**
     * Swaps in a lot and redraws the sheet. When show is false (a silent refresh), the previous
     * lot's category is copied onto the new model instead of logging and resetting state. Call it
     * on the UI thread.
     */
    fun setParkingLot(p: PoiDetailViewModel?, duration: ParkingDuration?, show: Boolean) {
        // Read before parkingLot is replaced, so the old category can still be carried over below.
        val oc = parkingLot?.category
        parkingLot = p
        parkingDuration = duration
        if (show) {
            p?.let { model ->
                val type = model.type
                // A summary screen view is sent only if the sheet is already collapsed; from
                // hidden, updateSheetPeek logs the collapse itself.
                if (bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    val screen = when (type) {
                        PoiType.SHARE -> "Share"
                        PoiType.PARTNER -> "Partner"
                        PoiType.NORMAL -> "Normal"
                        else -> null
                    }
                    if (screen != null) EventBuilder.sendScreen(String.format("PI/Info_Summary_%s", screen))
                }
                if (type == PoiType.PARTNER) {
                    var couponSeq = 0L
                    var soldOut = ArgCount.ONE
                    // The copy is sorted so the model's own ticket order stays unchanged.
                    val ticketList = ArrayList(parkingLot!!.tickets)
                    // With no tickets the event reports sold out and a coupon seq of 0.
                    if (ticketList.isNotEmpty()) {
                        Collections.sort(ticketList, TicketComparator())
                        ticketList[0].let { firstTicket ->
                            soldOut = if (firstTicket.isAvailable) ArgCount.ZERO else ArgCount.ONE
                            couponSeq = firstTicket.couponSeq
                        }
                    }
                    val keyword = searchKeyword
                    // No keyword gives ZERO/ZERO; a keyword not yet used gives ONE/TWO; a used
                    // keyword gives ONE/ONE.
                    val inFlow = if (keyword == null) ArgCount.ZERO else ArgCount.ONE
                    val recommend = when {
                        keyword == null -> ArgCount.ZERO
                        !searchKeywordUsed -> ArgCount.TWO
                        else -> ArgCount.ONE
                    }
                    val event = EventBuilder(5)
                    event.putKey(ScreenName.SEARCH_RESULT)
                    event.putKey(ClickEvent.SELECT_PARKINGLOT)
                    event.putValue(ParamKey.INFLOW, inFlow)
                    event.putValue(ParamKey.RECOMMEND_TYPE, recommend)
                    event.putValue(ParamKey.IS_SOLD_OUT, soldOut)
                    event.putInt(ParamKey.SEARCH_ORDER, searchOrder)
                    event.putString(ParamKey.SEARCH_KEYWORD, searchKeyword)
                    event.putLong(ParamKey.PKL_SEQ, parkingLot!!.seq)
                    event.putString(ParamKey.PKL_NAME, parkingLot!!.name)
                    event.putLong(ParamKey.USER_SEQ, userSession.getUserSeq())
                    event.putLong(ParamKey.COUPON_SEQ_FIRST, couponSeq)
                    event.send()
                    // An order above 3 is reported as a non-fatal exception, but the event has
                    // already been sent with that value.
                    if (searchOrder > 3) AppLog.recordException(
                        IndexOutOfBoundsException(
                            "GA - pklsearch_searchOrder is bigger than 3. (value: " + searchOrder +
                                    ", seq: " + parkingLot!!.seq + ")"
                        )
                    )
                }
                // The search context is single use and is cleared for every shown lot, not only
                // partners.
                searchKeyword = null
                searchOrder = 0
                searchKeywordUsed = false
            }
            autopayTipShown = false
            scheduleParkingLotLogging()
        } else if (oc != null && p != null) {
            p.category = oc
        }
        // This must run before summaryInfo's visibility and the tip branch below, which both read
        // the hasTickets value it sets.
        updateTickets()
        val pl = parkingLot ?: return
        val detailActivity = activity
        // Sub-info rows are cleared at once so rows from the previous lot never stay on screen
        // while the new ones are built.
        subInfoAdapter.items.clear()
        subInfoAdapter.notifyDataSetChanged()
        ViewUtils.setVisible(eventTooltipIcon, pl.isEventUpdatingParkingLotInfo)
        updateTooltip()
        val isShared = pl.type == PoiType.SHARE
        infoBorder.visibility = if (isShared) View.GONE else View.VISIBLE
        val imageItems = pl.images
        hasImages = imageItems.isNullOrEmpty()
        ViewUtils.setVisible(imagePager, !hasImages)
        // 371 dp when the lot has images and 294 dp without them; updateSheetPeek turns this into
        // the peek height.
        val collapsedHeight = if (!hasImages) 371 else 294
        contentHeight = ViewUtils.dpToPx(collapsedHeight)
        val pagerItems = imagePagerAdapter.items
        pagerItems.clear()
        if (imageItems != null) pagerItems.addAll(imageItems)
        imagePagerAdapter.notifyDataSetChanged()
        // Pages that the adapter has already created are rebound by index, so they show the new
        // lot's images and not the old ones.
        for (index in 0 until imagePagerAdapter.items.size) {
            val view = imagePagerAdapter.views.get(index)
            if (view != null) imagePagerAdapter.bindView(view, index)
        }
        imagePager.setCurrentItem(0, false)
        // The counter always restarts at page 1, e.g. "1 / 4" for four images.
        pageCountText.text = String.format(Locale.getDefault(), "%d / %d", 1, imagePagerAdapter.items.size)

        // realTime ordinals 1, 2 and 3 map to the full, afford and busy labels with their colors;
        // null and any other ordinal give Int.MIN_VALUE, which means no label.
        val (rtColor, rtLabel) = when (pl.realTime?.ordinal) {
            1 -> R.color.default_red_color to R.string.details_parking_lot_flag_full
            2 -> R.color.afford_color to R.string.details_parking_lot_flag_afford
            3 -> R.color.default_yellow_color to R.string.details_parking_lot_flag_busy
            else -> Int.MIN_VALUE to Int.MIN_VALUE
        }
        if (rtLabel > Int.MIN_VALUE) {
            val str = detailActivity.getString(rtLabel)
            subInfoAdapter.priceInfo = if (TextUtils.isEmpty(str)) null else subInfoAdapter.SubInfo(str, rtColor)
        } else {
            subInfoAdapter.priceInfo = if (TextUtils.isEmpty(null)) null else subInfoAdapter.SubInfo(null, 0)
        }
        subInfoAdapter.headInfo = subInfoAdapter.SubInfo(pl.getTypeString(), R.color.gray_text_color)
        pinTypeIcon.setImageResource(pl.getPOIIconRes())
        ViewUtils.setVisible(autoPayIcon, pl.isAutopay)
        // The bookmark state comes back asynchronously through FavoriteStatusCallback.
        bookmarkRepository.checkBookmarked(pl.getTypeFlag(), pl.seq, FavoriteStatusCallback(this))
        val partnerTipStringId = if (isShared) R.string.details_parking_lot_what_shared_parking_lot else R.string.details_parking_lot_edit_latest_info_text
        bottomText.setText(partnerTipStringId)
        // Shown only when the sheet is not expanded, the lot is not an EV lot with a station, and
        // hasTickets is true; applyExpandedState repeats the same test.
        summaryInfo.visibility = if (bottomSheet.state != BottomSheetBehavior.STATE_EXPANDED && !(pl.type == PoiType.EV && pl.evStation != null) && hasTickets) View.VISIBLE else View.GONE
        var tipText: String? = null
        var tipTextColor = R.color.text090
        var tipBg = R.drawable.box_notice_radius_6dp
        var tipVisibility = View.GONE
        // With both an external link text and a link, the guide shows that text with an arrow and
        // takes clicks; otherwise it falls back to the trimmed comment or a fixed tip.
        if (!TextUtils.isEmpty(pl.extLinkText) && !TextUtils.isEmpty(pl.extLink)) {
            tipText = if (TextUtils.isEmpty(pl.extLinkText)) {
                pl.moduComment?.takeIf { !TextUtils.isEmpty(it.trim()) }?.trim()
            } else pl.extLinkText
            categoryGuide.isClickable = true
            tipVisibility = View.VISIBLE
        } else {
            val comment = pl.moduComment
            if (!TextUtils.isEmpty(comment?.trim())) {
                tipText = comment?.trim()
                if (isShared) {
                    tipBg = R.drawable.box_bg020_radius_6dp
                    tipTextColor = R.color.text070
                }
            } else {
                if (isShared) {
                    tipText = detailActivity.getString(R.string.details_parking_lot_tooltip_share)
                    tipBg = R.drawable.box_bg020_radius_6dp
                } else if (!hasTickets) {
                    tipBg = R.drawable.box_bg020_radius_6dp
                    tipText = ""
                } else {
                    tipText = if (pl.type == PoiType.EV && pl.evStation != null) detailActivity.getString(R.string.details_parking_lot_tooltip_ev) else detailActivity.getString(R.string.details_parking_lot_tooltip_default)
                    tipBg = R.drawable.box_bg020_radius_6dp
                }
                tipTextColor = R.color.text070
            }
        }
        categoryGuideArrow.visibility = tipVisibility
        // A null or empty tip hides the whole guide, and its background and color are then left as
        // they were.
        if (tipText.isNullOrEmpty()) categoryGuide.visibility = View.GONE else {
            categoryGuide.setVisibility(View.VISIBLE)
            categoryGuide.setBackgroundResource(tipBg)
            categoryGuideText.text = tipText
            categoryGuideText.setTextColor(ContextCompat.getColor(detailActivity, tipTextColor))
            categoryGuide.isClickable = tipVisibility == View.VISIBLE
        }
        // Shared lots swap the edit, phone, bottom button and caution views for the purchase-share
        // action and the shared-lot text.
        if (isShared) {
            editButton.visibility = View.GONE
            phoneInfo.visibility = View.GONE
            purchaseShareAction.visibility = View.VISIBLE
            bottomButton.visibility = View.GONE
            cautionText.visibility = View.GONE
            shareParkingLotText.visibility = View.VISIBLE
        } else {
            editButton.visibility = View.VISIBLE
            phoneInfo.visibility = View.VISIBLE
            purchaseShareAction.visibility = View.GONE
            bottomButton.visibility = View.VISIBLE
            cautionText.visibility = View.VISIBLE
            shareParkingLotText.visibility = View.GONE
        }
        headerTitle.text = pl.name
        val priceString = pl.getPriceString("", parkingDuration, false, false)
        val weight = ViewUtils.FontWeight.REGULAR
        // An empty price shows a placeholder and clears the activated state; both branches use the
        // same typeface.
        if (TextUtils.isEmpty(priceString)) {
            priceText.setText(R.string.details_parking_lot_empty_info_text)
            priceText.typeface = ViewUtils.getTypeface(detailActivity, weight, true)
            priceText.isActivated = false
        } else {
            priceText.text = priceString
            priceText.typeface = ViewUtils.getTypeface(detailActivity, weight, true)
            priceText.isActivated = true
        }
        val operationTime = pl.operationTime
        if (TextUtils.isEmpty(operationTime)) {
            operationTimeText.setText(R.string.details_parking_lot_empty_info_text)
            operationTimeText.typeface = ViewUtils.getTypeface(detailActivity, weight, true)
            operationTimeText.isActivated = false
        } else {
            operationTimeText.text = operationTime
            operationTimeText.typeface = ViewUtils.getTypeface(detailActivity, weight, true)
            operationTimeText.isActivated = true
        }
        // Capacity, the auto-pay label and each non-empty option flag become sub-info rows that
        // rebuildList lays out for the current sheet state.
        subInfoAdapter.noticeInfo = if (TextUtils.isEmpty(pl.getCapacity())) null else subInfoAdapter.SubInfo(pl.getCapacity(), R.color.gray_text_color)
        subInfoAdapter.firstInfo = if (pl.isAutopay) subInfoAdapter.SubInfo("MPASS", R.color.gray_text_color) else null
        val flags = pl.optionFlags
        subInfoAdapter.allInfos.let { all ->
            all.clear()
            flags?.filterNot { it.isNullOrEmpty() }?.forEach { all.add(subInfoAdapter.SubInfo(it, R.color.gray_text_color)) }
        }
        optionFlags.setOptionFlags(flags)
        optionFlags.visibility = if (isShared || flags.isNullOrEmpty()) View.GONE else View.VISIBLE
        // additionalInfoText still has the previous lot's visibility at this point, so the title
        // is computed again once the comment is set below.
        additionalInfoTitle.visibility = if (additionalInfoText.visibility == View.VISIBLE || optionFlags.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        subInfoAdapter.rebuildList(bottomSheet == null || bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED)

        // If the modify date cannot be formatted into text, the update line is hidden.
        DateFormatUtil.formatDate(DateFormatUtil.parseDate(pl.modifyDate, 7), 3).let {
            ViewUtils.setVisible(updateInfoText, !TextUtils.isEmpty(it))
            if (!TextUtils.isEmpty(it)) updateInfoText.text = String.format(detailActivity.getString(R.string.details_parking_lot_update_date_format), it)
        }
        priceInfoAdapter.setSections(pl.prices, pl.type)
        // Each section container hides when its adapter produced no sections.
        priceInfoContainer.visibility = if (priceInfoAdapter.sections.size == 0) View.GONE else View.VISIBLE
        timesInfoAdapter.setSections(pl.times, pl.type)
        timesInfoContainer.visibility = if (timesInfoAdapter.sections.size == 0) View.GONE else View.VISIBLE
        val address = pl.address
        val noAddr = TextUtils.isEmpty(address)
        addressInfo.setInfoText(if (noAddr) detailActivity.getString(R.string.find_address_failure_text) else address)
        // Long press works only when a real address is shown, not the failure text.
        addressInfo.setLongClickable(!noAddr)
        phoneInfo.setInfoText(pl.phone)
        pl.url.let { weburl ->
            if (TextUtils.isEmpty(weburl)) {
                webInfo.visibility = View.GONE
            } else {
                webInfo.visibility = View.VISIBLE
                webInfo.setInfoText(weburl)
            }
        }
        val comment = pl.comment
        additionalInfoText.text = comment
        additionalInfoText.visibility = if (TextUtils.isEmpty(comment)) View.GONE else View.VISIBLE
        // Recomputed now that additionalInfoText reflects this lot's comment.
        additionalInfoTitle.visibility = if (additionalInfoText.visibility == View.VISIBLE || optionFlags.visibility == View.VISIBLE) View.VISIBLE else View.GONE
        val station = pl.evStation
        evCompanyAdapter.setSpots(station?.evSpots)
        // The EV list shows only when the adapter grouped at least one company from the station's
        // spots.
        evList.visibility = if (evCompanyAdapter.spotsByCompany.size > 0) View.VISIBLE else View.GONE
        // Applies the new contentHeight, and collapses the sheet if it was hidden.
        updateSheetPeek(true)
    }

    /**
     * The event tip appears only while the sheet is collapsed and the lot is flagged for
     * info-update events. It is attached once while not shown and hidden in every other case.
     */
    fun updateTooltip() {
        val sheet = bottomSheet
        if (sheet.state == BottomSheetBehavior.STATE_COLLAPSED) {
            val p = parkingLot
            if (p != null && p.isEventUpdatingParkingLotInfo) {
                if (!tooltipDetails.shown) {
                    tooltipDetails.attachPopups(arrayListOf(OverlayManager.PopupConfig().also { config ->
                        config.marginLeft = ViewUtils.dpToPx(20f)
                        config.gap = -ViewUtils.dpToPx(12f)
                        config.anchor = detailsHeader
                        config.text = "정보 수정하고 포인트 받기!"
                        config.backgroundColor = R.color.event_bg
                        config.textColor = R.color.text010
                        config.elevation = R.dimen.tooltip_elevation_default
                        config.bounds = OverlayManager.PopupConfig.PopupBounds()
                        config.iconRes = R.drawable.icn_eventinfo_24
                        config.gravity = 1
                        config.ratio = 0.1f
                        config.fontWeight = ViewUtils.FontWeight.REGULAR
                        config.timeout = 0
                        config.onClick = SheetRetryClickListener(this)
                    }))
                }
            } else if (tooltipDetails.shown) tooltipDetails.hide(true)
        } else if (tooltipDetails.shown) tooltipDetails.hide(true)
    }

    /**
     * Can be called from any thread: it re-sorts the model, then redraws on the UI thread only if
     * the sheet is visible and the activity is still alive.
     */
    fun refreshTickets() {
        val p = parkingLot ?: return
        p.sortTickets(userSession.isSearchMonthly())
        if (bottomSheet.state != BottomSheetBehavior.STATE_HIDDEN) {
            val detailActivity: Activity = activity
            if (!ActivityUtils.isDestroyed(detailActivity)) {
                detailActivity.runOnUiThread { updateTickets() }
            }
        }
    }

    /**
     * Sorts by the monthly-search preference, copies the tickets into the adapter and records the
     * empty case in hasTickets; the list view hides when hasTickets is true.
     */
    fun updateTickets() {
        val p = parkingLot ?: return
        p.sortTickets(userSession.isSearchMonthly())
        val list = p.tickets
        with(ticketAdapter) {
            tickets.clear()
            if (!list.isNullOrEmpty()) tickets.addAll(list)
            notifyDataSetChanged()
        }
        hasTickets = list.isNullOrEmpty()
        ticketList.visibility = if (hasTickets) View.GONE else View.VISIBLE
    }

    /**
     * Sends a screen view once per change of state. Dragging and settling still update sheetState
     * and then return, so collapsed → dragging → collapsed sends the summary screen again.
     */
    fun logSheetState(state: Int) {
        if (sheetState == state) return
        sheetState = state
        val isExpanded = when (state) {
            BottomSheetBehavior.STATE_EXPANDED -> true
            BottomSheetBehavior.STATE_COLLAPSED -> false
            else -> {
                // Hiding reports the map screen instead of an info screen.
                if (state == BottomSheetBehavior.STATE_HIDDEN) EventBuilder.sendScreen("PI/Map")
                return
            }
        }
        val builder = StringBuilder("PI/Info_")
        builder.append(if (isExpanded) "Detail_" else "Summary_")
        parkingLot?.let {
            // Lot types other than SHARE, PARTNER and NORMAL send nothing, e.g. an EV lot.
            when (it.type) {
                PoiType.SHARE -> builder.append("Share")
                PoiType.PARTNER -> builder.append("Partner")
                PoiType.NORMAL -> builder.append("Normal")
                else -> return
            }
        }
        EventBuilder.sendScreen(builder.toString())
    }

    /**
     * Logs a visit to the shown lot after 3 seconds on a Timer thread. SHARE lots and a seq of
     * Long.MIN_VALUE are skipped.
     */
    fun scheduleParkingLotLogging() {
        val id = parkingLot?.takeIf { it.type != PoiType.SHARE }?.seq ?: return
        if (id == Long.MIN_VALUE) return
        // Cancelling the previous timer means that switching lots within 3 seconds logs only the
        // last one.
        timer?.cancel()
        timer = Timer().also { it.schedule(object : TimerTask() {
            override fun run() {
                // The request is skipped if the activity was destroyed while the delay ran.
                if (!ActivityUtils.isDestroyed(activity)) {
                    APIFactory.getApi().parkingLotLogger(id, object: ApiCallback<Any>() {
                        override fun onComplete(success:Boolean, errorCode: Int, result:Any?, errorMessage:String?) { }
                        // On a token refresh this schedules again after another 3 seconds, reading
                        // whichever lot is shown at that time rather than the captured id.
                        override fun onRefreshToken() { scheduleParkingLotLogging() }
                    })
                }
            }
        }, 3000L) }
    }

    /**
     * With show true, it animates the peek to contentHeight plus the navigation bar height and
     * collapses a hidden sheet; with show false, it logs and hides.
     */
    fun updateSheetPeek(show: Boolean) {
        if (bottomSheet == null) return
        if (show) {
            val peek = contentHeight + ViewUtils.navigationBarHeight(activity.resources)
            bottomSheet.setPeekHeight(peek, true)
            if (bottomSheet.state == BottomSheetBehavior.STATE_HIDDEN) {
                // The state is logged before it is set, so the log does not depend on the state
                // callback.
                logSheetState(BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        } else {
            logSheetState(BottomSheetBehavior.STATE_HIDDEN)
            bottomSheet.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * Interpolates the header between summary (progress 0) and detail (progress 1). Negative
     * values are clamped to 0; values above 1 are not clamped.
     */
    fun applyScrollOffset(progress: Float) {
        val fraction = Math.max(0f, progress)
        // hasImages is true when the lot has no images, so this branch grows the add-pictures area
        // instead of the pager, e.g. 108 dp tall at 0.5.
        if (hasImages) {
            imagePager.visibility = View.GONE
            val targetHeight = ViewUtils.dpToPx(216f * fraction)
            addPicturesButton.layoutParams = CollapsingToolbarLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, targetHeight)
            // The button stays invisible until progress is exactly 1, and only then fades in.
            if (progress != 1f) addPicturesButton.visibility = View.INVISIBLE
            if (progress == 1f && addPicturesButton.visibility != View.VISIBLE) {
                val transition: Transition = Fade()
                transition.addTarget(addPicturesButton)
                TransitionManager.beginDelayedTransition(addPicturesButton as ViewGroup, transition)
                addPicturesButton.visibility = View.VISIBLE
            }
        } else {
            // At fraction 0 the pager is a 104 × 69 dp thumbnail with 12 dp right and 8 dp bottom
            // margins; at 1 it is screen width × 216 dp with no margins; at 0.5 it is half the
            // screen width plus 52 dp, 142.5 dp tall.
            val collapsedWidth = (maxImageWidth.toFloat() * fraction + ViewUtils.dpToPx(104f * (1f - fraction))).toInt()
            val collapsedHeight = ViewUtils.dpToPx(147f * fraction + 69f)
            val collapsedMargin = ViewUtils.dpToPx((1f - fraction) * 8f)
            CollapsingToolbarLayout.LayoutParams(collapsedWidth, collapsedHeight).let {
                it.rightMargin = ViewUtils.dpToPx((1f - fraction) * 12f); it.bottomMargin = collapsedMargin; it.gravity = Gravity.END or Gravity.BOTTOM
                imagePager.layoutParams = it
            }
            imagePager.visibility = View.VISIBLE
        }
        // Top padding grows up to the full status bar height, so the expanded header clears the
        // status bar.
        collapsingToolbar.setPadding(0, (ViewUtils.statusBarHeight(collapsingToolbar.resources) * fraction).toInt(), 0, 0)
        val containerParams = detailsContainer.layoutParams as CoordinatorLayout.LayoutParams
        containerParams.topMargin = ViewUtils.dpToPx((1f - fraction) * 4f)
        detailsContainer.layoutParams = containerParams
        val headerParams = detailsHeader.layoutParams as RelativeLayout.LayoutParams
        headerParams.topMargin = ViewUtils.dpToPx((1f - fraction) * 8f)
        detailsHeader.layoutParams = headerParams
        val padding = ViewUtils.dpToPx(16f)
        detailsHeader.setPadding(padding, padding, padding, ViewUtils.dpToPx((1f - fraction) * 14f + 2f))
        // Images drop their border above 0.98; they are rebound only when the flag actually flips,
        // not on every offset.
        val bordered = progress <= 0.98f
        if (imagePagerAdapter.bordered != bordered) {
            imagePagerAdapter.bordered = bordered
            for (index in 0 until imagePagerAdapter.items.size) {
                val view = imagePagerAdapter.views.get(index)
                if (view != null) imagePagerAdapter.bindView(view, index)
            }
        }
        // Only exact full expansion makes the toolbar opaque and may show the one-time auto-pay
        // tip; any other value clears the background and hides that tip.
        if (progress == 1f) {
            collapsingToolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg010))
            parkingLot?.let { if (it.isAutopay && !autopayTipShown) {
                autopayTipShown = true
                tooltipSummary.attachPopups(arrayListOf(OverlayManager.PopupConfig().also { config -> config.gap = -ViewUtils.dpToPx(6f); config.anchor = headerTitle; config.text = "MPASS를 신청할 경우 출차\n시 자동결제가 가능합니다."; config.backgroundColor = R.color.variant_bg; config.textColor = R.color.text010; config.elevation = R.dimen.tooltip_elevation_default; config.bounds = OverlayManager.PopupConfig.PopupBounds(); config.iconRes = Int.MIN_VALUE; config.gravity = 1; config.ratio = 0.5f; config.fontWeight = ViewUtils.FontWeight.REGULAR; config.timeout = 2000; config.onClick = null }))
            } }
        } else {
            collapsingToolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
            tooltipSummary.hide(true)
        }
    }

    companion object {
        @JvmStatic
        fun applyExpandedState(sheet: DetailsSheet, expanded: Boolean) {
            sheet.subInfoAdapter.rebuildList(expanded)
            // The body always starts at the top after a switch.
            sheet.bodyScroll.scrollTo(0, 0)
            val layoutParams = sheet.subInfoList.layoutParams as LinearLayout.LayoutParams
            val titleGravity: Int
            val backgroundRes: Int
            val summaryVisibility: Int
            val maxLines: Int
            if (expanded) {
                titleGravity = Gravity.CENTER
                layoutParams.gravity = Gravity.CENTER
                // hasImages is true when there are no images, so the page counter shows only when
                // images exist.
                sheet.pageCountText.visibility = if (sheet.hasImages) View.GONE else View.VISIBLE
                sheet.roadViewButton.visibility = View.VISIBLE
                sheet.lastScrollY = Int.MAX_VALUE
                // The ratio is set to Int.MAX_VALUE.toFloat(), a float far above any 0 to 1
                // fraction.
                sheet.expandRatio = Int.MAX_VALUE.toFloat()
                sheet.imagePagerAdapter.notifyDataSetChanged()
                // Unlocked here; while collapsed, the touch listener in init locks the body at the
                // start of each gesture instead.
                sheet.bodyScroll.setLocked(false)
                sheet.bodyScroll.setNestedScrollingEnabled(true)
                backgroundRes = R.color.white
                maxLines = 2
                summaryVisibility = View.GONE
            } else {
                titleGravity = Gravity.START
                layoutParams.gravity = Gravity.START
                sheet.pageCountText.visibility = View.GONE
                sheet.roadViewButton.visibility = View.GONE
                sheet.bodyScroll.setNestedScrollingEnabled(false)
                backgroundRes = R.drawable.border_bottom_sheet
                summaryVisibility = View.VISIBLE
                maxLines = 1
            }
            val toolbarParams = sheet.collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
            // 1 is AppBarLayout's SCROLL_FLAG_SCROLL, so the toolbar scrolls away with the content
            // only while expanded.
            val scrollFlags = if (expanded) 1 else 0
            // The layout params are reassigned only on a real change, which avoids an extra layout
            // pass.
            if (toolbarParams.scrollFlags != scrollFlags) {
                toolbarParams.scrollFlags = scrollFlags
                sheet.collapsingToolbar.layoutParams = toolbarParams
            }
            sheet.grabber.visibility = summaryVisibility
            sheet.titleIconContainer.visibility = summaryVisibility
            sheet.navigationButton.visibility = summaryVisibility
            val lot = sheet.parkingLot
            val isEvStation = lot != null && lot.type == PoiType.EV && lot.evStation != null
            // Same test as in setParkingLot, so both paths agree on when the summary row shows.
            sheet.summaryInfo.visibility = if (!expanded && !isEvStation && sheet.hasTickets) View.VISIBLE else View.GONE
            sheet.actionButtonContainer.visibility = if (!expanded) View.GONE else View.VISIBLE
            sheet.headerTitle.maxLines = maxLines
            sheet.headerTitle.gravity = titleGravity
            sheet.subInfoList.layoutParams = layoutParams
            sheet.detailsContainer.setBackgroundResource(backgroundRes)
            sheet.applyScrollOffset(if (expanded) 1.0f else 0.0f)
        }
    }

    /** Gets the touches on the sheet's see-through top, which belong to the map below. */
    interface DetailsListener {
        fun onMapDrag(delta: android.graphics.PointF)

        fun onMapUp(point: android.graphics.PointF)
    }
}
