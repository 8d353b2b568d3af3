/*
 * Runs token refresh and API server switching. refreshToken lets one caller at a time trade the
 * stored refresh token for a new auth token, log in with it and store the user number. Callers
 * turned away with RefreshTokenException can queue a listener, which runs when a refresh succeeds.
 * requestChangeUrl lists the Type values in a dialog. On a new choice, onRequestChangeResult
 * stores the type through notifyServerTypeChanged, rebuilds the API clients in resetAPI, clears
 * session preferences and restarts at IntroActivity, while isDisabledType reads the stored type to
 * refuse, with a message, actions off the production server.
 */
package com.velmevia.mobile.data.network.config

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.edit
import androidx.fragment.app.FragmentActivity
import app.network.api.ApiServices
import app.network.api.AutoPayApi
import app.network.api.ConfigApi
import app.network.api.InboxApi
import app.network.api.NoticeApi
import app.network.api.SettlementApi
import app.network.api.PoiApi
import app.network.api.ReferralApi
import api.SettingsApi
import app.network.api.TicketApi
import app.network.api.UserApi
import com.velmevia.mobile.R
import com.velmevia.mobile.application.GlobalApplication
import com.velmevia.mobile.data.network.model.user.AuthToken
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import com.velmevia.mobile.intro.IntroActivity
import com.velmevia.mobile.network.api.PSApiSeldaLix
import com.velmevia.mobile.network.impl.user.User
import com.velmevia.mobile.network.protocol.BaseResponse
import com.velmevia.mobile.network.support.ApiSettings
import app.callbacks.DispatchCallback
import app.common.ActivityUtils
import app.common.AppPreferences
import app.dialog.DialogType
import app.dialog.ListDialogParams
import app.dialog.ListItem
import feedback.DialogBuilder
import okhttp3.Response
import okhttp3.Request
import java.io.IOException
import java.net.ConnectException
import java.util.ArrayList
import java.util.HashSet
import services.CoreServiceHolder
import services.DataServiceHolder
import services.NetworkServiceHolder
import services.StorageServiceHolder
import com.velmevia.mobile.network.factory.APIFactoryV5

/**
 * 서버설정 관련 유틸클래스
 */
object ServerSettings {
    /**
     * A set, so adding the same listener twice queues it once; null entries may be stored but are
     * skipped by the safe call when listeners run.
     */
    private val listeners = HashSet<RefreshTokenCompleteListener?>()

    /**
     * Set under this object's monitor in checkRefreshExecuted, but read and cleared together with
     * the listener set under the listeners lock.
     */
    private var isRefreshing = false

    @JvmStatic
    fun addRefreshTokenCompleteListener(listener: RefreshTokenCompleteListener?) {
        synchronized(listeners) {
            // A caller refused while a refresh ran may come after it ended: it goes on at once.
            if (isRefreshing) listeners.add(listener) else listener?.onComplete()
        }
    }

    /**
     * Check and set happen under one lock, so two threads can't both start a refresh; the second
     * gets RefreshTokenException and the method otherwise returns true.
     */
    @Synchronized
    @Throws(RefreshTokenException::class)
    private fun checkRefreshExecuted(): Boolean {
        if (isRefreshing)
            throw RefreshTokenException()
        isRefreshing = true
        return true
    }

