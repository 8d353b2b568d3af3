package com.velmevia.mobile.data.network.model.poi.map

import app.analytics.EntryPoint
import com.velmevia.mobile.design.imageViewPager.ImageViewPagerItem
import com.velmevia.mobile.main.details.model.PoiDetailViewModel
import com.velmevia.mobile.main.maps.model.ParkingSpot
import com.velmevia.mobile.main.maps.model.PoiType
import com.velmevia.mobile.network.impl.ev.EvStationDetail

/**
 * GET poi/pins/P/{pinSeq}: the detail of a parking lot that is not a shared one (EV stations
 * included, which carry evStation).
 */
data class ParkinglotDetailResult(
    var seq: Long,
    var type: String?,
    var basic: ParkinglotBasic,
    var openFree: OpenFree?,
    var times: List<ContentsObject>?,
    var prices: List<ContentsObject>?,
    var evStation: EvStationDetail?,
    var modifyDate: String?,
    var isEventUpdatingParkingLotInfo: Boolean,
    var isCarWash: Boolean
) : POIDetailResult {

    /**
     * Builds the detail-screen model, as ShareDetailResult does for a shared lot; inbound records
     * the entry point it was opened from (the model keeps its default when there is none).
     */
    fun toDetailModel(inbound: EntryPoint?): PoiDetailViewModel {
        return PoiDetailViewModel().apply {
            inbound?.let { this.category = it }
            // As for the map pins: an EV station, a partner lot, or an ordinary one.
            type = when {
                this@ParkinglotDetailResult.evStation != null -> PoiType.EV
                basic.isPartner -> PoiType.PARTNER
                else -> PoiType.NORMAL
            }
            subType = basic.category
            seq = this@ParkinglotDetailResult.seq
            prices = this@ParkinglotDetailResult.prices.orEmpty().asSectionItems()
            times = this@ParkinglotDetailResult.times.orEmpty().asSectionItems()
            isEventUpdatingParkingLotInfo = this@ParkinglotDetailResult.isEventUpdatingParkingLotInfo
            isCarWash = this@ParkinglotDetailResult.isCarWash
            evStation = this@ParkinglotDetailResult.evStation
            modifyDate = this@ParkinglotDetailResult.modifyDate

            setPrices(basic.calcPrices)
            this.url = basic.url
            this.extLink = basic.extLink
            this.extLinkText = basic.extLinkText
            this.name = basic.name
            this.qty = basic.qty ?: 0
            (this as ParkingSpot).category = basic.category
            this.operationSeq = basic.operationSeq
            this.latitude = basic.latitude
            this.longitude = basic.longitude
            this.moduComment = basic.moduComment
            this.comment = basic.comment
            this.phone = basic.phone
            this.operationTime = openFree?.operationTime ?: basic.operationTime
            this.isFree = openFree?.isFree ?: false
            this.isAutopay = basic.isAutopay

            // The new-style address wins; only an empty one falls back to basic.address.
            val newAddress = basic.newAddress
            address = if (newAddress.isNullOrEmpty()) basic.address else newAddress

            this.images = basic.photos.orEmpty().map {
                ImageViewPagerItem(it.getFileName(), null, it.getWidth(), it.getHeight())
            }
            this.optionFlags = basic.options.orEmpty()
            realTime = basic.realTime?.toCongestionLevel()
        }
    }
}
