/*
 * Pairs a parking sequence number with a result string.
 */
package com.velmevia.mobile.data.network.model.ticket.payment

data class PaymentWebShareResult(
    val parkingSeq : Long,
    val result : String
)
