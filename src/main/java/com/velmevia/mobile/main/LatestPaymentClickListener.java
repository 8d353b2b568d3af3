/*
 * Handles a tap on the latest-payment card. It re-posts handler message 40602; then, if the
 * presenter holds a latest payment, it logs a click event and asks the activity to move to that
 * payment's parking lot, passing the payment's pin type, sequence and coordinates.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.analytics.ClickEvent;
import app.analytics.EntryPoint;
import app.ui.support.DebouncedClickListener;

public final class LatestPaymentClickListener extends DebouncedClickListener {

    public final MainViewController host;

    public LatestPaymentClickListener(MainViewController host) {
        this.host = host;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // Removing before sending leaves at most one pending copy of the message, so rapid taps do
        // not queue duplicates.
        host.handler.removeMessages(40602);
        host.handler.sendEmptyMessage(40602);
        MainFragment presenter = ((MainStateHolder) host.host).presenter;
        // The message above is posted even when there is no payment; only the analytics event and
        // the navigation are skipped.
        if (presenter.latestPayment == null) {
            return;
        }
        MainFragment.sendEvent(presenter, "click", ClickEvent.LATEST_PAYMENT_CLICK);
        String lotName = presenter.latestPayment.getPinType();
        long seq = presenter.latestPayment.getPinSeq();
        double lat = presenter.latestPayment.getLatitude();
        double lng = presenter.latestPayment.getLongitude();
        EntryPoint entryPoint = EntryPoint.LATEST_PAYMENT;
        MainActivity act = presenter.callback.activity;
        act.moveToParkingLot(lotName, seq, lat, lng, entryPoint);
    }
}
