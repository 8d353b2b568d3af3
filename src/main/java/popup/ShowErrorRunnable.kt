/*
 * Runs one deferred action chosen by an integer kind, casting the two stored values to the types
 * that kind expects. The values are typed only when run executes, so a kind paired with values of
 * other types fails there with a ClassCastException. The secondary constructor builds the kind-13
 * form, which ties a Runnable to a CallbackToFutureAdapter completer so the future finishes when
 * the runnable does.
 */
package popup

import android.content.Intent
import android.os.Bundle
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.ui.punch.OverlayManager
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.events.Event
import com.google.firebase.events.EventHandler
import com.google.firebase.messaging.FirebaseMessaging
import com.velmevia.mobile.design.widget.TooltipView
import com.velmevia.mobile.main.MainActivity
import com.velmevia.mobile.network.impl.parkinglot.ParkingLot
import com.velmevia.mobile.parkinglot.ParkinglotListObserver
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity
import feedback.ToastHelper
import app.cymerio.ResidentTimesCallback
import com.velmevia.mobile.profile.feedback.AddressResultCallback
import app.common.ViewUtils

/**
 * Runs one of several small deferred tasks; [kind] selects the task and
 * [first] / [second] carry its two captured values.
 */
class ShowErrorRunnable(
    val first: Any?,
    val kind: Int,
    val second: Any?,
) : Runnable {

    /**
     * The completer goes into first and the task into second, which are the slots kind 13 reads
     * them from.
     */
    constructor(task: Runnable, completer: CallbackToFutureAdapter.Completer<*>) : this(completer, 13, task)

    override fun run() {
        when (kind) {
            // The handler is the key of the map entry; the entry's value is not used.
            12 -> {
                val entry = first as Map.Entry<*, *>
                @Suppress("UNCHECKED_CAST")
                val event = second as Event<Any?>
                @Suppress("UNCHECKED_CAST")
                (entry.key as EventHandler<Any?>).handle(event)
            }
            // The future is set to null after the task returns normally. If the task throws, the
            // future fails with that exception and the exception is still rethrown, so whoever
            // called run sees it too.
            13 -> {
                val task = second as Runnable
                val completer = first as CallbackToFutureAdapter.Completer<*>
                try {
                    task.run()
                    @Suppress("UNCHECKED_CAST")
                    (completer as CallbackToFutureAdapter.Completer<Any?>).set(null)
                } catch (e: Exception) {
                    completer.setException(e)
                    throw e
                }
            }
            15 -> {
                val messaging = first as FirebaseMessaging
                val completion = second as TaskCompletionSource<Any?>
                try {
                    // Tasks.await blocks this thread until the token task finishes and throws if
                    // called on the main thread; any such failure is passed to the completion
                    // source rather than escaping run.
                    completion.setResult(Tasks.await(messaging.token))
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            17 -> (first as TooltipView).setTarget((second as OverlayManager.PopupConfig).anchor)
            19 -> {
                val callback = first as MainActivity.NavigationCallback
                val intent = second as Intent
                callback.activity.startActivity(intent)
            }
            // Handles a freshly loaded lot list: hides the loading dialog, shows the content
            // layout even when the list is null or empty, refills the adapter, then consumes any
            // pending deep-link extra from the activity's intent.
            21 -> {
                val observer = first as ParkinglotListObserver
                val list = second as List<ParkingLot>?
                val activity = observer.activity
                val loadingDialog = activity.loadingDialog
                if (loadingDialog != null) {
                    loadingDialog.dismiss()
                }
                ViewUtils.setVisible(activity.emptyLayout, false)
                ViewUtils.setVisible(activity.contentLayout, true)
                activity.titleBar.setBtnText("\uc21c\uc11c\ubcc0\uacbd")
                activity.titleBar.setActivated(true)
                val adapter = activity.adapter
                val items = adapter.items
                // Clearing first means a null or empty list leaves the adapter with no items.
                items.clear()
                if (list != null && !list.isEmpty()) {
                    items.addAll(list)
                }
                adapter.refresh()
                // A bundle extra takes priority over shareSeq; each extra is removed once used, so
                // a later run with the same intent does not open the manage screen again.
                val bundleExtra = activity.intent.getBundleExtra("bundle")
                if (bundleExtra != null) {
                    val intent = CymeRioParkinglotManageActivity.createIntent(activity, bundleExtra, activity.manageMode)
                    activity.intent.removeExtra("bundle")
                    if (intent != null) {
                        activity.manageLauncher.launch(intent)
                    }
                } else {
                    val longExtra = activity.intent.getLongExtra("shareSeq", -1L)
                    // -1 is the default for a missing extra, so any value from 0 up, including 0
                    // itself, triggers the lookup.
                    if (longExtra > -1L) {
                        // Find the lot whose share sequence was passed in the intent
                        var lot: ParkingLot? = null
                        for (item in list!!) {
                            val candidate = item as ParkingLot
                            if (candidate.shareSeq.toLong() == longExtra) {
                                lot = candidate
                                break
                            }
                        }
                        // With no match nothing launches and shareSeq stays on the intent, because
                        // it is removed only inside this branch.
                        if (lot != null) {
                            // Category 1 uses the resident lot number; every other category uses
                            // the regular lot number.
                            val parkinglotNum = if (lot.category.toInt() == 1) lot.residentParkinglotNum else lot.parkinglotNum
                            val category = lot.category.toInt()
                            val latitude = lot.latitude.toDouble()
                            val longitude = lot.longitude.toDouble()
                            val bundle = Bundle()
                            bundle.putLong("shareSeq", longExtra)
                            bundle.putString("parkinglotNum", parkinglotNum)
                            bundle.putInt("category", category)
                            bundle.putDouble("latitude", latitude)
                            bundle.putDouble("longitude", longitude)
                            val intent = CymeRioParkinglotManageActivity.createIntent(activity, bundle, activity.manageMode)
                            activity.intent.removeExtra("shareSeq")
                            if (intent != null) {
                                activity.manageLauncher.launch(intent)
                            }
                        }
                    }
                }
            }
            22 -> {
                val callback = first as ResidentTimesCallback
                val message = second as String
                ToastHelper.showMessage(callback.activity, message, 0)
            }
            else -> {
                // Every other kind lands here and is treated as an address callback.
                val callback = first as AddressResultCallback
                val address = second as String?
                callback.activity.addressInput.setText(address)
            }
        }
    }
}
