package partner.map

import geo.Geohash

/**
 * Gives the hash string of a cell for the comma-separated pin query.
 */
internal object GeohashKeySelector : (Geohash) -> String {
    override fun invoke(p: Geohash) = p.value
}
