/*
 * Ticket payment values that implement PaymentTicketParams. They hold only the shared fields, with
 * neither the card kind's billSeq nor the web kind's platform.
 */
package com.velmevia.mobile.data.network.protocol.ticket

import java.util.Date

data class PaymentTicketPointParams(
        val couponSeq: Long,
        val price: Int,
        val totalPrice: Int,
        val point: Int,
        val carNum: String?,
        val predictBeginTime: Date,
        val predictEndTime: Date,
        val couponUserId: Long?,
        val couponPrice: Int?,
        val email: String?
) : PaymentTicketParams
