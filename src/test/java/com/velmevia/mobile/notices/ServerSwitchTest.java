/*
 * Drives a logged-in app from the main screen into search and types a command into the search box.
 * The command opens a server-choice dialog, and confirming it stores the chosen API type, clears
 * the login flag and runs the intro again. One server is started for the whole class and reached
 * through the velmevia.api.url system property, so the request counts seen in the test are
 * cumulative. The property is cleared after the class so later classes start without it.
 */
package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.search.SearchActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The developer's server switch, typed into the search box. */
@RunWith(RobolectricTestRunner.class)
public class ServerSwitchTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // The property is set before any test launches the app, so every request the app makes in
        // this class goes to this server.
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    @Test
    public void typedCommandSwitchesTheServerLogsOutAndRestartsTheIntro() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        // This is the default shared-preferences file name (package name plus "_preferences", mode
        // 0), so the test reads the same store that holds the app's login flag.
        SharedPreferences prefs = main.getSharedPreferences(main.getPackageName() + "_preferences", 0);
        assertTrue(prefs.getBoolean("isLoggedIn", false));
        main.findViewById(R.id.action_search).performClick();
        // settle returns the activity now in front, which must be the search screen after the
        // search action is tapped.
        Activity search = driver.settle(500, 10000);
        assertEquals(SearchActivity.class, search.getClass());

        ((EditText) search.findViewById(R.id.et_search_parking_lot)).setText("###열려라테스트");
        driver.settle(700, 5000);
        // The dialog is found by its fragment tag; if the command did not open it, the lookup
        // yields null and the test fails at requireView.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) search).getSupportFragmentManager().findFragmentByTag("ShowDialog_SINGLE_CHOICE");
        View view = dialog.requireView();
        assertEquals("API 변경", ((TextView) view.findViewById(R.id.tv_dialog_list_title)).getText().toString());
        RecyclerView servers = view.findViewById(R.id.rv_dialog_list);
        assertEquals(3, servers.getAdapter().getItemCount());
        // Position 2 is the third of the three listed servers, which the later assertion expects
        // to be stored as "DEV".
        servers.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Config checks are counted just before confirming, so the later assertion sees only the
        // intro run the switch causes (for example 1 before and 2 after).
        int configChecks = (int) server.requests.stream().filter(r -> r.startsWith("GET /user/config?")).count();
        view.findViewById(R.id.btn_dialog_list_positive).performClick();
        Activity screen = driver.settle(2000, 30000);

        assertEquals("DEV", prefs.getString("test.api.type", null));
        assertFalse(prefs.getBoolean("isLoggedIn", true));
        assertTrue(search.isFinishing());
        // The intro ran again (its config check), then opened the main screen.
        assertEquals(configChecks + 1, server.requests.stream().filter(r -> r.startsWith("GET /user/config?")).count());
        assertEquals(MainActivity.class, screen.getClass());
        // The command itself was never searched for.
        assertFalse(server.requests.toString(), server.requests.stream().anyMatch(r -> r.contains("search")));
    }
}
