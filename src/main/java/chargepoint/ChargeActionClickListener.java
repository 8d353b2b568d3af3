/*
 * Sends each click to one of eight actions chosen by the type code, casting the stored target to
 * the class that code expects. The actions are: collapse the point list to the tapped package,
 * pick a ticket filter, open the auto-pay receipt, detail or notice screen, email an auto-pay
 * receipt, confirm an auto-pay summary, or toggle the refund-notice checkbox. If a type is paired
 * with a target of another class, the first click throws ClassCastException.
 */
package chargepoint;

import android.view.View;
import android.widget.Checkable;

import app.common.ViewUtils;

import app.receipt.ReceiptEmailPresenter;

import app.ticket.TicketFilterAdapter;


import app.ui.callback.ActionRunnable;

import app.purchased.dialog.AutoPaySummary;

import com.velmevia.mobile.main.autopay.AutoPayNoticeActivity;
import com.velmevia.mobile.network.impl.payment.PointItem;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchase.point.PointAdapter;
import com.velmevia.mobile.purchased.view.detail.AutoPayCompleteActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListFragment;
import com.velmevia.mobile.purchased.view.refund.RefundNoticeFragment;

import feedback.DialogBuilder;


import java.util.ArrayList;

// One listener class serves several screens; type selects the action and target its receiver.
public final class ChargeActionClickListener implements View.OnClickListener {
    /**
     * Values 0 through 6 each pick their own branch; any other value runs the refund-notice
     * branch.
     */
    public final int type;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int position;



        switch (type) {
            case 0:
                PointAdapter.PointViewHolder autoPayItemHolder = (PointAdapter.PointViewHolder) target;
                PointAdapter pointAdapter = (PointAdapter) autoPayItemHolder.getBindingAdapter();
                // The click is ignored if no listener is set, if the holder is no longer bound
                // (position -1), or if the position is past the end of the list, e.g. a stale
                // holder tapped while the list is being replaced.
                if (pointAdapter.listener == null || (position = autoPayItemHolder.getBindingAdapterPosition()) < 0 || pointAdapter.items.size() <= position) {
                    return;
                }
                PointItem item = pointAdapter.items.get(position);
                // The adapter's listener must be an ActionRunnable whose target is the
                // ChargePointActivity. isLoaded is cleared because the list is about to show a
                // single item, and PointToggleClickListener reads this flag before restoring the
                // full list.
                ChargePointActivity activity = (ChargePointActivity) ((ActionRunnable) pointAdapter.listener).target;
                activity.isLoaded = false;
                activity.setSelectedPointItem(item);
                pointAdapter.selectedItem = item;
                ArrayList arrayList = new ArrayList();
                arrayList.add(item);
                // The visible list is replaced by just the chosen item, which collapses it. The
                // full set stays in the adapter's allItems so it can be expanded again.
                pointAdapter.items.clear();
                pointAdapter.items.addAll(arrayList);
                pointAdapter.notifyDataSetChanged();
                return;
            case 1:
                TicketFilterAdapter.FilterViewHolder filterViewHolder = (TicketFilterAdapter.FilterViewHolder) target;
                int filterPosition = filterViewHolder.getBindingAdapterPosition();
                TicketFilterAdapter.FilterListener filterListener = null;
                // The filter is forwarded only when the position is bound and in range and a
                // listener is registered; otherwise the click is dropped.
                if (filterPosition >= 0) {
                    TicketFilterAdapter ticketFilterAdapter = (TicketFilterAdapter) filterViewHolder.getBindingAdapter();
                    if (ticketFilterAdapter.items.size() > filterPosition && (filterListener = ticketFilterAdapter.listener) != null) {
                        filterListener.onFilterSelected(ticketFilterAdapter.items.get(filterPosition));
                        return;
                    }
                    return;
                }
                return;
            case 2:
                AutoPayCompleteActivity autoPayCompleteActivity = (AutoPayCompleteActivity) target;
                // Opens the receipt for the same parkSeq, then finishes the completion screen so
                // that going back does not return to it.
                AutoPayReceiptActivity.Companion.start(autoPayCompleteActivity, autoPayCompleteActivity.parkSeq);
                autoPayCompleteActivity.finish();
                return;
            case 3:
                AutoPayReceiptActivity autoPayReceiptActivity = (AutoPayReceiptActivity) target;
                ReceiptEmailPresenter receiptEmailPresenter = new ReceiptEmailPresenter(autoPayReceiptActivity);
                // The single parkSeq is wrapped in an array because the presenter takes Long[].
                Long[] parkSeqs = {autoPayReceiptActivity.parkSeq};
                // The presenter builds the email dialog and sends the receipt when it is confirmed.
                receiptEmailPresenter.sendAutoPayReceiptEmail(parkSeqs, new AutoPayReceiptActivity.ReceiptCallback(autoPayReceiptActivity));
                return;
            case 4:
                AutoPaySummary.Listener listener = ((AutoPaySummary) target).listener;
                if (listener != null) {
                    ((AutoPayDetailActivity.ActionListener) listener).onConfirm();
                    return;
                }
                return;
            case 5:
                TicketActiveListActivity ticketActiveListActivity = (TicketActiveListActivity) target;
                AutoPayDetailActivity.start(ticketActiveListActivity, ticketActiveListActivity.paymentSeq);
                return;
            case 6:
                // getActivity() returns the fragment's host activity and is null while the
                // fragment is detached.
                AutoPayNoticeActivity.start(((TicketHistoryListFragment) target).getActivity());
                return;
            default:
                RefundNoticeFragment refundNoticeFragment = (RefundNoticeFragment) target;
                // The checkbox is toggled only when it is itself the clicked view. After that,
                // confirm is enabled only while confirmCheckBox is checked. A click from any other
                // view just re-syncs the button.
                if (view instanceof Checkable) {
                    ((Checkable) view).toggle();
                }
                ViewUtils.setEnabled(refundNoticeFragment.confirmButton, refundNoticeFragment.confirmCheckBox.isChecked());
                return;
        }
    }

    public ChargeActionClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
