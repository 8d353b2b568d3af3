/*
 * Handles the map-pin response. Each result's geohash is decoded, and its parking lots, shared
 * lots and EV stations become POIPinViewModel entries. These are grouped under one time-stamped
 * GeoHashValue per geohash. The map is merged into the activity's pinCache under its lock, old
 * entries are pruned once the cache holds more than 16, and the pins are refreshed. On a null
 * response the error goes to the presenter's listener instead, and presenter.pinRequest is cleared
 * in both cases.
 */
package app.map.callback;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.poi.map.pin.EvStation;
import com.velmevia.mobile.data.network.model.poi.map.pin.POIPinResult;
import com.velmevia.mobile.data.network.model.poi.map.pin.Parkinglot;
import com.velmevia.mobile.data.network.model.poi.map.pin.PinModel;
import com.velmevia.mobile.data.network.model.poi.map.pin.SharedParkinglot;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.maps.model.CongestionLevel;
import com.velmevia.mobile.main.maps.model.GeoHashValue;
import com.velmevia.mobile.main.maps.model.POIPinViewModel;
import com.velmevia.mobile.main.maps.model.PoiType;
import geo.GeoHash;
import app.util2.DateFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class PinResultCallback extends ApiCallbackV2<POIPinResult[]> {
    public final PoiLoader presenter;

    public PinResultCallback(PoiLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onComplete(@Nullable POIPinResult[] response, @Nullable Error error) {
        if (response != null) {
            PoiLoader.PoiListener listener = this.presenter.listener;
            // One timestamp covers the whole response, so every geohash from this batch ages
            // together.
            long timestamp = SystemClock.elapsedRealtime();
            HashMap<GeoHash, GeoHashValue<POIPinViewModel>> map = new HashMap<>();
            for (POIPinResult pinResult : response) {
                GeoHash geohash = DateFormatUtil.decodeGeoHash(pinResult.geohash);
                // Results that share a geohash are merged into one value rather than replacing
                // each other.
                GeoHashValue<POIPinViewModel> geoHashValue = map.get(geohash);
                if (geoHashValue == null) {
                    geoHashValue = new GeoHashValue<>();
                    geoHashValue.timestamp = timestamp;
                    map.put(geohash, geoHashValue);
                }
                ArrayList<POIPinViewModel> vmList = new ArrayList<>();
                addPins(vmList, pinResult.parkinglots);
                addPins(vmList, pinResult.sharedParkinglots);
                addPins(vmList, pinResult.evStations);

                if (!vmList.isEmpty()) {
                    geoHashValue.vmList.addAll(vmList);
                }
            }
            MainActivity activity = (MainActivity) listener.getActivity();
            synchronized (activity.pinCache) {
                // putAll replaces any cached value for the same geohash with the new one.
                activity.pinCache.putAll(map);
                // drop stale entries once the cache grows
                if (activity.pinCache.size() > 16) {
                    ArrayList<GeoHash> expired = new ArrayList<>();
                    for (Map.Entry<GeoHash, GeoHashValue<POIPinViewModel>> entry : activity.pinCache.entrySet()) {
                        if (entry == null) {
                            continue;
                        }
                        GeoHashValue<POIPinViewModel> value = entry.getValue();
                        if (value != null && SystemClock.elapsedRealtime() - value.timestamp <= 60000L) {
                            continue;
                        }
                        expired.add(entry.getKey());
                    }
                    // Keys are removed after the loop, so the entry set is not changed while it is
                    // being iterated.
                    for (GeoHash geohash : expired) {
                        activity.pinCache.remove(geohash);
                    }
                }
            }
            activity.refreshPins();
        } else {
            this.presenter.listener.onError(error);
        }
        this.presenter.pinRequest = null;
    }

    private void addPins(@NonNull ArrayList<POIPinViewModel> dst,
                         @Nullable PinModel[] src) {
        // A missing array adds nothing, and null elements inside it are skipped.
        if (src == null) return;
        for (PinModel model : src) {
            if (model != null) {
                dst.add(toViewModel(model));
            }
        }
    }

    private POIPinViewModel toViewModel(@NonNull PinModel from) {
        // The setting is read once per pin and decides how each parking lot's tickets are ordered.
        boolean sort = this.presenter.settings.isTicketSortEnabled();
        POIPinViewModel to = new POIPinViewModel();
        to.setSeq(from.getPinSeq());
        to.setCategory(from.getCategory());
        to.setName(from.getDisplayName());
        to.setLatitude(from.latitude);
        to.setLongitude(from.longitude);
        to.setQty(from.getQty());
        to.setEventUpdatingParkingLotInfo(from.isEventUpdatingParkingLotInfo);
        to.setCarWash(from.isCarWash);
        if (from instanceof Parkinglot) {
            Parkinglot model = (Parkinglot) from;
            to.setOperationSeq(model.operationSeq);
            to.setOptionFlags(model.options);
            if (model.realTime != null) {
                // Type 1, 2 and 3 map to FULL, BUSY and AFFORD, and any other value maps to NONE.
                // Without realTime, no level is set.
                switch (model.realTime.type) {
                    case 1:
                        to.setRealTime(CongestionLevel.FULL);
                        break;
                    case 2:
                        to.setRealTime(CongestionLevel.BUSY);
                        break;
                    case 3:
                        to.setRealTime(CongestionLevel.AFFORD);
                        break;
                    default:
                        to.setRealTime(CongestionLevel.NONE);
                        break;
                }
            }
            to.setPrices(model.calcPrice);
            to.setTickets(model.tickets);
            to.sortTickets(sort);
            to.setType(model.isPartner ? PoiType.PARTNER : PoiType.NORMAL);
            to.setSubType(model.category);
            to.setFree(model.isFree);
            to.setClosed(model.isClosed);
            to.setAutopay(model.isAutopay);
        } else if (from instanceof SharedParkinglot) {
            SharedParkinglot model = (SharedParkinglot) from;
            // Shared lots get -1 as their operation sequence.
            to.setOperationSeq(-1);
            ArrayList<String> options = new ArrayList<>();
            // Options here are built from the category and the sensor rather than taken from the
            // model.
            if (model.category == 1) {
                options.add("거주자우선");
            }
            if (model.sensor != null) {
                options.add("실시간IoT");
                // A lot with any free space (lotCount minus parkedCount above zero) is AFFORD,
                // otherwise FULL; 10 lots with 10 parked gives FULL. BUSY never occurs here.
                to.setRealTime((model.sensor.lotCount - model.sensor.parkedCount) > 0
                        ? CongestionLevel.AFFORD : CongestionLevel.FULL);
            }
            to.setOptionFlags(options);
            to.setPrices(model.calcPrice);
            to.setType(PoiType.SHARE);
            // A type of "unit", in any letter case, gives sub type 1; anything else, null
            // included, gives 2.
            to.setSubType("unit".equalsIgnoreCase(model.type) ? 1 : 2);
        } else if (from instanceof EvStation) {
            EvStation model = (EvStation) from;
            to.setOperationSeq(model.operationSeq);
            to.setOptionFlags(model.options);
            // EV stations are always set to NONE.
            to.setRealTime(CongestionLevel.NONE);
            to.setType(PoiType.EV);
            to.setSubType(model.category);
            to.setFree(model.isFree);
            to.setClosed(model.isClosed);
        }
        return to;
    }
}
