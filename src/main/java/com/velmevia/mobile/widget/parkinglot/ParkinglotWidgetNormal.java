/*
 * Renders the normal parking-lot widget after data loads, following the large variant's steps but
 * with no empty state or update-time text. The list is always bound to NormalItemService. Item
 * taps use a template that opens IntroActivity, and a tap on the container launches the intent
 * from createLaunchIntent.
 */
package com.velmevia.mobile.widget.parkinglot;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import app.widget.parkinglot.ParkinglotItem;
import app.widget.parkinglot.ParkinglotWidgetProvider;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.IntroActivity;

import java.util.List;

public class ParkinglotWidgetNormal extends ParkinglotWidgetProvider {
    @Override
    public void onParkinglotsLoaded(List<ParkinglotItem> parkinglots, boolean isNightMode) {
        // Nothing can be built without a context, so the update is skipped.
        if (context == null) {
            return;
        }

        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        // Ids are looked up for this provider's own component only when none were supplied, so one
        // call updates every placed instance.
        if (appWidgetIds == null) {
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ParkinglotWidgetNormal.class));
        }

        final int pendingIntentFlag;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlag = PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_MUTABLE;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                isNightMode
                        ? R.layout.widget_parkinglot_normal_dark
                        : R.layout.widget_parkinglot_normal);

        // The adapter is set even for a null or empty list, and the list then shows whatever the
        // service supplies.
        Intent serviceIntent = new Intent(context, NormalItemService.class);
        rv.setRemoteAdapter(R.id.lv_widget_parkinglot_list, serviceIntent);

        Intent templateIntent = new Intent(context, IntroActivity.class);
        templateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent templatePendingIntent = PendingIntent.getActivity(context, 14003, templateIntent, pendingIntentFlag);
        rv.setPendingIntentTemplate(R.id.lv_widget_parkinglot_list, templatePendingIntent);

        Intent openIntent = createLaunchIntent(context);
        // Request codes 14003 and 14002 differ, so the template and the container click stay
        // distinct PendingIntents.
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, 14002, openIntent, pendingIntentFlag);
        rv.setOnClickPendingIntent(R.id.layout_widget_parkinglot_normal_container, openPendingIntent);

        appWidgetManager.updateAppWidget(appWidgetIds, rv);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_widget_parkinglot_list);
    }
}
