/*
 * Sends a fixed Failure, code 99999 with a set message, and returns trySend's ChannelResult so a
 * caller can check whether it was delivered.
 */
package app.notification.settings

import com.velmevia.mobile.data.network.config.Result

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

class FetchNotificationFailure(
    val producerScope: ProducerScope<Result<*>>
) : () -> ChannelResult<Unit> {
    override fun invoke(): ChannelResult<Unit> {
        return producerScope.trySend(Result.Failure(99999, "알림상태를 불러올 수 없습니다."))
    }
}
