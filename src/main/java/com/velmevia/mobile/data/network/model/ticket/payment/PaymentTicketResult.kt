/*
 * Holds a single couSeq value as a response model.
 */
package com.velmevia.mobile.data.network.model.ticket.payment

data class PaymentTicketResult(
    val couSeq : Long
)
