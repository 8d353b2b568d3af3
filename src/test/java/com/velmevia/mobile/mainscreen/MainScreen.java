package com.velmevia.mobile.mainscreen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;

import standin.StandInServer;

/** The main screen as the launcher opens it against the stand-in server, and a user's taps on it. */
final class MainScreen {

    final StandInServer server;
    final AppDriver driver = new AppDriver();
    final MainActivity main;

    MainScreen(StandInServer server) throws Exception {
        this.server = server;
        System.setProperty("velmevia.api.url", server.url());
        driver.startProviders();
        driver.launch();
        main = (MainActivity) driver.settle(1500, 30000);
    }

    /** Taps the view of the current screen, then lets the app run until it is quiet. */
    Activity tap(int id) throws Exception {
        return tap(driver.current().findViewById(id));
    }

    Activity tap(View view) throws Exception {
        view.performClick();
        return settle();
    }

    Activity settle() throws Exception {
        return driver.settle(1000, 20000);
    }

    /** Hands what the current screen finished with back to the main screen, as Android does. */
    Activity returnResult() throws Exception {
        Activity done = driver.current();
        shadowOf(main).receiveResult(done.getIntent(),
                shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        return settle();
    }

    /** Whether the server was asked for METHOD path (and query) starting with prefix. */
    boolean asked(String prefix) {
        return server.requests.stream().anyMatch(r -> r.startsWith(prefix));
    }
}
