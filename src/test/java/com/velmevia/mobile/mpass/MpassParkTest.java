/*
 * Walks an MPASS automatic-payment park through the app: seeing it in My Tickets, applying with a
 * tested or a newly added card, being refused while a charge is unpaid, changing the card,
 * cancelling, and paying an unpaid charge. Each test seeds the server's AutoPay and Garage state
 * directly with enter, applyWith, declinedCards and exit. It then drives the app through
 * AppDriver, ComposeNodes and the latest dialog, and checks both the screens and the server's
 * park, card and car flags. Screens load asynchronously, so each step after a click waits with
 * until or settle before reading views. reset restores the sample account and empties parks and
 * declines before each test.
 */
package com.velmevia.mobile.mpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velmevia.mobile.R;

import com.velmevia.mobile.car.view.CarListActivity;
import com.velmevia.mobile.car.view.EditCarActivity;
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;
import com.velmevia.mobile.main.autopay.AutoPayNoticeActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayCompleteActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayDetailActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;
import com.velmevia.mobile.tickets.MyTickets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.List;

import standin.AutoPay;
import standin.Garage;
import standin.StandInServer;

/** An MPASS park at a partner lot, seen, applied for, its card changed, cancelled and an unpaid charge paid. */
@RunWith(RobolectricTestRunner.class)
public class MpassParkTest {

    private static StandInServer server;
    /**
     * Re-read in reset so each test works on the server's current AutoPay state.
     */
    private AutoPay autoPay;
    /**
     * The sample account's holder, user 1, whose cards and cars the checks read after the app has
     * acted.
     */
    private Garage.Holder sample;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // The server's address goes into the velmevia.api.url property for the whole class and is
        // cleared after it.
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    @Before
    public void reset() {
        // Garage is reset first so the holder taken next is the restored one.
        Garage.of(server).reset();
        sample = Garage.of(server).of(1);
        autoPay = AutoPay.of(server);
        // Clears parks and declined cards, so none from an earlier test is still on the server.
        autoPay.parks.clear();
        autoPay.declinedCards.clear();
    }

    /** The sample's car entered lot 102 (2,400원 an hour) 85 minutes ago: nine started ten minutes, 3,600원. */
    private AutoPay.Park parked() {
        // 2,400원 an hour is 400원 per ten minutes; 85 minutes starts nine, so 3,600원, the fare the
        // detail and receipt checks expect. The long literal keeps 85 * 60_000 in long arithmetic.
        return autoPay.enter(1, "12가3456", 102, new Date(System.currentTimeMillis() - 85 * 60_000L));
    }

    /** Waits for the detail screen to show the server's park. */
    private static AutoPayDetailActivity detail(AppDriver driver) throws Exception {
        // Waits until the detail screen is in front, holds its park from the server and is no
        // longer processing, so later reads see loaded data.
        driver.until(() -> driver.current() instanceof AutoPayDetailActivity && ((AutoPayDetailActivity) driver.current()).autoPayInfo != null
                && !((AutoPayDetailActivity) driver.current()).isProcessing, 20000);
        return (AutoPayDetailActivity) driver.current();
    }

