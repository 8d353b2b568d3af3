/*
 * Suspending wrapper that passes the Toss flag and redirect URL unchanged to the activity's
 * requestSuccess.
 */
package app.ticket.payment

import com.velmevia.mobile.purchase.ticket.PaymentWebActivity

internal suspend fun checkRedirectUrlCoroutine(self: PaymentWebActivity, isTossPayment: Boolean, url: String?) {
    self.requestSuccess(isTossPayment, url)
}
