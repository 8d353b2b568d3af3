/*
 * Handles the close button on the latest-payment card by re-posting handler message 40602 and
 * sending a "close" analytics event through the presenter.
 */
package com.velmevia.mobile.main;

import android.view.View;

import app.analytics.ClickEvent;
import app.ui.support.DebouncedClickListener;

public final class LatestPaymentCloseClickListener extends DebouncedClickListener {

    public final MainViewController host;

    public LatestPaymentCloseClickListener(MainViewController host) {
        this.host = host;
    }

    @Override
    public final void onDebouncedClick(View v) {
        // This uses the same remove-then-send pattern as the card tap, which keeps a single
        // pending copy of the message.
        host.handler.removeMessages(40602);
        host.handler.sendEmptyMessage(40602);
        MainStateHolder holder = (MainStateHolder) host.host;
        ClickEvent event = ClickEvent.LATEST_PAYMENT_CLOSE;
        MainFragment.sendEvent(holder.presenter, "close", event);
    }
}