    @Test
    public void aParkShowsInMyTicketsAndItsDetailRefreshes() throws Exception {
        parked();
        AppDriver driver = MyTickets.open();
        TicketActiveListActivity list = (TicketActiveListActivity) driver.current();

        MyTickets.tap(list.recyclerView, "", "AUTO_PAY_PARKING");
        AutoPayDetailActivity detail = detail(driver);

        // The plate, lot 102's name and the 3,600원 fare from parked; the visible text is the
        // failure message.
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(List.of("12가3456", "남대문시장 제휴주차장", "3,600원")));
        // Not applied yet, so the apply notice shows.
        assertEquals(View.VISIBLE, detail.applyNoticeView.getVisibility());
        detail.parkingTimeContainer.performClick();
        // Tapping the parking time reloads the park.
        assertTrue(driver.toastShown("새로고침을 완료했습니다."));
        AppDriver.withText(detail.getWindow().getDecorView(), "안내").performClick();
        assertTrue(driver.settle(500, 10000) instanceof AutoPayNoticeActivity);
    }

    @Test
    public void applyingTestsTheCardFirstThenApplies() throws Exception {
        AutoPay.Park park = parked();
        AppDriver driver = MyTickets.open();
        MyTickets.tap(((TicketActiveListActivity) driver.current()).recyclerView, "", "AUTO_PAY_PARKING");
        AutoPayDetailActivity detail = detail(driver);
        // Apply is pressed only after the card list and the park's card bill have loaded.
        driver.until(() -> detail.isCardListReady && detail.autoPayInfo.cardBill != null, 10000);

        // The sample card was never charged: the app has it tested before it applies with it.
        detail.applyActionText.performClick();
        assertTrue(driver.toastShown("MPASS를 신청했습니다."));
        driver.until(() -> detail.appliedCardContainer.getVisibility() == View.VISIBLE, 10000);

        Garage.Card card = sample.cards.get(0);
        // The server tested the card, applied the park with it and marked card and car as applied.
        assertTrue(park.applied && card.isTested && card.mpassApplied && sample.cars.get(0).applied);
        // park.billSeq is a Long that stays null until applied, so the card's number is boxed for
        // the compare.
        assertEquals(Long.valueOf(card.billSeq), park.billSeq);
        assertEquals(View.VISIBLE, detail.appliedCancelContainer.getVisibility());
    }

    @Test
    public void withNoCardApplyingRegistersOneAndPicksItInTheCardSheet() throws Exception {
        AutoPay.Park park = parked();
        // With no cards, apply leads to card registration instead.
        sample.cards.clear();
        AppDriver driver = MyTickets.open();
        MyTickets.tap(((TicketActiveListActivity) driver.current()).recyclerView, "", "AUTO_PAY_PARKING");
        AutoPayDetailActivity detail = detail(driver);
        driver.until(() -> detail.isCardListReady, 10000);

        detail.applyActionText.performClick();
        AddNewCreditCardActivity add = (AddNewCreditCardActivity) driver.settle(500, 10000);
        // A sixteen-digit card number, expiry 1230 and a six-digit auth number are typed into the
        // form.
        SampleLogin.type(add.cardNumberField, "4111111111111111");
        SampleLogin.type(add.expireDateField, "1230");
        SampleLogin.type(add.authNumberField, "900101");
        add.bottomButton.performClick();
        // After registering, the app returns to the same detail instance and opens its card sheet.
        driver.until(() -> driver.current() == detail && detail.cardDialog != null && detail.cardDialog.isAdded(), 10000);
        // Lets the sheet lay out before its button is clicked.
        driver.settle(300, 5000);

        detail.cardDialog.applyButton.performClick();
        assertTrue(driver.toastShown("MPASS를 신청했습니다."));
        // The new card is the only one, index 0, and was tested before the apply.
        assertTrue(park.applied && sample.cards.get(0).isTested);
        assertEquals(Long.valueOf(sample.cards.get(0).billSeq), park.billSeq);
    }

    @Test
    public void applyingIsRefusedWhileAChargeIsUnpaid() throws Exception {
        AutoPay.Park earlier = parked();
        // An earlier park paid by the sample card, then declined and exited, leaves an unpaid
        // charge.
        autoPay.applyWith(earlier, sample.cards.get(0).billSeq, null);
        autoPay.declinedCards.add(sample.cards.get(0).billSeq);
        autoPay.exit(earlier);
        // A second park on the same car is the one the app tries to apply.
        AutoPay.Park park = parked();
        AppDriver driver = MyTickets.open();
        MyTickets.tap(((TicketActiveListActivity) driver.current()).recyclerView, "", "AUTO_PAY_PARKING");
        AutoPayDetailActivity detail = detail(driver);
        driver.until(() -> detail.isCardListReady && detail.autoPayInfo.cardBill != null, 10000);

        detail.applyActionText.performClick();
        driver.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        // Read once the wait has seen the dialog showing.
        assertEquals("MPASS 신청이 불가합니다", text(R.id.tv_popup_confirm_title));
        assertTrue(earlier.unpaid && !park.applied);
    }

    @Test
    public void theCardScreenLeadsToTheParkWhoseCardChanges() throws Exception {
        AutoPay.Park park = parked();
        Garage.Card applied = sample.cards.get(0);
        // Applied on the server before the app starts, so the wallet shows the card as in MPASS
        // use.
        autoPay.applyWith(park, applied.billSeq, null);
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_my_wallet).performClick();
        driver.settle(500, 10000);
        // The wallet is a Compose screen, so its texts are read through ComposeNodes rather than
        // views.
        driver.until(() -> ComposeNodes.texts().contains("카드 추가하기"), 10000);
        ComposeNodes.click("카드 추가하기");
        AddNewCreditCardActivity add = (AddNewCreditCardActivity) driver.settle(500, 10000);
        SampleLogin.type(add.cardNumberField, "4111111111111111");
        SampleLogin.type(add.expireDateField, "1230");
        SampleLogin.type(add.authNumberField, "900101");
        add.bottomButton.performClick();
        driver.settle(500, 10000);
        // The new card shows as (1111), the last four digits of the number typed.
        driver.until(() -> ComposeNodes.texts().toString().contains("(1111)"), 10000);
        // The card added second sits at index 1.
        Garage.Card other = sample.cards.get(1);

        // The MPASS card can't be deleted: the alert's "신청 취소하기" opens the park it pays.
        ComposeNodes.clickAfter("신한카드(1234)");
        driver.until(() -> ComposeNodes.texts().toString().contains("정말 카드를 삭제하시겠어요?"), 10000);
        ComposeNodes.click("삭제");
        driver.until(() -> ComposeNodes.texts().contains("신청 취소하기"), 10000);
        ComposeNodes.click("신청 취소하기");
        AutoPayDetailActivity detail = detail(driver);
        // The detail opened for the park that card pays.
        assertEquals(park.seq, detail.parkSeq);
        driver.until(() -> detail.isCardListReady, 10000);

        detail.appliedCardContainer.performClick();
        driver.settle(300, 5000);
        // Page 1 of the sheet is the other card; false skips the scroll animation.
        detail.cardDialog.pager.setCurrentItem(1, false);
        detail.cardDialog.applyButton.performClick();
        assertTrue(driver.toastShown("결제 카드를 변경했습니다."));
        assertEquals(Long.valueOf(other.billSeq), park.billSeq);
        // The new card was tested and took over MPASS, and the old one lost it.
        assertTrue(other.isTested && other.mpassApplied && !applied.mpassApplied);
    }

    @Test
    public void theCarScreenLeadsToTheAppliedParkWhichIsCancelled() throws Exception {
        AutoPay.Park park = parked();
        autoPay.applyWith(park, sample.cards.get(0).billSeq, null);
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_move_car_list).performClick();
        CarListActivity cars = (CarListActivity) driver.settle(500, 10000);
        // Waits for the single sample car's row.
        driver.until(() -> cars.carListView.getChildCount() == 1, 10000);
        cars.carListView.getChildAt(0).performClick();
        EditCarActivity edit = (EditCarActivity) driver.settle(500, 10000);

        // Deleting the car is refused while MPASS is applied; the dialog's other button opens the park.
        edit.navigationBar.btnTextView.performClick();
        // The edit screen's navigation-bar button starts deletion, and the first confirm is
        // accepted.
        driver.until(() -> shown(R.id.action_popup_confirm_positive), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_popup_confirm_positive).performClick();
        // The second dialog's negative button carries the auto-pay-applied refusal text, and
        // clicking it opens the park.
        driver.until(() -> shown(R.id.action_popup_confirm_negative)
                && text(R.id.action_popup_confirm_negative).equals(edit.getString(R.string.car_delete_failure_auto_pay_applied)), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_popup_confirm_negative).performClick();
        AutoPayDetailActivity detail = detail(driver);
        assertEquals(park.seq, detail.parkSeq);

        detail.cancelAction.performClick();
        // In this confirm dialog the negative button carries out the cancel.
        driver.until(() -> shown(R.id.action_popup_confirm_negative), 10000);
        assertEquals("정말 취소하시겠어요?", text(R.id.tv_popup_confirm_title));
        ShadowDialog.getLatestDialog().findViewById(R.id.action_popup_confirm_negative).performClick();
        assertTrue(driver.toastShown("MPASS 신청을 취소했습니다."));
        driver.until(() -> detail.applyNoticeView.getVisibility() == View.VISIBLE, 10000);
        // Cancelling clears the park's card and the applied flags on park, car and card.
        assertTrue(!park.applied && park.billSeq == null && !sample.cars.get(0).applied && !sample.cards.get(0).mpassApplied);
    }

    @Test
    public void theUnpaidButtonOfMyTicketsPaysTheCharge() throws Exception {
        AutoPay.Park park = parked();
        Garage.Card card = sample.cards.get(0);
        // Park paid by the sample card, then the card declined and the car exited, so the park
        // ends unpaid.
        autoPay.applyWith(park, card.billSeq, null);
        autoPay.declinedCards.add(card.billSeq);
        autoPay.exit(park);
        AppDriver driver = MyTickets.open();
        TicketActiveListActivity list = (TicketActiveListActivity) driver.current();
        // The list shows its unpaid-payment button only once the unpaid park has loaded.
        driver.until(() -> list.autoPayPurchaseButton.getVisibility() == View.VISIBLE, 10000);

        list.autoPayPurchaseButton.performClick();
        AutoPayDetailActivity detail = detail(driver);
        assertEquals(View.VISIBLE, detail.unpaidContainer.getVisibility());
        assertEquals("결제 진행하기", detail.applyActionText.getText().toString());
        // Declined again: the server's message, and the charge stays unpaid.
        detail.applyActionText.performClick();
        driver.until(() -> shown(R.id.tv_popup_confirm_message), 10000);
        assertTrue(text(R.id.tv_popup_confirm_message).contains("승인되지 않았습니다"));
        // A declined retry leaves both the park and the car unpaid.
        assertTrue(park.unpaid && sample.cars.get(0).unpaid);

        // Approvals are allowed again, and the message dialog is dismissed before the retry.
        autoPay.declinedCards.clear();
        ShadowDialog.getLatestDialog().dismiss();
        detail.applyActionText.performClick();
        Activity complete = driver.until(() -> driver.current() instanceof AutoPayCompleteActivity, 10000);
        // Paying finishes the detail screen and opens the completion screen.
        assertTrue(detail.isFinishing());
        // Exactly one payment is recorded for the park.
        assertTrue(!park.unpaid && !sample.cars.get(0).unpaid && park.payments.size() == 1);

        complete.findViewById(R.id.action_auto_pay_complete_show_receipt).performClick();
        // The receipt shows the same 3,600원 charge.
        driver.until(() -> driver.current() instanceof AutoPayReceiptActivity && driver.visibleText().contains("3,600원"), 10000);
    }

    /**
     * True only when a dialog is showing and holds the view, so the waits above can poll it while
     * no dialog exists yet.
     */
    private static boolean shown(int id) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null;
    }

    /**
     * Reads a TextView in the latest dialog; callers use it only after a dialog is known to be
     * showing.
     */
    private static String text(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
