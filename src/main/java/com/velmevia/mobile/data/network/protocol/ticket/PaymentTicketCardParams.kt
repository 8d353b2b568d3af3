/*
 * Ticket payment values that implement PaymentTicketParams. Besides the coupon, price, point, car,
 * time and email fields shared with the other kinds, they add billSeq.
 */
package com.velmevia.mobile.data.network.protocol.ticket

import java.util.Date

data class PaymentTicketCardParams(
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
        val billSeq: Long
) : PaymentTicketParams
