/*
 * Exercises the car screens under Robolectric against one local server shared by the class. The
 * server's garage data is reset and the sample user logs in again before each test. Tests reach
 * the car list from the drawer, the add and edit screens from that list, and the car sheet from
 * the shared-lot resident form. They check both what the screens show and the Car objects that the
 * server's Garage holds for user 1. openCarList waits until the list matches the server, settle
 * checks which activity is in front, and dialogs are found by fragment tag or through
 * AppDriver.dialog.
 */
package com.velmevia.mobile.garage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.car.view.CarListActivity;
import com.velmevia.mobile.car.view.EditCarActivity;
import com.velmevia.mobile.parkinglot.reg.resident.RegShareResidentActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import standin.Garage;
import standin.StandInServer;

/** My cars: the list, registering, editing and deleting a car, as the profile's car row opens them; the lot form's car sheet. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

    /**
     * Started once for the class; the reset in logIn is what keeps one test's added, edited or
     * deleted cars from reaching the next test.
     */
    private static StandInServer server;
    private AppDriver driver;
    private Garage.Holder sample;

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
    public void logIn() throws Exception {
        // The reset comes before of(1), so sample points at the fresh objects that this test's
        // assertions read and change.
        Garage.of(server).reset();
        sample = Garage.of(server).of(1);
        driver = SampleLogin.start();
    }

    /** The car list as the drawer's car row opens it, once the server's cars are shown. */
    private CarListActivity openCarList() throws Exception {
        CarListActivity list = (CarListActivity) SampleLogin.fromDrawer(driver, R.id.action_menu_move_car_list);
        // Waits until both the adapter's items and the laid-out rows equal the server's count, so
        // that later reads of the rows find them drawn.
        driver.until(() -> list.carListAdapter.items.size() == sample.cars.size() && list.carListView.getChildCount() == sample.cars.size(), 15000);
        return list;
    }

    /** Lets the app start or finish screens (and hand results back) after a tap. */
    private <T extends Activity> T settle(Class<T> expected) throws Exception {
        // Any screen other than the expected one fails here, and the cast lets each caller use the
        // screen's own fields.
        Activity screen = driver.settle(500, 10000);
        assertEquals(expected, screen.getClass());
        return expected.cast(screen);
    }

    @Test
    public void carListShowsTheCarsAndTheDefaultCar() throws Exception {
        CarListActivity list = openCarList();

        // The visible text is passed as the assertion message, so a failure prints what the list
        // actually showed.
        assertTrue(AppDriver.visibleText(list.carListView).toString(), AppDriver.visibleText(list.carListView).contains("12가3456"));
        assertTrue(AppDriver.visibleText(list.carListView).toString(), AppDriver.visibleText(list.carListView).contains("내 차 · 기본차량"));
        assertEquals(View.GONE, list.emptyView.getVisibility());

        // Clearing the server's list and reloading with loadCars(false) makes the list show its
        // empty view and hide the list view.
        sample.cars.clear();
        list.loadCars(false);
        driver.until(() -> list.emptyView.getVisibility() == View.VISIBLE, 15000);
        assertEquals(View.GONE, list.carListView.getVisibility());
    }

    @Test
    public void registeringACarAddsItToTheList() throws Exception {
        CarListActivity list = openCarList();
        // The register button is found by its label text, not by an id.
        AppDriver.withText(list.getWindow().getDecorView(), list.getString(R.string.car_editor_reg_title)).performClick();
        AddCarActivity add = settle(AddCarActivity.class);

        // A valid plate enables submit, and submitting asks for confirmation in a dialog tagged
        // CarNumberConfirmDialog.
        SampleLogin.type(add.numberField, "34나5678");
        assertTrue(add.submitButton.isEnabled());
        add.submitButton.performClick();
        driver.until(() -> AppDriver.dialog(add) != null, 15000);
        ((AlertDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("CarNumberConfirmDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The add screen finishing is the sign that registration succeeded. It hands back
        // RESULT_OK, and the list comes back to the front and shows the new number.
        driver.until(add::isFinishing, 15000);

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(sample.cars.stream().anyMatch(car -> car.carNum.equals("34나5678")));
        settle(CarListActivity.class);
        driver.until(() -> AppDriver.visibleText(list.carListView).contains("34나5678"), 15000);
    }

    @Test
    public void carNumberChecksRegionAndAlreadyRegisteredNumbers() throws Exception {
        CarListActivity list = openCarList();
        AppDriver.withText(list.getWindow().getDecorView(), list.getString(R.string.car_editor_reg_title)).performClick();
        AddCarActivity add = settle(AddCarActivity.class);

        // Not a plate: the button stays off and leaving the field says why.
        add.numberField.inputView.requestFocus();
        // The field took the focus first, so the clearFocus below counts as leaving it, which
        // shows the invalid-number message.
        SampleLogin.type(add.numberField, "12345");
        assertFalse(add.submitButton.isEnabled());
        add.numberField.inputView.clearFocus();
        assertTrue(AppDriver.visibleText(add.numberField).contains(add.getString(R.string.input_car_number_invalidate)));

        // A regional plate: the region from the picker goes before the number.
        add.areaField.performClick();
        driver.until(() -> AppDriver.dialog(add) != null, 15000);
        // The region picker is the list view inside the AlertDialog tagged CarAreaChoiceDialog.
        ListView regions = ((AlertDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("CarAreaChoiceDialog")).getDialog()).getListView();
        // The item at index 1 is the one that must fill the area field with the region checked on
        // the next line.
        shadowOf(regions).performItemClick(1);
        assertEquals("서울", add.areaField.getInputString());
        SampleLogin.type(add.numberField, "12가3456");
        assertTrue(add.submitButton.isEnabled());
        // getCarNumber puts the chosen region in front of the typed number.
        assertEquals("서울12가3456", add.getCarNumber());

        // A number already registered ends with 99 and sends nothing.
        add.areaField.setText("");
        add.onAreaSelected("");
        // The request count is taken before submitting, so only requests made after this point are
        // checked for a POST.
        int requests = server.requests.size();
        add.submitButton.performClick();
        driver.until(() -> AppDriver.dialog(add) != null, 15000);
        ((AlertDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("CarNumberConfirmDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.until(add::isFinishing, 15000);
        // An already registered number finishes the screen with result code 99 and hands the
        // number back as carNum, with no POST sent.
        assertEquals(99, shadowOf(add).getResultCode());
        assertEquals("12가3456", shadowOf(add).getResultIntent().getStringExtra("carNum"));
        // (The list below it reloads its cars as it comes back.)
        assertTrue(server.requests.subList(requests, server.requests.size()).stream().noneMatch(request -> request.startsWith("POST")));
    }

    @Test
    public void editingACarChangesItsSettingsOnTheServer() throws Exception {
        // An empty comment makes the edit screen show the default nickname text, which is checked
        // below.
        sample.cars.get(0).comment = "";
        CarListActivity list = openCarList();
        list.carListView.getChildAt(0).performClick();
        EditCarActivity edit = settle(EditCarActivity.class);
        Garage.Car car = sample.cars.get(0);
        // A car without a nickname shows the default text in its nickname row.
        assertEquals(edit.getString(R.string.car_edit_comment_default), edit.nickNameView.getText().toString());

        edit.autoPayView.performClick();
        // Each toggle is checked on the server's car object, so the change must have been sent,
        // not only drawn on screen.
        driver.until(() -> car.isAgreeAutopay, 15000);
        edit.alarmView.performClick();
        driver.until(() -> car.isAgreeEnterCarAlarm, 15000);
        // Auto-pay off takes the entry alarm with it.
        edit.autoPayView.performClick();
        // Turning auto-pay off clears both flags on the server.
        driver.until(() -> !car.isAgreeAutopay && !car.isAgreeEnterCarAlarm, 15000);
        driver.settle(300, 5000); // the server's answer reaches the screen
        // Once the answer has arrived, the alarm switch is disabled while auto-pay is off.
        assertFalse(edit.alarmView.isEnabled());

        edit.nickNameView.performClick();
        driver.until(() -> AppDriver.dialog(edit) != null, 15000);
        driver.settle(300, 3000);
        // The nickname goes into the input popup's own text field, and its confirm button sends
        // it.
        SampleLogin.type(AppDriver.dialog(edit).findViewById(R.id.text_field_popup_input), "출근차");
        AppDriver.dialog(edit).findViewById(R.id.action_popup_input_confirm).performClick();
        driver.until(() -> "출근차".equals(car.comment), 15000);

        edit.defaultCarView.performClick();
        // Tapping the default row turns isDefault off, and the nickname set before must still be
        // shown.
        driver.until(() -> !car.isDefault, 15000);
        assertEquals("출근차", edit.nickNameView.getText().toString());
    }

    @Test
    public void deletingACarRemovesItUnlessMpassHoldsIt() throws Exception {
        Garage.Car car = sample.cars.get(0);
        // An unpaid flag on the car makes the first delete attempt fail.
        car.unpaid = true;
        CarListActivity list = openCarList();
        list.carListView.getChildAt(0).performClick();
        EditCarActivity edit = settle(EditCarActivity.class);

        // The navigation bar's text button starts deletion, and a confirm popup comes first.
        edit.navigationBar.btnTextView.performClick();
        driver.until(() -> AppDriver.dialog(edit) != null, 15000);
        AppDriver.dialog(edit).findViewById(R.id.action_popup_confirm_positive).performClick();
        // An unpaid MPASS: the car stays and the dialog offers the unpaid charge.
        driver.until(() -> AppDriver.dialog(edit) != null
                && AppDriver.withText(AppDriver.dialog(edit), edit.getString(R.string.car_delete_failure_auto_pay_unpaid)) != null, 15000);
        // After the unpaid refusal the edit screen stays open and the server still has the car.
        assertFalse(edit.isFinishing());
        assertTrue(sample.cars.contains(car));

        AppDriver.dialog(edit).findViewById(R.id.action_popup_confirm_positive).performClick();
        // The refusal popup is closed before the flag is cleared, so the second attempt runs
        // against a settled car.
        car.unpaid = false;
        edit.navigationBar.btnTextView.performClick();
        driver.until(() -> AppDriver.dialog(edit) != null, 15000);
        AppDriver.dialog(edit).findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.until(edit::isFinishing, 15000);

        assertFalse(sample.cars.contains(car));
        settle(CarListActivity.class);
        // The edit screen hands the completion message back as the message extra for the list to
        // use.
        assertEquals(edit.getString(R.string.car_delete_complete_message), shadowOf(edit).getResultIntent().getStringExtra("message"));
        // The empty view shows after the deletion, so this car was the sample user's only one.
        driver.until(() -> list.emptyView.getVisibility() == View.VISIBLE, 15000);
    }

    @Test
    public void theLotFormsCarSheetPicksOrRegistersACar() throws Exception {
        Activity main = driver.current();
        // The resident form is started directly from the main screen. It fills in 12가3456, the
        // sample user's car, before anything is tapped.
        main.startActivity(new Intent(main, RegShareResidentActivity.class));
        RegShareResidentActivity form = settle(RegShareResidentActivity.class);
        driver.until(() -> "12가3456".equals(form.carNumberView.getText().toString()), 15000);

        // The sheet's register button: the new car is registered, listed and chosen.
        form.carNumberView.performClick();
        driver.until(() -> AppDriver.dialog(form) != null, 15000);
        // The sheet's register button opens AddCarActivity, and confirming a new number there
        // returns to the form with that car chosen.
        AppDriver.dialog(form).findViewById(R.id.action_car_reg).performClick();
        AddCarActivity add = settle(AddCarActivity.class);
        SampleLogin.type(add.numberField, "34나5678");
        add.submitButton.performClick();
        driver.until(() -> AppDriver.dialog(add) != null, 15000);
        ((AlertDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("CarNumberConfirmDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(RegShareResidentActivity.class);
        driver.until(() -> "34나5678".equals(form.carNumberView.getText().toString()), 15000);

        // The sheet lists both cars; tapping one chooses it.
        form.carNumberView.performClick();
        // Idling the main looper lets the sheet's dialog be built before its RecyclerView is
        // looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView cars = AppDriver.dialog(form).findViewById(R.id.rv_dialog_car_choice_list);
        driver.until(() -> cars.getChildCount() == 2, 15000);
        // Both cars are listed in this order: the original first, the newly registered second.
        assertEquals(List.of("12가3456", "34나5678"), AppDriver.visibleText(cars));
        cars.getChildAt(0).performClick();
        // Tapping the first row puts its number straight back in the form's car field.
        assertEquals("12가3456", form.carNumberView.getText().toString());
    }
}
