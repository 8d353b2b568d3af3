package app.ticket.payment

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.network.impl.payment.ExtendResult
import com.velmevia.mobile.network.support.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Bridges the CityPass share extension (PSApiSeldaLix.payShareExtend) to a coroutine: resumes
 * with the parking seq, or with the failure; after a token refresh the same request is sent again.
 */
class PayShareExtendCallback(
    private val params: Map<String, Any?>,
    private val continuation: Continuation<Result<Any>>
) : ApiCallback<ExtendResult>() {

    override fun onComplete(isSuccess: Boolean, errorCode: Int, result: ExtendResult?, errorMessage: String?) {
        if (isSuccess && result != null) {
            continuation.resume(Result.Success(result.parkingSeq))
        } else {
            continuation.resume(Result.Failure(errorCode, errorMessage ?: "결제 요청이 실패했습니다."))
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRefreshToken() {
        app.network.api.ApiServices.seldaLixApi().payShareExtend(params as Map<String, Any>, PayShareExtendCallback(params, continuation))
    }
}
