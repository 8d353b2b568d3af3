/*
 * Charges points by card and by phone, and redeems a voucher, opening the charge screen from the
 * drawer, from a voucher link and from checkout. One StandInServer serves the whole class, so each
 * test resets its Points state and logs in again. The balance then starts at 3,000 for user 1, as
 * the assertions show. The helpers run in order: openCharge or loaded waits for three point items
 * and one card, choose picks an item and a method, and tapCharge moves the clock on before
 * tapping. Each test checks the charge screen's result message, the server's balance and history,
 * and where the new balance is shown.
 */
package com.velmevia.mobile.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.account.PhoneAuthActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.purchase.point.ChargePointActivity;
import com.velmevia.mobile.purchase.point.ChargePointPhoneActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.analytics.EntryPoint;
import app.common.AppPreferences;
import dialog.InputDialogFragment;
import standin.Points;
import standin.StandInServer;

/** Charging points by card and by phone, and redeeming a voucher, as the drawer and a link open them. */
@RunWith(RobolectricTestRunner.class)
public class ChargePointTest {

    /**
     * Static and shared by every test in the class, so per-test isolation comes only from
     * Points.reset.
     */
    private static StandInServer server;
    private AppDriver driver;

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

    @Before
    public void logIn() throws Exception {
        // Reset before login, so the app reads the starting balance rather than one left by an
        // earlier test.
        Points.of(server).reset();
        driver = SampleLogin.start();
    }

    private int balance() {
        // User 1's balance as the server holds it, independent of what any screen shows.
        return Points.of(server).balances.get(1L);
    }

    /** The drawer's charge item opens the charge screen. */
    private ChargePointActivity openCharge() throws Exception {
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        // The charge item belongs to the drawer, which the menu tap opens first.
        main.findViewById(R.id.action_menu_charge_point).performClick();
        return loaded(driver.settle(500, 10000));
    }

    /** The charge screen, once its items and the card are in. */
    private ChargePointActivity loaded(Activity screen) throws Exception {
        ChargePointActivity charge = (ChargePointActivity) screen;
        // Ready once three point items and exactly one card have been loaded.
        driver.until(() -> charge.pointItemAdapter.items.size() == 3 && charge.creditCardAdapter.items.size() == 1, 10000);
        return charge;
    }

    /** Taps the item row showing the points, then the payment method. */
    private void choose(ChargePointActivity charge, String points, int method) throws Exception {
        RecyclerView list = charge.findViewById(R.id.rv_charge_point_list);
        // Only laid-out children are scanned; if no row matches, no item is picked but the payment
        // method is still tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView value = list.getChildAt(i).findViewById(R.id.tv_item_charge_point_value);
            if (points.contentEquals(value.getText())) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        charge.findViewById(method).performClick();
        driver.settle(300, 5000);
    }

    /** Taps the charge button, a moment after the last tap (it ignores quick repeats). */
    private Activity tapCharge(ChargePointActivity charge) throws Exception {
        // One second on the shadow clock, so the button's repeat guard sees a gap since the
        // previous tap.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        charge.chargeButton.performClick();
        return driver.settle(500, 10000);
    }

    @Test
    public void aCardChargeAddsThePointsThatTheDrawerShows() throws Exception {
        ChargePointActivity charge = openCharge();
        choose(charge, "10,000P", R.id.action_charge_point_with_credit_card);

        Activity back = tapCharge(charge);

        assertTrue(charge.isFinishing());
        assertEquals("10,000P를 충전했습니다.", shadowOf(charge).getResultIntent().getStringExtra("message"));
        // 3,000 before plus 10,000 charged.
        assertEquals(13000, balance());
        assertEquals("포인트 충전 (신한카드)", Points.of(server).history(1, "point").get(0).desc);
        // The settled activity after the charge screen finishes is the main screen, whose drawer
        // item must show 13,000.
        driver.until(() -> "13,000".contentEquals(((MainActivity) back).presenter.menuController.chargePointItem.valueView.getText()), 10000);
    }

    @Test
    public void aPhoneChargeIsPaidOnlyWhenTheBillingPageSaysSo() throws Exception {
        ChargePointActivity charge = openCharge();
        choose(charge, "5,000P", R.id.action_charge_point_with_phone);

        // The billing page answers unpaid; leaving it charges nothing.
        ChargePointPhoneActivity phone = (ChargePointPhoneActivity) tapCharge(charge);
        // The billing page arrives through loadDataWithBaseURL, so its data is read from the web
        // view's shadow.
        driver.until(() -> shadowOf(phone.webView).getLastLoadDataWithBaseURL() != null, 10000);
        assertTrue(shadowOf(phone.webView).getLastLoadDataWithBaseURL().data.contains("결제되지 않았습니다."));
        // An app link on the page that fails to parse is taken, so the web view keeps the page.
        assertTrue(shadowOf(phone.webView).getWebViewClient().shouldOverrideUrlLoading(phone.webView, "intent:#Intent;x=1;end"));
        phone.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(charge, driver.settle(300, 5000));
        // Backing out of an unpaid page leaves the balance at 3,000.
        assertEquals(3000, balance());

        // Paid on the page (the test's call), which then sends the app to its confirm address.
        ChargePointPhoneActivity again = (ChargePointPhoneActivity) tapCharge(charge);
        driver.until(() -> shadowOf(again.webView).getLastLoadDataWithBaseURL() != null, 10000);
        // Marks the phone payment paid on the server and returns the address the page would then
        // send the app to.
        String confirm = Points.of(server).payPhone(1);
        shadowOf(again.webView).getWebViewClient().shouldOverrideUrlLoading(again.webView, confirm);
        driver.settle(300, 5000);

        assertTrue(charge.isFinishing());
        assertEquals("5,000P를 충전했습니다.", shadowOf(charge).getResultIntent().getStringExtra("message"));
        // 3,000 plus the 5,000 charged.
        assertEquals(8000, balance());
    }

