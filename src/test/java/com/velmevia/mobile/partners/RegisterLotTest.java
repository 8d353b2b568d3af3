/*
 * Registers shareable lots through their forms. A private lot is opened by a share_register link;
 * its address is searched and then fixed on a map picker. A resident-priority lot is found by
 * district and birth date, then given a note and photos. Missing fields are checked through toasts
 * and dialog messages. Photos come from a gallery result built in the test, and what was saved is
 * read back from the server's Partners data. Each test starts its own server, because each adds a
 * lot and then reads the last lot added.
 */
package com.velmevia.mobile.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.maps.geometry.LatLng;
import com.naver.maps.map.CameraUpdate;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.search.SearchActivity;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;
import com.velmevia.mobile.parkinglot.reg.normal.RegAddResidentAddressActivity;
import com.velmevia.mobile.parkinglot.reg.normal.RegNormalResidentActivity;
import com.velmevia.mobile.parkinglot.reg.resident.CymeRioInfoActivity;
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.dialog.DialogParams;
import standin.Partners;
import standin.StandInServer;

/** Registering a private lot and a resident-priority lot for sharing. */
@RunWith(RobolectricTestRunner.class)
public class RegisterLotTest {

    private StandInServer server;

    /** Each test adds a lot, so each has a fresh server. */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    /** The message of the app's message dialog shown over the screen. */
    private static String dialogMessage(Activity screen) {
        Fragment dialog = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("ShowDialog_CONFIRM_POPUP");
        // The message is read from the fragment's DialogParams argument rather than from its
        // views.
        return ((DialogParams) dialog.requireArguments().getParcelable("dialog_params")).message;
    }

