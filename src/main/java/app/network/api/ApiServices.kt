package app.network.api

import com.velmevia.mobile.data.network.config.ApiSettingsV2

/**
 * The API services that ServerSettings.resetAPI() assigns, and their getters, which build a
 * service on first use when resetAPI() has not assigned it yet.
 */
object ApiServices {
    /** The service of the given API interface, with or without the user's access token. */
    @JvmStatic
    fun <T> create(auth: Boolean, service: Class<T>): T = ApiSettingsV2.getInstance().getService(auth).create(service)
}
