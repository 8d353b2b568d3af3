/*
 * Ticket payment values that implement PaymentTicketParams: the shared fields plus a platform
 * string.
 */
package com.velmevia.mobile.data.network.protocol.ticket

import java.util.Date

data class PaymentTicketWebParams(
        val couponSeq: Long,
        val price: Int,
        val totalPrice: Int,
        val point: Int,
        val carNum: String?,
        val predictBeginTime: Date,
        val predictEndTime: Date,
        val couponUserId: Long?,
        val couponPrice: Int?,
        val email: String?,
        val platform: String = "android"
) : PaymentTicketParams
