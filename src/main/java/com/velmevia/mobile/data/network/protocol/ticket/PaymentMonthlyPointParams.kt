/*
 * Carries the thirteen values of a monthly payment request, five of them nullable; the data class
 * derives equality, hash and string form from all thirteen, and it is typed as
 * PaymentMonthlyParams.
 */
package com.velmevia.mobile.data.network.protocol.ticket

import java.util.Date

data class PaymentMonthlyPointParams(
    private val couponSeq: Long,
    private val price: Int,
    private val totalPrice: Int,
    private val point: Int,
    private val userName: String,
    private val carNum: String?,
    private val carModel: String,
    private val startDate: Date,
    private val endDate: Date,
    private val couponUserId: Long?,
    private val couponPrice: Int?,
    private val email: String?,
    private val autoBillingInfo: AutoBillingInfo?
) : PaymentMonthlyParams
