/*
 * Loads the selectable dates for a monthly coupon on the IO dispatcher and writes them into the
 * monthly step held in UI state. A failure instead shows a dialog with its message.
 */
package app.payment

import com.velmevia.mobile.data.network.config.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * 非同步函數：抓取可選日期並更新 UI。
 */

private suspend fun TicketPaymentViewModel.fetchAvailDatesResult(step: CouponUsage.Monthly) {
    when (val result = tracker.fetchMonthlyAbleDates(step.couponSeq)) {
        is Result.Success -> {
            val data = result.data
            // Data that is not a list is ignored silently. filterIsInstance drops every element
            // that is not an AvailDate.
            if (data is List<*>) {
                val availDates = data.filterIsInstance<AvailDate>()
                // The step is re-read from current state rather than taken from the parameter. If
                // the screen is no longer on a monthly step, the result is discarded.
                val currentStepState = mutableUiState.value.basicInfo as? CouponUsage.Monthly
                if (currentStepState != null) {
                    val newStep = currentStepState.copy(
                        dateInfo = currentStepState.dateInfo.copy(list = availDates),
                    )
                    mutableUiState.update { state ->
                        state.copy(basicInfo = newStep)
                    }
                }
            }
        }
        is Result.Failure -> {
            val message = result.message
            showDialog(message)
        }
    }
}

internal suspend fun TicketPaymentViewModel.fetchAvailDates(step: CouponUsage.Monthly) {
    withContext(Dispatchers.IO) {
        fetchAvailDatesResult(step)
    }
}
