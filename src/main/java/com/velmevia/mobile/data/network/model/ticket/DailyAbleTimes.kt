/*
 * Wraps a list of DailyAbleTime and compares by that list.
 */
package com.velmevia.mobile.data.network.model.ticket

class DailyAbleTimes(
    var times: List<DailyAbleTime>
) {

    /**
     * List equality means same size, same order and each element equal by DailyAbleTime.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DailyAbleTimes) return false

        if (times != other.times) return false

        return true
    }

    override fun hashCode(): Int {
        return times.hashCode()
    }

    override fun toString(): String {
        return "DailyAbleTimes(times=$times)"
    }

}
