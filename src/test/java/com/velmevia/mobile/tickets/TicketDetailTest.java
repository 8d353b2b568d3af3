/*
 * Drives a ticket's detail screen as a user does, against a StandInServer that is started fresh
 * for each test, so no change made by one test reaches the next. open() logs in, taps the ticket's
 * row in "my tickets", waits until the Compose detail shows its payment section and then returns
 * the server's own record of that ticket. Tests act through ComposeNodes taps, each followed by a
 * settle, and then assert on the fields of that record and on the server's logs, so they check
 * what the app actually sent. Intents to other apps are read back in order from Robolectric's log
 * of started activities.
 */
package com.velmevia.mobile.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.main.detail.WebviewActivity;
import com.velmevia.mobile.main.search.NaverMapViewerActivity;
import com.velmevia.mobile.purchased.view.detail.MyTicketDetailActivity;
import com.velmevia.mobile.purchased.view.detail.TicketReceiptActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Date;
import java.util.List;

import app.lorvofen.RefundReason;
import app.navigation.NavigationChooserDialog;
import standin.Garage;
import standin.Lots;
import standin.StandInServer;
import standin.Tickets;

/** A ticket's detail, opened from "my tickets", and what the user does there. */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailTest {

    /**
     * Per test rather than per class, unlike StartTest, so that the status changes made here do
     * not leak.
     */
    private StandInServer server;
    private AppDriver driver;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    /** Logs in, opens "my tickets" and taps the ticket's row; returns the ticket as the server holds it. */
    private Tickets.Ticket open(String ticketName, String status) throws Exception {
        // Logs the sample account in, then opens the active ticket list from the drawer.
        driver = MyTickets.open();
        MyTickets.tap(((TicketActiveListActivity) driver.current()).recyclerView, ticketName, status);
        assertEquals(MyTicketDetailActivity.class, driver.settle(1000, 20000).getClass());
        // The activity can settle before its Compose content has loaded, so the test waits for the
        // payment-section heading.
        driver.until(() -> ComposeNodes.texts().contains("결제 정보"), 20000);
        // The record is read from the server after the detail opens; get() fails the test when no
        // ticket has this name and status. Later assertions read fields of this same object after
        // the app's requests, so it shows the server's state as it changes.
        return Tickets.of(server).ticketsOf(1).stream()
                .filter(t -> t.ticketName.equals(ticketName) && t.status.equals(status)).findFirst().get();
    }

    /**
     * Settling after every tap puts dialogs and newly opened activities in place before the next
     * step looks for them.
     */
    private void tap(String text) throws Exception {
        ComposeNodes.click(text);
        driver.settle(1000, 15000);
    }

    /**
     * Labels are read from the app's resources, so the taps follow the app's own wording.
     */
    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void entryOfADailyTicketIsConfirmed() throws Exception {
        Tickets.Ticket ticket = open("당일권", "DAILY_BEFORE_USE");
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().containsAll(List.of("주차권 상세", "입차 확인 서비스 미지원")));

        // Opens the confirmation dialog, whose positive button is tapped next.
        tap("관리자 전용 버튼");
        tap(string(R.string.purchased_ticket_use_confirm_positive));

        // The server's record must have moved from before-use to after-use.
        assertEquals("DAILY_AFTER_USE", ticket.status);
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("관리자 확인 완료"));
    }

    @Test
    public void aPaymentIsCancelledWithinTenMinutesAndLeavesTheActiveList() throws Exception {
        Tickets.Ticket ticket = open("당일권", "DAILY_BEFORE_USE");

        tap("결제취소");
        tap("확인");

        // The back press returns to the list, which must no longer hold a row with this ticket's
        // seq.
        assertEquals("DAILY_CANCELED", ticket.status);
        ((androidx.activity.ComponentActivity) driver.current()).getOnBackPressedDispatcher().onBackPressed();
        TicketActiveListActivity list = (TicketActiveListActivity) driver.settle(1000, 20000);
        assertTrue(list.adapter.tickets.stream().noneMatch(row -> row.seq == ticket.seq));
    }

    @Test
    public void aPaymentPastTheTenMinutesIsNotCancelled() throws Exception {
        Tickets.Ticket ticket = open("당일권", "DAILY_BEFORE_USE");
        tap("결제취소");
        // The time is moved back eleven minutes after the cancel dialog opens but before it is
        // confirmed, so the server treats the payment as past the ten-minute window and leaves its
        // status as it was.
        ticket.updatedAt = new Date(System.currentTimeMillis() - 11 * 60_000L);

        tap("확인");

        assertEquals("DAILY_BEFORE_USE", ticket.status);
    }

    @Test
    public void thePaymentShowsWhatWasPaidAndHow() throws Exception {
        // A 3시간권 (9,000원) paid by card after its coupon and points.
        long now = System.currentTimeMillis();
        // Of the ticket's amounts, 6500 is the one that the detail must show as paid, together
        // with the card as the payment method.
        Tickets.of(server).add(1, "p", "DAILY_BEFORE_USE", 9000, 6500, "card", "3시간권", "서울역 제휴주차장", 104, 10401,
                "12가3456", new Date(now), new Date(now + 3 * 3_600_000L));
        open("3시간권", "DAILY_BEFORE_USE");

        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().containsAll(List.of("6,500원", "카드")));
    }

    @Test
    public void aSharedBookingIsCancelledWithTheReasonPicked() throws Exception {
        Tickets.Ticket booking = open("회현동 공유주차장 120분", "SHARE_USING");
        // The second selectable reason: its label is tapped in the dialog, and its code must reach
        // the server's cancelReasons under this booking's seq.
        RefundReason reason = RefundReason.getSelectableReasons()[1];

        tap("결제취소");
        assertTrue(ComposeNodes.texts().contains("취소 사유를 선택해 주세요"));
        tap(string(reason.labelResId));
        // This dialog button's text differs from the detail's cancel button only by a space, and
        // ComposeNodes matches text by containment, so the two are not confused.
        tap("결제 취소");

        assertEquals("SHARE_REFUNDED", booking.status);
        assertEquals(Integer.valueOf(reason.code), Tickets.of(server).cancelReasons.get(booking.seq));
    }

    @Test
    public void theApplicantOfAMonthlyPassIsEdited() throws Exception {
        Tickets.Ticket pass = open("월정기권", "MONTHLY_PAYMENT_COMPLETED");

        tap("이용자 정보 수정하기");
        // ComposeNodes.type finds each field by the value it currently shows and replaces that
        // value.
        ComposeNodes.type("홍길동", "김철수");
        ComposeNodes.type("아반떼", "쏘나타");
        tap("수정하기");

        assertEquals("김철수", pass.userName);
        assertEquals("쏘나타", pass.carModel);
        // The car number was not edited, so it must come back unchanged.
        assertEquals("12가3456", pass.carNum);
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().containsAll(List.of("김철수", "쏘나타")));
    }

    @Test
    public void theAutoExtensionOfAMonthlyPassIsStoppedAndRegisteredAgain() throws Exception {
        Tickets.Ticket pass = open("월정기권", "MONTHLY_USING");
        // The account's first registered card, whose billSeq must be restored when auto-extension
        // is registered again.
        long card = Garage.of(server).of(1).cards.get(0).billSeq;
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("다음 결제 예정일"));

        // The first on/off element on the screen is the auto-extension switch; tapping it opens a
        // dialog that asks to stop.
        ComposeNodes.toggle(0);
        driver.settle(1000, 15000);
        tap("중단하기");
        assertNull(pass.autoBillingSeq);
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().stream().noneMatch(t -> t.equals("다음 결제 예정일")));

        // Tapping the switch again opens a card choice, and confirming it registers billing with
        // that card.
        ComposeNodes.toggle(0);
        driver.settle(1000, 15000);
        tap("선택 완료");
        assertEquals(Long.valueOf(card), pass.autoBillingSeq);
        assertTrue(ComposeNodes.texts().contains("다음 결제 예정일"));
    }

    @Test
    public void theReceiptOfThePaymentOpensAndIsEmailedFromItsPage() throws Exception {
        Tickets.Ticket ticket = open("3시간권", "DAILY_AFTER_USE");

        tap("영수증");

        Activity receipt = driver.current();
        assertEquals(TicketReceiptActivity.class, receipt.getClass());
        // The shadow records the last loadDataWithBaseURL call, so the test waits until the page
        // has been loaded.
        ShadowWebView web = shadowOf((WebView) receipt.findViewById(R.id.webView_ticket_receipt));
        driver.until(() -> web.getLastLoadDataWithBaseURL() != null, 20000);
        String page = web.getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("3시간권") && page.contains("결제 번호 " + ticket.paymentSeq));

        // The bar's e-mail button sends this payment's receipt.
        TextView send = ((NavigationBarView) receipt.findViewById(R.id.navigation_bar_ticket_receipt)).btnTextView;
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        // Types the address into the dialog, ticks the option to keep it and confirms.
        MyTickets.mailTo(driver, "me@example.com", true);

        assertTrue(server.requests.toString(), driver.toastShown("me@example.com으로 영수증이 발급되었습니다."));
        // The server logs each mailed receipt as the address and the payment seq, separated by a
        // space; exactly one is expected.
        assertEquals(List.of("me@example.com " + ticket.paymentSeq), Tickets.of(server).mailedReceipts);
    }

    @Test
    public void theLotOfTheTicketShowsOnTheMap() throws Exception {
        open("3시간권", "DAILY_AFTER_USE");

        tap("위치 보기");

        Activity map = driver.current();
        assertEquals(NaverMapViewerActivity.class, map.getClass());
        // The test expects this ticket's lot to be the server's lot with seq 104.
        StandInServer.Lot lot = server.lots.stream().filter(l -> l.seq == 104).findFirst().get();
        assertEquals(lot.name, map.getIntent().getStringExtra("name"));
        assertEquals(lot.latitude, map.getIntent().getDoubleExtra("latitude", 0), 1e-9);

        // The map's buttons copy the lot's address and, with no navigation app chosen yet, ask for one.
        map.findViewById(R.id.action_copy_address).performClick();
        ClipboardManager clipboard = (ClipboardManager) map.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text must equal the address that the server's lot details hold under the same
        // seq.
        assertEquals(Lots.of(server).details.get(104L).address, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        map.findViewById(R.id.action_move_navigation).performClick();
        driver.settle(300, 5000);
        // With no navigation app chosen yet, the button opens the chooser dialog under this tag.
        assertTrue(((FragmentActivity) map).getSupportFragmentManager().findFragmentByTag("NavigationChooserDialog") instanceof NavigationChooserDialog);
    }

    @Test
    public void theRoadViewOfTheTicketsLotOpensAtTheLot() throws Exception {
        open("3시간권", "DAILY_AFTER_USE");

        tap("로드뷰 보기");

        Activity roadView = driver.current();
        assertEquals(com.velmevia.mobile.thirdparty.daum.roadview.RoadViewActivity.class, roadView.getClass());
        StandInServer.Lot lot = server.lots.stream().filter(l -> l.seq == 104).findFirst().get();
        assertEquals(lot.latitude, roadView.getIntent().getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(lot.longitude, roadView.getIntent().getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void theTicketsLotIsBookmarkedIntoTheMainScreensListAndRemovedAfterConfirming() throws Exception {
        Tickets.Ticket ticket = open("3시간권", "DAILY_AFTER_USE");

        tap("즐겨찾기");
        assertTrue(bookmarkListShows(ticket.parkinglotName));

        // Opened again, the detail shows the lot bookmarked: its button asks before removing it.
        com.velmevia.mobile.start.SampleLogin.fromDrawer(driver, R.id.action_menu_my_tickets);
        MyTickets.tap(((TicketActiveListActivity) driver.current()).recyclerView, "3시간권", "DAILY_AFTER_USE");
        driver.until(() -> ComposeNodes.texts().contains("결제 정보"), 20000);
        tap("즐겨찾기");
        tap(string(R.string.bookmark_delete_btn_ok));
        org.junit.Assert.assertFalse(bookmarkListShows(ticket.parkinglotName));
    }

    /** Goes back to the main screen and opens its bookmark list: whether a row of it shows the lot once it has loaded. */
    private boolean bookmarkListShows(String lot) throws Exception {
        // Backs out of each screen until the main screen is in front.
        while (!(driver.current() instanceof com.velmevia.mobile.main.MainActivity)) {
            ((androidx.activity.ComponentActivity) driver.current()).getOnBackPressedDispatcher().onBackPressed();
            driver.settle(1000, 15000);
        }
        driver.current().findViewById(R.id.action_bookmark).performClick();
        driver.settle(1000, 15000);
        assertEquals(com.velmevia.mobile.main.bookmark.BookMarkActivity.class, driver.current().getClass());
        boolean shown;
        try {
            // The list composes its rows as it is laid out, which finding a row does.
            shown = ComposeNodes.enabled(lot);
        } catch (AssertionError none) {
            shown = false;
        }
        // Closes the bookmark list so that the driver is left on the main screen.
        driver.current().onBackPressed();
        driver.settle(1000, 15000);
        return shown;
    }

    @Test
    public void theFaqOfTheTicketsKindTheSupportContactsAndTheUsageGuideOpen() throws Exception {
        open("3시간권", "DAILY_AFTER_USE");

        tap("문의하기");
        tap("만차로 이용이 어려운 경우");
        // Matched by its start because the answer text runs on past it.
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().stream().anyMatch(t -> t.startsWith("주차장에 자리가 없는 경우")));
        tap("목록으로 돌아가기");

        ComposeNodes.click("카카오톡에서 문의하기");
        // Each call takes the next intent that was started, so the three clicks are checked in the
        // order they were made.
        Intent kakao = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, kakao.getAction());
        assertEquals(string(R.string.kakao_inquiry_url), kakao.getDataString());
        ComposeNodes.click("전화문의");
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent must carry a tel: URI made only of digits and dashes.
        assertTrue(dial.getDataString(), dial.getDataString().matches("tel:[0-9-]+"));
        ComposeNodes.click("이용안내 및 문의하기 확인하기");
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("https://guide.example/userguide/#/", guide.getStringExtra("url"));
    }
}
