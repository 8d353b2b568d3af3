/*
 * Routes clicks from many unrelated screens through one View.OnClickListener. Each instance pairs
 * an integer action code with a target, and onClick picks a branch by that code, casts the target
 * to the screen, dialog or view holder that branch expects, and acts on it. The branches share no
 * state. Some act on the clicked view itself, by toggling its activated flag or reading its tag.
 */
package app.cymerio

import android.content.Intent
import android.view.View
import app.callback.ReceiptEmailCallback
import app.common.ActivityUtils
import feedback.DialogBuilder
import feedback.ToastHelper
import app.history.HistoryRecordFragment
import app.history.ExchangeTypeChoiceDialog
import app.purchased.dialog.AutoPaySummary
import app.purchased.dialog.ReceiptDialog
import app.lorvofen.CancelReason
import app.lorvofen.TicketListType
import app.receipt.ReceiptEmailPresenter
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity.ReceiptCallback
import renlaRex.RenlaRexAdapter
import com.naver.maps.geometry.LatLng
import com.naver.maps.map.CameraAnimation
import com.naver.maps.map.CameraUpdate
import com.velmevia.mobile.R
import com.velmevia.mobile.parkinglot.manage.time.ShareDayEditDialog
import com.velmevia.mobile.parkinglot.manage.time.ShareEditTimeDialog
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity
import com.velmevia.mobile.profile.feedback.AddressFinderActivity
import com.velmevia.mobile.profile.setting.SettingActivity
import com.velmevia.mobile.profile.setting.SettingAdapter
import com.velmevia.mobile.profile.setting.UnregisterActivity
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity
import com.velmevia.mobile.purchased.view.list.TicketHistoryListActivity
import com.velmevia.mobile.purchased.view.refund.RefundInputOnSiteFragment
import com.velmevia.mobile.purchased.view.refund.RefundReasonAdapter
import com.velmevia.mobile.purchased.view.refund.RefundReasonDialog
import com.velmevia.mobile.purchased.view.refund.RefundTypeChoiceFragment
import java.util.Calendar
import java.util.Locale

/**
 * The action code and target type must agree: each branch casts target without checking, so a
 * mismatched pair throws ClassCastException on click, and any code outside 0 to 15 is treated as
 * the refund type choice.
 */
