/*
 * Holds one photo's pixel size, file and thumbnail names, and an optional description.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class TicketPhoto (
    var width: Int,
    var height: Int,
    var fileName: String,
    var thumbnail: String,
    var pictureDesc: String?
)
