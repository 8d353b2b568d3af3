package com.velmevia.mobile.start;

import android.app.Activity;

import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.main.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.StandInServer;

/**
 * The app's start on this machine (the README's start command runs it): the stand-in server, then
 * the app in Robolectric from its manifest, the Application first and then the launcher. It lets
 * the app run to where it lands, writes a screenshot of that screen and prints its visible text.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void start() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        Activity screen = driver.settle(3000, 30000);
        File png = driver.screenshot(new File(System.getProperty("velmevia.screenshot.dir", "target/screenshots"), "start.png"));
        System.out.println("== landed on " + screen.getClass().getName());
        System.out.println("== screenshot " + png.getAbsolutePath());
        System.out.println("== visible text:");
        for (String text : driver.visibleText()) {
            System.out.println("  " + text);
        }
        if (screen instanceof MainActivity) {
            System.out.println("== pins on the map:");
            for (Marker marker : ((MainActivity) screen).markers) {
                System.out.println("  " + marker.getPosition().latitude + ", " + marker.getPosition().longitude);
            }
        }
        System.out.println("== requests the server answered:");
        for (String request : server.requests) {
            System.out.println("  " + request);
        }
    }
}
