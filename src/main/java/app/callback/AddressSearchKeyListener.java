/*
 * Turns an address typed into a field into map coordinates and passes the first match to a
 * CurrentLocationCallback built for the owning AddressFinderActivity. The geocoder call runs on
 * the executor of the activity's GeocoderHelper, so onKey itself returns without waiting for the
 * lookup.
 */
package app.callback;

import android.location.Address;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import app.common.GeocoderHelper;
import com.naver.maps.geometry.LatLng;
import com.velmevia.mobile.profile.feedback.AddressFinderActivity;
import com.velmevia.mobile.profile.feedback.CurrentLocationCallback;

import java.io.IOException;
import java.util.List;

import logging.AppLog;

public final class AddressSearchKeyListener implements View.OnKeyListener {

    public final AddressFinderActivity activity;

    public AddressSearchKeyListener(AddressFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // look up the typed address on the helper's executor when Enter is pressed
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // The view must be an EditText, because it is cast without a check.
            String query = ((EditText) view).getText().toString();
            GeocoderHelper geocoderHelper = activity.geocoder;
            CurrentLocationCallback callback = new CurrentLocationCallback(activity);
            geocoderHelper.executor.execute(() -> {
                LatLng result = null;
                try {
                    // Up to 10 matches are requested, but only the first is used.
                    List<Address> list = geocoderHelper.geocoder.getFromLocationName(query, 10);
                    if (list != null && !list.isEmpty()) {
                        result = new LatLng(list.get(0).getLatitude(), list.get(0).getLongitude());
                    }
                } catch (IOException | IllegalArgumentException e) {
                    AppLog.logException(e);
                }
                // Called on the executor thread, with null when there is no result or the lookup
                // failed.
                callback.onSuccess(result);
            });
        }
        // Returning false leaves the key event unconsumed, so the view's own Enter handling still
        // runs.
        return false;
    }
}
