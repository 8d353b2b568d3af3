package com.velmevia.mobile.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.activity.ComponentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.details.ProductDetailsActivity;
import com.velmevia.mobile.purchase.notice.PurchaseTicketNoticeActivity;
import com.velmevia.mobile.purchase.ticket.PaymentWebActivity;
import com.velmevia.mobile.purchase.ticket.TicketPaymentActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;
import com.velmevia.mobile.tickets.MyTickets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import standin.Garage;
import standin.Partners;
import standin.Points;
import standin.Purchases;
import standin.StandInServer;
import standin.Tickets;

/** Buying tickets from a lot's detail sheet, as the sample account does, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TicketPurchaseTest {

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

    private static List<Purchases.Sold> sold() {
        // Sales recorded for user 1, the sample account; tests take get(0) as the sale they have
        // just made.
        return Purchases.of(server).soldTo(1);
    }

    /** From the lot's sheet to the payment screen of its ticket, through the ticket's screen and the notice. */
    private static PurchaseScreens payFor(long lotSeq, String ticket) throws Exception {
        // The no-argument constructor logs the sample account in afresh.
        PurchaseScreens screens = new PurchaseScreens();
        screens.openLot(server, lotSeq);
        Activity product = screens.tapTicket(ticket);
        assertEquals(ProductDetailsActivity.class, product.getClass());
        // The product screen's buy button, which leads to the notice before payment.
        product.findViewById(R.id.mp_action_purchase).performClick();
        Activity notice = screens.settle();
        assertEquals(PurchaseTicketNoticeActivity.class, notice.getClass());
        return screens;
    }

    /** From the purchase notice to the payment screen, the ticket set for tomorrow. */
    private static Activity forTomorrow(PurchaseScreens screens) throws Exception {
        // The confirm label is read from the notice, the activity current before the tap; the tap
        // returns the payment activity.
        Activity payment = screens.tap(screens.driver.current().getString(R.string.purchase_ticket_notice_confirm));
        screens.tap("시간 설정");
        screens.tap("내일");
        screens.tap("다음");
        return payment;
    }

    @Test
    public void dailyTicketWithACouponAndPointsPaidByCard() throws Exception {
        // Lot 102's daily ticket.
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = screens.tap(screens.driver.current().getString(R.string.purchase_ticket_notice_confirm));
        assertEquals(TicketPaymentActivity.class, payment.getClass());
        screens.tap("시간 설정");
        screens.tap("내일");
        screens.tap("다음");
        screens.tap("쿠폰선택");
        screens.tap("2,000원 할인");
        screens.tap("모두사용");
        // 12,000 - 2,000 coupon - 3,000 points used in full = 7,000 charged to the card.
        screens.tap("7,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("주차권 결제 완료"));
        Purchases.Sold ticket = sold().get(0);
        assertEquals("DAILY_BEFORE_USE", ticket.status);
        // The ticket keeps its full price, with the paid part and the points recorded apart.
        assertEquals(12000, ticket.totalPrice);
        assertEquals(7000, ticket.paidPrice);
        assertEquals(3000, ticket.point);
        // Using all points leaves user 1's balance at 0.
        assertEquals(0, (int) Points.of(server).balances.get(1L));
        assertEquals("DAILY_BEFORE_USE", Tickets.of(server).find(1, ticket.seq).status);
        assertEquals("12가3456", ticket.carNum);
        assertEquals("sample@example.com", ticket.email);
        // The coupon was used, so none is left available.
        assertTrue(Garage.of(server).availableCoupons(1).isEmpty());
    }

    /** The notice offers "don't show again" from its third showing: ticked and confirmed, the ticket's next purchase skips it. */
    @Test
    public void theNoticeTickedNotToShowAgainIsSkippedNextTime() throws Exception {
        PurchaseScreens screens = payFor(102, "당일권");
        // Passes shown = 1 and 2 go back and buy again, so after the loop the notice has been
        // shown three times.
        for (int shown = 1; shown < 3; shown++) {
            ((ComponentActivity) screens.driver.current()).getOnBackPressedDispatcher().onBackPressed();
            screens.settle().findViewById(R.id.mp_action_purchase).performClick();
            assertEquals(PurchaseTicketNoticeActivity.class, screens.settle().getClass());
        }
        Activity notice = screens.driver.current();
        screens.tap(notice.getString(R.string.purchase_ticket_notice_never_show_again));
        // Confirming with the box ticked goes on to payment.
        assertEquals(TicketPaymentActivity.class, screens.tap(notice.getString(R.string.purchase_ticket_notice_confirm)).getClass());
        // The payment screen opens its car sheet when its cars come after it is drawn; a back then closes the sheet first.
        for (int press = 0; press < 2 && screens.driver.current() instanceof TicketPaymentActivity; press++) {
            ((ComponentActivity) screens.driver.current()).getOnBackPressedDispatcher().onBackPressed();
            screens.settle();
        }
        // Back on the product screen, buying again now lands directly on payment.
        screens.driver.current().findViewById(R.id.mp_action_purchase).performClick();
        assertEquals(TicketPaymentActivity.class, screens.settle().getClass());
    }

    /** Another car picked in checkout's car sheet, a card registered from its card area and a receipt address typed: the ticket goes to that car, card and address. */
    @Test
    public void anotherCarACardAndAReceiptAddressChosenAtCheckout() throws Exception {
        // The second car is added before payFor, so the payment screen can offer it.
        Garage.Holder sample = Garage.of(server).of(1);
        sample.cars.add(new Garage.Car(900, "34나5678", "회사 차"));
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = forTomorrow(screens);
        // Tapping the current car opens the car sheet; tapping the other picks it.
        screens.tap("12가3456");
        screens.tap("34나5678");
        // The card area opens the card registration screen.
        AddNewCreditCardActivity add = (AddNewCreditCardActivity) screens.tap("결제카드 등록하기");
        SampleLogin.type(add.cardNumberField, "4111111111111111");
        SampleLogin.type(add.expireDateField, "1230");
        SampleLogin.type(add.authNumberField, "900101");
        add.bottomButton.performClick();
        // Registering returns to the payment screen.
        assertEquals(TicketPaymentActivity.class, screens.settle().getClass());
        screens.tap("sample@example.com");
        // The field is found by the address it shows now.
        screens.type("sample@example.com", "me@example.com");
        screens.tap(payment.getString(R.string.confirm));
        screens.tap("12,000원 결제하기");
        // The confirmation shows the car picked in the sheet.
        assertTrue(ComposeNodes.texts().contains("34나5678"));
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("주차권 결제 완료"));
        Purchases.Sold ticket = sold().get(0);
        assertEquals("34나5678", ticket.carNum);
        // The registered card is the second of user 1's cards, and the ticket is billed to it.
        assertEquals(2, sample.cards.size());
        assertEquals(Long.valueOf(sample.cards.get(1).billSeq), ticket.billSeq);
        assertEquals(12000, ticket.paidPrice);
        assertEquals("me@example.com", ticket.email);
    }

    @Test
    public void monthlyPassWithAutoExtension() throws Exception {
        PurchaseScreens screens = payFor(102, "월정기권");
        Activity notice = screens.driver.current();
        String next = notice.getString(R.string.next);
        // Next stays disabled until the monthly box is ticked.
        assertFalse("the monthly notice's box is not ticked yet", ComposeNodes.enabled(next));
        screens.tap(notice.getString(R.string.purchase_ticket_notice_checked_monthly));
        Activity payment = screens.tap(next);
        assertEquals(TicketPaymentActivity.class, payment.getClass());
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        // The first day of next month: run on the 20th of one month, this gives the 1st of the
        // month after.
        start.add(Calendar.MONTH, 1);
        // The date label is formatted with the default locale, as the screen shows it.
        screens.tap(new SimpleDateFormat("yyyy.MM.dd(E)").format(start.getTime()));
        screens.tap(next);
        screens.type("차 모델명", "레이");
        screens.type("실명을", "홍길동");
        screens.tap("다음");
        // The first tap opens the auto-extension step, consent is given, and the second tap turns
        // it on.
        screens.tap("자동연장 사용하기");
        screens.tap("사용에 동의합니다");
        screens.tap("자동연장 사용하기");
        screens.tap("150,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("주차권 결제 완료"));
        Purchases.Sold pass = sold().get(0);
        assertEquals("MONTHLY_PAYMENT_COMPLETED", pass.status);
        // Only the calendar day is compared, not the time.
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(start.getTime()), new SimpleDateFormat("yyyy.MM.dd").format(pass.startedAt));
        assertEquals("레이", pass.carModel);
        assertEquals("홍길동", pass.userName);
        assertEquals(150000, pass.paidPrice);
        // Auto-extension bills the same card as the purchase.
        assertEquals(pass.billSeq, pass.autoBillingSeq);
        // The ticket record carries the name typed at checkout.
        assertEquals("홍길동", Tickets.of(server).find(1, pass.seq).userName);
    }

    @Test
    public void aDeclinedCardShowsTheCardCompanysAnswer() throws Exception {
        long billSeq = Garage.of(server).of(1).cards.get(0).billSeq;
        // A 5,000 limit on the sample account's first card, below the 12,000 price.
        Purchases.of(server).cardLimits.put(billSeq, 5000);
        int bought = sold().size();
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = forTomorrow(screens);
        screens.tap("12,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("카드사에서 결제를 거절했습니다. (한도 초과)"));
        // The declined payment records no sale.
        assertEquals(bought, sold().size());
        // Confirming clears the error and leaves the payment screen with its pay button.
        screens.tap(payment.getString(R.string.confirm));
        assertFalse(ComposeNodes.texts().contains("카드사에서 결제를 거절했습니다. (한도 초과)"));
        assertTrue(ComposeNodes.texts().contains("12,000원 결제하기"));
        // Removed so later tests in the class are not declined.
        Purchases.of(server).cardLimits.remove(billSeq);
    }

    @Test
    public void sharedLotBookedForAnHourAndAHalf() throws Exception {
        PurchaseScreens screens = new PurchaseScreens();
        screens.openLot(server, 201);
        ((MainActivity) screens.driver.current()).detailsSheet.purchaseShareAction.performClick();
        Activity notice = screens.settle();
        assertEquals(PurchaseTicketNoticeActivity.class, notice.getClass());
        Activity payment = screens.tap(notice.getString(R.string.purchase_ticket_notice_confirm));
        screens.tap("1시간 30분");
        screens.tap("다음");
        // An hour and a half is priced at 2,700.
        screens.tap("2,700원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("지금 주차를 시작해 주세요."));
        Purchases.Sold booking = sold().get(0);
        assertEquals("SHARE_USING", booking.status);
        assertEquals(2700, booking.paidPrice);
        // 90 minutes: the booking's span in milliseconds divided by 60,000.
        assertEquals(90, (booking.finishedAt.getTime() - booking.startedAt.getTime()) / 60_000);
    }

    /** The City Pass wallet answers not paid: a user with City Pass connected who pays by it is refused, and buys nothing. */
    @Test
    public void cityPassPaymentIsRefused() throws Exception {
        // Connects City Pass for user 1, so it can be chosen as a payment method.
        Partners.of(server).cityPassDids.put(1L, "did:citypass:sample");
        int bought = sold().size();
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = forTomorrow(screens);
        screens.tap("다른 결제 수단");
        screens.tap("CityPass");
        screens.tap("12,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("시티패스 결제가 승인되지 않았습니다."));
        assertFalse(ComposeNodes.texts().contains("주차권 결제 완료"));
        // The refusal records no sale.
        assertEquals(bought, sold().size());
        // Unlinked so later tests see user 1 without City Pass.
        Partners.of(server).cityPassDids.remove(1L);
    }

    /** Opens the detail of the sample account's ticket from my tickets, and taps its "주차권 연장하기". */
    private static PurchaseScreens extend(String ticketName, String status) throws Exception {
        // This driver starts on the list of active tickets.
        PurchaseScreens screens = new PurchaseScreens(MyTickets.open());
        // Opens the row that matches both the name and the status.
        MyTickets.tap(((TicketActiveListActivity) screens.driver.current()).recyclerView, ticketName, status);
        screens.settle();
        // Waits for the ticket's Compose detail to show the extend button.
        screens.driver.until(() -> ComposeNodes.texts().contains("주차권 연장하기"), 20000);
        Activity notice = screens.tap("주차권 연장하기");
        assertEquals(PurchaseTicketNoticeActivity.class, notice.getClass());
        return screens;
    }

    @Test
    public void monthlyPassInUseExtendedFromItsTicket() throws Exception {
        // The pass in use is read before extending, so its seq and end can be compared with the
        // new ticket.
        Tickets.Ticket pass = Tickets.of(server).ticketsOf(1).stream().filter(t -> t.status.equals("MONTHLY_USING")).findFirst().get();
        PurchaseScreens screens = extend("월정기권", "MONTHLY_USING");
        Activity notice = screens.driver.current();
        screens.tap(notice.getString(R.string.purchase_ticket_notice_checked_monthly));
        Activity payment = screens.tap(notice.getString(R.string.next));
        assertEquals(TicketPaymentActivity.class, payment.getClass());
        screens.tap("150,000원 결제하기");

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("연장 결제 완료"));
        // get(0) is taken as the ticket the extension created.
        Tickets.Ticket next = Tickets.of(server).ticketsOf(1).get(0);
        assertEquals(pass.seq, next.extendsSeq);
        // The extension starts 1,000 ms after the current pass ends.
        assertEquals(pass.finishedAt.getTime() + 1000, next.startedAt.getTime());
        assertEquals("MONTHLY_PAYMENT_COMPLETED", next.status);
    }

    @Test
    public void sharedBookingExtendedFromItsTicket() throws Exception {
        Tickets.Ticket booking = Tickets.of(server).ticketsOf(1).stream().filter(t -> t.status.equals("SHARE_USING")).findFirst().get();
        // Saved as a number because the server updates this booking in place; booking.finishedAt
        // is read again after the extension.
        long end = booking.finishedAt.getTime();
        PurchaseScreens screens = extend(booking.ticketName, "SHARE_USING");
        Activity payment = screens.tap(screens.driver.current().getString(R.string.purchase_ticket_notice_confirm));
        screens.tap("1시간 30분");
        screens.tap("다음");
        screens.tap("2,700원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("연장 결제 완료"));
        // 90 minutes = 90 * 60,000 = 5,400,000 ms added to the old end.
        assertEquals(end + 90 * 60_000L, booking.finishedAt.getTime());
    }

    /** Naver Pay's page answers not paid: leaving it buys nothing; once the test pays the order, the ticket is bought. */
    @Test
    public void naverPayPaysOnlyWhenItsPageIsPaid() throws Exception {
        int bought = sold().size();
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = forTomorrow(screens);
        screens.tap("다른 결제 수단");
        screens.tap("네이버페이");
        screens.tap("12,000원 결제하기");
        Activity page = screens.tap(payment.getString(R.string.confirm));
        // The payment continues in a web page activity.
        assertEquals(PaymentWebActivity.class, page.getClass());
        ((ComponentActivity) page).getOnBackPressedDispatcher().onBackPressed();
        assertEquals(TicketPaymentActivity.class, screens.settle().getClass());
        // Leaving the page records no sale.
        assertEquals(bought, sold().size());

        // The second attempt settles on the payment web page again.
        page = screens.tap("12,000원 결제하기");
        WebView web = page.findViewById(R.id.webview);
        // The order is read from the URL the page loaded; payWeb marks it paid and returns the URL
        // the page moves to next.
        String paid = Purchases.of(server).payWeb(Purchases.orderOf(shadowOf(web).getLastLoadedUrl()));
        // Hands that URL to the page's WebViewClient as if the page had moved there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, paid);
        screens.settle();
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("주차권 결제 완료"));
        // Exactly one sale more than at the start.
        assertEquals(bought + 1, sold().size());
    }
}
