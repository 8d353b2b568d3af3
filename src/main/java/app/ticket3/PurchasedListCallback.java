/*
 * Feeds a PagingState result into TicketHistoryListFragment. On success it stores two counters on
 * the fragment, sets its loading flag and pushes the page items. On failure it first replaces the
 * list with an empty one and then shows the message.
 */
package app.ticket3;

import java.util.ArrayList;

import com.velmevia.mobile.purchased.view.list.TicketHistoryListFragment;

import app.base.ResultCallback;
import app.lorvofen.PagingState;

public final class PurchasedListCallback implements ResultCallback {
    public final TicketHistoryListFragment list;

    public PurchasedListCallback(TicketHistoryListFragment ticketHistoryListFragment) {
        this.list = ticketHistoryListFragment;
    }

    @Override
    public void onError(String str) {
        ArrayList arrayList = new ArrayList();
        TicketHistoryListFragment ticketHistoryListFragment = this.list;
        TicketHistoryListFragment.updateList(ticketHistoryListFragment, arrayList);
        TicketHistoryListFragment.showError(ticketHistoryListFragment, str);
    }

    @Override
    public void onSuccess(Object obj) {
        PagingState pagingState = (PagingState) obj;
        // With pageIndex 0 and pageSize 20 this gives 20. That value goes into the fragment's
        // totalCount, and the response's totalCount goes into page.
        int offset = pagingState.pageIndex + pagingState.pageSize;
        TicketHistoryListFragment ticketHistoryListFragment = this.list;
        ticketHistoryListFragment.totalCount = offset;
        ticketHistoryListFragment.page = pagingState.totalCount;
        ArrayList arrayList = pagingState.items;
        // loading is true when the page is empty or when the stored sum exceeds the stored total.
        // For example, 40 against 35 gives true.
        ticketHistoryListFragment.loading = arrayList.isEmpty() || ticketHistoryListFragment.totalCount > ticketHistoryListFragment.page;
        TicketHistoryListFragment.updateList(ticketHistoryListFragment, arrayList);
    }
}
