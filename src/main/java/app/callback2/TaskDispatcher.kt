/*
 * Routes many unrelated callback interfaces through one class. The constructor's kind picks which
 * branch each override runs, and target is cast to whatever that branch expects, so pairing a kind
 * with a target of the wrong type fails with a ClassCastException when the callback fires. apply,
 * then(Task), onComplete, onDialogResult and transform switch on kind, and their else branch
 * catches every kind not listed. onCommitContent, the SuccessContinuation then and onCompleted
 * ignore kind. The branches cover Play services task chaining, IME content commits, dialog and
 * login-gate results that open screens, and color-space transfer functions.
 */
package app.callback2

import android.content.ClipData
import android.content.Intent
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.core.os.CancellationSignal
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import app.base.PermissionRequester
import app.common.ActivityUtils
import app.dialog.DialogParams
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.errorreport.ErrorReportHandler
import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.car.view.EditCarActivity
import com.velmevia.mobile.coupon.CouponListActivity
import com.velmevia.mobile.intro.login.LoginGate
import com.velmevia.mobile.main.MainMenuController
import com.velmevia.mobile.main.ReferralWebViewActivity
import com.velmevia.mobile.profile.payment.view.HistoryRecordActivity
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity
import api.CallbackAdapter
import app.car.ui.EditCarDeleteCallback
import app.payment.history2.EmptyRecordType
import app.common.AppPreferences
import app.util.logFragmentState
import app.util.putBooleanPref
import java.io.IOException
import java.util.concurrent.CountDownLatch
import app.analytics.EventName

/**
 * Shared callback object; [kind] selects which body runs against [target].
 */
