/*
 * Fetches the user's total points on the IO dispatcher and stores them with the usable amount in
 * the UI state, or shows a dialog on failure.
 */
package app.payment

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** 보유 포인트를 조회하여 포인트 정보에 반영한다 */
internal suspend fun TicketPaymentViewModel.fetchPoints() {
    withContext(Dispatchers.IO) {
        val result = tracker.fetchTotalPoint()
        when (result) {
            is Result.Success -> {
                if (result.data is Int) {
                    val data = result.data
                    // The usable amount is the smaller of the held points and the ticket price
                    // minus the coupon discount. For example, price 10000, discount 2000 and
                    // points 15000 give 8000.
                    mutableUiState.update {
                        it.copy(
                            pointInfo = it.pointInfo.copy(
                                total = data,
                                enableAmount = minOf(it.basicInfo.getTotalPrice() - it.couponInfo.discount, data),
                            ),
                        )
                    }
                }
            }

            is Result.Failure -> showDialog(result.message)
        }
    }
}
