/*
 * Holds a single parking sequence number as a response model.
 */
package com.velmevia.mobile.data.network.model.ticket.payment

data class PaymentShareResult(
    val parkingSeq : Long
)
