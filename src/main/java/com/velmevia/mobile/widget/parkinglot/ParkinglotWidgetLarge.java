/*
 * Renders the large parking-lot widget once parking lot data has loaded. It lazily resolves the
 * widget manager and this provider's widget ids, then picks a day or night layout. It either shows
 * an empty state or binds the list to LargeItemService, with a click template that opens
 * IntroActivity. It then sets a whole-widget click, stamps the update time, pushes the views to
 * every id and asks the list to reload.
 */
package com.velmevia.mobile.widget.parkinglot;

import app.util2.DateFormatUtil;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import app.widget.parkinglot.ParkinglotItem;
import app.widget.parkinglot.ParkinglotWidgetProvider;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.IntroActivity;

import java.util.List;

public class ParkinglotWidgetLarge extends ParkinglotWidgetProvider {
    @Override
    public void onParkinglotsLoaded(List<ParkinglotItem> parkinglots, boolean isNightMode) {
        // Without a context no RemoteViews or intents can be built, so the update is dropped.
        if (context == null) {
            return;
        }

        if (appWidgetManager == null) {
            appWidgetManager = AppWidgetManager.getInstance(context);
        }
        if (appWidgetIds == null) {
            appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, ParkinglotWidgetLarge.class));
        }

        final int pendingIntentFlag;
        // From Android 12 a PendingIntent must declare mutability; the list template stays mutable
        // so per-item fill-in intents can be merged into it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentFlag = PendingIntent.FLAG_CANCEL_CURRENT
                    | PendingIntent.FLAG_MUTABLE;
        } else {
            pendingIntentFlag = PendingIntent.FLAG_CANCEL_CURRENT;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(),
                isNightMode
                        ? R.layout.widget_parkinglot_large_dark
                        : R.layout.widget_parkinglot_large);

        // A null list is treated like an empty one: only the empty layout is visible.
        if (parkinglots == null || parkinglots.isEmpty()) {
            rv.setViewVisibility(R.id.layout_widget_parkinglot_empty, View.VISIBLE);
            rv.setViewVisibility(R.id.lv_widget_parkinglot_large_list, View.GONE);
            rv.setViewVisibility(R.id.lo_widget_parkinglot_bottom_shadow, View.GONE);
        } else {
            Intent serviceIntent = new Intent(context, LargeItemService.class);
            rv.setRemoteAdapter(R.id.lv_widget_parkinglot_large_list, serviceIntent);
            Intent templateIntent = new Intent(context, IntroActivity.class);
            templateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request codes 14004 and 14005 keep the template and the container click as separate
            // PendingIntents, so FLAG_CANCEL_CURRENT on one does not cancel the other.
            PendingIntent templatePendingIntent = PendingIntent.getActivity(context, 14004, templateIntent, pendingIntentFlag);
            rv.setPendingIntentTemplate(R.id.lv_widget_parkinglot_large_list, templatePendingIntent);
            rv.setViewVisibility(R.id.layout_widget_parkinglot_empty, View.GONE);
            rv.setViewVisibility(R.id.lv_widget_parkinglot_large_list, View.VISIBLE);
            rv.setViewVisibility(R.id.lo_widget_parkinglot_bottom_shadow, View.VISIBLE);
        }

        Intent openIntent = createLaunchIntent(context);
        PendingIntent openPendingIntent = PendingIntent.getActivity(context, 14005, openIntent, pendingIntentFlag);
        rv.setOnClickPendingIntent(R.id.layout_widget_parkinglot_large_container, openPendingIntent);
        rv.setTextViewText(R.id.tv_widget_parkinglot_large_update_time, DateFormatUtil.formatCurrentTime(19));
        appWidgetManager.updateAppWidget(appWidgetIds, rv);
        // Makes the list's RemoteViewsService factory refetch its items after the views are
        // replaced.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetIds, R.id.lv_widget_parkinglot_large_list);
    }
}
