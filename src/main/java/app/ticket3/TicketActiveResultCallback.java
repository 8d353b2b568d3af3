/*
 * Applies a paged PagingState to TicketActiveListActivity. It updates the paging counters and the
 * hasMore flag, and optionally removes existing type-1 entries before applyResult. On both success
 * and error it clears loadingMore and hides the progress indicator when one exists.
 */
package app.ticket3;

import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;

import app.base.ResultCallback;
import app.lorvofen.PagingState;
import app.ui.support.LoadingIndicator;
import feedback.ToastHelper;

public final class TicketActiveResultCallback implements ResultCallback {
    public final TicketActiveListActivity activity;
    public final boolean resetList;

    public TicketActiveResultCallback(TicketActiveListActivity ticketActiveListActivity, boolean resetList) {
        this.activity = ticketActiveListActivity;
        this.resetList = resetList;
    }

    @Override
    public void onError(String str) {
        TicketActiveListActivity ticketActiveListActivity = this.activity;
        ToastHelper.showMessageAt(ticketActiveListActivity.filterButton, str);
        ticketActiveListActivity.loadingMore = false;
        LoadingIndicator loadingIndicator = ticketActiveListActivity.progress;
        // progress may be null, so hide is only called when it is present.
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
    }

    @Override
    public void onSuccess(Object obj) {
        PagingState pagingState = (PagingState) obj;
        // page gets pageIndex plus pageSize, so 20 + 20 gives 40, and pendingCount gets the
        // reported totalCount.
        int offset = pagingState.pageIndex + pagingState.pageSize;
        TicketActiveListActivity ticketActiveListActivity = this.activity;
        ticketActiveListActivity.page = offset;
        ticketActiveListActivity.pendingCount = pagingState.totalCount;
        boolean isEmpty = pagingState.items.isEmpty();
        int page = ticketActiveListActivity.page;
        // hasMore is true for an empty page or when page exceeds pendingCount. For example, 40
        // against 35 gives true.
        ticketActiveListActivity.hasMore = isEmpty || page > ticketActiveListActivity.pendingCount;
        // With resetList set, the entry for 1 is removed from ticketsByType before applyResult
        // runs, so the result is applied without it.
        if (this.resetList) {
            ticketActiveListActivity.adapter.ticketsByType.remove(1);
        }
        TicketActiveListActivity.applyResult(ticketActiveListActivity, pagingState);
        ticketActiveListActivity.loadingMore = false;
        LoadingIndicator loadingIndicator = ticketActiveListActivity.progress;
        if (loadingIndicator != null) {
            loadingIndicator.hide();
        }
    }
}
