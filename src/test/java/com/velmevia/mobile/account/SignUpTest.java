/*
 * Robolectric tests of sign-up: by email, by email with a referral code, the refusals along the
 * way, and with a Kakao account. The sign-up pages are Compose, driven through ComposeNodes by the
 * text they show. chooseSignUp opens the sign-type dialog from login and picks a row. type waits
 * for a field's text, types into it and settles, and next presses Next. nameEmailAndPassword and
 * agreeAndVerifyPhone chain these helpers in the pages' order, and verification codes are read
 * from server.accounts.lastCode. The server is shared, so accounts made in one test stay, and each
 * test uses its own email and phone.
 */
package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.kakao.sdk.user.UserApiClient;
import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.signup.SignUpActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppPreferences;
import app.main.callback.DynamicLinkCallback;
import standin.Accounts;
import standin.Garage;
import standin.StandInServer;

/** The sign-up choice, sign-up with email (with an invite code too) and with a social account. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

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

    /** From the login screen: "sign up", then the choice's row (0 Naver, 1 Kakao, 2 Facebook, 3 email). */
    static Activity chooseSignUp(AppDriver driver, int row) throws Exception {
        // Opens the login screen with SocialLoginTest.openLogin, then picks the row from it.
        return chooseSignUp(driver, SocialLoginTest.openLogin(driver), row);
    }

    static Activity chooseSignUp(AppDriver driver, Activity login, int row) throws Exception {
        login.findViewById(R.id.action_sign_up).performClick();
        // The settle lets the dialog show before it is looked up by tag.
        driver.settle(500, 5000);
        RecyclerView list = LoginGateTest.dialog(login, "SelectSignTypeDialog").requireView().findViewById(R.id.rv_select_sign_type_list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and then
        // this line throws.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        return driver.settle(1000, 10000);
    }

    static boolean shows(String text) {
        // A substring match, so shows("환영합니다!") at the invite test also finds the longer welcome
        // message.
        return ComposeNodes.texts().stream().anyMatch(shown -> shown.contains(text));
    }

    static void next(AppDriver driver) throws Exception {
        ComposeNodes.click("Next");
        // Each Next moves to the following page, and the settle lets it show.
        driver.settle(500, 10000);
    }

    /** Types into the field once it shows. */
    static void type(AppDriver driver, String field, String value) throws Exception {
        // The field is found by the text it shows, its placeholder or its current value, so the
        // wait makes sure that page is up.
        driver.until(() -> shows(field), 10000);
        ComposeNodes.type(field, value);
        driver.settle(300, 5000);
    }

    /** The name, email and password pages, the password Parking2025! typed twice. */
    static void nameEmailAndPassword(AppDriver driver, String name, String email) throws Exception {
        // The order follows the pages. Each type waits for the next page's placeholder.
        type(driver, "이름을 입력해 주세요.", name);
        next(driver);
        type(driver, "이메일을 입력해 주세요.", email);
        next(driver);
        type(driver, "비밀번호를 입력해 주세요.", "Parking2025!");
        next(driver);
        type(driver, "한 번 더 입력해 주세요.", "Parking2025!");
        next(driver);
    }

    /** The terms, then the phone and the code that the server sent it. */
    static void agreeAndVerifyPhone(AppDriver driver, String phone) throws Exception {
        // The four required boxes are ticked one by one. The refusal test ticks 전체 동의 once
        // instead.
        ComposeNodes.click("[필수] 만 14세 이상입니다");
        ComposeNodes.click("[필수] 서비스 이용약관 동의");
        ComposeNodes.click("[필수] 개인정보 수집 및 이용 동의");
        ComposeNodes.click("[필수] 위치정보 이용약관 동의");
        driver.settle(300, 5000);
        next(driver);
        type(driver, "휴대폰 번호", phone);
        next(driver);
        // The code the server issued to this number after the previous Next asked for it.
        type(driver, "인증 번호", server.accounts.lastCode(phone).code);
        next(driver);
    }

    @Test
    public void signUpWithEmailEndsOnTheMainScreenWithTheWelcomeCoupon() throws Exception {
        AppDriver driver = new AppDriver();
        // Row 3 is email sign-up.
        assertEquals(SignUpActivity.class, chooseSignUp(driver, 3).getClass());

        nameEmailAndPassword(driver, "김철수", "new@example.com");
        agreeAndVerifyPhone(driver, "01098765432");
        // Passing the texts as the failure message shows everything on screen if the welcome text
        // is missing.
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("환영합니다!\n다양한 주차장을 할인 가격에 이용해 보세요."));
        ComposeNodes.click("Confirm");

        Activity main = driver.settle(1000, 20000);
        assertEquals(MainActivity.class, main.getClass());
        // The main screen is told that a welcome coupon exists.
        assertTrue(main.getIntent().getBooleanExtra("welcomeCouponExist", false));
        Accounts.User user = server.accounts.byEmail("new@example.com");
        assertEquals("김철수", user.name);
        assertEquals("01098765432", user.phone);
        assertEquals("Parking2025!", user.password);
        assertEquals(user.seq, new AppPreferences(main).prefs.getLong("userSeq", 0));
        // The plain sign-up leaves exactly one coupon in the new user's Garage record.
        assertEquals(1, Garage.of(server).of(user.seq).coupons.size());
    }

    @Test
    public void signUpWithTheInviteCodeTypedRecordsTheReferral() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        // The app is launched to the main screen first, since the link callback needs the main
        // screen's intent and presenter.
        MainActivity main = (MainActivity) driver.settle(2000, 30000);
        // What Firebase Dynamic Links hands the main screen for a tapped referral link.
        new DynamicLinkCallback(main.getIntent(), main.presenter.activityCompat, false)
                .onSuccess(new PendingDynamicLinkData("https://velmevia.page.link/referral/sign-up?code=AB12CD34", 0, 0L, null) {
                });
        // For a guest the drawer's bottom profile button opens login, where the sign-up starts.
        chooseSignUp(driver, SampleLogin.fromDrawer(driver, R.id.btn_menu_profile_bottom), 3);
        nameEmailAndPassword(driver, "이영희", "invited@example.com");
        agreeAndVerifyPhone(driver, "01033334444");

        // The invite step holds the link's code, which the server does not know; the sample's is typed.
        driver.until(() -> shows("유효하지 않은 코드입니다. 코드를 확인해 주세요."), 10000);
        // The field is found by its current text, the link's code, and the sample's code replaces
        // it.
        type(driver, "AB12CD34", Garage.referralCodeOf(1));
        // Next turns enabled once the app accepts the typed code.
        driver.until(() -> ComposeNodes.enabled("Next"), 10000);
        next(driver);

        driver.until(() -> shows("환영합니다!"), 10000);
        Accounts.User user = server.accounts.byEmail("invited@example.com");
        assertEquals("VELM0001", Garage.of(server).of(user.seq).invitedWith);
        // The referral is recorded and adds one coupon to the plain sign-up's single one.
        assertEquals(2, Garage.of(server).of(user.seq).coupons.size());
    }

    @Test
    public void takenEmailWeakPasswordAndWrongCodeAreRefused() throws Exception {
        AppDriver driver = new AppDriver();
        chooseSignUp(driver, 3);
        type(driver, "이름을 입력해 주세요.", "김철수");
        next(driver);
        type(driver, "이메일을 입력해 주세요.", Accounts.SAMPLE_EMAIL);
        next(driver);
        // The sample's email is already taken.
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("이미 가입된 이메일입니다."));

        // The email field now shows the sample email, so it is found by that text and overwritten.
        type(driver, Accounts.SAMPLE_EMAIL, "other@example.com");
        next(driver);
        type(driver, "비밀번호를 입력해 주세요.", "parkingzone");
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("영문 대/소문자, 숫자, 특수문자를 포함해 8자리 이상 입력해 주세요."));
        // The field shows the password masked.
        type(driver, ComposeNodes.texts().contains("parkingzone") ? "parkingzone" : "•••••••••••", "Parking2025!");
        // Moves past the password page once the strong password replaced the weak one.
        next(driver);
        type(driver, "한 번 더 입력해 주세요.", "Parking2025!");
        next(driver);
        // One tap on 전체 동의 ticks every term on this page.
        ComposeNodes.click("전체 동의");
        driver.settle(300, 5000);
        next(driver);
        type(driver, "휴대폰 번호", "01055556666");
        next(driver);
        String code = server.accounts.lastCode("01055556666").code;
        // The wrong code always differs from the issued one, whichever of the two values that is.
        String wrong = code.equals("0000") ? "1111" : "0000";
        type(driver, "인증 번호", wrong);
        next(driver);
        driver.until(() -> shows("인증 번호가 일치하지 않습니다."), 10000);
        // A refused code creates no account.
        assertEquals(null, server.accounts.byEmail("other@example.com"));

        // The right code then goes through (and stops the code's countdown).
        type(driver, wrong, code);
        // Retried with the right code.
        next(driver);
        driver.until(() -> server.accounts.byEmail("other@example.com") != null, 10000);
    }

    @Test
    public void signUpWithKakaoStartsAtTheTermsAndLinksTheAccount() throws Exception {
        // The Kakao SDK's static token is set so the app signs in a user the server has not seen.
        UserApiClient.accessToken = "kakao-token-of-a-new-user";
        AppDriver driver = new AppDriver();
        Activity screen = chooseSignUp(driver, 1);
        assertEquals(SignUpActivity.class, screen.getClass());

        // A Kakao sign-up starts at the terms, so the name, email and password pages are not
        // shown.
        agreeAndVerifyPhone(driver, "01077778888");
        ComposeNodes.click("Confirm");

        assertEquals(MainActivity.class, driver.settle(1000, 20000).getClass());
        // The new account is found by its kakao entry in the social map.
        Accounts.User user = server.accounts.users.values().stream()
                .filter(u -> "kakao-token-of-a-new-user".equals(u.social.get("kakao"))).findFirst().get();
        assertEquals("01077778888", user.phone);
        // Restores the token that the other tests in the run expect.
        UserApiClient.accessToken = "kakao-device-account-token";
    }
}
