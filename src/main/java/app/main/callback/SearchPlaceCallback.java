/*
 * On a search result with at least one place, it clears the activity's intent data and moves the
 * main map camera to the first place with zoom 17 and easing. A null or empty result changes
 * nothing.
 */
package app.main.callback;

import com.naver.maps.geometry.LatLng;
import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.poi.search.Place;
import com.velmevia.mobile.data.network.model.poi.search.SearchPlaceResult;
import com.velmevia.mobile.main.MainActivityCompat;
import com.velmevia.mobile.main.MainFragment;
import com.velmevia.mobile.main.MainToggleCallback;

public final class SearchPlaceCallback extends ApiCallbackV2<SearchPlaceResult> {
    public final MainActivityCompat activity;

    public SearchPlaceCallback(MainActivityCompat activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete(SearchPlaceResult data, com.velmevia.mobile.data.network.protocol.Error error) {
        if (data != null && data.places != null && !data.places.isEmpty()) {
            // Only the first place is used; any others are ignored.
            Place place = data.places.get(0);
            MainActivityCompat compat = activity;
            compat.clearIntentData();
            // The host is cast to MainToggleCallback to reach the presenter's map host.
            MainFragment.MapHost mapHost = ((MainToggleCallback) compat.host).presenter.mapHost;
            LatLng target = new LatLng(place.latitude, place.longitude);
            mapHost.moveCamera(target, 17.0, true);
        }
    }
}
