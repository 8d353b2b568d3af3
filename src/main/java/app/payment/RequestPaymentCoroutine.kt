/*
 * Runs requestPaymentInner on the IO dispatcher with the given state snapshot, suspending until it
 * returns.
 */
package app.payment

import app.payment.TicketPaymentViewModel.UiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 결제
internal suspend fun TicketPaymentViewModel.requestPaymentCoroutine(b: UiState) {
    withContext(Dispatchers.IO) {
        this@requestPaymentCoroutine.requestPaymentInner(b)
    }
}
