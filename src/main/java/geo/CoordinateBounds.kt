/*
 * Pairs the south-west and north-east corners of a coordinate box.
 */
package geo

data class CoordinateBounds(val southWest: Coordinate, val northEast: Coordinate)
