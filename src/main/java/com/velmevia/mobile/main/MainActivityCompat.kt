/*
 * Routes an incoming launch intent for the main screen to an in-app action and reports whether the
 * intent was consumed. handleIntent2 tries the sources in a fixed order: a push deep link, a
 * history click, the moduparking scheme, velmevia links (first via handleVelmeViaKey, then the
 * seldalix paths), links with a parkinglotType parameter, geo URIs, and finally widget extras. Map
 * actions go through openParkinglot or handleUserLocationCameraUpdate, which both call
 * clearIntentData first and then reach the map through the host cast to MainToggleCallback.
 * Screens that need an account are wrapped in LoginGate.requireLogin.
 */
package com.velmevia.mobile.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import formatting.NumberParsing
import androidx.fragment.app.FragmentActivity
import com.naver.maps.geometry.LatLng
import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.intro.login.LoginGate
import app.analytics.EntryPoint
import app.analytics.InboundSource
import app.analytics.ParamKey
import app.common.ActivityUtils
import app.common.AppPreferences
import app.deeplink.DeepLinkRepository
import app.util.logFragmentState
import app.main.callback.DynamicLinkCallback
import app.main.callback.MainActivityRef
import app.main.callback.SearchPlaceCallback
import app.ui.callback.ActionRunnable
import logging.AppLog
import app.seldalix.SeldaLixManager
import app.dialog.DialogParams
import com.velmevia.mobile.coupon.CouponListActivity
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity
import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity
import com.velmevia.mobile.profile.ProfileActivity
import com.velmevia.mobile.profile.setting.notification.NotificationSettingActivity
import com.velmevia.mobile.purchase.point.ChargePointActivity
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity
import com.velmevia.mobile.main.autopay.AutoPayNoticeActivity
import java.util.Date
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import feedback.DialogBuilder
import feedback.ToastHelper
import login2.SocialLoginResultCallback
import app.analytics.EventName

/**
 * The callback serves both as the ActivityHost and, through casts in the methods below, as the
 * source of the presenter and its view, so any callback passed here must really be a
 * MainToggleCallback.
 */
