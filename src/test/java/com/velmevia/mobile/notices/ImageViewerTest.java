/*
 * Opens the image viewer on three photos and checks which description it shows. The main activity
 * is launched first, because startImageDetail needs an AppCompatActivity to start from. The viewer
 * is passed index 2, and the test then reads the Compose text nodes to see which photo's
 * description is on screen.
 */
package com.velmevia.mobile.notices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.velmevia.mobile.common.ImageDetailActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.imagedetail.ImageDetail;
import app.imagedetail.StartImageDetailCoroutineKt;
import standin.StandInServer;

/** The image viewer, opened on a lot's photos as the partner map opens it. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /**
     * Shared by the test; started in startServer and closed in stopServer.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // Cleared in stopServer, so the URL does not outlive this class.
        System.setProperty("velmevia.api.url", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    @Test
    public void opensAtTheGivenPhotoWithItsDescription() throws Exception {
        AppDriver driver = new AppDriver();
        driver.startProviders();
        driver.launch();
        // The activity that settle returns is the one the viewer is started from, and the cast at
        // startImageDetail needs it to be an AppCompatActivity.
        Activity main = driver.settle(2000, 30000);
        List<ImageDetail> photos = List.of(
                new ImageDetail(server.url() + "/photo/1.jpg", 640, 480, "입구"),
                new ImageDetail(server.url() + "/photo/2.jpg", 640, 480, "2층 주차면"),
                new ImageDetail(server.url() + "/photo/3.jpg", 640, 480, "3층 주차면"));
        // The index is zero-based, so 2 selects the third photo, whose description is "3층 주차면".
        StartImageDetailCoroutineKt.startImageDetail((AppCompatActivity) main, photos, 2);
        Activity viewer = driver.settle(1500, 10000);

        assertEquals(ImageDetailActivity.class, viewer.getClass());
        List<String> texts = ComposeNodes.texts();
        assertTrue(texts.toString(), texts.contains("3층 주차면"));
        // The first photo's description must not be shown, so only the selected page's text is
        // present.
        assertFalse(texts.toString(), texts.contains("입구"));
    }
}