    /**
     * 토큰 갱신 로직
     */
    @JvmStatic
    @Throws(IOException::class)
    fun refreshToken(): Boolean {
        // Every exit path below must reset isRefreshing, or later refreshes would throw forever.
        if (checkRefreshExecuted()) {
            val appPrefs = GlobalApplication.sessionManager
            if (appPrefs == null || !appPrefs.isLoggedIn) {
                // With no logged-in session, queued listeners are dropped without being called.
                synchronized(listeners) {
                    if (!listeners.isEmpty())
                        listeners.clear()
                }
                isRefreshing = false
                return false
            }
            val refreshToken = appPrefs.refreshToken
            if (refreshToken != null) {
                // A failing call clears the flag first, then its exception is rethrown to the
                // caller.
                val response = runCatching { ApiServices.authApi().refreshToken(refreshToken).execute() }.onFailure { isRefreshing = false }.getOrThrow()
                // A 401 means the refresh token was refused, so the body is skipped and the method
                // ends with false; for other codes a null body also skips the block.
                if (response.raw().code != AUTH_TOKEN_EXPIRED)
                    (response.body() as BaseResponseV2<AuthToken>?)?.let { body ->
                        val authToken = body.data
                        // The token is saved before the null check, so saveAuthToken also receives
                        // null when the body carries no data.
                        appPrefs.saveAuthToken(authToken)
                        if (authToken == null) return@let
                        var content: BaseResponse<User>? = null
                        try {
                            // Any exception here is swallowed and leaves content null, which leads
                            // to the false result below.
                            content = APIFactoryV5.getApiV5().loginWithToken(authToken.accessToken)
                        } catch (e: Exception) {
                        }

                        // Success needs both resultCode 200 and a non-null user; anything else
                        // falls through to the reset and false.
                        if (content != null && content.resultCode == 200) {
                            content.result?.let { user ->
                                val userSeq = user.userSeq
                                appPrefs.prefs.edit {
                                    putLong("userSeq", userSeq)
                                }
                                AppPreferences.setAnalyticsUserId(true, userSeq)
                                appPrefs.setLoggedIn(true)
                                // The flag is cleared under the same lock that
                                // addRefreshTokenCompleteListener uses, so a listener is either
                                // run in this loop or sees the refresh ended and runs at once,
                                // never left waiting.
                                synchronized(listeners) {
                                    for (listener in listeners) {
                                        listener?.onComplete()
                                    }
                                    listeners.clear()
                                    isRefreshing = false
                                }
                                return true
                            }
                        }
                    }
            }
            // Reached when the code was 401, the body or token was null, the login failed or no
            // refresh token was stored.
            isRefreshing = false
        }
        return false
    }

    @JvmStatic
    fun isDisabledType(activity: FragmentActivity, allowDisabled: Boolean): Boolean {
        if (ActivityUtils.isUnavailable(activity))
            return true
        // Reads the package's default-named preference file and the same key that
        // notifyServerTypeChanged writes.
        val prefs = activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
        val typeName = prefs.getString("test.api.type", "PROD")
        // A missing or unknown stored name stays PROD; for example "QA" matches Type.QA and stops
        // the loop.
        var disabledType = Type.PROD
        for (type in Type.values()) {
            if (TextUtils.equals(typeName, type.name)) {
                disabledType = type
                break
            }
        }
        // Off production and not allowed: the message reads roughly "payment method not supported
        // on <title>", e.g. with QA it names "QA서버(Staging)", and true is returned, as it is for
        // an unavailable activity.
        if (disabledType != Type.PROD && !allowDisabled) {
            DialogBuilder.showMessage(activity,
                    String.format("%s에서\n지원하지 않는 결제수단입니다.", disabledType.title))
            return true
        }
        return false
    }

    /**
     * API 서버 타입 변경
     */
    @JvmStatic
    fun requestChangeUrl(activity: FragmentActivity) {
        if (ActivityUtils.isUnavailable(activity)) return

        val prefs = AppPreferences(activity)
        val builder = DialogBuilder(activity, DialogType.SINGLE_CHOICE)

        val items = ArrayList<ListItem>()

        val type = prefs.serverType
        // Rows follow the enum's declaration order, so row index equals Type.position.
        for (st in Type.values()) {
            val item = ListItem()
            item.title = st.title
            item.iconRes = R.drawable.selector_check_on_off_filled
            items.add(item)
        }

        val params = builder.params
        params.title = "API 변경"
        val selectedPosition = type.position

        // Only list-type params take the rows and preselected row; otherwise the dialog shows just
        // its title and buttons.
        if (params is ListDialogParams) {
            params.items = items
            params.selectedPosition = selectedPosition
        }

        builder.setNeutralButtonRes(R.string.confirm)
        builder.setNegativeButtonRes(R.string.cancel)
        params.listener = DispatchCallback(5, type, prefs, activity)
        builder.show()
    }

