/*
 * Opens the system notification settings page for this app, choosing which extras to send by
 * Android version.
 */
package app.notification.settings

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings

class OpenSystemNotificationSettings(
    private val viewModel: NotificationSettingViewModel,
    private val context:Context
):()->Unit{
    override fun invoke() {
        Intent().apply {
            // Android O and later get the package under EXTRA_APP_PACKAGE; older versions are
            // given it under app_package, together with the app uid under app_uid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                putExtra(Settings.EXTRA_APP_PACKAGE,context.packageName)
            }else{
                setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                putExtra("app_package", context.packageName)
                putExtra("app_uid",context.applicationInfo.uid)
            }
            context.startActivity(this)
        }
    }
}
