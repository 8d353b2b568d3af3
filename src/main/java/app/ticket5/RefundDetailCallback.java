/*
 * Turns a ticket detail response into the payload for the refund detail screen: ticket sequence,
 * lot name, ticket name, status name, refund type, and the request template with its keys. The
 * update time comes from the caller, not from the response. A null response is reported through
 * onError.
 */
package app.ticket5;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.MyTicketDetail;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.purchased.data.RefundDetailPayload;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import app.base.ResultCallback;
import app.lorvofen.LorvoFenStatus;
import app.lorvofen.RefundableType;
import app.lorvofen.RequestKey;
import app.util.AppUtils;
import refund.ui.RefundDetailLoadCallback;

public final class RefundDetailCallback extends ApiCallbackV2<MyTicketDetail> {

    public final Date updatedAt;
    public final ResultCallback callback;

    public RefundDetailCallback(final Date updatedAt, final RefundDetailLoadCallback callback) {
        this.updatedAt = updatedAt;
        this.callback = callback;
    }

    @Override
    public void onComplete(final MyTicketDetail result, final Error error) {
        final MyTicketDetail myTicketDetail2 = result;
        final ResultCallback callback = this.callback;
        if (myTicketDetail2 != null) {
            // A non-null response must carry a ticket, a parkinglot and a non-null key list,
            // because all three are read without checks.
            final long seq = myTicketDetail2.ticket.seq;
            final String name = myTicketDetail2.parkinglot.name;
            final String ticketName = myTicketDetail2.ticket.ticketName;
            final LorvoFenStatus lorvoFenStatus = AppUtils.findEnumByName(myTicketDetail2.ticket.status);
            // Type "s" in either case, for example "S", maps to RefundableType.S; any other value,
            // null included, maps to P.
            final RefundableType refundableType = "s".equalsIgnoreCase(myTicketDetail2.ticket.type) ? RefundableType.S : RefundableType.P;
            final String refundRequestTemplate = myTicketDetail2.ticket.refundRequestTemplate;
            final List<String> refundRequestTemplateKeys = myTicketDetail2.ticket.refundRequestTemplateKeys;
            final ArrayList<RequestKey> list = new ArrayList<RequestKey>();
            // Keys are converted in response order, so requestKeyList lines up one to one with
            // refundRequestTemplateKeys.
            final Iterator<String> iterator = refundRequestTemplateKeys.iterator();
            while (iterator.hasNext()) {
                list.add(RequestKey.fromKey(iterator.next()));
            }
            final RefundDetailPayload refundDetailPayload = new RefundDetailPayload();
            refundDetailPayload.seq = seq;
            refundDetailPayload.parkinglotName = name;
            refundDetailPayload.ticketName = ticketName;
            // An unrecognised status leaves ticketStatusName unset rather than failing.
            if (lorvoFenStatus != null) {
                refundDetailPayload.ticketStatusName = lorvoFenStatus.getName();
            }
            refundDetailPayload.updatedAt = this.updatedAt;
            refundDetailPayload.refundableType = refundableType;
            refundDetailPayload.requestTemplate = refundRequestTemplate;
            refundDetailPayload.requestKeyList = list;
            callback.onSuccess(refundDetailPayload);
            return;
        }
        // Uses the error's messageOr with the fixed lookup-failure text as the default, or that
        // text alone when there is no error object.
        final String messageOr = (error != null) ? error.messageOr("\ub370\uc774\ud130 \uc870\ud68c\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.") : "\ub370\uc774\ud130 \uc870\ud68c\uc5d0 \uc2e4\ud328\ud588\uc2b5\ub2c8\ub2e4.";
        callback.onError(messageOr);
    }
}
