/*
 * Drives the app in Robolectric through AppDriver against a StandInServer that is started before
 * each test and closed after it. A ticket in DAILY_BEFORE_USE status is refunded as paid on site:
 * the test enters a date, price, photo, corp and bank account, then checks the request the server
 * recorded, field by field. The server then returns the request with a reason. A push fed to the
 * messaging service opens the status screen through its notification, and the request is sent
 * again from there. Photo picking, row lookup and the status wait come from ShareRefundTest's
 * helpers.
 */
package com.velmevia.mobile.refunds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.TextField;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.purchased.view.refund.RefundCorpSelectDialog;
import com.velmevia.mobile.purchased.view.refund.RefundDetailActivity;
import com.velmevia.mobile.purchased.view.refund.RefundRequestCompleteActivity;
import com.velmevia.mobile.purchased.view.refund.TicketRefundActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;
import com.velmevia.mobile.thirdparty.firebase.fcm.MyFirebaseMessagingService;
import com.velmevia.mobile.tickets.MyTickets;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Date;
import java.util.List;

import standin.Refunds;
import standin.StandInServer;
import standin.Tickets;

/** What was paid on site is asked back through the form; a returned request is sent again. */
@RunWith(RobolectricTestRunner.class)
public class OnSiteRefundTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Set before the app is opened, so that the app's API requests go to this test's server.
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        // Cleared so that a later test without a server of its own never reads this closed
        // server's URL.
        System.clearProperty("velmevia.api.url");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anOnSitePaymentIsAskedBackAndAReturnedRequestIsSentAgainFromItsLink() throws Exception {
        // Takes the first of account 1's tickets in DAILY_BEFORE_USE status; get() throws
        // NoSuchElementException when there is none, which fails the test before the app starts.
        Tickets.Ticket ticket = Tickets.of(server).ticketsOf(1).stream().filter(t -> t.status.equals("DAILY_BEFORE_USE")).findFirst().get();
        // Sets the ticket's updatedAt one hour (3,600,000 ms) before now, in place, before the app
        // first loads the list.
        ticket.updatedAt = new Date(System.currentTimeMillis() - 3_600_000L);
        AppDriver driver = MyTickets.open();
        MyTickets.tap(((TicketActiveListActivity) driver.current()).recyclerView, ticket.ticketName, "DAILY_BEFORE_USE");
        driver.settle(1000, 20000);
        // The refund label is Compose text, so the wait polls ComposeNodes rather than
        // visibleText, which reads only TextViews.
        driver.until(() -> ComposeNodes.texts().contains("환불신청"), 20000);
        ComposeNodes.click("환불신청");
        // settle returns whatever screen is on top after 1 s of quiet; the cast throws
        // ClassCastException if the refund form did not open.
        TicketRefundActivity refund = (TicketRefundActivity) driver.settle(1000, 15000);

        // The kind of refund, then the on-site notice, then the lot's form (a bank account).
        refund.findViewById(R.id.action_choice_on_site_refund).performClick();
        refund.findViewById(R.id.action_refund_choice_next).performClick();
        driver.settle(500, 5000);
        refund.findViewById(R.id.cb_refund_notice_confirm).performClick();
        refund.findViewById(R.id.action_refund_notice_confirm).performClick();
        driver.settle(500, 5000);
        // The form's fields show, not only its photo list (which once took the whole screen).
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(
                List.of("오늘", refund.getString(R.string.ticket_refund_on_site_price_title), "사진 추가")));
        View send = refund.findViewById(R.id.action_refund_request);
        refund.findViewById(R.id.action_refund_input_on_site_date_set_today).performClick();
        SampleLogin.type(refund.findViewById(R.id.text_field_refund_input_on_site_price), "5000");
        ShareRefundTest.pickPhoto(refund, refund.findViewById(R.id.rv_refund_input_on_site_photo_list));
        driver.settle(500, 5000);
        refund.findViewById(R.id.tv_refund_input_template_select_corp_container).performClick();
        driver.settle(500, 5000);
        // The corp picker is a dialog fragment found by its tag; tapping row 0 picks the first
        // corp in its list.
        RefundCorpSelectDialog corps = (RefundCorpSelectDialog) refund.getSupportFragmentManager().findFragmentByTag("RefundSelectCorpDialog");
        ShareRefundTest.row(corps.requireView().findViewById(R.id.rv_refund_select_corp_list), 0).performClick();
        driver.settle(500, 5000);
        SampleLogin.type(refund.findViewById(R.id.text_field_refund_input_number), "110123456789");
        TextField holder = refund.findViewById(R.id.text_field_refund_input_bank_account_holder);
        SampleLogin.type(holder, "홍");
        // Scrolled down, the account fields and the consent's label show.
        NestedScrollView form = refund.findViewById(R.id.sv_refund_input_request_container);
        // Scrolls by the content's full height, which NestedScrollView clamps at the bottom;
        // visibleText skips views outside the window, so the lower fields only count once they are
        // scrolled in.
        form.scrollTo(0, form.getChildAt(0).getHeight());
        driver.settle(300, 3000);
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(List.of("110123456789",
                refund.getString(R.string.ticket_refund_on_site_account_holder_title), refund.getString(R.string.ticket_refund_on_site_use_input_info_agree))));
        refund.findViewById(R.id.cb_refund_input_use_input_info_agree).performClick();
        // With consent ticked but a one-character holder, sending stays disabled; typing the full
        // name next enables it.
        assertFalse(send.isEnabled());
        SampleLogin.type(holder, "홍길동");
        assertTrue(send.isEnabled());
        send.performClick();

        Activity done = driver.until(() -> driver.current() instanceof RefundRequestCompleteActivity, 20000);
        Refunds.Request request = Refunds.of(server).requestsOf(1).get(0);
        // The ints are cast to long so that List.equals compares Long with Long; an Integer never
        // equals a Long of the same value.
        assertEquals(List.of(ticket.seq, (long) Refunds.ON_SITE_PAID, (long) Refunds.REQUEST),
                List.of(request.ticketSeq, (long) request.requestType, (long) request.status));
        // The price is expected as the Double 5000.0 from the request's JSON map, while the
        // account number and the holder are strings.
        assertEquals(List.of(5000.0, "110123456789", "홍길동"),
                List.of(request.json.get("onSitePaidPrice"), request.json.get("bankAccount"), request.json.get("bankAccountHolder")));
        assertTrue(driver.visibleText().contains(done.getString(R.string.ticket_refund_request_complete_on_site_paid_content)));
        done.findViewById(R.id.action_show_ticket_refund_detail_list).performClick();
        ShareRefundTest.statusShown(driver);
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(List.of("현장결제 환불", "환불신청")));

        // The lot sends it back; the push's link opens the status, whose button opens the form again.
        Refunds.of(server).review(1, request.seq, Refunds.RETRY, "영수증 사진이 흐립니다.");
        // The gcm.notification keys give the RemoteMessage its title and body; deepLinkUrl carries
        // the link that ends in this ticket's seq.
        Bundle push = new Bundle();
        push.putString("gcm.n.e", "1");
        push.putString("gcm.notification.title", "환불");
        push.putString("gcm.notification.body", "환불 재접수를 요청했습니다.");
        push.putString("deepLinkUrl", "https://l.app.example/refund?type=p&seq=" + ticket.seq);
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        NotificationManager notices = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Takes the first notification posted and launches the intent saved in its PendingIntent
        // through the manifest, as a tap on the notification would.
        driver.launch(shadowOf(shadowOf(notices).getAllNotifications().get(0).contentIntent).getSavedIntent());
        RefundDetailActivity status = ShareRefundTest.statusShown(driver);
        driver.settle(500, 5000);
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(List.of("재접수요청", "영수증 사진이 흐립니다.", "환불 재접수 신청하기")));
        RecyclerView rows = status.findViewById(R.id.rv_refund_detail);
        ShareRefundTest.row(rows, 0).findViewById(R.id.action_ticket_refund_detail_request).performClick();
        refund = (TicketRefundActivity) driver.settle(1000, 15000);
        assertEquals("영수증 사진이 흐립니다.", refund.getOnSiteFragment().retryReasonText.getText().toString());
        refund.findViewById(R.id.cb_refund_input_use_input_info_agree).performClick();
        refund.findViewById(R.id.action_refund_request).performClick();

        // Polls the Request object read before the review until the resend sets its status back to
        // REQUEST.
        driver.until(() -> request.status == Refunds.REQUEST, 20000);
        // The server still lists exactly this one request, so the resend updated it rather than
        // adding a second.
        assertEquals(List.of(request), Refunds.of(server).requestsOf(1));
    }
}
