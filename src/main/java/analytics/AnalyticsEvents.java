package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Category / action / label events of the older screens, logged to Firebase Analytics under the
 * category name with the action and (optional) label as parameters.
 */
public final class AnalyticsEvents {
    private AnalyticsEvents() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        if (label != null) {
            params.putString("label", label);
        }
        FirebaseAnalytics.getInstance(context).logEvent(category, params);
    }
}
