/*
 * Opens a pin view for one location taken from the launching intent, closing at once when no
 * location was supplied. Latitude and longitude are read as doubles from the extras, and
 * CachedPins gets them together with a close callback that finishes the activity.
 */
package com.velmevia.mobile.thirdparty.daum.roadview

import android.os.Bundle
import androidx.activity.compose.setContent
import app.base.BaseActivity
import geo.Coordinate
import roadview.CachedPins

class RoadViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null intent, null extras and absent keys all end up as (0.0, 0.0), so the check below
        // handles every missing case the same way.
        val geoPoint: Coordinate = intent
            ?.let { intent_ ->
                val extras: Bundle? = intent_.extras
                extras?.let {
                    Coordinate(
                        latitude = it.getDouble("latitude", 0.0),
                        longitude = it.getDouble("longitude", 0.0)
                    )
                }
            }
            ?: Coordinate(
                latitude = 0.0,
                longitude = 0.0
            )

        // Without coordinates there is nothing to show
        if (geoPoint.latitude == 0.0 && geoPoint.longitude == 0.0) {
            finish()
            // Returning here keeps setContent from running after finish has been called.
            return
        }

        setContent {
            CachedPins(
                latitude = geoPoint.latitude,
                longitude = geoPoint.longitude,
                onCLoseClick = { finish() }
            )
        }
    }
}
