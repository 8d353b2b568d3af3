/*
 * Mutable description of a billing card: its sequence number, card code and name, card number and
 * a nickname. equals and hashCode are written by hand over all five fields, so two instances
 * compare by value. AutoBillingInfo relies on this for its own equality.
 */
package com.velmevia.mobile.data.network.model.ticket

class CardBillInfo {
    var billSeq: Long = 0
    var cardCode: String? = null
    var cardName: String? = null
    var cardNum: String? = null
    var nickName: String? = null

    /**
     * Checks billSeq first, then each string field, and stops at the first difference; two nulls
     * count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CardBillInfo) return false

        if (billSeq != other.billSeq) return false
        if (cardCode != other.cardCode) return false
        if (cardName != other.cardName) return false
        if (cardNum != other.cardNum) return false
        if (nickName != other.nickName) return false

        return true
    }

    /**
     * Starts from billSeq's Long hash, then folds the card fields in declaration order with
     * multiplier 31; a null field contributes 0.
     */
    override fun hashCode(): Int {
        // Worked example: billSeq = 5 with every string null gives 5, 155, 4805, 148955 and then
        // 4617605.
        var result = billSeq.hashCode()
        result = 31 * result + (cardCode?.hashCode() ?: 0)
        result = 31 * result + (cardName?.hashCode() ?: 0)
        result = 31 * result + (cardNum?.hashCode() ?: 0)
        result = 31 * result + (nickName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "CardBillInfo(billSeq=$billSeq, cardCode=$cardCode, cardName=$cardName, cardNum=$cardNum, nickName=$nickName)"
    }
}
