package androidx.activity

import app.network.api.ApiServices
import app.network.api.AuthApi
import app.network.api.PoiApi
import app.network.api.SettlementApi
import com.velmevia.mobile.network.api.PSApiV5
import com.velmevia.mobile.network.factory.APIFactoryV5

/**
 * Statics merged by R8 into one class: the auth, PSApiV5, POI and settlement services.
 */
class k0_2 {

    companion object {
        @JvmField
        var a_6: PoiApi? = null

        @JvmField
        var b: SettlementApi? = null

        private var authApi: AuthApi? = null

        @JvmStatic
        fun W(): AuthApi = authApi ?: ApiServices.create(false, AuthApi::class.java).also { authApi = it }

        @JvmStatic
        fun X(): PSApiV5 = APIFactoryV5.getApiV5()

        /** Drops the auth service so the next W() builds it on the current server. */
        @JvmStatic
        fun x0() {
            authApi = null
        }
    }
}
