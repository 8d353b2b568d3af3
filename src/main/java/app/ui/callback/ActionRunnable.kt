/*
 * Routes many unrelated UI listener callbacks through one object. Depending on the callback, kind
 * either picks a branch or is itself the value passed on, while target is cast to whatever type
 * that branch needs. Every cast is unchecked, so pairing a kind with the wrong target throws
 * ClassCastException when the callback fires. The caller must therefore build each instance with
 * the kind and target that match the listener it is registered as.
 */
package app.ui.callback

import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import android.webkit.JsResult
import app.common.ActivityUtils
import app.dialog.DialogParams
import app.history.DatePickerAdapter
import app.history.HistoryRecordDatePickerDialog
import app.main.callback.BaseMapActivity
import app.map.MapState
import app.navigation.NavigationChooserDialog
import app.parkinglot.callback.ParkingLotDeletedListener
import app.lorvofen.TicketFilter
import app.ticket.TicketFilterAdapter
import com.google.android.material.sidesheet.SideSheetBehavior
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.NaverMap
import com.velmevia.mobile.R
import com.velmevia.mobile.coupon.CouponListActivity
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.main.MainActivityCompat
import com.velmevia.mobile.main.search.SearchActivity
import com.velmevia.mobile.parkinglot.DeleteParkingLotCallback
import com.velmevia.mobile.parkinglot.ParkingLotRepository
import com.velmevia.mobile.parkinglot.manage.ResidentEditActivity
import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity
import com.velmevia.mobile.profile.setting.UnregisterActivity
import com.velmevia.mobile.purchase.point.PointAdapter
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity
import com.velmevia.mobile.purchased.view.refund.RefundReasonAdapter
import com.velmevia.mobile.purchased.view.refund.RefundReasonDialog
import com.velmevia.mobile.purchased.view.refund.RefundReasonInputFragment
import editrequest.EditSubmitCallback
import com.velmevia.mobile.network.factory.APIFactory
import androidx.compose.runtime.MutableState
import refund.ui.RefundDetailLoadCallback
import androidx.core.view.accessibility.AccessibilityViewCommand

@Suppress(
    "PARAMETER_NAME_CHANGED_ON_OVERRIDE",
    "UNUSED_PARAMETER",
    "CanBeParameter",
    "PrivatePropertyName",
)
/**
 * Kind plays three roles: a branch selector in onCameraUpdateFinish, onDateSelected and
 * onDialogResult, a side-sheet state in perform, and a coupon id in onComplete.
 */
