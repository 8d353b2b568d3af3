/*
 * Drives the signed-in app through Robolectric over the user's shared lots: the list reached from
 * the main screen, its expected settlement and settlement lines, a lot's edit and delete, the
 * all-time sharing switch, and a Saturday slot added from the weekly timetable. Each test gets its
 * own StandInServer, whose address goes into the velmevia.api.url property before
 * SampleLogin.start. Each test then checks both the screens and the server's recorded state:
 * requests, Partners lots, usings and shared times. The helpers chain screens, each expecting the
 * activity the previous one left current and waiting on AppDriver.settle for the next.
 */
package com.velmevia.mobile.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velmevia.mobile.R;
import com.velmevia.mobile.design.widget.NavigationBarView;
import com.velmevia.mobile.parkinglot.manage.CymeRioParkinglotManageActivity;
import com.velmevia.mobile.parkinglot.manage.ResidentEditActivity;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeEditActivity;
import com.velmevia.mobile.parkinglot.manage.time.CymeRioTimeMainActivity;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableEntry;
import com.velmevia.mobile.parkinglot.manage.time.timetable.TimeTableView;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;
import com.velmevia.mobile.parkinglot.settlement.MySettlementListActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import standin.Partners;
import standin.StandInServer;
import timeslot.TimeOfDay;

/** The user's shared lots from the main screen's "my lots" button, and their settlement. */
@RunWith(RobolectricTestRunner.class)
public class SharedLotsTest {

    /**
     * Replaced before every test, and the tests edit its Partners data in place to set up or
     * change what the app will load.
     */
    private StandInServer server;

