/*
 * Checks the home-screen widgets through Robolectric's AppWidgetManager shadow: the normal and
 * large lot widgets' rows, the ticket widget's texts, and where taps lead. Each test has its own
 * StandInServer; widgets are placed after the app starts with createWidget. Their contents are
 * read from the shadow's inflated views, or by running a RemoteViewsFactory's onDataSetChanged on
 * a background thread and inflating a row with apply. The last test follows the ticket widget's
 * title through a guest start, a login and an unregister.
 */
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
import com.velmevia.mobile.account.SettingsTest;
import com.velmevia.mobile.account.UnregisterTest;
import com.velmevia.mobile.intro.IntroActivity;
import com.velmevia.mobile.parkinglot.ParkingLotRepository;
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity;
import com.velmevia.mobile.profile.setting.UnregisterActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;
import com.velmevia.mobile.widget.parkinglot.LargeItemService;
import com.velmevia.mobile.widget.parkinglot.NormalItemService;
import com.velmevia.mobile.widget.parkinglot.ParkinglotWidgetLarge;
import com.velmevia.mobile.widget.parkinglot.ParkinglotWidgetNormal;
import com.velmevia.mobile.widget.ticket.TicketWidget;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.widget.parkinglot.ParkinglotItem;
import app.widget.parkinglot.ParkinglotWidgetService;
import standin.Accounts;
import standin.StandInServer;
import standin.Tickets;

