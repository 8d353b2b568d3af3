/*
 * Maps a GeoHash to its value string, used to join query cells.
 */
package partner.map

import geo.GeoHash

internal object GeohashKeySelector : (GeoHash) -> String {
    override fun invoke(p: GeoHash) = p.value
}
