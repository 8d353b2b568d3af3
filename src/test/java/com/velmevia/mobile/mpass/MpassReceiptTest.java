package com.velmevia.mobile.mpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.autopay.AutoPayNoticeActivity;
import com.velmevia.mobile.purchased.view.detail.AutoPayReceiptActivity;
import com.velmevia.mobile.purchased.view.list.TicketActiveListActivity;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListActivity;
import com.velmevia.mobile.purchased.view.list.TicketHistoryListFragment;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;
import com.velmevia.mobile.tickets.MyTickets;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.lorvofen.TicketHistoryTab;
import app.purchased.dialog.ReceiptDialog;
import com.velmevia.mobile.data.network.model.payment.autopay.ContentInfo;
import dialog.InputDialogFragment;
import standin.AutoPay;
import standin.Garage;
import standin.StandInServer;
import zg.AutoPayNoticeFragment;
import zg.AutoPayTab;

/** An MPASS payment's receipt from my tickets' history, its refund and e-mail, and the MPASS guide. */
@RunWith(RobolectricTestRunner.class)
public class MpassReceiptTest {

    /**
     * Started once in startServer and closed once in stopServer, so every test talks to the same
     * server.
     */
    private static StandInServer server;
    /**
     * Rebuilt from the server in reset before each test.
     */
    private AutoPay autoPay;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Set before any test launches the app and cleared after the last one, so the URL does not
        // outlive this class.
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    @Before
    public void reset() {
        // Each test starts from reset garage data and no parks, which the wait below for exactly
        // one history row relies on.
        Garage.of(server).reset();
        autoPay = AutoPay.of(server);
        autoPay.parks.clear();
    }

