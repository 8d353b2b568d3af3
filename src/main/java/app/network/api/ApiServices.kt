package app.network.api

import api.SettingsApi
import com.velmevia.mobile.data.network.config.ApiSettingsV2
import com.velmevia.mobile.data.network.config.ServerSettings
import com.velmevia.mobile.network.api.PSApiSeldaLix
import com.velmevia.mobile.network.support.ApiSettings

/**
 * The API services that ServerSettings.resetAPI() assigns, and their getters, which build a
 * service on first use when resetAPI() has not assigned it yet.
 */
object ApiServices {
    @JvmField
    var poiApi: PoiApi? = null

    @JvmField
    var settlementApi: SettlementApi? = null

    @JvmField
    var autoPayApi: AutoPayApi? = null

    @JvmField
    var ticketApi: TicketApi? = null

    @JvmField
    var settingsApi: SettingsApi? = null

    @JvmField
    var userApi: UserApi? = null

    @JvmField
    var seldaLixApi: PSApiSeldaLix? = null

    private var authApi: AuthApi? = null

    /** The service of the given API interface, with or without the user's access token. */
    @JvmStatic
    fun <T> create(auth: Boolean, service: Class<T>): T = ApiSettingsV2.getInstance().getService(auth).create(service)

    @JvmStatic
    fun authApi(): AuthApi = authApi ?: create(false, AuthApi::class.java).also { authApi = it }

    /** Drops the auth service so the next authApi() builds it on the current server. */
    @JvmStatic
    fun clearAuthApi() {
        authApi = null
    }

    @JvmStatic
    fun ticketApi(): TicketApi = ticketApi ?: create(true, TicketApi::class.java).also { ticketApi = it }

    @JvmStatic
    fun autoPayApi(): AutoPayApi = autoPayApi ?: create(true, AutoPayApi::class.java).also { autoPayApi = it }

    /** Drops the auto-pay and ticket services so the next getter builds them on the current server. */
    @JvmStatic
    fun clearAutoPayAndTicketApis() {
        autoPayApi = null
        ticketApi = null
    }

    @JvmStatic
    fun poiApi(): PoiApi = poiApi ?: create(false, PoiApi::class.java).also { poiApi = it }

    @JvmStatic
    fun userApi(): UserApi = userApi ?: create(true, UserApi::class.java).also { userApi = it }

    @JvmStatic
    fun seldaLixApi(): PSApiSeldaLix = seldaLixApi ?: ApiSettings.getInstance().let { settings ->
        settings.getRestAdapter(settings.getBaseurl()).create(PSApiSeldaLix::class.java)
    }.also { seldaLixApi = it }

    /** Builds the services once if resetAPI() has not run yet. */
    @JvmStatic
    fun buildIfNeeded() {
        if (userApi == null) ServerSettings.resetAPI()
    }
}
