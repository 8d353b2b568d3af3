package app.callback2

import com.google.firebase.analytics.connector.AnalyticsConnector
import android.content.ClipData
import android.content.Intent
import android.database.Cursor
import android.graphics.ColorSpace
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import alert.PermissionDialog
import breadcrumbs.BlockingEventLogger
import breadcrumbs.BreadcrumbReceiver
import cct.TransportBackend
import colorspace.DoubleFunction
import colorspace.RgbSpace
import com.facebook.FacebookException
import com.facebook.internal.FeatureManager
import com.google.firebase.encoders.EncodingException
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.car.view.EditCarActivity
import com.velmevia.mobile.coupon.CouponListActivity
import com.velmevia.mobile.design.imageViewPager.TouchImageView
import com.velmevia.mobile.intro.login.LoginHelper
import com.velmevia.mobile.main.CouponShortcut
import com.velmevia.mobile.main.NotificationShortcut
import com.velmevia.mobile.main.ReferralWebViewActivity
import com.velmevia.mobile.main.SavingShortcut
import com.velmevia.mobile.main.TicketShortcut
import com.velmevia.mobile.profile.payment.view.HistoryRecordActivity
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity
import confirm.ConfirmDialog
import crash.AnalyticsDeps
import crash.AnalyticsListener
import com.google.firebase.crashlytics.internal.Logger
import deletion.DeleteCarCallback
import guard.ActivityGuard
import handlers.BreadcrumbHandler
import history.HistoryType
import inject.Deferred
import inject.Provider
import inputmethod.CommitContentListener
import inputmethod.InputContentInfo
import json.JsonObjectEncoderContext
import com.google.android.datatransport.runtime.logging.Logging
import map.MapController
import menu.MenuDialog
import metrics.DroppedEvent
import network.ResponseAdapter
import payload.LogResponse
import permission.SettingsPermissionHelper
import persistence.EventStore
import popup.PopupDialog
import sessions.SessionEvent
import sessions.SessionEvents
import signal.CancelSignal
import tasks.Continuation
import tasks.SuccessContinuation
import tasks.Task
import tasks.TaskCompletionSource
import tasks.Tasks
import app.util.logFragmentState
import app.common.AppPreferences
import app.util.putBooleanPref
import transport.Transformer
import viewcompat.ContentInfo
import viewcompat.ViewHelper
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

/**
 * Shared callback object; [kind] selects which body runs against [target].
 */
