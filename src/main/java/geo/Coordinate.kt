/*
 * Holds a latitude/longitude pair in degrees on a sphere of fixed radius. distanceTo gives
 * great-circle meters by the haversine formula, and offsetMeters shifts a point by north and east
 * meters with a flat local approximation.
 */
package geo

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

data class Coordinate(val latitude: Double, val longitude: Double) {

    companion object {
        private const val EARTH_RADIUS_METERS = 6_378_137.0
    }

    fun distanceTo(other: Coordinate): Double {
        // Identical points return zero at once, skipping the trigonometry.
        if (latitude == other.latitude && longitude == other.longitude)
            return 0.0

        val latitude1Rad = Math.toRadians(latitude)
        val longitude1Rad = Math.toRadians(longitude)
        val latitude2Rad = Math.toRadians(other.latitude)
        val longitude2Rad = Math.toRadians(other.longitude)

        val difLatitude = latitude1Rad - latitude2Rad
        val difLongitude = longitude1Rad - longitude2Rad

        return 2 * EARTH_RADIUS_METERS * asin(
            sqrt(
                sin(difLatitude / 2).pow(2) +
                        cos(latitude1Rad) * cos(latitude2Rad) * sin(difLongitude / 2).pow(2)
            )
        )
    }

    fun offsetMeters(north: Double, east: Double): Coordinate {
        // 1000 m north gives 1000 / 6378137 rad, about 0.00898 degrees; east meters use the
        // parallel's smaller radius, scaled by cos(latitude).
        val deltaLatitude = Math.toDegrees(north / EARTH_RADIUS_METERS)
        val deltaLongitude =
            Math.toDegrees(east / (EARTH_RADIUS_METERS * cos(Math.toRadians(latitude))))
        return Coordinate(
            latitude + deltaLatitude,
            longitude + deltaLongitude,
        )
    }
}
