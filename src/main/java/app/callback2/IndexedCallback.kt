/*
 * Bundles many unrelated callbacks into one class. Each callback that does work casts the
 * constructor's target to the one type that callback serves and forwards the event to it, so a
 * target of any other type throws ClassCastException at that cast. Where one callback serves
 * several target types (onItemClick, execute, transform, onDialogResult, onComplete), kind picks
 * the branch, and kinds with no branch of their own fall to the else branch. Both fields are
 * read-only and set once at construction, so the kind and target must be paired correctly when the
 * object is built.
 */
package app.callback2

import android.content.Intent
import android.graphics.ColorSpace
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.graphics.colorspace.TransferParameters
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.Observer
import app.analytics.EventBuilder
import app.analytics.ParamKey
import app.common.ActivityUtils
import app.common.UpdateChecker
import app.details.ImagePagerAdapter
import app.dialog.DialogParams
import app.poi.filter.PoiFilterAdapter
import app.request.edit.RequestCategory
import choice.Selectable
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.common.CrashlyticsReportWithSessionId
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.navercorp.nid.oauth.NidOAuthBridgeActivity
import com.velmevia.mobile.coupon.CouponListActivity
import com.velmevia.mobile.intro.IntroActivity
import com.velmevia.mobile.intro.dormant.DormantRestoreActivity
import com.velmevia.mobile.intro.login.LoginActivity
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.main.CouponBoxClickListener
import com.velmevia.mobile.main.MainController
import com.velmevia.mobile.main.MainFragment
import com.velmevia.mobile.main.MainMenuController
import com.velmevia.mobile.network.support.ApiSettings
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity
import coupon.CouponNotificationListener
import dialog.ListDialogFragment
import feedback.DialogBuilder
import feedback.ToastHelper
import norvero.FlagTagAdapter
import retrofit.RequestInterceptor
import java.io.File

/**
 * Shared callback that dispatches on [kind] to act on the matching [target].
 */
