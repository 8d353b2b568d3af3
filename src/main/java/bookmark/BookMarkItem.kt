/*
 * Holds a bookmarked place and builds the string used to tell bookmarks apart.
 */
package bookmark

import com.velmevia.mobile.main.maps.model.PoiTypeFlag

data class BookMarkItem(
    val type: PoiTypeFlag,
    val seq: Long,
    val title: String,
    val address: String,
    val latitude: Double,
    val longitude: Double,
) {

    /**
     * Address and coordinates are left out, so items differing only in those share a key; NONE,
     * 12, "Cafe" gives NONE_12_Cafe.
     */
    fun buildKey(): String {
        return "${type.name}_${seq}_$title"
    }
}
