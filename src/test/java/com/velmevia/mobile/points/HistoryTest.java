package com.velmevia.mobile.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.profile.gifticon.RequestGifticonActivity;
import com.velmevia.mobile.profile.gifticon.RequestGifticonCompleteActivity;
import com.velmevia.mobile.profile.payment.view.ExchangePointActivity;
import com.velmevia.mobile.profile.payment.view.HistoryRecordActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import app.dialog.DialogParams;
import app.history.HistoryRecordFragment;
import standin.Points;
import standin.StandInServer;

/** The monthly saving-point history, and saving points converted to points or gift certificates, as the drawer opens them. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Static so the class-level hooks can start and close it; every test shares it, so per-test
     * state is cleared through the reset in logIn rather than by a new server.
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
        // Resetting before login gives every test the same saving balance, the 6,000 the tests
        // below expect, whatever earlier tests converted.
        Points.of(server).reset();
        // A fresh driver per test; openHistory starts from its current activity, which must hold
        // the drawer's menu views.
        driver = SampleLogin.start();
    }

    /** The drawer's saving-point item opens the history; returns its list once the balance and the month are in. */
    private HistoryRecordFragment openHistory(String balance) throws Exception {
        Activity main = driver.current();
        // The menu is opened first, and the saving-point item is then looked up in the same
        // activity.
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_saving_point).performClick();
        // The cast throws ClassCastException if the drawer item led anywhere other than the
        // history activity.
        HistoryRecordActivity history = (HistoryRecordActivity) driver.settle(500, 10000);
        // The tag picks the saving-point list among the activity's fragments; any other tag gives
        // null.
        HistoryRecordFragment fragment = (HistoryRecordFragment) history.getSupportFragmentManager().findFragmentByTag("HistoryRecordFragment_SAVING");
        // Both conditions must hold, so callers never read a list still being fetched;
        // openHistory("500") returns only once the header reads exactly 500.
        driver.until(() -> balance.contentEquals(fragment.valueText.getText()) && !fragment.getLoading(), 10000);
        return fragment;
    }

    /** The dialog fragment shown with the tag. */
    private static DialogFragment dialog(Activity activity, String tag) {
        // Returns null when nothing carries the tag, which the tests use as the not-shown-yet
        // condition in their waits; the cast assumes a FragmentActivity.
        return (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The header's convert button, then the choice of what the saving points become. */
    private Activity convert(HistoryRecordFragment history, int choice) throws Exception {
        history.requireView().findViewById(R.id.btn_history_record_header_action).performClick();
        // Lets the type-choice dialog attach before its view is read on the next line.
        driver.settle(300, 5000);
        ((ViewGroup) dialog(history.requireActivity(), "ExchangeTypeChoiceDialog").requireView()).getChildAt(choice).performClick();
        // Child 0 of the dialog leads to ExchangePointActivity and child 1 to
        // RequestGifticonActivity, as the tests below use; the activity reached after settling is
        // returned.
        return driver.settle(500, 10000);
    }

    @Test
    public void theSavingHistoryShowsEachMonthAndALinesDetail() throws Exception {
        HistoryRecordFragment history = openHistory("6,000");
        // The visible text is the failure message, so a mismatch shows what the screen held.
        assertTrue(driver.visibleText().toString(), driver.visibleText().contains("주차권 구매 적립"));
        // The sign-up saving belongs to the previous month, checked further down.
        assertFalse(driver.visibleText().contains("신규 가입 적립"));
        // No month after this one to move to.
        assertEquals(View.INVISIBLE, history.nextMonthButton.getVisibility());

        // A line with a parking opens its detail.
        history.listView.getChildAt(0).performClick();
        // subTitle is filled once the detail has loaded, so the wait needs it non-null before its
        // text is compared.
        driver.until(() -> history.getDetailDialog().subTitle != null, 10000);
        assertEquals("숭례문 공영주차장", history.getDetailDialog().subTitle.getText().toString());
        // Closed before the month buttons are used.
        history.getDetailDialog().dismiss();

        // The month before holds the sign-up saving.
        history.prevMonthButton.performClick();
        // Both conditions must hold, so this passes only after the previous month's list has
        // finished loading.
        driver.until(() -> !history.getLoading() && driver.visibleText().contains("신규 가입 적립"), 10000);
        // The current month's line is gone, so the list was replaced, not appended to.
        assertFalse(driver.visibleText().contains("주차권 구매 적립"));

        // The next month button leads back to this month.
        assertEquals(View.VISIBLE, history.nextMonthButton.getVisibility());
        history.nextMonthButton.performClick();
        // The current month's line is back once loading ends.
        driver.until(() -> !history.getLoading() && driver.visibleText().contains("주차권 구매 적립"), 10000);
    }

    @Test
    public void savingPointsBecomePointsIn1000PUnits() throws Exception {
        HistoryRecordFragment history = openHistory("6,000");
        // Choice 0 converts to points.
        ExchangePointActivity exchange = (ExchangePointActivity) convert(history, 0);

        // 1,500 is not a multiple of 1,000, so it is refused with the unit message and no saving
        // changes.
        exchange.amountInput.setText("1500");
        exchange.exchangeButton.performClick();
        driver.until(() -> dialog(exchange, "ShowDialog_CONFIRM_POPUP") != null, 10000);
        DialogParams params = dialog(exchange, "ShowDialog_CONFIRM_POPUP").requireArguments().getParcelable("dialog_params");
        assertEquals("1,000P 단위로 전환 금액을 입력해 주세요.", params.message);
        // User 1's savings are still 6,000 after the refusal.
        assertEquals(6000, (int) Points.of(server).savings.get(1L));

        // More than the saving points held: the server's refusal is shown.
        dialog(exchange, "ShowDialog_CONFIRM_POPUP").dismiss();
        // Lets the dismissed popup go, so the next wait cannot pass on the old one.
        driver.settle(300, 5000);
        // 7,000 passes the 1,000-unit check but exceeds the 6,000 held.
        exchange.amountInput.setText("7000");
        exchange.exchangeButton.performClick();
        driver.until(() -> dialog(exchange, "ShowDialog_CONFIRM_POPUP") != null, 10000);
        params = dialog(exchange, "ShowDialog_CONFIRM_POPUP").requireArguments().getParcelable("dialog_params");
        assertEquals("보유 적립금보다 많이 전환할 수 없습니다.", params.message);
        assertEquals(6000, (int) Points.of(server).savings.get(1L));

        // 2,000 passes both checks: 6,000 - 2,000 leaves the 4,000 the history header must show.
        exchange.amountInput.setText("2000");
        exchange.exchangeButton.performClick();
        // Waits for the exchange screen to close and the history header to refresh.
        driver.until(() -> exchange.isFinishing() && "4,000".contentEquals(history.valueText.getText()), 10000);

        assertEquals("2,000P를 충전금으로 전환했습니다.", driver.lastToast());
        // The point balance has taken in the 2,000 converted.
        assertEquals(5000, (int) Points.of(server).balances.get(1L));
        // The conversion appears as a new history line.
        assertTrue(driver.visibleText().contains("충전금 전환"));
    }

    @Test
    public void aSmallSavingCannotBeConverted() throws Exception {
        // 500 is below the 1,000 minimum; it is set before openHistory so the screen loads it.
        Points.of(server).savings.put(1L, 500);
        HistoryRecordFragment history = openHistory("500");
        // Tapped directly instead of through convert, which waits for the choice dialog; the
        // refusal is read from the last toast.
        history.requireView().findViewById(R.id.btn_history_record_header_action).performClick();
        assertEquals("1,000P 이상부터 전환이 가능합니다.", driver.lastToast());
    }

    @Test
    public void giftCertificatesTakeTheSavingPoints() throws Exception {
        HistoryRecordFragment history = openHistory("6,000");
        // Choice 1 leads to the gift-certificate request.
        Activity request = convert(history, 1);
        assertEquals(RequestGifticonActivity.class, request.getClass());
        // Waits for the Compose certificate list to load.
        driver.until(() -> ComposeNodes.texts().contains("문화상품권 10,000원"), 10000);

        // One 5,000 certificate; a 10,000 one more would pass the saving points.
        ComposeNodes.clickAfter("0");
        driver.settle(300, 5000);
        ComposeNodes.clickAfter("0");
        // The wait shows the second request was refused on screen.
        driver.until(() -> ComposeNodes.texts().contains("신청 금액이 보유 적립금을 초과할 수 없습니다."), 10000);
        // Consent is ticked before the total button is tapped.
        ComposeNodes.click("제3자 정보제공에 동의합니다.");
        driver.settle(300, 5000);
        // The button's label carries the total of one 5,000 certificate.
        ComposeNodes.click("총 5,000원 전환하기");
        driver.settle(300, 5000);
        assertTrue(ComposeNodes.texts().contains("상품권 전환을 신청하시겠어요?"));
        // Confirms the application asked about above.
        ComposeNodes.click(request.getString(R.string.apply));
        Activity complete = driver.settle(500, 10000);

        assertEquals(RequestGifticonCompleteActivity.class, complete.getClass());
        assertTrue(ComposeNodes.texts().contains("상품권 전환 신청을 완료했습니다."));
        // 6,000 - 5,000 leaves 1,000 in savings.
        assertEquals(1000, (int) Points.of(server).savings.get(1L));
        // The first request stored for user 1 is the map {1=1}.
        assertEquals(Map.of(1L, 1), Points.of(server).gifticonRequests.get(1L).get(0));
    }
}
