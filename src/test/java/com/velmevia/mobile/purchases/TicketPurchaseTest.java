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

import java.util.List;

import standin.Garage;
import standin.Purchases;
import standin.StandInServer;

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
    public void dailyTicketWithACouponPaidByCard() throws Exception {
        PurchaseScreens screens = payFor(102, "당일권");
        Activity payment = screens.tap(screens.driver.current().getString(R.string.purchase_ticket_notice_confirm));
        assertEquals(TicketPaymentActivity.class, payment.getClass());
        screens.tap("시간 설정");
        screens.tap("내일");
        screens.tap("다음");
        screens.tap("쿠폰선택");
        screens.tap("2,000원 할인");
        screens.tap("10,000원 결제하기");
        screens.tap(payment.getString(R.string.confirm));

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("주차권 결제 완료"));
        Purchases.Sold ticket = sold().get(0);
        assertEquals("DAILY_BEFORE_USE", ticket.status);
        assertEquals(12000, ticket.totalPrice);
        assertEquals(10000, ticket.paidPrice);
        assertEquals("12가3456", ticket.carNum);
        assertEquals("sample@example.com", ticket.email);
        assertTrue(Garage.of(server).availableCoupons(1).isEmpty());
    }
}
