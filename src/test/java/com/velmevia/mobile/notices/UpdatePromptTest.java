/*
 * Checks the update prompt across two starts of a guest app that share one server. First, a newer
 * latestVersion makes the main screen offer the update, and "Later" only closes the prompt. Then a
 * minimumVersionCode above the installed app keeps the start on the intro. There, the prompt's
 * update button opens the store listing and finishes the screen. Server fields set in the test
 * stay set for the second start, so both prompts carry the same versions.
 */
package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.velmevia.mobile.R;
import com.velmevia.mobile.intro.IntroActivity;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The update prompt: the config's newer version on the main screen, and an upgrade that the server requires at the start. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePromptTest {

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

    /**
     * Starts the app as a guest: providers first, then the launch, then waits until a screen has
     * settled and returns it.
     */
    private static Activity start() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        return driver.settle(2000, 30000);
    }

    /** The prompt's view, checking its title and message. */
    private static View prompt(Activity screen) {
        // Both starts show the same confirm-popup tag, so one helper serves the optional and the
        // required prompt.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ShowDialog_CONFIRM_POPUP");
        View view = dialog.requireView();
        assertEquals("Update request title", ((TextView) view.findViewById(R.id.tv_popup_confirm_title)).getText().toString());
        // The message carries the offered version 3.4.0 and the installed 3.3.4; because
        // latestVersion stays "3.4.0" for the second start, both prompts must read the same.
        assertEquals("Update request message: 3.4.0 3.3.4", ((TextView) view.findViewById(R.id.tv_popup_confirm_message)).getText().toString());
        return view;
    }

    @Test
    public void newerVersionIsOfferedOnTheMainScreenAndARequiredOneAtTheStart() throws Exception {
        server.latestVersion = "3.4.0";
        Activity main = start();

        assertEquals(MainActivity.class, main.getClass());
        TextView later = prompt(main).findViewById(R.id.action_popup_confirm_negative);
        assertEquals("Later", later.getText().toString());
        later.performClick();
        // Dismissing with Later must neither finish the main screen nor start another activity.
        assertTrue(!main.isFinishing() && shadowOf(main).getNextStartedActivity() == null);

        // The server now turns this version away (426): the start stops at the prompt, whose
        // update button opens the store and closes the app.
        server.minimumVersionCode = 335;
        // A fresh driver starts the app again, so this start makes its own config check against
        // the server's new minimum.
        Activity intro = start();
        assertEquals(IntroActivity.class, intro.getClass());
        prompt(intro).findViewById(R.id.action_popup_confirm_positive).performClick();
        // The store intent is read from the shadow, so nothing is actually opened; its data must
        // be the market URI of the app's own package.
        Intent store = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.velmevia.mobile", store.getDataString());
        assertTrue(intro.isFinishing());
    }
}
