package app.ticket2

import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.network.support.ApiCallback
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class ResultApiCallback(
    private val ticketId: Long,
    private val carNumber: String,
    private val startDate: String,
    private val parkingName: String,
    private val continuation: Continuation<Result<*>>,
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
                    code = code,
                    message = message ?: "월정기 정보 수정에 실패했습니다",
                ),
            )
        }
    }

    /**
     * Repeats the edit with the same arguments and hands over this continuation. This callback
     * does not resume it here.
     */
    override fun onRefreshToken() {
        MyTicketDetailRepository.editMonthlyInfo(
            ticketId = ticketId,
            carNumber = carNumber,
            startDate = startDate,
            parkingName = parkingName,
            continuation = continuation,
        )
    }
}
