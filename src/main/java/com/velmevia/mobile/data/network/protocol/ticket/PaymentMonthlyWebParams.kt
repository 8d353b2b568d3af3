/*
 * Carries the same twelve monthly payment values as the point variant, minus the auto billing
 * info, plus a platform field that the class body fixes to "android". The data class only derives
 * members from constructor properties. equals, hashCode and toString are therefore written out so
 * that platform takes part in them. Each walks the fields in constructor order and puts platform
 * last.
 */
package com.velmevia.mobile.data.network.protocol.ticket

import java.util.Date

data class PaymentMonthlyWebParams(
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
    private val email: String?
) : PaymentMonthlyParams {
    /**
     * Every instance holds this same constant, so it never makes two objects unequal, but it does
     * shift the hash and show up in toString.
     */
    private val platform: String = "android"

    // platform is not a constructor property, so it is added to equality, hash and string form by hand
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another PaymentMonthlyWebParams can match, so a PaymentMonthlyPointParams holding
        // the same values is never equal to this one.
        if (other !is PaymentMonthlyWebParams) return false
        return couponSeq == other.couponSeq &&
            price == other.price &&
            totalPrice == other.totalPrice &&
            point == other.point &&
            userName == other.userName &&
            carNum == other.carNum &&
            carModel == other.carModel &&
            startDate == other.startDate &&
            endDate == other.endDate &&
            couponUserId == other.couponUserId &&
            couponPrice == other.couponPrice &&
            email == other.email &&
            platform == other.platform
    }

    override fun hashCode(): Int {
        // Folds the fields with multiplier 31 in the same order as equals. Int fields add their
        // own value, and nullable fields add 0 when null. For example, couponSeq 1 starts the
        // result at 1, and price 100 then makes 31*1+100 = 131.
        var result = couponSeq.hashCode()
        result = 31 * result + price
        result = 31 * result + totalPrice
        result = 31 * result + point
        result = 31 * result + userName.hashCode()
        result = 31 * result + (carNum?.hashCode() ?: 0)
        result = 31 * result + carModel.hashCode()
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + (couponUserId?.hashCode() ?: 0)
        result = 31 * result + (couponPrice?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + platform.hashCode()
        return result
    }

    /**
     * Follows the generated data class layout, with platform appended as the last entry.
     */
    override fun toString(): String =
        "PaymentMonthlyWebParams(couponSeq=$couponSeq, price=$price, totalPrice=$totalPrice, point=$point, " +
            "userName=$userName, carNum=$carNum, carModel=$carModel, startDate=$startDate, endDate=$endDate, " +
            "couponUserId=$couponUserId, couponPrice=$couponPrice, email=$email, platform=$platform)"
}
