package com.velmevia.mobile.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velmevia.mobile.R;
import com.velmevia.mobile.creditcard.CreditCardManageActivity;
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;
import com.velmevia.mobile.design.widget.TextField;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.Garage;
import standin.StandInServer;

/** My payment cards: the list, nickname, delete and adding a card, as the drawer's wallet opens them. */
@RunWith(RobolectricTestRunner.class)
public class CardsTest {

    private static StandInServer server;
    private AppDriver driver;
    private Garage.Holder sample;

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
        Garage.of(server).reset();
        sample = Garage.of(server).of(1);
        driver = SampleLogin.start();
    }

    /** The card screen as the drawer's wallet row opens it, once the server's cards are shown. */
    private CreditCardManageActivity openCards() throws Exception {
        CreditCardManageActivity cards = (CreditCardManageActivity) SampleLogin.fromDrawer(driver, R.id.action_menu_my_wallet);
        driver.until(() -> shows("신한카드(1234)"), 15000);
        return cards;
    }

    private static boolean shows(String text) {
        return ComposeNodes.texts().stream().anyMatch(shown -> shown.contains(text));
    }

    /** Taps the text once the screen (or its dialog, over it) shows it. */
    private void tap(String text) throws Exception {
        driver.until(() -> shows(text), 15000);
        ComposeNodes.click(text);
    }

    @Test
    public void cardListShowsTheCardsAndRenamesOne() throws Exception {
        openCards();

        ComposeNodes.click("신한카드(1234)");
        driver.until(() -> shows(driver.current().getString(R.string.edit_card_nick_name_title)), 15000);
        driver.settle(300, 5000); // the dialog moves focus to its field 250 ms after it shows
        ComposeNodes.type("", "출퇴근");
        tap(driver.current().getString(R.string.edit_card_nick_name_confirm));

        driver.until(() -> "출퇴근".equals(sample.cards.get(0).nickName) && shows("출퇴근"), 15000);
    }

    @Test
    public void deletingACardAsksFirstAndTheMpassCardStays() throws Exception {
        Garage.Card card = sample.cards.get(0);
        card.mpassApplied = true;
        openCards();

        tap("삭제");
        driver.until(() -> shows("정말 카드를 삭제하시겠어요?"), 15000);
        tap("삭제");
        driver.until(() -> shows("카드 삭제가 불가합니다"), 15000);
        assertTrue(sample.cards.contains(card));
        tap("확인");

        // A card paying a pass's automatic renewal: its own warning, and the renewal goes with it.
        card.mpassApplied = false;
        card.hasAutoBilling = true;
        ((CreditCardManageActivity) driver.current()).getOnBackPressedDispatcher().onBackPressed();
        driver.settle(500, 10000);
        openCards();
        tap("삭제");
        driver.until(() -> shows("사용하는 카드입니다."), 15000);
        tap("삭제");
        driver.until(() -> shows("정기권 자동연장을"), 15000);
        driver.until(() -> shows("등록된 카드가 없습니다."), 15000);
        assertFalse(sample.cards.contains(card));
    }

    @Test
    public void addingACardShowsItInTheList() throws Exception {
        openCards();
        tap("카드 추가하기");
        AddNewCreditCardActivity add = (AddNewCreditCardActivity) driver.settle(500, 10000);
        // Each empty field says what it takes.
        for (TextField field : new TextField[] {add.cardNumberField, add.expireDateField, add.authNumberField, add.nickNameField}) {
            assertTrue(field.hintView.getText().length() > 0);
        }

        SampleLogin.type(add.cardNumberField, "4111111111111111");
        // The 16th digit moves the focus on to the expiry.
        driver.settle(300, 5000);
        assertTrue("the expiry field has the focus", add.expireDateField.hasInputFocus());
        SampleLogin.type(add.expireDateField, "1230");
        SampleLogin.type(add.authNumberField, "900101");
        SampleLogin.type(add.nickNameField, "여행");
        add.bottomButton.performClick();

        assertEquals(CreditCardManageActivity.class, driver.settle(500, 10000).getClass());
        assertEquals(2, sample.cards.size());
        Garage.Card added = sample.cards.get(1);
        assertEquals("VISA", added.cardName);
        assertEquals("여행", added.nickName);
        driver.until(() -> shows("VISA(1111)"), 15000);
    }

    @Test
    public void eachWrongInputShowsItsDialog() throws Exception {
        openCards();
        tap("카드 추가하기");
        AddNewCreditCardActivity add = (AddNewCreditCardActivity) driver.settle(500, 10000);

        SampleLogin.type(add.cardNumberField, "4111");
        assertError(add, add.cardNumberField, R.string.add_credit_card_number_error);
        SampleLogin.type(add.cardNumberField, "4111111111111111");
        SampleLogin.type(add.expireDateField, "1330");
        assertError(add, add.expireDateField, R.string.add_credit_card_valid_date_error);
        SampleLogin.type(add.expireDateField, "1230");
        SampleLogin.type(add.authNumberField, "9001");
        assertError(add, add.authNumberField, R.string.add_credit_card_auth_birth_error);
        // The business number instead of the birth date.
        add.authTypeChangeView.performClick();
        SampleLogin.type(add.authNumberField, "123456");
        assertError(add, add.authNumberField, R.string.add_credit_card_corp_error);

        // The server refuses a card past its expiry: its dialog, and nothing is added.
        SampleLogin.type(add.authNumberField, "1234567890");
        SampleLogin.type(add.expireDateField, "1220");
        // From the expiry field the button first moves on to the next field, then registers.
        tapButton(add, add.expireDateField);
        tapButton(add, add.authNumberField);
        driver.until(() -> AppDriver.dialog(add) != null, 15000);
        assertTrue(AppDriver.visibleText(AppDriver.dialog(add)).contains(add.getString(R.string.add_credit_card_error_title)));
        assertTrue(AppDriver.visibleText(AppDriver.dialog(add)).contains("유효기간이 지난 카드입니다."));
        assertEquals(1, sample.cards.size());
    }

    /** Taps the bottom button from the field just typed in: the dialog of the first wrong field. */
    private void assertError(AddNewCreditCardActivity add, TextField field, int message) throws Exception {
        tapButton(add, field);
        driver.until(() -> AppDriver.dialog(add) != null, 15000);
        assertTrue(AppDriver.visibleText(AppDriver.dialog(add)).toString(), AppDriver.visibleText(AppDriver.dialog(add)).contains(add.getString(message)));
        AppDriver.dialog(add).findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.until(() -> AppDriver.dialog(add) == null, 15000);
    }

    /** Taps the bottom button while the field has the focus, once the form has moved it as it does. */
    private static void tapButton(AddNewCreditCardActivity add, TextField field) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        field.inputView.requestFocus();
        add.bottomButton.performClick();
    }
}
