/*
 * Runs one deferred step, chosen by an integer code, on the main-screen, login, parking-lot,
 * widget and unregister code, and casts the two untyped payloads to whatever that step needs. A
 * payload of the wrong type fails with ClassCastException at the cast, before the step does
 * anything. The steps include completing futures, publishing an event, laying out tooltip popups
 * over a punched overlay, swapping map markers, sizing a looping banner pager, reading and
 * deleting parking-lot rows, small text and toast updates, and account cleanup. No state is kept
 * between runs: each step works only on the objects passed in, and any code without its own branch
 * falls through to the cleanup branch.
 */
package app.task

import android.content.Intent
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import codes.CodeTables
import app.common.ActivityUtils
import app.common.AppPreferences
import app.common.ViewUtils
import app.main.callback.BannerItem
import app.ticket4.ActionRunnable
import app.ui.punch.OverlayManager
import app.ui.punch.PunchView
import androidx.concurrent.futures.CallbackToFutureAdapter
import com.facebook.appevents.codeless.ViewIndexer
import com.google.firebase.events.Event
import com.google.firebase.events.Publisher
import com.naver.maps.map.overlay.Marker
import com.velmevia.mobile.R
import com.velmevia.mobile.data.network.protocol.Error
import com.velmevia.mobile.design.widget.TooltipView
import com.velmevia.mobile.intro.login.LoginActivity
import com.velmevia.mobile.main.MainActivity
import com.velmevia.mobile.main.MainController
import com.velmevia.mobile.main.MainFragment
import com.velmevia.mobile.main.maps.model.POIPinViewModel
import com.velmevia.mobile.parkinglot.DeleteParkingLotCallback
import com.velmevia.mobile.parkinglot.ParkingLotRepository
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry
import com.velmevia.mobile.parkinglot.reg.normal.AddressSuccessCallback
import com.velmevia.mobile.profile.setting.UnregisterActivity
import com.velmevia.mobile.widget.ticket.TicketWidget
import popup.ShowErrorRunnable
import feedback.ToastHelper
import java.util.concurrent.Callable
import markers.MarkerState
import app.cymerio.ResidentTimesCallback
import app.widget.parkinglot.ParkinglotItem
import app.widget.parkinglot.ParkinglotWidgetProvider

/**
 * Runs one of several small deferred tasks; [action] selects the task and
 * [first] / [second] carry its inputs.
 */
