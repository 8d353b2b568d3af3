/*
 * Suspending wrapper that calls the activity's requestSuccess with false and no URL.
 */
package app.ticket.payment

import com.velmevia.mobile.purchase.ticket.PaymentWebActivity

internal suspend fun requestSuccessCoroutine(self: PaymentWebActivity) {
    self.requestSuccess(false, null)
}
