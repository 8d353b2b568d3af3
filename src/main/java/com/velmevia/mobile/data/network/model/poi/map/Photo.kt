/*
 * Holds one photo's size and file names from the map response, exposing width, height and file
 * name through getters.
 */
package com.velmevia.mobile.data.network.model.poi.map

data class Photo(
    private var width: Int,
    private var height: Int,
    private var file_name: String,
    private var thumbnail: String
) {
    fun getFileName(): String = file_name
    fun getHeight(): Int = height
    fun getWidth(): Int = width
}
