package popup

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.SpecialEffectsController
import androidx.profileinstaller.ProfileInstallerInitializer
import com.facebook.FacebookSdk
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapper
import com.facebook.appevents.ondeviceprocessing.OnDeviceProcessingManager
import com.facebook.login.LoginLogger
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.messaging.FirebaseMessaging
import com.velmevia.mobile.design.widget.TooltipView
import com.velmevia.mobile.intro.login.LoginActivity
import com.velmevia.mobile.main.MainActivity
import com.velmevia.mobile.main.search.SearchHistorySaver
import com.velmevia.mobile.network.impl.parkinglot.ParkingLot
import com.velmevia.mobile.parkinglot.ParkinglotListObserver
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity
import com.velmevia.mobile.profile.feedback.AddressFinderActivity
import components.DeferredProvider
import concurrent.ScheduledTaskFuture
import design.TooltipHolder
import events.Event
import events.EventHandler
import feedback.ToastHelper
import inject.Provider
import java.util.Random
import messaging.FcmLifecycleCallbacks
import messaging.ImageDownload
import app.cymerio.ResidentTimesCallback
import com.velmevia.mobile.profile.feedback.AddressResultCallback
import search.SearchHistoryItem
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
     * The argument order is swapped here: the completer goes into first and the task into second,
     * under kind 13.
     */
    constructor(task: Runnable, completer: ScheduledTaskFuture.Completer) : this(completer, 13, task)

    override fun run() {
        // Each branch casts first and second to the types its kind expects. A mismatched pair
        // throws ClassCastException.
        when (kind) {
            0 -> {
                val executor = first as Delegates.SerialExecutor
                val task = second as Runnable
                try {
                    task.run()
                } finally {
                    // This is in finally, so the serial queue moves on even when the task throws.
                    executor.scheduleNext()
                }
            }
            1 -> {
                val transitionInfo = first as DefaultSpecialEffectsController.TransitionInfo
                val operation = second as SpecialEffectsController.Operation
                transitionInfo.completeSpecialEffect()
                if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
            }
            2 -> SpecialEffectsController.onOperationComplete(
                first as SpecialEffectsController,
                second as SpecialEffectsController.FragmentStateManagerOperation,
            )
            3 -> {
                val context = second as Context
                // On API 28 and up the main-looper handler comes from Handler28Impl.createAsync.
                // Older versions use a plain Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // Math.max(1000, 1) is always 1000, so the random part is 0..999 and the post
                // delay is 5000..5999 ms. For example, 250 gives 5250 ms.
                val delay = Random().nextInt(Math.max(1000, 1))
                handler.postDelayed(ContextRunnable(context, 1), (delay + 5000).toLong())
            }
            4 -> FacebookSdk.publishInstall(first as Context, second as String)
            5 -> AppEventQueue.persistEvents(first as AccessTokenAppIdPair, second as SessionEventsState)
            6 -> MetadataViewObserver.processFocusedView(first as View, second as MetadataViewObserver)
            7 -> ViewIndexer.sendTree(first as String, second as ViewIndexer)
            8 -> InAppPurchaseBillingClientWrapper.runWhenConnected(
                first as InAppPurchaseBillingClientWrapper,
                second as Runnable,
            )
            9 -> OnDeviceProcessingManager.sendEvent(first as String, second as AppEvent)
            10 -> LoginLogger.logHeartbeat(first as LoginLogger, second as Bundle)
            11 -> {
                val provider = first as DeferredProvider
                val source = second as Provider
                // provide() may succeed only once. The delegate must still be EMPTY.
                if (provider.delegate !== DeferredProvider.EMPTY) {
                    throw IllegalStateException("provide() can be called only once.")
                }
                // The pending handler is taken and the delegate is set under the lock. The handler
                // is called after the lock is released. Nulling the field stops a second delivery
                // to it.
                val handler = synchronized(provider) {
                    val current = provider.handler
                    provider.handler = null
                    provider.delegate = source
                    current
                }
                handler.handle(source)
            }
            12 -> {
                val entry = first as Map.Entry<*, *>
                val event = second as Event
                (entry.key as EventHandler).handle(event)
            }
            13 -> {
                val task = second as Runnable
                val completer = first as ScheduledTaskFuture.Completer
                try {
                    task.run()
                } catch (e: Exception) {
                    // The completer gets the failure, and the exception is rethrown so the caller
                    // of run() sees it as well.
                    completer.setException(e)
                    throw e
                }
            }
            14 -> {
                first as FcmLifecycleCallbacks
                FcmLifecycleCallbacks.logNotificationOpen(second as Intent)
            }
            15 -> {
                val messaging = first as FirebaseMessaging
                val completion = second as TaskCompletionSource<Any?>
                try {
                    // The token fetch blocks. Any failure is stored in the completion instead of
                    // escaping run().
                    completion.setResult(messaging.blockingGetToken())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            16 -> {
                val download = first as ImageDownload
                val completion = second as TaskCompletionSource<Any?>
                try {
                    // The download blocks. A failure becomes the task's exception rather than
                    // being thrown.
                    completion.setResult(download.blockingDownload())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            17 -> (first as TooltipView).setTarget((second as TooltipHolder.Item).target)
            18 -> {
                val callback = first as LoginActivity.LoginCallback
                val error = second as com.velmevia.mobile.data.network.protocol.Error
                callback.activity.inputLayout.setError(error.getMessage(""))
            }
            19 -> {
                val callback = first as MainActivity.NavigationCallback
                val intent = second as Intent
                callback.activity.startActivity(intent)
            }
            20 -> {
                val saver = first as SearchHistorySaver
                val item = second as SearchHistoryItem
                val dao = saver.database.searchHistoryDao()
                val type = item.type.name
                dao.insert(item.keyword, type, item.payload)
            }
            21 -> {
                val observer = first as ParkinglotListObserver
                val list = second as List<*>?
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
                // The items are cleared first, so a null or empty list leaves the adapter empty.
                items.clear()
                if (list != null && !list.isEmpty()) {
                    items.addAll(list)
                }
                adapter.refresh()
                // A "bundle" extra takes precedence. "shareSeq" is only looked at when no bundle
                // was passed.
                val bundleExtra = activity.intent.getBundleExtra("bundle")
                if (bundleExtra != null) {
                    val intent = CymeRioParkinglotManageActivity.createIntent(activity, bundleExtra, activity.manageMode)
                    // The extra is removed even when createIntent returns null, so the same intent
                    // never launches twice.
                    activity.intent.removeExtra("bundle")
                    if (intent != null) {
                        activity.manageLauncher.launch(intent)
                    }
                } else {
                    val longExtra = activity.intent.getLongExtra("shareSeq", -1L)
                    // The default of -1 marks the extra as absent. Any value from 0 upward is
                    // looked up.
                    if (longExtra > -1L) {
                        // Find the lot whose share sequence was passed in the intent
                        var lot: ParkingLot? = null
                        // If "shareSeq" is present but the list is null, this throws.
                        for (item in list!!) {
                            val candidate = item as ParkingLot
                            if (candidate.shareSeq.toLong() == longExtra) {
                                lot = candidate
                                break
                            }
                        }
                        if (lot != null) {
                            // Category 1 uses residentParkinglotNum. Every other category uses
                            // parkinglotNum.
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
                            // "shareSeq" is removed only when a matching lot was found. With no
                            // match it stays on the intent.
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
                ToastHelper.show(callback.activity, message, null)
            }
            else -> {
                // Every kind outside 0..22 lands here and is treated as an address callback.
                val callback = first as AddressResultCallback
                val address = second as String
                callback.activity.addressInput.setText(address)
            }
        }
    }
}
