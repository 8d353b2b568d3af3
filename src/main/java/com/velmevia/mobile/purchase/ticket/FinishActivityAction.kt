/*
 * Wraps closing the given payment activity as a plain no-argument callback.
 */
package com.velmevia.mobile.purchase.ticket

class FinishActivityAction(
    private val activity: TicketPaymentActivity
) : () -> Unit {

    override fun invoke() {
        activity.finish()
    }

}
