/*
 * Orders hash cells by how far each cell's center, the midpoint of its min and max corners, lies
 * from a fixed origin, nearest first.
 */
package geo

class DistanceComparator(private val origin: Coordinate) : Comparator<GeoHash> {
    override fun compare(hash1: GeoHash, hash2: GeoHash): Int {
        val center1 = Coordinate(
            (hash1.minCoord.latitude + hash1.maxCoord.latitude) / 2,
            (hash1.minCoord.longitude + hash1.maxCoord.longitude) / 2
        )
        val d1 = center1.distanceTo(origin)
        val center2 = Coordinate(
            (hash2.minCoord.latitude + hash2.maxCoord.latitude) / 2,
            (hash2.minCoord.longitude + hash2.maxCoord.longitude) / 2
        )
        val d2 = center2.distanceTo(origin)
        // Equal center distances compare as zero.
        return compareValues(d1, d2)
    }
}
