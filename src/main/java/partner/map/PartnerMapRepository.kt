/*
 * Loads partner parking-lot data for a map: ticket detail merged with its parking lot, ticket type
 * filters, and ticket pins grouped by geohash cell. The fetch methods turn an ApiServices POI
 * response into Result.Success with app models, or Result.Failure with the server error or a fixed
 * 999999 code, and two of them return null for a repeated call. Pin loading shares two structures:
 * pendingGeohashes marks cells being fetched, and pinCache keeps each cell's pins with an
 * elapsedRealtime stamp, reused for one minute. Each structure is guarded by its own monitor, and
 * passing initialize resets both and cancels the running pin call.
 */
package partner.map

import android.os.SystemClock
import retrofit2.Call
import app.ticket2.TicketImage
import com.velmevia.mobile.data.network.config.Result
import com.velmevia.mobile.data.network.config.response
import com.velmevia.mobile.data.network.model.poi.map.ParkinglotTicketDetail
import com.velmevia.mobile.data.network.model.poi.map.pin.POIPinResult
import com.velmevia.mobile.data.network.protocol.BaseResponseV2
import geo.Coordinate
import geo.GeoHash
import geo.DistanceComparator
import app.network.api.ApiServices
import app.util2.DateFormatUtil

internal class PartnerMapRepository {

    /**
     * Last ticket detail call, kept so a request with an identical body is recognised as a repeat.
     */
    private var ticketDetailRequest: Call<BaseResponseV2<ParkinglotTicketDetail>>? = null
    /**
     * Current pin call; canceled on a reset or before a new pin query, and set to null once its
     * response is handled.
     */
    private var pinRequest: Call<BaseResponseV2<Array<POIPinResult>>>? = null
    /**
     * Cells whose pins are being fetched; a call whose cells are all listed here returns null.
     */
    private val pendingGeohashes = mutableListOf<GeoHash>()
    /**
     * Pins per cell with the stamp of the request that loaded them; entries older than 60000 ms
     * count as stale.
     */
    private val pinCache = mutableMapOf<GeoHash, POIPins>()

    /**
     * Returns null when the previous call's request body is non-null and equals the new one;
     * otherwise loads the ticket, then its parking lot, and builds a TicketDetail, or a Failure
     * when ticket data is missing.
     */
    suspend fun fetchTicketDetail(parkinglotSeq: Long, ticketSeq: Long): Result<*>? {
        val call = ApiServices.poiApi().getTicketDetail(ticketSeq)
        // The same request is already in progress
        ticketDetailRequest?.request()?.body?.let { req ->
            if(req == call?.request()?.body) { return null }
        }
        ticketDetailRequest = call
        
        return call?.response().let { result ->
            result?.data?.let { ticketDetail ->
                val parkinglotDetail = ApiServices.poiApi().getParkinglotDetail(parkinglotSeq).response()
                val basic = parkinglotDetail.data?.basic
                val parkinglot = ParkinglotInfo(
                    parkinglotSeq,
                    basic?.name.orEmpty(),
                    basic?.let { it.newAddress.orEmpty().ifEmpty { it.address } }.orEmpty(),
                    Coordinate(basic?.latitude ?: 0.0, basic?.longitude ?: 0.0),
                    parkinglotDetail.data?.run {
                        // Looks in the price group titled 시간요금 for the 기본요금 entry and prefixes its
                        // value with 기본; a missing group or entry gives an empty string.
                        prices?.firstOrNull { entry ->  entry.title == "시간요금" }
                                ?.contents?.firstOrNull { entry -> entry.key == "기본요금" }
                                ?.let { "기본 ${it.value}" }
                            ?: ""
                    }.orEmpty(),
                    parkinglotDetail.data?.run {
                        // Same lookup for the 추가요금 entry, prefixed with 추가.
                        prices?.firstOrNull { entry ->  entry.title == "시간요금" }
                                ?.contents?.firstOrNull { entry -> entry.key == "추가요금" }
                                ?.let { "추가 ${it.value}" }
                            ?: ""
                    }.orEmpty()
                )
                // Parking lot photos get an empty description, unlike ticket photos.
                val photos = basic?.photos?.map { TicketImage(it.getFileName(), it.getWidth(), it.getHeight(), "") }.orEmpty()
                val result = Result.Success(
                    TicketDetail(
                        parkinglot,
                        TicketDetailInfo(
                            ticketDetail.getCouponSeq(),
                            ticketDetail.getCouponTypeSeq(),
                            ticketDetail.getCouponTypeGroup(),
                            ticketDetail.getCouponName(),
                            "${ticketDetail.getUsingTimeLabel()} 사이 주차가능".format(),
                            ticketDetail.getPrice(),
                            ticketDetail.getNotice2(),
                            ticketDetail.getEnteringNotice(),
                            ticketDetail.getNotice(),
                            ticketDetail.getPhotos().map {
                                TicketImage(
                                    it.fileName,
                                    it.width,
                                    it.height,
                                    it.pictureDesc.orEmpty()
                                )
                            }.let {
                                // Few ticket photos are supplemented with the parking lot photos
                                if(it.size <= 2) {
                                    // Example: 2 ticket photos and 3 lot photos give 5, ticket
                                    // photos first; 3 ticket photos stay 3.
                                    it + photos
                                } else {
                                    it
                                }
                            }
                        )
                    )
                )
                return@let result
            } ?: run {
                result?.error?.let { error ->
                    Result.Failure(error.code, error.message)
                } ?: Result.Failure(999999, "주차권 정보를 가져오지 못했습니다.")
            }
        }
    }

