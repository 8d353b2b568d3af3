package com.velmevia.mobile.lots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.parkinglot.edit.EditRequestActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.Map;

import standin.Accounts;
import standin.Lots;
import standin.StandInServer;

/** Asking for an edit of a lot's information, with a photo, from its sheet. */
@RunWith(RobolectricTestRunner.class)
public class EditRequestTest {

    /**
     * Shared across the tests; its editRequests list holds each request the app posted, as a map
     * of form fields.
     */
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

    /** The server is shared by the cases: each starts with no edit request held. */
    @Before
    public void forgetEditRequests() {
        // Cleared so that get(0) in a test is that test's own request.
        Lots.of(server).editRequests.clear();
    }

    /** Logs in, opens lot 101's sheet and taps its edit button. */
    private static EditRequestActivity openEditRequest(LotScreens screens) throws Exception {
        screens.start();
        // Login happens once the main screen is up; the sample account is what the first case
        // expects to see as userSeq "1".
        SampleLogin.logIn(screens.driver, Accounts.SAMPLE_EMAIL, Accounts.SAMPLE_PASSWORD);
        screens.openSheet(101);
        screens.press(screens.main().detailsSheet.editButton);
        // press has already settled, so the current activity is the screen the edit button
        // started.
        return (EditRequestActivity) screens.driver.current();
    }

    /** The add slot opens the chooser of the gallery and the camera; the gallery hands back a photo of the size. */
    private static void addPhoto(LotScreens screens, EditRequestActivity edit, int size) throws Exception {
        // Granted before the tap, so no permission prompt comes between the tap and the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((RecyclerView) edit.findViewById(R.id.rv_edit_parkinglot_images)).getChildAt(0).performClick();
        // Runs the work the click posted, so the chooser has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records the started-for-result intent instead of showing it, so the test
        // answers it itself.
        ShadowActivity.IntentForResult chooser = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The size is part of the URI, so different sizes give different URIs; with 1234, the
        // stream holds 1234 zero bytes.
        Uri photo = Uri.parse("content://media/external/images/media/" + size);
        shadowOf(edit.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[size]));
        // The result is delivered against the recorded chooser intent, as a gallery would return
        // the picked photo's URI.
        shadowOf(edit).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        screens.settle();
    }

    @Test
    public void anEditRequestWithAPhotoAndACategoryReachesTheServer() throws Exception {
        LotScreens screens = new LotScreens();
        EditRequestActivity edit = openEditRequest(screens);
        // Without a photo nothing is sent: the button waits for one.
        assertFalse(edit.submitButton.isEnabled());
        screens.press(edit.submitButton);
        assertTrue(Lots.of(server).editRequests.isEmpty());

        addPhoto(screens, edit, 1234);
        assertTrue(edit.submitButton.isEnabled());

        // The extra section opens from its link.
        screens.press(AppDriver.withText(edit.getWindow().getDecorView(), "추가 정보 입력하기"));
        assertEquals(View.VISIBLE, edit.moreInfoContainer.getVisibility());

        ((RecyclerView) edit.findViewById(R.id.rv_edit_request_category)).getChildAt(2).performClick();
        SampleLogin.type(edit.infoField, "요금이 바뀌었습니다");
        screens.press(edit.submitButton);

        assertTrue(screens.topText().toString(), screens.topText().contains(edit.getString(R.string.success_edit_parkinglot)));
        Map<String, Object> request = Lots.of(server).editRequests.get(0);
        assertEquals("1", request.get("userSeq"));
        assertEquals("101", request.get("parkinglotSeq"));
        // The note reaches the server after a # label.
        assertEquals("#수정사항 : 요금이 바뀌었습니다", request.get("comment"));
        assertEquals("1", request.get("priceError"));
        assertEquals("0", request.get("timeError"));
        // The server stores the photo's byte count, which matches the 1234 bytes registered for
        // the URI.
        assertEquals(1234, request.get("photo"));
    }

    @Test
    public void flagsSelectedWithoutANoteReachTheServerAsTheComment() throws Exception {
        LotScreens screens = new LotScreens();
        EditRequestActivity edit = openEditRequest(screens);
        addPhoto(screens, edit, 99);

        // Two flags of one group are checked and no note is typed.
        screens.press(AppDriver.withText(edit.getWindow().getDecorView(), "추가 정보 입력하기"));
        // Both flags belong to one group, whose label heads the comment checked below.
        screens.click(edit.getString(R.string.edit_request_flag_valet));
        screens.click(edit.getString(R.string.edit_request_flag_ev_charge));
        screens.press(edit.submitButton);

        assertTrue(screens.topText().toString(), screens.topText().contains(edit.getString(R.string.success_edit_parkinglot)));
        Map<String, Object> request = Lots.of(server).editRequests.get(0);
        // With no note typed, the comment is # and the group's label, then the two flags in click
        // order, joined by a comma.
        assertEquals("#" + edit.getString(R.string.edit_request_flag_type_parking_etc) + " : "
                + edit.getString(R.string.edit_request_flag_valet) + "," + edit.getString(R.string.edit_request_flag_ev_charge),
                request.get("comment"));
    }
}
