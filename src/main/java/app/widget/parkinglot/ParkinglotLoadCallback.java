/*
 * Passes the repository's load result to the widget provider. On success the result is cast to a
 * list of ParkinglotItem and handed on together with the dark-mode flag captured at request time.
 * On error null is handed on instead.
 */
package app.widget.parkinglot;

import java.util.List;

import com.velmevia.mobile.parkinglot.ParkingLotRepository;

public final class ParkinglotLoadCallback implements ParkingLotRepository.Callback2 {
    public final ParkinglotWidgetProvider provider;
    public final boolean darkMode;

    public ParkinglotLoadCallback(final ParkinglotWidgetProvider provider, final boolean darkMode) {
        this.provider = provider;
        this.darkMode = darkMode;
    }

    @Override
    public final void onSuccess(Object resp) {
        provider.onParkinglotsLoaded((List<ParkinglotItem>) resp, darkMode);
    }

    @Override
    public final void onError(String msg) {
        provider.onParkinglotsLoaded(null, darkMode);
    }
}
