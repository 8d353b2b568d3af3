/*
 * Reads the user's notification flags from the user API and sends exactly one Result into the
 * given producer channel. It sends a Failure with the server error's code and message, or a
 * Success with seven NotificationSetting entries. When the reply has neither error nor data, it
 * sends the fixed failure from FetchNotificationFailure.
 */
package app.notification.settings

import com.velmevia.mobile.data.network.config.MPResponse
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.user.Notification

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class FetchNotificationContinuation(
    val producerScope: ProducerScope<Result<*>>
) {
    suspend operator fun invoke() {
        val result: MPResponse<Notification> = response(app.network.api.ApiServices.userApi().notifications)
        val error = result.error
    
        if (error != null) {
            producerScope.trySend(Result.Failure(error.code, error.message))
        } else {
            val data = result.data
            if (data != null) {
                // The order follows the type codes, Notice first and AutoBilling last, the same
                // list UpdateNotificationContinuation builds.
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
                FetchNotificationFailure(producerScope).invoke()
            }
        }
        
        // Suspends until the channel is closed or its collector cancels, so the producer stays
        // open after its single non-suspending send.
        producerScope.awaitClose {}
    }
}
