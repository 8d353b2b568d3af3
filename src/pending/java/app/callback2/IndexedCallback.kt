package app.callback2

import android.content.Intent
import android.graphics.ColorSpace
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.e0_2
import androidx.lifecycle.Observer
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.analyticsbridge.DeferredAnalyticsLogger
import app.checklist.CheckListAdapter
import choice.Selectable
import app.colorspace.RgbColorSpace
import app.colorspace.TransferFunction
import app.colorspace.TransferParameters
import app.common.ActionHelper
import app.common.ActivityUtils
import app.confirm.ConfirmDialog
import coupon.CouponNotificationListener
import app.crashlytics.CrashlyticsLogger
import app.crashlytics.RolloutsSubscriber
import app.dialog.AlertDialogFragment
import app.dialog.DialogParams
import app.eventstore.EventCleanup
import app.eventstore.EventDatabase
import feedback.DialogBuilder
import feedback.ToastHelper
import app.form.FormView
import app.inject.Deferred
import app.inject.Provider
import app.logging.AnalyticsEvent
import app.logging.AnalyticsLogger
import app.logging.DefaultLogger
import app.messaging.TopicSyncer
import app.notify.NotificationChecker
import app.remoteconfig.RemoteConfigInterop
import app.reports.QueuedReport
import app.request.RequestItemAdapter
import app.request.edit.RequestCategory
import app.scheduling.ContextScheduler
import app.scheduling.Uploader
import app.selection.SelectionAdapter
import app.selection.SelectionDialog
import app.sheet.BottomSheet
import app.sync.SynchronizationGuard
import app.tasks.Continuation
import app.tasks.OnSuccessListener
import app.tasks.Task
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.widget.ProfilePictureView
import com.google.firebase.messaging.FirebaseMessaging
import com.navercorp.nid.oauth.NidOAuthBridgeActivity
import com.velmevia.mobile.coupon.CouponListActivity
import com.velmevia.mobile.intro.IntroActivity
import com.velmevia.mobile.intro.dormant.DormantRestoreActivity
import com.velmevia.mobile.intro.login.LoginActivity
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.intro.tutorial.TutorialAdapter
import com.velmevia.mobile.intro.tutorial.TutorialPager
import com.velmevia.mobile.main.CouponBoxClickListener
import com.velmevia.mobile.main.MainController
import com.velmevia.mobile.main.MainFragment
import com.velmevia.mobile.main.MainMenuController
import com.velmevia.mobile.network.support.ApiSettings
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity
import retrofit.RequestInterceptor
import java.io.File

/**
 * Shared callback that dispatches on [kind] to act on the matching [target].
 */
