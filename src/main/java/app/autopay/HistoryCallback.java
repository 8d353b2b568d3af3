/*
 * Converts one page of autopay history into a PriceInfoGroup for the listener. Two page-level
 * numbers are copied onto the group. Each non-null result then becomes a TicketItemViewModel,
 * built through its Builder and appended in the server's order. A null response hands the error to
 * ApiClient.deliverError.
 */
package app.autopay;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.payment.autopay.history.AutoPayHistory;
import com.velmevia.mobile.data.network.model.payment.autopay.history.AutoPayHistoryItem;
import com.velmevia.mobile.data.network.protocol.Error;

import app.util2.DateFormatUtil;

import app.lorvofen.AutoPayStatus;
import app.lorvofen.PriceInfoGroup;
import app.lorvofen.TicketItemViewModel;

import app.ticket3.PurchasedPageCallback;

public final class HistoryCallback extends ApiCallbackV2<AutoPayHistory> {
    public final ApiClient.ApiCallback2 listener;

    public HistoryCallback(PurchasedPageCallback listener) {
        this.listener = listener;
    }

    @Override
    public final void onComplete(AutoPayHistory history, Error error) {
        final ApiClient.ApiCallback2 listener = this.listener;
        if (history != null) {
            PriceInfoGroup priceInfoGroup = new PriceInfoGroup();
            priceInfoGroup.totalPrice = history.offset;
            priceInfoGroup.couponPrice = history.total;
            // results is iterated directly, so it must be non-null whenever the response is. Null
            // entries inside it are skipped rather than producing empty rows.
            for (AutoPayHistoryItem item : history.results) {
                if (item != null) {
                    TicketItemViewModel.Builder builder = new TicketItemViewModel.Builder();
                    builder.seq = item.autopayParkSeq;
                    builder.type = 3;
                    builder.parkinglotName = item.parkinglotName;
                    builder.carNum = item.carNum;
                    builder.ticketName = "MPASS";
                    // The status comes from the refund status together with the refundable flag,
                    // the same inputs the receipt screen passes to AutoPayStatus.fromStatus.
                    builder.ticketStatus = AutoPayStatus.fromStatus(item.refundStatus, item.isRefundable);
                    builder.usageDate = DateFormatUtil.formatDate(item.enteredAt, 5);
                    builder.totalPrice = item.price;
                    TicketItemViewModel ticketItem = builder.build();
                    priceInfoGroup.items.add(ticketItem);
                }
            }
            listener.onSuccess(priceInfoGroup);
        } else {
            ApiClient.deliverError(error, listener);
        }
    }
}
