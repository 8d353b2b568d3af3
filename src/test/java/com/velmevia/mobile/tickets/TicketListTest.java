/*
 * Robolectric tests that open the sample account's ticket list through MyTickets and check the
 * adapter's items against what the StandInServer serves. Each test gets a fresh server, started
 * before it and closed after it. The velmevia.api.url system property points at that server for
 * that test only. The rows helper turns adapter items into "name status" strings, so each assert
 * compares a whole list in order. The tests cover narrowing the active list with a filter, opening
 * the history screen, and e-mailing receipts for ticked tickets.
 */
package com.velmevia.mobile.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListActivity;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListFragment;
import com.velmevia.mobile.start.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.filter.TicketFilterDialog;
import app.lorvofen.TicketFilter;
import app.lorvofen.TicketHistoryTab;
import app.lorvofen.TicketItemViewModel;
import standin.StandInServer;
import standin.Tickets;

/** The sample account's ticket lists, their filters and history, and e-mailed receipts. */
@RunWith(RobolectricTestRunner.class)
public class TicketListTest {

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // The URL is read only after start, and stopServer clears the property again, so a later
        // test never sees the URL of a closed server.
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    private static List<String> rows(List<TicketItemViewModel> tickets) {
        // Each item becomes its name and its status name joined by one space; for example, a 당일권
        // item in DAILY_BEFORE_USE gives "당일권 DAILY_BEFORE_USE". The adapter's order is kept, so
        // the asserts also check ordering.
        return tickets.stream().map(item -> item.ticketName + " " + item.ticketStatus.getName()).collect(Collectors.toList());
    }

    @Test
    public void activeListShowsTheUsableTicketsAndTheFilterNarrowsThem() throws Exception {
        AppDriver driver = MyTickets.open();
        TicketActiveListActivity list = (TicketActiveListActivity) driver.current();

        assertEquals(List.of("당일권 DAILY_BEFORE_USE", "3시간권 DAILY_AFTER_USE", "회현동 공유주차장 120분 SHARE_USING",
                "월정기권 MONTHLY_PAYMENT_COMPLETED", "월정기권 MONTHLY_USING"), rows(list.adapter.tickets));
        // This text is not among the ticket rows, so it is checked against everything visible on
        // screen instead.
        assertTrue(driver.visibleText().contains("남대문시장 제휴주차장"));

        list.filterButton.performClick();
        driver.settle(300, 5000);
        // The sheet is found by the tag it was shown with; if no such fragment exists, sheet is
        // null and getView throws.
        TicketFilterDialog sheet = (TicketFilterDialog) list.getSupportFragmentManager().findFragmentByTag("TicketFilterDialog");
        // The filter is picked by its title from the same string resource the app uses, not by row
        // position.
        tapFilter((RecyclerView) sheet.getView(), list.getString(TicketFilter.USED.titleResId));
        driver.settle(300, 5000);

        // The USED filter keeps only the ticket in DAILY_AFTER_USE out of the five shown before.
        assertEquals(List.of("3시간권 DAILY_AFTER_USE"), rows(list.adapter.tickets));
        assertEquals(list.getString(TicketFilter.USED.titleResId), list.filterButton.getText().toString());
    }

    /**
     * Only rows currently laid out as children are searched, so a title scrolled out of view is
     * reported as missing; the first row whose title matches is clicked.
     */
    private static void tapFilter(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (((TextView) row.findViewById(com.velmevia.mobile.R.id.tv_item_ticket_filter_title)).getText().toString().equals(title)) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no filter " + title);
    }

    @Test
    public void historyTabListsTheFinishedTickets() throws Exception {
        AppDriver driver = MyTickets.open();
        TicketActiveListActivity list = (TicketActiveListActivity) driver.current();

        // The bar's text button: the ticket history.
        assertEquals(View.VISIBLE, list.navigationBar.btnTextView.getVisibility());
        list.navigationBar.btnTextView.performClick();
        // settle hands back the activity that is current after waiting, which is how the test
        // learns which screen the click opened.
        Activity screen = driver.settle(1000, 20000);

        assertEquals(TicketHistoryListActivity.class, screen.getClass());
        // Only the TICKET tab's fragment is read, so tickets on other history tabs are not checked
        // here.
        TicketHistoryListFragment tickets = ((TicketHistoryListActivity) screen).pagerAdapter.getFragment(TicketHistoryTab.TICKET);
        assertEquals(List.of("당일권 DAILY_EXPIRED"), rows(tickets.adapter.tickets));
    }

    @Test
    public void receiptsOfTheTickedTicketsAreEmailed() throws Exception {
        AppDriver driver = MyTickets.open();
        TicketActiveListActivity list = (TicketActiveListActivity) driver.current();
        // Read before any tap, so the expected payment sequence numbers come from the server's own
        // records; the mail assert expects the first two in this order.
        List<Tickets.Ticket> sold = Tickets.of(server).ticketsOf(1);

        // The receipt button switches the list into ticking mode, and the send button is then
        // expected to be visible.
        list.receiptButton.performClick();
        MyTickets.tap(list.recyclerView, "당일권", null);
        MyTickets.tap(list.recyclerView, "3시간권", null);
        assertEquals(View.VISIBLE, list.sendEmailButton.getVisibility());
        list.sendEmailButton.performClick();
        // Not kept as the receipt address: the message names the address typed, not the saved one.
        MyTickets.mailTo(driver, "me@example.com", false);

        assertTrue(server.requests.toString(), driver.toastShown("me@example.com으로 영수증이 발급되었습니다."));
        // The expected entry is the address followed by both payment sequence numbers, separated
        // by spaces. The server's request log is the failure message, so a mismatch shows what was
        // actually sent.
        assertEquals(server.requests.toString(), List.of("me@example.com " + sold.get(0).paymentSeq + " " + sold.get(1).paymentSeq),
                Tickets.of(server).mailedReceipts);
        // Sending receipts must leave the list's filter at ALL.
        assertEquals(TicketFilter.ALL, list.adapter.filter);
    }
}
