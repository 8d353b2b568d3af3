/*
 * Runs one deferred action, chosen by an integer code, against a single untyped target, so that
 * one Runnable class can stand in for many small posted callbacks. The constructor pairs the code
 * with its target, and run() casts the target to whatever type its branch expects before calling
 * into it. A branch therefore succeeds only when the code and the target's real type match. Some
 * branches ignore the target and reach global instances instead, some do nothing, and some always
 * throw.
 */
package app.dispatch3

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import android.view.accessibility.AccessibilityEvent
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import android.view.View
import androidx.compose.ui.text.input.PlatformTextInputService
import androidx.core.app.ActivityCompat
import androidx.emoji2.text.EmojiCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.airbnb.lottie.LottieDrawable
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppSettingsManager
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.FirebaseApp
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.application.GlobalApplication.NetworkStateCallback
import com.velmevia.mobile.design.imageViewPager.ImageLoadListener
import com.velmevia.mobile.intro.login.ResetPasswordActivity
import com.velmevia.mobile.main.MainActivity
import com.velmevia.mobile.main.MainMenuController
import com.velmevia.mobile.profile.ProfileActivity
import java.io.File
import feedback.ToastHelper
import app.common.ViewUtils
import app.main.callback.BaseMapActivity
import app.ui.punch.OverlayManager
import android.content.Context

