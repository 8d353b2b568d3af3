package androidx.activity

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.n_2
import app.navigation.NavigationApp
import app.navigation.NavigationChooserDialog
import app.navigation.NavigationLauncher
import app.network.api.AuthApi
import app.network.api.PoiApi
import app.network.api.SettlementApi
import com.velmevia.mobile.network.api.PSApiV5
import com.velmevia.mobile.network.factory.APIFactoryV5

/**
 * Statics merged by R8 into one class: the auth, PSApiV5, POI and settlement services, and the
 * start of navigation to a place. An instance only carries its id.
 */
class k0_2(val id: Int) {

    companion object {
        @JvmField
        var a_6: PoiApi? = null

        @JvmField
        var b: SettlementApi? = null

        private var authApi: AuthApi? = null

        @JvmStatic
        fun W(): AuthApi = authApi ?: (n_2.u(false, AuthApi::class.java) as AuthApi).also { authApi = it }

        @JvmStatic
        fun X(): PSApiV5 = APIFactoryV5.getApiV5()

        /** Drops the auth service so the next W() builds it on the current server. */
        @JvmStatic
        fun x0() {
            authApi = null
        }

        /**
         * Starts navigation to the place with the default navigation app, or lets the user pick
         * one when none is set.
         */
        @JvmStatic
        fun q(activity: Activity, name: String?, latitude: Double, longitude: Double, address: String?) {
            val fragmentActivity = activity as FragmentActivity
            val saved = fragmentActivity.getSharedPreferences(activity.packageName + "_preferences", Activity.MODE_PRIVATE)
                .getString("naviDefaultSetting", "선택안함")
            val app = NavigationApp.findByTitle(activity, saved)
            if (app != null && app != NavigationApp.NONE_SELECTED) {
                NavigationLauncher.startNavigation(fragmentActivity, app, name, latitude, longitude, address, false)
                return
            }
            val dialog = NavigationChooserDialog()
            dialog.arguments = Bundle().apply {
                putInt("navigation_chooser_type", 1)
                putString("destName", name)
                putDouble("latitude", latitude)
                putDouble("longitude", longitude)
                putString("destAddress", address)
                putBoolean("needToFinish", false)
            }
            dialog.show(fragmentActivity.supportFragmentManager, NavigationChooserDialog::class.java.simpleName)
        }
    }
}