class TaskDispatcher(@JvmField val kind: Int, @JvmField val target: Any) :
    InputConnectionCompat.OnCommitContentListener,
    CancellationSignal.OnCancelListener,
    FeatureManager.Callback,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    DialogParams.DialogListener,
    LoginGate.CompleteListener,
    com.naver.maps.map.CameraUpdate.CancelCallback {


    override fun onCameraUpdateCancel() {
        // The map controller this notified (MapController.onMapReady) is not in the app, and
        // nothing constructs this kind.
    }

    /**
     * Only kind 11 does work. Kinds 7 and 10, and every other kind, return null without reading o.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            7 -> {
                // CCT's HTTP send step has no public API; no app code constructs this kind.
                return null
            }
            10 -> {
                // The event store's metadata-row step has no public API; no app code constructs
                // this kind.
                return null
            }
            11 -> {
                val store = target as ClientHealthMetricsStore
                val cursor = o as android.database.Cursor
                // The cursor is read from its current position forward and is not closed here, so
                // the caller owns it. Each row gives a drop count in column 0 and a log source in
                // column 1. For example, rows (3, "a") and (1, "b") record two MAX_RETRIES_REACHED
                // drops of 3 and 1. An empty cursor records nothing.
                while (cursor.moveToNext()) {
                    val count = cursor.getInt(0)
                    val logSource = cursor.getString(1)
                    store.recordLogEventDropped(count.toLong(), LogEventDropped.Reason.MAX_RETRIES_REACHED, logSource)
                }
                return null
            }
            else -> {
                // The sessions event encoder has no public API; no app code constructs this kind.
                return null
            }
        }
    }


    /**
     * Turns an IME commit into a ContentInfoCompat and hands it to the view's receive-content
     * pipeline. performReceiveContent returns whatever part it did not consume, so this returns
     * true only when nothing is left over.
     */
    override fun onCommitContent(contentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        val sdk = Build.VERSION.SDK_INT
        var extras = opts
        // Flag bit 1 asks for read access to the content URI, and access is requested only from
        // API 25. If the request throws, the commit is refused with false before any content
        // reaches the view.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                contentInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = contentInfo.unwrap() as Parcelable
            // The caller's bundle is copied rather than changed, so the added content info stays
            // out of opts. A null opts gets a fresh bundle.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        // The clip carries the content description and a single item holding the content URI.
        val clip = ClipData(contentInfo.description, ClipData.Item(contentInfo.contentUri))

        // Source 2 marks the content as coming from the input method.
        val payload = ContentInfoCompat.Builder(clip, 2)
        payload.setLinkUri(contentInfo.linkUri)
        payload.setExtras(extras)

        return ViewCompat.performReceiveContent(view, payload.build()) == null
    }



    override fun onCancel() {
        // The fragment special-effects cancel step has no public API; no app code constructs this
        // kind.
    }


    /**
     * Ignores both result and kind. It always returns an already finished task holding target, so
     * the chain continues with target as its value.
     */
    override fun then(result: Any?): Task<Any?> {
        return Tasks.forResult(target)
    }

    @Throws(IOException::class)
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            13 -> {
                // Kind 13 only signals that the task finished, whether it succeeded or failed. A
                // thread waiting on the latch wakes once the count reaches zero.
                val latch = target as CountDownLatch
                latch.countDown()
                return null
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val source = target as TaskCompletionSource<Any?>
                // Kind 14 forwards the task's outcome into the completion source: a success copies
                // the result, and a failure copies the exception.
                if (task.isSuccessful) {
                    source.setResult(task.result)
                } else if (task.exception != null) {
                    source.setException(task.exception!!)
                }
                return null
            }
            else -> {
                // An IOException from the task is rethrown as is, and a null bundle counts as
                // SERVICE_NOT_AVAILABLE. Keys are checked in order: registration_id, then
                // unregistered, then error. For example, {error: "RST"} throws INSTANCE_ID_RESET,
                // {error: "X"} throws IOException("X"), and an empty bundle is logged before
                // SERVICE_NOT_AVAILABLE is thrown.
                val bundle = task.getResult(IOException::class.java) as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
                var string = bundle.getString("registration_id")
                if (string == null) {
                    string = bundle.getString("unregistered")
                    if (string == null) {
                        val error = bundle.getString("error")
                        if ("RST" == error) {
                            throw IOException("INSTANCE_ID_RESET")
                        }
                        if (error != null) {
                            throw IOException(error)
                        }
                        Log.w("FirebaseMessaging", "Unexpected response: $bundle", Throwable())
                        throw IOException("SERVICE_NOT_AVAILABLE")
                    }
                }
                // This is the registration id or, when that is absent, the unregistered value.
                return string
            }
        }
    }



    override fun handle(provider: Provider<Any?>) {
        // Crashlytics' analytics-connector wiring sets private fields of AnalyticsDeferredProxy
        // and has no public API; no app code constructs this kind.
    }

    /**
     * Each kind opens a screen after the login gate completes. Kinds 22 and 23 and the else branch
     * first skip if the activity is closing, while kinds 24 and 27 start their screen without that
     * check.
     */
    override fun onComplete() {
        when (kind) {
            22 -> {
                val activity = (target as MainMenuController).activity
                if (!ActivityUtils.isClosing(activity)) {
                    val intent = Intent(activity, NotificationSettingActivity::class.java)
                    // An existing copy of the screen is
                    // reused instead of stacked.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(intent)
                }
            }
            23 -> {
                val menu = target as MainMenuController
                if (!ActivityUtils.isClosing(menu.activity)) {
                    val context = menu.activity
                    val intent = Intent(context, CouponListActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    context.startActivity(intent)
                }
            }
            24 -> ReferralWebViewActivity.start(target as androidx.fragment.app.FragmentActivity, "map_banner")
            27 -> {
                val menu = target as MainMenuController
                val bundle = Bundle()
                // The same event id and the same empty bundle go both to logFragmentState and to
                // Firebase Analytics. The new_ticket preference is then cleared before the active
                // ticket list opens.
                logFragmentState(19, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle)
                GlobalApplication.firebaseAnalytics.logEvent(EventName.of(19, null), bundle)
                AppPreferences(menu.activity).prefs.putBooleanPref("new_ticket", false)
                TicketActiveListActivity.start(menu.activity)
            }
            else -> {
                val activity = (target as MainMenuController).activity
                // The else branch always opens the history screen with the SAVING record type in
                // the historyType extra.
                val historyType = EmptyRecordType.SAVING
                if (!ActivityUtils.isClosing(activity)) {
                    val intent = Intent(activity, HistoryRecordActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.putExtra("historyType", historyType)
                    activity.startActivity(intent)
                }
            }
        }
    }
    /**
     * bundle is ignored in both branches. When confirmed is false, nothing happens.
     */
    override fun onDialogResult(bundle: Bundle?, confirmed: Boolean) {
        when (kind) {
            18 -> {
                val carPermissionController = target as PermissionRequester
                if (confirmed) {
                    // Kind 18 sends the user to the system app-details settings page for the
                    // package named in the URI, started from the requester's activity.
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:com.velmevia.mobile"))
                    carPermissionController.activity.startActivity(intent)
                }
            }
            else -> {
                val car = target as EditCarActivity
                // Deletion of the target car by its carSeq runs asynchronously. Its outcome goes
                // to EditCarDeleteCallback.
                if (confirmed) {
                    // The activity's car must be set before a confirmed result arrives, or the !!
                    // throws. Its carSeq identifies the car to delete.
                    val targetCarSeq = car.car!!.carSeq
                    val deleteCallback = EditCarDeleteCallback(car)
                    app.network.api.ApiServices.userApi().deleteCar(targetCarSeq).enqueue(CallbackAdapter(deleteCallback))
                }
            }

        }
    }
    /**
     * Only an enabled result passes target, which must be a String, to ErrorReportHandler.save. A
     * disabled result does nothing.
     */
    override fun onCompleted(enabled: Boolean) { if (enabled) ErrorReportHandler.save(target as String) }
    /**
     * transform has no override modifier, so it belongs to no implemented interface, and callers
     * invoke it directly on a TaskDispatcher.
     */
    fun transform(x: Double): Double = when (kind) {
        // Kind 0 uses the platform color space's OETF. Any other kind uses the Compose Rgb space's
        // OETF, which clamps to that space's min and max.
        0 -> (target as ColorSpace.Rgb).oetf.applyAsDouble(x)
        else -> (target as Rgb).oetf(x)
    }
}
