/*
 * Labelled time range, held as a title plus begin and end Date values.
 */
package app.payment

import java.util.Date

data class PredictTime(
    val title: String,
    val predictBeginTime: Date,
    val predictEndTime: Date
)
