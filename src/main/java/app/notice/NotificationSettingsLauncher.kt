/*
 * Handles the answer to the notification-settings prompt: on true it opens the system notification
 * settings for this app, and in either case hides the prompt in the view model state.
 */
package app.notice

import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings
import kotlinx.coroutines.flow.update

class NotificationSettingsLauncher(
    private val viewModel: NoticeListViewModel,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        if (result) {
            with(context) {
                val intent = Intent()
                // From Android O the package goes in the platform extra; older versions get the
                // package name and uid as plain extras.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                } else {
                    intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                    intent.putExtra("app_package", packageName)
                    intent.putExtra("app_uid", applicationInfo.uid)
                }
                startActivity(intent)
            }
        }
        // Runs on both answers, so the popup always closes.
        viewModel.stateFlow.update { it.copy(showNotificationSettingPopup = false) }
    }
}
