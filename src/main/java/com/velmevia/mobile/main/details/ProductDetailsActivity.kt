/*
 * Shows a ticket's details from a view model passed in the launching intent, and lets the user buy
 * that ticket. onCreate unwraps the Parceler-wrapped TicketDetailViewModel and an optional
 * EntryPoint, then binds the lateinit views and wires up the collapsing app bar, the purchase
 * button and two recycler views. It must run before any listener reads those views. A purchase
 * click passes the view model's parking lot data and the ticket's fields to
 * TicketPaymentController. onResume requests the ticket detail again through the POI API. The
 * animateAlpha extension fades views in or out over 300 ms.
 */
package com.velmevia.mobile.main.details

import app.details.ImageAdapter
import app.details.TicketAdapter
import app.analytics.EntryPoint
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import app.map.callback.TicketDetailCallback
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.velmevia.mobile.R
import com.velmevia.mobile.design.notice.NoticeListView
import com.velmevia.mobile.design.widget.NavigationBarView
import com.velmevia.mobile.main.details.model.TicketDetailViewModel
import app.network.api.ApiServices
import org.parceler.Parcels
import app.ticket.payment.TicketPaymentController
import app.ui.support.DebouncedClickListener
import app.ticket4.TicketCallback

open class ProductDetailsActivity : BaseActivity() {
	
	lateinit var ticketViewModel: TicketDetailViewModel
	lateinit var purchaseHandler: TicketPaymentController
	/**
	 * Taken from the GA_inbound extra only when that extra is an EntryPoint. While it is null,
	 * purchases report EntryPoint.OTHER.
	 */
	@JvmField var inboundTrack: EntryPoint? = null
	lateinit var imageAdapter: ImageAdapter
	lateinit var ticketListAdapter: TicketAdapter
	lateinit var appBarLayout: AppBarLayout
	lateinit var navigationBar: NavigationBarView
	lateinit var headerContainer: View
	lateinit var titleView: TextView
	lateinit var periodView: TextView
	/**
	 * Back clicks on the navigation bar finish the activity only when this is true, and it starts
	 * out false.
	 */
	@JvmField var finishOnBack = false
	@JvmField var enabled = true
	lateinit var scrollView: NestedScrollView
	lateinit var notice2EmptyView: View
	lateinit var notice2View: View
	lateinit var enteringNoticeHeader: View
	lateinit var notice1View: View
	lateinit var purchaseNoticeView: NoticeListView
	lateinit var enteringNoticeView: NoticeListView
	lateinit var infoNoticeView: NoticeListView
	lateinit var purchaseButton: Button
	lateinit var anotherTicketsView: View
	
