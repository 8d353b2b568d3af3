/*
 * Brings the ticket-list result back into a POI detail load. On success it stores the received
 * list on the detail model and hands that model to the parent's callback. On error it passes the
 * message unchanged to the same callback.
 */
package app.map.callback;

import com.velmevia.mobile.main.details.model.PoiDetailViewModel;

import java.util.List;

import app.base.ResultCallback;

public final class ParkinglotTicketsListener implements ResultCallback {
    public final PoiLoader.DetailCallback parentCallback;
    public final PoiDetailViewModel model;

    public ParkinglotTicketsListener(PoiLoader.DetailCallback parentCallback, PoiDetailViewModel model) {
        this.parentCallback = parentCallback;
        this.model = model;
    }

    @Override
    public final void onError(String message) {
        this.parentCallback.callback.onError(message);
    }

    @Override
    public final void onSuccess(Object o) {
        List ticketValues = (List) o;
        PoiDetailViewModel spot = this.model;
        spot.setTickets(ticketValues);
        this.parentCallback.callback.onSuccess(spot);
    }
}