/**
 * The home-screen widgets of my shared lots and of my first usable ticket show them
 * from the server and Room, and a tap opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * Replaced before each test, because tests add tickets and the app's stored data depends on
     * what it was served.
     */
    private StandInServer server;

    /** Each test changes the user's tickets or Room, so each has a fresh server. */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Set before SampleLogin starts the app, so the widgets load from this test's server.
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        // Cleared so a later test class cannot reach the closed server.
        System.clearProperty("velmevia.api.url");
    }

    /** Runs the work on another thread, as the launcher's widget host does. */
    private static void offMainThread(Runnable work) throws InterruptedException {
        // join blocks until the work ends, and its happens-before edge makes whatever the thread
        // wrote, such as a filled list, visible to the caller.
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }

    @Test
    public void normalWidgetShowsMyLotAndItsRowOpensIt() throws Exception {
        AppDriver driver = SampleLogin.start();
        Application app = RuntimeEnvironment.getApplication();
        // Placing the widget starts its update; the settle lets its loading finish before the rows
        // are read.
        shadowOf(AppWidgetManager.getInstance(app)).createWidget(ParkinglotWidgetNormal.class, R.layout.widget_parkinglot_normal);
        driver.settle(1000, 10000);

        NormalItemService service = Robolectric.setupService(NormalItemService.class);
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(new Intent(app, NormalItemService.class));
        // The factory loads its rows in onDataSetChanged, which runs on a background thread here.
        offMainThread(rows::onDataSetChanged);
        // apply inflates the first row's RemoteViews into a real view under a throwaway parent so
        // its text can be read.
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("#201 회현동 공유주차장", ((TextView) row.findViewById(R.id.tv_widget_parkinglot_item_name)).getText().toString());

        // The row's tap: the widget's template intent to the intro, filled in with the row's lot.
        List<ParkinglotItem> items = new ArrayList<>();
        // The same lots the widget rows show, loaded off the main thread, to build the first row's
        // intent.
        offMainThread(() -> items.addAll(new ParkingLotRepository(app).loadParkinglots()));
        Intent tap = new Intent(app, IntroActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With no flags, fillIn keeps the template's component and merges in the row intent's
        // extras.
        tap.fillIn(ParkinglotWidgetService.createIntent(service, items.get(0)), 0);
        driver.launch(tap);
        // The intro, given a lot, routes on to that lot's manage screen.
        assertEquals(CymeRioParkinglotManageActivity.class, driver.settle(2000, 30000).getClass());
    }

    private static String text(View widget, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void largeAndTicketWidgetsShowMyLotAndMyFirstUsableTicket() throws Exception {
        // My first usable ticket: a share that may still be extended.
        Tickets.of(server).add(1, "s", "SHARE_USING", 3600, 3600, "card", "회현동 공유주차장 120분", "회현동 공유주차장", 201, 0, "12가3456",
                new Date(), new Date(System.currentTimeMillis() + 7200000));
        AppDriver driver = SampleLogin.start();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int large = shadowOf(manager).createWidget(ParkinglotWidgetLarge.class, R.layout.widget_parkinglot_large);
        int ticket = shadowOf(manager).createWidget(TicketWidget.class, R.layout.widget_ticket);
        // Waits for the caption and the large widget's update time, the fields that show each
        // widget's update has completed.
        driver.until(() -> text(shadowOf(manager).getViewFor(ticket), R.id.tv_widget_ticket_caption).length() > 0
                && text(shadowOf(manager).getViewFor(large), R.id.tv_widget_parkinglot_large_update_time).length() > 0, 15000);

        View ticketView = shadowOf(manager).getViewFor(ticket);
        assertEquals("회현동 공유주차장", text(ticketView, R.id.tv_widget_ticket_title));
        assertEquals("회현동 공유주차장 120분", text(ticketView, R.id.tv_widget_ticket_sub_title));
        assertEquals("4시간 연장가능", text(ticketView, R.id.tv_widget_ticket_caption));
        // The large widget shows its list only when it has lots.
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(large).findViewById(R.id.lv_widget_parkinglot_large_list).getVisibility());
        LargeItemService service = Robolectric.setupService(LargeItemService.class);
        RemoteViewsService.RemoteViewsFactory rows = service.onGetViewFactory(new Intent(app, LargeItemService.class));
        offMainThread(rows::onDataSetChanged);
        View row = rows.getViewAt(0).apply(app, new FrameLayout(app));
        assertEquals("#201 회현동 공유주차장", text(row, R.id.tv_widget_parkinglot_item_name));
        // Rows in the large widget hide their own update time.
        assertEquals(View.GONE, row.findViewById(R.id.tv_widget_parkinglot_item_update_time).getVisibility());

        // The ticket widget's tap opens my tickets.
        ticketView.performClick();
        // The ticket widget's tap opens the active ticket list.
        assertEquals(TicketActiveListActivity.class, driver.settle(2000, 30000).getClass());
    }

    /** A login and an unregister each refresh the placed ticket widget: the guest's prompt, my ticket, the prompt again. */
    @Test
    public void ticketWidgetFollowsTheLoginAndTheUnregister() throws Exception {
        Tickets.of(server).add(1, "s", "SHARE_USING", 3600, 3600, "card", "회현동 공유주차장 120분", "회현동 공유주차장", 201, 0, "12가3456",
                new Date(), new Date(System.currentTimeMillis() + 7200000));
        AppDriver driver = SampleLogin.startAsGuest();
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Placed while still a guest, so its first content is the login prompt.
        int ticket = shadowOf(manager).createWidget(TicketWidget.class, R.layout.widget_ticket);
        String prompt = app.getString(R.string.widget_ticket_login);
        assertEquals(prompt, text(shadowOf(manager).getViewFor(ticket), R.id.tv_widget_ticket_title));

        SampleLogin.logIn(driver, Accounts.SAMPLE_EMAIL, Accounts.SAMPLE_PASSWORD);
        // Logging in alone must refresh the placed widget to the ticket's lot name.
        driver.until(() -> "회현동 공유주차장".equals(text(shadowOf(manager).getViewFor(ticket), R.id.tv_widget_ticket_title)), 15000);

        // Reuses the settings and unregister tests' helpers to reach and confirm the unregister.
        SettingsTest.openSettings(driver).findViewById(R.id.action_move_unregister).performClick();
        UnregisterActivity screen = (UnregisterActivity) driver.settle(500, 10000);
        screen.findViewById(R.id.action_agree_user_unregister).performClick();
        UnregisterTest.confirm(driver, screen);
        // After unregistering, the widget must return to the login prompt.
        driver.until(() -> prompt.equals(text(shadowOf(manager).getViewFor(ticket), R.id.tv_widget_ticket_title)), 15000);
    }
}
