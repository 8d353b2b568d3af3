/*
 * Asks the tracker for the expected payment date and stores it in the auto-billing info of a
 * monthly coupon. After a 500 ms delay it enables the car tooltip, whatever the result was.
 */
package app.payment

import com.velmevia.mobile.data.network.config.Result
import java.util.Date
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

// 주차권 결제 이후 예상 기간 조회
internal suspend fun TicketPaymentViewModel.fetchExpectedDateCoroutine(
    b: Date,
    l: Long,
    s: TicketPaymentViewModel.UiState
) {
    // Results are applied to the current state, not to the state snapshot passed in as s.
    val cond = tracker.fetchExpectedPayDate(l, b)
    if (cond is Result.Success<*>) {
        // A missing or non-Date result leaves the state unchanged.
        val expectedDate = cond.data as? Date?
        if (expectedDate != null) {
            // Only Monthly and MonthlyExtension get a new MonthlyAutoBillingInfo. It keeps the
            // existing checked flag, or false when there was no info before. For other kinds, cur
            // is returned as is.
            mutableUiState.update { cur ->
            val new = when (val b = cur.basicInfo) {
                is CouponUsage.Monthly -> b.copy(
                    autoBillingInfo = MonthlyAutoBillingInfo(expectedDate, b.autoBillingInfo?.checked ?: false)
                )

                is CouponUsage.MonthlyExtension -> b.copy(
                    autoBillingInfo = MonthlyAutoBillingInfo(expectedDate, b.autoBillingInfo?.checked ?: false)
                )

                else -> null
            }

            new?.let { info -> cur.copy(basicInfo = info) } ?: cur
            }
        }
    } else if (cond is Result.Failure) {
        showDialog(message = cond.message)
    }

    // This runs after success, failure and unusable data alike.
    delay(500)
    enableCarTooltip()
}
