/*
 * Resolves coordinates to one address line on the executor thread. It always reports to the
 * callback, with null when nothing is found or the lookup fails.
 */
package app.common;

import android.location.Address;

import java.io.IOException;
import java.util.List;

import logging.AppLog;

public final class ReverseGeocodeTask implements Runnable {

    public final GeocoderHelper helper;
    public final double latitude;
    public final double longitude;
    public final android.support.v4.media.SuccessCallback callback;

    public ReverseGeocodeTask(GeocoderHelper helper, double latitude, double longitude, android.support.v4.media.SuccessCallback callback) {
        this.helper = helper;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    @Override
    public void run() {
        String result = null;
        try {
            // Up to 10 matches are requested, but only the first is used.
            List<Address> list = helper.geocoder.getFromLocation(latitude, longitude, 10);
            if (list != null && !list.isEmpty()) {
                result = list.get(0).getAddressLine(0);
                // Drop the leading country name.
                result = result.replace("대한민국 ", "");
            }
        } catch (IOException | IllegalArgumentException e) {
            // Failures are logged and swallowed, and result stays null.
            AppLog.logException(e);
        }
        // Runs on the executor thread, so a callback that touches views must switch threads
        // itself.
        callback.onSuccess(result);
    }

}
