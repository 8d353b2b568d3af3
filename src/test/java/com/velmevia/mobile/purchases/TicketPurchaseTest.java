package com.velmevia.mobile.purchases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.details.ProductDetailsActivity;
import com.velmevia.mobile.purchase.notice.PurchaseTicketNoticeActivity;
import com.velmevia.mobile.purchase.ticket.TicketPaymentActivity;
import com.velmevia.mobile.start.ComposeNodes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import standin.Garage;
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
        return Purchases.of(server).soldTo(1);
    }

    /** From the lot's sheet to the payment screen of its ticket, through the ticket's screen and the notice. */
    private static PurchaseScreens payFor(long lotSeq, String ticket) throws Exception {
        PurchaseScreens screens = new PurchaseScreens();
        screens.openLot(server, lotSeq);
        Activity product = screens.tapTicket(ticket);
        assertEquals(ProductDetailsActivity.class, product.getClass());
        product.findViewById(R.id.mp_action_purchase).performClick();
        Activity notice = screens.settle();
        assertEquals(PurchaseTicketNoticeActivity.class, notice.getClass());
        return screens;
    }

    @Test
    public void dailyTicketWithACouponAndPointsPaidByCard() throws Exception {
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = screens.tap(screens.driver.current().getString(R.string.purchase_ticket_notice_confirm));
        assertEquals(TicketPaymentActivity.class, payment.getClass());
        screens.tap("시간 설정");
        screens.tap("내일");
        screens.tap("다음");
        screens.tap("쿠폰선택");
        screens.tap("2,000원 할인");
        screens.tap("모두사용");
        screens.tap("7,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("주차권 결제 완료"));
        Purchases.Sold ticket = sold().get(0);
        assertEquals("DAILY_BEFORE_USE", ticket.status);
        assertEquals(12000, ticket.totalPrice);
        assertEquals(7000, ticket.paidPrice);
        assertEquals(3000, ticket.point);
        assertEquals(0, (int) Points.of(server).balances.get(1L));
        assertEquals("DAILY_BEFORE_USE", Tickets.of(server).find(1, ticket.seq).status);
        assertEquals("12가3456", ticket.carNum);
        assertEquals("sample@example.com", ticket.email);
        assertTrue(Garage.of(server).availableCoupons(1).isEmpty());
    }

    @Test
    public void monthlyPassWithAutoExtension() throws Exception {
        PurchaseScreens screens = payFor(102, "월정기권");
        Activity notice = screens.driver.current();
        String next = notice.getString(R.string.next);
        assertFalse("the monthly notice's box is not ticked yet", ComposeNodes.enabled(next));
        screens.tap(notice.getString(R.string.purchase_ticket_notice_checked_monthly));
        Activity payment = screens.tap(next);
        assertEquals(TicketPaymentActivity.class, payment.getClass());
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.add(Calendar.MONTH, 1);
        screens.tap(new SimpleDateFormat("yyyy.MM.dd(E)").format(start.getTime()));
        screens.tap(next);
        screens.type("차 모델명", "레이");
        screens.type("실명을", "홍길동");
        screens.tap("다음");
        screens.tap("자동연장 사용하기");
        screens.tap("사용에 동의합니다");
        screens.tap("자동연장 사용하기");
        screens.tap("150,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("주차권 결제 완료"));
        Purchases.Sold pass = sold().get(0);
        assertEquals("MONTHLY_PAYMENT_COMPLETED", pass.status);
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(start.getTime()), new SimpleDateFormat("yyyy.MM.dd").format(pass.startedAt));
        assertEquals("레이", pass.carModel);
        assertEquals("홍길동", pass.userName);
        assertEquals(150000, pass.paidPrice);
        assertEquals(pass.billSeq, pass.autoBillingSeq);
        assertEquals("홍길동", Tickets.of(server).find(1, pass.seq).userName);
    }

    @Test
    public void aDeclinedCardShowsTheCardCompanysAnswer() throws Exception {
        long billSeq = Garage.of(server).of(1).cards.get(0).billSeq;
        Purchases.of(server).cardLimits.put(billSeq, 5000);
        int bought = sold().size();
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = screens.tap(screens.driver.current().getString(R.string.purchase_ticket_notice_confirm));
        screens.tap("시간 설정");
        screens.tap("내일");
        screens.tap("다음");
        screens.tap("12,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("카드사에서 결제를 거절했습니다. (한도 초과)"));
        assertEquals(bought, sold().size());
        screens.tap(payment.getString(R.string.confirm));
        assertFalse(ComposeNodes.texts().contains("카드사에서 결제를 거절했습니다. (한도 초과)"));
        assertTrue(ComposeNodes.texts().contains("12,000원 결제하기"));
        Purchases.of(server).cardLimits.remove(billSeq);
    }
}
