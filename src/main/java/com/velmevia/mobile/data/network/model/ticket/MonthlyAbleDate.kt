/*
 * Holds one monthly period as plain values: its start and end dates, day counts, prices, sales
 * limit, sold count and sold-out flag.
 */
package com.velmevia.mobile.data.network.model.ticket

import java.util.Date

data class MonthlyAbleDate(
    val startDate: Date,
    val endDate: Date,
    val usingDayCount: Int,
    val partiallyDayCount: Int,
    val partiallyDayPrice: Int,
    val unitPrice: Int,
    val totalPrice: Int,
    val maxCount: Int,
    val soldCount: Int,
    val isSoldOut: Boolean
)