class IndexedCallback(@JvmField val kind: Int, @JvmField val target: Any?) : FileDownloadTask.Callback, ImageRequest.Callback,
    SynchronizationGuard.CriticalSection<Any?>, BreadcrumbSource, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any>,
    OnSuccessListener<Any?>, Observer<Any?>, FragmentResultListener, UpdateChecker.UpdateCallback, DialogParams.DialogListener,
    LoginGate.CompleteListener, FlagTagAdapter.SelectionListener, RequestInterceptor, ImagePagerAdapter.ImagePagerListener,
    PoiFilterAdapter.Listener {

    /**
     * Reacts only to the marketing recommendation dialog's key. The action code read from the
     * bundle picks one of three branches; any other code, including the 0 that getInt returns when
     * the entry is absent, does nothing.
     */
    override fun onFragmentResult(key: String, bundle: Bundle) {
        // The cast runs before the key test, so a wrong target throws even for results this method
        // would ignore.
        val couponListActivity = target as CouponListActivity
        if (TextUtils.equals(key, "MarketingRecommendDialogResultKey")) {
            val i = bundle.getInt("MarketingRecommendDialogResultActionCode")
            if (i == 1) {
                // All three branches send event 32 with PAGE 2 and differ only in ACT: codes 1, 2
                // and 3 send 1, 0 and 2.
                val eventBuilder = EventBuilder(32)
                eventBuilder.putInt(ParamKey.PAGE, 2)
                eventBuilder.putInt(ParamKey.ACT, 1)
                eventBuilder.send()
                val string = bundle.getString("message")
                // TextUtils.isEmpty is true for both null and an empty string, so the anchored
                // toast appears only for a non-empty message.
                if (!TextUtils.isEmpty(string)) {
                    ToastHelper.showWithAnchor(couponListActivity.navigationBar, string, null)
                }
                // The permission prompt is built only when notifications are off for the app; with
                // them on, action 1 ends after the event and the toast.
                if (!NotificationManagerCompat.from(couponListActivity).areNotificationsEnabled()) {
                    val dialogBuilder = DialogBuilder(couponListActivity)
                    val dialogParams = dialogBuilder.params
                    dialogParams.title = "기기 알림을 허용해 주세요"
                    dialogParams.message = "푸시 알림 제공을 위해\n알림 권한이 필요합니다."
                    dialogParams.cancelable = true
                    dialogParams.showNegative = true
                    dialogBuilder.setNeutralButtonText("허용하기")
                    // Button presses on this dialog go to CouponNotificationListener, which is
                    // built around the same activity.
                    dialogParams.listener = CouponNotificationListener(couponListActivity)
                    dialogBuilder.show()
                }
            } else if (i == 2) {
                val eventBuilder2 = EventBuilder(32)
                eventBuilder2.putInt(ParamKey.PAGE, 2)
                eventBuilder2.putInt(ParamKey.ACT, 0)
                eventBuilder2.send()
                // Action 2 stores a marketing popup delay of 1 and action 3 one of 7; action 1
                // leaves the stored delay unchanged.
                couponListActivity.preferences.setMarketingPopupDelay(1)
            } else if (i == 3) {
                val eventBuilder3 = EventBuilder(32)
                eventBuilder3.putInt(ParamKey.PAGE, 2)
                eventBuilder3.putInt(ParamKey.ACT, 2)
                eventBuilder3.send()
                couponListActivity.preferences.setMarketingPopupDelay(7)
            }
        }
    }

    /**
     * Does nothing once the fragment is no longer active; otherwise hides the dialog and applies
     * false, with a null second argument, to the panel.
     */
    override fun onNoUpdate() {
        val mainFragment = target as MainFragment
        if (mainFragment.isActive) {
            mainFragment.hideDialog()
            mainFragment.panel.apply(false, null)
        }
    }

    /**
     * The handler, null included, goes unchanged to the proxy's deferred breadcrumb source, which
     * does the registering.
     */
    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler?) {
        (target as AnalyticsDeferredProxy).deferredBreadcrumbSource.registerBreadcrumbHandler(handler)
    }

    /**
     * The position argument is never read; only kind 17 has an effect.
     */
    fun onItemClick(position: Int) {
        when (kind) {
            // Kind 17 is the selection dialog: choosing an item activates its confirm button.
            17 -> {
                (target as ListDialogFragment).titleView?.isActivated = true
            }
            else -> {
                // The tutorial pager whose page listener this forwarded to is not in the app, and
                // nothing constructs this kind.
            }
        }
    }

    /**
     * Runs as the body of a synchronization guard's critical section. Kind 6 returns cleanUp's
     * result, kinds 7 and 8 return null, and any other kind treats the target as a WorkInitializer
     * and also returns null.
     */
    override fun execute(): Any? {
        return when (kind) {
            6 -> (target as EventStore).cleanUp()
            7 -> {
                // Uploader's store clean-up has no public API; no app code constructs this kind.
                null
            }
            8 -> {
                (target as ClientHealthMetricsStore).resetClientMetrics()
                null
            }
            else -> {
                (target as WorkInitializer).ensureContextsScheduled()
                null
            }
        }
    }

    /**
     * Continuation for the report enqueue task: it returns true or false as Any and never rethrows
     * the task's failure, which is only logged. The success branch expects the task result to be a
     * CrashlyticsReportWithSessionId.
     */
    override fun then(task: Task<Any?>): Any {
        val succeeded: Boolean
        if (task.isSuccessful) {
            val report = task.result as CrashlyticsReportWithSessionId
            val logger = Logger.getLogger()
            logger.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
            // The report file is deleted only after a successful enqueue, so a failed enqueue
            // leaves it on disk.
            val file = report.reportFile
            if (file.delete()) {
                logger.d("Deleted report file: " + file.path)
            } else {
                logger.w("Crashlytics could not delete report file: " + file.path, null)
            }
            // True reflects the enqueue, not the deletion: a file that cannot be deleted only logs
            // a warning and still yields true.
            succeeded = true
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            succeeded = false
        }
        return succeeded
    }

    /**
     * The provider's value must be a FirebaseRemoteConfigInterop; the target is registered with it
     * as a rollouts subscriber under the name "firebase".
     */
    override fun handle(provider: Provider<Any?>) {
        val subscriber = target as RolloutsStateSubscriber
        (provider.get() as FirebaseRemoteConfigInterop).registerRolloutsStateSubscriber("firebase", subscriber)
        // Level 3 is Log.DEBUG, so the message is written only when this tag is loggable at debug
        // level.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    /**
     * Only RequestCategory items change the form; other Selectable types and null are ignored.
     * Checking adds the category to the form's list, and unchecking removes it.
     */
    override fun onItemChecked(checked: Boolean, item: Selectable?) {
        val editRequestActivity = target as EditRequestActivity
        if (item is RequestCategory) {
            val editRequest = editRequestActivity.requestForm
            if (checked) {
                editRequest.categories.add(item)
            } else {
                editRequest.categories.remove(item)
            }
        }
    }

    /**
     * Each outgoing request gets the headers that ApiSettings.addHeaders derives from the target
     * settings.
     */
    override fun intercept(facade: RequestInterceptor.RequestFacade) {
        ApiSettings.addHeaders(target as ApiSettings, facade)
    }

    /**
     * Maps one value through a transfer curve. In the else branch the parameters describe y = (a·x
     * + b)^gamma + e for x at or above d and y = c·x + f below it, and the code returns that
     * curve's inverse.
     */
    fun transform(x: Double): Double {
        return when (kind) {
            // Kind 0 uses the platform color space's EOTF, kind 1 the Compose Rgb space's own
            // (clamped) transfer, and every other kind the parameters below.
            0 -> (target as ColorSpace.Rgb).eotf.applyAsDouble(x)
            1 -> (target as Rgb).eotf(x)
            else -> {
                val params = target as TransferParameters
                val scale = params.a
                val threshold = params.d
                val slope = params.c
                // The branch test compares x with c·d. With sRGB values (a = 1/1.055, b =
                // 0.055/1.055, c = 1/12.92, d = 0.04045, gamma = 2.4, e = f = 0), the threshold is
                // about 0.00313. For those values, x = 0.5 gives (0.5^(1/2.4) − 0.0521) × 1.055 ≈
                // 0.7355, and x = 0.002 gives 0.002 × 12.92 ≈ 0.0258. A zero a or c yields an
                // infinite or NaN Double rather than an exception.
                if (x >= threshold * slope) {
                    (Math.pow(x - params.e, 1.0 / params.gamma) - params.b) / scale
                } else {
                    (x - params.f) / slope
                }
            }
        }
    }

    /**
     * The bundle is never read. Kind 18 goes on to the main screen whatever finished says. Any
     * other kind treats the target as a DormantRestoreActivity, closing it when finished is true
     * and starting the restore otherwise.
     */
    override fun onDialogResult(bundle: Bundle?, finished: Boolean) {
        when (kind) {
            18 -> (target as IntroActivity).proceedToMainAdequate()
            else -> {
                val activity = target as DormantRestoreActivity
                if (finished) {
                    activity.finish()
                } else {
                    activity.startRestore()
                }
            }
        }
    }

    /**
     * The observed value is cast to Boolean?, so null reaches onLoginFinished unchanged and any
     * non-Boolean value throws.
     */
    override fun onChanged(value: Any?) {
        (target as NidOAuthBridgeActivity).onLoginFinished(value as Boolean?)
    }

    override fun onComplete(file: File) {
        // ModelManager's model-download step has no public API; no app code constructs this kind.
    }

    override fun onCompleted(response: ImageResponse?) {
        // ProfilePictureView's response step has no public API; no app code constructs this kind.
    }

    fun onDismiss() {
        // Its only statement read a field of AlertDialogFragment, a class not in the app; the read
        // had no effect.
    }

    override fun onSuccess(result: Any?) {
        // FCM's topic-sync step has no public API; no app code constructs this kind.
    }

    /**
     * Kind 20 completes the login, kind 24 opens notification settings, and any other kind opens
     * the coupon list through the listener's controller.
     */
    override fun onComplete() {
        when (kind) {
            20 -> (target as LoginActivity).completeLogin()
            24 -> {
                val activity: FragmentActivity = (target as MainController).activity
                // No screen is launched while ActivityUtils.isClosing reports the host activity as
                // closing.
                if (!ActivityUtils.isClosing(activity)) {
                    val intent = Intent(activity, NotificationSettingActivity::class.java)
                    // An existing settings screen is
                    // brought forward with the activities above it cleared, rather than a second
                    // copy being stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(intent)
                }
            }
            else -> MainMenuController.openScreen((target as CouponBoxClickListener).controller, CouponListActivity::class.java)
        }
    }
}
