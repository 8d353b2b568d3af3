/*
 * Wraps a single payment record, which may be null.
 */
package com.velmevia.mobile.data.network.model.ticket.payment

data class LatestPaymentResult(
    val latestPayment: LatestPayment?
)
