/*
 * Applies freshly fetched refund data to a refund detail screen that has already been loaded. It
 * merges the new fields into the existing activity.refundDetail and builds a TicketInfo for the
 * adapter's header. It rebuilds the adapter's item list, adding a synthetic status entry when
 * needed, and sets the text and enabled state of the on-site request button. activity.refundDetail
 * must already exist, as RefundDetailLoadCallback sets it, or onSuccess throws
 * NullPointerException.
 */
package refund.ui;

import formatting.AmountFormat;
import androidx.annotation.NonNull;

import com.velmevia.mobile.R;
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity;
import com.velmevia.mobile.purchased.view.refund.RefundDetailAdapter;

import java.util.ArrayList;
import java.util.Collections;

import app.common.ViewUtils;

import app.lorvofen.MonthlyTicketStatus;
import app.lorvofen.LorvoFenStatus;
import app.lorvofen.RefundDetailItemViewModel;
import app.lorvofen.RefundDetailViewModel;
import app.lorvofen.RequestTimeComparator;
import app.lorvofen.RequestType;
import app.lorvofen.ShareTicketStatus;
import app.lorvofen.TicketInfo;

import app.base.ResultCallback;

import feedback.ToastHelper;

public final class RefundDetailRefreshCallback implements ResultCallback {

    public final RefundDetailActivity activity;

    public RefundDetailRefreshCallback(RefundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(@NonNull String message) {
        // Failure only shows a toast anchored to the navigation bar. The current list and button
        // are kept as they are.
        ToastHelper.showMessageAt(activity.navigationBar, message);
        activity.isLoading = false;
        activity.progressHelper.hide();
    }

    @Override
    public void onSuccess(Object result) {
        // The result must be a RefundDetailViewModel, or this cast throws ClassCastException.
        RefundDetailViewModel newItem = (RefundDetailViewModel) result;

        // Updates the existing model in place. parkinglotName, ticketName, ticketStatus and
        // updatedAt stay as they were set by the first load.
        final RefundDetailViewModel refundDetail = activity.refundDetail;
        refundDetail.requestKeys = newItem.requestKeys;
        refundDetail.onSiteRefundable = newItem.onSiteRefundable;
        refundDetail.requestTemplate = newItem.requestTemplate;

        refundDetail.paymentDate = newItem.paymentDate;
        refundDetail.couponPrice = newItem.couponPrice;
        refundDetail.totalPrice = newItem.totalPrice;
        refundDetail.price = newItem.price;
        refundDetail.point = newItem.point;

        final ArrayList<RefundDetailItemViewModel> newItemViewModels = newItem.itemViewModels;
        // A null list from the server keeps the old items. A non-null list, even an empty one,
        // replaces them.
        if (newItemViewModels != null) {
            refundDetail.itemViewModels.clear();
            refundDetail.itemViewModels.addAll(newItemViewModels);
        }

        TicketInfo refundInfo = new TicketInfo();

        refundInfo.paymentDate = refundDetail.paymentDate;

        refundInfo.parkinglotName = refundDetail.parkinglotName;
        refundInfo.ticketName = refundDetail.ticketName;

        // The total price is always formatted. Coupon and point texts are set only when the amount
        // is above 0, so a zero amount leaves those fields at their default.
        refundInfo.totalPrice = AmountFormat.priceText(refundDetail.totalPrice);
        final int couponPrice = refundDetail.couponPrice;
        if (couponPrice > 0) {
            refundInfo.couponPrice = AmountFormat.priceText(couponPrice);
        }
        final int point = refundDetail.point;
        if (point > 0) {
            refundInfo.point = AmountFormat.pointText(point);
        }

        final RefundDetailAdapter adapter = activity.adapter;
        adapter.refundInfo = refundInfo;

        // Works on a copy, so adding the synthetic entry does not change
        // refundDetail.itemViewModels.
        final ArrayList<RefundDetailItemViewModel> items = new ArrayList<>(refundDetail.itemViewModels);

        final Enum<?> ticketStatus = refundDetail.ticketStatus;
        if (ticketStatus != null) {
            // The synthetic entry is considered only when the status exists and isEnabled returns
            // false.
            if (!((LorvoFenStatus) ticketStatus).isEnabled()) {
                // Only add a synthetic entry when every item is an on-site paid request
                boolean dailyExists = false;
                // Stops at the first item that is not ON_SITE_PAID. An empty list leaves
                // dailyExists false, so the synthetic entry is added.
                for (RefundDetailItemViewModel item : items) {
                    if (item.requestType == RequestType.ON_SITE_PAID) {
                        continue;
                    }
                    dailyExists = true;
                    break;
                }

                if (!dailyExists) {
                    final int titleRes = ((LorvoFenStatus) ticketStatus).getTitleRes();
                    // Integer.MIN_VALUE marks a status with no title resource, and such a status
                    // adds no entry.
                    if (titleRes > Integer.MIN_VALUE) {
                        final String typeName;
                        final RequestType requestType;
                        // Picks the type label and RequestType from the status class.
                        // MonthlyTicketStatus maps to MONTHLY, ShareTicketStatus maps to SHARE,
                        // and every other class maps to DAILY.
                        if (ticketStatus instanceof MonthlyTicketStatus) {
                            typeName = "월정기권";
                            requestType = RequestType.MONTHLY;
                        } else if (ticketStatus instanceof ShareTicketStatus) {
                            typeName = "공유주차권";
                            requestType = RequestType.SHARE;
                        } else {
                            typeName = "주차권";
                            requestType = RequestType.DAILY;
                        }
                        // The entry's title is the type label, a space, and the status title
                        // string.
                        final String refundMessage = String.format("%s %s", typeName, activity.getString(titleRes));

                        RefundDetailItemViewModel itemViewModel = new RefundDetailItemViewModel();
                        itemViewModel.refundTitle = refundMessage;
                        itemViewModel.requestType = requestType;
                        // Uses the ticket's updatedAt as the entry's time, so the sort below
                        // places it among the real requests.
                        itemViewModel.createdAt = refundDetail.updatedAt;
                        items.add(itemViewModel);
                        // Re-sorts with RequestTimeComparator only when an entry was added;
                        // otherwise the items keep the server's order.
                        Collections.sort(items, new RequestTimeComparator());
                    }
                }
            }
        }

        adapter.items.clear();
        adapter.items.addAll(items);
        // Replaces the shared adapter list in place and refreshes the whole view.
        adapter.notifyDataSetChanged();

        if (refundDetail.onSiteRefundable) {
            activity.actionButton.setText(R.string.ticket_refund_on_site_request_enable);
        } else {
            activity.actionButton.setText(R.string.ticket_refund_on_site_request_expired);
        }
        // The button label and its enabled state are both taken from onSiteRefundable, so they
        // always match.
        ViewUtils.setEnabled(activity.actionButton, refundDetail.onSiteRefundable);

        activity.isLoading = false;
        activity.progressHelper.hide();
    }
}