class TaskDispatcher(val kind: Int, val target: Any) :
    DoubleFunction,
    CommitContentListener,
    CancelSignal.OnCancelListener,
    FeatureManager.Callback,
    EventStore.Function,
    Deferred.Handler,
    Continuation,
    SuccessContinuation,
    Transformer,
    PermissionDialog.Listener,
    ConfirmDialog.Listener,
    TouchImageView.Listener,
    LoginHelper.Callback,
    MenuDialog.Listener,
    com.naver.maps.map.CameraUpdate.CancelCallback,
    PopupDialog.Listener {


    override fun onCameraUpdateCancel() {
        val callback = target as MapController

        callback.onMapReady()
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): Any? {
        when (kind) {
            7 -> {
                val backend = target as TransportBackend
                val request = o as TransportBackend.HttpRequest
                val url = request.url
                // Logged at INFO, only when INFO is enabled for the transport's tag.
                Logging.i("CctTransportBackend", "Making request to: %s", url)
                val connection = request.url.openConnection() as HttpURLConnection
                connection.setConnectTimeout(30000)
                connection.setReadTimeout(backend.readTimeout)
                connection.setDoOutput(true)
                // Redirects are not followed, so a redirect's Location goes back to the caller in
                // the response instead of the POST being sent again.
                connection.setInstanceFollowRedirects(false)
                connection.setRequestMethod("POST")
                // This formats to "datatransport/3.1.9 android/".
                connection.setRequestProperty("User-Agent", String.format("datatransport/%s android/", "3.1.9"))
                connection.setRequestProperty("Content-Encoding", "gzip")
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("Accept-Encoding", "gzip")
                val apiKey = request.apiKey
                if (apiKey != null) {
                    connection.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                try {
                    connection.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            val config = backend.encoder.config
                            val writer = BufferedWriter(OutputStreamWriter(stream))
                            val context = JsonObjectEncoderContext(writer, config.objectEncoders,
                                    config.valueEncoders, config.fallbackEncoder, config.ignoreNullValues)
                            context.add(request.requestBody)
                            // Closing the context finishes the JSON. Flushing the writer then
                            // moves the buffered characters into the gzip stream before use{}
                            // closes it and writes the gzip trailer.
                            context.close()
                            context.writer.flush()
                        }
                    }
                } catch (e: ConnectException) {
                    // ConnectException and UnknownHostException are subclasses of IOException, so
                    // they must be caught before it. Failing to connect maps to 500, while an
                    // encoding or write failure maps to 400. Every one of these paths returns a
                    // zero wait.
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return TransportBackend.HttpResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    Logging.e("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return TransportBackend.HttpResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return TransportBackend.HttpResponse(400, null, 0L)
                } catch (e: IOException) {
                    Logging.e("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return TransportBackend.HttpResponse(400, null, 0L)
                }
                val responseCode = connection.responseCode
                Logging.i("CctTransportBackend", "Status Code: %d", responseCode)
                Logging.d("CctTransportBackend", "Content-Type: %s",
                        connection.getHeaderField("Content-Type"))
                Logging.d("CctTransportBackend", "Content-Encoding: %s",
                        connection.getHeaderField("Content-Encoding"))
                // Only 301, 302 and 307 count as redirects here. Any other non-200 code returns
                // below with no URL and a zero wait, and its body is never read.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return TransportBackend.HttpResponse(responseCode, null, 0L)
                    }
                    connection.inputStream.use { inputStream ->
                        val stream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                            GZIPInputStream(inputStream)
                        } else {
                            inputStream
                        }
                        stream.use {
                            // The next-request wait comes from the response body and is only read
                            // on a 200.
                            val nextRequestMillis =
                                    LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                            return TransportBackend.HttpResponse(responseCode, null, nextRequestMillis)
                        }
                    }
                }
                val headerField = connection.getHeaderField("Location")
                return TransportBackend.HttpResponse(responseCode, URL(headerField), 0L)
            }
            10 -> {
                val map = target as MutableMap<Long, MutableSet<EventStore.Metadata>>
                val cursor = o as Cursor
                // Column 0 is the id and columns 1 and 2 build one Metadata. Rows with the same id
                // go into one set, which is created on first sight. The target map is filled in
                // place, and the return value is always null.
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    var set = map[id]
                    if (set == null) {
                        set = HashSet()
                        map[id] = set
                    }
                    set.add(EventStore.Metadata(cursor.getString(1), cursor.getString(2)))
                }
                return null
            }
            11 -> {
                val store = target as EventStore
                val cursor = o as Cursor
                while (cursor.moveToNext()) {
                    // Each row holds a count and a log source. The whole count is recorded as
                    // dropped for reaching max retries.
                    val count = cursor.getInt(0)
                    val logSource = cursor.getString(1)
                    store.recordDropped(count, DroppedEvent.Reason.MAX_RETRIES_REACHED, logSource)
                }
                return null
            }
            else -> {
                val event = o as SessionEvent
                // The encoded string is sent as UTF-8 bytes.
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                Log.d("EventGDTLogger", "Session Event: $encoded")
                return encoded.toByteArray(Charsets.UTF_8)
            }
        }
    }


    override fun onCommitContent(contentInfo: InputContentInfo, flags: Int, opts: Bundle?): Boolean {
        val view = target as View
        val sdk = Build.VERSION.SDK_INT
        var extras = opts
        // Flag bit 1 asks for a read grant on the content URI. That grant must be requested before
        // the view reads the URI, and if the request fails the content is refused.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                contentInfo.impl.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat",
                        "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val info = contentInfo.impl.inputContentInfo as Parcelable
            // The caller's bundle is copied, never changed, before the input-content info is
            // added.
            extras = if (extras == null) Bundle() else Bundle(extras)
            extras.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", info)
        }
        val impl = contentInfo.impl
        val clip = ClipData(contentInfo.impl.description, ClipData.Item(impl.contentUri))


        val payload: ContentInfo.Builder =
                if (sdk >= 31) {
                    // Source 2 marks the content as coming from the input method, on both the
                    // platform and the legacy builder.
                    ContentInfo.Api31Builder(clip, 2)
                }
                else {
                    ContentInfo.LegacyBuilder().apply {
                        this.clip = clip
                        source = 2
                    }
                }
        payload.setLinkUri(impl.linkUri)
        payload.setExtras(extras)

        // The commit counts as handled only when the view consumed all of it, meaning nothing is
        // left over.
        return ViewHelper.performReceiveContent(view, payload.build()) == null
    }



    override fun onCancel() {
        val callback = target as androidx.fragment.app.s0_2.b_2
        callback.a()
    }


    override fun then(result: Any?): Task {
        val response = target as com.google.firebase.remoteconfig.internal.c_2.a_2
        // The incoming result is ignored. The returned task is already complete and holds the
        // target.
        return Tasks.forResult(response)
    }

    @Throws(IOException::class)
    override fun then(task: Task): Any? {
        when (kind) {
            13 -> {
                val latch = target as CountDownLatch
                // The latch is released whether the task succeeded or failed.
                latch.countDown()
                return null
            }
            14 -> {
                val source = target as TaskCompletionSource
                if (task.isSuccessful()) {
                    source.setResult(task.getResult())
                } else if (task.getException() != null) {
                    source.setException(task.getException())
                }
                return null
            }
            else -> {
                // A missing bundle is treated like an unavailable service.
                val bundle = task.getRawResult() as Bundle? ?: throw IOException("SERVICE_NOT_AVAILABLE")
                var string = bundle.getString("registration_id")
                // "registration_id" wins. "unregistered" is only checked when it is absent.
                if (string == null) {
                    string = bundle.getString("unregistered")
                    if (string == null) {
                        val error = bundle.getString("error")
                        // "RST" becomes INSTANCE_ID_RESET, and any other error string is used as
                        // the message itself. A bundle with none of these keys logs a stack trace
                        // and then fails as SERVICE_NOT_AVAILABLE.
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
                return string
            }
        }
    }



    @Suppress("UNCHECKED_CAST")
    override fun handle(provider: Provider) {
        val callback = target as AnalyticsDeps
        val logger = Logger.getLogger()
        logger.d("AnalyticsConnector now available.")
        val analyticsConnector = provider.get() as AnalyticsConnector

        val kcConnector = androidx.lifecycle.x_2(analyticsConnector)

        val analyticsConnectorListener = AnalyticsListener()
        // The "clx" origin is tried first. "crash" is only a fallback, and succeeding with it logs
        // a suggestion to update.
        var stub = analyticsConnector.registerAnalyticsConnectorListener("clx", analyticsConnectorListener)
        if (stub == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics",
                        "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }
            stub = analyticsConnector.registerAnalyticsConnectorListener("crash", analyticsConnectorListener)
            if (stub != null) {
                Log.w("FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. " +
                                "For improved performance and compatibility with Crashlytics, please update " +
                                "to the latest version.", null)
            }
        }

        // A null result from both origins means no listener is attached. In that case breadcrumbs
        // and events are never wired up.
        if (stub ==  null) {
            logger.w("Could not register Firebase Analytics listener; a listener is already registered.", null)
        } else {
            logger.d("Registered Firebase Analytics listener.")
            val subscriber = BreadcrumbReceiver()
            val dropSubscriber = BlockingEventLogger(kcConnector, TimeUnit.MILLISECONDS)
            // Handlers are copied and both sides get the same receiver and logger inside one lock
            // on the callback, so other code locking it never sees a half-wired state.
            synchronized(callback) {
                for (handler in callback.breadcrumbHandlers as ArrayList<BreadcrumbHandler>) {
                    subscriber.register(handler)
                }
                analyticsConnectorListener.breadcrumbSource = subscriber
                analyticsConnectorListener.eventLogger = dropSubscriber
                callback.breadcrumbSource = subscriber
                callback.eventLogger = dropSubscriber
            }
        }

    }

    override fun onComplete() {
        when (kind) {
            22 -> {
                val activity = (target as NotificationShortcut).activity
                // Nothing starts while the activity is closing.
                if (!ActivityGuard.isClosing(activity)) {
                    val intent = Intent(activity, NotificationSettingActivity::class.java)
                    // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, so an existing copy of the screen is
                    // reused instead of stacked.
                    intent.addFlags(67108864)
                    activity.startActivity(intent)
                }
            }
            23 -> {
                val menu = (target as CouponShortcut).menu
                if (!ActivityGuard.isClosing(menu.activity)) {
                    val context = menu.activity
                    val intent = Intent(context, CouponListActivity::class.java)
                    intent.addFlags(67108864)
                    context.startActivity(intent)
                }
            }
            24 -> ReferralWebViewActivity.start(target as androidx.fragment.app.FragmentActivity, "map_banner")
            27 -> {
                val shortcut = target as TicketShortcut
                val bundle = Bundle()
                // Event 19 is logged to both the send log and analytics with an empty bundle.
                logFragmentState(19, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle)
                GlobalApplication.firebaseAnalytics.logEvent(androidx.fragment.app.n_2.g(19, null), bundle)
                val section = shortcut.section
                // The "new_ticket" flag is cleared before the list opens.
                AppPreferences(section.menu.activity).prefs.putBooleanPref("new_ticket", false)
                TicketActiveListActivity.start(section.activity)
            }
            else -> {
                val activity = (target as SavingShortcut).section.activity
                val historyType = HistoryType.SAVING
                if (!ActivityGuard.isClosing(activity)) {
                    val intent = Intent(activity, HistoryRecordActivity::class.java)
                    intent.addFlags(67108864)
                    intent.putExtra("historyType", historyType)
                    activity.startActivity(intent)
                }
            }
        }
    }
    override fun onResult(bundle: Bundle?, confirmed: Boolean) {
        when (kind) {
            18 -> {
                val carPermissionController = target as SettingsPermissionHelper
                // The app's system settings page opens only after the user confirms.
                if (confirmed) {
                    val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:com.velmevia.mobile"))
                    carPermissionController.activity.startActivity(intent)
                }
            }
            else -> {
                val car = target as EditCarActivity
                // Deletion of the target car by its carSeq runs asynchronously. Its outcome goes
                // to DeleteCarCallback.
                if (confirmed) {
                    val targetCarSeq = car.targetCar.carSeq
                    val deleteCallback = DeleteCarCallback(car)
                    kotlin.jvm.internal.l_2.H().deleteCar(targetCarSeq).enqueue(ResponseAdapter(deleteCallback))
                }
            }

        }
    }
    override fun onCompleted(enabled: Boolean) { FacebookException.a(target as String, enabled) }
    override fun transform(x: Double): Double = when (kind) {
        // Kind 0 uses the platform color space's OETF. Any other kind uses the custom space's raw
        // OETF together with that space's min and max.
        0 -> (target as ColorSpace.Rgb).oetf.applyAsDouble(x)
        else -> {
            val space = target as RgbSpace
            kotlin.jvm.internal.i0_2.B(space.rawOetf.transform(x), space.min, space.max)
        }
    }
}
