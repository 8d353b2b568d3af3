package app.common;

import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * The partner map's location source (PartnerMapActivity hands it to the map's view model): the
 * fused location client that current-position requests and tracking go through.
 */
public final class LocationRequester {

    public final FusedLocationProviderClient client;

    public LocationRequester(FusedLocationProviderClient client) {
        this.client = client;
    }
}
