/*
 * Sends the chosen notification flags to the user API and turns the server's reply into one Result
 * on the producer channel, as FetchNotificationContinuation does. That Result is a Failure with
 * the error's code and message, a Success with seven settings, or the fixed failure from
 * UpdateNotificationFailure when the reply has neither. The emitted list is rebuilt from the
 * response data, not copied from settings, so it shows the state the server returned.
 */
package app.notification.settings

import com.velmevia.mobile.data.network.config.MPResponse
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.user.Notification

import app.support.HashUtils

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class UpdateNotificationContinuation(
    val settings: Array<NotificationSetting>,
    val producerScope: ProducerScope<Result<*>>
) {
    suspend operator fun invoke() {
        val result: MPResponse<Notification> = response(
            app.network.api.ApiServices.userApi().updateNotificationSettings(
                settings.fold(mutableMapOf()) { acc: MutableMap<String, Boolean>, notificationSetting ->
                    acc.apply {
                        // Key is "isAgreed" followed by HashUtils.pushSettingKey(type). A repeated
                        // type overwrites the earlier value. An empty array sends an empty map.
                        acc["isAgreed${HashUtils.pushSettingKey(notificationSetting.type)}"] = notificationSetting.checked
                    }
                }
            )
        )
        val error = result.error
        
        if (error != null) {
            producerScope.trySend(Result.Failure(error.code, error.message))
        } else {
            val data = result.data
            if (data != null) {
                // Same fixed order as the fetch path, so callers get the same list shape from
                // both.
                mutableListOf<NotificationSetting>().apply {
                    add(NotificationSetting(NotificationSetting.Notice, data.isAgreedPushNotice))
                    add(NotificationSetting(NotificationSetting.Parking, data.isAgreedPushParking))
                    add(NotificationSetting(NotificationSetting.Parkinglot, data.isAgreedPushParkinglot))
                    add(NotificationSetting(NotificationSetting.MarkettingApp, data.isAgreedMarketingPush))
                    add(NotificationSetting(NotificationSetting.MarkettingEmail, data.isAgreedMarketingEmail))
                    add(NotificationSetting(NotificationSetting.MarkettingSms, data.isAgreedMarketingSms))
                    add(NotificationSetting(NotificationSetting.AutoBilling, data.isAgreedAllAutopayAlarm))
                }.toList().also {
                    producerScope.trySend(Result.Success(it))
                }
            } else {
                UpdateNotificationFailure(producerScope).invoke()
            }
        }
        
        // Keeps the producer suspended after its single send until the channel closes or the
        // collector cancels.
        producerScope.awaitClose {}
    }
}