    @JvmStatic
    fun onRequestChangeResult(type: Type, prefs: AppPreferences, activity: FragmentActivity, positive: Boolean, data: Bundle?) {
        if (!positive) return

        // A missing Bundle or key yields -1, which differs from every position, so
        // notifyServerTypeChanged maps it to PROD and the session reset still runs.
        val position = data?.getInt("list_selected_position", -1) ?: -1
        if (type.position != position) {
            notifyServerTypeChanged(prefs, position)
            prefs.clearNotifications()
            prefs.clearDefaultPayment()
            // The login type is read and written under "lastLoginType" before the logged-in flag
            // is turned off.
            val lastLoginType = prefs.loginType
            val preference = prefs!!.prefs
            preference.edit { putString("lastLoginType", lastLoginType) }
            prefs.setLoggedIn(false)
            val preferences = prefs!!.prefs
            preferences.edit { putString("onlineSalesUrl", "") }
            prefs!!.saveReferralConfig(null)
            val preferences2 = prefs!!.prefs
            preferences2.edit {
                remove("noticeSeq")
                remove("noticeRead")
                remove("noticeReadSeq")
            }
            prefs!!.setMainNoticeRead(false)
            prefs!!.saveAdInventory(null)
            val preferences3 = prefs!!.prefs
            preferences3.edit {
                remove("user.notification.marketing.popup.nextTimeMills")
            }

            // Restarts at IntroActivity with CLEAR_TOP and finishes this activity, but only if the
            // activity is still usable.
            if (!ActivityUtils.isUnavailable(activity)) {
                val intent = Intent(activity, IntroActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }

    @JvmStatic
    fun notifyServerTypeChanged(prefs: AppPreferences, position: Int) {
        val type: Type
        // Mirrors Type.position: 1 is QA, 2 is DEV and any other value, including -1, is PROD.
        when (position) {
            1 -> type = Type.QA
            2 -> type = Type.DEV
            else -> type = Type.PROD
        }
        prefs.prefs.edit { putString("test.api.type", type.name) }
        // Runs after the new name is written, so the clients are rebuilt once the new type is
        // stored.
        resetAPI()
    }

    @JvmStatic
    fun resetAPI() {
        // Cached auto-pay, ticket and auth clients are cleared, and every other client field below
        // is replaced with a new instance.
        ApiServices.clearAutoPayAndTicketApis()
        ApiServices.clearAuthApi()
        ApiServices.seldaLixApi = ApiSettings.getInstance().getRestAdapter(ApiSettings.getInstance().getBaseurl()).create(PSApiSeldaLix::class.java)
        ApiServices.poiApi = ApiServices.create(false, PoiApi::class.java)
        ApiServices.userApi = ApiServices.create(true, UserApi::class.java)
        ApiServices.settingsApi = ApiServices.create(false, SettingsApi::class.java)
        NetworkServiceHolder.service = ApiSettingsV2.getInstance().getService(false).create(NoticeApi::class.java)
        DataServiceHolder.service = ApiSettingsV2.getInstance().getService(true).create(InboxApi::class.java)
        StorageServiceHolder.service = ApiSettingsV2.getInstance().getService(true).create(ReferralApi::class.java)
        CoreServiceHolder.service = ApiSettingsV2.getInstance().getService(false).create(ConfigApi::class.java)

        ApiServices.autoPayApi = ApiServices.create(true, AutoPayApi::class.java)
        ApiServices.ticketApi = ApiServices.create(true, TicketApi::class.java)
        ApiServices.settlementApi = ApiServices.create(true, SettlementApi::class.java)
    }

    /**
     * Api 서버 타입
     */
    enum class Type(val title: String, val position: Int) {
        /**
         * position is both the dialog row and the value notifyServerTypeChanged maps back, so
         * positions must stay equal to declaration order.
         */
        PROD("운영서버(Production)", 0),
        QA("QA서버(Staging)", 1),
        DEV("DEV서버(Developer)", 2)
    }

    /**
     * Called only when a refresh ends in a successful login, and then the queue is emptied.
     */
    interface RefreshTokenCompleteListener {
        fun onComplete()
    }

    /**
     * A ConnectException, so it is an IOException and fits refreshToken's declared throws.
     */
    class RefreshTokenException : ConnectException()

    class ServerUnknownException : ConnectException()

    class ExpireRefreshTokenException : ConnectException()

    class ServerMaintenanceException : ConnectException()

    class ServerBlockedException : ConnectException()

    class AppUpdateRequiredException : ConnectException()

    class NetworkOfflineException : ConnectException()

    class SessionExpiredException : ConnectException()

    /**
     * The Builder below writes the request's body, URL and headers and the response's code and
     * headers into one multi-line message.
     */
    class ServerException(message: String, responseCode: Int) : ConnectException(message) {

        class Builder(private val request: Request, private val response: Response) {

            fun build(): ServerException {
                return ServerException("request: (" + request.body + ")" +
                        "\n" +
                        "URL: " + request.url +
                        "\n" +
                        "HEADERS:\n" + request.headers +
                        "\n" +
                        "response: (" + response.code + ")" +
                        "\n" +
                        "HEADERS:\n" + response.headers +
                        "\n",
                        0)
            }

        }
    }

    const val QA_PAGE_URL = "https://page-qa.example/userguide#/"
    const val PRODUCTION_PAGE_URL = "https://page.example/userguide/#/"

    /**
     * HTTP 401, the status refreshToken treats as a refused refresh token.
     */
    const val AUTH_TOKEN_EXPIRED = 401
}