/** Runs one of several deferred actions, chosen by [type], on [target]. */
class IndexedListener(
    @JvmField val type: Int,
    @JvmField val target: Any
) : Runnable {
    /**
     * Any type without its own branch, including 17, falls to the else branch, which casts target
     * to MainMenuController, so a wrong type number fails there with a ClassCastException.
     */
    override fun run() {
        val zero = 0
        // Only branch 22 reads or changes flag. It starts true, so notification delegation stays
        // enabled unless the manifest meta-data explicitly sets it to false.
        var flag = true
        // Branches are selected only by type. The target is never checked beforehand, so each cast
        // is the first point where a mismatched pairing fails.
        when (type) {
            0 -> {
                (target as Toolbar).collapseActionView()
            }
            1 -> {
                // The partner parking lot detail screen this refreshed (PartnerParkinglotDetail) is
                // not in the app, and nothing constructs this kind.
            }
            2 -> {
                (target as View).isPressed = false
            }
            3 -> {
                (target as View).sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)
            }
            4 -> {
                (target as PlatformTextInputService).showSoftwareKeyboard()
            }
            5 -> {
                // ActivityCompat.recreate rebuilds the activity, so the current instance is torn
                // down after this call.
                ActivityCompat.recreate(target as Activity)
            }
            6 -> {
                // The target is unused. EmojiCompat.get() throws IllegalStateException unless
                // EmojiCompat was initialized before this runs.
                EmojiCompat.get().load()
            }
            7 -> {
                (target as Fragment).startPostponedEnterTransition()
            }
            8 -> {
                // The cast to LifecycleRegistry is what exposes handleLifecycleEvent, which the
                // read-only Lifecycle type lacks.
                val registry = (target as ProcessLifecycleOwner).lifecycle as LifecycleRegistry
                // Pause is sent before stop, so a resumed registry steps down to STARTED and then
                // to CREATED.
                registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            }
            9 -> {
                // This throws every time run() reaches it, and the target is ignored.
                throw UninitializedPropertyAccessException("lateinit property observer has not been initialized")
            }
            10 -> {
                // This always throws, with no message and no use of the target.
                throw NullPointerException()
            }
            11 -> {
                // This behaves the same as code 10: an unconditional NullPointerException.
                throw NullPointerException()
            }
            12 -> {
                (target as LottieDrawable).let { it.progress = it.progress }
            }
            13 -> {
                // CodelessMatcher.startTracking has no public API; no app code constructs this kind.
            }
            14 -> {
                (target as FacebookWebFallbackDialog).dismiss()
            }
            15 -> {
                (target as FetchedAppSettingsManager.FetchedAppSettingsCallback).onError()
            }
            16 -> {
                // The unchecked cast succeeds as long as the target is any array; a non-File
                // element would fail later, when it is used.
                @Suppress("UNCHECKED_CAST")
                (target as Array<File>).forEach { it.delete() }
            }
            18 -> {
                // SideSheetBehavior's settling step has no public API; no app code constructs this kind.
            }
            19 -> {
                (target as TextInputLayout).editText?.requestLayout()
            }
            20 -> {
                (target as View).requestLayout()
            }
            21 -> {
                (target as FirebaseInstallations).id
            }
            // The delegation setting is applied only once, while the shared preference
            // "proxy_notification_initialized" is still false. Once it is true, this branch does
            // nothing.
            22 -> {
                val context = FirebaseApp.getInstance().applicationContext
                // Falls back to the Firebase context itself when it has no separate application
                // context.
                if (!(context.applicationContext ?: context)
                        .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                        .getBoolean("proxy_notification_initialized", false)
                ) {
                    try {
                        val appContext = context.applicationContext
                        val packageManager: PackageManager? = appContext.packageManager
                        if (packageManager != null) {
                            // 128 is PackageManager.GET_META_DATA. Without it,
                            // applicationInfo.metaData would come back null and the manifest flag
                            // could never be read.
                            val applicationInfo: ApplicationInfo? =
                                packageManager.getApplicationInfo(
                                    appContext.packageName,
                                    128
                                )
                            if (applicationInfo != null) {
                                val bundle = applicationInfo.metaData
                                // If the key is absent, flag keeps its default. For example, a
                                // manifest with no delegation entry leads to
                                // setNotificationDelegationEnabled(true) on API 29 and above.
                                if (bundle != null
                                    && bundle.containsKey("firebase_messaging_notification_delegation_enabled")
                                ) {
                                    flag =
                                        applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                                }
                            }
                        }
                    } catch (e: PackageManager.NameNotFoundException) {
                    }
                    // Only API 29 and above use flag. Below that, Tasks.forResult is called with null
                    // instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        (target as FirebaseMessaging).setNotificationDelegationEnabled(flag)
                    } else {
                        // The returned completed Task is discarded, so on older versions this
                        // branch has no visible effect.
                        com.google.android.gms.tasks.Tasks.forResult<Void>(null)
                    }
                }
            }
            23 -> {
                // FCM's bind-request timeout has no public API; no app code constructs this kind.
            }
            24 -> {
                val globalApplication = target as GlobalApplication
                // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. If the service is
                // null, the safe call skips registration and nothing is observed.
                val connectivityManager = globalApplication.getSystemService("connectivity") as ConnectivityManager?
                connectivityManager?.registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    NetworkStateCallback(
                        globalApplication
                    )
                )
            }
            25 -> {
                // The holder comes from the listener, so the progress view belongs to whichever
                // item that listener was created for.
                val holder = (target as ImageLoadListener).holder
                ViewUtils.setVisible(holder.progress, false)
                // The view is hidden first and its animation is then cleared, so a running spinner
                // animation does not keep going on an invisible view.
                holder.progress.clearAnimation()
            }
            26 -> {
                (target as ResetPasswordActivity).sendResetEmail()
            }
            27 -> {
                // The overlay manager is replaced before any popup is attached. attachPopups below
                // relies on this fresh instance.
                val activity = (target as MainActivity.TooltipCallback).activity
                activity.overlayManager = OverlayManager(activity)
                // The list from createPopups(true) is extended with one extra popup and then
                // attached as a whole.
                val dZoneList = activity.tutorial.createPopups(true)
                val binding = activity.binding
                val dZoneRect = OverlayManager.PopupConfig.PopupBounds()
                // All four bound edges are negative dp values. For example, left becomes
                // -dpToPx(10) and top becomes -dpToPx(2).
                dZoneRect.left = -ViewUtils.dpToPx(10f)
                dZoneRect.top = -ViewUtils.dpToPx(2f)
                dZoneRect.right = -ViewUtils.dpToPx(4f)
                dZoneRect.bottom = -ViewUtils.dpToPx(2f)
                val dZoneAnchorView = binding.filterButton
                val dZoneAnchorOffsetY = ViewUtils.dpToPx(4f)
                val popup = OverlayManager.PopupConfig()
                popup.padding = 0
                popup.gap = 0
                popup.anchor = dZoneAnchorView
                popup.text = "월정기권, 공영 등 원하는 \n주차장 정보만 확인해 보세요."
                popup.textColor = Int.MIN_VALUE
                popup.backgroundColor = Int.MIN_VALUE
                popup.gravity = 2
                // gap was set to 0 above; this later assignment wins, so the final gap is
                // dpToPx(4).
                popup.gap = dZoneAnchorOffsetY
                popup.bounds = dZoneRect
                popup.dimAmount = 0.1f
                popup.cancelable = false
                popup.animationStyle = 0
                popup.onClick = null
                dZoneList.add(popup)
                // All popups are attached in list order, with the filter-button popup last because
                // it was added after createPopups.
                activity.overlayManager.attachPopups(dZoneList)
                // The overlay view is shown only after the popups are attached.
                ViewUtils.setVisible(activity.tutorial.binding.overlayView, true)
            }
            28 -> {
                val baseMapActivity = target as BaseMapActivity
                // Follow mode is set only when location services are on; otherwise the user is
                // sent to the system settings.
                if (baseMapActivity.helper.isLocationEnabled()) {
                    // Without a map this returns early, leaving lastCameraTarget unchanged.
                    val map = baseMapActivity.naverMap ?: return
                    // lastCameraTarget is cleared before tracking is switched to Follow.
                    baseMapActivity.lastCameraTarget = null
                    map.locationTrackingMode = com.naver.maps.map.LocationTrackingMode.Follow
                } else {
                    val locationHelper = baseMapActivity.helper
                    // Passing 1 as the duration selects the toast helper's longer display for the
                    // missing-location message.
                    ToastHelper.showResource(locationHelper.activity, R.string.error_no_location_service_available, 1)
                    val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
                    // The settings screen opens through the helper's permissionLauncher rather
                    // than startActivity, so its result returns to that launcher's callback.
                    locationHelper.permissionLauncher.launch(intent)
                }
            }
            else -> {
                // This also covers any code that has no branch of its own, always opening
                // ProfileActivity from the menu controller.
                MainMenuController.openScreen(target as MainMenuController, ProfileActivity::class.java)
            }
        }
    }
}