    /**
     * Maps each ticket type to a TicketFilter of name, icon URL and code; unlike the other fetches
     * it has no repeat check and never returns null.
     */
    suspend fun fetchTicketFilters(): Result<*> {
        return ApiServices.poiApi().getTicketTypeFilter().response().run {
            data?.let {
                Result.Success(
                    TicketFilters(
                        it.ticketTypes.map {
                            TicketFilter(
                                it.ticketTypeName,
                                it.iconUrl,
                                it.ticketTypeCode
                            )
                        }
                    )
                )
            } ?: error?.let {
                Result.Failure(it.code, it.message)
            } ?: Result.Failure(999999, "주차권 필터 정보를 가져오지 못했습니다.")
        }
    }

    suspend fun fetchTicketPins(
        center: Coordinate,
        radius: Int,
        ticketFilter: TicketFilter?,
        initialize: Boolean
    ): Result<*>? {
        // Offsets center by minus and plus radius meters on both axes to get sw and ne, then
        // encodes the four corner combinations as geohash cells.
        val sw = center.offsetMeters(-radius.toDouble(), -radius.toDouble())
        val ne = center.offsetMeters(radius.toDouble(), radius.toDouble())
        val a = DateFormatUtil.encodeGeoHash(sw.latitude, sw.longitude, 6)
        val b = DateFormatUtil.encodeGeoHash(sw.latitude, ne.longitude, 6)
        val c = DateFormatUtil.encodeGeoHash(ne.latitude, sw.longitude, 6)
        val d = DateFormatUtil.encodeGeoHash(ne.latitude, ne.longitude, 6)
        val geohashes = mutableListOf<GeoHash>()
        var p = a
        var q = b
        // Collect the geohash cells covering the area, row by row
        do {
            var h: GeoHash? = p
            // Walks a row from p with getNeighborGeoHash(h, 1, 0) until it passes q, using q when
            // no neighbor is returned; cells already listed are not added twice.
            do {
                h?.let {
                    if(it !in geohashes) {
                        geohashes.add(it)
                    }
                }
                h = DateFormatUtil.getNeighborGeoHash(h, 1, 0) ?: q
            } while(h != DateFormatUtil.getNeighborGeoHash(q, 1, 0))
            // Moves both row ends one step with (0, 1); the walk ends when either has no neighbor
            // or p reaches the cell after c or q the cell after d.
            p = DateFormatUtil.getNeighborGeoHash(p, 0, 1) ?: break
            q = DateFormatUtil.getNeighborGeoHash(q, 0, 1) ?: break
        } while(p != DateFormatUtil.getNeighborGeoHash(c, 0, 1) && q != DateFormatUtil.getNeighborGeoHash(d, 0, 1))
        // Keeps the 27 cells nearest center by DistanceComparator; only these are refreshed,
        // fetched and read back.
        return geohashes.sortedWith(DistanceComparator(center)).take(27).let { checkPins ->
            if(initialize) {
                // A reset cancels the running pin call and empties both pending cells and the
                // whole cache, so the kept cells are fetched again.
                pinRequest?.takeIf { !it.isCanceled }?.cancel()
                synchronized(pendingGeohashes) {
                    pendingGeohashes.clear()
                }
                synchronized(pinCache) {
                    checkPins.forEach { pinCache.remove(it) }
                    pinCache.clear()
                }
            } else {
                // Drop cached cells older than one minute
                synchronized(pinCache) {
                    checkPins.forEach {
                        val pins = pinCache[it]
                        if(pins != null) {
                            // Example: a cell stamped 61000 ms ago is removed, one stamped 30000
                            // ms ago is kept.
                            if(SystemClock.elapsedRealtime() - pins.timestamp > 60000) {
                                pinCache.remove(it)
                            }
                        }
                    }
                }
            }
            synchronized(pendingGeohashes) {
                // When every kept cell is already pending this call returns null; an empty cell
                // list also lands here, since containsAll of an empty list is true.
                if(pendingGeohashes.containsAll(checkPins)) {
                    return null
                }
                pendingGeohashes.addAll(checkPins)
            }
            synchronized(pinCache) {
                // Queries only cells with a non-empty value that are missing from the cache or
                // older than one minute.
                checkPins
                        .filter { it.value.isNotEmpty() }
                            .filter { geohash ->
                                val pins = pinCache[geohash]
                                pins == null || (SystemClock.elapsedRealtime() - pins.timestamp) > 60000
                            }
            }.let { queries ->
                val timestamp = SystemClock.elapsedRealtime()
                if(queries.isNotEmpty()) {
                    pinRequest?.takeIf { !it.isCanceled }?.cancel()
                    // Cells go out as one comma-separated list of geohash values, with partnerMode
                    // on and the other modes off.
                    val param = queries.joinToString(",", transform = GeohashKeySelector)
                    val filters = mapOf(
                        "monthlyMode" to false,
                        "partnerMode" to true,
                        "shareMode" to false,
                        "evMode" to false
                    ).toMutableMap<String, Any>().apply {
                        // ticketTypes is sent only for a filter with a non-empty code.
                        ticketFilter?.code?.takeIf { it.isNotEmpty() }?.let {
                            put("ticketTypes", it)
                        }
                    }
                    pinRequest = ApiServices.poiApi().getPoiPins(param, filters)
                    // A server error returns a Failure at once, after the pending cells are
                    // cleared.
                    pinRequest?.response()?.let { result ->
                        result.error?.let { error ->
                            synchronized(pendingGeohashes) {
                                pendingGeohashes.clear()
                            }
                            return Result.Failure(error.code, error.message)
                        }
                        // Each result cell is cached under its decoded geohash; lots with null or
                        // empty tickets are dropped, and the rest keep only open tickets ordered
                        // by price, then coupon name.
                        result.data?.forEach { pins ->
                            val geohash = DateFormatUtil.decodeGeoHash(pins.geohash)
                            val pois = pins.parkinglots?.filter { it.tickets?.isNotEmpty() == true }?.map {
                                val position = Coordinate(it.latitude, it.longitude)
                                val distance = position.distanceTo(Coordinate(center.latitude, center.longitude))
                                POITicket(
                                    it.parkinglotSeq,
                                    it.name,
                                    position,
                                    distance,
                                    it.tickets
                                        .filter { it.isOpen }
                                        .sortedWith(
                                            compareBy(
                                                TicketPriceSelector,
                                                CouponNameSelector
                                            )
                                        )
                                        .map { ticket ->
                                            Ticket(
                                                ticket.price,
                                                ticket.couponSeq,
                                                ticket.couponName,
                                                "${ticket.usingTimeLabel} 이용가능"
                                            )
                                        },
                                    it.isCarWash
                                )
                            }
                            // A cell whose parkinglots is null leaves the cache unchanged.
                            if(pois != null) {
                                synchronized(pinCache) {
                                    pinCache[geohash] = POIPins(timestamp, pois)
                                }
                            }
                        }
                    }
                    pinRequest = null
                }
                // Builds the answer from the cache for every kept cell, including ones served
                // without a request, recomputing distance to center; e.g. with radius 500 a lot
                // 620 m away, or one whose tickets were all closed, is dropped.
                return@let Result.Success(
                    POIPins(
                        timestamp,
                        checkPins.mapNotNull { synchronized(pinCache) { pinCache[it]?.pins ?: listOf() } }
                                .flatMap { pins ->
                                    pins.map { POITicket.withDistance(it, it.coordinate.distanceTo(center)) }
                                }
                                .filter { it.distance <= radius && it.tickets.isNotEmpty() }
                    )
                ).also {
                    // Clearing pending cells lets the next call for the same area proceed.
                    synchronized(pendingGeohashes) {
                        pendingGeohashes.clear()
                    }
                }
            }
        }
    }
}
