package com.velmevia.mobile.purchases;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velmevia.mobile.main.MainActivity;
import com.velmevia.mobile.start.AppDriver;
import com.velmevia.mobile.start.ComposeNodes;
import com.velmevia.mobile.start.SampleLogin;

import app.analytics.EntryPoint;
import standin.StandInServer;

/** The purchase screens as the sample account reaches them: logged in, from a lot's detail sheet. */
final class PurchaseScreens {

    final AppDriver driver;

    PurchaseScreens() throws Exception {
        this(SampleLogin.start());
    }

    PurchaseScreens(AppDriver driver) {
        this.driver = driver;
    }

    Activity settle() throws Exception {
        return driver.settle(1000, 30000);
    }

    /** Opens the lot's detail sheet, as a search result or a bookmark does. */
    void openLot(StandInServer server, long seq) throws Exception {
        StandInServer.Lot lot = server.lots.stream().filter(l -> l.seq == seq).findFirst().orElseThrow();
        ((MainActivity) driver.current()).moveToParkingLot(lot.shared ? "s" : "p", seq, lot.latitude, lot.longitude, EntryPoint.OTHER);
        settle();
    }

    /** Taps the sheet's ticket row that shows the name: the ticket's screen opens. */
    Activity tapTicket(String name) throws Exception {
        View row = find(((MainActivity) driver.current()).detailsSheet.ticketList, name);
        assertNotNull("no ticket row \"" + name + "\"", row);
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        return settle();
    }

    /** Taps what shows the text on the Compose screens, and waits for what follows. */
    Activity tap(String text) throws Exception {
        ComposeNodes.click(text);
        return settle();
    }

    /** Types into the Compose field that shows the text (or hint), and waits for what follows. */
    void type(String field, String value) throws Exception {
        ComposeNodes.type(field, value);
        settle();
    }

    private static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
