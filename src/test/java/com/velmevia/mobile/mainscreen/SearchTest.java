/*
 * Exercises the search screen opened from the main screen's app bar against a shared
 * StandInServer. Results are read straight from the SearchActivity's adapters, and the server's
 * request record shows which lookups were made. The search helper types a keyword and submits it,
 * while in lot-number mode the tests only set the text and the lookup follows from that. Picking a
 * result returns to MainActivity, where a pin lookup and the map centre show which lot was opened.
 * The history test depends on a pick being remembered across two separate SearchActivity
 * instances.
 */
package com.velmevia.mobile.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.inputmethod.EditorInfo;

import com.velmevia.mobile.R;
import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.main.search.SearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

/** The search screen from the main screen's app bar: keywords, lot numbers, voice, history, the monthly-pass jump. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Started once for the class and closed after its last test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
        System.clearProperty("velmevia.api.url");
    }

    /** Types the text into the search field and presses the keyboard's search key. */
    private static Activity search(MainScreen screen, String text) throws Exception {
        // The cast holds only while the search screen is in front, so callers tap the search
        // action first.
        SearchActivity search = (SearchActivity) screen.current();
        search.searchInput.setText(text);
        // Feeding IME_ACTION_SEARCH to the field runs the keyboard's search path. Settle then
        // waits for the results and returns whatever activity is current by then.
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return screen.settle();
    }

    private static List<String> names(SearchActivity search) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's current list, so it sees only what has already been submitted; an
        // empty list gives an empty result.
        search.placeAdapter.getCurrentList().forEach(item -> names.add(item.name));
        return names;
    }

    @Test
    public void keywordFindsPlacesAndLotsAndTheLotOpensOnTheMap() throws Exception {
        MainScreen screen = MainScreen.open(server);
        SearchActivity search = (SearchActivity) screen.tap(R.id.action_search);

        search(screen, "남대문");

        // The keyword goes out percent-encoded as UTF-8 in the q parameter.
        assertTrue(screen.asked("GET /poi/search/place?q=%EB%82%A8%EB%8C%80%EB%AC%B8"));
        assertEquals(List.of("남대문시장", "남대문시장 제휴주차장"), names(search));
        assertEquals("'남대문' 추천 주차장", search.parkinglotTitle.getText().toString());
        // The first recommended lot is seq 102, which the tap below must open.
        assertEquals(102, search.parkinglotAdapter.getCurrentList().get(0).seq);

        Activity back = screen.tap(MainScreen.row(search.parkinglotRecycler, 0));

        assertTrue(back instanceof MainActivity);
        assertTrue(screen.asked("GET /poi/pins/P/102"));
        // The map centres on lot 102's latitude, compared within 1e-4 degrees.
        assertEquals(37.5590, screen.main.getCenter().latitude, 1e-4);
    }

    @Test
    public void historyKeepsPickedResultsUntilCleared() throws Exception {
        MainScreen screen = MainScreen.open(server);
        SearchActivity search = (SearchActivity) screen.tap(R.id.action_search);
        search(screen, "서울역");
        // Picking the first result is what puts 서울역 into the history.
        screen.tap(MainScreen.row(search.placeRecycler, 0));

        // A new SearchActivity opens, so the reference is replaced before its list is read.
        search = (SearchActivity) screen.tap(R.id.action_search);
        assertEquals("서울역", names(search).get(0));
        // With an empty field the list holds history entries, flagged isHistory.
        assertTrue(search.placeAdapter.getCurrentList().get(0).isHistory);

        screen.tap(R.id.action_clear_history);
        assertTrue(names(search).isEmpty());
    }

    @Test
    public void keywordWithoutResultsShowsTheEmptyView() throws Exception {
        MainScreen screen = MainScreen.open(server);
        screen.tap(R.id.action_search);

        search(screen, "없는장소");

        assertTrue(screen.shownText().contains("검색 결과를 찾을 수 없습니다."));
    }

    @Test
    public void lotNumberOpensTheSharedLotAndAWrongNumberIsRefused() throws Exception {
        MainScreen screen = MainScreen.open(server);
        SearchActivity search = (SearchActivity) screen.tap(R.id.action_search);
        // Switches to lot-number mode; from here setting the text alone starts the lookup, with no
        // search key pressed.
        screen.tap(R.id.btn_action_search_mode_change);

        search.searchInput.setText("999999");
        screen.settle();
        // The whole shown text is the failure message, so a mismatch prints what the screen did
        // show.
        assertTrue(screen.shownText().toString(), screen.shownText().contains("주차장 번호가 올바른지 확인 바랍니다."));

        search.searchInput.setText("520201");
        screen.settle();
        assertEquals(List.of("회현동 공유주차장"), names(search));

        screen.tap(MainScreen.row(search.placeRecycler, 0));
        // Shared lot 201 is opened through the S pin type rather than P.
        assertTrue(screen.asked("GET /poi/pins/S/201"));
    }

    @Test
    public void voiceSearchFillsTheSpokenKeyword() throws Exception {
        MainScreen screen = MainScreen.open(server);
        SearchActivity search = (SearchActivity) screen.tap(R.id.action_search_voice);

        // The recognizer that the screen asked for hands back what was heard.
        Intent recognizer = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        ArrayList<String> spoken = new ArrayList<>(List.of("서울역 제휴주차장", "서울역 제휴 주차장"));
        // Robolectric delivers the result as if the recognizer the screen started had answered
        // with two candidate transcripts.
        shadowOf(search).receiveResult(recognizer, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, spoken));
        screen.settle();

        // Only the first candidate fills the field.
        assertEquals("서울역 제휴주차장", search.searchInput.getText().toString());
        assertTrue(names(search).contains("서울역 제휴주차장"));
    }

    @Test
    public void monthlyPassKeywordLeadsToTheMonthlyFilter() throws Exception {
        MainScreen screen = MainScreen.open(server);
        screen.tap(R.id.action_search);
        search(screen, "월정기권");

        Activity back = screen.tap(R.id.action_move_monthly_filter);

        assertTrue(back instanceof MainActivity);
        assertTrue(screen.main.prefs.isSearchMonthly());
        assertTrue(screen.main.searchFilter.monthlySwitch.isChecked());
        // With the monthly filter on, the share-mode button is not shown.
        assertFalse(screen.main.findViewById(R.id.action_share_mode).isShown());
    }
}
