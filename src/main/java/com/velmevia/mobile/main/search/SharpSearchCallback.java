/*
 * Handles the answer to a lookup by parking number and shows the matching shared lot as the only
 * result. A failed call or empty body goes to the listener's onError with the callback's error
 * message. Otherwise one SHARE item is built from the body and sent through onResult, with the
 * number as the keyword and no parking lots. After a token refresh, the same lookup is sent again
 * with a new callback.
 */
package com.velmevia.mobile.main.search;

import android.text.TextUtils;

import java.util.ArrayList;

import com.velmevia.mobile.network.factory.APIFactoryV5;

import com.velmevia.mobile.network.impl.v3.SharpSearchResult;
import com.velmevia.mobile.network.support.ApiCallback;

import app.search.SearchItemType;
import app.search.SearchItemViewModel;

public final class SharpSearchCallback extends ApiCallback {

    public final SearchHistoryManager manager;
    public final String parkingNumber;

    public SharpSearchCallback(
            final SearchHistoryManager manager,
            final String parkingNumber) {

        super("주차장 번호가 올바른지 확인 바랍니다.");

        this.manager = manager;
        this.parkingNumber = parkingNumber;
    }

    @Override
    public final void onComplete(
            final boolean isSuccess,
            final int code,
            final Object body,
            final String errorMessage) {

        SharpSearchResult result = (SharpSearchResult) body;
        if (!isSuccess || result == null) {
            manager.resultListener.onError(errorMessage);

            return;
        }

        String name = result.name;
        if (!TextUtils.isEmpty(name)) {
            // Only the first '#' followed by digits is removed; for example, "Lot #123" becomes
            // "Lot " with its space kept.
            name = name.replaceFirst("(#\\d+)", "");
        }

        double latitude = result.latitude;
        double longitude = result.longitude;
        // The address slot shows the lot's hash number with a '#' prefix; for example, 123 gives
        // "#123".
        String address = "#" + result.hashNumber;
        SearchItemType type = SearchItemType.SHARE;
        long seq = result.seq;

        SearchItemViewModel item = new SearchItemViewModel();
        item.type = type;
        item.seq = seq;
        item.name = name;
        item.address = address;
        item.latitude = latitude;
        item.longitude = longitude;
        item.ticketName = null;
        item.ticketPrice = 0;
        item.ticketCount = 0;
        item.isMatchedKeyword = false;
        item.isHistory = false;

        // The lot found by its number is listed as the only place.
        ArrayList<SearchItemViewModel> places = new ArrayList<>();
        places.add(item);
        manager.resultListener.onResult(parkingNumber, places, new ArrayList<>());
    }

    @Override
    public final void onRefreshToken() {
        APIFactoryV5.getApiV5().sharpSearch(parkingNumber, new SharpSearchCallback(manager, parkingNumber));
    }
}
