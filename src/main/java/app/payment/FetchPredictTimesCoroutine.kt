/*
 * Loads the predicted times for a daily coupon on the IO dispatcher and opens the predict-time
 * sheet with them, or shows a dialog on failure.
 */
package app.payment

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** 일일 이용권의 예측 시간 목록을 조회하여 시트에 표시한다 */
internal suspend fun TicketPaymentViewModel.fetchPredictTimes(predictTime: CouponUsage.Daily) {
    withContext(Dispatchers.IO) {
        val result = tracker.fetchDailyAbleTimes(predictTime.couponSeq)
        when (result) {
            is Result.Success -> {
                if (result.data is List<*>) {
                    // Elements that are not PredictTime are dropped, so only PredictTime entries
                    // reach the list.
                    val times = result.data.filterIsInstance<PredictTime>()
                    val ticketInfo = uiState.value.basicInfo
                    // The current basic info is read from state instead of the argument. If it is
                    // no longer a Daily usage, the result is discarded and the state is left
                    // unchanged.
                    if (ticketInfo is CouponUsage.Daily) {
                        val dailyUsage = ticketInfo.copy(
                            dateInfo = ticketInfo.dateInfo.copy(
                                list = times,
                            ),
                        )
                        mutableUiState.update {
                            it.copy(
                                sheetType = SheetStep.PredictTime,
                                basicInfo = dailyUsage,
                            )
                        }
                    }
                }
            }

            is Result.Failure -> showDialog(result.message)
        }
    }
}
