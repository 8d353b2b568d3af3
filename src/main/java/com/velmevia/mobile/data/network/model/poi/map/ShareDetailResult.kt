/*
 * Turns a share-type point-of-interest detail response into a new PoiDetailViewModel.
 * toDetailModel fills the model inside one apply block. It copies the top-level fields first, then
 * reads most values from the nested basic object through its getters. A few values are derived on
 * the way: subType, the address fallback, image items, option flags and realTime. The response
 * object itself is only read, never modified.
 */
package com.velmevia.mobile.data.network.model.poi.map

import app.analytics.EntryPoint
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem
import com.velmevia.mobile.main.details.model.PoiDetailViewModel
import com.velmevia.mobile.main.maps.model.ParkingSpot
import com.velmevia.mobile.main.maps.model.PoiType

data class ShareDetailResult (
    var seq: Long,
    var type: String,
    var times: List<ContentsObject>,
    var prices: List<ContentsObject>,
    var isEventUpdatingParkingLotInfo: Boolean,
    var isCarWash: Boolean,

    var basic: ShareBasic
) : POIDetailResult {

    fun toDetailModel(inbound: EntryPoint?): PoiDetailViewModel {
        return PoiDetailViewModel().apply {
            // When inbound is null, category is left at whatever PoiDetailViewModel starts with.
            inbound?.let { this.category = it }
            type = PoiType.SHARE
            seq = this@ShareDetailResult.seq
            prices = this@ShareDetailResult.prices.asSectionItems()
            times = this@ShareDetailResult.times.asSectionItems()
            isEventUpdatingParkingLotInfo = this@ShareDetailResult.isEventUpdatingParkingLotInfo
            isCarWash = this@ShareDetailResult.isCarWash

            // Only an exact "UNIT" match gives 1; any other value, null included, gives 2.
            this.subType = if ("UNIT" == basic.getType()) 1 else 2
            setPrices(basic.getCalcPrices())
            this.url = basic.getUrl()
            this.extLink = basic.getExtLink()
            this.extLinkText = basic.getExtLinkText()
            this.name = basic.getName()
            // A missing quantity becomes 0 rather than null.
            this.qty = basic.getQty() ?: 0
            (this as ParkingSpot).category = basic.getCategory()
            this.operationSeq = basic.getOperationSeq()
            this.latitude = basic.getLatitude()
            this.longitude = basic.getLongitude()
            this.moduComment = basic.getModuComment()
            this.comment = basic.getComment()
            this.phone = basic.getPhone()
            this.operationTime = basic.getOperationTime()

            val newAddress = basic.getNewAddress()
            // The new address wins unless it is empty; for example, "" falls back to
            // basic.getAddress().
            address = if (newAddress.isEmpty()) basic.getAddress() else newAddress

            this.images = basic.getPhotos().map {
                ImageViewPagerItem(it.getFileName(), null, it.getWidth(), it.getHeight())
            }
            // A fresh list is built on each call, with the category flag always before the sensor
            // flag; it can hold both, one or neither.
            this.optionFlags = mutableListOf<String>().also {
                if (basic.getCategory() == 1) {
                    it.add("거주자우선")
                }
                if (basic.getSensor() != null) {
                    it.add("실시간IoT")
                }
            }
            // realTime stays null when basic has no sensor, the same case that leaves out the
            // sensor flag above.
            realTime = basic.getSensor()?.parkingStatus
            note = basic.getShareLink()
        }
    }
}
