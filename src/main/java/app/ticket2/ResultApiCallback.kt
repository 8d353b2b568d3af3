package app.ticket2

import com.velmevia.mobile.network.factory.APIFactoryV5
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.network.support.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Callback of the monthly user-info edit (MyTicketDetailRepository.editMonthlyInfo).
 */
class ResultApiCallback(
    private val couSeq: Long,
    private val userName: String?,
    private val carNum: String?,
    private val carModel: String?,
    private val continuation: Continuation<Result<Unit>>,
) : ApiCallback<Any>() {
    /**
     * Success always resumes with Unit and ignores data. Failure keeps the code and uses a default
     * message when none is given.
     */
    override fun onComplete(success: Boolean, code: Int, data: Any?, message: String?) {
        if (success) {
            continuation.resume(Result.Success(Unit))
        } else {
            continuation.resume(
                Result.Failure(
                    code,
                    message ?: "월정기 정보 수정에 실패했습니다",
                ),
            )
        }
    }

    /**
     * Repeats the edit with the same arguments and hands over this callback, so the continuation
     * is resumed by the repeated request.
     */
    override fun onRefreshToken() {
        val params = mutableMapOf<String, Any>()
        params["couSeq"] = couSeq
        if (userName?.isNotEmpty() == true) params["userName"] = userName
        if (carNum?.isNotEmpty() == true) params["carNum"] = carNum
        if (carModel?.isNotEmpty() == true) params["carModel"] = carModel
        APIFactoryV5.getApiV5().requestEditMonthlyInfo(params, this)
    }
}
