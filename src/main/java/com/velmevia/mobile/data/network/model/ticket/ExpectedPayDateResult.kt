/*
 * Holds one optional expected pay date, with equality, hashing and printing based only on that
 * date.
 */
package com.velmevia.mobile.data.network.model.ticket

import java.util.Date

class ExpectedPayDateResult {
    var expectedPayDate: Date? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExpectedPayDateResult) return false

        if (expectedPayDate != other.expectedPayDate) return false

        return true
    }

    /**
     * A null date hashes to 0; otherwise the Date's own hash, derived from its time value, is
     * used.
     */
    override fun hashCode(): Int {
        return expectedPayDate?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "ExpectedPayDateResult(expectedPayDate=$expectedPayDate)"
    }
}
