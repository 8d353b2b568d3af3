/*
 * Matches the card extension parameters except that it has no billSeq field; auto-billing stays
 * optional.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentMonthlyExtensionPointParams(
    val extensionCouSeq: Long,
    val price: Int,
    val totalPrice: Int,
    val point: Int,
    val couponUserId: Long?,
    val couponPrice: Int?,
    val email: String?,
    val autoBillingInfo: AutoBillingInfo?
): PaymentMonthlyExtensionParams
