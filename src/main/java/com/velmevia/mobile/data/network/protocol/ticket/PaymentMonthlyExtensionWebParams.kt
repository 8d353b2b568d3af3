/*
 * Extension parameters without billSeq or auto-billing; platform defaults to "android" unless a
 * caller overrides it.
 */
package com.velmevia.mobile.data.network.protocol.ticket

data class PaymentMonthlyExtensionWebParams(
    val extensionCouSeq: Long,
    val price: Int,
    val totalPrice: Int,
    val point: Int,
    val couponUserId: Long?,
    val couponPrice: Int?,
    val email: String?,
    val platform: String = "android",
): PaymentMonthlyExtensionParams