class ActionRunnable(
    val kind: Int,
    @JvmField val target: Any?,
) :
    DialogParams.DialogListener,
    AccessibilityViewCommand,
    PointAdapter.PointSelectionListener,
    com.naver.maps.map.CameraUpdate.FinishCallback,
    TicketFilterAdapter.FilterListener,
    NavigationChooserDialog.Listener,
    DatePickerAdapter.DateSelectListener,
    HistoryRecordDatePickerDialog.DateSelectionListener,
    RefundReasonAdapter.OnReasonSelectListener,
    RefundReasonDialog.ReasonListener,
    LoginGate.CompleteListener,
    NaverMap.OnMapClickListener {
    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        val sideSheetBehaviorRef = target as SideSheetBehavior<*>
        // Here kind is not a branch selector; it is the state passed straight to setState.
        sideSheetBehaviorRef.setState(kind)
        // Returning true reports the accessibility command as handled.
        return true
    }

    override fun onCameraUpdateFinish() {
        when (kind) {
            0 -> (target as BaseMapActivity).onLocationUpdate()
            else -> {
            // For any kind but 0, target is a Compose MutableState, and a new copied MapState with
            // Follow tracking is assigned rather than mutated in place, so observers of the state
            // see the change.
            val state = target as MutableState<MapState>
            state.value = state.value.copy(trackingMode = com.naver.maps.map.LocationTrackingMode.Follow)
        }
        }
    }

    override fun onFilterSelected(filter: TicketFilter) {
        val activity = target as TicketActiveListActivity
        // An invalid activity only skips closing the filter sheet; setFilter below still runs for
        // any filter other than CANCEL.
        if (!ActivityUtils.isInvalid(activity)) {
            val listController = activity.listController
            if (listController != null && listController.isAdded) {
                listController.dismissAllowingStateLoss()
            }
        }
        // CANCEL only closes the sheet and leaves the current filter unchanged.
        if (filter != TicketFilter.CANCEL) {
            activity.setFilter(filter)
        }
    }

    override fun onDateSelected(position: Int) {
        when (kind) {
            6 -> {
            val activity = target as HistoryRecordDatePickerDialog
            // Picking the month already at the centre does nothing; for example, if the centre
            // index is 3 and position is 3, no list scrolls.
            val currentMonthIndex = activity.getCenterIndex(activity.monthList)
            if (currentMonthIndex != position) {
                val date = activity.monthAdapter.getItem(position)
                // A null item at position also leaves both lists where they are.
                if (date != null) {
                    val year = date.key
                    val yearIndex = activity.yearAdapter.findPositionOf(-1, year)
                    // The year list scrolls to the year taken from date.key first, then the month
                    // list scrolls to position, each using its own snap listener.
                    activity.scrollToIndex(yearIndex, activity.yearList, activity.yearSnapListener)
                    activity.scrollToIndex(position, activity.monthList, activity.monthSnapListener)
                }
            }
        }
            else -> {
            // Any other kind ignores position and only makes the fragment re-evaluate its complete
            // state.
            val fragment = target as RefundReasonInputFragment
            fragment.updateCompleteState()
        }
        }
    }

    // RefundReasonInputFragment's reason pick (kind 14): the same as the else-branch above.
    override fun onItemSelected(position: Int) = onDateSelected(position)

    override fun onComplete() {
        val activity = (target as MainActivityCompat).activity
        if (!ActivityUtils.isInvalid(activity)) {
            val intent = Intent(activity, CouponListActivity::class.java)
            // Kind carries the coupon id here: kind 5 opens the list with couponDetailId 5, while
            // kind -1 opens it without an extra.
            if (kind > -1) {
                intent.putExtra("couponDetailId", kind)
            }
            // With CLEAR_TOP, an existing CouponListActivity in the task is brought forward and
            // the activities above it are finished, instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(intent)
        }
    }

    override fun onMapClick(point: PointF, latLng: LatLng) {
        val activity = target as RegNormalResidentActivity
        // Any tap on the map, wherever it lands, leads to SearchActivity.searchTipContainer with
        // the activity's search launcher; point and latLng are not read.
        SearchActivity.searchTipContainer(activity.searchLauncher, activity, true, null, false)
    }

    override fun onDialogResult(bundle: Bundle?, confirmed: Boolean) {
        when (kind) {
            // Kind 0 finishes the activity whether or not the dialog was confirmed.
            0 -> (target as EditSubmitCallback).activity.finish()
            1 -> {
            val activity = target as ResidentEditActivity
            if (confirmed) {
                // Deletion runs only when the user confirmed and canManageLot is true. The error
                // string is resolved now and handed to the callback together with the lot id and
                // the deleted listener.
                if (activity.canManageLot()) {
                    val repository = ParkingLotRepository(activity)
                    val lotId = activity.parkingLotId
                    val listener = ParkingLotDeletedListener(activity)
                    APIFactory.getApi().deleteParkingLot(lotId, DeleteParkingLotCallback(repository, repository.context.getString(R.string.error_parking_lot_manager_cannot_delete_parking_lot), lotId, listener))
                }
            }
        }
            9 -> {
            val activity = target as UnregisterActivity
            if (confirmed) {
                TicketActiveListActivity.start(activity)
            }
        }
            11 -> {
            // A null JsResult makes the dialog a no-op. Otherwise the page's JavaScript dialog is
            // always answered, with confirm or cancel according to the button chosen.
            val jsResult = target as JsResult?
            if (jsResult != null) {
                if (confirmed) {
                    jsResult.confirm()
                } else {
                    jsResult.cancel()
                }
            }
        }
            else -> (target as RefundDetailLoadCallback).activity.finish()
        }
    }
}
