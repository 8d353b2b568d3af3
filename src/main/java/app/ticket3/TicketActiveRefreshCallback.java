/*
 * Handles success of the receipt email dialog opened in TicketFilterClickListener. It resets the
 * activity's filter to TicketFilter.ALL, then shows the returned String through ToastHelper,
 * anchored to the filter button.
 */
package app.ticket3;

import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;

import app.lorvofen.TicketFilter;
import feedback.ToastHelper;

public final class TicketActiveRefreshCallback extends android.support.v4.media.SuccessCallback {
    public final TicketActiveListActivity activity;

    public TicketActiveRefreshCallback(TicketActiveListActivity ticketActiveListActivity) {
        this.activity = ticketActiveListActivity;
    }

    @Override
    public void onSuccess(Object obj) {
        // The payload must be a String, or the cast throws ClassCastException.
        String str = (String) obj;
        TicketFilter ticketFilter = TicketFilter.ALL;
        long defaultValue = TicketActiveListActivity.DEFAULT_VALUE;
        TicketActiveListActivity ticketActiveListActivity = this.activity;
        ticketActiveListActivity.setFilter(ticketFilter);
        ToastHelper.showWithAnchor(ticketActiveListActivity.filterButton, str, null);
    }
}
