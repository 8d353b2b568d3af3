package analytics;

import android.os.Bundle;

import java.util.ArrayList;

import app.analytics.EventBuilder;
import com.velmevia.mobile.application.GlobalApplication;

/**
 * Screen views of the older screens, plus the funnel of a multi-screen flow such as sign-up: each
 * setStep records a step, and commit sends the recorded steps under the funnel's event.
 */
public final class ScreenTracker {
    private static final ScreenTracker INSTANCE = new ScreenTracker();

    /** Steps recorded and not yet sent. */
    public final ArrayList<Integer> events = new ArrayList<>();
    public FunnelType funnelType;

    private ScreenTracker() {
    }

    public static ScreenTracker getInstance() {
        return INSTANCE;
    }

    public void trackScreen(String screenName) {
        EventBuilder.sendScreen(screenName);
    }

    public void setStep(int step) {
        events.add(step);
    }

    /** Steps recorded with no funnel chosen are dropped. */
    public void commit() {
        if (funnelType != null) {
            for (int step : events) {
                Bundle params = new Bundle();
                params.putInt("step", step);
                GlobalApplication.firebaseAnalytics.logEvent(funnelType.eventName, params);
            }
        }
        events.clear();
    }
}
