/*
 * Bridges the callback-based payment-cancel API into a coroutine by resuming the continuation with
 * a success or failure result. On token refresh, the same cancel request is re-sent with a new
 * callback bound to the same continuation.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.network.support.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class CancelPaymentCallback(
    val ticketId: Long,
    val continuation: Continuation<Result<Unit>>
) : ApiCallback<Any>() {
    override fun onRefreshToken() {
        app.network.api.ApiServices.seldaLixApi().ticketPaymentCancel(
            ticketId,
            CancelPaymentCallback(ticketId, continuation)
        )
    }

    override fun onComplete(success: Boolean, code: Int, data: Any?, message: String?) {
        // Failure keeps the server's code and uses a fixed message when none is returned.
        if (success) continuation.resume(Result.Success(Unit))
        else continuation.resume(
            Result.Failure(
                code,
                message ?: "결제취소에 실패했습니다."
            )
        )
    }
}