    @Test
    public void theHistoryRowOpensTheReceiptWhichAsksARefundAndIsMailed() throws Exception {
        // Parked 85 minutes at lot 102 with MPASS applied, then left: 3,600원 charged to the sample card.
        AutoPay.Park park = autoPay.enter(1, "12가3456", 102, new Date(System.currentTimeMillis() - 85 * 60_000L));
        // Pays with the billSeq of garage 1's first card; the third argument is passed as null.
        autoPay.applyWith(park, Garage.of(server).of(1).cards.get(0).billSeq, null);
        autoPay.exit(park);
        AppDriver driver = MyTickets.open();
        ((TicketActiveListActivity) driver.current()).navigationBar.btnTextView.performClick();
        TicketHistoryListActivity history = (TicketHistoryListActivity) driver.settle(1000, 20000);
        // Passing false turns off the pager's smooth scroll, so the AUTO_PAY page is current
        // before its fragment is looked up.
        history.viewPager.setCurrentItem(TicketHistoryTab.AUTO_PAY.ordinal(), false);
        TicketHistoryListFragment mpass = history.pagerAdapter.getFragment(TicketHistoryTab.AUTO_PAY);
        // The rows load after the fragment appears, so the test waits until the single park above
        // is listed.
        driver.until(() -> mpass.adapter.tickets.size() == 1, 20000);

        MyTickets.tap(mpass.requireView().findViewById(R.id.rv_purchased_ticket_list), "MPASS", "AUTO_PAY_PAYMENT_COMPLETED");
        // The receipt counts as loaded only once infoContainer is visible, not merely once the
        // activity is in front.
        AutoPayReceiptActivity receipt = (AutoPayReceiptActivity) driver.until(() -> driver.current() instanceof AutoPayReceiptActivity
                && ((AutoPayReceiptActivity) driver.current()).infoContainer.getVisibility() == View.VISIBLE, 20000);
        String shown = driver.visibleText().toString();
        assertTrue(shown, shown.contains("남대문시장 제휴주차장") && shown.contains("3,600원"));
        // The payment: its amount, then how it was paid, with the card slip's link.
        List<ContentInfo> payment = receipt.paymentAdapter.items.get(0).second;
        assertEquals("3,600원", receipt.paymentAdapter.items.get(0).first.value);
        assertEquals("신용카드 <a href=\"" + server.url() + "/autopay/slips/" + park.seq + "\">[매출전표]</a>", payment.get(0).value);
        assertEquals("4518-****-****-1234", payment.get(1).value);
        assertEquals(View.VISIBLE, receipt.refundButton.getVisibility());

        receipt.refundButton.performClick();
        driver.settle(300, 5000);
        // The refund dialog is reached through the receipt's receiptController field rather than
        // through the fragment manager.
        ReceiptDialog refund = receipt.receiptController;
        // A reason is picked before the request, so the request is sent with reasonViews' first
        // choice.
        refund.reasonViews.get(0).performClick();
        refund.requestButton.performClick();
        assertTrue(driver.toastShown("환불 신청을 완료했습니다."));
        driver.until(() -> receipt.refundInfoContainer.getVisibility() == View.VISIBLE, 10000);
        assertEquals(receipt.getString(R.string.purchased_ticket_filter_refund_reg_title), receipt.refundStatusText.getText().toString());
        assertEquals(View.GONE, receipt.refundButton.getVisibility());
        // The refund also reaches the server, which records status 200 on the park itself.
        assertEquals(200, park.refundStatus);

        receipt.sendButton.performClick();
        driver.settle(300, 5000);
        InputDialogFragment mail = null;
        // The mail dialog is found by type among the receipt's fragments; if several match, the
        // last one is used.
        for (Fragment fragment : receipt.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof InputDialogFragment) {
                mail = (InputDialogFragment) fragment;
            }
        }
        // Mailed without keeping the address: the message names the address typed.
        mail.inputField.inputView.setText("me@example.com");
        mail.confirmView.performClick();
        assertTrue(driver.toastShown("me@example.com으로 영수증이 발급되었습니다."));
        // Only the newest mailed entry is compared: the subList keeps the last element, which
        // pairs the typed address with park.seq.
        assertEquals(List.of("me@example.com: " + park.seq), autoPay.mailedReceipts.subList(autoPay.mailedReceipts.size() - 1, autoPay.mailedReceipts.size()));
    }

    @Test
    public void theAutopayLinkOpensTheGuideWithItsTwoTabs() throws Exception {
        AppDriver driver = SampleLogin.start();
        AutoPayNoticeActivity guide = openGuide(driver);

        // The guide opens on the APPLY tab, so its first title is checked before the switch to tab
        // 1.
        assertEquals(guide.getString(R.string.autopay_notice_tab_apply_item_title_1), firstTitle(guide, AutoPayTab.APPLY));
        TabLayout tabs = guide.findViewById(R.id.tl_auto_pay_notice);
        tabs.getTabAt(1).select();
        driver.settle(500, 5000);
        // After selecting tab 1, the BENEFIT fragment must list its own first title.
        assertEquals(guide.getString(R.string.autopay_notice_tab_benefit_item_title_1), firstTitle(guide, AutoPayTab.BENEFIT));
    }

    /** The guide's items are found by their resource names, whatever digits and case rules the device's language has. */
    @Test
    public void theGuideShowsItsItemsUnderAPersianOrTurkishLocale() throws Exception {
        // The JVM default locale is saved here and restored in finally, so later tests do not run
        // under Persian or Turkish.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("fa", "IR"));
            AppDriver driver = SampleLogin.start();
            AutoPayNoticeActivity guide = openGuide(driver);
            assertEquals(guide.getString(R.string.autopay_notice_tab_apply_item_title_1), firstTitle(guide, AutoPayTab.APPLY));

            // The locale changes mid-test, so the BENEFIT tab is built under Turkish while APPLY
            // was built under Persian.
            Locale.setDefault(new Locale("tr", "TR"));
            ((TabLayout) guide.findViewById(R.id.tl_auto_pay_notice)).getTabAt(1).select();
            driver.settle(500, 5000);
            assertEquals(guide.getString(R.string.autopay_notice_tab_benefit_item_title_1), firstTitle(guide, AutoPayTab.BENEFIT));
        } finally {
            Locale.setDefault(device);
        }
    }

    /** The MPASS guide, as the app's autopay link opens it. */
    private static AutoPayNoticeActivity openGuide(AppDriver driver) throws Exception {
        driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("velmevia://autopay")));
        // The cast is safe because the wait returns only once AutoPayNoticeActivity is in front;
        // settle then lets its tabs fill.
        AutoPayNoticeActivity guide = (AutoPayNoticeActivity) driver.until(() -> driver.current() instanceof AutoPayNoticeActivity, 30000);
        driver.settle(500, 5000);
        return guide;
    }

    /** The title of the first of the three items that the guide's tab lists. */
    private static String firstTitle(AutoPayNoticeActivity guide, AutoPayTab tab) {
        for (Fragment fragment : guide.getSupportFragmentManager().getFragments()) {
            // Fragments of other tabs are skipped by comparing their type with the requested tab.
            if (fragment instanceof AutoPayNoticeFragment && ((AutoPayNoticeFragment) fragment).type == tab) {
                RecyclerView items = fragment.requireView().findViewById(R.id.rv_auto_pay_notice_tab_fragment);
                // Fails unless the tab lists exactly three items.
                assertEquals(3, items.getAdapter().getItemCount());
                // getChildAt(0) is the first laid-out row, which is item 0 while the freshly
                // opened list is unscrolled.
                return ((TextView) items.getChildAt(0).findViewById(R.id.tv_item_auto_pay_notice_tab_title)).getText().toString();
            }
        }
        // Reached when no attached fragment has the requested type.
        throw new AssertionError("no " + tab + " tab");
    }
}
