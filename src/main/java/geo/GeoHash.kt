/*
 * Pairs a hash string with the minimum and maximum corners of its cell.
 */
package geo

data class GeoHash(val value: String, val minCoord: Coordinate, val maxCoord: Coordinate)
