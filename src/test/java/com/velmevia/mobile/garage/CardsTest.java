package com.velmevia.mobile.garage;

import static com.velmevia.mobile.garage.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.creditcard.CreditCardManageActivity;
import com.velmevia.mobile.creditcard.view.AddNewCreditCardActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Garage;
import standin.StandInServer;

/** My payment cards (J32, J33): the list, nickname, delete and adding a card, as the drawer's wallet opens them. */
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
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_my_wallet).performClick();
        CreditCardManageActivity cards = (CreditCardManageActivity) driver.settle(500, 10000);
        await(() -> shows("신한카드(1234)"));
        return cards;
    }

    private static boolean shows(String text) {
        return ComposeNodes.texts().stream().anyMatch(shown -> shown.contains(text));
    }

    /** Taps the text that the screen (or its dialog, over it) shows last. */
    private static void tap(String text) throws Exception {
        await(() -> shows(text));
        ComposeNodes.click(ComposeNodes.withText(text) != null ? ComposeNodes.withText(text) : ComposeNodes.clickableContaining(text));
    }

    @Test
    public void cardListShowsTheCardsAndRenamesOne() throws Exception {
        openCards();

        ComposeNodes.click(ComposeNodes.clickableContaining("신한카드(1234)"));
        await(() -> ComposeNodes.textField() != null);
        ComposeNodes.type(ComposeNodes.textField(), "출퇴근");
        tap(driver.current().getString(R.string.edit_card_nick_name_confirm));

        await(() -> "출퇴근".equals(sample.cards.get(0).nickName) && shows("출퇴근"));
    }

    @Test
    public void deletingACardAsksFirstAndTheMpassCardStays() throws Exception {
        Garage.Card card = sample.cards.get(0);
        card.mpassApplied = true;
        openCards();

        tap("삭제");
        await(() -> shows("정말 카드를 삭제하시겠어요?"));
        tap("삭제");
        await(() -> shows("카드 삭제가 불가합니다"));
        assertTrue(sample.cards.contains(card));
        tap("확인");

        // A card paying a pass's automatic renewal: its own warning, and the renewal goes with it.
        card.mpassApplied = false;
        card.hasAutoBilling = true;
        ((CreditCardManageActivity) driver.current()).getOnBackPressedDispatcher().onBackPressed();
        driver.settle(500, 10000);
        openCards();
        tap("삭제");
        await(() -> shows("사용하는 카드입니다."));
        tap("삭제");
        await(() -> shows("정기권 자동연장을"));
        await(() -> shows("등록된 카드가 없습니다."));
        assertFalse(sample.cards.contains(card));
    }

    @Test
    public void addingACardShowsItInTheList() throws Exception {
        openCards();
        tap("카드 추가하기");
        AddNewCreditCardActivity add = (AddNewCreditCardActivity) driver.settle(500, 10000);

        Screens.type(add.cardNumberField, "4111111111111111");
        Screens.type(add.expireDateField, "1230");
        Screens.type(add.authNumberField, "900101");
        Screens.type(add.nickNameField, "여행");
        add.bottomButton.performClick();

        assertEquals(CreditCardManageActivity.class, driver.settle(500, 10000).getClass());
        assertEquals(2, sample.cards.size());
        Garage.Card added = sample.cards.get(1);
        assertEquals("VISA", added.cardName);
        assertEquals("여행", added.nickName);
        await(() -> shows("VISA(1111)"));
    }
}
