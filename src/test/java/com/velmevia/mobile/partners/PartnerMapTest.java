/*
 * Logs in, opens the partner map from the main screen's button and works it as a user would. A
 * lot's pin is tapped with real touch events at the pin's screen point. The Compose ticket sheet
 * is read and clicked through ComposeNodes, the list is filtered by ticket type, and a ticket is
 * bought. PartnerMapViewModel comes from the activity's ViewModelProvider to find markers and
 * inspect the detail's images. The server's Lots data is changed mid-test so a ticket stops
 * selling, then restored because the class shares one server.
 */
package com.velmevia.mobile.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.naver.maps.map.MapView;
import com.naver.maps.map.overlay.Marker;
import com.velmevia.mobile.R;
import com.velmevia.mobile.main.partner.PartnerMapActivity;
import com.velmevia.mobile.purchase.notice.PurchaseTicketNoticeActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.payment.ParkingTicket;
import app.ticket2.TicketImage;
import androidx.lifecycle.ViewModelProvider;

import partner.map.POITicket;
import partner.map.PartnerMapViewModel;
import standin.Lots;
import standin.StandInServer;

/** The partner map ("buy now") from the main screen's button, its lots and tickets, and buying one. */
@RunWith(RobolectricTestRunner.class)
public class PartnerMapTest {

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

    private static Activity openPartnerMap(AppDriver driver) throws Exception {
        // The button is looked up on whatever screen the driver has in front, which must be the
        // main screen.
        driver.current().findViewById(R.id.action_partner_map_mode).performClick();
        return driver.settle(2000, 20000);
    }

    /** Taps the map where the pin of the lot stands, as a finger does. */
    private static void tapPin(Activity screen, long lotSeq) {
        // The MapView is searched for under the decor view, since the test does not know where the
        // screen nests it.
        MapView map = find(screen.getWindow().getDecorView());
        Marker pin = null;
        PartnerMapViewModel model = new ViewModelProvider((PartnerMapActivity) screen).get(PartnerMapViewModel.class);
        // The marker whose tag carries the lot seq is chosen, the last one if several match. If
        // none matches, pin stays null and the tap fails at getMap.
        for (Marker marker : model.getMapState().getValue().getMarkers()) {
            if (((POITicket) marker.getTag()).getParkinglotSeq() == lotSeq) {
                pin = marker;
            }
        }
        // The pin's map position is projected to screen pixels, so the touch lands where the pin
        // is drawn.
        PointF at = pin.getMap().getProjection().toScreenLocation(pin.getPosition());
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at one point form a tap, so the map's own click handling
        // selects the pin.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
    }

    /**
     * Returns the first MapView found depth first, or null if the tree holds none.
     */
    private static MapView find(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MapView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pinsTicketOpensItsDetailAndBuyingGoesToThePurchaseNotice() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity screen = openPartnerMap(driver);
        assertEquals(PartnerMapActivity.class, screen.getClass());
        // The pins request must be made in partner mode.
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /poi/pins") && r.contains("partnerMode=true")));

        tapPin(screen, 102);
        driver.settle(1000, 10000);
        List<String> texts = ComposeNodes.texts();
        // The sheet for lot 102 must show the lot's name, the ticket's name and price, and the
        // ticket's usage text.
        assertTrue(texts.toString(), texts.containsAll(List.of("남대문시장 제휴주차장", "당일권", "12,000원", "입차 후 24시까지 이용할 수 있습니다.")));
        // The lot's one photo shows once: the app adds the lot's photos to the ticket's own.
        PartnerMapViewModel model = new ViewModelProvider((PartnerMapActivity) screen).get(PartnerMapViewModel.class);
        assertEquals(List.of(server.url() + "/photos/102-1.jpg"),
                model.getUiState().getValue().getTicketDetail().getTicketInfo().getImages().stream().map(TicketImage::getUrl).toList());

        ComposeNodes.click("구매하기");
        Activity notice = driver.settle(2000, 20000);
        assertEquals(PurchaseTicketNoticeActivity.class, notice.getClass());
        ParkingTicket ticket = notice.getIntent().getParcelableExtra("extra_payment_request_payload");
        // The payment payload is checked only through its text form, which must contain 10201.
        assertTrue(ticket.toString(), ticket.toString().contains("10201"));
    }

    @Test
    public void ticketTypeChipKeepsTheLotsSellingItAndATicketNoLongerSoldShowsWhy() throws Exception {
        AppDriver driver = SampleLogin.start();
        Activity screen = openPartnerMap(driver);
        tapPin(screen, 104);
        driver.settle(1000, 10000);
        // The sheet for lot 104 must list its 3-hour ticket before the filter is changed.
        assertTrue(ComposeNodes.texts().contains("3시간권"));

        // Back to the list, then only the monthly tickets.
        ComposeNodes.click("닫기");
        driver.settle(500, 5000);
        ComposeNodes.click("월정기권");
        driver.settle(1000, 10000);
        // Choosing the monthly chip refetches the pins with ticketTypes=3.
        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("GET /poi/pins") && r.contains("ticketTypes=3")));
        List<String> texts = ComposeNodes.texts();
        // Lot 102 sells a monthly ticket and stays listed, while the Seoul Station lot drops out.
        assertTrue(texts.toString(), texts.contains("남대문시장 제휴주차장") && !texts.contains("서울역 제휴주차장"));

        // The ticket stops selling between the list and the tap.
        Map<String, Object> monthly = Lots.of(server).details.get(102L).tickets.stream()
                .filter(t -> t.get("couponSeq").equals(10202L)).findFirst().get();
        Lots.of(server).details.get(102L).tickets.remove(monthly);
        ComposeNodes.click("00:00~24:00 이용가능");
        driver.settle(1000, 10000);
        assertTrue(ComposeNodes.texts().toString(), ComposeNodes.texts().contains("판매가 종료된 주차권입니다."));
        // The removed ticket is put back, since the other test in this class reads the same server
        // data.
        Lots.of(server).details.get(102L).tickets.add(monthly);
    }
}
