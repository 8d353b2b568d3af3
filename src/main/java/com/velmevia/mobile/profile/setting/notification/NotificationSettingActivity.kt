/*
 * Hosts the notification settings Compose screen inside the app theme and closes the activity when
 * the screen's callback fires. On every resume it reads whether the device allows notifications
 * for the app and copies that flag into the view model's uiState, so returning from system
 * settings reflects any change.
 */
package com.velmevia.mobile.profile.setting.notification

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Surface
import androidx.core.app.NotificationManagerCompat
import app.notification.settings.NotificationSettingScreen
import app.notification.settings.NotificationSettingViewModel
import app.theme.AppTheme
import app.theme.LocalAppColors
import kotlinx.coroutines.flow.update

// 알림 설정 화면
class NotificationSettingActivity: AppCompatActivity() {

    /**
     * The default factory creates it, with no arguments passed from the activity.
     */
    private val viewModel by viewModels<NotificationSettingViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AppTheme {
                Surface(
                    color = LocalAppColors.current.background
                ) {
                    NotificationSettingScreen {
                        finish()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val enable = NotificationManagerCompat.from(this).areNotificationsEnabled()
        viewModel.uiState.update { it.copy(notificationEnabled = enable) }
    }
}
