package com.velmevia.mobile.garage;

import static com.velmevia.mobile.garage.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.velmevia.mobile.R;
import com.velmevia.mobile.car.view.AddCarActivity;
import com.velmevia.mobile.car.view.CarListActivity;
import com.velmevia.mobile.car.view.EditCarActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Garage;
import standin.StandInServer;

/** My cars (J28-J30): the list, registering, editing and deleting a car, as the profile's car row opens them. */
@RunWith(RobolectricTestRunner.class)
public class CarsTest {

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
        Garage.of(server).reset();
        sample = Garage.of(server).of(1);
        driver = SampleLogin.start();
    }

    /** The car list as the drawer's car row opens it, once the server's cars are shown. */
    private CarListActivity openCarList() throws Exception {
        Activity main = driver.current();
        main.findViewById(R.id.action_main_menu).performClick();
        main.findViewById(R.id.action_menu_move_car_list).performClick();
        CarListActivity list = (CarListActivity) driver.settle(500, 10000);
        await(() -> list.carListAdapter.items.size() == sample.cars.size() && list.carListView.getChildCount() == sample.cars.size());
        return list;
    }

    /** Lets the app start or finish screens (and hand results back) after a tap. */
    private <T extends Activity> T settle(Class<T> expected) throws Exception {
        Activity screen = driver.settle(500, 10000);
        assertEquals(expected, screen.getClass());
        return expected.cast(screen);
    }

    @Test
    public void carListShowsTheCarsAndTheDefaultCar() throws Exception {
        CarListActivity list = openCarList();

        assertTrue(Screens.texts(list.carListView).toString(), Screens.texts(list.carListView).contains("12가3456"));
        assertTrue(Screens.texts(list.carListView).toString(), Screens.texts(list.carListView).contains("내 차 · 기본차량"));
        assertEquals(View.GONE, list.emptyView.getVisibility());

        sample.cars.clear();
        list.loadCars(false);
        await(() -> list.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.carListView.getVisibility());
    }

    @Test
    public void registeringACarAddsItToTheList() throws Exception {
        CarListActivity list = openCarList();
        Screens.withText(list.getWindow().getDecorView(), list.getString(R.string.car_editor_reg_title)).performClick();
        AddCarActivity add = settle(AddCarActivity.class);

        Screens.type(add.numberField, "34나5678");
        assertTrue(add.submitButton.isEnabled());
        add.submitButton.performClick();
        await(() -> Screens.dialog(add) != null);
        ((AlertDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("CarNumberConfirmDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(add::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertTrue(sample.cars.stream().anyMatch(car -> car.carNum.equals("34나5678")));
        settle(CarListActivity.class);
        await(() -> Screens.texts(list.carListView).contains("34나5678"));
    }

    @Test
    public void carNumberChecksRegionAndAlreadyRegisteredNumbers() throws Exception {
        CarListActivity list = openCarList();
        Screens.withText(list.getWindow().getDecorView(), list.getString(R.string.car_editor_reg_title)).performClick();
        AddCarActivity add = settle(AddCarActivity.class);

        // Not a plate: the button stays off and leaving the field says why.
        Screens.type(add.numberField, "12345");
        assertFalse(add.submitButton.isEnabled());
        add.numberField.inputView.clearFocus();
        assertTrue(Screens.texts(add.numberField).contains(add.getString(R.string.input_car_number_invalidate)));

        // A regional plate: the region from the picker goes before the number.
        add.areaField.performClick();
        await(() -> Screens.dialog(add) != null);
        ListView regions = ((AlertDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("CarAreaChoiceDialog")).getDialog()).getListView();
        shadowOf(regions).performItemClick(1);
        assertEquals("서울", add.areaField.getInputString());
        Screens.type(add.numberField, "12가3456");
        assertTrue(add.submitButton.isEnabled());
        assertEquals("서울12가3456", add.getCarNumber());

        // A number already registered ends with 99 and sends nothing.
        add.areaField.setText("");
        add.onAreaSelected("");
        int requests = server.requests.size();
        add.submitButton.performClick();
        await(() -> Screens.dialog(add) != null);
        ((AlertDialog) ((DialogFragment) add.getSupportFragmentManager().findFragmentByTag("CarNumberConfirmDialog")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(add::isFinishing);
        assertEquals(99, shadowOf(add).getResultCode());
        assertEquals("12가3456", shadowOf(add).getResultIntent().getStringExtra("carNum"));
        assertEquals(requests, server.requests.size());
    }

    @Test
    public void editingACarChangesItsSettingsOnTheServer() throws Exception {
        CarListActivity list = openCarList();
        list.carListView.getChildAt(0).performClick();
        EditCarActivity edit = settle(EditCarActivity.class);
        Garage.Car car = sample.cars.get(0);

        edit.autoPayView.performClick();
        await(() -> car.isAgreeAutopay);
        edit.alarmView.performClick();
        await(() -> car.isAgreeEnterCarAlarm);
        // Auto-pay off takes the entry alarm with it.
        edit.autoPayView.performClick();
        await(() -> !car.isAgreeAutopay && !car.isAgreeEnterCarAlarm && !edit.alarmView.isEnabled());

        edit.nickNameView.performClick();
        await(() -> Screens.dialog(edit) != null);
        Screens.type(Screens.dialog(edit).findViewById(R.id.text_field_popup_input), "출근차");
        Screens.dialog(edit).findViewById(R.id.action_popup_input_confirm).performClick();
        await(() -> "출근차".equals(car.comment));

        edit.defaultCarView.performClick();
        await(() -> !car.isDefault);
        assertEquals("출근차", edit.nickNameView.getText().toString());
    }

    @Test
    public void deletingACarRemovesItUnlessMpassHoldsIt() throws Exception {
        Garage.Car car = sample.cars.get(0);
        car.unpaid = true;
        CarListActivity list = openCarList();
        list.carListView.getChildAt(0).performClick();
        EditCarActivity edit = settle(EditCarActivity.class);

        edit.navigationBar.btnTextView.performClick();
        await(() -> Screens.dialog(edit) != null);
        Screens.dialog(edit).findViewById(R.id.action_popup_confirm_positive).performClick();
        // An unpaid MPASS: the car stays and the dialog offers the unpaid charge.
        await(() -> Screens.dialog(edit) != null
                && Screens.withText(Screens.dialog(edit), edit.getString(R.string.car_delete_failure_auto_pay_unpaid)) != null);
        assertFalse(edit.isFinishing());
        assertTrue(sample.cars.contains(car));

        Screens.dialog(edit).findViewById(R.id.action_popup_confirm_positive).performClick();
        car.unpaid = false;
        edit.navigationBar.btnTextView.performClick();
        await(() -> Screens.dialog(edit) != null);
        Screens.dialog(edit).findViewById(R.id.action_popup_confirm_positive).performClick();
        await(edit::isFinishing);

        assertFalse(sample.cars.contains(car));
        settle(CarListActivity.class);
        assertEquals(edit.getString(R.string.car_delete_complete_message), shadowOf(edit).getResultIntent().getStringExtra("message"));
        await(() -> list.emptyView.getVisibility() == View.VISIBLE);
    }
}
