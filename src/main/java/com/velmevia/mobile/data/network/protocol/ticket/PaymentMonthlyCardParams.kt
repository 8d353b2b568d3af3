/*
 * Bundles prices, points, user name, car, a start and end Date and optional coupon, email and
 * auto-billing data; the marker interface lets callers pass it as PaymentMonthlyParams.
 */
package com.velmevia.mobile.data.network.protocol.ticket

import java.util.Date

data class PaymentMonthlyCardParams(
    val couponSeq: Long,
    val price: Int,
    val totalPrice: Int,
    val point: Int,
    val userName: String,
    val carNum: String?,
    val carModel: String,
    val startDate: Date,
    val endDate: Date,
    val couponUserId: Long?,
    val couponPrice: Int?,
    val email: String?,
    val billSeq: Long,
    val autoBillingInfo: AutoBillingInfo?
): PaymentMonthlyParams
