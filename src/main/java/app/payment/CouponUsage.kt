/*
 * Represents what a coupon purchase is for as one sealed hierarchy: daily, monthly, monthly
 * extension, share, share extension and an empty placeholder. Callers can then read the parking
 * lot, price, name and date text without checking the subtype. Each getter except isDailyOrMonthly
 * is a when expression over the subclasses, so adding a subclass will not compile until every
 * getter handles it. Share kinds have no price or coupon name field; their price comes from the
 * selected entry of dateInfo, and their name stands in for the coupon name.
 */
package app.payment

import app.ticket2.ParkinglotInfo
import app.util2.DateFormatUtil
import java.util.Date

sealed class CouponUsage {

    data class Daily(val parkinglotInfo: ParkinglotInfo, val couponSeq: Long, val couponTypeSeq: Long,
                     val couponName: String, val totalPrice: Int,
                     val dateInfo: TicketDateInfo<PredictTime>) : CouponUsage()

    data class Monthly(val parkinglotInfo: ParkinglotInfo, val couponSeq: Long, val couponTypeSeq: Long,
                       val couponName: String, val totalPrice: Int,
                       val dateInfo: TicketDateInfo<AvailDate>,
                       val carModel: String, val userName: String,
                       val autoBillingInfo: MonthlyAutoBillingInfo?) : CouponUsage()

    data class MonthlyExtension(
        val parkinglotInfo: ParkinglotInfo,
        val couponSeq: Long,
        val couponTypeSeq: Long,
        val couponName: String,
        val cmouSeq: Long,
        val extensionCouSeq: Long,
        val totalPrice: Int,
        val carNum: String,
        val startDate: Date,
        val endDate: Date,
        val autoBillingInfo: MonthlyAutoBillingInfo?) : CouponUsage()

    data class Share(val parkinglotInfo: ParkinglotInfo, val shareSeq: Long, val name: String,
                     val type: ShareType,
                     val dateInfo: TicketDateInfo<ParkingTime>) : CouponUsage()

    data class ShareExtension(
        val parkinglotInfo: ParkinglotInfo,
        val shareSeq: Long,
        val name: String,
        val type: ShareType,
        val dateInfo: TicketDateInfo<ParkingTime>,
        val parkingSeq: Long,
        val carNum: String,
        val endTime: Date,
    ) : CouponUsage()

    // Usage without a parking lot; every getter yields its empty value
    object EmptyUsage : CouponUsage()

    /**
     * MonthlyExtension counts as monthly here, while both share kinds and EmptyUsage give false.
     */
    fun isDailyOrMonthly(): Boolean {
        return (this is Daily) || (this is Monthly) || (this is MonthlyExtension)
    }

    fun getParkingLotInfo(): ParkinglotInfo? {
        // The when result is passed through let and returned, so each branch's value, null for
        // EmptyUsage, is the answer.
        when (this) {
            is CouponUsage.Daily -> this.parkinglotInfo
            is CouponUsage.Monthly -> this.parkinglotInfo
            is CouponUsage.MonthlyExtension -> this.parkinglotInfo
            is CouponUsage.Share -> this.parkinglotInfo
            is CouponUsage.ShareExtension -> this.parkinglotInfo
            CouponUsage.EmptyUsage -> null
        }.let {
            return it
        }
    }

    /**
     * Daily, Monthly and MonthlyExtension have a totalPrice property whose JVM getter is also
     * getTotalPrice, so JvmName keeps the signatures from clashing; Java callers see
     * usageTotalPrice.
     */
    @JvmName("usageTotalPrice")
    fun getTotalPrice(): Int {
        when (this) {
            is CouponUsage.Daily -> this.totalPrice
            is CouponUsage.Monthly -> this.totalPrice
            is CouponUsage.MonthlyExtension -> this.totalPrice
            is CouponUsage.Share -> this.dateInfo.selected?.price
            is CouponUsage.ShareExtension -> this.dateInfo.selected?.price
            CouponUsage.EmptyUsage -> 0
        }.let {
            // Share kinds yield null when nothing is selected, so a share with no selected time
            // reports a price of 0.
            return it ?: 0
        }
    }

    /**
     * As with the price, JvmName avoids a clash with the couponName property getters.
     */
    @JvmName("usageCouponName")
    fun getCouponName(): String {
        when (this) {
            is CouponUsage.Daily -> this.couponName
            is CouponUsage.Monthly -> this.couponName
            is CouponUsage.MonthlyExtension -> this.couponName
            is CouponUsage.Share -> this.name
            is CouponUsage.ShareExtension -> this.name
            CouponUsage.EmptyUsage -> ""
        }.let {
            return it
        }
    }

    /**
     * Daily shows the selected title, monthly kinds show a start-to-end date range, and share
     * kinds show the duration of the selected usingTime; any missing selection gives an empty
     * string.
     */
    fun getDateDescription() :String {
        return when (this) {
            is CouponUsage.Daily -> this.dateInfo.selected?.title ?: ""
            is CouponUsage.Monthly -> this.dateInfo.selected?.let { DateFormatUtil.formatDateRange(it.startDate, it.endDate, false)} ?: ""
            is CouponUsage.MonthlyExtension -> DateFormatUtil.formatDateRange(this.startDate, this.endDate, false)
            is CouponUsage.Share -> this.dateInfo.selected?.let { DateFormatUtil.formatDuration(it.usingTime)} ?: ""
            is CouponUsage.ShareExtension -> this.dateInfo.selected?.let { DateFormatUtil.formatDuration(it.usingTime) } ?: ""
            CouponUsage.EmptyUsage -> ""
        }
    }
}
