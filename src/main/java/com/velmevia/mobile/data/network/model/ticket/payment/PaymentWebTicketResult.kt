/*
 * Pairs a couSeq value with a result string.
 */
package com.velmevia.mobile.data.network.model.ticket.payment

data class PaymentWebTicketResult(
    val couSeq : Long,
    val result : String
)
