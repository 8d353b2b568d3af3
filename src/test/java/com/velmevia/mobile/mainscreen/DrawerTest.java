/*
 * Robolectric tests that open the main screen through MainScreen, open the drawer with the
 * presenter, tap one menu item at a time and read the intent the app starts. A logged-in user must
 * reach a set activity class for each item, and the partnership item must view a URL. A guest must
 * be sent to LoginActivity by some items, be shown the SelectSignTypeDialog by others with nothing
 * started, and still be able to open the notices. The tests share one server and run their taps on
 * one screen in a fixed order.
 */
package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.CarListActivity;
import com.velmevia.mobile.coupon.CouponListActivity;
import com.velmevia.mobile.creditcard.CreditCardManageActivity;
import com.velmevia.mobile.intro.login.LoginActivity;
import com.velmevia.mobile.main.detail.WebviewActivity;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;
import com.velmevia.mobile.profile.ProfileActivity;
import com.velmevia.mobile.profile.inbox.InboxActivity;
import com.velmevia.mobile.profile.notice.NoticeTabActivity;
import com.velmevia.mobile.profile.payment.view.HistoryRecordActivity;
import com.velmevia.mobile.profile.setting.SettingActivity;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandInServer;

/** The drawer menu's items open their screens as MainMenuController binds them; a guest logs in first. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * One server for the class; MainScreen.open puts its URL in velmevia.api.url before each
     * launch.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        // Clears the property that MainScreen.open set, so a later class does not reach this
        // closed server.
        System.clearProperty("velmevia.api.url");
    }

    /** Taps the drawer's item and returns the screen the app asks for. */
    private static Intent open(MainScreen screen, int item) {
        // Opens the drawer before each tap, as a user would, even when the drawer was already open
        // from the previous item.
        screen.main.presenter.openMenu();
        View view = screen.main.findViewById(item);
        view.performClick();
        // Running the main looper's pending tasks records any start that the click posted before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when the tap started nothing, which aGuestLogsInFirst checks for.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachItemOpensItsScreen() throws Exception {
        MainScreen screen = MainScreen.loggedIn(server);
        // A LinkedHashMap keeps the order of the puts, so the items are tapped in this order on
        // the same screen.
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        items.put(R.id.action_menu_move_profile, ProfileActivity.class);
        items.put(R.id.action_menu_move_alarm_notice, InboxActivity.class);
        items.put(R.id.action_menu_move_car_list, CarListActivity.class);
        items.put(R.id.btn_menu_profile_bottom, MyParkinglotListActivity.class);
        items.put(R.id.action_menu_my_tickets, TicketActiveListActivity.class);
        items.put(R.id.action_menu_coupon_box, CouponListActivity.class);
        items.put(R.id.action_menu_charge_point, ChargePointActivity.class);
        items.put(R.id.action_menu_saving_point, HistoryRecordActivity.class);
        items.put(R.id.action_menu_my_wallet, CreditCardManageActivity.class);
        items.put(R.id.action_menu_notice, NoticeTabActivity.class);
        items.put(R.id.action_menu_use_notice, WebviewActivity.class);
        items.put(R.id.action_menu_setting, SettingActivity.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            Intent intent = open(screen, item.getKey());
            // The message is the item's resource entry name, so a failing item is named in the
            // report.
            assertEquals(screen.main.getResources().getResourceEntryName(item.getKey()), item.getValue().getName(), intent.getComponent().getClassName());
        }

        // The partnership item views a URL rather than opening a screen, and that URL must be the
        // onlineSalesUrl of the server's mapArea.
        Intent partnership = open(screen, R.id.action_menu_partnership);
        assertEquals(Intent.ACTION_VIEW, partnership.getAction());
        assertEquals(server.mapArea.onlineSalesUrl, partnership.getDataString());
    }

    @Test
    public void aGuestLogsInFirst() throws Exception {
        // Started without logging in, so every item here sees a guest.
        MainScreen screen = MainScreen.open(server);
        // These two items send a guest straight to LoginActivity.
        for (int item : new int[] {R.id.action_menu_move_car_list, R.id.btn_menu_profile_bottom}) {
            Intent intent = open(screen, item);
            assertEquals(screen.main.getResources().getResourceEntryName(item), LoginActivity.class.getName(), intent.getComponent().getClassName());
        }
        // The others ask how to log in or sign up first.
        for (int item : new int[] {R.id.action_menu_my_tickets, R.id.action_menu_coupon_box, R.id.action_menu_charge_point,
                R.id.action_menu_saving_point, R.id.action_menu_my_wallet}) {
            // Null means the tap started no activity; the dialog is shown in its place.
            assertNull(open(screen, item));
            DialogFragment signType = (DialogFragment) screen.main.getSupportFragmentManager().findFragmentByTag("SelectSignTypeDialog");
            assertTrue(screen.main.getResources().getResourceEntryName(item), signType != null && signType.isAdded());
            // dismissNow removes the dialog at once, so the next item's lookup cannot find the
            // previous item's dialog.
            signType.dismissNow();
        }
        // The notices item opens its screen even for a guest.
        assertEquals(NoticeTabActivity.class.getName(), open(screen, R.id.action_menu_notice).getComponent().getClassName());
    }
}
