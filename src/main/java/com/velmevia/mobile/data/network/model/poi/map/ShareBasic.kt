/*
 * Carries the basic details of a shared parking place from the map response and exposes them
 * through getters as a POIDetailBasic.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class ShareBasic(
    private var category: Int,
    private var operationSeq: Int,
    private var calcPrices: Map<String, Int>,
    private var qty: Int?,
    private var url: String?,
    private var name: String,
    private var phone: String?,
    private var photos: List<Photo>,
    private var options: List<String>,
    private var address: String,
    private var newAddress: String,
    private var caution: String?,
    private var comment: String,
    private var latitude: Double,
    private var longitude: Double,
    private var extLink: String,
    private var extLinkText: String,
    private var moduComment: String,
    private var shareLink: String,
    private var type: String,
    private var sensor: IotSensor?,
    private var operationTime: String?,
): POIDetailBasic {
    fun getAddress(): String = address
    /**
     * Returns the price map exactly as held, string keys with integer values; no lookup or default
     * is applied here.
     */
    fun getCalcPrices(): Map<String, Int> = calcPrices
    fun getCategory(): Int = category
    fun getComment(): String = comment
    fun getExtLink(): String = extLink
    fun getExtLinkText(): String = extLinkText
    /**
     * Latitude and longitude come back as raw doubles with no range check.
     */
    fun getLatitude(): Double = latitude
    fun getLongitude(): Double = longitude
    fun getModuComment(): String = moduComment
    fun getName(): String = name
    fun getNewAddress(): String = newAddress
    fun getOperationSeq(): Int = operationSeq
    /**
     * Operation time, phone, quantity, sensor and url are nullable and pass through unchanged, so
     * callers must handle null for each.
     */
    fun getOperationTime(): String? = operationTime
    fun getPhone(): String? = phone
    fun getPhotos(): List<Photo> = photos
    fun getQty(): Int? = qty
    fun getSensor(): IotSensor? = sensor
    fun getShareLink(): String = shareLink
    fun getType(): String = type
    fun getUrl(): String? = url
}
