/*
 * Extension purchase parameters keyed by extensionCouSeq, carrying prices, points, a required
 * billSeq and optional coupon, email and auto-billing data.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentMonthlyExtensionCardParams(
    val extensionCouSeq: Long,
    val price: Int,
    val totalPrice: Int,
    val point: Int,
    val couponUserId: Long?,
    val couponPrice: Int?,
    val email: String?,
    val billSeq: Long,
    val autoBillingInfo: AutoBillingInfo?
): PaymentMonthlyExtensionParams
