/*
 * Pairs a redirect URL string with a success URL string.
 */
package com.velmevia.mobile.data.network.model.ticket.payment

data class PaymentWebResult(
    val redirectUrl : String,
    val successUrl : String
)
