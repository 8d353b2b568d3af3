package com.velmevia.mobile.partners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velmevia.mobile.R;
import com.velmevia.mobile.parkinglot.MyParkinglotListActivity;
import com.velmevia.mobile.parkinglot.settlement.MySettlementListActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.SampleLogin;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.StandInServer;

/** H33-H37: the user's shared lots from the main screen's "my lots" button, and their settlement. */
@RunWith(RobolectricTestRunner.class)
public class SharedLotsTest {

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

    private static MyParkinglotListActivity openMyLots(AppDriver driver) throws Exception {
        driver.current().findViewById(R.id.action_my_parkinglots).performClick();
        return (MyParkinglotListActivity) driver.settle(1000, 20000);
    }

    @Test
    public void expectedSettlementOpensThisMonthsSettlementLines() throws Exception {
        AppDriver driver = SampleLogin.start();
        MyParkinglotListActivity list = openMyLots(driver);
        assertEquals("다음 정산예상금액은 5,800원입니다.", list.settlementView.getText().toString());

        list.settlementView.performClick();
        MySettlementListActivity screen = (MySettlementListActivity) driver.settle(1000, 20000);

        List<String> texts = driver.visibleText();
        assertTrue(texts.toString(), texts.contains("+ 4,500원") && texts.contains("2시간 5분") && texts.contains("45분"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith("정산 기간: ")));
        assertEquals("5,800", screen.totalAmountText.getText().toString());
        assertTrue(server.requests.contains("GET /ticket/settlement?limit=20&offset=0"));
    }
}
