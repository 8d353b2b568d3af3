package com.velmevia.mobile.widget.ticket;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Home-screen widget of the user's ticket. updateAll asks every placed instance to update, e.g.
 * after a login or logout changed which ticket there is to show.
 */
public class TicketWidget extends AppWidgetProvider {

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
}
