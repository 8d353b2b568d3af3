/*
 * Base provider for the parking lot home-screen widgets. On an update or an options change it
 * stores the context, manager and widget ids in fields, reads the dark-mode state and starts an
 * asynchronous load. The load's callback passes the result to onParkinglotsLoaded, which
 * subclasses implement. updateAllWidgets starts that same path from outside by broadcasting an
 * update to the placed widgets of both sizes.
 */
package app.widget.parkinglot;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmevia.mobile.intro.IntroActivity;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.widget.parkinglot.ParkinglotWidgetLarge;
import com.velmevia.mobile.widget.parkinglot.ParkinglotWidgetNormal;

import java.util.List;

import app.common.ViewUtils;

public abstract class ParkinglotWidgetProvider extends AppWidgetProvider {
    public AppWidgetManager appWidgetManager;
    public int[] appWidgetIds;
    public Context context;

    /**
     * Opens the intro screen with a flag asking for the parking lot list; CLEAR_TOP reuses an
     * existing instance instead of stacking a new one.
     */
    public static Intent createLaunchIntent(Context context) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("actionWidgetParkinglotList", true);
        return intent;
    }

    public abstract void onParkinglotsLoaded(List<ParkinglotItem> list, boolean darkMode);

    public static void updateAllWidgets(Context context) {
        if (context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(appContext);

        int[] ids = manager.getAppWidgetIds(new ComponentName(appContext, ParkinglotWidgetNormal.class));
        // A broadcast is sent only when widgets of that class exist, and it reaches that
        // provider's onUpdate with the ids; for example, two placed normal widgets give one
        // broadcast carrying both ids.
        if (ids.length > 0) {
            Intent myIntent = new Intent(appContext, ParkinglotWidgetNormal.class);
            myIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            myIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            appContext.sendBroadcast(myIntent);
        }

        int[] ids2 = manager.getAppWidgetIds(new ComponentName(appContext, ParkinglotWidgetLarge.class));
        if (ids2.length > 0) {
            Intent myIntent = new Intent(appContext, ParkinglotWidgetLarge.class);
            myIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            myIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids2);
            appContext.sendBroadcast(myIntent);
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Only the resized widget is refreshed; its id is wrapped in a one-element array so it
        // fills the same fields that onUpdate fills.
        final int[] appWidgetIds = new int[]{appWidgetId};
        // These fields are the shared state left for onParkinglotsLoaded, and each update or
        // options change overwrites them.
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;

        boolean darkMode = ViewUtils.isDarkMode(context);
        ParkingLotRepository repository = new ParkingLotRepository(context);
        repository.loadParkinglotsAsync(new ParkinglotLoadCallback(this, darkMode));
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        this.context = context;
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;

        boolean darkMode = ViewUtils.isDarkMode(context);
        ParkingLotRepository repository = new ParkingLotRepository(context);
        repository.loadParkinglotsAsync(new ParkinglotLoadCallback(this, darkMode));
    }
}
