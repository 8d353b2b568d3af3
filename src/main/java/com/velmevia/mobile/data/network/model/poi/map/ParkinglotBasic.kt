package com.velmevia.mobile.data.network.model.poi.map

/**
 * Basic detail of a parking lot (partner, public, private or EV), exposed through POIDetailBasic;
 * the same fields as ShareBasic where both have them, plus the partner and auto-pay flags, the
 * options and the real-time fullness.
 */
data class ParkinglotBasic(
    val category: Int,
    val operationSeq: Int,
    val isPartner: Boolean,
    val isAutopay: Boolean,
    val calcPrices: Map<String, Int>?,
    val qty: Int?,
    val url: String?,
    val name: String,
    val phone: String?,
    val photos: List<Photo>?,
    val options: List<String>?,
    val address: String?,
    val newAddress: String?,
    val comment: String?,
    val moduComment: String?,
    val latitude: Double,
    val longitude: Double,
    val extLink: String?,
    val extLinkText: String?,
    val operationTime: String?,
    val realTime: RealTime?
) : POIDetailBasic
