/*
 * Picks from a ticket list response the first ticket whose status is pending and reports it to the
 * callback. A missing response, an empty list or the lack of any pending ticket each end in
 * onError. Exactly one of onSuccess or onError is therefore called per response.
 */
package app.ticket5;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.MyTicket;
import com.velmevia.mobile.data.network.model.ticket.MyTickets;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.widget.ticket.TicketWidget;

import java.util.Iterator;

import app.base.ResultCallback;
import app.lorvofen.LorvoFenStatus;
import app.util.AppUtils;

public final class FirstUsableTicketCallback extends ApiCallbackV2 {

    public final ResultCallback callback;

    public FirstUsableTicketCallback(final TicketWidget.TicketCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(final Object result, final Error error) {
        final MyTickets myTickets2 = (MyTickets) result;
        ResultCallback resultCallback = this.callback;
        if (myTickets2 == null) {
            // Uses the error's messageOr with the fixed no-data text as the default, or that text
            // alone when there is no error object.
            String messageOr = (error != null) ? error.messageOr("\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.") : "\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.";
            resultCallback.onError(messageOr);
            return;
        }
        if (myTickets2.results != null && !myTickets2.results.isEmpty()) {
            final Iterator<MyTicket> iterator = myTickets2.results.iterator();
            while (iterator.hasNext()) {
                final MyTicket myTicket = iterator.next();
                // A status that maps to no known value gives null and is skipped rather than
                // failing; list order decides which pending ticket wins.
                final LorvoFenStatus lorvoFenStatus = AppUtils.findEnumByName(myTicket.status);
                if (lorvoFenStatus != null) {
                    if (lorvoFenStatus.isPending()) {
                        resultCallback.onSuccess(myTicket);
                        return;
                    }
                }
            }
        }
        final String messageOr = "\ub370\uc774\ud130\uac00 \uc5c6\uc2b5\ub2c8\ub2e4.";
        resultCallback.onError(messageOr);
    }
}
