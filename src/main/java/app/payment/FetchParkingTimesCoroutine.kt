/*
 * Loads shareable parking times for a lot and date. The times are placed into the date info of a
 * Share or ShareExtension coupon, and the ParkingTime sheet is opened. A failure shows a dialog.
 */
package app.payment

import com.velmevia.mobile.data.network.config.Result
import java.util.Date
import kotlinx.coroutines.flow.update

// 공유 주차장 주차 시간 조회
internal suspend fun TicketPaymentViewModel.fetchParkingTimesCoroutine(l: Long, b: Date?) {
    val cond = tracker.fetchShareAbleTimes(l, b)
    if (cond is Result.Success<*>) {
        val newList = (cond.data as? List<*>)
            ?.filterIsInstance<ParkingTime>() ?: return


        // The new basicInfo is built from the state read here, outside update, and then written in
        // as a whole.
        mutableUiState.value.basicInfo.let { info ->
            when (info) {
                is CouponUsage.Share -> info.copy(dateInfo = info.dateInfo.copy(newList))

                is CouponUsage.ShareExtension -> info.copy(dateInfo = info.dateInfo.copy(newList))

                else -> null
            }?.let { new ->

                mutableUiState.update { s ->
                    s.copy(
                        sheetType = SheetStep.ParkingTime,
                        basicInfo = new
                    )
                }

            }
        }
    } else if (cond is Result.Failure) {
        // Non-list data returned earlier without a dialog, while a failure does show one.
        showDialog(message = cond.message)
    }
}