class ClickDispatcher(val action: Int, val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> (target as ShareDayEditDialog).dismiss()
            1 -> {
                val timeDialog = target as ShareEditTimeDialog
                // Passes null to the listener, if one is set, before the dialog closes.
                timeDialog.listener?.onTimeSelected(null)
                timeDialog.dismiss()
            }
            2 -> {
                val holder = target as RenlaRexAdapter.RenlaRexViewHolder
                // Forwards the holder's current adapter position rather than one captured at bind
                // time, so moves since binding are reflected.
                holder.adapter.listener?.onItemClick(holder.bindingAdapterPosition)
            }
            3 -> DialogBuilder.showResource(target as RegShareResidentActivity, R.string.reg_resident_input_guide)
            4 -> {
                val addressFinderActivity = target as AddressFinderActivity
                val preferences = addressFinderActivity.locationProvider.prefs
                // Both values fall back to fixed defaults when nothing is stored; the float
                // latitude default widens to 37.55851745605469 as a double, which is the value the
                // check below compares against.
                val latitude = preferences.getFloat("lastKnownCurrentLatitude", 37.558517f).toDouble()
                val longitude = preferences.getFloat("lastKnownCurrentLongitude", 126.977516f).toDouble()
                // The stored default latitude means no location has been saved yet
                val latLng = if (latitude != 37.55851745605469) {
                    LatLng(latitude, longitude)
                } else {
                    null
                }
                if (latLng != null) {
                    val naverMap = addressFinderActivity.naverMap
                    if (naverMap != null) {
                        val cameraUpdate = CameraUpdate.scrollTo(latLng)
                        cameraUpdate.animate(CameraAnimation.Easing, 200L)
                        naverMap.moveCamera(cameraUpdate)
                    }
                }
            }
            5 -> (target as ExchangeTypeChoiceDialog).run { dismiss(); listener?.onExchangeTypeSelected(true) }
            6 -> {
                val historyRecordFragment = target as HistoryRecordFragment
                val calendar = historyRecordFragment.summary
                if (calendar.isCurrentOrFuture()) {
                    // Calendar months are zero-based, so the stored month is reduced by one before
                    // set, field 2 (MONTH) is incremented, and one is added back on read; for
                    // example month 12 of year Y becomes year Y+1 (field 1, YEAR) and month 1.
                    val nextMonth = Calendar.getInstance(Locale.KOREA).apply {
                        set(calendar.year, calendar.month - 1, 1)
                        add(2, 1)
                    }
                    val nextYear = nextMonth.get(1)
                    val nextMonthValue = nextMonth.get(2) + 1
                    calendar.reset(nextYear, nextMonthValue)
                    historyRecordFragment.refreshHeader()
                }
            }
            7 -> {
                val settingActivity = target as SettingActivity
                // Logged-out users get an error toast anchored to the navigation bar instead of
                // the unregister screen.
                if (settingActivity.appPreferences.isLoggedIn()) {
                    if (!ActivityUtils.isBlocked(settingActivity)) {
                        val intent = Intent(settingActivity, UnregisterActivity::class.java)
                        // FLAG_ACTIVITY_CLEAR_TOP reuses an UnregisterActivity already in the
                        // task, closing activities above it, instead of stacking a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        settingActivity.startActivity(intent)
                    }
                } else {
                    ToastHelper.showResourceAt(settingActivity.navigationBar, null, R.string.void_user_resign_error)
                }
            }
            8 -> {
                val settingViewHolder = target as SettingAdapter.SettingViewHolder
                val position = settingViewHolder.bindingAdapterPosition
                val adapter = settingViewHolder.bindingAdapter as SettingAdapter
                // bindingAdapterPosition is -1 (NO_POSITION) when the holder is no longer bound,
                // so this check skips such clicks as well as positions past the end of the list.
                if (position >= 0 && adapter.items.size > position) {
                    val listener = adapter.listener
                    if (listener != null) {
                        listener.onSettingItemClick(adapter.items[position])
                    }
                }
            }
            9 -> {
                val receiptActivity = target as AutoPayReceiptActivity
                // The dialog is prefilled with the stored receipt email, and its listener is set
                // before show, so sending goes through ReceiptEmailCallback with this receipt's
                // single parkSeq and the activity's ReceiptCallback.
                val reportEmailDialog = ReceiptEmailPresenter(receiptActivity)
                val parkSeqs = arrayOf(receiptActivity.parkSeq)
                val onSent = ReceiptCallback(receiptActivity)
                val userEmail = reportEmailDialog.preferences.getReceiptEmail()
                val dialog = reportEmailDialog.buildEmailDialog(userEmail)
                reportEmailDialog.dialog = dialog
                val callback = ReceiptEmailCallback(2, reportEmailDialog, parkSeqs, onSent)
                val params = dialog.params
                params.listener = callback
                dialog.show()
            }
            10 -> {
                val autoPaySummary = target as AutoPaySummary
                if (autoPaySummary.listener != null) {
                    // When the code option is activated, the trimmed input overwrites
                    // parkingLotCode before it is passed on; otherwise the value already held is
                    // passed.
                    if (autoPaySummary.parkingLotCodeCheck.isActivated) {
                        val parkingLotCode = autoPaySummary.parkingLotCodeInput.text.toString().trim()
                        autoPaySummary.parkingLotCode = parkingLotCode
                    }
                    val currentItem = autoPaySummary.pager.currentItem
                    val itemId = autoPaySummary.pagerAdapter.getItemId(currentItem)
                    // The bill is matched by comparing the pager adapter's item id for the visible
                    // page with each billSeq; onDetailClick fires once per match, so not at all
                    // when no bill matches.
                    for (billItem in autoPaySummary.bills) {
                        if (itemId == billItem.billSeq) {
                            autoPaySummary.listener!!.onDetailClick(billItem, autoPaySummary.parkingLotCode)
                        }
                    }
                }
            }
            11 -> {
                val receiptDialog = target as ReceiptDialog
                // Clicks on views whose tag is not a CancelReason are ignored.
                val cancelReason = view.tag as? CancelReason
                if (cancelReason != null) {
                    receiptDialog.selectCancelReason(cancelReason)
                }
            }
            12 -> {
                val ticketHistoryListActivity = target as TicketHistoryListActivity
                val ticketFilterDialog = ticketHistoryListActivity.filterSheet
                // If the filter sheet is null the click does nothing; otherwise it is switched to
                // the history list type before being shown.
                if (ticketFilterDialog != null) {
                    ticketFilterDialog.setListType(TicketListType.HISTORY)
                    ticketFilterDialog.show(ticketHistoryListActivity, "TicketFilterDialog")
                }
            }
            13 -> {
                val reasonViewHolder = target as RefundReasonAdapter.ReasonViewHolder
                val position = reasonViewHolder.bindingAdapterPosition
                val adapter = reasonViewHolder.bindingAdapter as RefundReasonAdapter
                // The selection is stored before the listener runs, and notifyDataSetChanged then
                // rebinds every row so each can redraw against the new selectedPosition.
                adapter.selectedPosition = position
                val listener = adapter.listener
                if (listener != null) {
                    listener.onItemSelected(reasonViewHolder.bindingAdapterPosition)
                }
                adapter.notifyDataSetChanged()
            }
            14 -> {
                val refundInputOnSiteFragment = target as RefundInputOnSiteFragment
                // Each click flips the view's activated state; activated shows the expand text and
                // puts retryReasonText in single-line mode, deactivated shows the collapse text
                // and allows multiple lines.
                val isActivated = !view.isActivated
                view.isActivated = isActivated
                val string = if (view.isActivated) {
                    R.string.ticket_refund_request_on_site_retry_comment_expand
                } else {
                    R.string.ticket_refund_request_on_site_retry_comment_collapse
                }
                refundInputOnSiteFragment.retryCollapseText.setText(string)
                refundInputOnSiteFragment.retryReasonText.setSingleLine(isActivated)
            }
            15 -> (target as RefundReasonDialog).selectReason(2)
            else -> {
                val refundTypeChoiceFragment = target as RefundTypeChoiceFragment
                // Acts only when this button is not yet active, so a second click on the active
                // button does nothing.
                if (!view.isActivated) {
                    view.isActivated = true
                    refundTypeChoiceFragment.onSiteRefundButton.isActivated = false
                    refundTypeChoiceFragment.updateChoiceStyles()
                }
            }
        }
    }
}
