/*
 * Runs reverse geocoding off the caller's thread, one lookup at a time, with the geocoder set to
 * the Korean locale.
 */
package app.common;

import android.content.Context;
import android.location.Geocoder;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GeocoderHelper {

    public final Geocoder geocoder;

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public GeocoderHelper(Context context) {
        // The application context keeps the geocoder from holding on to an activity.
        geocoder = new Geocoder(context.getApplicationContext(), Locale.KOREA);
    }

    public void reverseGeocode(double latitude, double longitude, android.support.v4.media.SuccessCallback callback) {
        // Tasks queue on the single thread in call order.
        executor.execute(new ReverseGeocodeTask(this, latitude, longitude, callback));
    }

}