    @Test
    public void aChargeNeedsAVerifiedPhoneAndACard() throws Exception {
        ChargePointActivity charge = openCharge();
        choose(charge, "5,000P", R.id.action_charge_point_with_credit_card);

        // The pager's add page selects no card.
        charge.cardPager.setCurrentItem(1, false);
        driver.settle(300, 5000);
        tapCharge(charge);
        assertEquals("선택된 카드 정보가 없습니다.", driver.lastToast());

        // Without a verified phone, the phone check comes first.
        new AppPreferences(charge).prefs.edit().putBoolean("isUserPhoneNumber", false).commit();
        charge.cardPager.setCurrentItem(0, false);
        // With a card selected again, the missing phone check sends the user to phone auth and
        // charges nothing.
        assertEquals(PhoneAuthActivity.class, tapCharge(charge).getClass());
        assertEquals(3000, balance());
    }

    @Test
    public void aVoucherLinkOpensItsCodeWhichChargesOnce() throws Exception {
        // A voucher link opens the charge screen with the code already in the voucher dialog.
        driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("velmevia://voucher?id=NOSUCHCODE")));
        ChargePointActivity charge = (ChargePointActivity) driver.settle(2000, 30000);
        // The dialog and its input field appear after the screen settles, so both are waited for.
        driver.until(() -> charge.activeDialog != null && ((InputDialogFragment) charge.activeDialog.dialog).inputField != null, 10000);
        InputDialogFragment dialog = (InputDialogFragment) charge.activeDialog.dialog;
        assertEquals("NOSUCHCODE", dialog.inputField.getInputString());

        dialog.confirmView.performClick();
        driver.until(() -> dialog.inputField.errorView.getText().length() > 0, 10000);
        // An unknown code is rejected inside the dialog, which stays open.
        assertEquals("사용할 수 없는 상품권 번호입니다.", dialog.inputField.errorView.getText().toString());

        // A moment after the last tap (the button ignores quick repeats).
        dialog.inputField.inputView.setText("VELMEVIA10000");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // The shadow clock and real time both move on before the second confirm.
        Thread.sleep(600);
        dialog.confirmView.performClick();
        driver.until(charge::isFinishing, 10000);

        assertEquals("10,000P를 충전했습니다.", shadowOf(charge).getResultIntent().getStringExtra("message"));
        assertEquals(13000, balance());
        // The voucher is removed from the server once used, so its code cannot charge again.
        assertFalse(Points.of(server).vouchers.containsKey("VELMEVIA10000"));
    }

    /** The shown view under root whose text is exactly text, or null. */
    private static View find(View view, String text) {
        // Only shown TextViews whose whole text matches; a matching view is returned before its
        // children are searched.
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // Depth-first in child order, so the first match found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void checkoutsChargeButtonChargesAndCheckoutShowsThePoints() throws Exception {
        // Checkout of lot 102's daily ticket, as its detail sheet, the ticket and the notice open it.
        StandInServer.Lot lot = server.lots.get(1);
        ((MainActivity) driver.current()).moveToParkingLot("p", lot.seq, lot.latitude, lot.longitude, EntryPoint.OTHER);
        driver.settle(1000, 30000);
        View row = find(((MainActivity) driver.current()).detailsSheet.ticketList, "당일권");
        // Climbs from the matched label to its first clickable ancestor, the ticket row itself.
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        driver.settle(1000, 30000).findViewById(R.id.mp_action_purchase).performClick();
        // The notice is a Compose screen, so its confirm button is found by its text.
        ComposeNodes.click(driver.settle(1000, 30000).getString(R.string.purchase_ticket_notice_confirm));
        Activity payment = driver.settle(1000, 30000);
        // Checkout shows the starting 3,000 points.
        assertTrue(ComposeNodes.texts().contains("보유 3,000P"));

        ComposeNodes.click("충전하기");
        ChargePointActivity charge = loaded(driver.settle(500, 10000));
        choose(charge, "10,000P", R.id.action_charge_point_with_credit_card);

        // The charge screen finishes back onto the same payment screen.
        assertEquals(payment, tapCharge(charge));
        // Checkout refreshes to the new 13,000 balance.
        driver.until(() -> ComposeNodes.texts().contains("보유 13,000P"), 10000);
        assertEquals(13000, balance());
    }
}
