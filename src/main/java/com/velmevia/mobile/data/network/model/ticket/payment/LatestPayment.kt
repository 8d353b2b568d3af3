/*
 * Carries a payment record with pin type and location, parking lot name and optional ticket
 * fields, plus a flag derived from pinType.
 */
package com.velmevia.mobile.data.network.model.ticket.payment

import java.util.Locale

data class LatestPayment(
    val paymentSeq: Long,
    val pinType: String,
    val pinSeq: Long,
    val latitude: Double,
    val longitude: Double,
    val parkinglotName: String,
    val ticketSeq: Long?,
    val ticketName: String?
) {
    /**
     * pinType이 "S"인지 여부 (대소문자 무시)
     */
    val isSharedPinType: Boolean
        get() {
            // Uppercasing with Locale.ROOT keeps the check the same on every device locale, so "s"
            // and "S" both match.
            val pt = pinType.uppercase(Locale.ROOT)
            return (pt == "S")
        }
}
