/*
 * Collects the parameters for one analytics event in a Bundle and logs the event to Firebase
 * Analytics. Each parameter name comes from the key's appendSuffix, with EventName.category(index)
 * as the prefix, so index is fixed at construction. The name field should be set before send(),
 * which passes index and name to EventName.of to get the event name. sendScreen is a separate
 * static path that logs a screen-view event.
 */
package app.analytics;

import android.os.Bundle;

import androidx.annotation.Nullable;

import logging.AppLog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velmevia.mobile.application.GlobalApplication;

public final class EventBuilder {
    public final Bundle params = new Bundle();
    public final int index;
    public String name;

    public EventBuilder(int index) {
        this.index = index;
    }

    public static void sendScreen(String screen) {
        AppLog.info("EventBuilder.sendScreen() --> name : " + screen);
        // A null or empty screen name is still logged locally, but no analytics event is sent.
        if (screen != null && screen.length() > 0) {
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
            GlobalApplication.firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
        }
    }

    /**
     * Numbers are stored as decimal strings, so 42 becomes "42". Every parameter in the Bundle is
     * therefore a String.
     */
    public void putInt(ParamKey key, int value) {
        putString(key, value + "");
    }

    public void putLong(ParamKey key, long value) {
        putString(key, value + "");
    }

    public void putValue(ParamKey key, @Nullable ArgCount value) {
        if (value != null) {
            String newKey = key.appendSuffix(EventName.category(index));
            params.putString(newKey, value.value);
        }
    }

    /** putValue that returns this builder, for chained calls. */
    public EventBuilder with(ParamKey key, @Nullable ArgCount value) {
        putValue(key, value);
        return this;
    }

    public void putString(ParamKey key, String value) {
        String newKey = key.appendSuffix(EventName.category(index));
        params.putString(newKey, value);
    }

    /**
     * The key supplies both the parameter name and, through getValue(), the stored value. A null
     * key adds nothing.
     */
    public void putKey(@Nullable EventKey key) {
        if (key != null) {
            String newKey = key.appendSuffix(EventName.category(index));
            String value = key.getValue();
            params.putString(newKey, value);
        }
    }

    public void send() {
        String name = EventName.of(index, this.name);
        AppLog.info("EventBuilder.send() --> name: " + name + ", params: " + params);
        GlobalApplication.firebaseAnalytics.logEvent(EventName.of(index, this.name), params);
    }
}
