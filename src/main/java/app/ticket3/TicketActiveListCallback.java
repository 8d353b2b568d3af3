/*
 * Turns a SummaryViewModel into rows for TicketActiveListActivity. The first UNPAID item, if there
 * is one, sets paymentSeq and shows the auto-pay purchase button. Every other item becomes a
 * type-3 TicketItemViewModel in a new PagingState. The activity then gets visibleCount, the rows
 * through applyResult, and load(activity, true). That same load call also follows an error, after
 * the message is shown at the filter button.
 */
package app.ticket3;

import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;

import java.util.ArrayList;
import java.util.Iterator;

import app.autopay.ApiClient;
import app.util2.DateFormatUtil;
import app.lorvofen.AutoPayStatus;
import app.lorvofen.PagingState;
import app.lorvofen.TicketItemViewModel;
import summary.SummaryItem;
import summary.SummaryStatus;
import summary.SummaryViewModel;
import feedback.ToastHelper;
import android.view.View;

public final class TicketActiveListCallback implements ApiClient.ApiCallback2 {
    public final TicketActiveListActivity activity;

    public TicketActiveListCallback(TicketActiveListActivity ticketActiveListActivity) {
        this.activity = ticketActiveListActivity;
    }

    @Override
    public void onError(int code, String str) {
        TicketActiveListActivity ticketActiveListActivity = this.activity;
        ToastHelper.showMessageAt(ticketActiveListActivity.filterButton, str);
        TicketActiveListActivity.load(ticketActiveListActivity, true);
    }

    @Override
    public void onSuccess(Object obj) {
        SummaryViewModel summaryViewModel = (SummaryViewModel) obj;
        PagingState pagingState = new PagingState(true);
        ArrayList arrayList = summaryViewModel.items;
        // An empty summary skips the button handling, so the button keeps its previous visibility,
        // while an empty PagingState is still applied below.
        if (!arrayList.isEmpty()) {
            SummaryStatus summaryStatus = SummaryStatus.UNPAID;
            ArrayList filterByStatus = summaryViewModel.filterByStatus(summaryStatus);
            TicketActiveListActivity ticketActiveListActivity = this.activity;
            if (!filterByStatus.isEmpty()) {
                // Only the first UNPAID entry's amount is stored as paymentSeq; later unpaid
                // entries do not change it.
                ticketActiveListActivity.paymentSeq = ((SummaryItem) filterByStatus.get(0)).amount;
                ticketActiveListActivity.autoPayPurchaseButton.setVisibility(View.VISIBLE);
            } else {
                ticketActiveListActivity.autoPayPurchaseButton.setVisibility(View.GONE);
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                SummaryItem summaryItem = (SummaryItem) it.next();
                TicketItemViewModel.Builder builder = new TicketItemViewModel.Builder();
                SummaryStatus status = summaryItem.status;
                TicketItemViewModel ticketItemViewModel = null;
                // UNPAID items produce no row: ticketItemViewModel stays null, so the add below is
                // skipped.
                if (status != summaryStatus) {
                    builder.seq = summaryItem.amount;
                    builder.type = 3;
                    builder.parkinglotName = summaryItem.name;
                    builder.carNum = summaryItem.note;
                    builder.ticketName = "";
                    // PARKING maps to AUTO_PAY_PARKING, and any other non-UNPAID status maps to
                    // AUTO_PAY_APPLIED.
                    builder.ticketStatus = status == SummaryStatus.PARKING ? AutoPayStatus.AUTO_PAY_PARKING : AutoPayStatus.AUTO_PAY_APPLIED;
                    builder.totalPrice = summaryItem.quantity;
                    builder.usageDate = DateFormatUtil.formatDate(summaryItem.date, 5);
                    ticketItemViewModel = builder.build();
                }
                if (ticketItemViewModel != null) {
                    pagingState.items.add(ticketItemViewModel);
                }
            }
        }
        TicketActiveListActivity ticketActiveListActivity = this.activity;
        // visibleCount counts only the built rows, so 4 summary items with 1 UNPAID give 3.
        ticketActiveListActivity.visibleCount = pagingState.items.size();
        TicketActiveListActivity.applyResult(ticketActiveListActivity, pagingState);
        TicketActiveListActivity.load(ticketActiveListActivity, true);
    }
}
