/*
 * One listener class serves two controls of TicketActiveListActivity, picked by action. Action 0
 * opens the filter dialog for the active list. Any other value joins the selected type-1 ticket
 * ids and opens the receipt email dialog, with TicketActiveRefreshCallback handling its success.
 */
package app.ticket3;

import android.view.View;

import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;

import java.util.ArrayList;

import app.filter.TicketFilterDialog;
import app.lorvofen.TicketListType;
import app.receipt.ReceiptEmailPresenter;

public final class TicketFilterClickListener implements View.OnClickListener {
    public final int action;
    public final TicketActiveListActivity activity;

    public TicketFilterClickListener(TicketActiveListActivity ticketActiveListActivity, int action) {
        this.action = action;
        this.activity = ticketActiveListActivity;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        TicketActiveListActivity ticketActiveListActivity = this.activity;
        switch (action) {
            case 0:
                TicketFilterDialog ticketFilterDialog = ticketActiveListActivity.listController;
                // Without a listController the click does nothing.
                if (ticketFilterDialog != null) {
                    ticketFilterDialog.setListType(TicketListType.ACTIVE);
                    ticketActiveListActivity.listController.show(ticketActiveListActivity, "TicketFilterDialog");
                    return;
                }
                return;
            default:
                ArrayList<Long> seqs = ticketActiveListActivity.adapter.getSelectedIds(1);
                // With nothing selected, no dialog opens.
                if (seqs.isEmpty()) {
                    return;
                }
                // The ids are joined with commas and no spaces, so 12, 15 and 18 give "12,15,18".
                // The length check stops a comma from coming before the first id.
                StringBuilder sb = new StringBuilder();
                for (Long seq : seqs) {
                    long longValue = seq.longValue();
                    if (sb.length() > 0) {
                        sb.append(",");
                    }
                    sb.append(longValue);
                }
                new ReceiptEmailPresenter(ticketActiveListActivity).showReceiptEmailDialog(sb.toString(), new TicketActiveRefreshCallback(ticketActiveListActivity));
                return;
        }
    }
}