    /** The list's row, laid out as on a screen. */
    private static View row(RecyclerView list, int position) {
        // Measuring the list 1080 px wide and at most 4000 px tall, then laying it out, creates
        // view holders for the rows that fit. A row outside that height has no holder, and the
        // call fails with a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a button that takes one tap per half second (of the wall clock), as a user's taps are apart. */
    private static void press(View button) throws InterruptedException {
        // Sleeping 600 ms of real time puts each press just past the half second, so consecutive
        // presses in a test are not ignored.
        Thread.sleep(600);
        button.performClick();
    }

    private static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The add-photo button opens the gallery and camera chooser; the gallery hands back a photo, or several picked at once. */
    private static void addPhoto(AppDriver driver, Activity screen, View addButton, int... sizes) throws Exception {
        // The camera permission is granted up front so the button opens the chooser instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addButton.performClick();
        // Idling the main looper runs the work the click posted before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent picked = new Intent();
        // Each size becomes a content URI ending in that size, backed by that many zero bytes. A
        // single photo goes in the intent's data; several go in ClipData, where the first creates
        // the clip and the rest add items. For example, sizes 1024 and 2048 give a clip of two
        // URIs.
        for (int size : sizes) {
            Uri photo = Uri.parse("content://media/external/images/media/" + size);
            shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[size]));
            if (sizes.length == 1) {
                picked.setData(photo);
            } else if (picked.getClipData() == null) {
                picked.setClipData(ClipData.newRawUri(null, photo));
            } else {
                picked.getClipData().addItem(new ClipData.Item(photo));
            }
        }
        // The result is delivered for the chooser intent itself, so the screen matches it to the
        // request it started.
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        driver.settle(500, 10000);
    }

    @Test
    public void privateLotIsRegisteredWithItsPlacePickedOnTheMapAndAPhoto() throws Exception {
        AppDriver driver = SampleLogin.start();
        driver.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("velmevia://seldalix/share_register")));
        RegNormalResidentActivity form = (RegNormalResidentActivity) driver.settle(2000, 30000);

        // Each missing field is named, in the form's order.
        press(form.registerButton);
        assertEquals("주차공간 이름을 설정해 주세요.", driver.lastToast());
        form.parkingLotNameInput.setText("남대문 우리집 주차장");
        // Once the name is set, the next missing field, the location, is the one named.
        press(form.registerButton);
        assertEquals("해당 위치를 설정해 주세요.", driver.lastToast());

        // The address: searched, then fixed on the map picker, whose centre the geocoder names.
        form.addressView.performClick();
        SearchActivity search = (SearchActivity) driver.settle(1000, 10000);
        search.searchInput.setText("서울역");
        // Sending the search editor action runs the search as the keyboard's search key would.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.until(() -> search.placeRecycler.getAdapter() != null && search.placeRecycler.getAdapter().getItemCount() > 0, 10000);
        tapRow(search.placeRecycler, 0);
        RegAddResidentAddressActivity picker = (RegAddResidentAddressActivity) driver.settle(1000, 10000);
        Address named = new Address(Locale.KOREA);
        named.setAddressLine(0, "대한민국 서울특별시 중구 한강대로 405");
        // The geocoder's reverse lookup returns this address, so any camera position is named with
        // it.
        shadowOf(picker.geocoderHelper.geocoder).setFromLocation(List.of(named));
        // Moving the camera makes the picker name its centre; until waits for the address to
        // appear.
        picker.naverMap.moveCamera(CameraUpdate.scrollTo(new LatLng(37.5550, 126.9712)));
        driver.until(() -> picker.txtAddress.getText().length() > 0, 10000);
        picker.txtDetailAddress.setText("뒷마당");
        picker.findViewById(R.id.action_reg_address_confirm).performClick();
        assertEquals(form, driver.settle(1000, 10000));
        // The form shows the address without the country prefix, followed by the detail after a
        // space.
        assertEquals("서울특별시 중구 한강대로 405 뒷마당", form.addressView.getText().toString());

        form.parkingLotNumberInput.setText("2");
        // The count field shows the number with its unit appended: "2" reads "2면".
        assertEquals("2면", form.parkingLotNumberInput.getText().toString());
        form.priceInput.setText("1500");
        press(form.registerButton);
        assertEquals("필수 사진을 추가해 주세요.", driver.lastToast());
        addPhoto(driver, form, form.addPictureView, 2048);
        press(form.registerButton);

        CymeRioTimeMainActivity times = (CymeRioTimeMainActivity) driver.settle(1000, 20000);
        List<Map<String, Object>> lots = Partners.of(server).sharedLots.get(1L);
        // The new lot is the last one stored for user 1; with a server per test it can only be
        // this test's lot.
        Map<String, Object> lot = lots.get(lots.size() - 1);
        assertEquals(lot.get("shareSeq"), times.getIntent().getLongExtra("shareSeq", 0));
        assertEquals("남대문 우리집 주차장", lot.get("name"));
        assertEquals("서울특별시 중구 한강대로 405 뒷마당", lot.get("address"));
        // The latitude is stored as text and must match the picker's camera centre, 37.5550.
        assertEquals(37.5550, Double.parseDouble((String) lot.get("latitude")), 1e-6);
        assertEquals(1500, lot.get("price"));
        // The price is stored as a number while the count keeps its text form "2".
        assertEquals("2", lot.get("numberOfPlaces"));
        assertEquals(1, ((Map<?, ?>) lot.get("_photos")).size());

        // The new lot has its operating hours, so its owner sets a time on it.
        SharedLotsTest.addSaturdayTime(driver, times);
        // The new time must be a Saturday slot from 10:00 with status 1.
        assertTrue(Partners.of(server).sharedTimes.get((Long) lot.get("shareSeq")).stream().anyMatch(t -> t.get("day").equals(Calendar.SATURDAY)
                && t.get("startTime").equals("10:00") && t.get("status").equals(1)));
    }

    @Test
    public void residentLotAllottedToMyCarIsSharedWithItsNoteAndPhoto() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        main.startActivity(new Intent(main, RegShareResidentActivity.class));
        RegShareResidentActivity form = (RegShareResidentActivity) driver.settle(1000, 10000);
        // The car number is filled in from the account, so the test waits for it before reading
        // the phone number.
        driver.until(() -> "12가3456".equals(form.carNumberView.getText().toString()), 10000);
        // Dashes are removed, so the check holds for either phone format.
        assertEquals("01012345678", form.phoneNumberView.getText().toString().replace("-", ""));

        form.birthField.setText("900101");
        form.submitButton.performClick();
        // With a birth date but no district, the location is the missing field.
        assertEquals("위치를 선택해 주세요.", driver.lastToast());

        // The district: a city, then its district.
        form.guNumberView.performClick();
        driver.settle(500, 10000);
        View picker = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("renlaRexDialog")).requireView();
        RecyclerView places = picker.findViewById(R.id.rv_city_gu_list);
        assertEquals("서울특별시", ((TextView) row(places, 0).findViewById(R.id.tv_city_gu_name)).getText().toString());
        tapRow(places, 0);
        // The city-list action becoming visible shows the list now holds the chosen city's
        // districts, whose first row is then read.
        driver.until(() -> picker.findViewById(R.id.action_show_city_list).getVisibility() == View.VISIBLE, 10000);
        assertEquals("중구", ((TextView) row(places, 0).findViewById(R.id.tv_city_gu_name)).getText().toString());
        tapRow(places, 0);
        driver.settle(500, 5000);
        assertEquals("중구", form.guNumberView.getText().toString());

        // A birth that the district's allotment doesn't hold is refused by the server.
        form.birthField.setText("800101");
        form.submitButton.performClick();
        driver.settle(500, 10000);
        // Only the start of the message is compared, so any text after it is allowed.
        assertTrue(dialogMessage(form), dialogMessage(form).startsWith("배정된 거주자우선주차장이 없습니다."));

        // Two lots are allotted to the car: the one already shared is refused, the other is shared.
        form.birthField.setText("900101");
        form.submitButton.performClick();
        driver.settle(500, 10000);
        RecyclerView lots = ((DialogFragment) form.getSupportFragmentManager().findFragmentByTag("RegShareResidentChoiceDialog")).requireView().findViewById(R.id.rv_dialog_reg_share_parking_lot);
        // The first row's status label is visible, marking that lot as already shared.
        assertEquals(View.VISIBLE, row(lots, 0).findViewById(R.id.tv_share_reg_parking_lot_status).getVisibility());
        tapRow(lots, 0);
        driver.settle(300, 5000);
        assertEquals(form.getString(R.string.reg_resident_result_already_signed), dialogMessage(form));
        // The second row is the lot not yet shared, and choosing it opens the info screen.
        tapRow(lots, 1);

        CymeRioInfoActivity info = (CymeRioInfoActivity) driver.settle(1000, 20000);
        List<Map<String, Object>> mine = Partners.of(server).sharedLots.get(1L);
        // This server entry is checked again after the update, so the note and photo must be
        // written into it.
        Map<String, Object> lot = mine.get(mine.size() - 1);
        assertEquals("회현-14", lot.get("parkinglotNum"));
        assertEquals("12가3456", lot.get("carNum"));
        info.descriptionField.setText("평일 낮에 비어 있습니다.");
        addPhoto(driver, info, info.addPictureButton, 1024);
        info.findViewById(R.id.action_reg_resident_update).performClick();

        MyParkinglotListActivity list = (MyParkinglotListActivity) driver.settle(1000, 20000);
        assertEquals(form.getString(R.string.success_tenant_parking_lot_update), list.getIntent().getStringExtra("message"));
        assertEquals("평일 낮에 비어 있습니다.", lot.get("comment"));
        assertEquals(1, ((Map<?, ?>) lot.get("_photos")).size());
    }

    @Test
    public void residentLotKeepsTwoPhotosPickedTogether() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity main = driver.current();
        // The info screen is opened directly for lot 201 with its number, without going through
        // the form.
        main.startActivity(new Intent(main, CymeRioInfoActivity.class).putExtra("shareSeq", 201L).putExtra("parkinglotNum", "회현-12"));
        CymeRioInfoActivity info = (CymeRioInfoActivity) driver.settle(1000, 10000);

        // One gallery pick hands back two photos; each takes its own slot and both are sent.
        addPhoto(driver, info, info.addPictureButton, 1024, 2048);
        // Each of the two picked photos takes its own slot in the adapter.
        assertEquals(2, info.adapter.getItemCount());
        info.findViewById(R.id.action_reg_resident_update).performClick();
        assertTrue(driver.settle(1000, 20000) instanceof MyParkinglotListActivity);
        Map<String, Object> lot = Partners.of(server).sharedLots.get(1L).get(0);
        // The two photos are sent under the keys "photo" and "photo1".
        assertEquals(Set.of("photo", "photo1"), ((Map<?, ?>) lot.get("_photos")).keySet());
    }
}
