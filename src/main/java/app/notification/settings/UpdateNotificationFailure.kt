/*
 * Sends a fixed Failure, code 99999 with a set message, and returns trySend's ChannelResult;
 * UpdateNotificationContinuation ignores that result.
 */
package app.notification.settings

import com.velmevia.mobile.data.network.config.Result

import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.ProducerScope

class UpdateNotificationFailure(
    val producerScope: ProducerScope<Result<*>>
) : () -> ChannelResult<Unit> {
    override fun invoke(): ChannelResult<Unit> {
        return producerScope.trySend(Result.Failure(99999, "알림상태를 변경할 수 없습니다."))
    }
}
