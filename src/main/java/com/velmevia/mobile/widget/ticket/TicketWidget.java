package com.velmevia.mobile.widget.ticket;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.velmevia.mobile.R;
import com.velmevia.mobile.data.network.model.ticket.MyTicket;
import com.velmevia.mobile.intro.IntroActivity;

import app.base.ResultCallback;
import app.common.AppPreferences;
import app.network.api.ApiServices;
import app.ticket5.FirstUsableTicketCallback;
import app.ticket5.TicketWidgetCallback;
import app.ticket5.TicketWidgetItem;
import app.util.AppUtils;

/**
 * Home-screen widget of the user's first usable ticket (GET /ticket/my-ticket/active), with the
 * time its share may still be extended by (the ticket's detail). updateAll asks every placed
 * instance to update, e.g. after a login or logout changed which ticket there is to show. A tap
 * opens the app at the user's tickets.
 */
public class TicketWidget extends AppWidgetProvider {

    /** The first usable ticket becomes the widget's item, whose detail adds the caption; or the reason there is none is shown. */
    public static final class TicketCallback implements ResultCallback<MyTicket> {
        public final AppWidgetManager appWidgetManager;
        public final Context context;
        public final int[] appWidgetIds;

        public TicketCallback(AppWidgetManager appWidgetManager, Context context, int[] appWidgetIds) {
            this.appWidgetManager = appWidgetManager;
            this.context = context;
            this.appWidgetIds = appWidgetIds;
        }

        @Override
        public void onError(String message) {
            TicketWidgetItem item = new TicketWidgetItem();
            item.title = message;
            updateWidgets(appWidgetManager, context, item, appWidgetIds);
        }

        @Override
        public void onSuccess(MyTicket ticket) {
            TicketWidgetItem item = new TicketWidgetItem();
            item.title = ticket.parkinglotName;
            item.subTitle = ticket.ticketName;
            item.carNum = ticket.carNum;
            item.status = (Enum) AppUtils.findEnumByName(ticket.status);
            item.paymentSeq = ticket.paymentSeq;
            ApiServices.ticketApi().getMyTicketDetail(ticket.type, ticket.seq).enqueue(new TicketWidgetCallback(appWidgetManager, context, item, appWidgetIds));
        }
    }

    public static void updateAll(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, TicketWidget.class));
        if (ids == null || ids.length == 0) {
            return;
        }
        Intent intent = new Intent(context, TicketWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        context.sendBroadcast(intent);
    }

    /** Draws the item on the widgets; the whole widget opens the app at the user's tickets. */
    public static void updateWidgets(AppWidgetManager appWidgetManager, Context context, TicketWidgetItem item, int[] appWidgetIds) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_ticket);
        views.setTextViewText(R.id.tv_widget_ticket_title, item.title);
        views.setTextViewText(R.id.tv_widget_ticket_sub_title, item.subTitle);
        views.setTextViewText(R.id.tv_widget_ticket_car_num, item.carNum);
        views.setTextViewText(R.id.tv_widget_ticket_caption, item.caption);
        Intent intent = new Intent(context, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("actionWidgetTicket", true);
        views.setOnClickPendingIntent(R.id.layout_widget_ticket_container,
                PendingIntent.getActivity(context, 14006, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        TicketCallback callback = new TicketCallback(appWidgetManager, context, appWidgetIds);
        if (new AppPreferences(context).isLoggedIn()) {
            ApiServices.ticketApi().getMyTickets("active", 0).enqueue(new FirstUsableTicketCallback(callback));
        } else {
            callback.onError(context.getString(R.string.widget_ticket_login));
        }
    }
}
