package com.velmevia.mobile.partners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.IntroActivity;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;
import com.velmevia.mobile.widget.parkinglot.NormalItemService;
import com.velmevia.mobile.widget.parkinglot.ParkinglotWidgetNormal;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.widget.parkinglot.ParkinglotItem;
import app.widget.parkinglot.ParkinglotWidgetService;
import standin.StandInServer;

/** J5, H38: the home-screen widget of my shared lots shows them from the server and Room, and a tap opens the lot. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    /** Runs the work on another thread, as the launcher's widget host does. */
    private static void offMainThread(Runnable work) throws InterruptedException {
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    @Test
    public void normalWidgetShowsMyLotAndItsRowOpensIt() throws Exception {
        AppDriver driver = SampleLogin.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(ParkinglotWidgetNormal.class, R.layout.widget_parkinglot_normal);
        driver.settle(1000, 10000);

        NormalItemService service = Robolectric.setupService(NormalItemService.class);
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(new Intent(app, NormalItemService.class));
        offMainThread(rows::onDataSetChanged);
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("#201 회현동 공유주차장", ((TextView) row.findViewById(R.id.tv_widget_parkinglot_item_name)).getText().toString());

        // The row's tap: the widget's template intent to the intro, filled in with the row's lot.
        List<ParkinglotItem> items = new ArrayList<>();
        offMainThread(() -> items.addAll(new ParkingLotRepository(app).loadParkinglots()));
        Intent tap = new Intent(app, IntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tap.fillIn(ParkinglotWidgetService.createIntent(service, items.get(0)), 0);
        driver.launch(tap);
        assertEquals(CymeRioParkinglotManageActivity.class, driver.settle(2000, 30000).getClass());
    }
}