class MainActivityCompat(
    val activity: FragmentActivity,
    callback: MainToggleCallback
) {
    /**
     * Holds the same object as the constructor callback; code that casts it back to
     * MainToggleCallback depends on that.
     */
    @JvmField
    val host: ActivityHost
    val seldaLixManager: SeldaLixManager
    @JvmField
    val seldaLixPrefs: AppPreferences
    val loginHelper: LoginGate

    /**
     * Every helper is built from the same activity, so they share its preferences and lifecycle.
     */
    init {
        seldaLixPrefs = AppPreferences(activity)
        this.host = callback
        seldaLixManager = SeldaLixManager(activity)
        loginHelper = LoginGate(activity)
    }

    /**
     * Resolves a Firebase Dynamic Link from the intent and passes the outcome, together with the
     * isNewIntent flag, to the matching callback.
     */
    fun resolveDynamicLink(intent: Intent, isNewIntent: Boolean) {
        // Holds the class monitor only while the shared instance is fetched; the lookup itself
        // runs outside the lock.
        val client = synchronized(FirebaseDynamicLinks::class.java) {
            FirebaseDynamicLinks.getInstance()
        }
        val task = client.getDynamicLink(intent)
        val e = DynamicLinkCallback(intent, this, isNewIntent)
        // Passing the activity ties the success listener to the activity's lifecycle under the
        // Play services Task API, while the failure listener below is added without an activity.
        task.addOnSuccessListener(activity, e)
        task.addOnFailureListener(SocialLoginResultCallback(intent, this, isNewIntent))
    }

    /**
     * Returns true once one branch has acted on the intent, or has queued its action behind a
     * login; false means no known source matched. The order of the checks decides which branch
     * wins when an intent matches several of them.
     */
    fun handleIntent2(intent: Intent): Boolean {
        AppLog.d("handleIntent() --> intent : $intent")
        val stringExtra = intent.getStringExtra("deepLinkUrl")
        val stringExtra2 = intent.getStringExtra("analyticsLabel")
        AppLog.d("MainActivityCompat.handleDeepLinkUrl() --> deepLinkUrl: $stringExtra")
        AppLog.d("MainActivityCompat.handleDeepLinkUrl() --> analyticsLabel: $stringExtra2")
        // The deep-link path runs only when deepLinkUrl is non-empty and its host is exactly
        // l.app.example; anything else drops into the fallback chain below.
        if (TextUtils.isEmpty(stringExtra) || !TextUtils.equals(Uri.parse(stringExtra).host, "l.app.example")) {
            // A history click needs extras, since shareSeq and the coordinates come from them;
            // without extras the intent falls through to the later checks.
            if (TextUtils.equals(intent.action, "ACTION_HISTORY_CLICK")) {
                val extras = intent.extras
                if (extras != null) {
                    openParkinglot(
                        "s",
                        extras.getLong("shareSeq"),
                        extras.getDouble("latitude"),
                        extras.getDouble("longitude"),
                        EntryPoint.OTHER
                    )
                    return true
                }
            }
            // In the moduparking scheme the camera moves whenever both coordinates are present,
            // but the intent counts as handled only for the maps, summary or details hosts; any
            // other host continues to the velmevia check.
            if (TextUtils.equals("android.intent.action.VIEW", intent.action)) {
                val data = intent.data
                if (data != null) {
                    val scheme = data.scheme
                    if (scheme != null && scheme == "moduparking") {
                        val queryParameter = data.getQueryParameter("latitude")
                        val queryParameter2 = data.getQueryParameter("longitude")
                        if (!TextUtils.isEmpty(queryParameter) && !TextUtils.isEmpty(queryParameter2)) {
                            handleUserLocationCameraUpdate(NumberParsing.parseDoubleOr(queryParameter, 0.0), NumberParsing.parseDoubleOr(queryParameter2, 0.0), 16.0)
                        }
                        val host2 = data.host
                        if (host2 != null && (TextUtils.equals(host2, "maps") || TextUtils.equals(host2, "summary") || TextUtils.equals(host2, "details"))) {
                            return true
                        }
                    }
                }
            }
            if (TextUtils.equals("android.intent.action.VIEW", intent.action)) {
                val data2 = intent.data
                if (data2 != null) {
                    val scheme2 = data2.scheme
                    // Key-based routing on the URI host comes first; the seldalix paths are
                    // reached only when handleVelmeViaKey returns false.
                    if (scheme2 != null && scheme2 == "velmevia") {
                        if (handleVelmeViaKey(data2, data2.host)) {
                            return true
                        }
                        val mainActivityRef = MainActivityRef(this)
                        val seldaLixManager2 = seldaLixManager
                        val context = seldaLixManager2.fragment
                        // The seldalix branch is skipped while the manager's fragment is finishing
                        // or destroyed, because the toast and dialog below need it as their
                        // context.
                        if (!ActivityUtils.isFinishingOrDestroyed(context)) {
                            val data3 = intent.data
                            if (data3 != null) {
                                AppLog.d("SeldaLixManager.handleDAIntent() --> uri : $data3")
                                if (TextUtils.equals(data3.scheme, "velmevia") && TextUtils.equals(data3.host, "seldalix")) {
                                    val lastPathSegment = data3.lastPathSegment
                                    // The did step stores the device ID before sending the nonce;
                                    // sendNonce may read it from storage.
                                    if (TextUtils.equals(lastPathSegment, "did")) {
                                        val prefs = seldaLixManager2.storage
                                        prefs.prefs.edit().putString("daDid", data3.getQueryParameter("did")).apply()
                                        seldaLixManager2.sendNonce()
                                        seldaLixManager2.clearIntent()
                                        return true
                                    }
                                    // The signature step stores data only when result=true; a
                                    // false or missing result skips the stores but still clears
                                    // the intent and returns true.
                                    if (TextUtils.equals(lastPathSegment, "signature")) {
                                        val prefs = seldaLixManager2.storage
                                        if (data3.getBooleanQueryParameter("result", false)) {
                                            val queryParameter3 = data3.getQueryParameter("signature")
                                            val queryParameter4 = data3.getQueryParameter("did")
                                            if (!TextUtils.isEmpty(queryParameter4)) {
                                                prefs.prefs.edit().putString("daDid", queryParameter4).apply()
                                            }
                                            // The signature is stored even when it is null, while
                                            // did overwrites the stored value only when it is
                                            // non-empty, so an earlier did stays in place.
                                            val edit = prefs.prefs.edit()
                                            edit.putString("daSignature", queryParameter3)
                                            edit.apply()
                                            val sharedPreferences = prefs.prefs
                                            // The connection state is checked only when a device
                                            // ID is on record, whether it was just stored or kept
                                            // from the did step.
                                            val string = sharedPreferences.getString("daDid", "")
                                            if (!TextUtils.isEmpty(string)) {
                                                // The state is decided in order: logged out gives
                                                // LOGOUT, logged in without seldalixConnect gives
                                                // DISCONNECTED, and otherwise the stored DID is
                                                // compared with seldalixDID ignoring case. For
                                                // example, "ab12" and "AB12" give CONNECTED.
                                                val loggedIn = prefs.isLoggedIn()
                                                val connected = SeldaLixManager.SeldaLixState.CONNECTED
                                                val state = if (loggedIn) {
                                                    if (sharedPreferences.getBoolean("seldalixConnect", false)) {
                                                        if (string.equals(sharedPreferences.getString("seldalixDID", ""), ignoreCase = true)) connected else SeldaLixManager.SeldaLixState.MISMATCH_DID
                                                    } else SeldaLixManager.SeldaLixState.DISCONNECTED
                                                } else SeldaLixManager.SeldaLixState.LOGOUT
                                                // On success the pending daDid is reset to an empty
                                                // string, so a later signature link with no did
                                                // skips the state check.
                                                if (state == connected) {
                                                    prefs.prefs.edit().putString("daDid", "").apply()
                                                    ToastHelper.showResource(context, R.string.login_city_pass_connect_success, 0)
                                                } else {
                                                    // The dialog text and buttons come from resource IDs
                                                    // carried by the state enum, so each non-connected
                                                    // state shows its own wording.
                                                    val builder = DialogBuilder(context)
                                                    val p = builder.params
                                                    p.title = context.getString(state.titleResId)
                                                    p.cancelable = true
                                                    p.positiveText = context.getString(state.positiveButtonResId)
                                                    p.negativeText = context.getString(state.negativeButtonResId)
                                                    p.showNegative = true
                                                    // Connect now, after logging in, or go to the user info to fix the ID.
                                                    p.listener = DialogParams.DialogListener { _, isPositive ->
                                                        if (isPositive) {
                                                            // A DID mismatch opens the profile screen; LOGOUT
                                                            // and DISCONNECTED both ask for login and then
                                                            // connect.
                                                            when (state) {
                                                                SeldaLixManager.SeldaLixState.MISMATCH_DID -> context.startActivity(Intent(context, ProfileActivity::class.java))
                                                                else -> loginHelper.requireLogin { seldaLixManager2.connect() }
                                                            }
                                                        }
                                                    }
                                                    builder.show()
                                                }
                                            }
                                        }
                                        // The pending intent is cleared whatever the outcome, so
                                        // the same signature link is not processed twice.
                                        seldaLixManager2.clearIntent()
                                        return true
                                    }
                                    // When parkinglotSeq is missing or empty it becomes 0; a
                                    // non-numeric value makes toLong throw. The coordinates are
                                    // parsed with 0.0 passed as the fallback.
                                    if (TextUtils.equals(lastPathSegment, "maps")) {
                                        val queryParameter5 = data3.getQueryParameter("parkinglotType")
                                        var queryParameter6 = data3.getQueryParameter("parkinglotSeq")
                                        if (TextUtils.isEmpty(queryParameter6)) {
                                            queryParameter6 = "0"
                                        }
                                        val parseLong = queryParameter6!!.toLong()
                                        openParkinglot(
                                            queryParameter5,
                                            parseLong,
                                            NumberParsing.parseDoubleOr(data3.getQueryParameter("lat"), 0.0),
                                            NumberParsing.parseDoubleOr(data3.getQueryParameter("lng"), 0.0),
                                            EntryPoint.DEEP_LINK
                                        )
                                        seldaLixManager2.clearIntent()
                                        return true
                                    }
                                    // Unlike the moduparking path, this case moves the camera even
                                    // when lat or lng is missing, using 0.0 for the missing value,
                                    // and it zooms to 17 instead of 16.
                                    if (TextUtils.equals(lastPathSegment, "location")) {
                                        val p02 = NumberParsing.parseDoubleOr(data3.getQueryParameter("lat"), 0.0)
                                        val p03 = NumberParsing.parseDoubleOr(data3.getQueryParameter("lng"), 0.0)
                                        handleUserLocationCameraUpdate(p02, p03, 17.0)
                                        seldaLixManager2.clearIntent()
                                        return true
                                    }
                                    // Registration is deferred behind login, and the Intent is
                                    // built from the activity reached through MainActivityRef.
                                    if (TextUtils.equals(lastPathSegment, "share_register")) {
                                        loginHelper.requireLogin { mainActivityRef.activity.activity.startActivity(Intent(mainActivityRef.activity.activity, RegNormalResidentActivity::class.java)) }
                                        seldaLixManager2.clearIntent()
                                        return true
                                    }
                                    return true
                                }
                            }
                        }
                    }
                }
            }
            // This is reached for any intent not already consumed, whatever its scheme, as long as
            // its URI is hierarchical.
            var uri = intent.data
            if (uri != null && uri.isHierarchical) {
                // Kakao links carry the parameters after the app's own link prefix
                if (uri.toString().contains("kakaolink")) {
                    uri = Uri.parse(uri.toString().replace("velmevia://mobile.app.example?", ""))
                }
                // A parkinglotType alone is not enough: the lat and lng checks below must also
                // pass.
                val queryParameter7 = uri.getQueryParameter("parkinglotType")
                if (!TextUtils.isEmpty(queryParameter7)) {
                    var queryParameter8 = uri.getQueryParameter("parkinglotSeq")
                    if (TextUtils.isEmpty(queryParameter8)) {
                        queryParameter8 = "0"
                    }
                    val parseLong2 = queryParameter8!!.toLong()
                    val p04 = NumberParsing.parseDoubleOr(uri.getQueryParameter("lat"), 0.0)
                    val p05 = NumberParsing.parseDoubleOr(uri.getQueryParameter("lng"), 0.0)
                    // Both coordinates must be strictly positive, so missing values (0.0) and
                    // negative ones fall through to the geo check. For example, lat=37.5 and
                    // lng=127.0 open the lot.
                    if (p04 > 0.0 && p05 > 0.0) {
                        clearIntentData()
                        openParkinglot(queryParameter7, parseLong2, p04, p05, EntryPoint.KAKAO)
                        return true
                    }
                }
            }
            val data4: Uri? = intent.data
            // A geo URI is tried first as a place search by its q term, then as a plain coordinate
            // pair.
            if (data4 != null && TextUtils.equals(data4.scheme, "geo")) {
                // Picks the first &-separated part that starts with q=; the scheme-specific part
                // before any ? is not consulted in this step.
                val query = data4.query?.split("&")?.find { it.startsWith("q=") }
                if (!TextUtils.isEmpty(query)) {
                    // replace removes every occurrence of q= in the term, not only the leading
                    // one; the result is handed to the search callback asynchronously.
                    app.network.api.ApiServices.poiApi().searchPlace(query!!.replace("q=", ""), "naver").enqueue(SearchPlaceCallback(this))
                    return true
                }
                // For geo:37.56,126.97 the part before ? is "37.56,126.97", which splits into
                // exactly two numbers and moves the camera to zoom 17.
                val path = data4.schemeSpecificPart?.substringBefore('?')
                if (path != null) {
                    val parts = path.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Any count other than two parts, such as a third altitude value, leaves the
                    // intent unhandled here.
                    if (parts.size == 2) {
                        val latitude = NumberParsing.parseDoubleOr(parts[0], -1.0)
                        val longitude = NumberParsing.parseDoubleOr(parts[1], -1.0)
                        // Text that does not parse gives -1.0, and the check rejects it along with
                        // zero and negative coordinates.
                        if (latitude > 0.0 && longitude > 0.0) {
                            handleUserLocationCameraUpdate(latitude, longitude, 17.0)
                            return true
                        }
                    }
                }
            }
            // The widget flags are checked in this order, so an intent that sets more than one of
            // them is routed by the first.
            if (intent.getBooleanExtra("actionWidgetTicket", false)) {
                loginHelper.requireLogin { TicketActiveListActivity.start(activity) }
                return true
            }
            if (intent.getBooleanExtra("actionWidgetParkinglot", false)) {
                val extras2 = intent.extras
                if (extras2 != null) {
                    val j = extras2.getLong("shareSeq")
                    val string2 = extras2.getString("parkinglotNum")
                    val i = extras2.getInt("category")
                    val d = extras2.getDouble("latitude")
                    val d2 = extras2.getDouble("longitude")
                    // The extras are copied into a new bundle under the same keys. Keys that are
                    // missing take Bundle's defaults: 0 for numbers and null for parkinglotNum.
                    val bundle = Bundle()
                    bundle.putLong("shareSeq", j)
                    bundle.putString("parkinglotNum", string2)
                    bundle.putInt("category", i)
                    bundle.putDouble("latitude", d)
                    bundle.putDouble("longitude", d2)
                    loginHelper.requireLogin { MyParkinglotListActivity.start(activity, bundle, InboundSource.WIDGET) }
                    return true
                }
                // A parkinglot widget intent without extras returns false right away, so the
                // list-widget flag below is never checked for it.
                return false
            }
            if (intent.getBooleanExtra("actionWidgetParkinglotList", false)) {
                loginHelper.requireLogin { MyParkinglotListActivity.start(activity, null, InboundSource.WIDGET) }
                return true
            }
            return false
        }
        // The push deep link is recorded in analytics, with analyticsLabel under the push-suffixed
        // content key, before it is launched.
        val bundle2 = Bundle()
        bundle2.putString(ParamKey.CONTENT.appendSuffix("push"), stringExtra2)
        logFragmentState(24, null, StringBuilder("EventBuilder.send() --> name: "), ", params: ", bundle2)
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(24, null), bundle2)
        val deepLinkRepository = DeepLinkRepository()
        // stringExtra is non-null here because the isEmpty check above has passed. Supported deep
        // links wait for login, and others launch directly.
        if (DeepLinkRepository.isSupportedDeepLink(stringExtra!!)) {
            loginHelper.requireLogin { deepLinkRepository.launch(activity, stringExtra) }
        } else {
            deepLinkRepository.launch(activity, stringExtra)
        }
        return true
    }

    /**
     * Maps a velmevia link host (the key) to an action. It returns true for every listed key, even
     * when missing parameters mean nothing is done, and false for a null, empty or unknown key.
     */
    fun handleVelmeViaKey(uri: Uri, key: String?): Boolean {
        AppLog.d("handleIntent() --> uri : $uri, key : $key")
        if (TextUtils.isEmpty(key)) {
            return false
        }
        return when (key) {
            "parkinglot", "maps" -> {
                val queryParameter = uri.getQueryParameter("parkinglotType")
                // Without a parkinglotType, this case reads latitude and longitude, while the lot
                // path below reads lat and lng.
                if (TextUtils.isEmpty(queryParameter)) {
                    val queryParameter2 = uri.getQueryParameter("latitude")
                    val queryParameter3 = uri.getQueryParameter("longitude")
                    if (!TextUtils.isEmpty(queryParameter2) && !TextUtils.isEmpty(queryParameter3)) {
                        handleUserLocationCameraUpdate(NumberParsing.parseDoubleOr(queryParameter2, 0.0), NumberParsing.parseDoubleOr(queryParameter3, 0.0), 16.0)
                    }
                } else {
                    var queryParameter4 = uri.getQueryParameter("parkinglotSeq")
                    if (TextUtils.isEmpty(queryParameter4)) {
                        queryParameter4 = "0"
                    }
                    val parseLong = queryParameter4!!.toLong()
                    openParkinglot(queryParameter, parseLong, NumberParsing.parseDoubleOr(uri.getQueryParameter("lat"), 0.0), NumberParsing.parseDoubleOr(uri.getQueryParameter("lng"), 0.0), EntryPoint.DEEP_LINK)
                }
                true
            }
            "seoulinfo" -> {
                val queryParameter5 = uri.getQueryParameter("lat")
                val queryParameter6 = uri.getQueryParameter("lng")
                if (!TextUtils.isEmpty(queryParameter5) && !TextUtils.isEmpty(queryParameter6)) {
                    val p = NumberParsing.parseDoubleOr(queryParameter5, 0.0)
                    val p2 = NumberParsing.parseDoubleOr(queryParameter6, 0.0)
                    handleUserLocationCameraUpdate(p, p2, 17.0)
                }
                true
            }
            "ticket-list" -> {
                val queryParameter7 = uri.getQueryParameter("type")
                val queryParameter8 = uri.getQueryParameter("seq")
                // The detail screen opens only when both type and seq are present; it is given the
                // current time and false. If either is missing, the active ticket list opens
                // instead.
                if (queryParameter7 != null && queryParameter8 != null) {
                    loginHelper.requireLogin { MyTicketDetailActivity.start(activity, queryParameter8.toLong(), queryParameter7, Date(), false) }
                } else {
                    loginHelper.requireLogin { TicketActiveListActivity.start(activity) }
                }
                true
            }
            "shared-parkinglot-list", "sharedparkinglotlist", "sharetimes", "share" -> {
                loginHelper.requireLogin { MyParkinglotListActivity.start(activity, null, InboundSource.OTHER) }
                true
            }
            "coupon" -> {
                val queryParameter9 = uri.getQueryParameter("code")
                // A coupon code goes to the coupon list as a registration extra; otherwise id is
                // parsed with -1 passed as the fallback and handed to ActionRunnable.
                if (!TextUtils.isEmpty(queryParameter9)) {
                    loginHelper.requireLogin { activity.startActivity(Intent(activity, CouponListActivity::class.java).putExtra("couponResisterId", queryParameter9)) }
                } else {
                    val i = NumberParsing.parseIntOr(-1, uri.getQueryParameter("id"))
                    loginHelper.requireLogin(ActionRunnable(i, this))
                }
                true
            }
            "voucher" -> {
                val queryParameter10 = uri.getQueryParameter("id")
                loginHelper.requireLogin { activity.startActivity(Intent(activity, ChargePointActivity::class.java).putExtra("voucherId", queryParameter10)) }
                true
            }
            "autopay" -> {
                // Autopay goes through the presenter's own LoginGate and activity, not this
                // class's loginHelper.
                val presenter = (host as MainToggleCallback).presenter
                presenter.loginGate.requireLogin { AutoPayNoticeActivity.start(presenter.activity) }
                true
            }
            "notification" -> {
                loginHelper.requireLogin { activity.startActivity(Intent(activity, NotificationSettingActivity::class.java)) }
                true
            }
            "woori" -> {
                handleVelmeViaKey(uri, uri.lastPathSegment)
            }
            else -> false
        }
    }

    /**
     * Clears the launching intent's action and data before moving the camera, then reaches the map
     * activity through the host's presenter view.
     */
    private fun handleUserLocationCameraUpdate(latitude: Double, longitude: Double, zoom: Double) {
        clearIntentData()
        val view = (host as MainToggleCallback).presenter.view as MainActivity.MainView
        view.activity.moveCamera(LatLng(latitude, longitude), zoom, true)
    }

    /**
     * Clears the intent data first, then passes all arguments unchanged to the main activity's
     * openParkinglot.
     */
    fun openParkinglot(parkinglotType: String?, parkinglotSeq: Long, latitude: Double, longitude: Double, entryPoint: EntryPoint) {
        clearIntentData()
        val mainActivity = ((host as MainToggleCallback).presenter.view as MainActivity.MainView).activity
        mainActivity.openParkinglot(parkinglotType, parkinglotSeq, latitude, longitude, entryPoint)
    }

    /**
     * Works on the activity's current intent, which may be a different object from the intent
     * passed to handleIntent2. Setting the action and data to null means later passes over that
     * intent find no action or URI to route.
     */
    fun clearIntentData() {
        activity.getIntent().setAction(null)
        activity.getIntent().setData(null)
        activity.getIntent().putExtras(Bundle())
    }

    /** Told after the launching intent is handled whether the main notice may show. */
    interface ActivityHost {
        /**
         * The flag is the only value passed back to the host.
         */
        fun onToggle(b: Boolean)
    }
}