    /** Each test changes the lots, so each has a fresh server. */
    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        // Must be set before SampleLogin.start in the test so the app talks to this test's server.
        System.setProperty("velmevia.api.url", server.url());
    }

    @After
    public void stopServer() {
        server.close();
        // Cleared so nothing run later in the same JVM reads the address of a server that is
        // already closed.
        System.clearProperty("velmevia.api.url");
    }

    private static MyParkinglotListActivity openMyLots(AppDriver driver) throws Exception {
        // The cast on the next line fails the test if any screen other than the lot list settles
        // after this tap.
        driver.current().findViewById(R.id.action_my_parkinglots).performClick();
        return (MyParkinglotListActivity) driver.settle(1000, 20000);
    }

    @Test
    public void expectedSettlementOpensThisMonthsSettlementLines() throws Exception {
        AppDriver driver = SampleLogin.start();
        MyParkinglotListActivity list = openMyLots(driver);
        // The same 5,800 must come back as the settlement screen's total below.
        assertEquals("다음 정산예상금액은 5,800원입니다.", list.settlementView.getText().toString());

        list.settlementView.performClick();
        MySettlementListActivity screen = (MySettlementListActivity) driver.settle(1000, 20000);

        List<String> texts = driver.visibleText();
        // The visible texts are the failure message, so a miss shows what was on screen; one
        // credited amount and two durations must all appear.
        assertTrue(texts.toString(), texts.contains("+ 4,500원") && texts.contains("2시간 5분") && texts.contains("45분"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("정산 기간: ")));
        assertEquals("5,800", screen.totalAmountText.getText().toString());
        // Confirms the settlement screen asked for the first page: twenty lines from offset zero.
        assertTrue(server.requests.contains("GET /ticket/settlement?limit=20&offset=0"));
    }

    private static CymeRioParkinglotManageActivity openLot(AppDriver driver, MyParkinglotListActivity list) throws Exception {
        RecyclerView rows = (RecyclerView) list.contentLayout;
        // The lot under test is the list's last row, and that row must already be bound, or the
        // holder lookup returns null.
        rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        return (CymeRioParkinglotManageActivity) driver.settle(1000, 20000);
    }

    private static void confirmDialog(AppDriver driver) throws Exception {
        // Several fragments may be attached; the reduce keeps the last DialogFragment, and get
        // throws if none is showing.
        DialogFragment dialog = (DialogFragment) ((FragmentActivity) driver.current()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).reduce((a, b) -> b).get();
        dialog.requireView().findViewById(R.id.action_popup_confirm_positive).performClick();
        driver.settle(1000, 10000);
    }

    /**
     * Sets 10:00 to 14:00 on Saturday from the week's timetable: a tap on Saturday's column at noon
     * opens that day's editor, whose picker offers the lot's hours.
     */
    static void addSaturdayTime(AppDriver driver, CymeRioTimeMainActivity times) throws Exception {
        TimeTableView table = times.timeTableView;
        // Skips the time labels, then five column steps of columnWidth + 1, then half a column,
        // landing in the sixth column's middle; with a label width of 40 and columns of 100 that
        // is 40 + 505 + 50 = 595.
        float x = table.timeLabelWidth + (table.columnWidth + 1) * 5 + table.columnWidth / 2f;
        // Half a cell below noon's row top, so the tap falls inside the noon cell rather than on
        // its edge.
        float y = table.timeToY(new TimeOfDay(12, 0)) + table.cellHeight / 2f;
        long now = SystemClock.uptimeMillis();
        table.gridLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point, 100 ms apart, so the grid reads a tap rather than a
        // drag.
        table.gridLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        CymeRioTimeEditActivity edit = (CymeRioTimeEditActivity) driver.settle(1000, 20000);
        edit.findViewById(R.id.action_change_mode).performClick();
        // After the mode change, the lot's available hours are shown, and they must include 07:00.
        assertTrue(edit.enableTimeText.getText().toString(), edit.enableTimeText.getText().toString().contains("07:00"));

        // Each time text is tapped before its picker is set, so the picker being changed is the
        // one in use.
        edit.startTimeText.performClick();
        edit.startTimePicker.setHour(10);
        edit.endTimeText.performClick();
        edit.endTimePicker.setHour(14);
        edit.findViewById(R.id.btn_share_day_time_picker_ok).performClick();
        driver.settle(1000, 20000);
        // Saving asks for a confirmation, and the slot reaches the server only after it.
        confirmDialog(driver);
    }

    @Test
    public void myLotOpensItsUseAndEditsAndDeletesIt() throws Exception {
        // Set before login so the edit screen, loaded from the server, shows three places.
        Partners.of(server).sharedLots.get(1L).get(0).put("numberOfPlaces", "3");
        AppDriver driver = SampleLogin.start();
        MyParkinglotListActivity list = openMyLots(driver);
        assertTrue(driver.visibleText().toString(), driver.visibleText().contains("회현동 공유주차장"));

        CymeRioParkinglotManageActivity manage = openLot(driver, list);
        // The lot's current use is listed by plate number.
        assertTrue(driver.visibleText().toString(), driver.visibleText().stream().anyMatch(t -> t.startsWith("34나5678")));

        // Edit: the comment is what a shared resident lot may change.
        ((NavigationBarView) manage.findViewById(R.id.navigation_bar_parkinglot_manage)).btnTextView.performClick();
        ResidentEditActivity edit = (ResidentEditActivity) driver.settle(1000, 20000);
        assertEquals("3면", edit.countField.getText().toString());
        NavigationBarView bar = edit.findViewById(R.id.navigation_bar_resident_edit);
        // The bar button is tapped before and after the description change; the comment reaches
        // the server only after the second tap.
        bar.btnTextView.performClick();
        ((EditText) edit.findViewById(R.id.et_resident_edit_description)).setText("정문으로 들어오세요.");
        bar.btnTextView.performClick();
        driver.settle(1000, 20000);
        // Read back from the server rather than the screen, so the assertion proves the save was
        // sent.
        Map<String, Object> lot = Partners.of(server).sharedLots.get(1L).get(0);
        assertEquals("정문으로 들어오세요.", lot.get("comment"));

        // Delete: refused while a car is parked, then done once it has left.
        ((NavigationBarView) manage.findViewById(R.id.navigation_bar_parkinglot_manage)).btnTextView.performClick();
        driver.settle(1000, 20000);
        driver.current().findViewById(R.id.btn_resident_edit_delete).performClick();
        driver.settle(500, 5000);
        confirmDialog(driver);
        // Lot 201 still has a use on the server, so the delete is refused and the lot stays.
        assertEquals("이용 중인 차량이 있어 삭제할 수 없습니다.", driver.lastToast());
        assertEquals(1, Partners.of(server).sharedLots.get(1L).size());
        // Emptying the server's uses for lot 201 is what lets the second delete succeed.
        Partners.of(server).usings.get(201L).clear();
        driver.current().findViewById(R.id.btn_resident_edit_delete).performClick();
        driver.settle(500, 5000);
        confirmDialog(driver);
        // A successful delete returns the app to the lot list.
        assertEquals(MyParkinglotListActivity.class, driver.current().getClass());
        assertTrue(Partners.of(server).sharedLots.get(1L).isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void allTimeSwitchStopsAndRestartsSharingEveryTime() throws Exception {
        AppDriver driver = SampleLogin.start();
        openLot(driver, openMyLots(driver)).findViewById(R.id.time_manage_top).performClick();
        CymeRioTimeMainActivity times = (CymeRioTimeMainActivity) driver.settle(1000, 20000);
        // The switch and the week's timetable show below the bar (the mode button once filled the window).
        assertTrue(driver.visibleText().toString(), driver.visibleText().containsAll(List.of(times.getString(R.string.reg_share_all_time), "월", "오전 0시")));
        assertTrue(times.allTimeToggle.isChecked());

        times.allTimeToggle.performClick();
        driver.settle(500, 5000);
        // Turning the switch off asks for confirmation before the server is changed.
        confirmDialog(driver);
        // The server's live list, so reading it again after the second toggle sees the new
        // statuses.
        List<Map<String, Object>> held = Partners.of(server).sharedTimes.get(201L);
        assertTrue(held.toString(), held.stream().allMatch(t -> t.get("status").equals(2)));
        assertTrue(!times.allTimeToggle.isChecked());

        times.allTimeToggle.performClick();
        driver.settle(500, 5000);
        confirmDialog(driver);
        // Back to status 1 with all five entries kept: the switch changes statuses, never adds or
        // drops times.
        assertTrue(held.toString(), held.stream().allMatch(t -> t.get("status").equals(1)) && held.size() == 5);
    }

    @Test
    public void dayTimeAddedFromTheWeekTimetableIsSavedAndShownAgain() throws Exception {
        AppDriver driver = SampleLogin.start();
        openLot(driver, openMyLots(driver)).findViewById(R.id.time_manage_top).performClick();
        CymeRioTimeMainActivity times = (CymeRioTimeMainActivity) driver.settle(1000, 20000);

        addSaturdayTime(driver, times);

        // Checked on the server: Saturday by Calendar's numbering, 10:00 to 14:00, active.
        assertTrue(Partners.of(server).sharedTimes.get(201L).stream().anyMatch(t -> t.get("day").equals(Calendar.SATURDAY)
                && t.get("startTime").equals("10:00") && t.get("endTime").equals("14:00") && t.get("status").equals(1)));
        // Saving returns the app to the timetable screen.
        assertEquals(CymeRioTimeMainActivity.class, driver.current().getClass());
        // The timetable's own slot views must hold the new active Saturday entry, not just the
        // server.
        TimeTableEntry shown = times.timeTableView.slotViews.keySet().stream()
                .filter(e -> e.day == Calendar.SATURDAY && e.state == TimeTableEntry.SlotState.ACTIVATED).findFirst().get();
        assertEquals("10:00 ~ 14:00", TimeOfDay.format(shown.startTime, false) + " ~ " + TimeOfDay.format(shown.endTime, false));
    }
}
