package app.navigation

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Starts turn-by-turn navigation to a place from a screen showing it.
 */
object NavigationStarter {

    /**
     * Starts navigation to the place with the default navigation app, or lets the user pick
     * one when none is set.
     */
    @JvmStatic
    fun startNavigation(activity: Activity, name: String?, latitude: Double, longitude: Double, address: String?) {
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
