/*
 * Runs one of two deferred jobs, chosen by kind and applied to target. Kind 0 scrolls the scroll
 * container of a RefundInputOnSiteFragment to its bottom. Any other kind treats target as a
 * LocationHelper: it hands over a cached location if one exists, or else arms a three-second
 * timeout and starts live location updates. The caller must pair each kind with a target of the
 * matching type, or the cast in run throws ClassCastException.
 */
package refund.ui;

import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import java.util.Timer;

import app.common.LocationHelper;
import app.common.LocationTimeoutTask;

import com.velmevia.mobile.purchased.view.refund.RefundInputOnSiteFragment;

import logging.AppLog;

public final class DelayedTask implements Runnable {

    public final int kind;
    public final Object target;

    public DelayedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // Only 0 is checked, so every non-zero kind, not just 1, takes the location branch.
        switch (kind) {
            case 0:
                final RefundInputOnSiteFragment f = (RefundInputOnSiteFragment) target;
                f.scrollContainer.fullScroll(View.FOCUS_DOWN);
                break;
            default:
                final LocationHelper service = (LocationHelper) target;

                final Location location = service.getRecentLocation();
                AppLog.log("LocationService - getLocation() --> Location from cache data : " + location);
                // A cached fix is delivered at once, and no timer or listener is registered.
                if (location != null) {
                    service.deliverLocation(location);
                    return;
                }

                // No cached location; request a fresh one
                AppLog.log("LocationService - getNewLocation()");
                try {
                    // Cancels any earlier timer first, so at most one timeout task from this
                    // helper is pending at a time.
                    if (service.timer != null) service.timer.cancel();
                    service.timer = new Timer();
                    // The LocationTimeoutTask fires 3 * 1000 = 3000 ms later on the Timer's own
                    // background thread, not on the UI thread.
                    service.timer.schedule(new LocationTimeoutTask(service), 3 * 1000L);

                    // Uses the network provider when it is enabled and falls back to GPS only when
                    // it is not.
                    String provider = !service.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
                    // A minimum time of 0 and a minimum distance of 0 ask the platform to report
                    // every update to the helper's listener.
                    service.locationManager.requestLocationUpdates(provider, 0L, 0.0F, service.locationListener);
                } catch (SecurityException ex) {
                    // requestLocationUpdates throws SecurityException when location permission is
                    // missing, and the caller then gets null in place of a location.
                    service.deliverLocation(null);
                }
        }
    }
}
