/*
 * Refreshes ticket home-screen widgets after a ticket-detail request completes. When the
 * response's ticket has an extendable share, the shared TicketWidgetItem gets a caption built from
 * the extendable duration. TicketWidget.updateWidgets then redraws the given widget ids with that
 * item whatever the outcome, and errors are ignored.
 */
package app.ticket5;

import android.appwidget.AppWidgetManager;
import android.content.Context;

import app.util2.DateFormatUtil;

import com.velmevia.mobile.data.network.config.ApiCallbackV2;
import com.velmevia.mobile.data.network.model.ticket.MyTicketDetail;
import com.velmevia.mobile.data.network.model.ticket.Share;
import com.velmevia.mobile.data.network.model.ticket.Ticket;
import com.velmevia.mobile.data.network.protocol.Error;
import com.velmevia.mobile.widget.ticket.TicketWidget;

public final class TicketWidgetCallback extends ApiCallbackV2<MyTicketDetail> {
    public final TicketWidgetItem resultCallback;
    public final Context context;
    public final AppWidgetManager appWidgetManager;
    public final int[] appWidgetIds;

    public TicketWidgetCallback(AppWidgetManager appWidgetManager2, Context context2, TicketWidgetItem ticketWidgetModel, int[] appWidgetIds2) {
        this.resultCallback = ticketWidgetModel;
        this.context = context2;
        this.appWidgetManager = appWidgetManager2;
        this.appWidgetIds = appWidgetIds2;
    }

    @Override
    public final void onComplete(MyTicketDetail object, Error error) {
        MyTicketDetail myTicketDetail = object;
        TicketWidgetItem ticketWidgetModel = this.resultCallback;
        String text = "%s 연장가능";
        if (myTicketDetail != null) {
            Ticket ticket = myTicketDetail.ticket;
            if (ticket != null) {
                Share share = ticket.share;
                // The null checks walk detail, ticket and share; if any is missing or not
                // extendable, the item's caption stays as it was.
                if (share != null && share.isExtendable) {
                    ticketWidgetModel.caption = String.format(text, new Object[]{DateFormatUtil.formatDuration(share.extendableMinute)});
                }
            }
        }

        // Runs outside the null checks, so widgets are redrawn even when the request failed.
        TicketWidget.updateWidgets(this.appWidgetManager, this.context, ticketWidgetModel, this.appWidgetIds);
    }
}
