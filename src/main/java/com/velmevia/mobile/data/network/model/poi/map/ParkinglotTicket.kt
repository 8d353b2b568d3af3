/*
 * Holds one ticket offer of a parking lot as parsed from the server: its coupon and type ids, its
 * price, its sale state and its display labels.
 */
package com.velmevia.mobile.data.network.model.poi.map

/**
 * One entry of a parking lot's ticket list: the summary fields only (no notices or photos, which
 * come with ParkinglotTicketDetail).
 */
data class ParkinglotTicket(
    private var couponSeq: Long,
    private var couponName: String,
    private var couponTypeSeq: Long,
    private var couponTypeGroup: Long,
    private var couponTypeName: String,
    private var price: Int,
    private var isSoldOut: Boolean,
    private var isOpen: Boolean,
    private var usingTimeLabel: String,
    private var usingDateLabel: String,
    private var nextTimeLabel: String,
) {
    /**
     * The fields are private and have no setters, so callers can read a ticket only through these
     * getters and cannot change it.
     */
    fun getCouponName(): String = couponName
    fun getCouponSeq(): Long = couponSeq
    fun getCouponTypeGroup(): Long = couponTypeGroup
    fun getCouponTypeName(): String = couponTypeName
    fun getCouponTypeSeq(): Long = couponTypeSeq
    fun getNextTimeLabel(): String = nextTimeLabel
    fun getPrice(): Int = price
    fun getUsingDateLabel(): String = usingDateLabel
    fun getUsingTimeLabel(): String = usingTimeLabel
    fun isOpen(): Boolean = isOpen
    fun isSoldOut(): Boolean = isSoldOut
}
