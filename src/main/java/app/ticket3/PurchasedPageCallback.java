/*
 * Follows the same flow as PurchasedListCallback, but as an ApiCallback2 that delivers a
 * PriceInfoGroup. onError ignores the code, empties the list and then shows the message.
 */
package app.ticket3;

import java.util.ArrayList;

import app.autopay.ApiClient;
import app.lorvofen.PriceInfoGroup;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListFragment;

public final class PurchasedPageCallback implements ApiClient.ApiCallback2 {
    public final TicketHistoryListFragment list;

    public PurchasedPageCallback(TicketHistoryListFragment ticketHistoryListFragment) {
        this.list = ticketHistoryListFragment;
    }

    @Override
    public void onError(int code, String str) {
        ArrayList arrayList = new ArrayList();
        TicketHistoryListFragment ticketHistoryListFragment = this.list;
        TicketHistoryListFragment.updateList(ticketHistoryListFragment, arrayList);
        TicketHistoryListFragment.showError(ticketHistoryListFragment, str);
    }

    @Override
    public void onSuccess(Object obj) {
        PriceInfoGroup priceInfoGroup = (PriceInfoGroup) obj;
        // totalPrice plus 20 goes into totalCount, so 40 becomes 60, while page takes couponPrice.
        int offset = priceInfoGroup.totalPrice + 20;
        TicketHistoryListFragment ticketHistoryListFragment = this.list;
        ticketHistoryListFragment.totalCount = offset;
        ticketHistoryListFragment.page = priceInfoGroup.couponPrice;
        ArrayList arrayList = priceInfoGroup.items;
        // loading is true for an empty item list or when totalCount exceeds page. For example, 60
        // against 55 gives true.
        ticketHistoryListFragment.loading = arrayList.isEmpty() || ticketHistoryListFragment.totalCount > ticketHistoryListFragment.page;
        TicketHistoryListFragment.updateList(ticketHistoryListFragment, arrayList);
    }
}
