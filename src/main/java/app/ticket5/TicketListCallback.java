/*
 * Converts one page of a ticket list response into a paging state of ticket rows for the callback.
 * The page offset, limit and total are copied even when the page holds no tickets. An empty or
 * null result list still reports success with no items. Only a null response reports an error.
 */
package app.ticket5;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.MyTicket;
import com.velmevia.mobile.data.network.model.ticket.MyTickets;
import com.velmevia.mobile.data.network.protocol.Error;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.base.ResultCallback;
import app.lorvofen.PagingState;
import app.lorvofen.RefundCreatedAtComparator;
import app.lorvofen.RequestKey;
import app.lorvofen.TicketItemViewModel;
import app.util.AppUtils;

public final class TicketListCallback extends ApiCallbackV2<MyTickets> {

    public final ResultCallback callback;

    public TicketListCallback(final ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(final MyTickets result, final Error error) {
        final MyTickets myTickets2 = result;
        if (myTickets2 == null) {
            this.callback.onError((error != null) ? error.messageOr("\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.") : "\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.");
            return;
        }
        final PagingState list = new PagingState(false);
        // pageIndex receives the response offset as given, with no conversion from an item offset
        // to a page number.
        list.pageIndex = myTickets2.offset;
        list.pageSize = myTickets2.limit;
        list.totalCount = myTickets2.total;
        if (myTickets2.results != null && !myTickets2.results.isEmpty()) {
            for (final MyTicket myTicket : myTickets2.results) {
                final TicketItemViewModel.Builder builder = new TicketItemViewModel.Builder();
                // Type "s" in either case becomes row type 1; every other value, null included,
                // becomes 2.
                builder.type = "s".equalsIgnoreCase(myTicket.type) ? 1 : 2;
                builder.seq = myTicket.seq;
                builder.paymentSeq = myTicket.paymentSeq;
                builder.parkinglotName = myTicket.parkinglotName;
                builder.ticketName = myTicket.ticketName;
                builder.carNum = myTicket.carNum;
                builder.ticketStatus = AppUtils.findEnumByName(myTicket.status);
                builder.usageDate = myTicket.usageDate;
                builder.totalPrice = myTicket.totalPrice;
                builder.requestTemplate = myTicket.refundRequestTemplate;
                final List<String> refundRequestTemplateKeys = myTicket.refundRequestTemplateKeys;
                // The key list is always created, so rows without keys get an empty list rather
                // than null.
                builder.requestKeyList = new ArrayList<RequestKey>();
                if (refundRequestTemplateKeys != null) {
                    for (final String s : refundRequestTemplateKeys) {
                        builder.requestKeyList.add(RequestKey.fromKey(s));
                    }
                }
                final List refunds = myTicket.refunds;
                if (refunds != null) {
                    // Sorting happens in place, so the response's own refund list is reordered,
                    // and that same list object is handed to the builder.
                    Collections.sort(refunds, new RefundCreatedAtComparator());
                }
                builder.refundRequests = refunds;
                builder.updatedAt = myTicket.updatedAt;
                // Rows are appended in response order, one per ticket.
                final TicketItemViewModel build = builder.build();
                list.items.add(build);
            }
        }
        this.callback.onSuccess(list);
    }
}
