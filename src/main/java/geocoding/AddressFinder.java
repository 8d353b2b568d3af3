package geocoding;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.velmevia.mobile.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import logging.AppLog;

/**
 * Looks up the address of a point with the platform geocoder, on the calling thread (as
 * app.common.ReverseGeocodeTask does on its executor).
 */
public final class AddressFinder {

    public final Geocoder geocoder;
    /** How many results the geocoder is asked for; only the first is used. */
    public final int maxResults;

    public AddressFinder(Context context, int maxResults) {
        this.geocoder = new Geocoder(context.getApplicationContext(), Locale.KOREA);
        this.maxResults = maxResults;
    }

    /** The first address line found for the point, without the leading country name; null when none is found. */
    public String findAddress(double latitude, double longitude) {
        try {
            List<Address> list = geocoder.getFromLocation(latitude, longitude, maxResults);
            if (list != null && !list.isEmpty()) {
                String line = list.get(0).getAddressLine(0);
                return line == null ? null : line.replace("대한민국 ", "");
            }
        } catch (IOException | IllegalArgumentException e) {
            AppLog.logException(e);
        }
        return null;
    }

    /** The address marked as one estimated from the coordinates. */
    public String formatEstimatedAddress(Context context, String address) {
        return context.getString(R.string.estimated_address_format, address);
    }
}
