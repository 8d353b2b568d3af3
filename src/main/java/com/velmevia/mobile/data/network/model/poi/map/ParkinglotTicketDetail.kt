/*
 * Holds one parking-lot ticket's detail from the network and turns it into the TicketValue model
 * used by the map screens. toTicketValue derives the ticket type from the coupon type group and a
 * status from the open and sold-out flags, then builds the period text from that status, so status
 * must be set before period. Photos are copied into a different Photo type, with width and height
 * turned into strings. The getters give read-only access to the private fields.
 */
package com.velmevia.mobile.data.network.model.poi.map

import com.velmevia.mobile.main.maps.model.TicketValue

data class ParkinglotTicketDetail(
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
    private var notice: String,
    private var notice2: String,
    private var enteringNotice: String,
    private var photos: List<TicketPhoto>,
) {
    /**
     * Builds a new TicketValue on every call and fills it inside also, so each call returns a
     * separate object.
     */
    fun toTicketValue(): TicketValue = TicketValue().also {
        it.couponSeq = this.couponSeq
        it.name = this.couponName
        it.couponTypeSeq = this.couponTypeSeq
        // Coupon type group 10000 marks a monthly ticket.
        it.type = if(couponTypeGroup == 10000L) TicketValue.TicketType.MONTHLY else TicketValue.TicketType.NORMAL
        it.typeName = this.couponTypeName
        it.price = this.price
        // isOpen is checked first, so a ticket flagged both open and sold out comes out AVAILABLE;
        // with neither flag it is NOT_AVAILABLE.
        it.status = if(this.isOpen){
            TicketValue.TicketStatus.AVAILABLE
        } else if(this.isSoldOut) {
            TicketValue.TicketStatus.SOLD_OUT
        } else {
            TicketValue.TicketStatus.NOT_AVAILABLE
        }
        // Reads the status assigned just above: NOT_AVAILABLE shows nextTimeLabel, otherwise the
        // date label, a space, the time label and a fixed Korean phrase, e.g. labels A and B give
        // "A B" followed by that phrase.
        it.period = if(it.status == TicketValue.TicketStatus.NOT_AVAILABLE) {
            nextTimeLabel
        } else {
            "%s %s 사이 주차가능".format(usingDateLabel, usingTimeLabel)
        }
        it.notice = this.notice
        it.notice2 = this.notice2
        it.enteringNotice = this.enteringNotice
        // Inside this lambda, it is each TicketPhoto and shadows the outer TicketValue; the mapped
        // list keeps the photo order and becomes an array.
        it.photos = this.photos.map {
            com.velmevia.mobile.network.impl.v3.ticket.detail.Photo().apply {
                this.file_name = it.fileName
                this.thumbnail = it.thumbnail
                this.width = it.width.toString()
                this.height = it.height.toString()
                this.pictureDesc = it.pictureDesc
            }
        }.toTypedArray()
    }

    fun getCouponName(): String = couponName
    fun getCouponSeq(): Long = couponSeq
    fun getCouponTypeGroup(): Long = couponTypeGroup
    fun getCouponTypeSeq(): Long = couponTypeSeq
    fun getEnteringNotice(): String = enteringNotice
    fun getNotice(): String = notice
    fun getNotice2(): String = notice2
    fun getPhotos(): List<TicketPhoto> = photos
    fun getPrice(): Int = price
    fun getUsingTimeLabel(): String = usingTimeLabel
}
