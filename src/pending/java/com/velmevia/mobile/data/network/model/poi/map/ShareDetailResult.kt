package com.velmevia.mobile.data.network.model.poi.map

import app.analytics.EntryPoint
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem
import com.velmevia.mobile.main.details.model.PoiDetailViewModel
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

    /**
     * Builds the detail-screen model for a share lot; inbound records the entry point it was
     * opened from.
     */
    fun toDetailModel(inbound: EntryPoint): PoiDetailViewModel {
        return PoiDetailViewModel().apply {
            this.inbound = inbound
            type = PoiType.SHARE
            seq = this@ShareDetailResult.seq
            priceSections = toSectionItems(this@ShareDetailResult.prices)
            times = toSectionItems(this@ShareDetailResult.times)
            eventUpdatingParkingLotInfo = this@ShareDetailResult.isEventUpdatingParkingLotInfo
            carWash = this@ShareDetailResult.isCarWash

            // Any basic.type other than "UNIT", including null or a different case, maps to
            // subType 2.
            this.subType = if ("UNIT" == basic.type) 1 else 2
            this.prices = basic.calcPrices
            this.url = basic.url
            this.extLink = basic.extLink
            this.extLinkText = basic.extLinkText
            this.name = basic.name
            // A missing quantity is shown as 0 rather than left null.
            this.qty = basic.qty ?: 0
            this.category = basic.category
            this.operationSeq = basic.operationSeq
            this.latitude = basic.latitude
            this.longitude = basic.longitude
            this.moduComment = basic.moduComment
            this.comment = basic.comment
            this.phone = basic.phone
            this.operationTime = basic.operationTime

            // The new-style address wins; only an empty one falls back to basic.address.
            val newAddress = basic.newAddress
            address = if (newAddress.isEmpty()) basic.address else newAddress

            // Only the file name and size are kept per photo; thumbnails and descriptions are
            // dropped.
            this.images = basic.photos.map {
                ImageViewPagerItem(it.fileName, null, width = it.width, height = it.height)
            }
            // Labels are added in a fixed order: the category-1 label first, then the sensor
            // label.
            this.optionFlags = mutableListOf<String>().also {
                if (basic.category == 1) {
                    it.add("거주자우선")
                }
                // The sensor label depends only on a sensor being present, not on its status.
                if (basic.sensor != null) {
                    it.add("실시간IoT")
                }
            }
            // Stays null when the lot has no sensor.
            realTime = basic.sensor?.parkingStatus
            note = basic.shareLink
        }
    }
}
