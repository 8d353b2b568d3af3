package com.velmevia.mobile.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.dormant.DormantNotificationActivity;
import com.velmevia.mobile.intro.dormant.DormantRestoreActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppPreferences;
import standin.Accounts;
import standin.StandInServer;

/** A dormant account restored from the login, logged in again, its marketing consents asked anew. */
@RunWith(RobolectricTestRunner.class)
public class DormantRestoreTest {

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

    @Test
    public void dormantAccountIsRestoredLogsInAgainAndAgreesToMarketing() throws Exception {
        Accounts.User user = new Accounts.User(7, "sleeper@example.com", "Sleeper2024!", "김휴면", "01033334444");
        user.dormant = true;
        server.accounts.users.put(7L, user);
        AppDriver driver = SampleLogin.startAsGuest();

        DormantRestoreActivity restore = (DormantRestoreActivity) SampleLogin.logIn(driver, user.email, user.password);
        assertEquals(restore.getString(R.string.dormant_restore_notice_title), title(restore));
        restore.findViewById(R.id.action_dormant_restore_positive).performClick();
        // Robolectric leaves a dialog's window GONE, so the progress animation (waiting to be shown)
        // never plays: once it has loaded, its view hears that it is shown, as when Android shows the window.
        driver.until(() -> restore.progressDialog.progressView != null && restore.progressDialog.progressView.getComposition() != null, 20000);
        restore.progressDialog.progressView.onVisibilityAggregated(true);

        // The status is polled every second until the server says the restore is complete; the
        // progress animation then plays to its end, which shows the completed step.
        driver.until(() -> restore.getString(R.string.dormant_restore_complete_title).equals(title(restore)), 20000);
        assertFalse(user.dormant);
        restore.findViewById(R.id.action_dormant_restore_positive).performClick();

        Activity consents = driver.until(() -> driver.current() instanceof DormantNotificationActivity, 20000);
        consents.findViewById(R.id.action_complete_notification).performClick();

        Activity main = driver.until(() -> driver.current() instanceof MainActivity, 20000);
        assertEquals(7L, new AppPreferences(main).prefs.getLong("userSeq", 0));
        assertTrue(user.consents.get("isAgreedMarketingPush"));
        assertTrue(user.consents.get("isAgreedMarketingSms"));
    }

    /** The title of the step shown last. */
    private static String title(DormantRestoreActivity restore) {
        Fragment step = restore.getSupportFragmentManager().findFragmentByTag(restore.getCurrentStep().name());
        return step == null || step.getView() == null ? null
                : ((TextView) step.requireView().findViewById(R.id.tv_dormant_restore_title)).getText().toString();
    }
}