	final override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_product_details_v3)
		
		val rawTicket = intent.getParcelableExtra<Parcelable>("EXTRA_VM_TICKET_DETAILS")
		// The cast fails if the extra is missing or wraps another type, so callers must put a
		// TicketDetailViewModel under EXTRA_VM_TICKET_DETAILS.
		ticketViewModel = Parcels.unwrap<Any>(rawTicket) as TicketDetailViewModel
		
		val inbound = intent.getSerializableExtra("GA_inbound")
		if (inbound is EntryPoint) {
			inboundTrack = inbound
		}
		
		purchaseHandler = TicketPaymentController(this)
		appBarLayout = findViewById<AppBarLayout>(R.id.app_Bar_layout)!!
		// Keeps the last collapse state so that fades run only when the state flips, not on every
		// offset change. Starting at null makes the first callback always animate.
		var lastCollapsed: Boolean? = null
		appBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { layout, verticalOffset ->
			val collapsed = Math.abs(verticalOffset) >= layout.totalScrollRange
			if (collapsed != lastCollapsed) {
				lastCollapsed = collapsed
				// When the bar collapses, the header container fades in and the title fades out.
				// Expanding reverses both.
				headerContainer.animateAlpha(collapsed)
				titleView.animateAlpha(!collapsed)
			}
		})
		
		navigationBar = findViewById<NavigationBarView>(R.id.navigation_bar_product_detail)!!
		navigationBar.setEventListener(object : NavigationBarView.NavigationListener {
			override fun onBackClick() {
				if (finishOnBack) {
					finish()
				}
			}
			
			override fun onActionClick() {}
			override fun onTextClick() {}
		})
		
		headerContainer = findViewById<View>(R.id.lo_product_detail_header_container)!!
		titleView = findViewById<TextView>(R.id.tv_product_detail_title_with_price)!!
		periodView = findViewById<TextView>(R.id.tv_product_detail_period)!!
		scrollView = findViewById<NestedScrollView>(R.id.sv_product_details_v3)!!
		
		notice1View = findViewById<View>(R.id.lo_product_details_notice1)!!
		notice2View = findViewById<View>(R.id.lo_product_details_notice2)!!
		enteringNoticeHeader = findViewById<View>(R.id.lo_product_details_entering_notice)!!
		notice2EmptyView = findViewById<View>(R.id.view_product_details_notice2_empty)!!
		
		purchaseButton = findViewById<Button>(R.id.mp_action_purchase)!!
		purchaseButton.setOnClickListener(object : DebouncedClickListener() {
			override fun onDebouncedClick(view: View) {
				// Clicks are debounced. When the view model holds no ticket, a click does nothing.
				val ticket = ticketViewModel.ticket ?: return
				ticketViewModel.run {
					purchaseHandler.requestPurchase(
						parkinglotName,
						parkinglotSeq,
						address,
						latitude,
						longitude,
						ticket.isMonthlyTicket,
						ticket.couponSeq,
						ticket.couponTypeSeq,
						ticket.price,
						ticket.name,
						inboundTrack ?: EntryPoint.OTHER,
						null,
						null
					)
				}
			}
		})
		
		anotherTicketsView = findViewById<View>(R.id.lo_another_tickets)!!
		
		// The list starts expanded. Picking a ticket sets enabled to true and scrolls the page
		// back to the top.
		ticketListAdapter = TicketAdapter().apply {
			expanded = true
			notifyDataSetChanged()
			listener = TicketAdapter.TicketListener {
				enabled = true
				scrollView.smoothScrollTo(0, 0)
			}
		}
		
		findViewById<RecyclerView>(R.id.rv_parkinglot_ticket_list)!!.apply {
			adapter = ticketListAdapter
		}
		
		imageAdapter = ImageAdapter(Glide.with(this))
		
		findViewById<RecyclerView>(R.id.rv_product_details_image)!!.apply {
			// The image strip is laid out horizontally but uses NonScrollingLayoutManager, so it
			// cannot be scrolled sideways.
			layoutManager = NonScrollingLayoutManager(context, RecyclerView.HORIZONTAL)
			adapter = imageAdapter
		}
		
		purchaseNoticeView = findViewById<NoticeListView>(R.id.notice_view_product_details_purchase)!!
		enteringNoticeView = findViewById<NoticeListView>(R.id.notice_view_product_details_entering)!!
		infoNoticeView = findViewById<NoticeListView>(R.id.notice_view_product_details_info)!!
	}
	
	final override fun onResume() {
		super.onResume()
		// When there is a ticket, coupon details are requested again on every resume, so returning
		// from another screen reloads them.
		val ticket = ticketViewModel.ticket ?: return
		// The request is keyed by the ticket's couponSeq, and the response is routed to a
		// TicketCallback that wraps this activity.
		ApiServices.poiApi().getTicketDetail(
			ticket.couponSeq
		).enqueue(TicketDetailCallback(TicketCallback(this)))
	}
	
	/**
	 * Because canScrollHorizontally returns false, RecyclerView ignores horizontal drags and
	 * scroll requests while the items are still laid out in a row.
	 */
	class NonScrollingLayoutManager(context: android.content.Context, orientation: Int) : LinearLayoutManager(context, orientation, false) {
		
		override fun canScrollHorizontally(): Boolean {
			return false
		}
		
	}
	
	companion object {
		
		@JvmStatic
		fun View.animateAlpha(show: Boolean) {
			if (show) {
				ValueAnimator.ofFloat(0f, 1f).apply {
					addUpdateListener { alpha = it.animatedValue as Float }
					duration = 300
					startDelay = 0
					start()
				}
			} else {
				ValueAnimator.ofFloat(1f, 0f).apply {
					addUpdateListener { alpha = it.animatedValue as Float }
					duration = 300
					startDelay = 0
					start()
				}
			}
		}
	}
	
}
