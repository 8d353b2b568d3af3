/*
 * Handles the POI meta response by deciding whether the visible map area needs new pins. It
 * records isPinExist on the activity, then checks each visible geohash against pinCache. Geohashes
 * that are missing or older than 60 seconds are requested; if there are none, the map is redrawn
 * from the cache. A null meta sends the error to the presenter's listener, and metaRequest is
 * cleared in both cases.
 */
package app.map.callback;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.poi.map.pin.POIMeta;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.maps.model.GeoHashValue;
import geo.GeoHash;

import java.util.ArrayList;

public final class PoiMetaCallback extends ApiCallbackV2 {
    public final PoiLoader presenter;

    public PoiMetaCallback(PoiLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete(@Nullable Object o, @Nullable Error error) {
        POIMeta meta = (POIMeta) o;
        if (meta != null) {
            MainActivity activity = (MainActivity) this.presenter.listener.getActivity();
            activity.isFiltered = meta.isPinExist;
            // 적재 될 핀이 있는지 확인
            synchronized (activity.pinCache) {
                // 현재 뷰포트 기준 지오해쉬 갱신
                ArrayList<GeoHash> needUpdateGeohashes = new ArrayList<>();
                for (GeoHash g : activity.getVisibleGeohashes()) {
                    GeoHashValue v = activity.pinCache.get(g);
                    // This is the same 60-second limit PinResultCallback uses for pruning, so any
                    // entry old enough to be pruned is fetched again here.
                    if (v == null || SystemClock.elapsedRealtime() - v.timestamp > 60 * 1000L) {
                        needUpdateGeohashes.add(g);
                    }
                }
                if (!needUpdateGeohashes.isEmpty()) {
                    activity.pinUpdateTimer.delay(500L);
                    activity.poiLoader.requestPins(needUpdateGeohashes);
                } else {
                    activity.refreshPins();
                }
            }
        } else {
            this.presenter.listener.onError(error);
        }
        this.presenter.metaRequest = null;
    }
}