class DispatchRunnable(
    val first: Any?,
    val action: Int,
    val second: Any?
) : Runnable {

    /**
     * The secondary constructor takes the action code last and stores p1 as first and p2 as
     * second, so its argument order differs from the primary constructor's.
     */
    constructor(p1: String, p2: Any?, p3: Int) : this(p1, p3, p2)

    private fun copyTablesArray() {
        @Suppress("UNCHECKED_CAST")
        val tables = second as Array<String>

        tables.copyOf()

        throw NullPointerException()
    }

    /**
     * Each branch reads first and second in its own way, so the caller must pair the action code
     * with payloads of exactly the types that branch casts to.
     */
    override fun run() {

        when (action) {
            1 -> {
                copyTablesArray()
            }
            2 -> {
                val query = first as String

                // Always throws after the cast, so a wrong type in first surfaces as
                // ClassCastException before the NullPointerException.
                throw NullPointerException()
            }
            3 -> {
                val command = first as Runnable
                val target = second

                CodeTables.castToNothing(target)

                // the owner of this task is not available, so it fails before the command runs
                val owner: Any? = null
                owner!!

                try {
                    command.run()
                } catch (th: Throwable) {
                    throw NullPointerException()
                }

                throw NullPointerException()
            }
            // Code 4 expects a ViewIndexer in first and ignores second; it only calls schedule on
            // it.
            4 -> {
                (first as ViewIndexer).schedule()
            }
            5 -> {
                // LoginButton's tool-tip step has no public API; no app code constructs this kind.
            }
            6 -> {
                val task = second as Runnable

                // The thread factory's priority and StrictMode policy are private to the library;
                // no app code constructs this kind. The task itself runs.
                task.run()
            }
            // Code 7 completes a future with the callable's outcome: the returned value (null
            // included) goes to set, and any Exception goes to setException.
            7 -> {
                val callable = first as Callable<*>
                @Suppress("UNCHECKED_CAST")
                val completer = second as CallbackToFutureAdapter.Completer<Any?>

                try {
                    val result = callable.call()
                    completer.set(result)
                } catch (ex: Exception) {
                    // Only Exception subclasses are caught here, so an Error thrown by the
                    // callable leaves run and the completer is never completed.
                    completer.setException(ex)
                }
            }
            8 -> {
                val task = first as Runnable
                @Suppress("UNCHECKED_CAST")
                val completer = second as CallbackToFutureAdapter.Completer<Any?>

                // A successful run reports null and any Exception reports a failure.
                try {
                    task.run()
                    completer.set(null)
                } catch (ex: Exception) {
                    completer.setException(ex)
                }
            }
            // Code 9 publishes the Event in second through the Publisher in first, on the thread
            // that runs this task.
            9 -> {
                val eventBus = first as Publisher
                val event = second as Event<*>

                eventBus.publish(event)
            }
            // Code 10 builds one popup tooltip for each config that has text, and gathers punch
            // regions for the dimmed overlay, but only while the container is on screen; if it is
            // not, nothing changes and shown is not set.
            10 -> {
                val manager = first as OverlayManager
                val configs = second as List<OverlayManager.PopupConfig>

                if (manager.container.isShown()) {

                    val arrayList = ArrayList<PunchView.PunchRegion>()

                    for (config in configs) {

                        val text = config.text
                        val text2 = text
                        // Configs with null or empty text get no tooltip, but they can still add a
                        // punch region further down.
                        if (!TextUtils.isEmpty(text2)) {

                            val tooltipView = TooltipView(manager.container.getContext())
                            // The 6dp margin surrounds the tooltip inside its frame; the same
                            // value is subtracted from the horizontal offset below so that the
                            // visible edge lands where padding asks.
                            val margin = ViewUtils.dpToPx(6.0f)
                            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                            layoutParams.setMargins(margin, margin, margin, margin)
                            tooltipView.setLayoutParams(layoutParams)
                            tooltipView.setText(config.text)

                            val backgroundColor = config.backgroundColor

                            val tooltipBackgroundColor = backgroundColor

                            // Each style value is applied only when it differs from Int.MIN_VALUE,
                            // so a config can leave background, text color or icon at the view's
                            // defaults; elevation is applied only when it is positive.
                            if (tooltipBackgroundColor > Int.MIN_VALUE) {
                                tooltipView.setTooltipBackgroundColor(tooltipBackgroundColor)
                            }

                            val textColor = config.textColor
                            val tooltipTextColor = textColor

                            if (tooltipTextColor > Int.MIN_VALUE) {
                                tooltipView.setTextColor(tooltipTextColor)
                            }

                            val elevation = config.elevation
                            val tooltipElevation = elevation

                            if (tooltipElevation > 0) {
                                tooltipView.setTooltipElevation(tooltipElevation)
                            }

                            val iconRes = config.iconRes
                            val tooltipIcon = iconRes
                            if (tooltipIcon > Int.MIN_VALUE) {
                                tooltipView.setIcon(tooltipIcon)
                            }

                            val gravity = config.gravity
                            val ratio = config.ratio
                            // Gravity and arrow ratio are set before refreshShape, and the shape
                            // is then marked dirty and redrawn, so the arrow matches the side the
                            // tooltip is placed on.
                            tooltipView.tooltipGravity = gravity
                            tooltipView.arrowRatio = ratio
                            tooltipView.refreshShape()
                            tooltipView.shapeDirty = true
                            tooltipView.postInvalidate()
                            tooltipView.setFontWeight(config.fontWeight)
                            // The tooltip keeps its size for measuring and
                            // placement but is not drawn until it is revealed.
                            tooltipView.setVisibility(View.INVISIBLE)

                            val clickListener = config.onClick
                            if (clickListener != null) {
                                tooltipView.setOnClickListener(clickListener)
                            }

                            val frameLayout = FrameLayout(manager.container.getContext())
                            frameLayout.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                            frameLayout.removeAllViews()
                            frameLayout.setAlpha(1.0f)
                            frameLayout.addView(tooltipView)

                            // A transparent ColorDrawable of color 0 gives the popup no visible
                            // background of its own, so only the tooltip shows.
                            val popupWindow = PopupWindow(manager.container.getContext())
                            popupWindow.setBackgroundDrawable(ColorDrawable(0))
                            popupWindow.setOutsideTouchable(false)
                            // The popup accepts touches only when the config has a click listener;
                            // otherwise touches are not taken by it.
                            popupWindow.setTouchable(config.onClick != null)
                            // With clipping off, the popup can be moved to coordinates at or
                            // beyond the screen edge without being pulled back inside it.
                            popupWindow.setClippingEnabled(false)
                            popupWindow.setFocusable(false)
                            popupWindow.setContentView(frameLayout)
                            val container = manager.container
                            // The popup is first shown at the container's width and height, then
                            // moved to its computed place by the update call below, after the
                            // frame has been measured.
                            popupWindow.showAtLocation(container, Gravity.NO_GRAVITY, container.getWidth(), manager.container.getHeight())

                            val mode = config.anchor
                            val currentDestination = config.bounds
                            val gap = config.gap
                            // For example, a padding of 20px with a 6px margin gives an offset of
                            // 14px from the anchor edge.
                            val offset = config.padding - margin
                            val centered = config.centered
                            val currentTwist = PointF()
                            // The rectangle of the config's bounds on screen gives the anchor
                            // edges and its center, from which the tooltip position is computed.
                            val fitbRect = ViewUtils.getRectOnScreen(mode, currentDestination.left, currentDestination.top, currentDestination.right, currentDestination.bottom)

                            val pointF = PointF(fitbRect.centerX(), fitbRect.centerY())
                            frameLayout.measure(-2, -1)
                            // Gravity 1 puts the tooltip above the anchor and 2 below it; 3 puts
                            // it to the right and 4 to the left, centered vertically; any other
                            // value throws.
                            when (gravity) {
                                1 -> {
                                    if (centered) {
                                        currentTwist.x = pointF.x - frameLayout.getMeasuredWidth() / 2.0f
                                    } else if (ratio < 0.5f) {
                                        currentTwist.x = fitbRect.left + offset.toFloat()
                                    } else {
                                        currentTwist.x = fitbRect.right - frameLayout.getMeasuredWidth() - offset.toFloat()
                                    }
                                    // Above the anchor means the tooltip's bottom sits gap pixels
                                    // over the anchor's top: y = top − measured height − gap.
                                    currentTwist.y = fitbRect.top - frameLayout.getMeasuredHeight() - gap
                                }
                                2 -> {
                                    if (centered) {
                                        currentTwist.x = pointF.x - frameLayout.getMeasuredWidth() / 2.0f
                                    } else if (ratio < 0.5f) {
                                        currentTwist.x = fitbRect.left + offset.toFloat()
                                    } else {
                                        currentTwist.x = fitbRect.right - frameLayout.getMeasuredWidth() - offset.toFloat()
                                    }
                                    currentTwist.y = fitbRect.bottom + gap
                                }
                                3 -> {
                                    currentTwist.x = fitbRect.right + gap
                                    currentTwist.y = pointF.y - frameLayout.getMeasuredHeight() / 2.0f
                                }
                                4 -> {
                                    // To the left means the tooltip's right side ends gap pixels
                                    // before the anchor's left edge.
                                    currentTwist.x = fitbRect.left - frameLayout.getMeasuredWidth() - gap
                                    currentTwist.y = pointF.y - frameLayout.getMeasuredHeight() / 2.0f
                                }
                                else -> {
                                    throw IllegalArgumentException("Gravity must have be CENTER, START, END, TOP or BOTTOM.")
                                }
                            }

                            // The update keeps the popup's current width and height and changes
                            // only its position, truncating the float coordinates toward zero.
                            popupWindow.update(currentTwist.x.toInt(), currentTwist.y.toInt(), popupWindow.getWidth(), popupWindow.getHeight())
                            // The popup is kept in the manager's list so that it can be reached
                            // after this task ends.
                            manager.popups.add(popupWindow)
                            // Posted to the frame's queue, so it runs after this pass has shown
                            // and placed the popup.
                            frameLayout.post(ShowErrorRunnable(tooltipView, 17, config))
                        }
                        // A punch region is added for any config whose punchShape is positive,
                        // whether or not it produced a tooltip.
                        val punchShape = config.punchShape
                        if (punchShape > 0) {
                            val bounds = config.bounds
                            arrayList.add(
                                PunchView.PunchRegion(config.anchor, punchShape, config.cornerRadius,
                                    bounds.left, bounds.top, bounds.right, bounds.bottom))
                        }
                    }
                    // The overlay is updated and drawn at 75% alpha only when at least one punch
                    // region exists; it is added to the container unless a view tagged overlayView
                    // is already there.
                    if (!arrayList.isEmpty()) {
                        val overlayView = manager.overlayView
                        overlayView.setPunchView(arrayList)
                        overlayView.setAlpha(0.75f)
                        if (manager.container.findViewWithTag<View>("overlayView") == null) {
                            manager.container.addView(overlayView)
                        }
                        overlayView.invalidate()
                    }
                    // shown becomes true even when no config produced a tooltip or a region.
                    manager.shown = true
                }
            }
            // Code 11 shows the error's message on the login screen's email field, passing an
            // empty string as the fallback to messageOr.
            11 -> {
                val activity = first as LoginActivity
                val error = second as Error

                activity.setEmailError(error.messageOr(""))
            }
            // Code 12 stops any marker loading still in progress and resets the marker state
            // before it replaces the markers.
            12 -> {
                val activity = first as MainActivity
                val newMarkers = second as List<Marker>?

                activity.markerLoader.cancel()
                activity.markerState.update(MarkerState.NONE)

                // Detaching, clearing and adding all happen under the lock on the marker list, so
                // code that also locks on it never sees a half-replaced list.
                synchronized(activity.markers) {

                    for (marker in activity.markers)
                        marker.map = null

                    activity.markers.clear()

                    // When newMarkers is null, the old markers are still removed but the state
                    // stays NONE; a non-null list, even an empty one, always ends in one of the
                    // three states below.
                    newMarkers?.let {
                        if (!newMarkers.isEmpty()) {
                            for (marker in newMarkers) {
                                marker.map = activity.naverMap
                                activity.markers.add(marker)
                            }
                        }

                        // An empty result is reported as FILTERED when a filter is active and as
                        // NO_RESULT otherwise.
                        val state = if (activity.markers.isEmpty()) {
                            if (activity.isFiltered) MarkerState.FILTERED else MarkerState.NO_RESULT
                        } else {
                            MarkerState.OK
                        }
                        activity.markerState.update(state)
                    }
                }

                // Outside list mode, the pin that was selected before the swap is selected again
                // if a new marker has an equal POIPinViewModel tag; only the first match is
                // selected.
                if (!activity.isListMode()) {
                    activity.selectedOverlay?.getTag()?.let {
                        if (it is POIPinViewModel) {
                            for (marker in activity.markers) {
                                val tag = marker.getTag()
                                if (tag is POIPinViewModel && it.equals(tag)) {
                                    activity.selectMarker(marker)
                                    break
                                }
                            }
                        }
                    }
                }
            }
            // Code 13 formats the login success message with the user name and shows it through
            // the fragment.
            13 -> {
                val userName = first as String
                val fragment = second as MainFragment

                fragment.showMessage(
                    fragment.appContext.getString(R.string.login_success_message_format, *arrayOf(userName))
                )
            }
            // Code 14 fills the banner adapter, jumps the pager into its looping range, sizes the
            // pager to the first banner's aspect ratio and starts auto-sliding.
            14 -> {
                val controller = first as MainController
                val banners = second as List<BannerItem?>
                val bannerPager = controller.bannerPager

                // The jump below is made only if the pager sat on item 0 before the data changed,
                // so a position the user has already reached is kept.
                val atFirstItem = bannerPager.getCurrentItem() == 0

                val bannerAdapter = controller.bannerAdapter

                // Null entries are dropped before the adapter's list is replaced; an empty list
                // leaves the adapter's current banners unchanged.
                if (!banners.isEmpty()) {
                    val arrayList = ArrayList<BannerItem>()
                    for (item in banners) {
                        item?.let {
                            arrayList.add(it)
                        }
                    }
                    bannerAdapter.banners.also {
                        it.clear()
                        it.addAll(arrayList)
                    }
                    bannerAdapter.notifyDataSetChanged()
                }
                if (atFirstItem && !banners.isEmpty()) {
                    // For example, 3 banners give cycles = 2147483647 / 6 = 357913941, and the
                    // pager jumps to 1073741823, a multiple of 3 that stays far from both ends of
                    // the Int range.
                    val realItemCount = banners.size

                    // start far into the looping range so the pager can scroll both ways
                    val cycles = Int.MAX_VALUE / (realItemCount * 2)
                    if (!bannerPager.isFakeDragging) {
                        bannerPager.setCurrentItem((realItemCount * cycles), false)
                    }
                }

                if (!banners.isEmpty()) {
                    // The first entry must be non-null; the !! throws otherwise, even though nulls
                    // were filtered out for the adapter.
                    val bannerItem = banners[0]!!
                    val dimensionPixelSize = bannerPager.getResources().getDimensionPixelSize(R.dimen.horizontal_padding)
                    val deviceWidth = ViewUtils.getScreenWidth(controller.activity) - dimensionPixelSize * 2
                    // The height keeps the banner's aspect ratio: a 1000px width with aspectWidth
                    // 16 and aspectHeight 9 gives 1000 / 16 × 9 = 562.5, truncated to 562.
                    val height = (deviceWidth * 1.0f / bannerItem.aspectWidth * bannerItem.aspectHeight).toInt()
                    val layoutParams = bannerPager.getLayoutParams()
                    layoutParams.width = deviceWidth
                    layoutParams.height = height
                    bannerPager.setLayoutParams(layoutParams)
                }
                // The banner container is shown and message 40301 is posted after 3000ms only
                // while the controller is not paused and the banner has not been closed.
                if (!controller.isPaused && !controller.bannerClosed) {
                    ViewUtils.setVisible(controller.bannerContainer, true)
                    controller.autoSlideHandler.sendEmptyMessageDelayed(40301, 3000L)
                }
            }
            // Code 15 builds widget items from the parking lots that the DAO returns as visible,
            // reading each lot's reservation times from the same database on this thread.
            15 -> {
                val repository = first as ParkingLotRepository
                @Suppress("UNCHECKED_CAST")
                val callback = second as ParkingLotRepository.Callback2<List<ParkinglotItem>>

                val apiList = ArrayList<ParkinglotItem>()

                val appDatabase = repository.database
                val location = appDatabase.getParkingLotDao().getVisibleParkingLots()

                // A null or empty result calls onError with a fixed message, and onSuccess is not
                // called.
                if (location == null || location.isEmpty()) {
                    callback.onError("\uB370\uC774\uD130\uAC00 \uC5C6\uC2B5\uB2C8\uB2E4.")
                } else {

                    for (parkingLot in location) {

                        val parkinglotItem = ParkinglotItem()
                        parkinglotItem.shareSeq = parkingLot.shareSeq
                        parkinglotItem.category = parkingLot.category
                        parkinglotItem.latitude = parkingLot.latitude
                        parkinglotItem.longitude = parkingLot.longitude
                        // Category 1 uses primaryName; every other category uses secondaryName.
                        parkinglotItem.name = if (parkingLot.category == 1) parkingLot.primaryName else parkingLot.secondaryName

                        // schedules is set only when the lot has at least one reservation row;
                        // otherwise the item keeps its default value.
                        val reservationItems = appDatabase.getReservationDao().getTimesByShareSeq(parkingLot.shareSeq)
                        if (reservationItems != null && !reservationItems.isEmpty()) {
                            parkinglotItem.schedules = TimeTableEntry.toSchedules(reservationItems)
                        }
                        apiList.add(parkinglotItem)
                    }
                    callback.onSuccess(apiList)

                }

            }
            // Code 16 deletes the favorite and reservation rows for the share sequence before the
            // parking-lot row itself, then refreshes every parking-lot widget so none shows the
            // deleted lot.
            16 -> {
                val callback = first as DeleteParkingLotCallback
                val id = second as Long?
                val repository = callback.repository

                repository.database.let {

                    it.getFavoriteDao().deleteByShareSeq(id)
                    it.getReservationDao().deleteByShareSeq(id)
                    it.getParkingLotDao().deleteById(id)

                    ParkinglotWidgetProvider.updateAllWidgets(repository.context)

                }
            }
            // Code 17 shows the string in first as a toast anchored to the activity's change-mode
            // button.
            17 -> {
                val str = first as String
                val presenter = second as ResidentTimesCallback

                ToastHelper.showWithAnchor(presenter.activity.changeModeButton, str, null)
            }
            // Code 18 writes the address into the address field; a null address is passed to
            // setText as it is.
            18 -> {
                val addressSuccessCallback = second as AddressSuccessCallback
                val addr = first as String?

                addressSuccessCallback.activity.txtAddress.setText(addr)
            }
            else -> {
                // Every action code without a branch above, 0 included, runs this account-cleanup
                // step with an UnregisterActivity and AppPreferences.
                val activity = first as UnregisterActivity
                val preferences = second as AppPreferences

                val parkingLotRepository = ParkingLotRepository(activity.getApplicationContext())
                // The repository task is handed to the repository's executor, so it may finish
                // after this method returns; the ticket widgets are refreshed right away.
                parkingLotRepository.executor.execute(ActionRunnable(2, parkingLotRepository))
                TicketWidget.updateAll(activity.getApplicationContext())

                // Each edit is applied asynchronously on its own, so the lastLoginType reset and
                // the removal of recentlyBookMark are written as two separate commits.
                preferences.prefs.edit().also {
                    it.putString("lastLoginType", "none")
                    it.apply()
                }
                preferences.setLoggedIn(false)
                preferences.clearNotifications()
                preferences.clearDefaultPayment()
                preferences.prefs.edit().also {
                    it.remove("recentlyBookMark")
                    it.apply()
                }
                // Navigation is skipped when the activity is already closing, so no MainActivity
                // is started from a screen that is going away.
                if (!ActivityUtils.isClosing(activity)) {
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.action = "ACTION_USER_UNREGISTER_COMPLETE"
                    // An existing MainActivity is brought
                    // forward and the screens above it are closed.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    activity.startActivity(intent)
                    activity.finish()
                }
            }
        }
    }
}
