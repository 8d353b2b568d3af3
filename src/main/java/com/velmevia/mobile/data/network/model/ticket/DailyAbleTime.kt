/*
 * A titled time window with a predicted begin and end, compared by value over all three nullable
 * fields.
 */
package com.velmevia.mobile.data.network.model.ticket

import java.util.Date

class DailyAbleTime {
    var title: String? = null
    var predictBeginTime: Date? = null
    var predictEndTime: Date? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyAbleTime) return false

        if (title != other.title) return false
        if (predictBeginTime != other.predictBeginTime) return false
        if (predictEndTime != other.predictEndTime) return false

        return true
    }

    /**
     * Seeds with the title's hash, or 0 when it is null, then folds in both times with 31; an
     * instance with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (predictBeginTime?.hashCode() ?: 0)
        result = 31 * result + (predictEndTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DailyAbleTime(title=$title, predictBeginTime=$predictBeginTime, predictEndTime=$predictEndTime)"
    }

}
