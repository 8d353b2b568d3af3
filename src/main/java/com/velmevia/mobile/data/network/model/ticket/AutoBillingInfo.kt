/*
 * Mutable holder for an auto-billing state: status, total price, the next period's start and end,
 * the expected pay and agreement due dates, the linked card and a receipt email. It keeps a
 * no-argument constructor and settable fields, but equals and hashCode are written by hand over
 * all eight fields, so instances compare by value. Because both depend on mutable fields, an
 * instance changed after being put in a hash-based collection may no longer be found there.
 */
package com.velmevia.mobile.data.network.model.ticket

import java.util.Date

class AutoBillingInfo {
    var status = 0
    var totalPrice = 0
    /**
     * The date fields and cardBill start as null, and status and totalPrice start at 0 until they
     * are set.
     */
    var nextStartDate: Date? = null
    var nextEndDate: Date? = null
    var expectedPayDate: Date? = null
    var agreementDueDate: Date? = null
    var cardBill: CardBillInfo? = null
    var receiptEmail: String? = null

    /**
     * Compares the fields in declaration order and returns false at the first mismatch; cardBill
     * uses CardBillInfo.equals and the Dates compare by time value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AutoBillingInfo) return false

        if (status != other.status) return false
        if (totalPrice != other.totalPrice) return false
        if (nextStartDate != other.nextStartDate) return false
        if (nextEndDate != other.nextEndDate) return false
        if (expectedPayDate != other.expectedPayDate) return false
        if (agreementDueDate != other.agreementDueDate) return false
        if (cardBill != other.cardBill) return false
        if (receiptEmail != other.receiptEmail) return false

        return true
    }

    /**
     * The usual 31-multiplier fold over all eight fields, in declaration order; nullable fields
     * contribute 0 when null.
     */
    override fun hashCode(): Int {
        var result = status
        result = 31 * result + totalPrice
        result = 31 * result + (nextStartDate?.hashCode() ?: 0)
        result = 31 * result + (nextEndDate?.hashCode() ?: 0)
        result = 31 * result + (expectedPayDate?.hashCode() ?: 0)
        result = 31 * result + (agreementDueDate?.hashCode() ?: 0)
        result = 31 * result + (cardBill?.hashCode() ?: 0)
        result = 31 * result + (receiptEmail?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all eight fields in declaration order, printing null fields as null.
     */
    override fun toString(): String {
        return "AutoBillingInfo(status=$status, totalPrice=$totalPrice, nextStartDate=$nextStartDate, nextEndDate=$nextEndDate, expectedPayDate=$expectedPayDate, agreementDueDate=$agreementDueDate, cardBill=$cardBill, receiptEmail=$receiptEmail)"
    }

}
