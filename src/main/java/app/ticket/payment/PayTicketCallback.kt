package app.ticket.payment

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.network.impl.v3.payment.PaymentResult
import com.velmevia.mobile.network.support.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Bridges the CityPass ticket payment (PSApiSeldaLix.payTicket) to a coroutine: resumes with the
 * paid coupon seq, or with the failure; after a token refresh the same request is sent again.
 */
class PayTicketCallback(
    private val params: Map<String, Any?>,
    private val continuation: Continuation<Result<Any>>
) : ApiCallback<PaymentResult>() {

    override fun onComplete(isSuccess: Boolean, errorCode: Int, result: PaymentResult?, errorMessage: String?) {
        if (isSuccess && result != null) {
            continuation.resume(Result.Success(result.couSeq))
        } else {
            continuation.resume(Result.Failure(errorCode, errorMessage ?: "결제 요청이 실패했습니다."))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRefreshToken() {
        app.network.api.ApiServices.seldaLixApi().payTicket(params as Map<String, Any>, PayTicketCallback(params, continuation))
    }
}
