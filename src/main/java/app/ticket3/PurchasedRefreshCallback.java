/*
 * Handles success of a follow-up action on the purchased list. The String result is shown through
 * the fragment's showError, and the filter is then switched to TicketFilter.ALL.
 */
package app.ticket3;

import app.lorvofen.TicketFilter;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListFragment;

public final class PurchasedRefreshCallback extends android.support.v4.media.SuccessCallback {
    public final TicketHistoryListFragment list;

    public PurchasedRefreshCallback(TicketHistoryListFragment ticketHistoryListFragment) {
        this.list = ticketHistoryListFragment;
    }

    @Override
    public void onSuccess(Object obj) {
        // The payload must be a String, or the cast throws ClassCastException.
        String str = (String) obj;
        TicketHistoryListFragment ticketHistoryListFragment = this.list;
        TicketHistoryListFragment.showError(ticketHistoryListFragment, str);
        ticketHistoryListFragment.setFilter(TicketFilter.ALL);
    }
}