class IndexedCallback(val kind: Int, val target: Any?) : TransferFunction, FileDownloadTask.Callback, ImageRequest.Callback,
    SynchronizationGuard.CriticalSection, AnalyticsLogger, Deferred.DeferredHandler, Continuation, OnSuccessListener,
    Observer<Any?>, e0_2, BottomSheet.Listener, SelectionAdapter.OnItemClickListener, DialogParams.DismissListener,
    LoginGate.CompleteListener, TutorialAdapter.OnItemClickListener, ConfirmDialog.ResultListener, ActionHelper.Callback,
    CheckListAdapter.OnCheckedChangeListener, FormView.Listener, RequestInterceptor, RequestItemAdapter.OnItemCheckedListener {

    /**
     * Each method assumes target is the type cast on its first lines; a target of any other type
     * throws ClassCastException.
     */
    override fun a(bundle: Bundle, key: String) {
        val couponListActivity = target as CouponListActivity
        // Bundles under any other key are ignored, as are action codes other than 1, 2 and 3.
        if (TextUtils.equals(key, "MarketingRecommendDialogResultKey")) {
            val i = bundle.getInt("MarketingRecommendDialogResultActionCode")
            // Code 1 logs ACT 1, shows the returned message anchored to the navigation bar, then
            // asks for notification permission if notifications are off.
            if (i == 1) {
                val eventBuilder = EventBuilder(32)
                eventBuilder.putInt(ParamKey.PAGE, 2)
                eventBuilder.putInt(ParamKey.ACT, 1)
                eventBuilder.send()
                val string = bundle.getString("message")
                // An empty or missing message shows no toast but still falls through to the
                // permission check.
                if (!TextUtils.isEmpty(string)) {
                    ToastHelper._showWithAnchor(couponListActivity.navigationBar, string, null)
                }
                if (!NotificationChecker(couponListActivity).areNotificationsEnabled()) {
                    val dialogBuilder = DialogBuilder(couponListActivity)
                    val dialogParams = dialogBuilder.params
                    dialogParams.title = "기기 알림을 허용해 주세요"
                    dialogParams.message = "푸시 알림 제공을 위해\n알림 권한이 필요합니다."
                    dialogParams.isCancelable = true
                    dialogParams.isShowNegative = true
                    dialogBuilder.setNeutralButtonText("허용하기")
                    dialogParams.eventListener = CouponNotificationListener(couponListActivity)
                    dialogBuilder.show()
                }
            } else if (i == 2) {
                val eventBuilder2 = EventBuilder(32)
                eventBuilder2.putInt(ParamKey.PAGE, 2)
                eventBuilder2.putInt(ParamKey.ACT, 0)
                eventBuilder2.send()
                // Codes 2 and 3 differ only in the ACT value logged (0 or 2) and the stored result
                // (1 or 7).
                couponListActivity.preferences.saveMarketingRecommendResult(1)
            } else if (i == 3) {
                val eventBuilder3 = EventBuilder(32)
                eventBuilder3.putInt(ParamKey.PAGE, 2)
                eventBuilder3.putInt(ParamKey.ACT, 2)
                eventBuilder3.send()
                couponListActivity.preferences.saveMarketingRecommendResult(7)
            }
        }
    }

    override fun onNoticeRequested() {
        val mainFragment = target as MainFragment
        // Does nothing once the fragment is no longer active.
        if (mainFragment.isActive) {
            val mainController = mainFragment.mainController
            mainController.noticeManager.dismiss(mainController.activity, "MainNoticeDialog")
            mainController.refreshNotice(false, null)
        }
    }

    override fun log(event: AnalyticsEvent) {
        val deferredLogger = target as DeferredAnalyticsLogger
        // Holding the lock on deferredLogger keeps the DefaultLogger check, the append to
        // pendingEvents and the delegate call together against other code locking the same object.
        synchronized(deferredLogger) {
            // While the delegate is still a DefaultLogger, the event is both kept in pendingEvents
            // and passed to it.
            if (deferredLogger.logger is DefaultLogger) {
                deferredLogger.pendingEvents.add(event)
            }
            deferredLogger.logger.log(event)
        }
    }

    override fun onItemClick(position: Int) {
        when (kind) {
            // Kind 17 is the selection dialog; every other kind is taken as the tutorial pager.
            17 -> {
                (target as SelectionDialog).confirmButton?.isActivated = true
            }
            else -> {
                (target as TutorialPager).pageListener?.onPageSelected(position)
            }
        }
    }

    override fun execute(): Any? {
        return when (kind) {
            // Kinds 6 and 8 return whatever their call returns; 7 and the default always return
            // null.
            6 -> (target as EventCleanup).run()
            7 -> {
                (target as Uploader).eventStore.cleanUp()
                null
            }
            8 -> (target as EventDatabase).clearAll()
            else -> {
                val contextScheduler = target as ContextScheduler
                // The default kind schedules every context the event store reports as active.
                for (transportContext in contextScheduler.eventStore.loadActiveContexts()) {
                    contextScheduler.workScheduler.schedule(transportContext, 1)
                }
                null
            }
        }
    }

    override fun then(task: Task): Any {
        val succeeded: Boolean
        if (task.isSuccessful()) {
            val report = task.getResult() as QueuedReport
            val logger = CrashlyticsLogger.instance
            logger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.getIdentifier())
            val file = report.getFile()
            // The report file is deleted only after a successful enqueue; a failed delete only
            // warns, and the result stays true.
            if (file.delete()) {
                logger.debug("Deleted report file: " + file.path)
            } else {
                logger.warn("Crashlytics could not delete report file: " + file.path, null)
            }
            succeeded = true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException())
            succeeded = false
        }
        // Returns true only when the task succeeded, whatever happened to the file.
        return succeeded
    }

    override fun handle(provider: Provider) {
        val subscriber = target as RolloutsSubscriber
        (provider.get() as RemoteConfigInterop).registerRolloutsSubscriber(subscriber)
        // Level 3 is Log.DEBUG; registration above happens regardless of log level.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    override fun onItemChecked(checked: Boolean, item: Selectable?) {
        val editRequestActivity = target as EditRequestActivity
        // Items that are not a RequestCategory are ignored.
        if (item is RequestCategory) {
            val editRequest = editRequestActivity.editRequest
            if (checked) {
                editRequest.categories.add(item)
            } else {
                editRequest.categories.remove(item)
            }
        }
    }

    override fun intercept(facade: RequestInterceptor.RequestFacade) {
        ApiSettings.addHeaders(target as ApiSettings, facade)
    }

    override fun transform(x: Double): Double {
        return when (kind) {
            // Kind 0 uses the platform color space's EOTF, kind 1 the RgbColorSpace's own
            // transfer, and every other kind the parameters below.
            0 -> (target as ColorSpace.Rgb).eotf.applyAsDouble(x)
            1 -> {
                val colorSpace = target as RgbColorSpace
                colorSpace.transfer.transform(kotlin.jvm.internal.i0_2.B(x, colorSpace.minValue, colorSpace.maxValue))
            }
            else -> {
                val params = target as TransferParameters
                val scale = params.scale
                val threshold = params.threshold
                val slope = params.linearSlope
                // The cut is compared in output space, threshold * slope. E.g. threshold 0.1,
                // slope 2: x = 0.1 is below 0.2, so with linearOffset 0 the result is 0.1 / 2 =
                // 0.05.
                if (x >= threshold * slope) {
                    (Math.pow(x - params.powerOffset, 1.0 / params.gamma) - params.bias) / scale
                } else {
                    (x - params.linearOffset) / slope
                }
            }
        }
    }

    override fun onDialogResult(bundle: Bundle?, finished: Boolean) {
        when (kind) {
            18 -> (target as IntroActivity).proceedToMainAdequate()
            else -> {
                val activity = target as DormantRestoreActivity
                // finished closes the restore screen; otherwise the restore continues.
                if (finished) {
                    activity.finish()
                } else {
                    activity.continueRestore()
                }
            }
        }
    }

    override fun onChanged(value: Any?) {
        (target as NidOAuthBridgeActivity).onLoginFinished(value as Boolean?)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onComplete(file: File) {
        ModelManager.TaskHandler.Companion.a(target as List<Nothing>, file)
    }

    override fun onCompleted(response: ImageResponse?) {
        ProfilePictureView.a(target as ProfilePictureView, response)
    }

    override fun onDismiss() {
        (target as AlertDialogFragment).resultHandler
    }

    override fun onSuccess(result: Any?) {
        val firebaseMessaging = target as FirebaseMessaging
        val topicSyncer = result as TopicSyncer
        // A sync is considered only when the store holds a pending entry.
        if (firebaseMessaging.g.b() && topicSyncer.store.peek() != null) {
            // isSyncing is read under the topicSyncer lock so a sync already in progress is not
            // started again.
            val syncing = synchronized(topicSyncer) {
                topicSyncer.isSyncing
            }
            if (!syncing) {
                // A delay of 0 schedules the sync at once.
                topicSyncer.scheduleSync(0L)
            }
        }
    }

    override fun onComplete() {
        when (kind) {
            // Kind 20 is login, 24 opens notification settings, and every other kind opens the
            // coupon list.
            20 -> (target as LoginActivity).onComplete()
            24 -> {
                val activity: FragmentActivity = (target as MainController).activity
                // Skipped when the activity is finishing or destroyed.
                if (!ActivityUtils.isClosing(activity)) {
                    val intent = Intent(activity, NotificationSettingActivity::class.java)
                    // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: an existing settings screen is
                    // brought forward with the activities above it cleared, rather than a second
                    // copy being stacked.
                    intent.addFlags(67108864)
                    activity.startActivity(intent)
                }
            }
            else -> MainMenuController.openScreen((target as CouponBoxClickListener).controller, CouponListActivity::class.java)
        }
    }
}
