/*
 * Wraps a list of monthly periods so they travel as one object.
 */
package com.velmevia.mobile.data.network.model.ticket

data class MonthlyAbleDates(
    val dates: List<MonthlyAbleDate>
)
