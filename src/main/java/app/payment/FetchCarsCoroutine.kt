/*
 * Loads the user's registered cars from the tracker and keeps only CarInfo.CarEntry items. If the
 * list is empty and b is false, it emits the PaymentStart launch event. A non-empty list replaces
 * the car list and opens the Car sheet unless b is true. A failure shows a dialog.
 */
package app.payment

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.flow.update

// 등록한 차량 조회
internal suspend fun TicketPaymentViewModel.fetchCarsCoroutine(b: Boolean) {
    val cond = tracker.fetchCars()
    if (cond is Result.Success<*>) {
        // Data that is not a list ends the call silently, with no state change and no dialog.
        val data = cond.data as? List<*>? ?: return
        val newList = data.filterIsInstance<CarInfo.CarEntry>()

        if (newList.isEmpty()) {
            // When b is true, an empty result changes nothing.
            if (!b) {
                emitLaunchEvent(PaymentScreen.PaymentStart)
            }
        } else {
            mutableUiState.update { s ->

                val sheetType = if (b) { s.sheetType } else SheetStep.Car // 차량 재조회 인 경우 유지

                val carInfo = s.carInfo

                // The previous selection is matched by seq: if seq 7 was selected and is still
                // returned, the new entry with seq 7 is selected, otherwise the first car is.
                val selected = carInfo.selected?.run {
                    newList.find { car -> car.seq == this.seq }
                } ?: newList.firstOrNull()

                s.copy(
                    sheetType = sheetType,
                    carInfo = carInfo.copy(
                        list = newList,
                        selected = selected
                    )
                )
            }
        }
    } else if (cond is Result.Failure) {
        showDialog(message = cond.message)
    }
}
