package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/** A step-by-step flow tracked by ScreenTracker; eventName is the analytics event its steps are sent under. */
public enum FunnelType {
    SIGN_UP(FirebaseAnalytics.Event.SIGN_UP);

    public final String eventName;

    FunnelType(String eventName) {
        this.eventName = eventName;
    }
}
