/*
 * Turns a callback-style cancel-share request into a coroutine result. onComplete resumes the
 * continuation with Result.Success(Unit), or with Result.Failure holding errCode and errMsg, using
 * a fixed Korean text when errMsg is null.
 */
package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.network.support.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class CancelShareCallback(
    private val reason: Int,
    private val shareSeq: Long,
    private val resultContinuation: Continuation<Result<*>>
) : ApiCallback<Any>() {
    override fun onComplete(resultCheck: Boolean, errCode: Int, result: Any?, errMsg: String?) {
        val continuation = resultContinuation
        if (resultCheck) {
            continuation.resume(Result.Success(Unit))
        } else {
            continuation.resume(Result.Failure(errCode, errMsg ?: "결제취소에 실패했습니다."))
        }
    }
    /**
     * The same continuation is passed on, so the resent request answers the original caller.
     */
    override fun onRefreshToken() {
        // 토큰 갱신 후 같은 요청을 다시 보낸다
        app.network.api.ApiServices.seldaLixApi().cancelShare(shareSeq, reason, CancelShareCallback(reason, shareSeq, resultContinuation))
    }
}
