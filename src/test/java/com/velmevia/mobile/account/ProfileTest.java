package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.profile.InfoItem;
import com.velmevia.mobile.profile.ProfileActivity;
import com.velmevia.mobile.profile.email.EmailManagerActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppPreferences;
import standin.Accounts;
import standin.StandInServer;

/** My profile from the drawer, its email and phone rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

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

    @Before
    public void resetSample() {
        server.accounts.users.get(1L).email = Accounts.SAMPLE_EMAIL;
    }

    /** Logs in, opens the profile from the drawer and waits for the server's profile. */
    static ProfileActivity openProfile(AppDriver driver) throws Exception {
        ProfileActivity profile = (ProfileActivity) SampleLogin.fromDrawer(driver, R.id.action_menu_move_profile);
        driver.until(() -> !row(profile, InfoItem.InfoType.EMAIL).isEmpty(), 10000);
        return profile;
    }

    static String row(ProfileActivity profile, InfoItem.InfoType type) {
        return profile.infoAdapter.profileItems.stream().filter(item -> item.type == type).findFirst().get().content;
    }

    /** Taps the profile's row at the position (0 email, 1 phone, 2 car, 3 card). */
    static Activity tapRow(AppDriver driver, ProfileActivity profile, int position) throws Exception {
        return tapRow(driver, (RecyclerView) ((android.view.ViewGroup) profile.nameView.getParent().getParent()).getChildAt(3), position);
    }

    /** Taps the list's row at the position. Returns the screen the app then settles on. */
    static Activity tapRow(AppDriver driver, RecyclerView list, int position) throws Exception {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return driver.settle(500, 10000);
    }

    @Test
    public void profileShowsTheAccountAndItsEmailChanges() throws Exception {
        AppDriver driver = SampleLogin.start();
        ProfileActivity profile = openProfile(driver);
        assertEquals("홍길동", profile.nameView.getText().toString());
        assertEquals(Accounts.SAMPLE_EMAIL, row(profile, InfoItem.InfoType.EMAIL));
        assertTrue(row(profile, InfoItem.InfoType.PHONE), row(profile, InfoItem.InfoType.PHONE).startsWith("010"));

        EmailManagerActivity email = (EmailManagerActivity) tapRow(driver, profile, 0);
        SampleLogin.type(email.emailField, "renamed@example.com");
        email.submitButton.performClick();

        assertEquals(ProfileActivity.class, driver.settle(500, 10000).getClass());
        driver.until(() -> row(profile, InfoItem.InfoType.EMAIL).equals("renamed@example.com"), 10000);
        assertEquals("renamed@example.com", server.accounts.users.get(1L).email);
    }

    @Test
    public void phoneRowChangesTheNumberWithTheCodeTheServerSent() throws Exception {
        AppDriver driver = SampleLogin.start();
        ProfileActivity profile = openProfile(driver);
        tapRow(driver, profile, 1);
        driver.until(() -> SignUpTest.shows("숫자만 입력해 주세요."), 10000);
        driver.settle(300, 5000); // the screen moves focus to the field 250 ms after it shows; a user types after that
        ComposeNodes.type("숫자만 입력해 주세요.", "01011112222");
        driver.settle(300, 5000);
        ComposeNodes.click("Phone auth send sms");
        driver.until(() -> SignUpTest.shows("Phone modify confirm"), 10000);
        driver.settle(300, 5000); // and to the code field 250 ms after it opens

        ComposeNodes.type("0000", server.accounts.lastCode("01011112222").code);
        driver.settle(300, 5000);
        ComposeNodes.click("Phone modify confirm");

        driver.until(() -> driver.current() == profile && row(profile, InfoItem.InfoType.PHONE).contains("1111"), 10000);
        assertEquals("01011112222", server.accounts.users.get(1L).phone);
        assertEquals("01011112222", new AppPreferences(profile).prefs.getString("userPhoneNumber", ""));
    }

    @Test
    public void profileOpenedWithAnExpiredTokenLoadsAfterARefresh() throws Exception {
        AppDriver driver = SampleLogin.start();
        AppPreferences prefs = new AppPreferences(driver.current());
        String expired = prefs.prefs.getString("user.token.access", "");
        server.accounts.expireTokens(server.accounts.users.get(1L));

        // Both of the profile's calls are answered 401: one refreshes the token, the other, refused
        // while the refresh runs, retries after it, whether it hears of that before or after its end.
        ProfileActivity profile = openProfile(driver);
        driver.until(() -> "12가3456".equals(row(profile, InfoItem.InfoType.CAR)), 10000);

        assertEquals(Accounts.SAMPLE_EMAIL, row(profile, InfoItem.InfoType.EMAIL));
        assertTrue(prefs.isLoggedIn());
        assertTrue(!expired.equals(prefs.prefs.getString("user.token.access", "")));
    }
}
